/*
 * Drives the app's prescription screens end to end against the stub server, whose store each test
 * seeds or changes while holding the store's lock. Private helpers open screens the way the app
 * does: from the health tab, from a detail intent, or through a web link. Each helper returns the
 * live activity so a test can click, wait for the server's reply and hand a finished screen's
 * result back to the screen that started it. The tests check the prices the buy page shows as
 * options change, the order the server then holds, and renewal requests with their review states.
 */
package com.zenvator.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.alibaba.fastjson.JSONObject;
import com.zenvator.cameracrop.camera.CameraCropActivity;
import com.zenvator.custom.MultipleEditActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.address.AddressListActivity;
import com.zenvator.patient.ui.healthrecord.ConsultAdviceDetailActivity;
import com.zenvator.patient.ui.order.OrderDetailActivity;
import com.zenvator.patient.ui.order.OrderListActivity;
import com.zenvator.patient.ui.presc.PrescCopyInfoActivity;
import com.zenvator.patient.ui.presc.PrescCopyListActivity;
import com.zenvator.patient.ui.presc.PrescCopyOnlineActivity;
import com.zenvator.patient.ui.presc.PrescCopyPhotoActivity;
import com.zenvator.patient.ui.presc.PrescInfoActivity;
import com.zenvator.patient.ui.presc.PrescOrderAddActivity;
import com.zenvator.patient.ui.presc.PrescOrderInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.PrescriptionCopy;
import app.model.PrescriptionOrder;
import app.model.ServiceOrder;
import stub.server.Store;

