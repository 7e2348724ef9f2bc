package com.zenvator.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.order.OrderDetailActivity;
import com.zenvator.patient.ui.order.OrderExpressDetailActivity;
import com.zenvator.patient.ui.order.OrderListActivity;
import com.zenvator.patient.ui.order.OrderStatusListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.model.ServiceOrder;
import stub.server.Store;

/**
 * Orders (issue 7), jobs 1 and 2: my orders by status, an order's detail, status trail and shipping;
 * cancel an unpaid order. They drive OrderListActivity and OrderDetailActivity, which wait in the
 * exclude list until the screens the detail opens (booking detail, prescription order) compile.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends AppTestSupport {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** My orders as the personal centre opens them, with its status extra (null: all). */
    private OrderListActivity orders(String status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        if (status != null) {
            intent.putExtra("status", status);
        }
        return Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
    }

    private static ListView list(OrderListActivity screen, int count) {
        ListView list = screen.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == count);
        idle();
        return list;
    }

    private Intent detailIntent;

    /** Taps the order at the position and opens the detail it starts. */
    private OrderDetailActivity open(ListView list, int position) {
        list.getChildAt(position).findViewById(R.id.ll_order_item).performClick();
        detailIntent = waitForStarted(OrderDetailActivity.class);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        waitFor(() -> detail.findViewById(R.id.ll_order_bg).getVisibility() == View.GONE);
        idle();
        return detail;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void myOrdersByStatusDetailTrailAndShipping() {
        startHome();
        ListView all = list(orders(null), 5);
        assertEquals("70005", ((ServiceOrder) all.getAdapter().getItem(0)).getOrderId());
        ListView unpaid = list(orders("0"), 1);
        assertEquals("70004", ((ServiceOrder) unpaid.getAdapter().getItem(0)).getOrderId());
        list(orders("99"), 1);

        // the shipped product order
        OrderDetailActivity detail = open(list(orders("1"), 2), 1);
        assertEquals("已支付", text(detail, R.id.tv_order_status));
        assertEquals("示例市第一人民医院", text(detail, R.id.tv_order_pay_name));
        assertEquals("健康产品", text(detail, R.id.tv_order_service_name));
        assertEquals("余额", text(detail, R.id.tv_order_pay_type));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_express_view).getVisibility());

        detail.findViewById(R.id.rl_order_status).performClick();
        assertEquals("70001", waitForStarted(OrderStatusListActivity.class).getStringExtra("orderId"));
        detail.findViewById(R.id.rl_express_other).performClick();
        ServiceOrder shipped = (ServiceOrder) waitForStarted(OrderExpressDetailActivity.class)
                .getSerializableExtra("orderBean");
        assertEquals("SF1000000001", shipped.getExpress().getWaybillNo());
    }

    @Test
    public void cancelAnUnpaidOrder() {
        startHome();
        OrderListActivity unpaid = orders("0");
        OrderDetailActivity detail = open(list(unpaid, 1), 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_order_left_time).getVisibility());
        assertEquals(detail.getString(R.string.cancel_order), text(detail, R.id.tvRight));

        detail.findViewById(R.id.tvRight).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.b_positive).performClick();
        waitFor(() -> detail.getString(R.string.order_cancel).equals(text(detail, R.id.tv_order_status)));
        synchronized (server.store()) {
            assertEquals(Store.CANCELLED, server.store().findOrder("10001", "70004").getString("balanceStatus"));
        }
        // the list it came from drops the order
        shadowOf(unpaid).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(((ListView) unpaid.findViewById(R.id.list)).getAdapter().isEmpty());
    }
}
