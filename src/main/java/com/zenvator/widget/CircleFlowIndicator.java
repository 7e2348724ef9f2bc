/*
 * Draws a row of count dots as an indicator, with one active dot drawn over the slot at the
 * selection index. The XML constructor reads radius, spacing, colours and fill or stroke styles.
 * Measuring fits every dot plus the padding. setCount hides the view when there are fewer than two
 * dots. The selection and colour setters only redraw.
 */
package com.zenvator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenvator.library.R;
import screenscale.ScreenScaleUtils;

public class CircleFlowIndicator extends View {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * radius sets the layout and the dot centres. The drawn radii start equal to it, and
     * initPaints trims half a stroke width from any stroked style.
     */
    private float radius = 4;
    private float strokeRadius = 4;
    private float fillRadius = 4;
    /**
     * After XML construction this is the distance from centre to centre: the attribute gap plus
     * one diameter.
     */
    private float spacing = 4;
    private int selection = 0;
    private int count = 3;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
        // Inactive dots are stroked unless their type is 1. The active dot is filled unless its
        // type is 0.
        final int activeType = ta.getInt(R.styleable.CircleFlowIndicator_activeType, 1);
        final int activeColor = ta.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xffffffff);
        final int inactiveType = ta.getInt(R.styleable.CircleFlowIndicator_inactiveType, 0);
        final int inactiveColor = ta.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44ffffff);

        // A value that ScreenScaleUtils.isDimensionPx accepts goes through scaleWidth; any other
        // is converted by getDimension. Both paths fall back to 4.
        if (ScreenScaleUtils.isDimensionPx(ta.peekValue(R.styleable.CircleFlowIndicator_cRadius))) {
            radius = ScreenScaleUtils.scaleWidth(context, ta.getDimensionPixelOffset(R.styleable.CircleFlowIndicator_cRadius, 4));
        } else {
            radius = ta.getDimension(R.styleable.CircleFlowIndicator_cRadius, 4);
        }
        strokeRadius = fillRadius = radius;

        if (ScreenScaleUtils.isDimensionPx(ta.peekValue(R.styleable.CircleFlowIndicator_spacing))) {
            spacing = ScreenScaleUtils.scaleWidth(context, ta.getDimensionPixelOffset(R.styleable.CircleFlowIndicator_spacing, 4));
        } else {
            spacing = ta.getDimension(R.styleable.CircleFlowIndicator_spacing, 4);
        }
        // Example: radius 4 and gap 4 give spacing 12, which leaves 4 pixels between neighbouring
        // edges.
        spacing += fillRadius * 2;
        initPaints(activeColor, inactiveColor, activeType, inactiveType);
        ta.recycle();
    }

    public CircleFlowIndicator(Context context) {
        super(context);
        // Without attributes, spacing stays 4 and is not widened by the diameter.
        initPaints(0xffffffff, 0xffffffff, 1, 0);
    }

    private void initPaints(int foregroundColor, int backgroundColor, int activeType, int inactiveType) {
        if (inactiveType != 1) {
            strokePaint.setStyle(Paint.Style.STROKE);
            float width = strokePaint.getStrokeWidth();
            if (width == 0) {
                // A zero (hairline) width is taken as 1/density before halving. At density 2 this
                // trims 0.25.
                width = 1.0f / getResources().getDisplayMetrics().density;
            }
            strokeRadius -= width / 2.0f;
        } else {
            strokePaint.setStyle(Paint.Style.FILL);
        }
        strokePaint.setColor(backgroundColor);
        if (activeType != 0) {
            fillPaint.setStyle(Paint.Style.FILL);
        } else {
            fillPaint.setStyle(Paint.Style.STROKE);
            float width = strokePaint.getStrokeWidth();
            if (width == 0) {
                width = 1.0f / getResources().getDisplayMetrics().density;
            }
            fillRadius -= width / 2.0f;
        }
        fillPaint.setColor(foregroundColor);
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            return specSize;
        } else {
            // Measure the height
            int result = (int) (2.0f * radius + getPaddingTop() + getPaddingBottom() + 1.0f);
            if (specMode == MeasureSpec.AT_MOST)
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            return result;
        }
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            return specSize;
        } else {
            // Measure the width
            int result = (int) (getPaddingLeft() + getPaddingRight() + radius * 2.0f + (count - 1) * spacing);
            if (specMode == MeasureSpec.AT_MOST)
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            return result;
        }
    }

    public int getCount() {
        return count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The first centre sits one radius inside the left and top padding.
        float paddingH = getPaddingLeft() + radius;
        float paddingV = getPaddingTop() + radius;
        float dragOffset = 0;
        // All background dots are drawn first so that the active dot paints over its slot.
        for (int i = 0; i < count; ++i) {
            float dx = paddingH + (i * spacing) + dragOffset;
            canvas.drawCircle(dx, paddingV, strokeRadius, strokePaint);
        }

        // selection is not clamped, so a value outside 0..count-1 places the active dot off the
        // row.
        dragOffset = selection * spacing;
        canvas.drawCircle(paddingH + dragOffset, paddingV, fillRadius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public void setCount(int count) {
        this.count = count;
        // GONE frees the view's space. requestLayout is needed because the measured width depends
        // on count.
        setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        requestLayout();
        invalidate();
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    public void setSeletion(int selection) {
        this.selection = selection;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

}
