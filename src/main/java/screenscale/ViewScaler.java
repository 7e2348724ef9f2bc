/*
 * Reads px-unit sizing attributes from a view's XML and rewrites them on the view and its layout
 * params using a DisplayScale. readAttrs builds a SparseIntArray whose keys are indexes into ATTRS
 * and whose values are unscaled design pixels. applyAttrs takes such an array, as ScreenScaleUtils
 * obtains from layout params through ScaledAttrsProvider, and maps each index to the matching
 * setter or field. ATTRS, the switch cases and the literal 22 to 24 in readAttrs must stay in
 * step: inserting an attribute in ATTRS shifts every later case.
 */
package screenscale;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Method;

/**
 * ViewScaler 自定义控件缩放
 */
@SuppressWarnings({"ConstantConditions", "JavaReflectionMemberAccess"})
public class ViewScaler {
    // Order matters: obtainStyledAttributes reports positions in this array, and those positions
    // are the keys applyAttrs switches on, so 0 is textSize, 6 is layout_width and 24 is
    // verticalSpacing.
    private static final int[] ATTRS = {
            android.R.attr.textSize,
            android.R.attr.padding,
            android.R.attr.paddingLeft,
            android.R.attr.paddingTop,
            android.R.attr.paddingRight,
            android.R.attr.paddingBottom,
            android.R.attr.layout_width,
            android.R.attr.layout_height,
            android.R.attr.layout_margin,
            android.R.attr.layout_marginLeft,
            android.R.attr.layout_marginTop,
            android.R.attr.layout_marginRight,
            android.R.attr.layout_marginBottom,
            android.R.attr.maxWidth,
            android.R.attr.maxHeight,
            android.R.attr.minWidth,
            android.R.attr.minHeight,
            android.R.attr.paddingStart,
            android.R.attr.paddingEnd,
            android.R.attr.layout_marginStart,
            android.R.attr.layout_marginEnd,
            android.R.attr.lineSpacingExtra,
            android.R.attr.dividerHeight,
            android.R.attr.horizontalSpacing,
            android.R.attr.verticalSpacing
    };

