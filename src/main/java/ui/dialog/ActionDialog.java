/*
 * Builds modal dialogs entirely in code: a translucent loading panel, a one-button alert and a
 * two-button confirm, each sized from UiConstants.screenWidth. Every show call first goes through
 * createDialogLayout, which dismisses any dialog still on screen, creates a fresh KeyBlockDialog
 * and returns the outer RelativeLayout that the caller fills. Button listeners come from
 * setButtonListeners and are read while the buttons are built, so they must be set before the show
 * call. The Context must be an Activity, because it is cast to one for the owner and for the
 * finishing check.
 */
package ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.unionpay.mobile.android.utils.g_2;
import com.unionpay.mobile.android.utils.h_2;
import com.unionpay.mobile.android.widgets.o_2;

import config.TextSizes;
import config.UiConstants;
import resource.DrawableStore;

import java.lang.ref.WeakReference;

public final class ActionDialog {
    /**
     * Title and message text share one size; buttons use their own.
     */
    private static final float titleSize = TextSizes.titleTextSize;
    private static final float messageSize = titleSize;
    private static final float buttonSize = TextSizes.buttonTextSize;
    private Context context = null;
    private TextView firstButton = null;
    /**
     * Held weakly and handed to the buttons at build time.
     */
    private WeakReference<View.OnClickListener> firstListener = null;
    private TextView secondButton = null;
    private WeakReference<View.OnClickListener> secondListener = null;
    /**
     * Strong references to the listeners given to setButtonListeners, which keep the weak
     * references above from being cleared while this ActionDialog is alive.
     */
    private View.OnClickListener firstListenerHolder = null;
    private View.OnClickListener secondListenerHolder = null;
    /**
     * Width of the dialog content in pixels, fixed in the constructor.
     */
    private int dialogWidth = 0;
    private DrawableStore drawableFactory = null;
    /**
     * Current dialog; replaced on each show call and set to null by dismissDialog.
     */
    private Dialog dialog = null;
    private Drawable loadingDrawable = null;
    private WeakReference<DialogInterface.OnDismissListener> dismissListener = null;

    public ActionDialog(Context context) {
        // Delegates to the private constructor, which does all the setup.
        this(context, (byte) 0);
    }

    private ActionDialog(Context context, byte b) {
        this.context = context;
        dismissListener = new WeakReference<DialogInterface.OnDismissListener>(null);

        drawableFactory = DrawableStore.getInstance(context);
        // Leaves four paddings of screen margin: with screenWidth 1080 and padding 30, dialogWidth
        // is 1080 - 120 = 960.
        this.dialogWidth = UiConstants.screenWidth - UiConstants.padding * 4;
        // Loaded once and reused by every showLoading call, asked for at half the dialog width
        // (480 for the 960 example) with -1 as the height argument.
        loadingDrawable = drawableFactory.getDrawable(1028, dialogWidth / 2, -1);
    }

    private RelativeLayout createDialogLayout(Context context) {
        // Closing the previous dialog first keeps it from staying on screen once the field points
        // to the new one.
        dismissDialog();
        // KeyBlockDialog swallows the back key and touches outside are turned off below, so
        // neither closes the dialog.
        dialog = new KeyBlockDialog(this, context);
        if (dismissListener != null && dismissListener.get() != null) {
            dialog.setOnDismissListener(dismissListener.get());
        }
        dialog.setCanceledOnTouchOutside(false);
        // Throws ClassCastException if the Context is not an Activity.
        dialog.setOwnerActivity((Activity) context);
        // Window features must be requested before setContentView, which follows a few lines
        // below.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(this.drawableFactory.getDrawable(4004, -1, -1));
        RelativeLayout outRoot = new RelativeLayout(this.context);
        dialog.getWindow().setBackgroundDrawable(this.drawableFactory.getDrawable(4004, -1, -1));
        // The outer root is dialogWidth wide and as tall as its content.
        LayoutParams lpOutRoot = new LayoutParams(dialogWidth, LayoutParams.WRAP_CONTENT);
        dialog.setContentView(outRoot, lpOutRoot);

        RelativeLayout contentRoot = new RelativeLayout(this.context);
        LayoutParams lpContentRoot = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpContentRoot.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        outRoot.addView(contentRoot, lpContentRoot);

        // Returns the outer root, not contentRoot, so the show methods add their views straight to
        // outRoot.
        return outRoot;
    }

