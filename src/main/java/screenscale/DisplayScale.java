/*
 * Holds the ratios between a screen and the 720x1280 design canvas and applies them to pixel and
 * text sizes.
 */
package screenscale;

import android.util.DisplayMetrics;

/**
 * 屏幕缩放比例
 */
public class DisplayScale {
    private float pxWidthScale = 1;
    private float pxHeightScale = 1;
    private float dpWidthScale = 1;
    private float dpHeightScale = 1;
    private float textScale = 1; // 字体缩放

    /**
     * Example: a 1080x1920 screen at density 3 gives pxWidthScale 1080/720 = 1.5 and dpWidthScale
     * 1.5/3 = 0.5. In horizontal mode both height ratios copy the width ones.
     */
    DisplayScale(DisplayMetrics dm, boolean isHorizontal) {
        float density = 1.0f / dm.density;
        dpWidthScale = density * dm.widthPixels / ScreenScaleUtils.UI_WIDTH;
        pxWidthScale = dm.widthPixels * 1.0f / ScreenScaleUtils.UI_WIDTH;
        if (isHorizontal) {
            // 宽高都按宽的比例缩放
            dpHeightScale = dpWidthScale;
            pxHeightScale = pxWidthScale;
        } else {
            dpHeightScale = density * dm.heightPixels / ScreenScaleUtils.UI_HEIGHT;
            pxHeightScale = dm.heightPixels * 1.0f / ScreenScaleUtils.UI_HEIGHT;
        }
        // Text follows the pixel height ratio, which in horizontal mode equals the width ratio.
        textScale = pxHeightScale;
    }

    /**
     * 宽度缩放
     */
    int scaleWidth(int size) {
        // Size 0, or a ratio of exactly 1 or 0, returns the size unchanged.
        if (size == 0 || pxWidthScale == 1 || pxWidthScale == 0) {
            return size;
        }
        size = (int) (size * pxWidthScale);
        // Truncation can turn a small size into 0, e.g. 1 * 0.75 = 0.75 becomes 0, so a 0 result
        // is raised to 1.
        return size == 0 ? 1 : size;
    }

    /**
     * 高度缩放
     */
    int scaleHeight(int size) {
        if (size == 0 || pxHeightScale == 1 || pxHeightScale == 0) {
            return size;
        }
        size = (int) (size * pxHeightScale);
        return size == 0 ? 1 : size;
    }

    /**
     * 字体缩放
     */
    float scaleText(float size) {
        if (textScale == 1 || textScale == 0) {
            return size;
        }
        // Text is neither truncated nor clamped, e.g. 14 * 1.5 passes through as 21.0.
        return size * textScale;
    }
}
