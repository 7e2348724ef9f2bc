/*
 * Builds the doctor-finding screen as three tabs in a ViewPager: an Icd list, a department grid
 * and a province/city picker, in that order. A tap in any tab opens another screen, passing the
 * chosen name or the chosen areas as extras. The title-bar text and the search bar each open their
 * own screen. TabPagerAdapter2 holds the page titles and fragments in parallel lists. initData
 * reuses fragments that the FragmentManager restored, so their listeners are set again after the
 * activity is recreated.
 */
package com.zenvator.patient.ui.consult;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bean.AreaItem;
import app.model2.Icd;
import app.model2.RoomItem;

import com.zenvator.area.AreaSelectFragment;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.search.SearchIcdDoctorActivity;
import com.zenvator.patient.ui.search.SearchRoomDoctorActivity;
import com.zenvator.widget.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AddDoctorActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView rightText;
    private TabPagerAdapter2 pagerAdapter;
    private View searchLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_doctor;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.consult_doctor, true);
        rightText = findViewById(R.id.tvRight);
        rightText.setText(R.string.dy);
        rightText.setVisibility(View.VISIBLE);
        searchLayout = findViewById(R.id.ll_search_doctor);
        TextView hint = searchLayout.findViewById(R.id.tv_search);
        hint.setHint(R.string.fast_search);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void initEvents() {
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), DYActivity.class));
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), SearchActivity.class));
            }
        });
    }

    @Override
    protected void initData() {
        // The adapter starts empty and gets its three pages from the addFragment calls below; each
        // call notifies the pager of the new count.
        pagerAdapter = new TabPagerAdapter2(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // After recreation the FragmentManager already holds the fragment under the pager's tag,
        // and FragmentPagerAdapter reattaches that instance instead of calling getItem, so the
        // restored one is the fragment that must get the listener.
        Fragment restored1 = findPagerFragment(0);
        AddDoctorIcdFragment fragment1 = restored1 instanceof AddDoctorIcdFragment
                ? (AddDoctorIcdFragment) restored1 : new AddDoctorIcdFragment();
        fragment1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Icd bean = (Icd) parent.getItemAtPosition(position);
                Intent intent = new Intent(AddDoctorActivity.this, SearchIcdDoctorActivity.class);
                intent.putExtra("icdName", bean.getIcdName());
                startActivity(intent);
            }
        });
        // Positions follow call order, so this is page 0, matching findPagerFragment(0) above;
        // reordering the addFragment calls would make each lookup find the wrong type, and the
        // instanceof checks would then create new, unused instances.
        pagerAdapter.addFragment(getString(R.string.yb_icd), fragment1);

        Fragment restored2 = findPagerFragment(1);
        AddDoctorRoomFragment fragment2 = restored2 instanceof AddDoctorRoomFragment
                ? (AddDoctorRoomFragment) restored2 : new AddDoctorRoomFragment();
        fragment2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RoomItem bean = (RoomItem) parent.getItemAtPosition(position);
                Intent intent = new Intent(view.getContext(), SearchRoomDoctorActivity.class);
                intent.putExtra("roomName", bean.getRoomName());
                startActivity(intent);
            }
        });
        pagerAdapter.addFragment(getString(R.string.medical_room), fragment2);

        Fragment restored3 = findPagerFragment(2);
        AreaSelectFragment fragment3 = restored3 instanceof AreaSelectFragment
                ? (AreaSelectFragment) restored3 : new AreaSelectFragment();
        fragment3.setOnAreaSelectedListener(new AreaSelectFragment.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(AreaItem province, AreaItem city) {
                // province and city go in as extras, so AreaItem must be Serializable or
                // Parcelable for putExtra to accept it.
                Intent intent = new Intent(AddDoctorActivity.this, HosAndRoomSelectActivity.class);
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                startActivity(intent);
            }
        });
        pagerAdapter.addFragment(getString(R.string.yb_area), fragment3);
    }

    /**
     * Rebuilds the tag FragmentPagerAdapter gives its fragments: "android:switcher:", the pager's
     * view id, ":", then the item id, which is the position because getItemId is not overridden;
     * e.g. view id 42 and position 1 give "android:switcher:42:1". Returns null when nothing was
     * restored.
     */
    private Fragment findPagerFragment(int position) {
        return getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + viewPager.getId() + ":" + position);
    }

    /**
     * addFragment grows the two lists together, so index i in each always refers to the same page.
     */
    private static class TabPagerAdapter2 extends FragmentPagerAdapter {
        private List<String> titles;
        private List<Fragment> fragments;

        private TabPagerAdapter2(FragmentManager fm) {
            // Only the selected page's fragment reaches RESUMED; the others stop at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            titles = new ArrayList<>();
            fragments = new ArrayList<>();
        }

        public void addFragment(String title, Fragment fragment) {
            titles.add(title);
            fragments.add(fragment);
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting POSITION_NONE makes the ViewPager drop and re-instantiate every page on
            // each notifyDataSetChanged, so pages added after the first layout are picked up;
            // FragmentPagerAdapter then reattaches the same fragments by tag.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
