/*
 * Holds two RectF values and two floats, fixed at construction and returned by getters.
 */
package image;

import android.graphics.RectF;

public class RectPair {

    private RectF firstRect;

    private RectF secondRect;

    private float ratio;

    private float scale;

    /**
     * The RectF references are kept without copying, so changes made to those rectangles elsewhere
     * show through getFirstRect and getSecondRect.
     */
    public RectPair(RectF firstRect, RectF secondRect, float ratio, float scale) {
        this.firstRect = firstRect;
        this.secondRect = secondRect;
        this.ratio = ratio;
        this.scale = scale;
    }

    public RectF getFirstRect() {
        return firstRect;
    }

    public float getScale() {
        return scale;
    }

    public RectF getSecondRect() {
        return secondRect;
    }

    public float getRatio() {
        return ratio;
    }

}
