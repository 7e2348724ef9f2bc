/*
 * Shows a message in a scrollable text view with one confirm button, using the YbDialogStyle
 * theme. The constructor only stores the message and listener. onCreate inflates the layout, sizes
 * the window to wrap its content, fills in the text and wires the button, so the message is fixed
 * at construction.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenvator.patient.gyt.R;

public class HealthInfoDialog extends Dialog {

    private TextView contentView;
    private Button confirmButton;
    private DialogInterface.OnClickListener clickListener;
    private String message;

    public HealthInfoDialog(Context context, String message, DialogInterface.OnClickListener clickListener) {
        super(context, R.style.YbDialogStyle);
        this.message = message;
        this.clickListener = clickListener;
        // Making an Activity the owner lets getOwnerActivity return it; any other context leaves
        // no owner.
        if (context instanceof Activity) setOwnerActivity((Activity) context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_health_info);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        contentView = this.findViewById(R.id.tv_content);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        confirmButton = this.findViewById(R.id.b_positive);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A click reports BUTTON_POSITIVE with this dialog but never dismisses it, so the
                // listener must dismiss it. With a null listener the button does nothing.
                if (clickListener != null) {
                    clickListener.onClick(HealthInfoDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });

        contentView.setText(message);
    }

}
