/*
 * Draws a filled downward arrow that fills the drawable's bounds, using the paint prepared by
 * BaseIconDrawable. draw computes the outline into a cached Path and rebuilds it only when the
 * bounds size differs from the last size seen. If the bounds are 0×0 on the first draw, the path
 * stays empty and nothing is painted.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

public class ArrowDrawable extends BaseIconDrawable {
    private int lastWidth;
    private int lastHeight;
    private Path path;

    public ArrowDrawable() {
        super();

        lastWidth = 0;
        lastHeight = 0;
        path = new Path();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();

        int w = bounds.width();
        int h = bounds.height();
        if (lastWidth != w || lastHeight != h) {
            // The shaft width is 30/225 of the width, using integer division: w=225 gives 30 and
            // w=100 gives 13.
            int lineWidth = 30 * w / 225;
            path.reset();

            // cos 45°. With lineWidth 30, tanA≈21.2 is the 45° step to the head's inner edge and
            // lineHeight≈42.4 is that edge's vertical drop.
            float cosA = (float) Math.sqrt(2) / 2;
            float tanA = lineWidth * cosA;
            float lineHeight = lineWidth / cosA;

            // Downward arrow: tip at the bottom centre, shaft up to the top edge
            path.moveTo(w / 2.0f, h);
            // This is the head's outer left corner. tanA then steps up and right along the 45°
            // edge, and the next point meets the shaft's left side.
            path.lineTo(0, h / 2.0f);
            path.lineTo(tanA, h / 2.0f - tanA);
            path.lineTo(w / 2.0f - lineWidth / 2.0f, h - lineHeight - lineWidth / 2.0f);
            path.lineTo(w / 2.0f - lineWidth / 2.0f, 0);
            path.lineTo(w / 2.0f + lineWidth / 2.0f, 0);
            path.lineTo(w / 2.0f + lineWidth / 2.0f, h - lineHeight - lineWidth / 2.0f);
            path.lineTo(w - tanA, h / 2.0f - tanA);
            path.lineTo(w, h / 2.0f);
            path.close();

            lastWidth = w;
            lastHeight = h;
        }

        canvas.drawPath(path, paint);
    }
}
