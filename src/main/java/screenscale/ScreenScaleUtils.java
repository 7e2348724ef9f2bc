/*
 * Entry point for scaling views and raw sizes from the 720x1280 design canvas to the current
 * screen. Each public method gets a DisplayScale for the context's current orientation, cached in
 * a static SparseArray, and delegates to it. View scaling also needs layout params that supply
 * their attributes through ScaledAttrsProvider, and hands them to ViewScaler. isDimensionPx lets
 * ViewScaler keep only px-unit values.
 */
package screenscale;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * 屏幕缩放工具
 */
@SuppressWarnings({"unused"})
public class ScreenScaleUtils {
    // These design sizes are the divisors DisplayScale uses for every ratio.
    public static final int UI_WIDTH = 720; // ui设计图的宽
    public static final int UI_HEIGHT = 1280; // ui设计图的高
    // Keyed by Configuration orientation, with at most one DisplayScale per key. Entries are never
    // removed, so each stays tied to the display metrics seen when it was first built.
    private static final SparseArray<DisplayScale> scalesByOrientation = new SparseArray<>(4);

    /**
     * 缩放视图
     * @param v 视图
     */
    public static void scaleView(View v) {
        // The view's own current layout params are used; if they are null or not a
        // ScaledAttrsProvider, nothing changes.
        scaleViewParams(v, v.getLayoutParams());
    }

    /**
     * 缩放视图的布局参数
     * @param target 视图对象
     * @param params 布局参数
     */
    public static void scaleViewParams(View target, ViewGroup.LayoutParams params) {
        DisplayScale scale = getScale(target.getContext());
        if (scale == null) {
            return;
        }
        // Only layout params that carry their own attribute set are scaled; plain params are left
        // as they are.
        if (params instanceof ScaledAttrsProvider) {
            SparseIntArray attrs = ((ScaledAttrsProvider) params).getAttrs();
            ViewScaler.applyAttrs(scale, target, params, attrs);
        }
    }

    /**
     * 缩放 Height
     * @param context context
     * @param height Height
     * @return 缩放后的值
     */
    public static int scaleHeight(Context context, int height) {
        DisplayScale scale = getScale(context);
        if (scale == null) {
            return height;
        }
        // With no scale available the value is returned unscaled, the same fallback scaleFloat and
        // scaleWidth use.
        return scale.scaleHeight(height);
    }

    /**
     * 缩放字号
     * @param context context
     * @param size Size
     * @return 缩放后的值
     */
    public static float scaleFloat(Context context, float size) {
        DisplayScale scale = getScale(context);
        if (scale == null) {
            return size;
        }
        return scale.scaleText(size);
    }

    /**
     * 缩放 Width
     * @param context context
     * @param width Width
     * @return 缩放后的值
     */
    public static int scaleWidth(Context context, int width) {
        DisplayScale scale = getScale(context);
        if (scale == null) {
            return width;
        }
        return scale.scaleWidth(width);
    }

    /**
     * 获取缩放比例
     */
    private static DisplayScale getScale(@NonNull Context context) {
        Resources res = context.getResources();
        // Portrait and landscape are separate cache keys, so each gets its own scale.
        int ori = res.getConfiguration().orientation;
        DisplayScale scale = scalesByOrientation.get(ori);
        if (scale == null) {
            if (res.getConfiguration().orientation == ori) {
                // Every cached scale is built in horizontal mode, so heights and text scale by the
                // width ratio. On a 1080-wide screen a height of 100 becomes 150, whatever the
                // screen height.
                scale = new DisplayScale(res.getDisplayMetrics(), true);
                scalesByOrientation.put(ori, scale);
            } else {
                return null;
            }
        }
        return scale;
    }

    /**
     * 是否是 dimension 格式（带px尺寸）
     */
    public static boolean isDimensionPx(TypedValue v) {
        if (v == null || v.type != TypedValue.TYPE_DIMENSION) {
            return false;
        }
        // The unit sits in the low bits of data, and masking it separates px from dp, sp and the
        // rest, so 10px passes and 10dp does not.
        int unit = v.data & TypedValue.COMPLEX_UNIT_MASK;
        return unit == TypedValue.COMPLEX_UNIT_PX;
    }
}
