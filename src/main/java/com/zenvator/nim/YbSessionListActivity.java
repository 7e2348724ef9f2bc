/*
 * Opens a list of the sessions in one category: startSessionList puts cType into the intent.
 * initData picks a title from it and hosts a YbRecentContactsFragment in l_container. The intent
 * extras are passed as the fragment's arguments, so the fragment reads the same cType.
 */
package com.zenvator.nim;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;

public class YbSessionListActivity extends BaseActivity {

    public static void startSessionList(Context context, int cType) {
        Intent intent = new Intent();
        intent.putExtra("cType", cType);
        intent.setClass(context, YbSessionListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Missing extras default to 1, and any cType other than 3, 5 or 6, including 1, leaves
        // resId as 0.
        int cType = getIntent().getIntExtra("cType", 1);
        int resId;
        switch (cType){
            case 3:
                resId = R.string.msg_hz;
                break;
            case 5:
                resId = R.string.msg_dy;
                break;
            case 6:
                resId = R.string.msg_jz;
                break;
            default: resId = 0;
        }
        showTitle(resId, true);
        Fragment baseFragment = new YbRecentContactsFragment();
        // Passing the extras unchanged gives the fragment the cType key it reads in initEvents.
        baseFragment.setArguments(getIntent().getExtras());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.l_container, baseFragment);
        // commitAllowingStateLoss skips the saved-state check. Any exception is only printed,
        // which leaves the container empty.
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.yb_nim_session_list_activity;
    }
}
