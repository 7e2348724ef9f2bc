/*
 * Sets up a base activity that swaps standard layout tags for scaling subclasses, draws its own
 * status bar strip and tracks the soft keyboard. In onCreate, subclasses supply the layout through
 * getContentViewId before the status bar view is added, so the layout stays at child 0 of the
 * android.R.id.content container. Later steps rely on that order: applyStatusBarOffset pads child
 * 0 and hides or shows the strip when window flags change on pre-5.0 devices. onLayoutChange
 * compares the visible frame with the container to detect the keyboard. getResources wraps the
 * real resources so text lookups can fall back to the base context's resources.
 */
package com.zenvator.autolayout;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabWidget;
import android.widget.TableRow;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvator.autolayout.widget.AutoFrameLayout;
import com.zenvator.autolayout.widget.AutoGridView;
import com.zenvator.autolayout.widget.AutoLinearLayout;
import com.zenvator.autolayout.widget.AutoListView;
import com.zenvator.autolayout.widget.AutoRadioGroup;
import com.zenvator.autolayout.widget.AutoRelativeLayout;
import com.zenvator.autolayout.widget.AutoScrollView;
import com.zenvator.autolayout.widget.AutoTabWidget;
import com.zenvator.autolayout.widget.AutoTableRow;
import com.zenvator.library.R;
import com.zenvator.utils.StatusBarUtils;
import app.async.KeyboardListener;

/**
 * 自定义布局管理器、自定义状态栏
 */
public abstract class AutoAppCompatActivity extends AppCompatActivity implements View.OnLayoutChangeListener {
	
	/**
	 * The android.R.id.content container: it holds the subclass layout at index 0 and the added
	 * status bar view after it, and its layout changes drive keyboard detection.
	 */
	private ViewGroup contentView;
	private InputMethodManager inputMethodManager;
	private View decorView;
	private Window window;// 窗体
	
	/**
	 * Last reported keyboard state, so the listener is called only when the state flips, not on
	 * every layout pass.
	 */
	private boolean keyboardShown;
	private KeyboardListener keyboardListener;
	
	/**
	 * Created on the first getResources call and reused afterwards; onConfigurationChanged keeps
	 * it in step with the wrapped resources.
	 */
	private Resources wrappedResources;// 资源文档
	
	/**
	 * Simple class names such as "LinearLayout", matched exactly against inflated tag names in
	 * onCreateView.
	 */
	private static final String linearLayoutName = LinearLayout.class.getSimpleName();
	private static final String frameLayoutName = FrameLayout.class.getSimpleName();
	private static final String relativeLayoutName = RelativeLayout.class.getSimpleName();
	
	private static final String tabWidgetName = TabWidget.class.getSimpleName();
	private static final String listViewName = ListView.class.getSimpleName();
	private static final String gridViewName = GridView.class.getSimpleName();
	private static final String tableRowName = TableRow.class.getSimpleName();
	private static final String radioGroupName = RadioGroup.class.getSimpleName();
	private static final String scrollViewName = ScrollView.class.getSimpleName();
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A value of 0 or less skips setContentView, leaving the content container empty until a
		// subclass fills it.
		int contentView = getContentViewId();
		if (contentView > 0) {
			setContentView(contentView);
		}
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		window = getWindow();
		decorView = window.getDecorView();
		// Looked up after setContentView so the container already holds the layout, and the status
		// bar view added later lands behind it at a higher index.
		this.contentView = (ViewGroup) window.findViewById(android.R.id.content);
		this.contentView.addOnLayoutChangeListener(this);
		
