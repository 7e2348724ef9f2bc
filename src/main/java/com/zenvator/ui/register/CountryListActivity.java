/*
 * Lists countries and regions from table t_country_code in the app database yb_02.db, and returns
 * the tapped entry as the "country" extra with RESULT_OK. While loading, the adapter builds a map
 * from each cn_sort value to the first row carrying it. That map places the letter headers and
 * serves SortView jumps. A jump also shows the letter in a separate overlay window, which a
 * Handler hides 700 ms after the last change. Rows sharing a sort value must be adjacent in the
 * query result, because the query has no ORDER BY.
 */
package com.zenvator.ui.register;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.model2.CountryInfo;

import com.zenvator.base.BaseActivity;
import com.zenvator.library.R;
import com.zenvator.widget.SortView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 选择国家和地区
 */
public class CountryListActivity extends BaseActivity {

    private ListView countryList;
    private SortView sortView;

    private CountryAdapter adapter;
    private TextView overlayView;
    private Handler hideHandler;

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_country_list;
    }

    @Override
    protected void initViews() {
        showTitle("选择国家和地区", true);
        countryList = (ListView) findViewById(R.id.country_list);
        sortView = (SortView) findViewById(R.id.sortView);
        // Any message hides the overlay; only message 0 is ever sent.
        hideHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                overlayView.setVisibility(View.GONE);
                return false;
            }
        });
        // The overlay is its own window added through WindowManager. It is not focusable or
        // touchable, so touches pass through to the list and SortView.
        overlayView = (TextView) LayoutInflater.from(this).inflate(R.layout.view_country_overlay, null);
        overlayView.setVisibility(View.GONE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Every addView here needs the matching removeView in onDestroy, or the window outlives
        // the activity.
        windowManager.addView(overlayView, lp);
        adapter = new CountryAdapter(this);
        countryList.setAdapter(adapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        if (overlayView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.removeView(overlayView);
        }
        super.onDestroy();
    }

    @Override
    protected void initEvents() {
        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                CountryInfo country = (CountryInfo) parent.getItemAtPosition(i);
                Intent data = new Intent();
                data.putExtra("country", country);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        sortView.setOnSortChangedListener(new SortView.OnSortChangedListener() {
            @Override
            public void onLetterChanged(String sort) {
                // getSectionPosition returns -1 for a letter with no countries, and such letters
                // are ignored, so there is no jump and no overlay.
                if (sort != null && adapter.getSectionPosition(sort) >= 0) {
                    int position = adapter.getSectionPosition(sort);
                    countryList.setSelection(position);
                    overlayView.setText(sort);
                    overlayView.setVisibility(View.VISIBLE);
                    // Clearing the pending message before re-posting restarts the timer. The
                    // overlay stays up while the user drags across letters and hides 700 ms after
                    // the last one.
                    hideHandler.removeMessages(0);
                    hideHandler.sendEmptyMessageDelayed(0, 700);
                }
            }
        });
    }

    private class CountryAdapter extends ArrayAdapter<CountryInfo> {
        private LayoutInflater inflater;
        /**
         * Maps each cn_sort value to the list position of the first row that carries it.
         */
        private HashMap<String, Integer> positionMap;

        private CountryAdapter(Context context) {
            super(context, R.layout.item_country_list);

            inflater = LayoutInflater.from(context);

            // 打开或创建yb_02.db数据库
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath("yb_02.db"), null);
            List<CountryInfo> countries = new ArrayList<>();
            positionMap = new HashMap<>();
            Cursor cur = db.rawQuery("select * from t_country_code", null);
            // Because tag starts empty, the first row always records its section unless its sort
            // is "". For example, sorts A, A, B give the map {A:0, B:2}. A value that shows up
            // again after a gap is overwritten with the later position.
            String tag = "";
            for (int i = 0; i < cur.getCount(); i++) {
                cur.moveToPosition(i);
                CountryInfo country = new CountryInfo();
                country.setName(cur.getString(cur.getColumnIndex("cn_name")));
                country.setCode(cur.getString(cur.getColumnIndex("country_code")));
                String sort = cur.getString(cur.getColumnIndex("cn_sort"));
                country.setSort(sort);
                countries.add(country);
                if (!tag.equals(sort)) {
                    positionMap.put(sort, i);
                    tag = sort;
                }
            }
            cur.close();
            db.close();
            addAll(countries);
        }

        public int getSectionPosition(String section) {
            // Returns -1 when the section is absent, so callers can test with >= 0.
            return (positionMap.get(section) == null) ? -1 : positionMap.get(section);
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the tag, which avoids repeated findViewById
            // lookups.
            if (contentView == null) {
                contentView = inflater.inflate(R.layout.item_country_list, parent, false);
                holder = new ViewHolder();
                holder.alphaView = (TextView) contentView.findViewById(R.id.alpha);
                holder.nameView = (TextView) contentView.findViewById(R.id.name);
                holder.codeView = (TextView) contentView.findViewById(R.id.code);
                holder.topLineView = contentView.findViewById(R.id.view_item_top_line);
                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();
            }
            CountryInfo country = (CountryInfo) getItem(position);
            holder.nameView.setText(country.getName());
            holder.codeView.setText(country.getCode());
            String sort = country.getSort();
            int sectionPosition = getSectionPosition(sort);
            // Only the first row of each section shows its letter header, and that row hides the
            // top divider. For example, with B→2, row 2 shows "B" with no line, while row 3 hides
            // the header and shows the line.
            if (sectionPosition == position) {
                holder.alphaView.setVisibility(View.VISIBLE);
                holder.alphaView.setText(sort);
                holder.topLineView.setVisibility(View.GONE);
            } else {
                holder.alphaView.setVisibility(View.GONE);
                holder.topLineView.setVisibility(View.VISIBLE);
            }
            return contentView;
        }

        private class ViewHolder {
            TextView alphaView;
            TextView nameView;
            TextView codeView;
            View topLineView;
        }
    }
}
