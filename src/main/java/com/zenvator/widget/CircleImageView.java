/*
 * Draws its image clipped to the largest circle centred in the view, and can optionally stroke a
 * ring one density-pixel wide around the edge. onSizeChanged rebuilds the clip path that onDraw
 * then uses.
 */
package com.zenvator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.zenvator.library.R;

/**
 * 圆形显示的图片（按视图内切圆裁剪），可带一圈细边框
 */
public class CircleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawBorder;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.yb_line));
    }

    public void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // The radius is half the shorter side: a 100 by 60 view clips to a circle of radius 30
        // centred at (50, 30).
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring the canvas before drawing the border keeps the ring from being clipped by the
        // same path.
        canvas.restore();
        if (drawBorder) {
            // Insetting the radius by half the stroke width keeps the whole ring inside the view's
            // bounds.
            float half = borderPaint.getStrokeWidth() / 2;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - half, borderPaint);
        }
    }
}
