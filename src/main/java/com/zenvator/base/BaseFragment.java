/*
 * Base fragment that inflates its layout once, keeps that view across view recreation, and watches
 * the activity's content view to report soft-keyboard changes. Every onCreateView registers this
 * as a layout-change listener on android.R.id.content, and onDestroyView removes it. The first
 * call also loads the session, inflates the layout and runs initViews, initEvents and initData in
 * that order. Later calls detach the cached view from its old parent and return it without
 * repeating setup. Toast helpers route to large toasts when the session is in debug mode.
 */
package com.zenvator.base;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.zenvator.library.R;

import app.async.KeyboardListener;

import app.userconfig.UserConfig;

public abstract class BaseFragment extends Fragment implements View.OnLayoutChangeListener {

    /**
     * Kept across onDestroyView so the layout and the state set by the init methods survive;
     * findView returns null before the first onCreateView.
     */
    private View rootView;
    private boolean largeToast;
    private UserConfig session;
    private boolean keyboardShown;
    private ViewGroup rootContent;
    /**
     * Receives onResult only when the keyboard state flips; while null, changes are tracked but
     * not reported.
     */
    private KeyboardListener keyboardListener;

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initEvents();

    @Nullable
    public final <T extends View> T findView(@IdRes int id) {
        if (rootView != null) {
            return rootView.findViewById(id);
        } else {
            return null;
        }
    }

    public UserConfig getSession() {
        return session;
    }

    public void showLargeToast(@StringRes int resId) {
        Toast toast = Toast.makeText(getContext(), resId, Toast.LENGTH_LONG);
        if (toast.getView() != null) { // a text toast has no view from Android 11 on
            ((TextView) toast.getView().findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        toast.show();
    }

    public void showLargeToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_LONG);
            if (toast.getView() != null) { // a text toast has no view from Android 11 on
                ((TextView) toast.getView().findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
            toast.show();
        }
    }

    /**
     * The plain path resolves the string and reuses showToast(String), which shows a short toast.
     */
    public void showToast(@StringRes int resId) {
        if (largeToast) {
            showLargeToast(resId);
        } else {
            showToast(getString(resId));
        }
    }

    public void showToast(String message) {
        if (largeToast) {
            showLargeToast(message);
        } else if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void setTitle(@StringRes int titleId) {
        TextView tvTitle = findView(R.id.tvTitle);
        tvTitle.setText(titleId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootContent = (ViewGroup) container.getRootView().findViewById(android.R.id.content);
        rootContent.addOnLayoutChangeListener(this);

        if (rootView == null) {
            session = UserConfig.getInstance();
            largeToast = session.isDebug();

            rootView = inflater.inflate(getLayoutId(), container, false);

            initViews();

            // Events are wired here before data loads, the reverse of BaseActivity's order.
            initEvents();

            initData();
        }
        // On later calls the cached view can still be attached to the old container; it has to be
        // removed first, because a view that already has a parent cannot be added to the new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootContent.removeOnLayoutChangeListener(this);
    }

    /**
     * Example: a content bottom of 1920 with a visible frame bottom of 1100 counts as shown; when
     * the frame returns to 1920 it becomes hidden, and the listener fires once for each flip.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Rect r = new Rect();
        rootContent.getWindowVisibleDisplayFrame(r);
        // 可见区域底部高于内容底部时视为软键盘已弹出
        boolean shown = r.bottom < rootContent.getBottom();
        if (keyboardShown != shown) {
            keyboardShown = shown;
            if (keyboardListener != null) {
                keyboardListener.onResult(shown);
            }
        }
    }

}
