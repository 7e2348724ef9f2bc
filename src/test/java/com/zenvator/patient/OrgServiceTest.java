/*
 * Robolectric tests for the paid services an organisation page offers: products, service packages,
 * special services and reservations. Each UI test starts the home screen, follows one of the H5
 * page's links and walks the screens that link opens. Screens opened with open(...) later pass
 * their results back through handBack in reverse order. Payments come out of the user's balance,
 * and the tests check the balance left afterwards. They read or change the server's data through
 * store(...) and server.store(). The last test builds PkgCanStartRequest and
 * ReserveCanStartRequest directly to check when a package or reservation item may be bought and at
 * what price.
 */
package com.zenvator.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.zenvator.adapter.TabPagerAdapter;
import com.zenvator.base.BottomPayActivity;
import com.zenvator.custom.CustomEditTextActivity;
import com.zenvator.custom.CustomSimpleEditTextActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.center.RealNameActivity;
import com.zenvator.patient.ui.order.OrderServiceDetailActivity;
import com.zenvator.patient.ui.org.buyproduct.ProductDetailActivity;
import com.zenvator.patient.ui.org.buyproduct.ProductListActivity;
import com.zenvator.patient.ui.org.reserve.ReserveInfoActivity;
import com.zenvator.patient.ui.org.reserve.ReserveListActivity;
import com.zenvator.patient.ui.org.reserve.ReserveOrgActivity;
import com.zenvator.patient.ui.org.reserve.ReserveOrgListActivity;
import com.zenvator.patient.ui.org.reserve.ReserveServiceActivity;
import com.zenvator.patient.ui.org.servicepkg.OrgServicePkgActivity;
import com.zenvator.patient.ui.org.servicepkg.OrgServicePkgInfoActivity;
import com.zenvator.patient.ui.org.servicepkg.ReserveServiceInfoActivity;
import com.zenvator.patient.ui.org.specialservice.SpecialServiceDetailActivity;
import com.zenvator.patient.ui.org.specialservice.SpecialServiceListActivity;
import com.zenvator.patient.ui.pay.PayActivity;
import com.zenvator.patient.ui.pay.PayListActivity;
import com.zenvator.photopicker.PhotoPickerActivity;
import com.zenvator.widget.LabelTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import api.ApiRequest;
import app.api.request.PkgCanStartRequest;
import app.api.request.ReserveCanStartRequest;
import app.dialog.MessageDialog;
import app.model.PayOption;
import app.model.ReserveRecord;
import stub.server.Store;

/** An organisation's products, service packages, special services and reservations, each from its page link. */
@RunWith(RobolectricTestRunner.class)
public class OrgServiceTest extends AppTestSupport {

