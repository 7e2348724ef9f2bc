/*
 * Shows the service terms screen: it sets the activity_service_clause layout and the
 * yb_register_service_clause title, and returns false from needLogin. It loads no data and
 * registers no events.
 */
package com.zenvator.ui.register;

import com.zenvator.base.BaseActivity;
import com.zenvator.library.R;

/**
 * Description: 服务条款
 */
public class ServiceClauseActivity extends BaseActivity {
    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_clause;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_register_service_clause, true);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
    }

}
