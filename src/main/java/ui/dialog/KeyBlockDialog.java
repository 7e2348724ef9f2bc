/*
 * Dialog that consumes the back key so it never closes on back; other keys get the default
 * handling.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

final class KeyBlockDialog extends Dialog {
	KeyBlockDialog(ActionDialog d, Context context) {
		super(context);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