    /** Clicks an item of a recycler list on a view bound for it. */
    @SuppressWarnings("unchecked")
    private static void clickItem(RecyclerView list, int position) {
        // The holder is created and bound by hand instead of taking a laid-out child, so the click
        // works even when the RecyclerView has not been laid out. Clicking itemView fires whatever
        // listener the adapter set while binding. The raw adapter type is the reason for the
        // unchecked cast.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    /** From the app's start, follows a link of the organisation home page (the seeded user's home is 示例社区中心). */
    private void openLink(String link) {
        HomeActivity home = startHome();
        // Idling lets the home page finish setting up its WebView and client before the link is
        // offered to it.
        idle();
        WebView page = home.findViewById(R.id.refresh_webview).findViewById(R.id.webView);
        // A true return means the page's client handled the link in the app, which starts the
        // screen that the caller then takes.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
    }

    /** PayActivity, started by the screen, lists the ways to pay; the user takes the one at row (after the header). */
    private void payWith(Activity caller, int row) {
        Intent[] payIntent = new Intent[1];
        // The screen that is paying starts PayActivity itself, and PayActivity starts the list of
        // payment ways in turn. Both starting Intents are kept for the hand-backs at the end.
        PayActivity pay = open(PayActivity.class, payIntent);
        Intent[] listIntent = new Intent[1];
        PayListActivity list = open(PayListActivity.class, listIntent);
        ListView choices = list.findViewById(R.id.lv_pay_list);
        idle();
        // getChildAt needs the list's children to exist, hence the idle above. The row is passed
        // as position and as id. Row 0 is the header, so row 1 is the first way to pay.
        choices.performItemClick(choices.getChildAt(row), row, row);
        click(list, R.id.btn_pay);
        // The results go back innermost first: the choice to PayActivity, then PayActivity's
        // outcome to the screen that asked for payment.
        handBack(pay, listIntent[0], list);
        handBack(caller, payIntent[0], pay);
    }

    @Test
    public void buyAProductFromTheBalance() {
        openLink("product://home?title=健康产品");
        ProductListActivity products = started(ProductListActivity.class);
        ListView list = products.findViewById(R.id.list);
        // The adapter also counts the description header, so two products make a count of 3, and
        // row 1 is the first product.
        waitFor(() -> list.getAdapter().getCount() == 2 + 1); // with the description header
        assertEquals("健康产品", text(products, R.id.tvTitle));
        assertEquals(View.VISIBLE, products.findViewById(R.id.llayout_product_desc).getVisibility());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("健康体检套餐（基础版）", ((TextView) row.findViewById(R.id.tv_product_name)).getText().toString());
        // The click goes to the row's inner layout_item view, not through the list, so that view
        // must carry the listener.
        row.findViewById(R.id.layout_item).performClick();

        Intent[] detailIntent = new Intent[1];
        ProductDetailActivity detail = open(ProductDetailActivity.class, detailIntent);
        Button buy = detail.findViewById(R.id.btn_product_buy);
        waitFor(() -> buy.getVisibility() == View.VISIBLE);
        assertEquals("血常规、尿常规、肝肾功能、血脂、空腹血糖、心电图、腹部B超", text(detail, R.id.tv_product_content));
        buy.performClick();
        // balance (row 1) or the organisation account (row 2)
        payWith(detail, 1);
        // The buy button is hidden once the payment has gone through. The balance left is checked
        // next.
        waitFor(() -> buy.getVisibility() == View.GONE);
        assertEquals(new BigDecimal("40.00"), balance());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // bought: the list marks it, the detail shows the purchase instead of the button
        handBack(products, detailIntent[0], detail);
        waitFor(() -> bought(list, 1));
        // A second detail screen built from the same starting Intent loads afresh. It must list
        // one purchase below its header and keep the buy button hidden.
        ProductDetailActivity again = Robolectric.buildActivity(ProductDetailActivity.class, detailIntent[0]).setup().get();
        View history = again.findViewById(R.id.list);
        waitFor(() -> ((ListView) history).getAdapter().getCount() == 1 + 1);
        assertEquals(View.GONE, again.findViewById(R.id.btn_product_buy).getVisibility());
    }

    /** Whether the product row at position shows its bought mark. */
    private static boolean bought(ListView list, int position) {
        // The row view is built fresh from the adapter, so it reflects the adapter's current data
        // rather than a stale child.
        View row = list.getAdapter().getView(position, null, list);
        return row.findViewById(R.id.tv_product_state).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aSoldOutProductCannotBeBought() {
        openLink("product://home");
        ProductListActivity products = started(ProductListActivity.class);
        ListView list = products.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Row 2 is the second product. Its buy button is shown but disabled, because that product
        // is sold out.
        list.getAdapter().getView(2, null, list).findViewById(R.id.layout_item).performClick();
        ProductDetailActivity detail = started(ProductDetailActivity.class);
        Button buy = detail.findViewById(R.id.btn_product_buy);
        waitFor(() -> buy.getVisibility() == View.VISIBLE);
        assertFalse(buy.isEnabled());
    }

    @Test
    public void buyAServicePackageAndSeeItsReservationItems() {
        openLink("memberservice://home");
        Intent[] listIntent = new Intent[1];
        OrgServicePkgActivity packages = open(OrgServicePkgActivity.class, listIntent);
        ViewPager pages = packages.findViewById(R.id.viewPager);
        TabPagerAdapter tabs = (TabPagerAdapter) pages.getAdapter();
        // my packages first: the one I hold
        ListView mine = tabs.getTab(0).getView().findViewById(R.id.list);
        waitFor(() -> mine.getAdapter().getCount() == 1);
        // Tab 0 lists the packages held and tab 1 lists all of them. Moving to page 1 without
        // animation lets that tab's list load its two packages.
        pages.setCurrentItem(1, false); // as a swipe ends
        ListView all = tabs.getTab(1).getView().findViewById(R.id.list);
        waitFor(() -> all.getAdapter().getCount() == 2);
        clickRow(all, 1); // 慢病管理服务包

        Intent[] infoIntent = new Intent[1];
        OrgServicePkgInfoActivity info = open(OrgServicePkgInfoActivity.class, infoIntent);
        waitFor(() -> info.findViewById(R.id.btn_buy).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_bottom).getVisibility());
        // The package costs 150.00. Once it is paid from the balance, 10.00 is left, as checked
        // below.
        assertEquals("150.00元", text(info, R.id.tv_price2));
        click(info, R.id.btn_buy);

        // its checkout, then the cashier pays it from the balance
        Intent[] checkoutIntent = new Intent[1];
        OrderServiceDetailActivity checkout = open(OrderServiceDetailActivity.class, checkoutIntent);
        assertEquals("慢病管理服务包", text(checkout, R.id.tv_name));
        click(checkout, R.id.btn_pay);
        Intent[] cashierIntent = new Intent[1];
        BottomPayActivity cashier = open(BottomPayActivity.class, cashierIntent);
        click(cashier, R.id.btnPayConfirm);
        waitFor(() -> shadowOf(cashier).getResultIntent() != null);
        handBack(checkout, cashierIntent[0], cashier);
        // Once paid, the checkout and then the package info screen each close themselves, which
        // the hand-backs rely on.
        assertTrue(checkout.isFinishing());
        handBack(info, checkoutIntent[0], checkout);
        assertTrue(info.isFinishing());
        assertEquals(new BigDecimal("10.00"), balance());

        // back on the list: now I hold both
        handBack(packages, infoIntent[0], info);
        waitFor(() -> mine.getAdapter().getCount() == 2);
        clickRow(mine, 1);
        OrgServicePkgInfoActivity held = started(OrgServicePkgInfoActivity.class);
        waitFor(() -> held.findViewById(R.id.btn_buy).getVisibility() == View.VISIBLE);
        // For a package already held, the bottom buy bar is hidden.
        assertEquals(View.GONE, held.findViewById(R.id.ll_bottom).getVisibility());
        // its reservation tab: the check-up at the city hospital, once
        RecyclerView reserve = (RecyclerView) ((TabPagerAdapter) ((ViewPager) held.findViewById(R.id.viewPager))
                .getAdapter()).getTab(1).getView();
        assertEquals(1, reserve.getAdapter().getItemCount());
        clickItem(reserve, 0);
        ReserveServiceInfoActivity hospitals = started(ReserveServiceInfoActivity.class);
        ListView items = hospitals.findViewById(R.id.list);
        waitFor(() -> items.getAdapter().getCount() == 1);
        View item = items.getAdapter().getView(0, null, items);
        assertEquals("示例市第一人民医院", ((TextView) item.findViewById(R.id.tvHospitalName)).getText().toString());
        assertEquals("1次", ((TextView) item.findViewById(R.id.tvCount)).getText().toString());
        assertEquals("体检预约", text(hospitals, R.id.tvTitle));
    }

    @Test
    public void buyASpecialServiceFromTheBalance() {
        openLink("specialservice://home");
        SpecialServiceListActivity services = started(SpecialServiceListActivity.class);
        ListView list = services.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        clickRow(list, 0);

        SpecialServiceDetailActivity detail = started(SpecialServiceDetailActivity.class);
        ListView doctors = detail.findViewById(R.id.list);
        // The team's two doctors plus the description header make a count of 3.
        waitFor(() -> doctors.getAdapter().getCount() == 2 + 1); // the team, with the description header
        assertEquals("慢病专家团队服务", text(detail, R.id.tvTitle));
        assertEquals("高血压、糖尿病患者", text(detail, R.id.tv_service_obj));
        Button buy = detail.findViewById(R.id.btn_buy);
        assertTrue(buy.isEnabled());
        buy.performClick();
        payWith(detail, 1);
        // After payment the buy button is disabled and relabelled with the bought text. 60.00 is
        // left in the balance.
        waitFor(() -> !buy.isEnabled());
        assertEquals(detail.getString(R.string.is_buy), buy.getText().toString());
        assertEquals(new BigDecimal("60.00"), balance());
    }

    @Test
    public void aRefusedPaymentOffersToPayAgain() {
        openLink("specialservice://home");
        SpecialServiceListActivity services = started(SpecialServiceListActivity.class);
        ListView list = services.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Row 1 costs 150.00. Its detail list shows the team without a description header, so the
        // count is 2.
        clickRow(list, 1); // 中医调理, 150.00
        SpecialServiceDetailActivity detail = started(SpecialServiceDetailActivity.class);
        waitFor(() -> ((ListView) detail.findViewById(R.id.list)).getAdapter().getCount() == 2);
        detail.findViewById(R.id.btn_buy).performClick();
        // the balance is spent elsewhere before the payment goes out
        Intent[] payIntent = new Intent[1];
        PayActivity pay = open(PayActivity.class, payIntent);
        Intent[] listIntent = new Intent[1];
        PayListActivity choose = open(PayListActivity.class, listIntent);
        // 100.00 is taken from the balance while the payment list is open, before a way to pay is
        // chosen. That leaves 60.00, which is below the 150.00 price.
        store(() -> {
            server.store().addToBalance(USER, new BigDecimal("-100.00"), "在线咨询", "在线咨询");
            return null;
        });
        ListView choices = choose.findViewById(R.id.lv_pay_list);
        idle();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        click(choose, R.id.btn_pay);
        handBack(pay, listIntent[0], choose);
        handBack(detail, payIntent[0], pay);

        // The refused payment ends in a MessageDialog whose positive button reads pay-again.
        // Pressing it starts PayActivity again, while the balance stays at 60.00 and buy stays
        // enabled.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.pay_again), ((TextView) again.findViewById(R.id.b_positive)).getText().toString());
        again.findViewById(R.id.b_positive).performClick();
        assertNotNull(waitForStarted(PayActivity.class));
        assertEquals(new BigDecimal("60.00"), balance());
        assertTrue(detail.findViewById(R.id.btn_buy).isEnabled());
    }

    /** A JPEG file as the photo picker hands it back. */
    private static String photo() throws Exception {
        // A 40 by 30 bitmap is compressed to JPEG at quality 90 into a fixed file in the cache
        // dir. Each call overwrites that same file, and the path is returned.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "certificate.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** The text an editor screen, started by the screen, hands back. */
    private static void edited(Activity screen, Class<? extends Activity> editor, String content) {
        // The editor screen is never run. The test waits for its start and feeds the caller
        // RESULT_OK with the text under the "content" extra, as the editor would return it.
        Intent started = waitForStarted(editor);
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("content", content));
    }

    @Test
    public void reserveAHospitalBedWithTheCertificatePicture() throws Exception {
        openLink("reserve://home");
        Intent[] homeIntent = new Intent[1];
        ReserveServiceActivity reserveHome = open(ReserveServiceActivity.class, homeIntent);
        RecyclerView reserves = reserveHome.findViewById(R.id.lv_reserve);
        // The reservation home already shows one reservation. Its first package page is titled
        // with the package name and offers three reservation kinds.
        waitFor(() -> reserves.getAdapter().getItemCount() == 1);
        ViewPager packages = reserveHome.findViewById(R.id.viewPager);
        assertEquals("家庭医生签约服务包", packages.getAdapter().getPageTitle(0).toString());
        RecyclerView kinds = ((View) packages.getAdapter().instantiateItem(packages, 0)).findViewById(R.id.rcv_reserve);
        assertEquals(3, kinds.getAdapter().getItemCount());

        // 住院预约: no real name yet, so the real-name page comes first
        clickItem(kinds, 1);
        waitForStarted(RealNameActivity.class);
        store(() -> server.store().findUserById(USER).put("identityCard", "11010119850615001X"));
        clickItem(kinds, 1);
        Intent[] formIntent = new Intent[1];
        ReserveInfoActivity form = open(ReserveInfoActivity.class, formIntent);
        assertEquals(form.getString(R.string.reserve_text_new), text(form, R.id.tvTitle));
        assertEquals("住院预约", text(form, R.id.tv_reserve_type));

        // the hospital: picked from the items I hold, with the department typed in
        click(form, R.id.ll_hospital_and_departments);
        Intent[] orgIntent = new Intent[1];
        ReserveOrgActivity org = open(ReserveOrgActivity.class, orgIntent);
        org.findViewById(R.id.ltv_hospital).performClick();
        Intent[] itemsIntent = new Intent[1];
        ReserveOrgListActivity items = open(ReserveOrgListActivity.class, itemsIntent);
        ListView hospitals = items.findViewById(R.id.list);
        waitFor(() -> hospitals.getAdapter().getCount() == 1);
        clickRow(hospitals, 0);
        // The list's right-hand title button confirms the picked hospital. The department is then
        // typed in, and the org screen's right button returns both to the form.
        click(items, R.id.tvRight);
        handBack(org, itemsIntent[0], items);
        assertEquals("示例市第一人民医院", ((LabelTextView) org.findViewById(R.id.ltv_hospital)).getText().toString());
        ((EditText) org.findViewById(R.id.et_room)).setText("心血管内科");
        click(org, R.id.tvRight);
        handBack(form, orgIntent[0], org);
        assertEquals("示例市第一人民医院", text(form, R.id.tv_hospital));

        // the certificate's picture from the album, its number, the doctor and the description
        click(form, R.id.layout_live_hospital_picture);
        Dialog menu = ShadowDialog.getLatestDialog();
        // Row 1 of the picture menu opens the photo picker. The picker is answered directly with
        // the JPEG's path under "select_result", which starts an upload that shows a dialog until
        // it ends.
        clickRow((ListView) menu.findViewById(R.id.list), 1);
        Intent picker = waitForStarted(PhotoPickerActivity.class);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Dialog uploading = ShadowDialog.getLatestDialog();
        waitFor(() -> !uploading.isShowing());
        form.findViewById(R.id.ltv_live_hospital_num).performClick();
        edited(form, CustomSimpleEditTextActivity.class, "ZY20240001");
        form.findViewById(R.id.ltv_live_hospital_doctor).performClick();
        edited(form, CustomSimpleEditTextActivity.class, "李明");
        form.findViewById(R.id.ltv_situation_des_label).performClick();
        edited(form, CustomEditTextActivity.class, "冠心病需住院行冠脉造影检查。");

        // submitted: the item is free with the package, so the checkout needs no payment
        click(form, R.id.btn_reserve_confirm);
        Intent[] checkoutIntent = new Intent[1];
        OrderServiceDetailActivity checkout = open(OrderServiceDetailActivity.class, checkoutIntent);
        assertEquals("示例市第一人民医院住院预约", text(checkout, R.id.tv_name));
        click(checkout, R.id.btn_pay);
        waitFor(checkout::isFinishing);
        handBack(form, checkoutIntent[0], checkout);
        assertTrue(form.isFinishing());
        handBack(reserveHome, formIntent[0], form);
        waitFor(() -> reserves.getAdapter().getItemCount() == 2);

        // The orderId the checkout returned links the order, which is paid as free, to the new
        // reservation with status 0 and the details that were entered.
        String orderId = shadowOf(checkout).getResultIntent().getStringExtra("orderId");
        assertEquals("免费", store(() -> server.store().findOrder(USER, orderId)).getString("payMethodName"));
        JSONObject made = store(() -> server.store().find("reserves", "orderId", orderId));
        assertEquals(0, made.getIntValue("status"));
        assertEquals("心血管内科", made.getString("roomName"));
        assertEquals("ZY20240001", made.getString("hospitalCertNum"));
        String picture = made.getString("hospitalCertUrl");
        // The text after "fileName=" in the stored picture URL must name a file that the store
        // recorded as uploaded.
        assertNotNull(store(() -> server.store().uploaded(picture.substring(picture.indexOf("fileName=") + "fileName=".length()))));
        // the bed item's one time is used
        assertEquals(0, store(() -> server.store().find("buyPkgs", "id", "86001")).getJSONArray("items").getJSONObject(1).getIntValue("count"));
    }

    @Test
    public void seeMyReservationsAndCancelAPendingOne() {
        // A pending reservation (status 0) is inserted straight into the store's list, so the
        // reservation list shows two entries. Its serviceId 17 is listed with the outpatient
        // reservation type.
        JSONObject pending = new JSONObject(true);
        pending.put("id", "88002");
        pending.put("userId", USER);
        pending.put("orgId", "20001");
        pending.put("orderId", "");
        pending.put("buyPkgId", "86001");
        pending.put("reservationItemBuyId", "87001");
        pending.put("serviceId", 17);
        pending.put("hospitalName", "示例市第一人民医院");
        pending.put("roomName", "内分泌科");
        pending.put("pcard", "100200300");
        pending.put("desc", "复查血糖。");
        pending.put("status", 0);
        pending.put("createTime", Store.timestamp(System.currentTimeMillis()));
        pending.put("updateTime", Store.timestamp(System.currentTimeMillis()));
        store(() -> server.store().list("reserves").add(pending));

        openLink("reserve://home");
        ReserveServiceActivity reserveHome = started(ReserveServiceActivity.class);
        RecyclerView reserves = reserveHome.findViewById(R.id.lv_reserve);
        waitFor(() -> reserves.getAdapter().getItemCount() == 2);
        click(reserveHome, R.id.ll_reserve_label);
        ReserveListActivity mine = started(ReserveListActivity.class);
        ListView list = mine.findViewById(R.id.list);
        // Row 0 is the spacing header, so row 1 is the pending reservation that was just inserted.
        waitFor(() -> list.getAdapter().getCount() == 2 + 1); // with the spacing header
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("待处理", ((TextView) first.findViewById(R.id.tv_reserve_status)).getText().toString());
        assertEquals("门诊预约", ((TextView) first.findViewById(R.id.tv_reserve_type)).getText().toString());
        clickRow(list, 1);

        ReserveInfoActivity detail = started(ReserveInfoActivity.class);
        waitFor(() -> "待处理".equals(text(detail, R.id.tv_reserve_status)));
        assertEquals("内分泌科", text(detail, R.id.tv_room));
        assertEquals("100200300", ((LabelTextView) detail.findViewById(R.id.ltv_visiting_card)).getText().toString());
        assertEquals(detail.getString(R.string.book_cancel), text(detail, R.id.tvRight));
        click(detail, R.id.tvRight);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.b_positive).performClick();
        // Confirming the cancel in the dialog moves the detail screen to the cancelled status.
        waitFor(() -> "已取消".equals(text(detail, R.id.tv_reserve_status)));
        // The status is read from the same object that was inserted. The assertion therefore sees
        // 3 only if the store changed that entry in place.
        assertEquals(3, (int) store(() -> pending.getIntValue("status")));
        // its time goes back to the item
        assertEquals(2, store(() -> server.store().find("buyPkgs", "id", "86001")).getJSONArray("items").getJSONObject(0).getIntValue("count"));
        // a handled reservation offers no cancel
        ReserveInfoActivity done = Robolectric.buildActivity(ReserveInfoActivity.class, new Intent()
                .putExtra("reserveBean", reserveBean("88001"))).setup().get();
        waitFor(() -> "预约成功".equals(text(done, R.id.tv_reserve_status)));
        assertEquals(View.GONE, done.findViewById(R.id.tvRight).getVisibility());
    }

