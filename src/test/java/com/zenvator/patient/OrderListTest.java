/*
 * Robolectric tests that drive the order screens from the home screen through the personal centre
 * against the stub server. They check the counts per status, the detail fields, the status trail,
 * the shipping traces, receipt confirmation and cancellation. Helpers open a list by its centre
 * entry and wait for the adapter to reach an expected count before reading rows. open() taps a
 * row, keeps the intent it started in a field and builds the detail from that intent. The cancel
 * test reuses that intent to hand the detail's result back to the list it came from.
 */
package com.zenvator.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.order.OrderDetailActivity;
import com.zenvator.patient.ui.order.OrderExpressDetailActivity;
import com.zenvator.patient.ui.order.OrderListActivity;
import com.zenvator.patient.ui.order.OrderStatusListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.ServiceOrder;
import app.model2.ExpressInfo;
import app.model2.OrderStatusItem;
import stub.server.Store;

/**
 * Orders, from the app's start through the personal centre's order entries:
 * my orders by status, an order's detail, status trail and shipping; cancel an unpaid order and
 * confirm receipt of a shipped one.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends AppTestSupport {

    /** My orders as the personal centre's entry opens them (all, or by status). */
    private static OrderListActivity orders(HomeActivity home, int entry) {
        // The entry is a view id on the centre, such as R.id.rl_order_wait for unpaid orders or
        // R.id.ll_order for all of them.
        return CenterTest.fromCentre(home, entry, OrderListActivity.class);
    }

    /** The centre's count of unpaid orders, or null when it hides it. */
    private static String toPay(HomeActivity home) {
        TextView count = CenterTest.centre(home).findViewById(R.id.tv_order_wait_count);
        // A hidden badge maps to null, so a caller can assert that the count is gone once the last
        // unpaid order is cancelled.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
    }

    private static ListView list(OrderListActivity screen, int count) {
        ListView list = screen.findViewById(R.id.list);
        // The list fills asynchronously, so the helper polls the adapter count. It then idles
        // before callers reach rows through getChildAt.
        waitFor(() -> list.getAdapter().getCount() == count);
        idle();
        return list;
    }

    /**
     * Intent of the detail opened last. cancelAnUnpaidOrder passes it to receiveResult so the list
     * can pair the result with its request.
     */
    private Intent detailIntent;

    /** Taps the order at the position and opens the detail it starts. */
    private OrderDetailActivity open(ListView list, int position) {
        list.getChildAt(position).findViewById(R.id.ll_order_item).performClick();
        detailIntent = waitForStarted(OrderDetailActivity.class);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        // The detail counts as loaded once ll_order_bg is GONE. Fields read before that could
        // still be empty.
        waitFor(() -> detail.findViewById(R.id.ll_order_bg).getVisibility() == View.GONE);
        idle();
        return detail;
    }

    @Test
    public void myOrdersByStatusDetailTrailShippingAndReceipt() {
        HomeActivity home = startHome();
        // The seed holds one unpaid order, so the badge reads "1".
        assertEquals("1", toPay(home));
        // All five seeded orders are listed, with 70005 at position 0. The unpaid, complete and
        // cancelled filters then show one order each.
        ListView all = list(orders(home, R.id.ll_order), 5);
        assertEquals("70005", ((ServiceOrder) all.getAdapter().getItem(0)).getOrderId());
        ListView unpaid = list(orders(home, R.id.rl_order_wait), 1);
        assertEquals("70004", ((ServiceOrder) unpaid.getAdapter().getItem(0)).getOrderId());
        list(orders(home, R.id.rl_order_complete), 1);
        list(orders(home, R.id.rl_order_cancel), 1);

        // the shipped product order
        OrderDetailActivity detail = open(list(orders(home, R.id.rl_order_paid), 2), 1);
        // Row 1 of the two paid orders is the shipped product order. Only that order is expected
        // to show the shipping link.
        assertEquals("已支付", text(detail, R.id.tv_order_status));
        assertEquals("示例市第一人民医院", text(detail, R.id.tv_order_pay_name));
        assertEquals("健康产品", text(detail, R.id.tv_order_service_name));
        assertEquals("余额", text(detail, R.id.tv_order_pay_type));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_express_view).getVisibility());

        // The status trail loads three steps, and the step at position 0 is the shipped one.
        detail.findViewById(R.id.rl_order_status).performClick();
        OrderStatusListActivity trail = Robolectric.buildActivity(OrderStatusListActivity.class,
                waitForStarted(OrderStatusListActivity.class)).setup().get();
        ListView steps = trail.findViewById(R.id.list);
        waitFor(() -> steps.getAdapter().getCount() == 3);
        assertEquals("已发货", ((OrderStatusItem) steps.getAdapter().getItem(0)).getStatus());

        // The shipping traces load three entries, with the delivery step at position 0.
        detail.findViewById(R.id.rl_express_other).performClick();
        OrderExpressDetailActivity express = Robolectric.buildActivity(OrderExpressDetailActivity.class,
                waitForStarted(OrderExpressDetailActivity.class)).setup().get();
        ListView traces = express.findViewById(R.id.lv_express);
        waitFor(() -> traces.getAdapter().getCount() == 3);
        assertEquals("北京东城区派送中", ((ExpressInfo) traces.getAdapter().getItem(0)).getAcceptAddress());

        // The toast record is cleared so that the wait below can only be met by a toast from the
        // confirm click.
        ShadowToast.reset();
        idle();
        express.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(express.getString(R.string.express_confirm_receipt_success), ShadowToast.getTextOfLatestToast());
        // The store is read while holding its lock, so the check does not interleave with writes
        // to the same object.
        synchronized (server.store()) {
            // Confirming receipt moves order 70001 of user 10001 to DONE.
            assertEquals(Store.DONE, server.store().findOrder("10001", "70001").getString("balanceStatus"));
        }
    }

    @Test
    public void cancelAnUnpaidOrder() {
        HomeActivity home = startHome();
        OrderListActivity unpaid = orders(home, R.id.rl_order_wait);
        OrderDetailActivity detail = open(list(unpaid, 1), 0);
        // An unpaid order shows its time left, and its right-hand button reads as cancel.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_order_left_time).getVisibility());
        assertEquals(detail.getString(R.string.cancel_order), text(detail, R.id.tvRight));

        detail.findViewById(R.id.tvRight).performClick();
        idle();
        // b_positive confirms the dialog raised by the cancel tap. The test then waits until the
        // status text shows the cancelled wording.
        ShadowDialog.getLatestDialog().findViewById(R.id.b_positive).performClick();
        waitFor(() -> detail.getString(R.string.order_cancel).equals(text(detail, R.id.tv_order_status)));
        synchronized (server.store()) {
            assertEquals(Store.CANCELLED, server.store().findOrder("10001", "70004").getString("balanceStatus"));
        }
        // the list it came from drops the order
        shadowOf(unpaid).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(((ListView) unpaid.findViewById(R.id.list)).getAdapter().isEmpty());
        // and the me tab, shown again, counts no unpaid order
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("consult");
        assertNull(toPay(home));
    }
}
