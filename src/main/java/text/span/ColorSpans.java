/*
 * Builds a SpannableString colored as a whole in one foreground color. colorize starts from
 * #ff666666 and scans colorText split on ';'. Each part that parses as a color once '#' is
 * prefixed replaces the current color, and parts that fail to parse are skipped. The scan stops at
 * the first part that isNamedColor matches against NAMED_COLOR ignoring case. A second span
 * carrying the final color then covers the whole text.
 */
package text.span;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.unionpay.mobile.android.utils.i_2;

import java.util.HashMap;

public final class ColorSpans {

    static {
        new HashMap<>();
    }

    public static final boolean isNamedColor(String text) {
        // Returns false at once when i_2.c(text) is true, before any name is compared.
        if (i_2.c(text))
            return false;

        int sz = NAMED_COLOR.length;
        for(int index = 0; index < sz; index++)
            if(NAMED_COLOR[index].equalsIgnoreCase(text))
                return true;

        return false;
    }

    public static SpannableString colorize(String text, String colorText) {
        SpannableString ss = new SpannableString(text);
        int color = Color.parseColor("#ff666666");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        int end = text.length();
        ss.setSpan(foregroundColorSpan, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With no colorText only the gray span is applied.
        if (colorText == null) return ss;
        String[] strings = colorText.split(";");
        int sz = strings.length;
        for (int i=0; i<sz; i++) {
            String element = strings[i];
            // Example "ff0000;red;00ff00": the first part parses to red, the scan stops at "red",
            // and "00ff00" is never reached.
            if (isNamedColor(element))
                break;
            try {
                color = Color.parseColor("#" + element);
            }catch (Exception e) {
            }
        }
        ss.setSpan(new ForegroundColorSpan(color), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private static final String NAMED_COLOR[] = {
            "black",
            "darkgray",
            "gray",
            "lightgray",
            "white",
            "red",
            "green",
            "blue",
            "yellow",
            "cyan",
            "magenta"
    };

}
