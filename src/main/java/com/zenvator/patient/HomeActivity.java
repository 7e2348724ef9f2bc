package com.zenvator.patient;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.center.CenterFragment;
import com.zenvator.patient.ui.consult.ConsultFragment;
import com.zenvator.patient.ui.healthrecord.HealthRecordHomeFragment;
import com.zenvator.patient.ui.msg.home.MsgFragment;
import com.zenvator.ui.article.ArticleHomeFragment;

/**
 * The main screen: a tab per home fragment, in the order consult (0), messages (1), health (2),
 * articles (3, MyConsultFragment switches to it) and me (4); each gets the extras LauncherActivity
 * hands on.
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
        addTab("consult", R.string.yb_home_tab_consult, ConsultFragment.class);
        addTab("msg", R.string.yb_home_tab_msg, MsgFragment.class);
        addTab("health", R.string.yb_home_tab_health, HealthRecordHomeFragment.class);
        addTab("article", R.string.yb_home_tab_article, ArticleHomeFragment.class);
        addTab("center", R.string.yb_home_tab_center, CenterFragment.class);
    }

    /** Adds a tab showing the fragment, with the activity's extras as its arguments. */
    private void addTab(String tag, int titleRes, Class<? extends Fragment> fragment) {
        View indicator = getLayoutInflater().inflate(R.layout.item_home_tab, tabHost.getTabWidget(), false);
        ((TextView) indicator.findViewById(R.id.tv_title)).setText(titleRes);
        Bundle args = getIntent().getExtras();
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator), fragment, args);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
    }
}