    /**
     * Only the id, status 1 and serviceId 17 are set, and the screen loads the other fields
     * itself.
     */
    private static ReserveRecord reserveBean(String id) {
        ReserveRecord record = new ReserveRecord();
        record.setReserveId(id);
        record.setStatus(1);
        record.setServiceId(17);
        return record;
    }

    /** Sends an app request and waits for its outcome: the result, or "failed status: message". */
    private static <T> Object send(ApiRequest<T> request) {
        // The result object on success, or "failed <status>: <message>" on failure. waitFor ends
        // once either is stored.
        Object[] outcome = new Object[1];
        request.setCallback(new ApiRequest.RequestCallback2<T>() {
            @Override
            public void onSuccess(String code, String message, T result) {
                outcome[0] = result;
            }

            @Override
            public void onFailure(String code, String message, int status) {
                outcome[0] = "failed " + status + ": " + message;
            }
        });
        request.execute(false);
        waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    @SuppressWarnings("unchecked")
    public void whetherAServiceCanStartAndWhatItCosts() {
        startHome();
        Context context = RuntimeEnvironment.getApplication();
        // a package I hold is not bought again; one I don't hold costs its price
        PkgCanStartRequest held = new PkgCanStartRequest(context);
        held.setPkgParams("85001", "20001");
        // A package the user already holds is refused with status 2002. A package not held returns
        // a map whose orderServiceBean carries its price, 150.00.
        assertEquals("failed 2002: 您已购买该服务包，在有效期内无需重复购买", send(held));
        PkgCanStartRequest other = new PkgCanStartRequest(context);
        other.setPkgParams("85002", "20001");
        Map<String, Object> pkg = (Map<String, Object>) send(other);
        assertEquals("慢病管理服务包", pkg.get("serviceName"));
        assertEquals("150.00", ((PayOption) pkg.get("orderServiceBean")).getPrice());

        // a reservation item: free with the package, or at its own price; none once its times are used
        ReserveCanStartRequest bed = new ReserveCanStartRequest(context);
        // Item 87002 (service 18) costs 0.00 with the package, and 87003 (service 20) costs its
        // own 50.00, which its confirm text repeats.
        bed.setReserveParams("87002", 18, "0.00", "20001");
        assertEquals("0.00", ((PayOption) ((Map<String, Object>) send(bed)).get("orderServiceBean")).getPrice());
        ReserveCanStartRequest checkUp = new ReserveCanStartRequest(context);
        checkUp.setReserveParams("87003", 20, "50.00", "20001");
        PayOption checkUpPrice = (PayOption) ((Map<String, Object>) send(checkUp)).get("orderServiceBean");
        assertEquals("50.00", checkUpPrice.getPrice());
        assertEquals("确认支付¥50.00", checkUpPrice.getCfmPayDes());
        // Setting item 1's count to 0 uses up 87002's times, so the same request is then refused
        // with status 2001.
        store(() -> server.store().find("buyPkgs", "id", "86001").getJSONArray("items").getJSONObject(1).put("count", 0));
        ReserveCanStartRequest usedUp = new ReserveCanStartRequest(context);
        usedUp.setReserveParams("87002", 18, "0.00", "20001");
        assertEquals("failed 2001: 该项目的预约次数已用完", send(usedUp));
        // an item of another kind than asked is not reserved
        ReserveCanStartRequest wrongKind = new ReserveCanStartRequest(context);
        // 87003 is asked for under service 17 instead of 20, and that mismatch is refused with
        // status 2001.
        wrongKind.setReserveParams("87003", 17, "50.00", "20001");
        assertTrue(String.valueOf(send(wrongKind)).startsWith("failed 2001"));
    }
}