/**
 * View a prescription and buy it (picked up or delivered to a chosen address, priced by the
 * server, the order then in my orders); ask for a renewal from a past prescription and from a photo.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescTest extends AppTestSupport {

    /** Picks an option of the option dialog shown last. */
    private static void chooseOption(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickRow((ListView) dialog.findViewById(R.id.list), position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds an address for user 10001 to the store's address list, with isDefault as given. The
     * first test seeds 2 for 60001, the address the buy page starts with, and 0 for the other.
     * Holding the store's lock keeps the add from interleaving with the server thread reading the
     * same list.
     */
    private void addAddress(String id, String province, String city, String area, String street, int isDefault) {
        JSONObject address = new JSONObject(true);
        address.put("addressId", id);
        address.put("userId", "10001");
        address.put("userName", "张三");
        address.put("phoneNo", "13800000001");
        address.put("provinceId", province);
        address.put("cityId", city);
        address.put("areaId", area);
        address.put("address", street);
        address.put("isDefault", isDefault);
        synchronized (server.store()) {
            server.store().list("addresses").add(address);
        }
    }

    /** The buy page of a prescription, opened from its detail once the server says it can be bought. */
    private PrescOrderAddActivity buy(PrescInfoActivity info, Intent[] started) {
        // The purchase button is clicked only once it is visible and carries the buy label, which
        // it does only after the detail has loaded.
        TextView buy = info.findViewById(R.id.btn_purchase);
        waitFor(() -> buy.getVisibility() == View.VISIBLE && "立即购买".equals(buy.getText().toString()));
        buy.performClick();
        // The intent the detail starts is kept in started, so callers can later hand the buy
        // page's result back to the detail.
        PrescOrderAddActivity add = open(PrescOrderAddActivity.class, started);
        // The buy page counts as ready once its manual-buy section shows.
        waitFor(() -> add.findViewById(R.id.llBuyManual).getVisibility() == View.VISIBLE);
        return add;
    }

    private static void waitForTotal(PrescOrderAddActivity add, String total) {
        // Totals carry a trailing currency unit, so "49.00" is compared as "49.00元".
        waitFor(() -> (total + "元").equals(text(add, R.id.tvTotlePrice)));
    }

    @Test
    public void viewAPrescriptionAndBuyItDeliveredToAChosenAddress() {
        // 60001 is the default address and lies in province 110000, the organisation's province.
        // 60002 lies in province 310000, whose dearer delivery later raises the total.
        addAddress("60001", "110000", "110100", "110101", "示例路2号", 2);
        addAddress("60002", "310000", "310100", "310104", "示例路8号", 0);
        HomeActivity home = startHome();
        FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag("health");
        // The tab switch only takes effect once the pending fragment transactions run, so the
        // advice list exists before it is looked up.
        home.getSupportFragmentManager().executePendingTransactions();
        ListView advices = home.findViewById(R.id.ll_advisory).findViewById(R.id.list);
        waitFor(() -> advices.getAdapter().getCount() == 2);
        clickRow(advices, 0);
        Intent[] started = new Intent[1];
        ConsultAdviceDetailActivity advice = open(ConsultAdviceDetailActivity.class, started);
        ListView prescs = advice.findViewById(R.id.lv_presc);
        waitFor(() -> prescs.getAdapter().getCount() == 1);
        clickRow(prescs, 0);

        // the prescription, then its buy page: delivery to the default address in the organisation's province
        Intent[] infoStarted = new Intent[1];
        PrescInfoActivity info = open(PrescInfoActivity.class, infoStarted);
        waitFor(() -> "饭后服用，服药期间每日早晚测量血压。".equals(text(info, R.id.tvDoctorAdvice)));
        assertEquals(1, ((ListView) info.findViewById(R.id.lvMedicineList)).getAdapter().getCount());
        Intent[] addStarted = new Intent[1];
        PrescOrderAddActivity add = buy(info, addStarted);
        // 49.00 is 39.00 for the prescription plus 10.00 delivery to province 110000, as the fee
        // shown below confirms.
        waitForTotal(add, "49.00");
        assertEquals("快递配送", text(add, R.id.tvBySelf));
        assertEquals("北京市东城区示例路2号", text(add, R.id.tvAddress));
        assertEquals("10.00元", text(add, R.id.tvExpressPrice));

        // picked up: no delivery fee; delivered again: the fee comes back
        add.findViewById(R.id.llBySelf).performClick();
        // Option 0 of the delivery dialog is pickup and option 1 is delivery. The totals show
        // this: 39.00 without the fee and 49.00 with it.
        chooseOption(0);
        waitForTotal(add, "39.00");
        assertEquals(View.GONE, add.findViewById(R.id.llExpressAddress).getVisibility());
        add.findViewById(R.id.llBySelf).performClick();
        chooseOption(1);
        waitForTotal(add, "49.00");

        // another address, out of the province, from the address list
        add.findViewById(R.id.llAddress).performClick();
        Intent[] listStarted = new Intent[1];
        AddressListActivity addresses = open(AddressListActivity.class, listStarted);
        // The assert pins the bizType extra the buy page starts the address list with.
        assertEquals(27, listStarted[0].getIntExtra("bizType", 0));
        ListView list = addresses.findViewById(R.id.lvAddress);
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);
        // Rows are offset by the list's header views, so the second address sits at header count +
        // 1.
        clickRow(list, list.getHeaderViewsCount() + 1);
        waitFor(addresses::isFinishing);
        // The chosen address reaches the buy page only once the finished list's result is handed
        // to it.
        handBack(add, listStarted[0], addresses);
        // 59.00 is 39.00 plus 20.00 delivery to province 310000.
        waitForTotal(add, "59.00");
        assertTrue(text(add, R.id.tvAddress).endsWith("示例路8号"));

        // the order: unpaid, to pay from its detail
        add.findViewById(R.id.tvOrderAdd).performClick();
        waitFor(add::isFinishing);
        // The detail started the buy page, so it receives the result. It then starts the order
        // detail and relabels its button to pay.
        handBack(info, addStarted[0], add);
        Intent detailStarted = waitForStarted(OrderDetailActivity.class);
        String orderId = detailStarted.getStringExtra("orderId");
        JSONObject order;
        synchronized (server.store()) {
            // The order is looked up by the id the order detail was started with, holding the
            // store's lock.
            order = server.store().findOrder("10001", orderId);
        }
        assertEquals(Store.UNPAID, order.getString("balanceStatus"));
        assertEquals("59.00", order.getString("total"));
        assertEquals("66001", order.getString("fileId"));
        assertEquals("去支付", text(info, R.id.btn_purchase));

        // the order's prescription and its costs
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailStarted).setup().get();
        // The order detail is treated as loaded once ll_order_bg is gone.
        waitFor(() -> detail.findViewById(R.id.ll_order_bg).getVisibility() == View.GONE);
        detail.findViewById(R.id.ll_order_service).performClick();
        PrescOrderInfoActivity orderInfo = open(PrescOrderInfoActivity.class, new Intent[1]);
        waitFor(() -> "59.00元".equals(text(orderInfo, R.id.tvTotlePrice)));
        // The 2.00 package fee is part of the 59.00 total.
        assertEquals("2.00元", text(orderInfo, R.id.tvPackagePrice));

        // my orders lead with it
        tabs.setCurrentTabByTag("center");
        home.getSupportFragmentManager().executePendingTransactions();
        home.findViewById(R.id.ll_order).performClick();
        OrderListActivity orders = open(OrderListActivity.class, new Intent[1]);
        ListView ordered = orders.findViewById(R.id.list);
        // The list holds six orders, with the order just placed first.
        waitFor(() -> ordered.getAdapter().getCount() == 6);
        assertEquals(orderId, ((ServiceOrder) ordered.getAdapter().getItem(0)).getOrderId());
    }

    /** The detail of a prescription the way the consult advice opens it. */
    private PrescInfoActivity prescription(String id, int prescType) {
        // Builds the intent the consult advice would send: a PrescriptionOrder carrying only id
        // and type, plus show_button.
        PrescriptionOrder presc = new PrescriptionOrder();
        presc.setPrescId(id);
        presc.setPrescType(prescType);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrescInfoActivity.class);
        intent.putExtra("presc", presc);
        intent.putExtra("show_button", true);
        return Robolectric.buildActivity(PrescInfoActivity.class, intent).setup().get();
    }

    @Test
    public void pricesAreTheServersDeliveryByProvinceDecoctionADoseAndAChangedTotalIsRefused() {
        addAddress("60001", "110000", "110100", "110101", "示例路2号", 2);
        startHome();
        // a Chinese prescription of 7 doses (9.80 a dose) at the community centre, which decocts (3.00 a dose)
        PrescOrderAddActivity add = buy(prescription("66002", 1), new Intent[1]);
        // 106.60 is 68.60 (7 doses × 9.80) + 21.00 (7 × 3.00 decoction) + 12.00 delivery + 5.00
        // package.
        waitForTotal(add, "106.60");
        assertEquals("68.60元", text(add, R.id.tvPrescNumPrice));
        assertEquals("【7贴】", text(add, R.id.tvPrescNum));
        assertEquals("21.00元", text(add, R.id.tvMedicineFormPrice));
        assertEquals("12.00元", text(add, R.id.tvExpressPrice));
        assertEquals("5.00元", text(add, R.id.tvPackagePrice));

        // without decoction, then picked up, then decocted again
        add.findViewById(R.id.ivHasFormPrice).performClick();
        // Dropping decoction removes 21.00: 106.60 − 21.00 = 85.60.
        waitForTotal(add, "85.60");
        assertEquals(View.GONE, add.findViewById(R.id.tvMedicineFormPrice).getVisibility());
        add.findViewById(R.id.llBySelf).performClick();
        chooseOption(0);
        // Pickup removes the 12.00 delivery: 85.60 − 12.00 = 73.60.
        waitForTotal(add, "73.60");
        add.findViewById(R.id.ivHasFormPrice).performClick();
        // Decoction comes back: 73.60 + 21.00 = 94.60.
        waitForTotal(add, "94.60");

        // the package fee changes meanwhile: the submit is refused with the new prices
        synchronized (server.store()) {
            // Only the server's rule changes. The page still shows 94.60 when it submits.
            server.store().find("prescRules", "orgId", "20001").put("packagePrice", "6.00");
        }
        // The first submit is refused. The page re-prices to 95.60 (package 5.00 → 6.00) and stays
        // open. The second submit, now matching the server, finishes the page.
        add.findViewById(R.id.tvOrderAdd).performClick();
        waitForTotal(add, "95.60");
        assertFalse(add.isFinishing());
        add.findViewById(R.id.tvOrderAdd).performClick();
        waitFor(add::isFinishing);
        JSONObject order;
        synchronized (server.store()) {
            // The prescription record now holds the order's id, which leads to the order.
            order = server.store().findOrder("10001", server.store().find("prescriptions", "id", "66002").getString("orderId"));
        }
        assertEquals("95.60", order.getString("total"));
        assertEquals("2", order.getString("fileFlag"));

        // a prescription past its time cannot be bought
        PrescInfoActivity expired = prescription("66003", 3);
        TextView button = expired.findViewById(R.id.btn_purchase);
        waitFor(() -> "已过期".equals(button.getText().toString()));
        assertFalse(button.isEnabled());
    }

    /** The renewal list, opened from the organisation home's link as the consult tab shows it. */
    private PrescCopyListActivity renewals() {
        HomeActivity home = startHome();
        WebView web = home.findViewById(R.id.refresh_webview).findViewById(R.id.webView);
        // The web view's client is fed the app-scheme link directly. It is expected to start the
        // renewal list with organisation 20001 and the title from the query.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "prescriptioncopy://open?title=续方");
        Intent started = waitForStarted(PrescCopyListActivity.class);
        assertEquals("20001", started.getStringExtra("orgId"));
        // The list is built from the intent the client started, so it receives the same extras.
        PrescCopyListActivity copies = Robolectric.buildActivity(PrescCopyListActivity.class, started).setup().get();
        assertEquals("续方", text(copies, R.id.tvTitle));
        return copies;
    }

    private static PrescriptionCopy copyAt(ListView list, int position) {
        return (PrescriptionCopy) list.getAdapter().getItem(position);
    }

    /** Types into the editor the photo page starts and hands the text back. */
    private static void edit(PrescCopyPhotoActivity photo, int row, String content) {
        photo.findViewById(row).performClick();
        Intent[] started = new Intent[1];
        // The editor's intent is captured so its result can be handed back to the photo page.
        MultipleEditActivity editor = open(MultipleEditActivity.class, started);
        ((EditText) editor.findViewById(R.id.etContent)).setText(content);
        // tvRight confirms the text; the handback below delivers it to the row that was clicked.
        editor.findViewById(R.id.tvRight).performClick();
        handBack(photo, started[0], editor);
    }

    @Test
    public void askForARenewalFromAPastPrescriptionAndFromAPhoto() {
        PrescCopyListActivity copies = renewals();
        ListView list = copies.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Before any request is made, the list holds two renewals, led by 67001.
        assertEquals("67001", copyAt(list, 0).getPrescCopyId());

        // from a past prescription: one of another organisation is refused, this one's goes through
        copies.findViewById(R.id.presc_copy_apply).performClick();
        // In the apply dialog, option 0 is "from a past prescription" and option 1 is "from a
        // photo", going by the pages they open.
        chooseOption(0);
        Intent[] onlineStarted = new Intent[1];
        PrescCopyOnlineActivity online = open(PrescCopyOnlineActivity.class, onlineStarted);
        ListView prescs = online.findViewById(R.id.list);
        // There are four past prescriptions. Row 2 belongs to another organisation and is refused
        // with a toast; row 1 is 66002 of this organisation.
        waitFor(() -> prescs.getAdapter().getCount() == 4);
        prescs.getAdapter().getView(2, null, prescs).findViewById(R.id.checkbox).performClick();
        online.findViewById(R.id.presc_copy_submit).performClick();
        waitFor(() -> "只能续开本机构的处方".equals(ShadowToast.getTextOfLatestToast()));
        prescs.getAdapter().getView(1, null, prescs).findViewById(R.id.checkbox).performClick();
        assertEquals("66002", ((PrescriptionOrder) prescs.getAdapter().getItem(1)).getPrescId());
        online.findViewById(R.id.presc_copy_submit).performClick();
        waitFor(online::isFinishing);
        handBack(copies, onlineStarted[0], online);
        // The new request leads the list, with copyType "0".
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("0", copyAt(list, 0).getCopyType());

        // from a photo: taken, not read by the server, filled in by hand
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(CenterTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        copies.findViewById(R.id.presc_copy_apply).performClick();
        chooseOption(1);
        Intent[] photoStarted = new Intent[1];
        PrescCopyPhotoActivity photo = open(PrescCopyPhotoActivity.class, photoStarted);
        waitFor(() -> text(photo, R.id.tvExplain).startsWith("请上传清晰完整的纸质处方照片"));
        photo.findViewById(R.id.btn_upload).performClick();
        // Option 0 of the upload dialog opens the camera crop page, whose result is handed
        // straight back. The page then shows the photo section and a toast saying the content
        // could not be read.
        chooseOption(0);
        Intent[] cameraStarted = new Intent[1];
        CameraCropActivity camera = open(CameraCropActivity.class, cameraStarted);
        handBack(photo, cameraStarted[0], camera);
        waitFor(() -> photo.findViewById(R.id.llPrescPhotoView).getVisibility() == View.VISIBLE);
        assertEquals("未能识别处方内容，请手动填写", ShadowToast.getTextOfLatestToast());
        // A submit with nothing filled in is refused with the medicine hint toast.
        photo.findViewById(R.id.presc_copy_submit).performClick();
        assertEquals(photo.getString(R.string.medicine_china_hint), ShadowToast.getTextOfLatestToast());
        edit(photo, R.id.llPrescContent, "黄芪15g 党参10g 白术10g 茯苓12g");
        edit(photo, R.id.llDiagnosis, "气虚乏力");
        edit(photo, R.id.llUsage, "水煎服，每日一剂");
        // The dose count starts at 1. Six presses make 7, which the detail shows later.
        for (int i = 0; i < 6; i++) {
            photo.findViewById(R.id.count_add_button).performClick();
        }
        photo.findViewById(R.id.presc_copy_submit).performClick();
        waitFor(photo::isFinishing);
        handBack(copies, photoStarted[0], photo);
        // The photo request now leads, with copyType "1", making four rows.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("1", copyAt(list, 0).getCopyType());

        // its detail: under review, with what was filled in
        clickRow(list, 0);
        PrescCopyInfoActivity detail = open(PrescCopyInfoActivity.class, new Intent[1]);
        waitFor(() -> "气虚乏力".equals(text(detail, R.id.tvDiagnosis)));
        assertEquals("审核中", text(detail, R.id.tvStatus));
        assertEquals("7", text(detail, R.id.tvPrescNum));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivCopyPrescImg).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_purchase).getVisibility());

        // an approved one carries its new prescription to buy; a refused one says why
        clickRow(list, 2);
        PrescCopyInfoActivity approved = open(PrescCopyInfoActivity.class, new Intent[1]);
        waitFor(() -> approved.findViewById(R.id.btn_purchase).getVisibility() == View.VISIBLE);
        assertEquals("审核通过", text(approved, R.id.tvStatus));
        assertEquals("立即购买", text(approved, R.id.btn_purchase));
        clickRow(list, 3);
        PrescCopyInfoActivity refused = open(PrescCopyInfoActivity.class, new Intent[1]);
        waitFor(() -> "照片不清晰，请重新拍摄上传".equals(text(refused, R.id.tvRemark)));
        assertEquals("审核未通过", text(refused, R.id.tvStatus));
    }
}
