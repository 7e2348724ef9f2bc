/*
 * Turns a list of maps into option rows. Positions run from an optional title row at 0 with
 * optional clickable action text, through one row per map, to an optional subtitle row with an
 * arrow at getHeaderCount() + items.size(). Item rows show "text1" and "text2" as HTML beside an
 * icon chosen by mode, checked and selectedIndex. Callers change that state through
 * setSelectedIndex, toggleChecked, setTitle and setActionText. Clicks on the action text reach the
 * addClickListener listeners through OptionClickDispatcher.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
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

public final class OptionListAdapter extends BaseAdapter {

    private String title;
    private String subtitle;
    private String actionText;
    /**
     * Flipped by toggleChecked. In DEFAULT_MODE, false marks only the selected row and true marks
     * every editable row.
     */
    private boolean checked;
    private Drawable normalIcon;
    private Drawable activeIcon;
    private Drawable arrowIcon;
    private Context context;
    private List<Map<String, Object>> items;
    /**
     * Compared with the raw position, title row included.
     */
    private int selectedIndex;
    /**
     * DEFAULT_MODE puts the icon left of the text. VALIDATE_MODE puts it on the right and shows it
     * by availability.
     */
    private int mode;

    ArrayList<OnClickListener> listeners;
    /**
     * One dispatcher shared by every action view this adapter creates.
     */
    private OnClickListener clickListener;

    private static final int DEFAULT_MODE = 0;
    private static final int VALIDATE_MODE = 1;

    public OptionListAdapter(Context context, List<Map<String, Object>> items,
            String title, String subtitle, String actionText,
            int selectedIndex, int mode) {
        this.title = null;
        this.subtitle = null;
        this.actionText = null;
        this.checked = false;
        this.selectedIndex = 1;
        this.mode = DEFAULT_MODE;

        listeners = new ArrayList<>();
        clickListener = new OptionClickDispatcher(this);

        this.context = context;
        this.items = items;
        this.title = title;
        this.subtitle = subtitle;
        this.actionText = actionText;
        this.selectedIndex = selectedIndex;
        this.mode = mode;

        normalIcon = DrawableStore.getInstance(this.context).getDrawable(1015, -1, -1);
        activeIcon = DrawableStore.getInstance(this.context).getDrawable(1016, -1, -1);
        arrowIcon = DrawableStore.getInstance(this.context).getDrawable(1002, -1, -1);
    }

    private boolean hasTitle() {
        return title != null && !TextUtils.isEmpty(title);
    }

    private boolean hasSubtitle() {
        return subtitle != null && !TextUtils.isEmpty(subtitle);
    }

    /**
     * Returns null for the subtitle slot just past the last item. Otherwise "text1", a space and
     * "text2" are parsed as HTML: "<b>Card</b>" and "1234" give a bold "Card" followed by " 1234".
     * A missing key becomes the text "null", and the title row, which maps to index -1, must not
     * be passed.
     */
    public final Spanned getItemText(int pos) {
        Spanned spanned = null;
        pos -= getHeaderCount();

        if (pos == items.size()) {
            return spanned;
        }

        Map<String, Object> map = items.get(pos);
        String html = (String) (map.get("text1")) + " "
                + (String) (map.get("text2"));
        spanned = Html.fromHtml(html);

        return spanned;
    }

    public final void addClickListener(OnClickListener listener) {
        listeners.add(listener);
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void toggleChecked() {
        checked = !checked;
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

        // For example, three items with a title and a subtitle give 5 rows, with the subtitle at
        // position 4.
        count = items.size() + getHeaderCount() + (hasSubtitle() ? 1 : 0);

        return count;
    }

    @Override
    public final Object getItem(int position) {
        // Title and subtitle positions return null. With a title, position 1 returns the first
        // map.
        if (items != null && position >= getHeaderCount() && position - getHeaderCount() < items.size()) {
            return items.get(position - getHeaderCount());
        }

        return null;
    }

    @Override
    public final long getItemId(int id) {
        return id;
    }

    /**
     * Reads the "editable" key by the same rule as isItemAvailable: only Boolean.FALSE gives
     * false, and the subtitle slot counts as editable. The title row maps to index -1 and makes
     * items.get throw.
     */
    public final boolean isItemEditable(int position) {
        position -= getHeaderCount();

        if (position == items.size()) {
            return true;
        }

        boolean editable = true;
        Map<String, Object> map = items.get(position);
        Object obj = map.get("editable");

        if (obj != null && Boolean.FALSE == (Boolean) obj) {
            editable = false;
        }

        return editable;
    }

    /**
     * Only Boolean.FALSE in "available" gives false. Missing entries and the subtitle slot count
     * as available.
     */
    private boolean isItemAvailable(int position) {
        position -= getHeaderCount();

        if (position == items.size()) {
            return true;
        }

        boolean available = true;
        Map<String, Object> map = items.get(position);
        Object obj = map.get("available");

        if (obj != null && Boolean.FALSE == (Boolean) obj) {
            available = false;
        }

        return available;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Tested first because the title row would give index -1 below. The subtitle row passes as
        // available and stays enabled.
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
        // Each call builds new views and ignores convertView.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout rl = new RelativeLayout(context);
        int padding = Dimens.padding;
        rl.setPadding(padding, padding, padding, padding);
        linearLayout.addView(rl);

        // A 1-pixel divider appended after title and item rows. The subtitle branch returns before
        // adding it.
        LinearLayout seperator = new LinearLayout(context);
        seperator.setBackgroundColor(0xffcbd0d9);
        LinearLayout.LayoutParams ll =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

        // True only at the subtitle slot, one past the last item.
        boolean above = (position - getHeaderCount() == items.size()) ? true : false;

        if (hasTitle() && position == 0) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(Dimens.textSize);
            titleView.setTextColor(0xff333333);
            RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            pl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            pl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            pl.leftMargin = Dimens.margin;
            rl.addView(titleView, pl);

            if (actionText != null && !TextUtils.isEmpty(actionText)) {
                TextView actionView = new TextView(context);
                actionView.setText(actionText);
                actionView.setTextSize(Dimens.textSize);
                actionView.setTextColor(0xff333333);
                // Clicks go through the shared dispatcher to every registered listener.
                actionView.setOnClickListener(clickListener);
                RelativeLayout.LayoutParams actionViewPl = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                actionViewPl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                actionViewPl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                actionViewPl.rightMargin = Dimens.margin;
                rl.addView(actionView, actionViewPl);
            }
        } else if (hasSubtitle() && above) {
            TextView subtitleView = new TextView(context);
            subtitleView.setText(subtitle);
            subtitleView.setTextSize(Dimens.textSize);
            subtitleView.setTextColor(0xff666666);
            RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            pl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            pl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            rl.addView(subtitleView, pl);

            ImageView arrowView = new ImageView(context);
            arrowView.setBackgroundDrawable(arrowIcon);
            // The arrow is a g_2.a(context, 20) square pinned to the right edge.
            int iconSize = g_2.a(context, 20);
            RelativeLayout.LayoutParams arrowViewPl = new RelativeLayout.LayoutParams(
                    iconSize, iconSize);
            arrowViewPl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            arrowViewPl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            rl.addView(arrowView, arrowViewPl);

            return linearLayout;
        } else {
            ImageView iconView = new ImageView(context);
            // INVISIBLE keeps the icon's space, so the text stays aligned whether or not the icon
            // shows.
            iconView.setVisibility(View.INVISIBLE);
            // The hash code serves as a view id so the text can be placed relative to the icon.
            iconView.setId(iconView.hashCode());
            TextView textView = new TextView(context);
            textView.setSingleLine(true);
            textView.setEllipsize(TruncateAt.END);
            textView.setText(getItemText(position));
            textView.setTextSize(Dimens.textSize);
            textView.setTextColor(0xff666666);

            int iconSize = g_2.a(context, 20);

            if (mode == DEFAULT_MODE) {
                boolean enableCheckbox = checked;
                Drawable background = enableCheckbox ? activeIcon : normalIcon;

                // When unchecked, normalIcon shows only on the row at selectedIndex; with a title
                // and selectedIndex 1, that is the first item. When checked, activeIcon shows on
                // every editable row. A null drawable shows nothing.
                if ((!enableCheckbox && selectedIndex == position && background != null)
                        || (isItemEditable(position) && checked && background != null)) {
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setBackgroundDrawable(background);
                }

                RelativeLayout.LayoutParams iconViewPl =
                        new RelativeLayout.LayoutParams(iconSize, iconSize);
                iconViewPl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                iconViewPl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                rl.addView(iconView, iconViewPl);

                RelativeLayout.LayoutParams textViewPl = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textViewPl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                textViewPl.addRule(RelativeLayout.RIGHT_OF, iconView.hashCode());
                textViewPl.leftMargin = Dimens.padding;
                rl.addView(textView, textViewPl);
            } else if (mode == VALIDATE_MODE) {
                // Icon 1008 marks the selected position and 1007 the rest. Unavailable rows keep
                // the icon hidden but still sized.
                int iconId = (selectedIndex == position) ? 1008 : 1007;
                int iconSizeReal = g_2.a(context, 20);
                Drawable background =
                        DrawableStore.getInstance(context).getDrawable(iconId, iconSize, iconSize);
                boolean available = isItemAvailable(position);

                if (available) {
                    iconView.setVisibility(View.VISIBLE);
                }

                iconView.setBackgroundDrawable(background);
                RelativeLayout.LayoutParams iconViewPl =
                        new RelativeLayout.LayoutParams(iconSizeReal, iconSizeReal);
                iconViewPl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                iconViewPl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                rl.addView(iconView, iconViewPl);

                RelativeLayout.LayoutParams textViewPl = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textViewPl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                textViewPl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                // The text runs from the left edge up to the icon, so long text ellipsizes before
                // it.
                textViewPl.addRule(RelativeLayout.LEFT_OF, iconView.hashCode());
                textViewPl.rightMargin = padding;
                rl.addView(textView, textViewPl);

                // In this mode the divider is indented on the left only.
                ll.leftMargin = padding;
            }

            if (hasSubtitle() && above) {
                return linearLayout;
            }
        }

        linearLayout.addView(seperator, ll);

        return linearLayout;
    }
}
