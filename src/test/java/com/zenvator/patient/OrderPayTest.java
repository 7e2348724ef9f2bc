/*
 * Robolectric tests of checkout, cashier payment, the account pages, recharge and the order-state
 * rules, run against the stub server for USER. Going by the assertions, the seeded balance is
 * 160.00. Each test starts from home, then builds each next activity from the intent the last one
 * started, or hands a result back with receiveResult. Store reads and writes go through
 * store(...). send() calls request classes directly, without the UI, and folds success and failure
 * into one value to assert on.
 */
package com.zenvator.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvator.base.BottomPayActivity;
import com.zenvator.patient.gyt.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.patient.ui.center.MyAccountActivity;
import com.zenvator.patient.ui.center.MyOrgAccountActivity;
import com.zenvator.patient.ui.center.MyServiceCardActivity;
import com.zenvator.patient.ui.center.PaymentHistoryActivity;
import com.zenvator.patient.ui.center.recharge.CMBPayActivity;
import com.zenvator.patient.ui.center.recharge.RechargeActivity;
import com.zenvator.patient.ui.order.OrderServiceDetailActivity;
import com.zenvator.patient.ui.pay.PayActivity;
import com.zenvator.patient.ui.pay.PayListActivity;
import com.zenvator.ui.register.AccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import api.ApiRequest;
import app.dialog.MessageDialog;
import app.model.ServiceOrder;
import app.order.request.ConfirmReceiptRequest;
import app.order.request.CancelOrderRequest;
import app.model.PayChoice;
import app.model.PayOption;
import app.msg.ServiceListParser;
import stub.server.Store;

