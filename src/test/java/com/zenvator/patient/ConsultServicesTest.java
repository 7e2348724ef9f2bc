/*
 * Checks the guide and help staff lists and a doctor's VIP package purchase, each built directly
 * as the screens that lead to them would start them. Between steps the server's store is changed,
 * for example by taking the only helper offline, so later loads show the other case. Purchases are
 * followed through the order list, the balance, the service cards and the dialogs and toasts the
 * screen raises.
 */
package com.zenvator.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zenvator.nim.YbP2PMessageActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.center.recharge.RechargeActivity;
import com.zenvator.patient.ui.consult.CollectDoctorVipInfoActivity;
import com.zenvator.patient.ui.consult.DYActivity;
import com.zenvator.patient.ui.consult.JZActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.MessageDialog;
import app.model.DoctorInfo;
import stub.server.Store;

/**
 * The guide and help staff lists and a doctor's VIP packages, opened as the consult home and
 * the doctor profile open them (those two wait for the screens they lead to; see ConsultTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultServicesTest extends AppTestSupport {

    /**
     * All three screens here keep their rows in R.id.list, so only the row count varies between
     * calls.
     */
    private static ListView waitForRows(android.app.Activity screen, int rows) {
        return waitForRows(screen, R.id.list, rows);
    }

    @Test
    public void guideAndHelpStaffListsShowWhoIsOnlineOrThePhoneWhenNobodyIs() {
        // The home is started before any screen below is built directly.
        startHome();
        DYActivity guides = Robolectric.buildActivity(DYActivity.class).setup().get();
        // a header row, then the staff
        ListView guideList = waitForRows(guides, 2);
        assertEquals("周丽", doctorName(guideList, 1));
        assertEquals(View.GONE, guides.findViewById(R.id.ll_service_content).getVisibility());
        guideList.getAdapter().getView(1, null, guideList).findViewById(R.id.btn_consult).performClick();
        Intent chat = waitForStarted(YbP2PMessageActivity.class);
        assertEquals("doc40006", chat.getStringExtra("account"));
        // A guide's consult button starts the chat with cType 5.
        assertEquals(5, chat.getIntExtra("cType", 0));

        server.store().find("doctors", "id", "40007").put("online", false);
        JZActivity helpers = Robolectric.buildActivity(JZActivity.class).setup().get();
        ListView helpList = waitForRows(helpers, 2);
        assertEquals("吴敏", doctorName(helpList, 1));
        assertEquals(View.VISIBLE, helpers.findViewById(R.id.ll_service_content).getVisibility());
    }

    /** Taps a package's buy button and confirms; returns the confirmation dialog. */
    private static Dialog buy(ListView packages, int position) {
        // The buy button opens a confirmation, and its positive button places the order. The
        // dialog is returned so the caller can tell it apart from any later one.
        packages.getAdapter().getView(position, null, packages).findViewById(R.id.btn_buy).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.b_positive).performClick();
        return confirm;
    }

    @Test
    public void buyingAVipPackagePaysFromTheBalanceOrLeavesTheOrderUnpaidAndOffersARecharge() {
        startHome();
        DoctorInfo doctor = new DoctorInfo();
        doctor.setId("40001");
        CollectDoctorVipInfoActivity vip = Robolectric.buildActivity(CollectDoctorVipInfoActivity.class,
                new Intent().putExtra("doctor_bean", doctor)).setup().get();
        // the doctor's header row, then the two packages (99 and 899 yuan); the balance holds 160
        ListView packages = waitForRows(vip, 3);
        // The count is taken before buying, so the new order is the element at index orders.
        int orders = server.store().list("orders").size();

        Dialog confirm = buy(packages, 2);
        waitFor(() -> server.store().list("orders").size() == orders + 1);
        JSONObject unpaid = server.store().list("orders").getJSONObject(orders);
        assertEquals("899.00", unpaid.getString("total"));
        // the short balance is refused: the order stays unpaid and a recharge is offered
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog() != confirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.b_positive).performClick();
        waitForStarted(RechargeActivity.class);
        assertEquals(Store.UNPAID, unpaid.getString("balanceStatus"));

        int cards = server.store().serviceCardsOf("10001").size();
        ShadowToast.reset();
        // Position 1 is the 99 package. Paying it from the 160 balance leaves 160 − 99 = 61.00,
        // and one more service card with packType "1" appears.
        buy(packages, 1);
        waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("61.00", Store.money(server.store().balance("10001")));
        assertEquals(cards + 1, server.store().serviceCardsOf("10001").size());
        assertTrue(server.store().serviceCardsOf("10001").stream().anyMatch(c -> "1".equals(c.getString("packType"))));
    }
}