    private boolean isActivityFinishing() {
        return ((Activity) context).isFinishing();
    }

    /**
     * Only buttons built after this call get the listeners; a dialog already on screen keeps the
     * ones it had.
     */
    public final void setButtonListeners(View.OnClickListener listener1, View.OnClickListener listener2) {
        firstListenerHolder = listener1;
        secondListenerHolder = listener2;
        firstListener = new WeakReference<View.OnClickListener>(listener1);
        secondListener = new WeakReference<View.OnClickListener>(listener2);
    }

    /**
     * Shows the loading image, the message and a ProgressBar stacked and centered in one column.
     */
    public final void showLoading(String message) {
        int margin_12 = g_2.a(context, 12);
        int margin_20 = g_2.a(context, 20);

        RelativeLayout dialogRoot = createDialogLayout(context);
        dialogRoot.setBackgroundColor(UiConstants.loadingBackgroundColor);
        if (null != dialog) {
            Window dialog_window = dialog.getWindow();
            WindowManager.LayoutParams dialog_lp = dialog_window.getAttributes();
            // Alpha applies to the whole window, so background, image and text are all drawn at
            // 70% opacity.
            dialog_lp.alpha = 0.7f;
            dialog.getWindow().setAttributes(dialog_lp);
        }

        LinearLayout contentRoot = new LinearLayout(context);
        contentRoot.setOrientation(LinearLayout.VERTICAL);
        contentRoot.setGravity(Gravity.CENTER);
        // sidePadding << 1 is twice the side padding: for dialogWidth 960 and sidePadding 20 the
        // image slot is 920 wide.
        int imageSize = dialogWidth - (UiConstants.sidePadding << 1);
        ImageView load = new ImageView(context);
        load.setImageDrawable(loadingDrawable);
        LinearLayout.LayoutParams lpLoad = new LinearLayout.LayoutParams(imageSize, LayoutParams.WRAP_CONTENT);
        contentRoot.addView(load, lpLoad);
        // contentView
        TextView contentView = new TextView(context);
        contentView.setTextSize(messageSize);
        contentView.setTextColor(Color.WHITE);
        contentView.setText(message);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lpContentView = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpContentView.topMargin = margin_12;
        contentRoot.addView(contentView, lpContentView);

        LinearLayout loadLayout = new LinearLayout(context);
        loadLayout.setOrientation(LinearLayout.HORIZONTAL);
        loadLayout.setGravity(Gravity.CENTER);
        int lheight = UiConstants.progressSize;
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(lheight, lheight);
        lp3.topMargin = margin_12;
        ProgressBar progressBar = new ProgressBar(context);
        contentRoot.addView(progressBar, lp3);

        // contentRoot spans the full width at the top of the outer root, which is itself padded by
        // margin_20 on every side.
        LayoutParams lpOutRoot_ = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lpOutRoot_.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lpOutRoot_.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        dialogRoot.setPadding(margin_20, margin_20, margin_20, margin_20);
        dialogRoot.addView(contentRoot, lpOutRoot_);

        // Shown only when not already visible and the Activity is not finishing, so no new window
        // is opened on an Activity that is going away.
        if (null != dialog && !dialog.isShowing() && !isActivityFinishing()) {
            dialog.show();
        }
    }

