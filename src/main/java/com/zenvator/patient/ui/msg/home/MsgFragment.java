/*
 * Shows the message screen as two ViewPager tabs: a session list and HomeMsgFragment. Each tab's
 * dot has its own source. Tab 0 follows RecentSessionManager's total unread count through a
 * registered listener. Tab 1 follows a count queried from DBProvider.HOME_MSG_UNREAD_URI, and that
 * query reruns whenever a ContentObserver on the URI fires. Both registrations happen in
 * initEvents and are undone in onDestroy.
 */
package com.zenvator.patient.ui.msg.home;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvator.base.BaseFragment;
import com.zenvator.nim.YbSessionListFragment;
import com.zenvator.nim.RecentSessionManager;
import com.zenvator.patient.db.DBProvider;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MsgFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MsgPagerAdapter pagerAdapter;

    private RecentSessionManager sessionManager;
    /**
     * Titles are indexed by page, so their order must match the fragments added in
     * MsgPagerAdapter: index 0 is the session list, index 1 is HomeMsgFragment.
     */
    private static final int[] tabTitles = {R.string.fragment_zx, R.string.fragment_tz};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fixed_tablayout_and_vp;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.yb_msg);
        tabLayout = (TabLayout) findView(R.id.tabLayout);
        viewPager = (ViewPager) findView(R.id.viewPager);
    }

    private RecentSessionManager.RecentSessionListener unreadListener = new RecentSessionManager.RecentSessionListener() {//消息监听
        @Override
        public void onUnreadChanged(int unreadCount) {
            // Dot index 0 is the session tab.
            tabLayout.setDotVisible(unreadCount > 0, 0);
        }
    };

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        pagerAdapter = new MsgPagerAdapter(getContext(), getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        sessionManager = RecentSessionManager.getInstance();
        // Sets the dot from the current total right away, so it is correct before the first change
        // arrives.
        tabLayout.setDotVisible(sessionManager.getTotalUnread() > 0, 0);
        sessionManager.registerUnreadListener(unreadListener, true);
        // Passing true also delivers changes for URIs below HOME_MSG_UNREAD_URI.
        getContext().getContentResolver().registerContentObserver(DBProvider.HOME_MSG_UNREAD_URI, true, msgObserver);
        refreshUnreadBadge();
    }

    /**
     * The Handler binds to the looper of the thread that creates this fragment, and onChange runs
     * there before it touches tabLayout.
     */
    private ContentObserver msgObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            refreshUnreadBadge();
        }
    };

    /**
     * Reads the count from column 0 of the first row, and a null or empty cursor leaves it at 0.
     * For example, a value of 3 shows the dot on tab 1 and 0 hides it.
     */
    private void refreshUnreadBadge() {
        Cursor cursor = getContext().getContentResolver().query(DBProvider.HOME_MSG_UNREAD_URI, null, null, null, null);
        int unreadCount = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            unreadCount = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        tabLayout.setDotVisible(unreadCount > 0, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing false removes the listener that initEvents added with true.
        sessionManager.registerUnreadListener(unreadListener, false);
        getContext().getContentResolver().unregisterContentObserver(msgObserver);
    }

    private static class MsgPagerAdapter extends FragmentPagerAdapter {

        private Context context;
        private List<Fragment> fragments = new ArrayList<>();

        private MsgPagerAdapter(Context context, FragmentManager fm) {
            // With this behaviour only the visible page is resumed; the other page stays at most
            // started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.context = context;
            fragments.add(new YbSessionListFragment());
            fragments.add(new HomeMsgFragment());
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
            return context.getString(tabTitles[position]);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the ViewPager treat every page as changed whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }

}
