/*
 * Embeds the top-level recent contacts list, category 1 with its summary rows, as a child fragment
 * tagged "b" in f_container. When initEvents runs again and a child with that tag already exists,
 * for example one restored by the FragmentManager, it is reused and no duplicate is added.
 */
package com.zenvator.nim;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvator.base.BaseFragment;
import com.zenvator.patient.gyt.R;

public class YbSessionListFragment extends BaseFragment {

    private YbRecentContactsFragment contactsFragment;

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {
        FragmentManager fm = getChildFragmentManager();
        // Reusing the tagged child stops a second list from being stacked in the container.
        if (fm.findFragmentByTag("b") instanceof YbRecentContactsFragment) {
            contactsFragment = (YbRecentContactsFragment) fm.findFragmentByTag("b");
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        contactsFragment = new YbRecentContactsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("cType", 1);
        contactsFragment.setArguments(bundle);
        transaction.add(R.id.f_container,contactsFragment, "b");
        // Because the add is on the child back stack, popping that stack removes the list from
        // f_container.
        transaction.addToBackStack("b");
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yb_nim_session_list_fragment;
    }
}
