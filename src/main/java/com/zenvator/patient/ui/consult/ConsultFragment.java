/*
 * Hosts the consult tab. It reads the current home from the session, shows its name as the title,
 * and swaps a child fragment into the main content container: MyConsultFragment for home id "0",
 * and OrgConsultFragment for any other id, with the home passed as its "home" argument. The header
 * buttons open the scanner, the home picker, search or an action menu. When a started activity
 * returns RESULT_OK, needRefresh is set, and the next onResume calls initData again, so the home
 * is reread and the child is rebuilt. For an organisation home the logo loads in the background
 * into orgLogoBitmap, which the add-to-desktop item uses as the shortcut icon.
 */
package com.zenvator.patient.ui.consult;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.model2.HomeInfo;

import com.bumptech.glide.request.transition.Transition;

import com.dtr.zxing.activity.CaptureActivity;
import com.zenvator.base.BaseFragment;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.home.SelectHomeActivity;
import com.zenvator.patient.ui.login.LauncherActivity;
import com.zenvator.patient.ui.org.OrgConsultFragment;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.Logger;
import com.zenvator.utils.ShortcutHelper;
import com.zenvator.widget.ActionPopupMenu;

public class ConsultFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bound in initViews; initEvents and showFragment both depend on these views being bound.
     */
    private View scanButton, menuLayout, searchButton, moreButton;

    /**
     * The child shown in main_content_fragment; replaced on every showFragment call.
     */
    private Fragment currentFragment;
    private HomeInfo homeInfo;
    private TextView titleText;

    /**
     * Set by any RESULT_OK result and cleared once onResume has reloaded.
     */
    private boolean needRefresh;

    /**
     * Removes the old child and adds the new one in the same transaction, so the container never
     * holds two. Requires homeInfo to be non-null.
     */
    private void showFragment() {
        Logger.debug("ConsultFragment", "zw==showFragment===" + homeInfo.toString());
        titleText.setText(homeInfo.getHomeName());
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // On the first call, or after the fragment is recreated, the field is empty. The child the
        // manager already holds in the container is looked up so it gets removed instead of
        // staying under the new one.
        if (currentFragment == null) {
            currentFragment = fm.findFragmentById(R.id.main_content_fragment);
        }
        if (currentFragment != null) {
            transaction.remove(currentFragment);
        }
        // Only id "0" shows the scan button in the header. Any other id shows the more button
        // instead, whose menu also offers scanning.
        if ("0".equals(homeInfo.getHomeId())) {
            scanButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
            currentFragment = new MyConsultFragment();
        } else {
            //下载并转化缩略图片
            BitmapUtils.loadBitmapCallback(getContext(), homeInfo.getOrgLogo(), R.drawable.icon_shortcut_org, new BitmapUtils.ImageLoadCallback() {
                @Override
                public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    orgLogoBitmap = resource;
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // After a failed load, the shortcut action passes null as its bitmap.
                    orgLogoBitmap = null;
                }
            });
            scanButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            currentFragment = new OrgConsultFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("home", homeInfo);
            currentFragment.setArguments(bundle);
        }
        transaction.add(R.id.main_content_fragment, currentFragment);
        transaction.commit();
        // Runs the commit now rather than on a later main-loop pass, so the new child exists when
        // this method returns.
        fm.executePendingTransactions();
    }

    /**
     * 初始化监听
     */
    @Override
    protected void initEvents() {
        scanButton.setOnClickListener(this);
        menuLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Reread from the session on every call, so a home picked in SelectHomeActivity takes
        // effect on refresh.
        homeInfo = getSession().getHome();
        showFragment();
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        menuLayout = findView(R.id.rlayout_menu);
        scanButton = findView(R.id.iv_scan);
        searchButton = findView(R.id.iv_search);
        moreButton = findView(R.id.iv_more);
        titleText = (TextView) findView(R.id.tv_title_name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_consult;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; the only activity this class starts for a result is the home
        // picker, with code 0.
        if (resultCode == Activity.RESULT_OK) {
            needRefresh = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == scanButton) {
            Intent intent = new Intent();
            intent.setClass(getContext(), CaptureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (v == menuLayout) {
            Intent intent = new Intent();
            intent.setClass(getContext(), SelectHomeActivity.class);
            startActivityForResult(intent, 0);
        } else if (v == searchButton) {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            // Search is scoped by the current home's id and name; for home "0" that id is passed
            // unchanged.
            intent.putExtra("orgId", homeInfo.getHomeId());
            intent.putExtra("orgName", homeInfo.getHomeName());
            startActivity(intent);
        } else if (v == moreButton) {
            View menuButton = findView(R.id.iv_more);
            ActionPopupMenu popupMenu = new ActionPopupMenu(getContext(), menuButton);
            popupMenu.addItem(0, getString(R.string.yb_scan));
            popupMenu.addItem(1, getString(R.string.yb_add_to_desktop));
            popupMenu.setOnPopupItemClickListener(new ActionPopupMenu.OnPopupItemClickListener() {
                @Override
                public boolean onItemClick(int position) {
                    switch (position) {
                        case 0:
                            Intent intent = new Intent();
                            intent.setClass(getContext(), CaptureActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            break;
                        case 1:
                            // Removes any shortcut under this home's name, then creates it again
                            // with the bundle below.
                            ShortcutHelper.removeShortcut(getContext(), homeInfo.getHomeName());
                            Logger.debug("orgHome", "zww====================" + " CREATE_SHORTCUT !!!");
                            // Extras handed to createShortcut together with LauncherActivity: type
                            // 1 plus the home's id, logo URL and name.
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            bundle.putString("orgId", homeInfo.getHomeId());//目的地的id
                            bundle.putString("logo", homeInfo.getOrgLogo());//目的地的头像
                            bundle.putString("name", homeInfo.getHomeName());//目的地的名称
                            // orgLogoBitmap comes from the logo load in showFragment and may be
                            // null; icon_shortcut_org is passed alongside it.
                            ShortcutHelper.createShortcut(getContext(), LauncherActivity.class, homeInfo.getHomeName(), R.drawable.icon_shortcut_org, orgLogoBitmap, bundle);
                            showToast(R.string.yb_added);
                            break;
                    }
                    return false;
                }
            });
            popupMenu.show();
        }
    }

    /**
     * Written by the logo callbacks in showFragment and read only by the add-to-desktop action.
     */
    private Bitmap orgLogoBitmap;

    /**
     * 刷新页面
     */
    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult runs before onResume on return, so a successful pick is applied here.
        // Clearing the flag stops later resumes from rebuilding the child again.
        if (needRefresh) {
            initData();
            needRefresh = false;
        }
    }
}