    /**
     * Lays out an optional bold title, the message and one full-width button under a separator,
     * all in one vertical column.
     */
    public final void showSingleButtonDialog(String dialogTitle, String message, String buttonText) {
        RelativeLayout dialogRoot = createDialogLayout(context);

        int margin = UiConstants.padding;

        LinearLayout contentRoot = new LinearLayout(context);
        contentRoot.setOrientation(LinearLayout.VERTICAL);
        contentRoot.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams lpContentRoot = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialogRoot.addView(contentRoot, lpContentRoot);

        // titleView
        if (null != dialogTitle && dialogTitle.length() != 0) {
            // The title is built only when non-null and non-empty; otherwise the message sits at
            // the top.
            TextView titleView = new TextView(context);
            titleView.getPaint().setFakeBoldText(true);
            titleView.setTextSize(titleSize);
            titleView.setTextColor(-13421773);
            titleView.setText(dialogTitle);
            titleView.setGravity(Gravity.CENTER);
            // Top padding is doubled: with padding 20 the title gets 40 above and 20 on the other
            // sides.
            titleView.setPadding(margin, margin << 1, margin, margin);
            LinearLayout.LayoutParams lpTitleView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            contentRoot.addView(titleView, lpTitleView);
        }

        // contentView
        TextView contentView = new TextView(context);
        contentView.setTextSize(messageSize);
        contentView.setTextColor(-13421773);
        contentView.setText(message);
        contentView.setPadding(margin, margin, margin, 0);
        contentView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lpContentView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentRoot.addView(contentView, lpContentView);

        // The button area is a FrameLayout so the o_2 view added at the end is layered over it.
        FrameLayout operateRoot = new FrameLayout(context);
        LinearLayout.LayoutParams lpOperateRoot = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Twice the padding separates the message from the button area.
        lpOperateRoot.topMargin = UiConstants.padding << 1;
        contentRoot.addView(operateRoot, lpOperateRoot);

        LinearLayout buttonRoot = new LinearLayout(context);
        buttonRoot.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lpbuttonRoot = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        operateRoot.addView(buttonRoot, lpbuttonRoot);

        LinearLayout lineLayout = new LinearLayout(context);// 线
        lineLayout.setOrientation(LinearLayout.HORIZONTAL);
        lineLayout.setBackgroundColor(-7829368);
        LinearLayout.LayoutParams lpLLineLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonRoot.addView(lineLayout);

        LinearLayout lBtnLayout = new LinearLayout(context);// 按钮
        buttonRoot.addView(lBtnLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        lBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
        lBtnLayout.setGravity(Gravity.CENTER);

        firstButton = new TextView(context);
        firstButton.setPadding(5, 5, 5, 5);
        firstButton.getPaint().setFakeBoldText(true);
        firstButton.setText(buttonText);
        firstButton.setTextSize(buttonSize);
        firstButton.setTextColor(h_2.a(-15364869, -5846275));
        firstButton.setGravity(Gravity.CENTER);
        int buttonHeight = UiConstants.buttonHeight;
        // With no listener set, or one already cleared, the button is shown but does nothing when
        // tapped.
        if (null != firstListener && firstListener.get() != null) {
            firstButton.setOnClickListener(firstListener.get());
        }
        // The single button fills the width at UiConstants.buttonHeight.
        LinearLayout.LayoutParams lpbtn = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight);
        lBtnLayout.addView(firstButton, lpbtn);

        o_2 line = new o_2(context); // 上下线
        // Added last, so it is drawn above buttonRoot, at full width and UiConstants.dividerSize
        // tall.
        FrameLayout.LayoutParams lpline = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiConstants.dividerSize);
        operateRoot.addView(line, lpline);

