/*
 * Base activity that builds its screen from a subclass layout, runs setup only for a signed-in
 * user, and offers shared title-bar, toast and first-run guide helpers. onCreate fetches the
 * UserConfig session. When login is not required or a userId is stored, it restores the saved home
 * if the session lost it, then calls initViews, initData and initEvents in that order; otherwise
 * it posts finish. onSaveInstanceState writes the home under the same "home" key that onCreate
 * reads. showGuide keeps the guide controller and current page in fields that onBackPressed reads
 * to step through pages instead of leaving.
 */
package com.zenvator.base;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import app.model2.HomeInfo;

import com.app.hubert.guide.NewbieGuide;

import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.zenvator.autolayout.AutoAppCompatActivity;
import com.zenvator.library.R;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;

import com.app.hubert.guide.model.GuidePage;

import app.userconfig.UserConfig;

import screenscale.ScreenScaleUtils;

public abstract class BaseActivity extends AutoAppCompatActivity {

    /**
     * Bound to the looper of the thread that constructs the activity; used only to defer finish
     * out of onCreate.
     */
    private Handler handler = new Handler();

    /**
     * Set from session.isDebug() in onCreate; when true, every showToast and showLongToast call
     * goes through showLargeToast.
     */
    private boolean largeToast;
    private UserConfig session;
    private Controller guide;
    /**
     * guideIndex is the page last reported by the guide's page listener and guideCount the number
     * of drawables passed to showGuide; onBackPressed compares them to decide whether to advance
     * or close.
     */
    private int guideIndex, guideCount;

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initEvents();

    /**
     * Subclasses return false to let the screen open without a stored userId; with the default
     * true, a signed-out user sees the activity finish right after onCreate.
     */
    protected boolean needLogin() {
        return true;
    }

    public BaseApplication getBaseApp() {
        return (BaseApplication) getApplication();
    }

    public UserConfig getSession() {
        return session;
    }

