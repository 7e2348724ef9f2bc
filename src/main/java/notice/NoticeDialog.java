/*
 * Shows a notice with one button: the text given to setContent is placed in the dialog_common
 * layout, the title is hidden and the positive button only dismisses. The text is read once in
 * onCreate, so setContent has to be called before the dialog is first shown; later calls leave the
 * visible text unchanged.
 */
package notice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvator.library.R;

/**
 * 公告对话框：显示一段公告文字和一个确定按钮
 */
public class NoticeDialog extends Dialog {

    private String content;

    public NoticeDialog(Context context) {
        super(context, R.style.YbDialogStyle);
        // The owner activity is recorded only when the context is an Activity; any other context,
        // such as an application context, leaves it unset.
        if (context instanceof Activity) setOwnerActivity((Activity) context);
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        findViewById(R.id.tv_title).setVisibility(View.GONE);
        TextView contentView = findViewById(R.id.tv_content);
        contentView.setText(content);
        // At most twelve lines are visible; the scrolling movement method below lets a longer
        // notice scroll inside those lines.
        contentView.setMaxLines(12);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        findViewById(R.id.llayoutButtom).setVisibility(View.VISIBLE);
        View positiveButton = findViewById(R.id.b_positive);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
