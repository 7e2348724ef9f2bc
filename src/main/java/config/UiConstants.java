/*
 * Pixel sizes are computed once, when the class loads, from the system display density, so 44 dp
 * becomes 88 px at density 2.
 */
package config;

import android.content.res.Resources;

import theme.Dimens;

/**
 * 对话框的尺寸（像素）与颜色
 */
public final class UiConstants {

    private static final float density = Resources.getSystem().getDisplayMetrics().density;

    public static final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static final int padding = Dimens.padding;

    public static final int sidePadding = Math.round(20 * density);

    public static final int progressSize = Math.round(30 * density);

    public static final int buttonHeight = Math.round(44 * density);

    /**
     * The floor of 1 keeps the divider visible when rounding the density gives 0.
     */
    public static final int dividerSize = Math.max(1, Math.round(density));

    public static final int loadingBackgroundColor = 0xff000000;
}
