package com.zenvator.patient;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;

/**
 * The main screen: a tab per home fragment (consult first, articles at index 3). It keeps the
 * extras LauncherActivity hands on in its intent for the tabs to read.
 */
public class HomeActivity extends BaseActivity {

    private FragmentTabHost tabHost;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initViews() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
    }

    private void addTab(String tag, @StringRes int label, Class<? extends Fragment> fragment) {
        View indicator = LayoutInflater.from(this).inflate(R.layout.item_home_tab, tabHost.getTabWidget(), false);
        ((TextView) indicator.findViewById(R.id.tv_tab)).setText(label);
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator), fragment, getIntent().getExtras());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
    }
}
