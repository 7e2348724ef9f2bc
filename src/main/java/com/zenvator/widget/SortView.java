/*
 * Draws a vertical index of the 26 letters plus "#" and reports the letter under the finger. The
 * height is split into equal bands, and a touch's y is mapped to a band index. The listener is
 * called when that index changes during a press or drag, and lifting the finger clears it.
 * selectedIndex is shared by the touch and draw paths, so the letter being touched is drawn bold.
 */
package com.zenvator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import screenscale.ScreenScaleUtils;

/**
 * 右侧的字母排序，即26个A~Z字母，点击或者滑动。
 */

public class SortView extends View {
    private OnSortChangedListener listener;//字母变化监听
    private Paint paint = new Paint();//画笔
    private boolean touching = false;//是否按下
    /**
     * -1 means no letter is selected, which is also the value after ACTION_UP.
     */
    private int selectedIndex = -1;//SortList列表的下标，由于当前触摸的Y坐标很方便求解
    private static final String[] LETTERS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    public SortView(Context context) {
        super(context);
    }
    public SortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();//触摸动作
        float y = event.getY();
        final int oldSelected = selectedIndex;
        final int temp = selectedIndex;
        OnSortChangedListener listener = this.listener;
        // Example: height 540 and y 100 give 100 / 540 * 27 = 5, so "F". The cast truncates toward
        // zero, so y slightly above the top still maps to 0, while indexes past the end are
        // filtered out below.
        final int newSelected = (int) (y / getHeight() * LETTERS.length);//新位置
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                touching = true;
                // Without a listener the selection never changes, so no letter is ever drawn bold.
                if (oldSelected != newSelected && listener != null) {
                    if (newSelected >= 0 && newSelected < LETTERS.length) {
                        listener.onLetterChanged(LETTERS[newSelected]);
                        selectedIndex = newSelected;
                        invalidate();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                touching = false;
                selectedIndex = -1;
                invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Compared with the index before this event, so the listener fires once per band
                // crossed rather than on every move.
                if (temp != newSelected && listener != null) {
                    if (newSelected >= 0 && newSelected < LETTERS.length) {
                        listener.onLetterChanged(LETTERS[newSelected]);
                        selectedIndex = newSelected;
                        invalidate();
                    }
                }
                break;
            }
        }
        // Every event is consumed, so the view keeps getting MOVE and UP after a press.
        return true;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();//高度
        int width = getWidth();//宽度
        // Integer band height; with height 540 each letter gets 20, and leftover pixels at the
        // bottom stay unused.
        int singleHeight = height / (LETTERS.length);//每一个字母的高度
        //将提示图文居中，获取起点坐标位置
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(Color.parseColor("#2372ce"));
            paint.setAntiAlias(true);
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#2372ce"));
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setFakeBoldText(true);
            }
            paint.setTextSize(ScreenScaleUtils.scaleFloat(getContext(), 22.0F));
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits at the bottom of band i, so letter i is drawn inside its own band.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // Reset clears the bold settings of the selected letter, so color and anti-aliasing
            // are set again at the top of each pass.
            paint.reset();
        }
    }

    public void setOnSortChangedListener(OnSortChangedListener listener) {
        this.listener = listener;
    }

    //排序监听事件
    public interface OnSortChangedListener {
        void onLetterChanged(String letter);
    }
}
