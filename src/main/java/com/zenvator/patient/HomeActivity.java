package com.zenvator.patient;

import androidx.fragment.app.FragmentTabHost;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;

/**
 * The main screen: a tab per home fragment (consult first, articles at index 3), each added with
 * the extras LauncherActivity hands on as its fragment comes into the build.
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

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
    }
}
