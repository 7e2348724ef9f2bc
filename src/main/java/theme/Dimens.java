/*
 * Converts list spacing from density-independent units to pixels once, at class load. At density
 * 2.0, padding is 20 and margin is 32. Text sizes stay in sp.
 */
package theme;

import android.content.res.Resources;

/**
 * 列表的尺寸：边距为像素，字号为sp
 */
public final class Dimens {

    private static final float density = Resources.getSystem().getDisplayMetrics().density;

    public static final int padding = Math.round(10 * density);

    public static final int margin = Math.round(16 * density);

    public static final float textSize = 14f;

    public static final float titleTextSize = 18f;
}
