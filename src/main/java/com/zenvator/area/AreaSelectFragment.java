/*
 * Two-pane province and city picker over the same DistrictDb tree. initData fills the province
 * list with the top level. A province tap marks that province selected and replaces the city list
 * with its children. A city tap hands the marked province and the tapped city to the listener, if
 * one is set; with no listener the tap does nothing.
 */
package com.zenvator.area;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvator.base.BaseFragment;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.DistrictDb;

import bean.AreaItem;
import ui.adapter.AreaAdapter;

/**
 * 按地区选择：左侧省份，右侧所选省份的城市，选中城市时回调
 */
public class AreaSelectFragment extends BaseFragment {

    public interface OnAreaSelectedListener {
        void onAreaSelected(AreaItem province, AreaItem city);
    }

    private ListView provinceList, cityList;
    private AreaAdapter provinceAdapter, cityAdapter;
    private OnAreaSelectedListener areaSelectedListener;

    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        areaSelectedListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_area_select;
    }

    @Override
    protected void initViews() {
        provinceList = findView(R.id.lv_province);
        cityList = findView(R.id.lv_city);
    }

    @Override
    protected void initEvents() {
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceAdapter.setSelectedPosition(position);
                // Clearing first stops the cities of a previously chosen province from staying in
                // the list.
                cityAdapter.clear();
                cityAdapter.addAll(DistrictDb.queryChildren(getContext(), provinceAdapter.getItem(position).getAreaId()));
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (areaSelectedListener != null) {
                    // The city list is only filled inside the province handler, which also sets
                    // the selected position, so this position points at the province these cities
                    // belong to.
                    areaSelectedListener.onAreaSelected(provinceAdapter.getItem(provinceAdapter.getSelectedPosition()),
                            cityAdapter.getItem(position));
                }
            }
        });
    }

    @Override
    protected void initData() {
        provinceAdapter = new AreaAdapter(getContext());
        provinceList.setAdapter(provinceAdapter);
        cityAdapter = new AreaAdapter(getContext());
        cityList.setAdapter(cityAdapter);
        // An empty parent id yields the top level, which this pane treats as provinces.
        provinceAdapter.addAll(DistrictDb.queryChildren(getContext(), ""));
    }
}
