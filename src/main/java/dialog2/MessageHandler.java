/*
 * Routes every message on the given looper to the controller's onMessage; overriding
 * dispatchMessage means posted Runnables never run here.
 */
package dialog2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MessageHandler extends Handler {

	final DialogController host;

	MessageHandler(DialogController controller, Looper looper) {
		super(looper);
		host = controller;
	}

	@Override
	public void dispatchMessage(Message msg) {
		host.onMessage();
	}

}
