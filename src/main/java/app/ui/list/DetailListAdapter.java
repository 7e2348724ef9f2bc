/*
 * Turns a list of maps into detail rows: an optional title row at position 0, then one row per
 * map. Each item row shows a status icon, the "style" text, and right-aligned columns from the
 * "keys" and "values" lists. Positions include the title row, so item lookups subtract
 * getHeaderCount, while selectedIndex is compared with the raw position. isEnabled uses the same
 * offset to disable the title row and items whose "available" flag is false, and getView builds
 * fresh views on each call.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.utils.g_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import resource.DrawableStore;
import theme.Dimens;

public final class DetailListAdapter extends BaseAdapter {

    private String title;
    private String footer;
    private Context context;
    private List<Map<String, Object>> items;
    /**
     * The row position, title row included, that gets icon 1008 instead of 1007. It is 0 once the
     * constructor finishes.
     */
    private int selectedIndex;

    /**
     * Called in order by DetailClickDispatcher for each click it receives.
     */
    ArrayList<OnClickListener> listeners;

    public DetailListAdapter(Context context, List<Map<String, Object>> items,
            String title) {
        this.title = null;
        this.footer = null;
        this.selectedIndex = 1;

        listeners = new ArrayList<OnClickListener>();
        new DetailClickDispatcher(this);

        this.context = context;
        this.items = items;
        this.title = title;
        this.selectedIndex = 0;

        DrawableStore.getInstance(this.context).getDrawable(1015, -1, -1);
    }

    private boolean hasTitle() {
        return title != null && !TextUtils.isEmpty(title);
    }

    public final int getHeaderCount() {
        return hasTitle() ? 1 : 0;
    }

    @Override
    public final int getCount() {
        int count = 0;

        if (items == null) {
            return count;
        }

        // For example, three items with a title and no footer give 4 rows.
        count =
                items.size() + getHeaderCount()
                        + (footer != null && !TextUtils.isEmpty(footer) ? 1 : 0);

        return count;
    }

    @Override
    public final Object getItem(int position) {
        // Skips the title row: with a title, position 0 maps to -1 and returns null, and position
        // 1 returns the first map.
        int index = position - getHeaderCount();
        if (items != null && index >= 0 && index < items.size()) {
            return items.get(index);
        }

        return null;
    }

    @Override
    public final long getItemId(int id) {
        return id;
    }

    /**
     * Only an "available" entry equal by reference to Boolean.FALSE gives false, which matches
     * autoboxed false. A missing entry, null items or the slot just past the last item counts as
     * available, and a non-Boolean value throws ClassCastException.
     */
    private boolean isItemAvailable(int position) {
        position -= getHeaderCount();

        if (items == null || position == items.size()) {
            return true;
        }

        boolean available = true;
        Map<String, Object> data = items.get(position);
        Object obj = data.get("available");

        if (obj != null && Boolean.FALSE == (Boolean) obj) {
            available = false;
        }

        return available;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Tested before isItemAvailable because the title row would map to index -1 there and
        // items.get would throw.
        if (hasTitle() && position == 0) {
            return false;
        }

        if (!isItemAvailable(position)) {
            return false;
        }

        return super.isEnabled(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        getItem(position);

        // The title row is a lone TextView with no divider.
        if (hasTitle() && position == 0) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(Dimens.titleTextSize);
            titleView.setTextColor(0xff666666);
            titleView.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);
            return titleView;
        }

        // Each map must hold a "keys" list, and its "values" list must have at least as many
        // entries, or the loop below throws.
        Map<String, Object> data = items.get(position - getHeaderCount());
        String style = (String) data.get("style");
        List<CharSequence> keyAry = (List<CharSequence>) data.get("keys");
        List<CharSequence> valueAry = (List<CharSequence>) data.get("values");

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout rl = new RelativeLayout(context);
        int padding = Dimens.padding;
        rl.setPadding(padding, padding, padding, padding);
        linearLayout.addView(rl);

        // A 1-pixel divider added below the row at the end. Its side margins are set later.
        LinearLayout seperator = new LinearLayout(context);
        seperator.setBackgroundColor(0xffcbd0d9);
        LinearLayout.LayoutParams ll =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

        ImageView iconView = new ImageView(context);
        // INVISIBLE rather than GONE keeps the icon's space, so the text of unavailable rows lines
        // up with the others.
        iconView.setVisibility(View.INVISIBLE);
        // The hash code serves as a view id so the text can be placed RIGHT_OF the icon.
        iconView.setId(iconView.hashCode());

        TextView textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TruncateAt.END);
        textView.setText(style);
        textView.setTextSize(Dimens.titleTextSize);
        textView.setTextColor(0xff666666);

        int iconSize = g_2.a(context, 20);
        // Uses the raw position: with a title and selectedIndex 1, the first item gets 1008 and
        // the rest get 1007.
        int iconId = (selectedIndex == position) ? 1008 : 1007;
        int iconSizeReal = g_2.a(context, 20);
        Drawable background = DrawableStore.getInstance(context).getDrawable(iconId, iconSize, iconSize);
        boolean available = isItemAvailable(position);

        if (available) {
            iconView.setVisibility(View.VISIBLE);
        }

        iconView.setBackgroundDrawable(background);
        RelativeLayout.LayoutParams iconViewPl =
                new RelativeLayout.LayoutParams(iconSizeReal, iconSizeReal);
        iconViewPl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        iconViewPl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        rl.addView(iconView, iconViewPl);

        RelativeLayout.LayoutParams textViewPl = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewPl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        textViewPl.addRule(RelativeLayout.RIGHT_OF, iconView.hashCode());
        textViewPl.leftMargin = padding;
        rl.addView(textView, textViewPl);

        LinearLayout keyLayout = new LinearLayout(context);
        keyLayout.setOrientation(LinearLayout.VERTICAL);
        keyLayout.setGravity(Gravity.RIGHT);
        keyLayout.setId(keyLayout.hashCode());
        LinearLayout valueLayout = new LinearLayout(context);
        valueLayout.setOrientation(LinearLayout.VERTICAL);
        valueLayout.setGravity(Gravity.RIGHT);
        valueLayout.setId(valueLayout.hashCode());

        for (int i = 0; i < keyAry.size(); i++) {
            TextView keyText = new TextView(context);
            keyText.setSingleLine(true);
            keyText.setEllipsize(TruncateAt.END);
            keyText.setText((CharSequence) keyAry.get(i));
            keyText.setTextSize(Dimens.textSize);
            keyText.setTextColor(0xff999999);
            LinearLayout.LayoutParams keyTextPl =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            keyTextPl.gravity = Gravity.RIGHT;
            keyLayout.addView(keyText, keyTextPl);

            TextView valueText = new TextView(context);
            valueText.setSingleLine(true);
            valueText.setEllipsize(TruncateAt.END);
            valueText.setText((CharSequence) valueAry.get(i));
            valueText.setTextSize(Dimens.textSize);
            valueText.setTextColor(0xff999999);
            // Shares the key's layout params, so each value line gets the same wrap-content size
            // and right gravity as its key.
            valueLayout.addView(valueText, keyTextPl);
        }

        // The value column is pinned to the right edge with width g_2.a(context, 120). The key
        // column, width g_2.a(context, 100), sits just left of it through the value layout's id.
        int rightWidth = g_2.a(context, 120);
        RelativeLayout.LayoutParams valuePl =
                new RelativeLayout.LayoutParams(rightWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        valuePl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rl.addView(valueLayout, valuePl);

        int leftWidth = g_2.a(context, 100);
        RelativeLayout.LayoutParams keyPl =
                new RelativeLayout.LayoutParams(leftWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        keyPl.addRule(RelativeLayout.LEFT_OF, valueLayout.getId());
        rl.addView(keyLayout, keyPl);
        // The divider is inset by the row padding on both sides.
        ll.rightMargin = padding;
        ll.leftMargin = padding;

        linearLayout.addView(seperator, ll);

        return linearLayout;
    }
}
