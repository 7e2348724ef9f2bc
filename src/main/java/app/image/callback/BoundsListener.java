/*
 * Callback told the new crop frame rectangle when the bounds change.
 */
package app.image.callback;

import android.graphics.RectF;

public interface BoundsListener {
    void onBoundsChanged(RectF cropFrame);
}
