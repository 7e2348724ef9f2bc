/*
 * Shows a dialog listing schedule data from a JSON object, with a cancel and a confirm button that
 * both report to one optional DialogInterface listener and then dismiss the dialog. onCreate sets
 * the layout and then runs findViews, setupAdapter and bindClickListeners in that order, because
 * the later two use the views the first one finds.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import json.JsonObject;
import ui.adapter.CalendarAdapter;

import com.zenvator.patient.gyt.R;

/**
 * 日历选择框
 * */
public class ConsultCalendarDialog extends Dialog {

    /**
     * Schedule data for the adapter; when null, the adapter is attached but never given a
     * schedule.
     */
    private JsonObject consultData;
    /**
     * May be null: both buttons check before calling it, and they dismiss the dialog either way.
     */
    private DialogInterface.OnClickListener clickListener;

    private ListView listView;
    private TextView positiveButton;
    private TextView negativeButton;

    public ConsultCalendarDialog(Context context, JsonObject consultData, DialogInterface.OnClickListener clickListener) {
        super(context, R.style.YbDialogStyle);
        this.consultData = consultData;
        this.clickListener = clickListener;
    }

    /**
     * The cancel button reports BUTTON_NEGATIVE and the confirm button reports BUTTON_POSITIVE,
     * both through the same listener; dismiss runs after the callback, so the listener still sees
     * a showing dialog.
     */
    private void bindClickListeners() {
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    clickListener.onClick(ConsultCalendarDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    clickListener.onClick(ConsultCalendarDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
            }
        });
    }

    private void setupAdapter() {
        CalendarAdapter adapter = new CalendarAdapter(getContext());
        listView.setAdapter(adapter);
        //设置排班数据
        if(null != consultData) {
            adapter.setSchedule(consultData);
        }
    }

    private void findViews() {
        listView = (ListView) findViewById(R.id.lv_main);
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_consult_calendar, listView, false);
        // The header is added as not selectable, and it shifts list positions by one: adapter item
        // 0 appears at list position 1.
        listView.addHeaderView(headerView, null, false);

        negativeButton = (TextView) findViewById(R.id.b_negative);
        positiveButton = (TextView) findViewById(R.id.b_positive);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_doctor_consult_calendar);

        // Both dimensions are set to wrap content on the window's own layout params object.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;

        findViews();
        setupAdapter();
        bindClickListeners();
    }
}