    /**
     * Builds a guide under the given label with setShowCounts(1) and one page per drawable, each
     * inflating view_guide_simple and setting the drawable as the background of iv_guide. guide is
     * non-null only between onShowed and onRemoved, which is what isGuideShowing reports. Example:
     * showGuide("home", a, b, c) sets guideCount to 3; back on page 0 shows page 1, and back on
     * page 2 removes the guide.
     */
    public void showGuide(String label, @DrawableRes int... guides) {
        guideCount = guides.length;
        Builder builder = NewbieGuide.with(this)
                .setLabel(label)
                .setShowCounts(1)
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int index) {
                        guideIndex = index;
                    }
                })
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {
                        guide = null;
                    }

                    @Override
                    public void onShowed(Controller controller) {
                        guide = controller;
                    }
                });

        // resId is final so each page's inflate listener captures its own drawable rather than the
        // last one.
        for (final int resId : guides) {
            builder.addGuidePage(GuidePage.newInstance()
                    .setLayoutRes(R.layout.view_guide_simple)
                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                        @Override
                        public void onLayoutInflated(View view, Controller controller) {
                            ((ImageView) view.findViewById(R.id.iv_guide)).setBackgroundResource(resId);
                        }
                    }));
        }

        builder.show();
    }

    public boolean isGuideShowing() {
        return guide != null;
    }

    @Override
    public void onBackPressed() {
        if (guide != null) {
            // A later page exists while guideIndex < guideCount - 1; on the last page back removes
            // the guide, onRemoved then clears guide, and the next back press reaches super.
            if (guideIndex < guideCount - 1) {
                guide.showPage(guideIndex + 1);
            } else {
                guide.remove();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getContentViewId() {
        return getLayoutId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        session = UserConfig.getInstance();
        largeToast = session.isDebug();

        // TextUtils.isEmpty treats null and "" alike, so a missing userId counts as signed out;
        // the userId is not checked at all when needLogin() is false.
        if (!needLogin() || !TextUtils.isEmpty(session.getUserValue("userId"))) {
            // The home is copied back only after recreation with a saved state and only when the
            // session's home id is empty, so a session that still holds a home is never
            // overwritten.
            if (savedInstanceState != null && TextUtils.isEmpty(session.getHome().getHomeId())) {
                HomeInfo home = (HomeInfo) savedInstanceState.getSerializable("home");
                if (home != null) {
                    session.setHomeInfo(home.getHomeId(), home.getHomeName(), home.getOrgLogo());
                }
            }
            initViews();
            initData();
            initEvents();
        } else {
            // finish is posted so onCreate completes first; on this path the three init methods
            // never run, so views set up there do not exist.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate and cast to HomeInfo, so getHome() must keep returning that type.
        outState.putSerializable("home", session.getHome());
    }

    /**
     * Gives the title equal start and end margins sized for the wider side. Each side starts at 20
     * design units; a visible tvTitleBack adds 118 on the left, tvLeft adds 84, and tvRight and
     * ivRight add 84 each on the right. The larger side is scaled by ScreenScaleUtils.scaleWidth
     * and used for both margins. Example: back button and ivRight visible give left 138 and right
     * 104, so both margins become scaled 138.
     */
    public void adjustTitleMargin() {
        int leftWidth = 20;
        int rightWidth = 20;
        View tvLeft = findViewById(R.id.tvTitleBack);
        if (tvLeft != null && tvLeft.getVisibility() == View.VISIBLE) {
            leftWidth += 118;
        }
        tvLeft = findViewById(R.id.tvLeft);
        if (tvLeft != null && tvLeft.getVisibility() == View.VISIBLE) {
            leftWidth += 84;
        }
        View tvRight = findViewById(R.id.tvRight);
        if (tvRight != null && tvRight.getVisibility() == View.VISIBLE) {
            rightWidth += 84;
        }
        tvRight = findViewById(R.id.ivRight);
        if (tvRight != null && tvRight.getVisibility() == View.VISIBLE) {
            rightWidth += 84;
        }
        TextView tvTitle = findViewById(R.id.tvTitle);
        if (tvTitle != null) {
            // The cast requires tvTitle to sit directly inside a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
            int margin = ScreenScaleUtils.scaleWidth(this, Math.max(leftWidth, rightWidth));
            params.setMarginStart(margin);
            params.setMarginEnd(margin);
            tvTitle.setLayoutParams(params);
        }
    }

    /**
     * Shows a long toast and enlarges its message to 20sp when the toast still exposes a view;
     * otherwise the text keeps the default size.
     */
    public void showLargeToast(@StringRes int resId) {
        Toast toast = Toast.makeText(this, resId, Toast.LENGTH_LONG);
        if (toast.getView() != null) { // a text toast has no view from Android 11 on
            ((TextView) toast.getView().findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        toast.show();
    }

    /**
     * A null or empty message shows nothing.
     */
    public void showLargeToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            if (toast.getView() != null) { // a text toast has no view from Android 11 on
                ((TextView) toast.getView().findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
            toast.show();
        }
    }

    /**
     * Debug sessions get the large toast; otherwise a plain long toast is shown.
     */
    public void showToast(@StringRes int resId) {
        if (largeToast) {
            showLargeToast(resId);
        } else {
            Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
        }
    }

    public void showToast(String message) {
        if (largeToast) {
            showLargeToast(message);
        } else if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same routing as showToast, but the plain path uses Toast.LENGTH_SHORT while the large path
     * is always long.
     */
    public void showLongToast(@StringRes int resId) {
        if (largeToast) {
            showLargeToast(resId);
        } else {
            Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLongToast(String message) {
        if (largeToast) {
            showLargeToast(message);
        } else if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showTitle(@StringRes int resId, boolean enable) {
        showTitle(getString(resId), enable);
    }

    /**
     * Sets the title text and shows or hides tvTitleBack per enable. The back button's click goes
     * through onBackPressed, so it steps a showing guide like the back key. Margins are then
     * recomputed because the back button's visibility changes the left width.
     */
    public void showTitle(String title, boolean enable) {
        TextView tvTitle = findViewById(R.id.tvTitle);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        View tvTitleBack = findViewById(R.id.tvTitleBack);
        if (tvTitleBack != null) {
            if (enable) {
                tvTitleBack.setVisibility(View.VISIBLE);
            } else {
                tvTitleBack.setVisibility(View.GONE);
            }
            tvTitleBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        adjustTitleMargin();
    }

}
