/*
 * Swallows the Back key by reporting it handled, so Back never cancels the dialog.
 */
package dialog2;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) return true;
		return false;
	}

}