    /**
     * 应用属性
     */
    static void applyAttrs(DisplayScale scale, View view, ViewGroup.LayoutParams params, SparseIntArray attrs) {
        // A null array means no attributes were recorded, so the view is left as is.
        if (attrs == null) {
            return;
        }
        int size = attrs.size();
        // SparseIntArray iterates keys in ascending order. So padding (1) runs before the single
        // sides (2 to 5), and layout_margin (8) before the single margins (9 to 12), letting a
        // specific side override the shorthand. Start and end (17 to 20) come after left and
        // right.
        for (int i = 0; i < size; i++) {
            int attr = attrs.keyAt(i);
            int value = attrs.valueAt(i);
            // Both scaled forms are computed for every entry, and each case picks w or h. For
            // example, 20 at width ratio 1.5 gives w = 30.
            int w = scale.scaleWidth(value);
            int h = scale.scaleHeight(value);
            // key 为 ATTRS 中的下标
            //noinspection ReflectMissingMethod
            switch (attr) {
                // Text size uses the text ratio and is set in px units, so density is not applied
                // again, e.g. 28 at ratio 1.5 becomes 42px.
                case 0: // textSize
                    if (view instanceof TextView) {
                        ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale.scaleText(value));
                    }
                    break;
                case 1: // padding
                    // The shorthand sets all four sides, replacing any earlier padding.
                    view.setPadding(w, h, w, h);
                    break;
                case 2: // paddingLeft
                    // Single-side cases read the other three current paddings back, so only one
                    // side changes.
                    view.setPadding(w, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
                    break;
                case 3: // paddingTop
                    view.setPadding(view.getPaddingLeft(), h, view.getPaddingRight(), view.getPaddingBottom());
                    break;
                case 4: // paddingRight
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), w, view.getPaddingBottom());
                    break;
                case 5: // paddingBottom
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), h);
                    break;
                case 6: // layout_width
                    // Only px-valued widths reach here, because readAttrs drops other units, so
                    // match_parent and wrap_content are never rewritten.
                    params.width = w;
                    break;
                case 7: // layout_height
                    params.height = w;
                    break;

                case 8: // layout_margin
                    ((ViewGroup.MarginLayoutParams) params).leftMargin = w;
                    ((ViewGroup.MarginLayoutParams) params).topMargin = h;
                    ((ViewGroup.MarginLayoutParams) params).rightMargin = w;
                    ((ViewGroup.MarginLayoutParams) params).bottomMargin = h;
                    break;
                // Single-margin cases check for MarginLayoutParams first and do nothing on other
                // params types.
                case 9: // layout_marginLeft
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) params).leftMargin = w;
                    }
                    break;
                case 10: // layout_marginTop
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) params).topMargin = h;
                    }
                    break;
                case 11: // layout_marginRight
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) params).rightMargin = w;
                    }
                    break;
                case 12: // layout_marginBottom
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) params).bottomMargin = h;
                    }
                    break;
                case 13: // maxWidth
                    // setMaxWidth
                    {
                        // View itself has no setMaxWidth, so a public setMaxWidth(int) is looked
                        // up by reflection on the concrete class. Views without one, or a failing
                        // call, are skipped silently.
                        try {
                            Method method = view.getClass().getMethod("setMaxWidth", int.class);
                            method.invoke(view, w);
                        } catch (Exception ignored) {
                        }
                    }
                    break;
                case 14: // maxHeight
                    //setMaxHeight
                    try {
                        // Same reflective lookup for setMaxHeight, using the height-scaled value.
                        Method method = view.getClass().getMethod("setMaxHeight", int.class);
                        method.invoke(view, h);
                    } catch (Exception ignored) {
                    }
                    break;
                case 15: // minWidth
                    // setMinimumWidth is on View, so this applies to every view type.
                    view.setMinimumWidth(w);
                    break;
                case 16: // minHeight
                    view.setMinimumHeight(h);
                    break;
                case 17: // paddingStart
                    // Relative padding keeps the current end, top and bottom and changes only
                    // start; paddingEnd does the mirror.
                    view.setPaddingRelative(w, view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
                    break;
                case 18: // paddingEnd
                    view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), w, view.getPaddingBottom());
                    break;

                case 19: // layout_marginStart
                    // Start and end margins go through setMarginStart and setMarginEnd, which
                    // follow layout direction.
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) params).setMarginStart(w);
                    }
                    break;
                case 20: // layout_marginEnd
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) params).setMarginEnd(w);
                    }
                    break;
                case 21: // lineSpacingExtra
                    // The scaled extra spacing is paired with the view's current multiplier, so
                    // that part stays as it was.
                    if (view instanceof TextView) {
                        ((TextView) view).setLineSpacing(h, ((TextView) view).getLineSpacingMultiplier());
                    }
                    break;
                case 22: // dividerHeight
                    // Divider and grid spacing cases act only on ListView and GridView; other view
                    // types ignore them.
                    if (view instanceof ListView) {
                        ((ListView) view).setDividerHeight(h);
                    }
                    break;
                case 23: // horizontalSpacing
                    if (view instanceof GridView) {
                        ((GridView) view).setHorizontalSpacing(w);
                    }
                    break;
                case 24: // verticalSpacing
                    if (view instanceof GridView) {
                        ((GridView) view).setVerticalSpacing(h);
                    }
                    break;
            }
        }
    }

    /**
     * 获取属性
     */
    public static SparseIntArray readAttrs(Context context, AttributeSet attrs) {
        // Values stay unscaled design pixels here; scaling happens later in applyAttrs.
        SparseIntArray arr = new SparseIntArray();
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        int size = a.getIndexCount();
        for (int i = 0; i < size; i++) {
            // getIndex gives the ATTRS position of an attribute actually set in the XML or style,
            // and only those are visited.
            int index = a.getIndex(i);
            // Only values written in px units are kept; dp, sp and non-dimension values such as
            // match_parent are skipped, as are values that fail to convert.
            if (ScreenScaleUtils.isDimensionPx(a.peekValue(index))) {
                try {
                    // getDimensionPixelOffset truncates, e.g. 12.7px is stored as 12.
                    arr.put(index, a.getDimensionPixelOffset(index, 0));
                } catch (Exception ignored) {
                }
            }
        }
        // The TypedArray is recycled once read; the raw AttributeSet is scanned afterwards without
        // it.
        a.recycle();

        // A null AttributeSet skips the second pass.
        size = attrs == null ? 0 : attrs.getAttributeCount();
        for (int i = 0; i < size; i++) {
            int key = attrs.getAttributeNameResource(i);
            String value = attrs.getAttributeValue(i);
            // This pass reads raw attribute strings: the two-letter suffix is cut, the rest is
            // parsed as a float and truncated, so "12.7px" gives 12.
            if (value.endsWith("px")) {
                try {
                    // A malformed number throws, which is caught, and that attribute is skipped.
                    int num = (int) Float.parseFloat(value.substring(0, value.length() - 2));
                    // 以 ATTRS 中的下标保存
                    if (key == android.R.attr.dividerHeight) {
                        // These three literals must match the positions of dividerHeight,
                        // horizontalSpacing and verticalSpacing in ATTRS. A value here replaces
                        // any first-pass value for the same key.
                        arr.put(22, num);
                    } else if (key == android.R.attr.horizontalSpacing) {
                        arr.put(23, num);
                    } else if (key == android.R.attr.verticalSpacing) {
                        arr.put(24, num);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return arr;
    }
}