/** Orders and payment: checkout, recharge and account from the personal centre, and the order-state rules (my orders: OrderListTest). */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest extends AppTestSupport {

    /**
     * Reads one of USER's orders by id from the store.
     */
    private JSONObject order(String id) {
        return store(() -> server.store().findOrder(USER, id));
    }

    /**
     * The checkout a leave-message (bizType 5) to doctor 40001 opens, as AddLyMsgActivity starts it,
     * with the option its canStart reply selected.
     */
    private OrderServiceDetailActivity checkout() {
        // Takes the price list for bizType 5, doctor 40001 and source 20002 straight from the
        // store and parses it as the client would. The first option becomes the choice passed in
        // the intent.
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
        // The option list loads asynchronously. Two options are expected from that price list.
        waitFor(() -> options2.getAdapter().getCount() == 2);
        return screen;
    }

    /** Submits the chosen option on the checkout and returns the cashier it opens. */
    private BottomPayActivity submit(OrderServiceDetailActivity checkout) {
        click(checkout, R.id.btn_pay);
        // The cashier's intent carries the new order id under "id", which orderOf reads.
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
        // Submitting the checkout already creates the order on the server, still unpaid.
        assertEquals(Store.UNPAID, order(orderId).getString("balanceStatus"));
        idle();
        // The chosen option totals 20.00. Confirm is enabled because the 160.00 balance covers it.
        assertEquals("¥20.00", ((TextView) cashier.findViewById(R.id.tvTotalView)).getText().toString());
        assertTrue(cashier.findViewById(R.id.btnPayConfirm).isEnabled());

        click(cashier, R.id.btnPayConfirm);
        waitFor(() -> shadowOf(cashier).getResultIntent() != null);
        // A balance payment reports orderStatus "1" in its result. The balance drops by 20.00,
        // from 160.00 to 140.00.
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
        // The pay-type list is built only after the tap, so the wait first checks that an adapter
        // exists and then that it holds five ways to pay.
        waitFor(() -> payTypes.getAdapter() != null && payTypes.getAdapter().getCount() == 5);
        idle();
        // Position 3 is the fourth way to pay, and the title text confirms which one was picked.
        payTypes.performItemClick(null, 3, 3);
        assertEquals("银联支付", ((TextView) cashier.findViewById(R.id.tvPayTitle)).getText().toString());

        click(cashier, R.id.btnPayConfirm);
        // the server hands back a trade number; no UnionPay plugin is installed here
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The channel ends at a message dialog without completing, so the order stays unpaid and
        // the balance stays at 160.00.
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
            // A −150.00 entry leaves 10.00, less than the 20.00 price, before confirm is pressed.
            server.store().addToBalance(USER, new BigDecimal("-150.00"), "在线咨询", "在线咨询");
            return null;
        });

        click(cashier, R.id.btnPayConfirm);
        TextView payText = cashier.findViewById(R.id.tvPayText);
        // The refusal shows up as the failure text on tvPayText. Both the order and the 10.00
        // balance are left as they were.
        waitFor(() -> cashier.getString(R.string.yb_pay_failure).equals(payText.getText().toString()));
        assertEquals(Store.UNPAID, order(orderId).getString("balanceStatus"));
        assertEquals(new BigDecimal("10.00"), balance());

        // a new order: the balance no longer covers it, so the cashier won't pay from it
        BottomPayActivity second = submit(checkout());
        idle();
        // The new cashier shows the 10.00 available, which is below the 20.00 price, so confirm is
        // disabled.
        assertEquals("可用余额¥10.00", ((TextView) second.findViewById(R.id.tvDiscount)).getText().toString());
        assertFalse(second.findViewById(R.id.btnPayConfirm).isEnabled());
    }

    /** Sends an app request and waits for its outcome: the result, or "failed: message". */
    private static <T> Object send(ApiRequest<T> request) {
        // A one-element array lets the anonymous callback hand its outcome back to this method.
        // waitFor polls until a callback fills it.
        Object[] outcome = new Object[1];
        request.setCallback(new ApiRequest.RequestCallback2<T>() {
            @Override
            public void onSuccess(String code, String message, T result) {
                // A null result is replaced by the message so the wait still ends. Requests such
                // as cancel return their success message this way.
                outcome[0] = result == null ? message : result;
            }

            @Override
            public void onFailure(String code, String message, int status) {
                // The "failed: " prefix keeps a failure apart from a success message when the two
                // are compared as strings.
                outcome[0] = "failed: " + message;
            }
        });
        request.execute(false);
        waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    private MyAccountActivity myAccount(HomeActivity home) {
        MyAccountActivity account = CenterTest.fromCentre(home, R.id.ll_my_account, MyAccountActivity.class);
        TextView money = account.findViewById(R.id.tv_money);
        // The page counts as ready once the balance text is non-empty.
        waitFor(() -> money.getText().length() > 0);
        return account;
    }

    private <A extends Activity> A open(Activity from, int id, Class<A> screen) {
        // Clicks the view on the current screen, then builds the activity of the given class from
        // the intent that click started.
        click(from, id);
        return Robolectric.buildActivity(screen, waitForStarted(screen)).setup().get();
    }

    @Test
    public void accountBalanceStatementCardsAndOrganisationAccounts() {
        HomeActivity home = startHome();
        // 20 more lines than the seed's 4: the statement comes in pages of 20
        store(() -> {
            // Twenty lines of 1.00 each raise the balance to 180.00 and make 24 lines in all. The
            // first page holds 20, and loading more brings the count to 24.
            for (int i = 0; i < 20; i++) {
                server.store().addToBalance(USER, new BigDecimal("1.00"), "充值卡充值", "卡号尾号" + i);
            }
            return null;
        });
        MyAccountActivity account = myAccount(home);
        assertEquals("¥180.00", ((TextView) account.findViewById(R.id.tv_money)).getText().toString());

        PaymentHistoryActivity history = open(account, R.id.tvRight, PaymentHistoryActivity.class);
        ListView lines = history.findViewById(R.id.list);
        waitFor(() -> lines.getAdapter().getCount() == 20);
        // The history header shows the balance without the currency sign.
        assertEquals("180.00", ((TextView) history.findViewById(R.id.iv_pay_amount)).getText().toString());
        ((SmartRefreshLayout) history.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitFor(() -> lines.getAdapter().getCount() == 24);
        // Position 23 is the last line after the second page, the seeded +300.00.
        ServiceOrder oldest = (ServiceOrder) lines.getAdapter().getItem(23);
        assertEquals("+300.00", oldest.getTotalView());

        MyServiceCardActivity cards = open(account, R.id.ll_my_vip, MyServiceCardActivity.class);
        ListView cardList = cards.findViewById(R.id.list);
        waitFor(() -> cardList.getAdapter().getCount() == 1);
        idle();
        assertEquals("李明", ((TextView) cardList.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        MyOrgAccountActivity orgs = open(account, R.id.ll_org_account, MyOrgAccountActivity.class);
        ListView orgList = orgs.findViewById(R.id.list);
        waitFor(() -> orgList.getAdapter().getCount() == 1);
        idle();
        assertEquals("示例社区中心", ((TextView) orgList.getChildAt(0).findViewById(R.id.tv_org_name)).getText().toString());
        // Only checks that the recharge button starts RechargeActivity.
        open(account, R.id.btn_recharge, RechargeActivity.class);
    }

    private RechargeActivity recharge(HomeActivity home) {
        RechargeActivity recharge = CenterTest.fromCentre(home, R.id.ll_recharge, RechargeActivity.class);
        ListView channels = recharge.findViewById(R.id.lv_type);
        // The recharge page is ready once its four channels are listed.
        waitFor(() -> channels.getAdapter().getCount() == 4);
        return recharge;
    }

    private String rechargeByCard(RechargeActivity recharge, String number, String password) {
        ((ViewPager) recharge.findViewById(R.id.viewPager)).setCurrentItem(1);
        ((EditText) recharge.findViewById(R.id.et_card_number)).setText(number);
        ((EditText) recharge.findViewById(R.id.et_card_pwd)).setText(password);
        ShadowToast.reset();
        click(recharge, R.id.btn_next);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || ShadowDialog.getLatestDialog() instanceof MessageDialog);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void rechargeWithACard() {
        RechargeActivity recharge = recharge(startHome());
        // A wrong password is refused with a toast, and the balance stays at 160.00.
        assertEquals("卡号或密码错误", rechargeByCard(recharge, "8800000000000001", "000000"));
        assertEquals(new BigDecimal("160.00"), balance());

        // The right password raises no toast and adds 100.00, taking the balance to 260.00.
        assertEquals(null, rechargeByCard(recharge, "8800000000000001", "246810"));
        assertEquals(new BigDecimal("260.00"), balance());
        // a card is good for one recharge
        ShadowDialog.reset();
        assertEquals("该充值卡已使用", rechargeByCard(recharge, "8800000000000001", "246810"));
    }

    @Test
    public void rechargeAnotherAccountChosenOnTheAccountPage() {
        RechargeActivity recharge = recharge(startHome());
        click(recharge, R.id.ll_account);
        Intent choose = waitForStarted(AccountActivity.class);
        AccountActivity chooser = Robolectric.buildActivity(AccountActivity.class, choose).setup().get();
        ((EditText) chooser.findViewById(R.id.et_user_code)).setText("13900000009");
        click(chooser, R.id.tvRight);
        // The chooser's result is handed to the recharge page, which shows the number with its
        // country code.
        shadowOf(recharge).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("（86）13900000009", ((TextView) recharge.findViewById(R.id.tv_account)).getText().toString());
        // nobody has registered that number
        assertEquals("充值账号未注册", rechargeByCard(recharge, "8800000000000002", "135790"));
        // The refused recharge leaves USER's balance unchanged.
        assertEquals(new BigDecimal("160.00"), balance());
    }

    @Test
    public void aRechargeForAPaymentAsksForTheWholeShortfall() {
        startHome();
        // as the payment list's recharge button opens it: 160.00 in the account, 170.50 to pay
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class)
                .putExtra("patientAccount", 160f)
                .putExtra("needPrice", 170.5f);
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        // 170.50 due less 160.00 held is a 10.50 shortfall. It appears as 11, a whole amount not
        // below it.
        assertEquals("11", ((EditText) recharge.findViewById(R.id.et_amount)).getText().toString());
    }

    @Test
    public void anOnlineRechargeEndsUnpaid() {
        RechargeActivity recharge = recharge(startHome());
        ((EditText) recharge.findViewById(R.id.et_amount)).setText("50");
        ListView channels = recharge.findViewById(R.id.lv_type);
        idle();
        // Row 3 of the four channels is the one that opens CMBPayActivity after btn_next.
        channels.performItemClick(null, 3, 3); // 一网通支付
        click(recharge, R.id.btn_next);
        Intent page = waitForStarted(CMBPayActivity.class);
        // the bank's page is left without paying
        CMBPayActivity bank = Robolectric.buildActivity(CMBPayActivity.class, page).setup().get();
        // Going back leaves the bank page without paying. Its result, handed to the recharge page,
        // raises the cancel toast.
        bank.onBackPressed();
        ShadowToast.reset();
        shadowOf(recharge).receiveResult(page, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        assertEquals(recharge.getString(R.string.yb_recharge_cancle), ShadowToast.getTextOfLatestToast());
        assertEquals(new BigDecimal("160.00"), balance());
        // The recharge record is created, but it stays unpaid and the balance is untouched.
        assertEquals(Store.UNPAID, store(() -> server.store().list("recharges").getJSONObject(0).getString("status")));
    }

    @Test
    public void cancelOnlyUnpaidAndConfirmOnlyShipped() {
        Activity home = startHome();
        CancelOrderRequest cancelPaid = new CancelOrderRequest(home);
        cancelPaid.setOrderId("70001");
        // 70001 is already paid, so cancelling it is refused. Unpaid 70004 is cancelled and
        // returns the success message.
        assertEquals("failed: 订单已支付，不能取消", send(cancelPaid));
        CancelOrderRequest cancelUnpaid = new CancelOrderRequest(home);
        cancelUnpaid.setOrderId("70004");
        assertEquals(home.getString(R.string.cancel_order_success), send(cancelUnpaid));
        assertEquals(Store.CANCELLED, order("70004").getString("balanceStatus"));

        ConfirmReceiptRequest receiptNotShipped = new ConfirmReceiptRequest(home);
        receiptNotShipped.setOrderId("70005");
        // 70005 is paid but not shipped, so confirming receipt is refused and the order stays
        // PAID.
        assertEquals("failed: 订单尚未发货，不能确认收货", send(receiptNotShipped));
        assertEquals(Store.PAID, order("70005").getString("balanceStatus"));
    }

    @Test
    public void chooseHowToPayAService() {
        startHome();
        // as a doctor's paid service opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("serviceObjId", "40001")
                .putExtra("serviceObjName", "李明")
                .putExtra("bizType", 5)
                .putExtra("sourceId", "20002");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // card, balance and the organisation account can all pay: the list lets the user choose
        Intent listIntent = waitForStarted(PayListActivity.class);
        PayListActivity list = Robolectric.buildActivity(PayListActivity.class, listIntent).setup().get();
        ListView choices = list.findViewById(R.id.lv_pay_list);
        // Three choices plus a header row, so list positions are one ahead of choice indexes.
        assertEquals(3 + 1, choices.getAdapter().getCount()); // with the header
        idle();
        // Position 2 is the second choice, which the result reports as payType "2" at 20.00.
        choices.performItemClick(choices.getChildAt(2), 2, 2);
        click(list, R.id.btn_pay);
        PayChoice chosen = (PayChoice) shadowOf(list).getResultIntent().getSerializableExtra("payListTypeBean");
        assertEquals("2", chosen.getPayType());
        assertEquals("20.00", chosen.getPriceOrCount());

        // Once given the list's result, PayActivity passes the same choice on in its own result.
        shadowOf(pay).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(chosen.getPayName(), ((PayChoice) shadowOf(pay).getResultIntent()
                .getSerializableExtra("payListTypeBean")).getPayName());
    }
}
