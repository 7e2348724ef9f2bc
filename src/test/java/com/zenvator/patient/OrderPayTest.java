package com.zenvator.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvator.base.BottomPayActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.order.OrderServiceDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;
import java.util.function.Supplier;

import app.dialog.MessageDialog;
import app.model.PayOption;
import app.msg.ServiceListParser;
import stub.server.Store;

/** Orders and payment (issue 7): my orders, cancel and receipt, checkout, recharge, account. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest extends AppTestSupport {

    private static final String USER = "10001";

    private <T> T store(Supplier<T> read) {
        synchronized (server.store()) {
            return read.get();
        }
    }

    private BigDecimal balance() {
        return store(() -> server.store().balance(USER));
    }

    private JSONObject order(String id) {
        return store(() -> server.store().findOrder(USER, id));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        idle();
        activity.findViewById(id).performClick();
    }

    /**
     * The checkout a leave-message (bizType 5) to doctor 40001 opens, as AddLyMsgActivity starts it,
     * with the option its canStart reply selected.
     */
    private OrderServiceDetailActivity checkout() {
        String options = store(() -> server.store().servicePriceList(USER, 5, "40001", "20002").toJSONString());
        PayOption selected = ServiceListParser.parseServices(options).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderServiceDetailActivity.class)
                .putExtra("serviceObjId", "40001")
                .putExtra("bizType", 5)
                .putExtra("serviceName", "李明医生的留言咨询")
                .putExtra("orderServiceBean", selected)
                .putExtra("sourceId", "20002")
                .putExtra("bizContent", "血压偏高，需要调整用药吗？");
        OrderServiceDetailActivity screen = Robolectric.buildActivity(OrderServiceDetailActivity.class, intent)
                .setup().get();
        ListView options2 = screen.findViewById(R.id.list);
        waitFor(() -> options2.getAdapter().getCount() == 2);
        return screen;
    }

    /** Submits the chosen option on the checkout and returns the cashier it opens. */
    private BottomPayActivity submit(OrderServiceDetailActivity checkout) {
        click(checkout, R.id.btn_pay);
        Intent cashier = waitForStarted(BottomPayActivity.class);
        return Robolectric.buildActivity(BottomPayActivity.class, cashier).setup().get();
    }

    private static String orderOf(BottomPayActivity cashier) {
        return cashier.getIntent().getStringExtra("id");
    }

    @Test
    public void payForAServiceFromTheBalance() {
        startHome();
        BottomPayActivity cashier = submit(checkout());
        String orderId = orderOf(cashier);
        assertEquals(Store.UNPAID, order(orderId).getString("balanceStatus"));
        idle();
        assertEquals("¥20.00", ((TextView) cashier.findViewById(R.id.tvTotalView)).getText().toString());
        assertTrue(cashier.findViewById(R.id.btnPayConfirm).isEnabled());

        click(cashier, R.id.btnPayConfirm);
        waitFor(() -> shadowOf(cashier).getResultIntent() != null);
        assertEquals("1", shadowOf(cashier).getResultIntent().getStringExtra("orderStatus"));
        assertEquals(Store.PAID, order(orderId).getString("balanceStatus"));
        assertEquals(new BigDecimal("140.00"), balance());
    }

    @Test
    public void anOnlineChannelLeavesTheOrderUnpaid() {
        startHome();
        BottomPayActivity cashier = submit(checkout());
        String orderId = orderOf(cashier);

        // choose UnionPay among the ways to pay this order
        click(cashier, R.id.llPayType);
        ListView payTypes = cashier.findViewById(R.id.lvPayTypeInfo);
        waitFor(() -> payTypes.getAdapter() != null && payTypes.getAdapter().getCount() == 5);
        idle();
        payTypes.performItemClick(null, 3, 3);
        assertEquals("银联支付", ((TextView) cashier.findViewById(R.id.tvPayTitle)).getText().toString());

        click(cashier, R.id.btnPayConfirm);
        // the server hands back a trade number; no UnionPay plugin is installed here
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Store.UNPAID, order(orderId).getString("balanceStatus"));
        assertEquals(new BigDecimal("160.00"), balance());
    }

    @Test
    public void aShortBalanceIsRefused() {
        startHome();
        BottomPayActivity cashier = submit(checkout());
        String orderId = orderOf(cashier);
        // the balance is spent elsewhere while the cashier is open
        store(() -> {
            server.store().addToBalance(USER, new BigDecimal("-150.00"), "在线咨询", "在线咨询");
            return null;
        });

        click(cashier, R.id.btnPayConfirm);
        TextView payText = cashier.findViewById(R.id.tvPayText);
        waitFor(() -> cashier.getString(R.string.yb_pay_failure).equals(payText.getText().toString()));
        assertEquals(Store.UNPAID, order(orderId).getString("balanceStatus"));
        assertEquals(new BigDecimal("10.00"), balance());

        // a new order: the balance no longer covers it, so the cashier won't pay from it
        BottomPayActivity second = submit(checkout());
        idle();
        assertEquals("可用余额¥10.00", ((TextView) second.findViewById(R.id.tvDiscount)).getText().toString());
        assertFalse(second.findViewById(R.id.btnPayConfirm).isEnabled());
    }
}
