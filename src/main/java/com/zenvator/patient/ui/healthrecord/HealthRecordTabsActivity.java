/*
 * Hosts a tabbed pager of record lists: an "all" tab of type 5, followed by one tab per title in
 * the yb_record_title array, where each tab's type is its title index. The upload button opens a
 * chooser (request 100), and the chosen type starts the editor with that type as its request code.
 * Any other OK result, including those from a fragment's detail screen, goes to refreshPage, which
 * reloads the tab whose index equals the code and always reloads the "all" tab.
 */
package com.zenvator.patient.ui.healthrecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class HealthRecordTabsActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView rightText;

    private RecordPagerAdapter pagerAdapter;

    private static class RecordPagerAdapter extends FragmentStatePagerAdapter {

        private List<HealthRecordListFragment> fragments = new ArrayList<>();
        private HealthRecordListFragment allFragment;
        private Context context;
        private String[] titles;

        /**
         * Request codes are record types, and type i lives at fragments index i, shown at tab
         * position i+1; with four titles, code 2 reloads fragments.get(2) at tab 3 plus the all
         * tab, while code 5 reloads only the all tab.
         */
        public void refreshPage(int requestCode) {
            if (requestCode >= 0 && requestCode < fragments.size()) {
                fragments.get(requestCode).loadRecords(true, true);
            }
            allFragment.loadRecords(true, true);
        }

        private RecordPagerAdapter(Context context, FragmentManager fm) {
            // Only the visible page's fragment is resumed, so a tab's deferred first load in
            // onResume runs when that tab is selected.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.context = context;
            titles = context.getResources().getStringArray(R.array.yb_record_title);
            fragments.clear();
            // First tab shows all records (type 5), the others one type each
            allFragment = new HealthRecordListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("recordType", 5);
            allFragment.setArguments(bundle);
            for (int i = 0; i < titles.length; i++) {
                HealthRecordListFragment fragment = new HealthRecordListFragment();
                bundle = new Bundle();
                // The loop index becomes the record type, which lets refreshPage map a request
                // code back to this fragment.
                bundle.putSerializable("recordType", i);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // One extra page for the all tab; for example, four titles give five tabs.
            return titles.length + 1;
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? allFragment : fragments.get(position - 1);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? context.getString(R.string.yb_all) : titles[position - 1];
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is reported as changed, so the pager asks getItem again after
            // notifyDataSetChanged.
            return POSITION_NONE;
        }
    }

    @Override
    protected void initData() {
        pagerAdapter = new RecordPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The tab labels come from getPageTitle, with the all tab first.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initEvents() {
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), UploadAllRecordActivity.class);
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                // Reads the type picked in the upload chooser; the editor's OK result then comes
                // back with that type as its request code and reaches refreshPage.
                int type = data.getIntExtra("recorderType", 0);
                Intent intent = new Intent(this, EditHealthRecordActivity.class);
                intent.putExtra("recorderType", type);
                startActivityForResult(intent, type);
            } else {
                pagerAdapter.refreshPage(requestCode);
            }
        }
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_check_medical, true);
        rightText = (TextView) findViewById(R.id.tvRight);
        rightText.setText(R.string.yb_upload_medical_record);
        rightText.setVisibility(View.VISIBLE);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_record_tabs;
    }
}
