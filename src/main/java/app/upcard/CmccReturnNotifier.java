/*
 * Under the engine's lock, reads the cmccCard card list and, if the engine has a handler, sends
 * the list to it as message code 2.
 */
package app.upcard;

import android.os.Message;

import app.model3.DisplayItem;

import com.unionpay.mobile.android.utils.k_2;

import java.util.ArrayList;

final class CmccReturnNotifier implements Runnable {
    final CardEngine engine;

    CmccReturnNotifier(CardEngine from) {
        engine = from;
    }

    @Override
    public final void run() {
        // Locking on the engine keeps the card read and the handler check consistent with other
        // code that synchronizes on it.
        synchronized (engine) {
            k_2.d("UPCardEngine", " cmcc_return : 2");

            ArrayList<DisplayItem> allCards = engine.cmccCard.getCards();

            if (null != engine.handler) {
                Message m = engine.handler.obtainMessage(2, allCards);
                engine.handler.sendMessage(m);
            }
        }
    }
}
