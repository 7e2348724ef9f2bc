/*
 * Robolectric tests that drive the patient app through an organisation's care flows: outpatient
 * dispatch, paid report reading, tiered-medical referrals and adding doctors for visits. Every
 * test starts the home screen first. The UI tests then follow a link of the organisation's H5
 * page, or open a tab, and walk the screens one by one, checking the views and the records kept in
 * server.store(). Screens opened with open(...) pass their results back through handBack,
 * innermost screen first, so each screen sees the result of the one it started. The tests that
 * build API requests and run them through send check the server's rules for duplicates, approvals
 * and state changes without going through the screens.
 */
package com.zenvator.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.alibaba.fastjson.JSONObject;
import com.zenvator.base.BottomPayActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.center.RealNameActivity;
import com.zenvator.patient.ui.healthrecord.HealthRecordDetailActivity;
import com.zenvator.patient.ui.healthrecord.HealthRecordListActivity;
import com.zenvator.patient.ui.order.OrderServiceDetailActivity;
import com.zenvator.patient.ui.org.outpatient.OutPatientActivity;
import com.zenvator.patient.ui.org.outpatient.OutPatientAuditActivity;
import com.zenvator.patient.ui.org.outpatient.OutPatientAuditSuccessActivity;
import com.zenvator.patient.ui.org.readreport.ApplyReportReadActivity;
import com.zenvator.patient.ui.org.readreport.ReportReadListActivity;
import com.zenvator.patient.ui.org.readreport.ReportReadSelectDoctorActivity;
import com.zenvator.patient.ui.org.tieredmedical.TieredMedicalCardDetailActivity;
import com.zenvator.patient.ui.org.tieredmedical.TieredMedicalDetailActivity;
import com.zenvator.patient.ui.org.tieredmedical.TieredMedicalHistoryListActivity;
import com.zenvator.patient.ui.org.tieredmedical.TieredMedicalListActivity;
import com.zenvator.patient.ui.org.tieredmedical.TieredMedicalStateActivity;
import com.zenvator.patient.ui.org.visitservice.VisitAddDoctorActivity;
import com.zenvator.patient.ui.org.visitservice.VisitDoctorListActivity;
import com.zenvator.patient.ui.org.visitservice.VisitRoomListActivity;
import com.zenvator.patient.ui.org.visitservice.VisitServiceActivity;
import com.zenvator.widget.LabelTextView;
import com.zenvator.widget.RefreshWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import api.ApiRequest;
import app.model.DoctorInfo;
import app.model.ExamReport;
import app.model.ReferralMessage;
import app.model2.OrderStatusItem;
import c9.CancelTieredMedicalRequest;
import c9.SubmitIdCardRequest;
import patientapi.DispatchApplyApi;

/**
 * Outpatient dispatch, report reading, tiered-medical referrals and
 * doctor visits, each from the app's start (the seeded user's home is the community centre 20001).
 */
@RunWith(RobolectricTestRunner.class)
public class OrgCareTest extends AppTestSupport {

