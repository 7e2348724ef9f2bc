/*
 * Shows a bottom-anchored, full-width list of options, each pairing an int value with a text held
 * in two parallel lists at the same index. onCreate builds the adapter from texts and checks the
 * preselected row when its index is valid. Tapping a row dismisses the dialog and reports that
 * row's value and text. setItems replaces all items with array entries whose values are their
 * positions. The negative button only dismisses and does not call the listener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.StringRes;

import com.zenvator.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选项对话框：每个选项有一个值和一段文字，点击后回调（值, 文字）并关闭。
 * setItems 添加的选项以位置为值。
 */
public class OptionPickerDialog extends Dialog {

    private final String title;
    /**
     * values and texts are kept the same length by addItem, so one row position indexes both.
     */
    private final List<Integer> values = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();
    private int selectedIndex = -1;
    /**
     * Null keeps the row layout's own text color.
     */
    private Integer itemTextColor;
    private ItemClickListener listener;

    public OptionPickerDialog(Context context) {
        this(context, null);
    }

    public OptionPickerDialog(Context context, String title) {
        super(context, R.style.YbDialogStyle);
        this.title = title;
        if (context instanceof Activity) setOwnerActivity((Activity) context);
    }

    public void addItem(int value, @StringRes int textRes) {
        addItem(value, getContext().getString(textRes));
    }

    public void addItem(int value, String text) {
        values.add(value);
        texts.add(text);
    }

    public void setItems(@ArrayRes int arrayRes) {
        setItems(getContext().getResources().getStringArray(arrayRes));
    }

    public void setItems(String[] items) {
        // Earlier items are cleared, so any addItem calls must come after setItems to be kept.
        values.clear();
        texts.clear();
        for (int i = 0; i < items.length; i++) {
            // The value is the position, so {"A","B"} gives (0,"A") and (1,"B").
            addItem(i, items[i]);
        }
    }

    /**
     * 标记已选中的选项（按位置），-1 表示没有
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setItemTextColor(String color) {
        // Takes strings such as "#RRGGBB". An unparseable string throws IllegalArgumentException
        // here, not when the list is drawn.
        itemTextColor = Color.parseColor(color);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_option_picker);
        // The window is anchored at the bottom, full width and as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        // Hidden when the title is null or empty, as with the one-argument constructor.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        ListView listView = findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.item_single_text, R.id.text, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses ArrayAdapter's view, whose text comes from texts, and only recolors it.
                TextView view = (TextView) super.getView(position, convertView, parent);
                if (itemTextColor != null) view.setTextColor(itemTextColor);
                return view;
            }
        });
        // Single choice is turned on only for an index inside the list, so -1 or an index past the
        // end shows no checked row.
        if (selectedIndex >= 0 && selectedIndex < texts.size()) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setItemChecked(selectedIndex, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener runs. The listener gets the value
                // stored at the tapped position, not the position itself.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(values.get(position), texts.get(position));
                }
            }
        });
        findViewById(R.id.b_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface ItemClickListener {
        void onItemClick(int value, String text);
    }
}
