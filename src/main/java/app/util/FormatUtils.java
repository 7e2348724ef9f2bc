/*
 * Gives static helpers that turn progress counts into a percent capped at 100, and format a
 * percent with the locale's percent style. It also formats a byte count as a megabyte string
 * through a string resource. Sizes of one hundredth of a megabyte or less display as 0.01.
 */
package app.util;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Description: 格式化工具
 */
public class FormatUtils {
    public FormatUtils() {
    }

    /**
     * 计算百分比，结果不超过 100
     */
    public static int calculatePercent(int currentSize, int totalSize) {
        // A zero or negative total returns 0, which avoids division by zero.
        if (totalSize <= 0) {
            return 0;
        }
        // Casts to double before dividing so the ratio is not truncated by integer division. For
        // example, 1 of 3 gives 33.33.
        double percent = (currentSize / (double) totalSize) * 100;
        // Rounds to the nearest integer, so 1 of 3 gives 33 and 2 of 3 gives 67.
        int result = (int) Math.round(percent);
        // Only the upper end is capped: 5 of 4 gives 100, while a negative current size still
        // gives a negative result.
        return result > 100 ? 100 : result;
    }

    public static String formatPercent(int percent) {
        NumberFormat formatter = NumberFormat.getPercentInstance();
        formatter.setMinimumFractionDigits(0);
        // Divides by 100 because a percent formatter multiplies by 100. So 45 becomes 0.45 and
        // prints as 45% in the default locale's style.
        return formatter.format(percent / 100f);
    }

    /**
     * 将字节大小按 MB 格式化为字符串，过小的值显示为 0.01
     */
    public static String formatFileSize(Context context, long size) {
        // A zero size skips formatting and passes the text 0 to the resource.
        if (size == 0) {
            return context.getString(ResourceUtils.getStringId(context, "upsdk_storage_utils"), "0");
        }
        DecimalFormat formater = null;
        // 104857 is a tenth of 1048576 bytes, rounded down. Sizes above it get one fractional
        // digit; for example, 1572864 bytes is 1.5.
        if (size > 104857) {
            formater = new DecimalFormat("###.#");
        } else if (size > 10485) {
            formater = new DecimalFormat("###.##");
        }

        if (formater != null) {
            // Divides by 1048576 to get megabytes and places the result in the resource string
            // that ResourceUtils looks up by name.
            return context.getString(ResourceUtils.getStringId(context, "upsdk_storage_utils"), formater.format(size / 1048576.0d));
        } else {
            // Reached for sizes from 1 to 10485 and for negative sizes. All of them show as 0.01.
            return context.getString(ResourceUtils.getStringId(context, "upsdk_storage_utils"), "0.01");
        }
    }
}
