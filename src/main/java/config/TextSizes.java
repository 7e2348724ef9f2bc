/*
 * The title size follows the theme's Dimens value, and buttons use a fixed 16 sp.
 */
package config;

import theme.Dimens;

/**
 * 对话框的字号（sp）
 */
public final class TextSizes {

    public static final float titleTextSize = Dimens.titleTextSize;

    public static final float buttonTextSize = 16f;
}
