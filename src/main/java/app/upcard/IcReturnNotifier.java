/*
 * Under the engine's lock, reads the icCard card list and, if the engine has a handler, sends the
 * list to it as message code 4.
 */
package app.upcard;

import android.os.Message;

import app.model3.DisplayItem;

import com.unionpay.mobile.android.utils.k_2;

import java.util.ArrayList;

final class IcReturnNotifier implements Runnable {
    final CardEngine engine;

    IcReturnNotifier(CardEngine from) {
        engine = from;
    }

    @Override
    public final void run() {
        synchronized (engine) {
            k_2.d("UPCardEngine", " ic_return : 4");

            ArrayList<DisplayItem> allCards = engine.icCard.getCards();

            // No message is sent when the handler is null, so the card list is simply dropped.
            if (null != engine.handler) {
                Message m = engine.handler.obtainMessage(4, allCards);
                engine.handler.sendMessage(m);
            }
        }
    }
}
