/*
 * Shows a modal message box with an optional title, a content text and one or two buttons, either
 * through the static show helpers or by constructing it directly. The constructors only store the
 * texts, the click listener and the cancelable flag. The views are looked up and filled in
 * onCreate, which runs when the dialog is first shown, so the view fields stay null until then.
 * Both buttons report to the same DialogInterface.OnClickListener, told apart by BUTTON_NEGATIVE
 * or BUTTON_POSITIVE. The cancelable flag decides whether back and outside touches close the
 * dialog, and also whether a button click closes it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenvator.library.R;

public class MessageDialog extends Dialog {
    private String title, content, negativeText, positiveText;
    private DialogInterface.OnClickListener listener;

    private TextView titleView, contentView;
    private View buttonsLayout, divider;
    private Button negativeButton, positiveButton;
    /**
     * When false, a button click leaves the dialog open, so the listener must dismiss the
     * DialogInterface it receives; onCreate also uses this flag to block back-key and
     * outside-touch cancellation.
     */
    private boolean cancelable;

    /**
     * Cancelable by default, through the six-argument constructor.
     */
    public static void showTwoButtons(Context context, String title, String content,
											 String negativeText, String positiveText, DialogInterface.OnClickListener listener) {
        Dialog dialog = new MessageDialog(context, title, content, negativeText, positiveText, listener);
        dialog.show();
    }

    public static void showTwoButtonsCancelable(Context context, String title, String content,
                                                String negativeText, String positiveText,boolean cancelable ,DialogInterface.OnClickListener listener) {
        Dialog dialog = new MessageDialog(context, title, content, negativeText, positiveText,cancelable, listener);
        dialog.show();
    }
    /**
     * 显示一个确定按钮，一个消息提示，没有标题
     * @param content 显示的内容
     */
    public static void showMessage(Context context, String content, String buttonText, DialogInterface.OnClickListener listener) {
        // The empty title hides the title view, and the null negative text leaves only the
        // positive button, drawn with the single-button background.
        Dialog dialog = new MessageDialog(context, "", content, null, buttonText, listener);
        dialog.show();
    }

    /**
     * 显示一个确定按钮，一个消息提示，有标题
     */
    public static void showTitledMessage(Context context, String title, String content, String buttonText, DialogInterface.OnClickListener listener) {
        Dialog dialog = new MessageDialog(context, title, content, null, buttonText, listener);
        dialog.show();
    }

    public MessageDialog(Context context, String title, String content,
                                String negativeText, String positiveText, DialogInterface.OnClickListener listener) {
        // Delegates with cancelable set to true.
        this(context,title,content,negativeText,positiveText,true,listener);
    }

    public MessageDialog(Context context, String title, String content,
                         String negativeText, String positiveText,boolean cancelable, DialogInterface.OnClickListener listener) {
        super(context, R.style.YbDialogStyle);
        this.title = title;
        this.content = content;
        this.negativeText = negativeText;
        this.positiveText = positiveText;
        this.cancelable = cancelable;
        this.listener = listener;

        // Only an Activity context can become the owner; any other context leaves the owner unset.
        if (context instanceof Activity) {
            this.setOwnerActivity((Activity) context);
        }
    }

    private void setButtonListeners() {
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(MessageDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                // The dismissal comes after the callback and happens only for cancelable dialogs.
                if(MessageDialog.this.cancelable)MessageDialog.this.dismiss();
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(MessageDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                if(MessageDialog.this.cancelable)MessageDialog.this.dismiss();
            }
        });
    }

    private void updateViews() {
        // A null or empty title hides the whole title view rather than leaving a blank row.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);

        contentView.setText(content);

        negativeButton.setText(negativeText);
        positiveButton.setText(positiveText);

        // This method only ever switches views to VISIBLE; when a text is null, the button row,
        // the negative button and the divider keep whatever state the layout declares.
        if (positiveText != null) {
            buttonsLayout.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
        }

        // With two buttons the positive one takes the right-hand background; on its own it takes
        // the single-button background.
        if (negativeText != null) {
            negativeButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.yb_dialog_right_button_press);
        } else {
            positiveButton.setBackgroundResource(R.drawable.yb_dialog_single_button_press);
        }
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        buttonsLayout = findViewById(R.id.llayoutButtom);
        negativeButton = findViewById(R.id.b_negative);
        positiveButton = findViewById(R.id.b_positive);
        divider = findViewById(R.id.v_line);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findViews, because findViewById searches this content.
        setContentView(R.layout.dialog_common);
        // Back-key cancellation and outside-touch cancellation both follow the same flag.
        this.setCancelable(this.cancelable);
        this.setCanceledOnTouchOutside(this.cancelable);

        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        // Views must be found before updateViews fills them and before setButtonListeners attaches
        // to the buttons.
        findViews();
        updateViews();

        setButtonListeners();
    }
}
