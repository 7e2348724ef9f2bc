/*
 * Draws a 12-spoke spinner and animates it by rotation. start registers this object on a
 * ValueAnimator, and onAnimationUpdate stores a snapped angle and invalidates. draw then rotates
 * the canvas by that angle and paints one cached spoke path twelve times with rising alpha. stop
 * cancels the animator and drops all listeners, so the next start registers again.
 */
package app.drawable;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

public class SpinnerDrawable extends BaseIconDrawable implements Animatable,
        AnimatorUpdateListener {

    protected ValueAnimator animator;
    protected int lastWidth;
    protected int lastHeight;
    protected int rotation;
    protected Path path;

    public SpinnerDrawable() {
        super();
        lastWidth = 0;
        lastHeight = 0;
        rotation = 0;
        path = new Path();
        // Values run linearly from 30 to 3600 over 10 seconds and restart forever. That is 119
        // steps of 30 degrees, so one tick about every 84 ms.
        animator = ValueAnimator.ofInt(30, 30 * 120);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // The spoke radius is a 22nd of the width but at least 1. Width 220 gives r=10 and a spoke
        // spanning x=160 to 220.
        float r = Math.max(1, width / 22.0f);

        if (lastWidth != width || lastHeight != height) {
            // One rounded spoke at the right edge
            path.reset();
            path.addCircle(width - r, height / 2.0f, r, Path.Direction.CW);
            path.addRect(width - 5 * r, height / 2.0f - r, width - r,
                    height / 2.0f + r, Path.Direction.CW);
            path.addCircle(width - 5 * r, height / 2.0f, r, Path.Direction.CW);
            lastWidth = width;
            lastHeight = height;
        }

        // Each loop pass rotates before drawing, so the first spoke lands at rotation+30 degrees.
        // save/restore keeps these turns off the caller's canvas.
        canvas.save();
        canvas.rotate(rotation, width / 2.0f, height / 2.0f);
        // 12 spokes, each one more opaque than the previous
        for (int i = 0; i < 12; i++) {
            // Alpha rises from 68 at i=0 to 255 at i=11.
            paint.setAlpha((4 + i) * 17);
            canvas.rotate(30, width / 2.0f, height / 2.0f);
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Snap to whole 30-degree steps
        rotation = 30 * ((int) animation.getAnimatedValue() / 30);
        invalidateSelf();
    }

    @Override
    public void start() {
        // The running check stops repeated start calls from adding this listener twice.
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
