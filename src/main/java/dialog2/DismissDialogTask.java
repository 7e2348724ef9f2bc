/*
 * Dismisses the controller's dialog if it is showing, first removing the message 1 that
 * ShowDialogTask queues for 15 seconds.
 */
package dialog2;

import logging.ErrorLogger;

class DismissDialogTask implements Runnable {

	final DialogController host;

	DismissDialogTask(DialogController controller) {
		host = controller;
	}

	@Override
	public void run() {
		if (null != host.dialog && host.dialog.isShowing()) {
			try {
				host.handler.removeMessages(1);
				host.dialog.dismiss();
			} catch(Exception error) {
				ErrorLogger.log(error);
			}
		}
	}

}