        if (null != dialog && !dialog.isShowing() && !isActivityFinishing()) {
            dialog.show();
        }
    }

    public final void showDoubleButtonDialog(String dialogTitle, String message, String leftBtn, String rightBtn) {
        // The default style bolds the right, second button.
        showDoubleButtonDialogWithStyle(dialogTitle, message, leftBtn, rightBtn, true);
    }

    /**
     * 展示对话
     *
     * @param isSetBold   为 true 时右边按钮的字体加粗，否则左边按钮的字体加粗
     */
    public final void showDoubleButtonDialogWithStyle(String dialogTitle, String message, String firstBtn, String secondBtn, boolean isSetBold) {
        // Lays out an optional title, the message, a horizontal rule and two equal buttons split
        // by a vertical rule.
        RelativeLayout dialogRoot = createDialogLayout(context);
        int margin = UiConstants.padding;

        LinearLayout contentRoot = new LinearLayout(context);
        contentRoot.setOrientation(LinearLayout.VERTICAL);
        contentRoot.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams lpContentRoot = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialogRoot.addView(contentRoot, lpContentRoot);

        // titleView
        if (null != dialogTitle && dialogTitle.length() != 0) {
            // The title is built only when non-null and non-empty.
            TextView titleView = new TextView(context);
            titleView.getPaint().setFakeBoldText(true);
            titleView.setTextSize(titleSize);
            titleView.setTextColor(-13421773);
            titleView.setText(dialogTitle);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(margin, margin << 1, margin, margin);
            LinearLayout.LayoutParams lpTitleView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            contentRoot.addView(titleView, lpTitleView);
        }

        // contentView
        TextView contentView = new TextView(context);
        contentView.setTextSize(messageSize);
        contentView.setTextColor(-13421773);
        contentView.setText(message);
        contentView.setPadding(margin, margin, margin, 0);
        contentView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lpContentView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentRoot.addView(contentView, lpContentView);

        // The value from g_2.a(context, 1) is the thickness of both the horizontal and the
        // vertical rule.
        int o_line = g_2.a(context, 1);

        LinearLayout lineLayout = new LinearLayout(context);// 线
        lineLayout.setOrientation(LinearLayout.HORIZONTAL);
        lineLayout.setBackgroundColor(-7829368);
        LinearLayout.LayoutParams lpLLineLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, o_line);
        lpLLineLayout.topMargin = UiConstants.padding << 1;
        contentRoot.addView(lineLayout, lpLLineLayout);

        LinearLayout lBtnLayout = new LinearLayout(context);// 按钮
        lBtnLayout.setBackgroundColor(Color.WHITE);
        contentRoot.addView(lBtnLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        lBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
        lBtnLayout.setGravity(Gravity.CENTER);

        // Each button gets half of what is left after the divider: (960 - 2) >> 1 = 479 for
        // dialogWidth 960 and dividerSize 2.
        int halfWidth = (dialogWidth - UiConstants.dividerSize) >> 1;
        firstButton = new TextView(context);
        // Exactly one button is bold: the first when isSetBold is false, the second when it is
        // true.
        if (!isSetBold) {
            firstButton.getPaint().setFakeBoldText(true);
        }
        firstButton.setText(firstBtn);
        firstButton.setTextSize(buttonSize);
        firstButton.setTextColor(h_2.a(-15364869, -5846275));
        firstButton.setGravity(Gravity.CENTER);
        int buttonHeight = UiConstants.buttonHeight;
        if (null != firstListener && firstListener.get() != null) {
            firstButton.setOnClickListener(firstListener.get());
        }
        LinearLayout.LayoutParams lpbtn = new LinearLayout.LayoutParams(halfWidth, buttonHeight);
        // Each button has a 5-pixel left and bottom margin.
        lpbtn.leftMargin = 5;
        lpbtn.bottomMargin = 5;
        lBtnLayout.addView(firstButton, lpbtn);

        LinearLayout line = new LinearLayout(context);// 上下线
        line.setOrientation(LinearLayout.VERTICAL);
        line.setBackgroundColor(-7829368);
        LinearLayout.LayoutParams lpline = new LinearLayout.LayoutParams(o_line, LayoutParams.MATCH_PARENT);
        lBtnLayout.addView(line, lpline);

        secondButton = new TextView(context);
        if (isSetBold) {
            secondButton.getPaint().setFakeBoldText(true);
        }
        secondButton.setText(secondBtn);
        secondButton.setTextSize(buttonSize);
        secondButton.setTextColor(h_2.a(-15364869, -5846275));
        secondButton.setGravity(Gravity.CENTER);
        if (null != secondListener && secondListener.get() != null) {
            secondButton.setOnClickListener(secondListener.get());
        }
        LinearLayout.LayoutParams lpbtn2 = new LinearLayout.LayoutParams(halfWidth, buttonHeight);
        lpbtn2.leftMargin = 5;
        lpbtn2.bottomMargin = 5;
        lBtnLayout.addView(secondButton, lpbtn2);

        if (null != dialog && !dialog.isShowing() && !isActivityFinishing()) {
            dialog.show();
        }
    }

    /**
     * False when no dialog has been created yet or after dismissDialog cleared it.
     */
    public final boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Hides and shows the same dialog again, keeping its content and listeners; does nothing when
     * none exists.
     */
    public final void reshow() {
        if (null != dialog) {
            dialog.hide();
            dialog.show();
        }
    }

    public final void dismissDialog() {
        // The field is cleared only when the dialog was showing; a hidden one stays referenced
        // until the next show call replaces it.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
