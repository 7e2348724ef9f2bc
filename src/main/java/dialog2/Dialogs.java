/*
 * Builds and shows a titled two-button alert that neither a touch outside nor the Back key can
 * dismiss. showDialog hands its labels and listeners to createBuilder, which picks positive and
 * negative slots by API level. It then sets title and message, shows the dialog, and returns it
 * even when show() threw.
 */
package dialog2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import logging.ErrorLogger;

public class Dialogs {

	/**
	 * On API 11 and above the texttext button becomes positive and buttontext negative; below 11
	 * the two swap.
	 */
	private static boolean positiveFirst = Build.VERSION.SDK_INT >= 11;

	private static AlertDialog.Builder createBuilder(Context context, String title, String message, DialogInterface.OnClickListener l, String text, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if(positiveFirst) {
			// A button is added only when its label is non-empty and its listener non-null, so a
			// dialog can end up with one button or none.
			if (!TextUtils.isEmpty(text) && null != listener)
				builder.setPositiveButton(text, listener);
			if (!TextUtils.isEmpty(message) && null != l)
				builder.setNegativeButton(message, l);
		} else {
			if (!TextUtils.isEmpty(message) && null != l)
				builder.setPositiveButton(message, l);
			if (!TextUtils.isEmpty(text) && null != listener)
				builder.setNegativeButton(text, listener);
		}
		return builder;
	}

	public static Dialog showDialog(Context context, String title, String message, final String buttontext, final DialogInterface.OnClickListener buttonlistener, String texttext, final DialogInterface.OnClickListener textlistener) {
		AlertDialog.Builder builder = createBuilder(context, title, buttontext, buttonlistener, texttext, textlistener);
		builder.setTitle(title);
		builder.setMessage(message);
		final Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new BackKeyListener());
		// A failing show() is only logged, and the caller still gets back the unshown dialog.
		try{
			dialog.show();
		}catch(Throwable ex){
			ErrorLogger.log(ex);
		}

		return dialog;
	}
}
