package app.upcard;

import android.os.Handler;

import java.util.ArrayList;

import app.model3.DisplayItem;

/**
 * 银行卡读取引擎：各卡源读到的卡列表经handler通知（2：移动手机卡，4：IC卡）
 */
public final class CardEngine {

    final Handler handler;
    final CardSource cmccCard;
    final CardSource icCard;

    public CardEngine(Handler handler, CardSource cmccCard, CardSource icCard) {
        this.handler = handler;
        this.cmccCard = cmccCard;
        this.icCard = icCard;
    }

    /**
     * 一种卡源
     */
    public interface CardSource {
        ArrayList<DisplayItem> getCards();
    }
}
