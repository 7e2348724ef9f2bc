/*
 * Lazily creates the controller's DialogView with its cancelable flag and shows it if not already
 * showing. It then queues message 1 for 15000 ms, which reaches onMessage unless DismissDialogTask
 * removes it.
 */
package dialog2;

import logging.ErrorLogger;

class ShowDialogTask implements Runnable {

	final DialogController host;

	ShowDialogTask(DialogController controller) {
		host = controller;
	}

	@Override
	public void run() {
		if (host.dialog == null) {
			host.dialog = host.new DialogView(host.context);
			host.dialog.setCancelable(host.cancelable);
		}
		try {
			if (!host.dialog.isShowing()) {
				host.dialog.show();
				host.handler.sendEmptyMessageDelayed(1, 15000);
			}
		} catch(Exception error) {
			ErrorLogger.log(error);
		}
	}

}