		// 窗体设置
		if (!window.isFloating()) {
			// 状态栏设置
			setStatusBarBackground(getStatusBarBackground());
		}
	}
	
	/**
	 * Subclasses override this to change the strip's drawable; onCreate reads it once.
	 */
	protected @DrawableRes int getStatusBarBackground() {
		return R.drawable.yb_statusbar_background;
	}
	
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		// Only exact simple tag names match: a tag written as "LinearLayout" yields
		// AutoLinearLayout, while a fully qualified "android.widget.LinearLayout" or any other tag
		// falls through to the default inflation.
		ViewGroup autoLayout = null;
		if (name.equals(linearLayoutName))
			autoLayout = new AutoLinearLayout(context, attrs);
		else if (name.equals(frameLayoutName))
			autoLayout = new AutoFrameLayout(context, attrs);
		else if (name.equals(relativeLayoutName))
			autoLayout = new AutoRelativeLayout(context, attrs);
		else if (name.equals(tabWidgetName))
			autoLayout = new AutoTabWidget(context, attrs);
		else if (name.equals(listViewName))
			autoLayout = new AutoListView(context, attrs);
		else if (name.equals(gridViewName))
			autoLayout = new AutoGridView(context, attrs);
		else if (name.equals(tableRowName))
			autoLayout = new AutoTableRow(context, attrs);
		else if (name.equals(radioGroupName))
			autoLayout = new AutoRadioGroup(context, attrs);
		else if (name.equals(scrollViewName))
			autoLayout = new AutoScrollView(context, attrs);
		if (autoLayout != null)
			return autoLayout;
		
		// Anything not matched above is left to the normal framework lookup.
		return super.onCreateView(name, context, attrs);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The container outlives no activity, but the listener is removed so no further callbacks
		// reach a destroyed activity.
		this.contentView.removeOnLayoutChangeListener(this);
	}
	
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
							   int oldBottom) {
		// The visible display frame shrinks when the keyboard covers part of the window, e.g.
		// container bottom 1920 and frame bottom 1200 means the keyboard is shown; equal bottoms
		// mean it is hidden.
		Rect frame = new Rect();
		contentView.getWindowVisibleDisplayFrame(frame);
		boolean showKeyboard = frame.bottom < contentView.getBottom();
		if (keyboardShown != showKeyboard) {
			keyboardShown = showKeyboard;
			// The listener gets true or false only on a change, and only if one has been set.
			if (keyboardListener != null) keyboardListener.onResult(showKeyboard);
		}
	}
	
	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Nothing to update until getResources has created the wrapper; the metrics come from the
		// unwrapped resources.
		if (wrappedResources != null) {
			DisplayMetrics defDisMetrics = super.getResources().getDisplayMetrics();
			wrappedResources.updateConfiguration(newConfig, defDisMetrics);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Closes the keyboard when the activity is no longer visible, so it does not stay open
		// over the next screen.
		hideSoftInput();
	}
	
	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		// Only below API 21: entering full screen drops the translucent flag and removes the
		// status bar padding, leaving full screen restores both. The flag checks make each switch
		// happen once per transition.
		if (Build.VERSION.SDK_INT < 21) {
			// 5.0 之前，窗体属性改变后，状态栏还原
			int flags = params.flags;
			boolean hasFullScreen = (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
			boolean hasTrans = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
			if (hasFullScreen) {
				if (hasTrans) {
					// 进入全屏显示改变状态栏
					params.flags = flags & ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
					applyStatusBarOffset(false);
				}
			} else {
				if (!hasTrans) {
					// 退出全屏显示改变状态栏
					params.flags = flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
					applyStatusBarOffset(true);
				}
			}
		}
		// The adjusted flags are passed on, so the window applies the changed translucent state.
		super.onWindowAttributesChanged(params);
	}
	
	public void hideSoftInput() {
		// Without a focused view there is no window token to close the keyboard with, so the call
		// does nothing.
		View focus = getCurrentFocus();
		if (focus != null)
			inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}
	
	public void showSoftInput(final View focus) {
		focus.requestFocus();
		// Posting defers the show request until the view's queue runs it, after the focus request
		// above has been handled.
		focus.post(new Runnable() {
			@Override
			public void run() {
				inputMethodManager.showSoftInput(focus, 0);
			}
		});
	}
	
	/**
	 * Subclasses return true to have getApplicationInfo report target SDK 26 on API 26 devices.
	 */
	public boolean shouldSpoofTargetSdk() {
		// 是否假冒 targetSdk 版本为26
		return false;
	}
	
	public void setStatusBarBackground(@DrawableRes int resId) {
		// From 5.0 the window draws its own bar background, the system bar is made transparent and
		// the layout flags let content extend under it, so the strip view below shows through.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 5.0 以上状态栏设置
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		} else {
			// 5.0 下改变状态栏颜色时透明
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// The strip view is created once with the status bar height and tagged with
		// status_bar_view; later calls only change its background.
		View statusBar = contentView.findViewById(R.id.status_bar_view);
		if (statusBar == null) {
			statusBar = new View(this);
			statusBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(this)));
			statusBar.setId(R.id.status_bar_view);
			contentView.addView(statusBar);
		}
		statusBar.setBackgroundResource(resId);
	}
	
	protected void setLightStatusBar(boolean light) {
		int visibility = decorView.getSystemUiVisibility();
		// Below API 23 the light status bar flag does not exist, so the visibility is left
		// unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (light) {
				visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			} else {
				visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			decorView.setSystemUiVisibility(visibility);
		}
	}
	
	private void applyStatusBarOffset(boolean add) {
		// May run from onWindowAttributesChanged before onCreate has set the container, hence the
		// null check.
		if (contentView == null) return;
		View statusBar = contentView.findViewById(R.id.status_bar_view);
		if (statusBar != null) statusBar.setVisibility(add ? View.VISIBLE : View.GONE);// 是否开启状态栏颜色
		// Child 0 is the subclass layout only if getContentViewId returned a positive id;
		// otherwise it can be the strip view itself.
		View rootView = contentView.getChildAt(0); // 第一个位置 放置主要的Activity布局文件
		if (rootView != null) {
			// add raises the top padding by the bar height and removing lowers it, e.g. top 0 with
			// a 24px bar becomes 24, then back to 0.
			rootView.setPaddingRelative(rootView.getPaddingStart(),
					rootView.getPaddingTop() - (add ? -1 : 1)
							* StatusBarUtils.getStatusBarHeight(AutoAppCompatActivity.this),
					rootView.getPaddingEnd(), rootView.getPaddingBottom());
		}
	}
	
	@Override public ApplicationInfo getApplicationInfo() {
		ApplicationInfo info = super.getApplicationInfo();
		// Applies only on an API 26 device with a target above 26, e.g. target 28 is reported as
		// 26 through a copy, leaving the real info unchanged.
		if (shouldSpoofTargetSdk() && Build.VERSION.SDK_INT == Build.VERSION_CODES.O
				&& info.targetSdkVersion > Build.VERSION_CODES.O) {
			ApplicationInfo spoofInfo = new ApplicationInfo(info);
			spoofInfo.targetSdkVersion = Build.VERSION_CODES.O;
			return spoofInfo;
		}
		return info;
	}
	
	@Override public Resources getResources() {
		// Built lazily because getResources may be called before onCreate; the fallback is the
		// base context's own resources.
		if (wrappedResources == null) {
			// 使用activity的 getBaseContext
			wrappedResources = new FallbackResources(super.getResources(), getBaseContext().getResources());
		}
		return wrappedResources;
	}
	
	@Override public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Runs after the launch call, so the keyboard closes as the new screen opens.
		hideSoftInput();
	}
	
	@Override public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		hideSoftInput();
	}
	
	/**
	 * @return 布局文件
	 */
	protected abstract int getContentViewId();
	
	/**
	 * Shares assets, metrics and configuration with the app resources and overrides only getText.
	 */
	private class FallbackResources extends Resources {

		private Resources fallback;

		/**
		 * When an id is missing from these resources, the same id is looked up in the fallback; if
		 * that fails too, its NotFoundException propagates.
		 */
		@Override public @NonNull CharSequence getText(int id) throws NotFoundException {
			try {
				return super.getText(id);
			} catch (NotFoundException e) {
				return fallback.getText(id);
			}
		}

		private FallbackResources(Resources appResource, Resources baseResource) {
			super(appResource.getAssets(), appResource.getDisplayMetrics(), appResource.getConfiguration());
			this.fallback = baseResource;
		}
	}
}