    /** The text of the view of the id, once the main looper has run (AppTestSupport's text reads it at once). */
    protected static String text(Activity activity, int id) {
        // Idling first lets work still queued on the main looper, such as an adapter update or a
        // posted network result, reach the view before its text is read. Without it the old text
        // could be returned.
        idle();
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Asserts that the callee has finished, then hands its result back as AppTestSupport's handBack does. */
    protected static void handBack(Activity caller, Intent started, Activity callee) {
        // The assertion makes the hand-back fail if the callee was not closed by its own code, so
        // a flow that forgets to finish a screen cannot pass silently.
        assertTrue(callee.isFinishing());
        AppTestSupport.handBack(caller, started, callee);
    }

    /** Runs the main looper, then clicks the row as AppTestSupport's clickRow does. */
    protected static void clickRow(AbsListView list, int position) {
        // The row view is built fresh from the adapter and passed with its position and adapter
        // id, so the list's item-click listener receives the same arguments a real tap would give
        // it.
        idle();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** Picks the option of this text in the option dialog shown last. */
    private static void pick(String option) {
        // Idling first lets the dialog that a preceding click queued actually show before it is
        // looked up.
        idle();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Options are matched with equals against the adapter items themselves, so this works
            // only where the items are the option strings. The first match is clicked.
            if (option.equals(list.getAdapter().getItem(i))) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /** Follows a link of the organisation home page (the H5 page hands its links to the app's router). */
    private static void followLink(HomeActivity home, String url) {
        idle();
        // The RefreshWebView wraps its WebView somewhere in its own hierarchy, so the WebView is
        // found by a search rather than by id.
        RefreshWebView page = home.findViewById(R.id.refresh_webview);
        WebView web = findWebView(page);
        // A true return means the page's WebViewClient handled the link inside the app, typically
        // by starting a screen, instead of loading it. A link the client does not intercept fails
        // here.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    /**
     * Depth-first search in child order that returns the first WebView found, or null when the
     * subtree holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sends a request and waits for its answer: null on success, else the failure message. */
    private static <T> String send(ApiRequest<T> request) {
        // Slot 0 marks that a callback has run ("ok" or "failed"). Slot 1 holds the failure
        // message. An array is used because the anonymous callback can only write to captured
        // state through a final reference.
        String[] outcome = new String[2];
        request.setCallback(new ApiRequest.RequestCallback2<T>() {
            @Override
            public void onSuccess(String code, String message, T result) {
                outcome[0] = "ok";
            }

            @Override
            public void onFailure(String code, String message, int status) {
                outcome[0] = "failed";
                outcome[1] = message;
            }
        });
        request.execute(false);
        // Polls until either callback fires. Only onFailure writes slot 1, so a success returns
        // null and a rejection returns the server's message.
        waitFor(() -> outcome[0] != null);
        return outcome[1];
    }

    // ---- outpatient dispatch ----

    @Test
    public void outpatientDispatchIsReviewedThenShowsTheAssignedDoctor() {
        HomeActivity home = startHome();
        followLink(home, "outpatient://home?title=门诊复诊");
        OutPatientActivity apply = started(OutPatientActivity.class);
        assertTrue(text(apply, R.id.tv_outpatient_desc).startsWith("社区首诊后"));

        // Pressing next before a department is chosen must be refused with a toast, and must not
        // open the audit screen.
        apply.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择科室", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.rlayout_select_room).performClick();
        pick("全科");
        apply.findViewById(R.id.rlayout_select_doctor).performClick();
        // The doctor list for the department loads asynchronously, so this waits until the latest
        // dialog has its list and that list holds exactly the one seeded doctor.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.list) != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).getAdapter().getCount() == 1);
        pick("陈静");
        assertEquals("陈静", text(apply, R.id.tv_select_doctor));
        apply.findViewById(R.id.btn_next).performClick();

        OutPatientAuditActivity audit = started(OutPatientAuditActivity.class);
        // The apply screen closes itself once the review screen is opened, so going back does not
        // return to the form.
        assertTrue(apply.isFinishing());
        assertEquals("张三", text(audit, R.id.tv_outpatient_name));
        assertEquals("申请科室：全科，申请医生：陈静", text(audit, R.id.tv_outpatient_audit_content));
        assertEquals("示例社区卫生服务中心", text(audit, R.id.tv_outpatient_audit_hospital));

        // under review, the link opens the review page again
        followLink(home, "outpatient://home");
        waitForStarted(OutPatientAuditActivity.class);

        // Approving directly in the store returns true on the first approval. From then on the
        // same link leads to the success page, which lists the assigned doctor.
        assertTrue(server.store().approveDispatch(USER, "20001"));
        followLink(home, "outpatient://home");
        OutPatientAuditSuccessActivity success = started(OutPatientAuditSuccessActivity.class);
        assertEquals("全科", text(success, R.id.tv_room));
        ListView doctors = success.findViewById(R.id.list);
        assertEquals(1, doctors.getAdapter().getCount());
        assertEquals("陈静", ((DoctorInfo) doctors.getAdapter().getItem(0)).getName());
    }

    @Test
    public void dispatchIsOneApplicationPerOrganisationAndApprovedOnce() {
        startHome();
        DispatchApplyApi wrongDoctor = new DispatchApplyApi(RuntimeEnvironment.getApplication());
        wrongDoctor.putParams("20001", "40001", "30001");
        assertEquals("请选择医生", send(wrongDoctor));

        DispatchApplyApi first = new DispatchApplyApi(RuntimeEnvironment.getApplication());
        first.putParams("20001", "40004", "30001");
        assertEquals(null, send(first));
        DispatchApplyApi again = new DispatchApplyApi(RuntimeEnvironment.getApplication());
        again.putParams("20001", "40004", "30001");
        assertEquals("您的申请正在审核中，请勿重复提交", send(again));

        assertTrue(server.store().approveDispatch(USER, "20001"));
        assertFalse(server.store().approveDispatch(USER, "20001"));
        DispatchApplyApi afterApproval = new DispatchApplyApi(RuntimeEnvironment.getApplication());
        afterApproval.putParams("20001", "40004", "30001");
        assertEquals("您的申请已通过审核", send(afterApproval));
    }

    // ---- report reading ----

    @Test
    public void reportReadingIsAppliedForThroughTheCheckoutAndListed() {
        HomeActivity home = startHome();
        followLink(home, "orgcasereport://home");
        Intent[] started = new Intent[1];
        // The one-slot arrays are filled by open with the Intent that started each screen.
        // handBack needs those Intents later to route each result to its caller.
        ApplyReportReadActivity mine = open(ApplyReportReadActivity.class, started);
        ListView applications = mine.findViewById(R.id.list);
        // the service's note shows above the (empty) list
        waitFor(() -> text(mine, R.id.tv_remind).startsWith("上传检查检验报告"));
        // Subtracting the header views leaves only the data rows, because the note sits in a list
        // header. Here that count is zero.
        assertEquals(0, applications.getAdapter().getCount() - applications.getHeaderViewsCount());

        mine.findViewById(R.id.btn_apply).performClick();
        Intent[] toDoctors = new Intent[1];
        ReportReadSelectDoctorActivity doctors = open(ReportReadSelectDoctorActivity.class, toDoctors);
        ListView doctorList = doctors.findViewById(R.id.list);
        waitFor(() -> doctorList.getAdapter().getCount() == 1);
        clickRow(doctorList, 0);
        // The price is read from a freshly built view of row 0, not from the list's current
        // children.
        assertEquals("¥50.00", ((TextView) doctorList.getAdapter().getView(0, null, doctorList)
                .findViewById(R.id.tv_price)).getText().toString());

        // without a real name the app asks for it first
        doctors.findViewById(R.id.btn_next).performClick();
        waitForStarted(RealNameActivity.class);
        // Setting an identity number on the user lets the second press of next pass the real-name
        // check that sent the first press to RealNameActivity.
        user().put("identityCard", "110101198506150019");

        doctors.findViewById(R.id.btn_next).performClick();
        // The report-type menu is a dialog, so the test waits until one is showing and has its
        // option list before picking from it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.list) != null);
        pick("体检报告");
        Intent[] toRecords = new Intent[1];
        HealthRecordListActivity records = open(HealthRecordListActivity.class, toRecords);
        ListView recordList = records.findViewById(R.id.list);
        waitFor(() -> recordList.getAdapter().getCount() - recordList.getHeaderViewsCount() == 1);
        // Position 1 is the first record, because position 0 is the header that the count above
        // leaves out.
        clickRow(recordList, 1);
        Intent[] toRecord = new Intent[1];
        HealthRecordDetailActivity record = open(HealthRecordDetailActivity.class, toRecord);
        waitFor(() -> record.findViewById(R.id.btn_record).getVisibility() == View.VISIBLE);
        record.findViewById(R.id.btn_record).performClick();

        Intent[] toCheckout = new Intent[1];
        OrderServiceDetailActivity checkout = open(OrderServiceDetailActivity.class, toCheckout);
        ListView options = checkout.findViewById(R.id.list);
        // The checkout loads its two options asynchronously. The extra idle lets any binding that
        // is still queued finish before pay is pressed.
        waitFor(() -> options.getAdapter().getCount() == 2);
        idle();
        checkout.findViewById(R.id.btn_pay).performClick();
        Intent[] toCashier = new Intent[1];
        BottomPayActivity cashier = open(BottomPayActivity.class, toCashier);
        idle();
        cashier.findViewById(R.id.btnPayConfirm).performClick();
        waitFor(() -> shadowOf(cashier).getResultIntent() != null);
        // the cashier shows the success for a moment, then closes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // each screen hands the result back to the one that opened it
        handBack(checkout, toCashier[0], cashier);
        handBack(record, toCheckout[0], checkout);
        handBack(records, toRecord[0], record);
        handBack(doctors, toRecords[0], records);
        handBack(mine, toDoctors[0], doctors);
        waitFor(() -> applications.getAdapter().getCount() - applications.getHeaderViewsCount() == 1);
        // The first data row sits just after the header views. The new application gets id 61003
        // and status "0", the status that is still waiting for the doctor.
        ExamReport applied = (ExamReport) applications.getAdapter().getItem(applications.getHeaderViewsCount());
        assertEquals("61003", applied.getId());
        assertEquals("0", applied.getStatus());
        assertEquals(1, server.store().where("reportApplies", "orgId", "20001").size());

        // while it waits for the doctor, the same record cannot be sent to them again
        record.findViewById(R.id.btn_record).performClick();
        waitFor(() -> "该报告已申请解读，请等待医生解读".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aReadReportShowsTheDoctorsReading() {
        user().put("homeId", "20002");
        user().put("homeName", "示例市第一人民医院");
        HomeActivity home = startHome();
        followLink(home, "orgcasereport://home");
        ApplyReportReadActivity mine = started(ApplyReportReadActivity.class);
        ListView applications = mine.findViewById(R.id.list);
        waitFor(() -> applications.getAdapter().getCount() - applications.getHeaderViewsCount() == 1);
        ExamReport read = (ExamReport) applications.getAdapter().getItem(applications.getHeaderViewsCount());
        assertEquals("2", read.getStatus());
        clickRow(applications, applications.getHeaderViewsCount());

        HealthRecordDetailActivity record = started(HealthRecordDetailActivity.class);
        // The reading section of the record is shown only after the record's data has loaded, so
        // the test waits for it before clicking.
        waitFor(() -> record.findViewById(R.id.ll_record_report_read_item).isShown());
        record.findViewById(R.id.ll_record_report_read_item).performClick();
        ReportReadListActivity readings = started(ReportReadListActivity.class);
        ListView list = readings.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李明", ((TextView) row.findViewById(R.id.tv_doctor_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_report_read_summary)).getText().toString().startsWith("血脂偏高"));
    }

    // ---- tiered-medical referrals ----

    private TieredMedicalListActivity openReferrals() {
        HomeActivity home = startHome();
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("center");
        home.getSupportFragmentManager().executePendingTransactions();
        idle();
        home.findViewById(R.id.ll_tiered_medical).performClick();
        return started(TieredMedicalListActivity.class);
    }

    /**
     * Linear search that skips items which are not ReferralMessage, such as header rows. It
     * returns the referral with this refId and throws when none matches.
     */
    private static ReferralMessage referral(ListView list, String refId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ReferralMessage && refId.equals(((ReferralMessage) item).getRefId())) {
                return (ReferralMessage) item;
            }
        }
        throw new AssertionError("no referral " + refId);
    }

    /**
     * Same search as referral, but it returns the adapter position, which counts the headers, so
     * the result can be passed straight to clickRow.
     */
    private static int rowOf(ListView list, String refId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ReferralMessage && refId.equals(((ReferralMessage) item).getRefId())) {
                return i;
            }
        }
        throw new AssertionError("no referral " + refId);
    }

    @Test
    public void referralsAreListedWithTheirHistoryStateAndCard() {
        TieredMedicalListActivity referrals = openReferrals();
        ListView list = referrals.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 3);
        // Position 1 is the first data row after the single header. Referral 71001 is expected to
        // come first.
        assertEquals("71001", ((ReferralMessage) list.getAdapter().getItem(1)).getRefId());

        // The right-hand title button opens the ended referrals. Two of them are listed, and 71004
        // has status "2".
        referrals.findViewById(R.id.tvRight).performClick();
        TieredMedicalHistoryListActivity history = started(TieredMedicalHistoryListActivity.class);
        ListView ended = history.findViewById(R.id.list);
        waitFor(() -> ended.getAdapter().getCount() - ended.getHeaderViewsCount() == 2);
        assertEquals("2", referral(ended, "71004").getStatus());

        clickRow(list, rowOf(list, "71002"));
        TieredMedicalDetailActivity detail = started(TieredMedicalDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.llayout_modular_medical_card).isShown());
        assertEquals("王芳", text(detail, R.id.tv_doctor));
        assertEquals("已接收", text(detail, R.id.tv_zz_state));
        // A received referral is shown with its state and card, and with no right-hand cancel
        // button.
        assertFalse(detail.findViewById(R.id.tvRight).isShown());

        detail.findViewById(R.id.llayout_zz_state).performClick();
        TieredMedicalStateActivity state = started(TieredMedicalStateActivity.class);
        ListView steps = state.findViewById(R.id.list);
        waitFor(() -> steps.getAdapter().getCount() == 3);
        // The state screen lists three steps, and the first item carries the received status.
        assertEquals("已接收", ((OrderStatusItem) steps.getAdapter().getItem(0)).getStatus());

        detail.findViewById(R.id.btn_medical_card_detail).performClick();
        TieredMedicalCardDetailActivity card = started(TieredMedicalCardDetailActivity.class);
        waitFor(() -> card.findViewById(R.id.llayout_desc).isShown());
        assertEquals("转诊卡ZZ20240301002", text(card, R.id.tv_medical_card));
        // still valid: no used or expired label
        assertFalse(card.findViewById(R.id.tv_state).isShown());
    }

