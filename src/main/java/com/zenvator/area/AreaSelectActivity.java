/*
 * Lets the user walk down the district tree one level at a time in a single list and returns the
 * chosen chain. selectedAreas is the path so far: a tap appends to it and shows the tapped item's
 * children from DistrictDb. Back pops it and shows the children of the new last item, or the top
 * level ("" as parent) once it is empty. The screen finishes with the chain as soon as the level
 * limit is reached or the tapped item has no children.
 */
package com.zenvator.area;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvator.base.BaseActivity;
import com.zenvator.library.R;
import com.zenvator.utils.DistrictDb;

import java.util.ArrayList;
import java.util.List;

import bean.AreaItem;
import ui.adapter.AreaAdapter;

/**
 * 地区选择：省、市（、区）逐级选择，结果 "area" 为所选各级地区的列表
 */
public class AreaSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private AreaAdapter adapter;
    /** 选到第几级结束：有区时3级，否则2级 */
    private int levelCount;
    private ArrayList<AreaItem> selectedAreas = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initViews() {
        String title = getIntent().getStringExtra("title");
        showTitle(TextUtils.isEmpty(title) ? getString(R.string.yb_address_area_label) : title, true);
        listView = findViewById(R.id.list);
    }

    @Override
    protected void initData() {
        levelCount = getIntent().getBooleanExtra("hasArea", true) ? 3 : 2;
        adapter = new AreaAdapter(this);
        listView.setAdapter(adapter);
        showChildren("");
    }

    @Override
    protected void initEvents() {
        listView.setOnItemClickListener(this);
    }

    private void showChildren(String upid) {
        List<AreaItem> children = DistrictDb.queryChildren(this, upid);
        // Clears the highlight before refilling, so no row of the new level shows as selected.
        adapter.setSelectedPosition(-1);
        adapter.clear();
        adapter.addAll(children);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AreaItem item = adapter.getItem(position);
        selectedAreas.add(item);
        // Ends on whichever comes first, depth or a leaf. Example with "hasArea" false, so
        // levelCount is 2: tapping a province makes the size 1, so its cities show; tapping a city
        // makes it 2, and [province, city] is returned. A province without children is returned
        // alone.
        if (selectedAreas.size() < levelCount && !DistrictDb.queryChildren(this, item.getAreaId()).isEmpty()) {
            showChildren(item.getAreaId());
        } else {
            Intent intent = new Intent();
            intent.putExtra("area", selectedAreas);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only at the top level; otherwise it undoes the last pick. For
        // example, from the districts of [province, city] it drops city and shows the province's
        // cities again.
        if (selectedAreas.isEmpty()) {
            super.onBackPressed();
        } else {
            selectedAreas.remove(selectedAreas.size() - 1);
            showChildren(selectedAreas.isEmpty() ? "" : selectedAreas.get(selectedAreas.size() - 1).getAreaId());
        }
    }
}
