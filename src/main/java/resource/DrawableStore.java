/*
 * Builds drawables for list and dialog widgets on demand from an integer id. A single instance,
 * created from the application context, reads the screen density once, and the outlined and filled
 * shapes share one helper. getDrawable returns a new object on every call, so callers can change
 * bounds or state without affecting each other.
 */
package resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import app.drawable.ArrowDrawable;
import app.drawable.SpinnerDrawable;

/**
 * 按编号提供列表和对话框用到的图形：
 * 1002 箭头，1007/1008 未选/选中，1015/1016 复选框未选/选中，1028 加载中，4004 对话框背景
 */
public final class DrawableStore {

    private static final int COLOR_ACTIVE = 0xff1a8cff;
    private static final int COLOR_NORMAL = 0xffaaaaaa;

    private static DrawableStore instance;

    private final float density;

    private DrawableStore(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static synchronized DrawableStore getInstance(Context context) {
        if (instance == null) {
            // Only the density is taken from the application context, and every later call reuses
            // it.
            instance = new DrawableStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @param width  宽（像素），-1为不指定
     * @param height 高（像素），-1为不指定
     * @return 没有该编号时返回null
     */
    public Drawable getDrawable(int id, int width, int height) {
        Drawable drawable;
        switch (id) {
            case 1002:
                drawable = new ArrowDrawable();
                break;
            case 1028:
                drawable = new SpinnerDrawable();
                break;
            case 1007:
                drawable = shape(GradientDrawable.OVAL, false);
                break;
            case 1008:
                drawable = shape(GradientDrawable.OVAL, true);
                break;
            case 1015:
                drawable = shape(GradientDrawable.RECTANGLE, false);
                break;
            case 1016:
                drawable = shape(GradientDrawable.RECTANGLE, true);
                break;
            case 4004:
                GradientDrawable background = new GradientDrawable();
                background.setColor(0xffffffff);
                // The corner radius scales with density: at density 2.0, the 8 becomes 16 pixels.
                background.setCornerRadius(8 * density);
                drawable = background;
                break;
            default:
                return null;
        }
        // Bounds are set only when both sizes are positive, so -1 or 0 for either size leaves the
        // drawable's bounds as they were.
        if (width > 0 && height > 0) {
            drawable.setBounds(0, 0, width, height);
        }
        return drawable;
    }

    private GradientDrawable shape(int shape, boolean active) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        // The stroke width is the density rounded, with a minimum of one pixel: 1.5 gives 2, 0.75
        // gives 1, and 0.4 rounds to 0 and is raised to 1.
        drawable.setStroke(Math.max(1, Math.round(density)), active ? COLOR_ACTIVE : COLOR_NORMAL);
        if (active) {
            drawable.setColor(COLOR_ACTIVE);
        }
        return drawable;
    }
}