    @Test
    public void aReferralTakesTheIdNumberAndCanBeCancelledWhileWaiting() {
        TieredMedicalListActivity referrals = openReferrals();
        ListView list = referrals.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 3);

        clickRow(list, rowOf(list, "71001"));
        TieredMedicalDetailActivity detail = started(TieredMedicalDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.llayout_modular_person).isShown());
        EditText idNumber = detail.findViewById(R.id.tv_id_card);
        // This number is refused with the format-error toast. The next one, which differs only in
        // its last digit, is accepted and moves the referral to the waiting-to-be-received state.
        idNumber.setText("110101198506150018");
        detail.findViewById(R.id.btn_agree).performClick();
        assertEquals(detail.getString(R.string.yb_card_number_format_error), ShadowToast.getTextOfLatestToast());
        idNumber.setText("110101198506150019");
        detail.findViewById(R.id.btn_agree).performClick();
        waitFor(() -> "待接收".equals(text(detail, R.id.tv_zz_state)));
        JSONObject stored = server.store().find("referrals", "refId", "71001");
        // After a successful submission the stored referral has msgCode "0226030" and keeps the
        // number that was submitted.
        assertEquals("0226030", stored.getString("msgCode"));
        assertEquals("110101198506150019", stored.getString("identityCard"));

        clickRow(list, rowOf(list, "71005"));
        Intent[] toOther = new Intent[1];
        TieredMedicalDetailActivity other = open(TieredMedicalDetailActivity.class, toOther);
        waitFor(() -> other.findViewById(R.id.tvRight).isShown());
        other.findViewById(R.id.tvRight).performClick();
        idle();
        // The right-hand button asks for confirmation in a dialog. Its positive button sends the
        // cancel, after which the stored msgCode becomes "0226020".
        ShadowDialog.getLatestDialog().findViewById(R.id.b_positive).performClick();
        waitFor(() -> "0226020".equals(server.store().find("referrals", "refId", "71005").getString("msgCode")));
        waitFor(() -> shadowOf(other).getResultIntent() != null);
        // back in my referrals, the cancelled one has left the list
        other.finish();
        handBack(referrals, toOther[0], other);
        idle();
        // The list drops from three referrals to two after the reload.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }

    @Test
    public void aReceivedReferralCanNeitherBeCancelledNorConfirmedAgain() {
        // The home screen is started first, as in every test, before the requests are built with
        // the application context.
        startHome();
        // Each request is refused with its own message: a cancel once the receiving organisation
        // has accepted (71002), a cancel of an ended referral (71004), an id submission for a
        // referral whose state has changed, and a card id the server does not know.
        CancelTieredMedicalRequest cancel = new CancelTieredMedicalRequest(RuntimeEnvironment.getApplication());
        cancel.putParams("71002", "40004");
        assertEquals("转入机构已接收，无法取消", send(cancel));
        CancelTieredMedicalRequest ended = new CancelTieredMedicalRequest(RuntimeEnvironment.getApplication());
        ended.putParams("71004", "40004");
        assertEquals("转诊已结束，无法取消", send(ended));
        SubmitIdCardRequest submit = new SubmitIdCardRequest(RuntimeEnvironment.getApplication());
        submit.putParams("71002", "40004", "A20002001", "110101198506150019");
        assertEquals("转诊单状态已变更，无法提交", send(submit));
        SubmitIdCardRequest wrongCard = new SubmitIdCardRequest(RuntimeEnvironment.getApplication());
        wrongCard.putParams("71001", "40004", "B0001", "110101198506150019");
        assertEquals("就诊卡不存在", send(wrongCard));
        // The refused submission leaves 71001 at its earlier code, "0226010", rather than moving
        // it to "0226030".
        assertEquals("0226010", server.store().find("referrals", "refId", "71001").getString("msgCode"));
    }

    // ---- doctor visits ----

    @Test
    public void aDoctorIsAddedForVisitsByDepartment() {
        HomeActivity home = startHome();
        followLink(home, "outservice://home?title=出诊服务");
        VisitServiceActivity visits = started(VisitServiceActivity.class);
        ListView mine = visits.findViewById(R.id.list);
        waitFor(() -> visits.findViewById(R.id.emptyLayout).isShown());
        assertEquals(0, mine.getAdapter().getCount() - mine.getHeaderViewsCount());

        visits.findViewById(R.id.tvRight).performClick();
        Intent[] toAdd = new Intent[1];
        VisitAddDoctorActivity add = open(VisitAddDoctorActivity.class, toAdd);
        // Picking a doctor before a department is refused with a toast, so the department has to
        // be chosen first.
        add.findViewById(R.id.ltv_doctor).performClick();
        assertEquals("请选择科室", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.ltv_department).performClick();
        Intent[] toRooms = new Intent[1];
        VisitRoomListActivity rooms = open(VisitRoomListActivity.class, toRooms);
        ListView roomList = rooms.findViewById(R.id.list);
        waitFor(() -> roomList.getAdapter().getCount() == 2);
        // Row 0 is the first of the two departments. Its name is shown on the add screen once the
        // room list hands its result back.
        clickRow(roomList, 0);
        handBack(add, toRooms[0], rooms);
        assertEquals("全科", add.<LabelTextView>findViewById(R.id.ltv_department).getText().toString());

        add.findViewById(R.id.ltv_doctor).performClick();
        Intent[] toDoctors = new Intent[1];
        VisitDoctorListActivity doctors = open(VisitDoctorListActivity.class, toDoctors);
        ListView doctorList = doctors.findViewById(R.id.list);
        waitFor(() -> doctorList.getAdapter().getCount() == 1);
        clickRow(doctorList, 0);
        handBack(add, toDoctors[0], doctors);

        add.findViewById(R.id.btn_submit).performClick();
        // Submitting succeeds only if the add screen closes itself, which is what lets handBack
        // deliver the result to the visit list.
        waitFor(add::isFinishing);
        handBack(visits, toAdd[0], add);
        waitFor(() -> mine.getAdapter().getCount() - mine.getHeaderViewsCount() == 1);
        DoctorInfo doctor = (DoctorInfo) mine.getAdapter().getItem(mine.getHeaderViewsCount());
        assertEquals("陈静", doctor.getName());
        // The added doctor shows with visit status "1", and the store holds exactly one visit
        // record for organisation 20001.
        assertEquals("1", doctor.getVisitStatus());
        List<JSONObject> stored = server.store().where("visits", "orgId", "20001");
        assertEquals(1, stored.size());

        // the same doctor is added once
        visits.findViewById(R.id.tvRight).performClick();
        // This screen is taken with started rather than open because its result is never handed
        // back. The test only needs it to stay open.
        VisitAddDoctorActivity again = started(VisitAddDoctorActivity.class);
        again.findViewById(R.id.ltv_department).performClick();
        Intent[] toRooms2 = new Intent[1];
        VisitRoomListActivity rooms2 = open(VisitRoomListActivity.class, toRooms2);
        ListView roomList2 = rooms2.findViewById(R.id.list);
        waitFor(() -> roomList2.getAdapter().getCount() == 2);
        clickRow(roomList2, 0);
        handBack(again, toRooms2[0], rooms2);
        again.findViewById(R.id.ltv_doctor).performClick();
        Intent[] toDoctors2 = new Intent[1];
        VisitDoctorListActivity doctors2 = open(VisitDoctorListActivity.class, toDoctors2);
        ListView doctorList2 = doctors2.findViewById(R.id.list);
        waitFor(() -> doctorList2.getAdapter().getCount() == 1);
        clickRow(doctorList2, 0);
        handBack(again, toDoctors2[0], doctors2);
        again.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "该医生已添加".equals(ShadowToast.getTextOfLatestToast()));
        // The duplicate is refused with a toast, and the screen stays open rather than finishing.
        assertFalse(again.isFinishing());
    }
}
