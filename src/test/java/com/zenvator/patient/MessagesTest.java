/*
 * Drives the patient app's messages features end to end under Robolectric against the in-process
 * stub server from AppTestSupport. All server data is read and changed through store(...). A test
 * usually begins with startAndSync. It starts the home screen, waits for the push token upload,
 * and hands the server's queued pushes to the app as JPush broadcasts. It then waits until the
 * server holds no unreceived messages and idles the main looper. The test opens the messages tab,
 * picks a kind by its row title and clicks through the screens. Activity results are handed back
 * between screens, and the UI and server records are checked after each step.
 */
package com.zenvator.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BottomPayActivity;
import com.zenvator.patient.db.DBProvider;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.center.RealNameActivity;
import com.zenvator.patient.ui.healthrecord.ConsultAdviceDetailActivity;
import com.zenvator.patient.ui.msg.hz.HzMsgActivity;
import com.zenvator.patient.ui.msg.hz.RefuseHzActivity;
import com.zenvator.patient.ui.msg.ly.AddLyMsgActivity;
import com.zenvator.patient.ui.msg.ly.FirstLyMsgActivity;
import com.zenvator.patient.ui.msg.ly.SecondLyMsgActivity;
import com.zenvator.patient.ui.msg.system.SystemMsgActivity;
import com.zenvator.patient.ui.msg.system.SystemMsgDetailsActivity;
import com.zenvator.patient.ui.msg.sz.SzMsgActivity;
import com.zenvator.patient.ui.order.OrderServiceDetailActivity;
import com.zenvator.photopicker.PhotoPickerActivity;
import com.zenvator.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import msg.MsgManager;
import stub.server.Store;

/** The messages tab, its kinds of message, consultation invitations, replies, leave messages, push and sync. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTestSupport {

    /**
     * Set as the user's identity number before the paid leave message; the real-name test leaves
     * it unset and is sent to RealNameActivity instead.
     */
    private static final String ID_NUMBER = "110101198506150019";

    private static <T extends Activity> T started(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out when it returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Asserts that the callee has finished, then hands its result back as AppTestSupport's handBack does. */
    protected static void handBack(Activity caller, Intent started, Activity callee) {
        // This static method hides the base class's method of the same signature. Calls in this
        // class therefore also check that the callee is finishing before its result is delivered.
        assertTrue(callee.isFinishing());
        AppTestSupport.handBack(caller, started, callee);
    }

    // ---------------------------------------------------------------- push and sync

    /** Plays JPush: hands the device what the server pushed to it, as JPush's broadcast. */
    private int deliverPushes() {
        Application app = RuntimeEnvironment.getApplication();
        // takePushes is keyed by the device's registration id. A second call after delivery
        // returns nothing, so each push is delivered once.
        List<JSONObject> pushes = store(() -> server.store().takePushes(JPushInterface.getRegistrationID(app)));
        for (JSONObject push : pushes) {
            // setPackage limits the broadcast to the app's own receivers. The message and extra
            // strings are copied from the push as they are.
            app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                    .putExtra("cn.jpush.android.MESSAGE", push.getString("message"))
                    .putExtra("cn.jpush.android.EXTRA", push.getString("extra")));
        }
        // Returns the count so callers can check that exactly one push was waiting.
        return pushes.size();
    }

    private int unreceived() {
        return store(() -> server.store().messagesOf(USER, false).size());
    }

    /** How many kinds of message are marked unread on the messages tab. */
    private static int unreadKinds() {
        // try-with-resources closes the cursor. The count is read from the first column of the
        // first row, which assumes the provider always returns one row.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(DBProvider.HOME_MSG_UNREAD_URI, null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /** The app's start: the server's messages for the user arrive through the push and the sync. */
    private HomeActivity startAndSync() {
        HomeActivity home = startHome();
        // Pushes are looked up by registration id, so this waits until the app has uploaded its
        // token before taking them.
        waitFor(() -> store(() -> !server.store().where("pushTokens", "userId", USER).isEmpty()));
        assertEquals(1, deliverPushes());
        // The sync acknowledges what it stores, so zero unreceived on the server means it has
        // finished. idle then runs the main-thread work it posted.
        waitFor(() -> unreceived() == 0);
        idle();
        return home;
    }

    @Test
    public void messagesHeldForMeArriveAfterLoginAndAreAcknowledged() {
        HomeActivity home = startHome();
        // the push token is uploaded once logged in
        waitFor(() -> store(() -> !server.store().where("pushTokens", "userId", USER).isEmpty()));
        assertEquals(JPushInterface.getRegistrationID(home), store(() ->
                server.store().where("pushTokens", "userId", USER).get(0).getString("registrationId")));
        // Five messages are held on the server before any push.
        assertEquals(5, unreceived());

        // the server pushes; the push starts the sync, which stores, counts and acknowledges them
        assertEquals(1, deliverPushes());
        waitFor(() -> unreceived() == 0);
        idle();
        MsgManager messages = MsgManager.getInstance();
        // The five messages split 2+1+1+1 across four kinds, which is why exactly four kinds are
        // marked unread.
        assertEquals(2, messages.findMsgList(3).size());
        assertEquals(1, messages.findMsgList(8).size());
        assertEquals(1, messages.findMsgList(28).size());
        assertEquals(1, messages.findMsgList(2).size());
        assertTrue(messages.findMsgList(8).get(0).isNew());
        assertEquals(4, unreadKinds());
        // nothing more to push or fetch
        assertEquals(0, deliverPushes());
    }

    // ---------------------------------------------------------------- the messages tab and its kinds

    /** The messages tab's second page: the kinds of message. */
    private static ListView openMessagesTab(HomeActivity home) {
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("msg");
        // Runs the pending tab change now, so the fragment's views exist before the pager is
        // looked up.
        home.getSupportFragmentManager().executePendingTransactions();
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        ListView kinds = home.findViewById(R.id.lv_msg);
        // The adapter is filled in the background, so this waits for at least one row.
        waitFor(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() > 0);
        return kinds;
    }

    /** The row of the list showing the text in the view of the id, or -1. */
    private static int rowOf(ListView list, int id, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // With a null convertView the adapter builds a fresh row from its data, so rows off
            // screen are searched too. The first match is returned.
            TextView view = adapter.getView(i, null, list).findViewById(id);
            if (text.equals(view.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Opens the kind of message the row shows, as a tap on it does. */
    private static void openKind(ListView kinds, String title) {
        int position = rowOf(kinds, R.id.tv_title, title);
        assertTrue(title, position >= 0);
        // performItemClick invokes the list's item listener with the same view, position and id a
        // real tap would supply.
        kinds.performItemClick(row(kinds, position), position, kinds.getAdapter().getItemId(position));
    }

    /** A kind's message list once its refresh from the server has run. */
    private static ListView messagesOf(Activity screen, int count) {
        ListView list = screen.findViewById(R.id.list);
        // The wait is for the exact row count, so callers must pass how many messages the server
        // holds for that kind.
        waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void theTabListsTheKindsWithUnreadMarksAndAMessageOpensItsItem() {
        HomeActivity home = startAndSync();
        ListView kinds = openMessagesTab(home);
        TabLayout pages = home.findViewById(R.id.tabLayout);
        // The messages pager's second tab shows a dot while any kind is unread.
        assertEquals(View.VISIBLE, pages.getChildAt(1).findViewById(R.id.tab_dot).getVisibility());
        int system = rowOf(kinds, R.id.tv_title, "系统消息");
        assertEquals("您的意见反馈已有回复", text(row(kinds, system), R.id.tv_content));
        assertEquals(View.VISIBLE, row(kinds, system).findViewById(R.id.tv_unread_point).getVisibility());
        assertTrue(rowOf(kinds, R.id.tv_title, "订单消息") >= 0);
        assertTrue(rowOf(kinds, R.id.tv_title, "会诊") >= 0);
        assertTrue(rowOf(kinds, R.id.tv_title, "在线咨询") >= 0);
        int leave = rowOf(kinds, R.id.tv_title, "留言");
        // After the first sync the leave-message kind has no unread point; a later test shows a
        // doctor's reply setting it.
        assertEquals(View.GONE, row(kinds, leave).findViewById(R.id.tv_unread_point).getVisibility());

        openKind(kinds, "系统消息");
        SystemMsgActivity list = started(SystemMsgActivity.class);
        ListView messages = messagesOf(list, 1);
        View message = row(messages, 0);
        assertEquals("意见反馈", text(message, R.id.tv_name));
        message.findViewById(R.id.ll_content).performClick();
        SystemMsgDetailsActivity detail = started(SystemMsgDetailsActivity.class);
        assertEquals("感谢您的反馈，预约挂号的流程已经简化。", text(detail.getWindow().getDecorView(), R.id.tv_deal_with_detail_content));
        assertEquals("您的意见反馈已有回复", text(detail.getWindow().getDecorView(), R.id.tv_deal_with_type_label));
    }

    @Test
    public void aKindStaysUnreadUntilOpenedAndNewMessagesMarkItAgain() {
        HomeActivity home = startAndSync();
        ListView kinds = openMessagesTab(home);
        assertEquals(4, unreadKinds());
        openKind(kinds, "系统消息");
        SystemMsgActivity list = started(SystemMsgActivity.class);
        messagesOf(list, 1);
        // Opening one kind clears only its own mark, so the count drops from 4 to 3.
        assertEquals(3, unreadKinds());
        // leaving the list keeps the kind read
        Robolectric.buildActivity(SystemMsgActivity.class, list.getIntent()).setup().pause().stop();
        assertEquals(3, unreadKinds());

        // the doctor answers an earlier leave message: the new message marks its kind unread
        assertEquals(null, store(() -> server.store().replyLeaveMessage("95002", "一个月后复查空腹血糖即可。")));
        // The count is captured rather than assumed, so the check is relative: one new message
        // adds one unread kind.
        int before = unreadKinds();
        assertEquals(1, deliverPushes());
        waitFor(() -> unreceived() == 0);
        idle();
        assertEquals(before + 1, unreadKinds());
        // the list of kinds reloads from the database in the background
        waitFor(() -> row(kinds, rowOf(kinds, R.id.tv_title, "留言")).findViewById(R.id.tv_unread_point)
                .getVisibility() == View.VISIBLE);
    }

    // ---------------------------------------------------------------- consultation invitations

    private HzMsgActivity openInvitations() {
        HomeActivity home = startAndSync();
        openKind(openMessagesTab(home), "会诊");
        HzMsgActivity screen = started(HzMsgActivity.class);
        // the list reloads once the refresh it starts with has come back
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    private JSONObject consultation(String id) {
        return store(() -> server.store().find("consultations", "id", id));
    }

    /** The row of the invitation from the doctor. */
    private static int invitationOf(ListView list, String doctorName) {
        // An invitation row is found by its type text, which is the doctor's name followed by a
        // fixed suffix.
        int position = rowOf(list, R.id.tv_type, doctorName + "医生发起的会诊");
        assertTrue(doctorName, position >= 0);
        return position;
    }

    @Test
    public void anInvitationIsAcceptedOrRefusedWithAReason() {
        HzMsgActivity screen = openInvitations();
        ListView list = messagesOf(screen, 2);
        View invitation = row(list, invitationOf(list, "李明"));
        assertEquals("张三", text(invitation, R.id.tv_patient));
        assertEquals(View.VISIBLE, invitation.findViewById(R.id.ll_operation).getVisibility());
        invitation.findViewById(R.id.tv_accept).performClick();
        waitFor(() -> "您已同意会诊".equals(text(row(list, invitationOf(list, "李明")), R.id.tv_content)));
        // After acceptance the server's record for this consultation reads status "1".
        assertEquals("1", consultation("65001").getString("status"));

        row(list, invitationOf(list, "赵强")).findViewById(R.id.tv_refuse).performClick();
        Intent started = waitForStarted(RefuseHzActivity.class);
        // The refusal screen is built from the intent the list started it with, so it gets the
        // invitation's extras.
        RefuseHzActivity refuse = Robolectric.buildActivity(RefuseHzActivity.class, started).setup().get();
        ((EditText) refuse.findViewById(R.id.et_text)).setText("近期在外地，无法参加");
        refuse.findViewById(R.id.tvRight).performClick();
        waitFor(refuse::isFinishing);
        assertEquals("2", consultation("65002").getString("status"));
        assertEquals("近期在外地，无法参加", consultation("65002").getString("messRefuse"));
        // The refusal's result is handed back by hand. Only after that does the refused row show
        // its new text.
        shadowOf(screen).receiveResult(started, shadowOf(refuse).getResultCode(), shadowOf(refuse).getResultIntent());
        assertEquals("您已拒绝会诊", text(row(list, invitationOf(list, "赵强")), R.id.tv_content));

        // a pull down fetches the invitation sent since
        store(() -> server.store().list("messages").add(((JSONObject) server.store().find("messages", "msgId", "50005").clone())
                .fluentPut("msgId", "50099").fluentPut("bizId", "65099").fluentPut("createTime", Store.timestamp(System.currentTimeMillis()))));
        assertTrue(((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoRefresh());
        waitFor(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void anInvitationAnsweredElsewhereOrPastItsTimeOrWithoutAReasonIsNotAnswered() {
        HzMsgActivity screen = openInvitations();
        ListView list = messagesOf(screen, 2);
        // answered on another device, and past its time
        store(() -> consultation("65001").fluentPut("status", "1"));
        store(() -> consultation("65002").fluentPut("deadline", "20200101000000000"));
        row(list, invitationOf(list, "李明")).findViewById(R.id.tv_accept).performClick();
        waitFor(() -> screen.getString(R.string.yb_dealed_on_other_device)
                .equals(text(row(list, invitationOf(list, "李明")), R.id.tv_content)));
        row(list, invitationOf(list, "赵强")).findViewById(R.id.tv_accept).performClick();
        waitFor(() -> "赵强医生发起的会诊已超时".equals(text(row(list, invitationOf(list, "赵强")), R.id.tv_content)));
        // Trying to accept after the deadline leaves the server's record at status "3".
        assertEquals("3", consultation("65002").getString("status"));

        // a refusal needs its reason
        store(() -> consultation("65002").fluentPut("status", "0").fluentPut("deadline", "29990101000000000"));
        Intent intent = new Intent(screen, RefuseHzActivity.class)
                .putExtra("msgBean", MsgManager.getInstance().findMsgByBizId(3, "65002"));
        RefuseHzActivity refuse = Robolectric.buildActivity(RefuseHzActivity.class, intent).setup().get();
        // No reason is typed before confirming, so the screen stays open with a toast and the
        // server status remains "0".
        refuse.findViewById(R.id.tvRight).performClick();
        idle();
        assertFalse(refuse.isFinishing());
        assertEquals(refuse.getString(R.string.yb_refuse_hint), ShadowToast.getTextOfLatestToast());
        assertEquals("0", consultation("65002").getString("status"));
    }

    // ---------------------------------------------------------------- a doctor's reply and advice

    @Test
    public void theDoctorsReplyIsReadAndTheDoctorRated() {
        HomeActivity home = startAndSync();
        openKind(openMessagesTab(home), "在线咨询");
        SzMsgActivity screen = started(SzMsgActivity.class);
        ListView list = messagesOf(screen, 1);
        View reply = row(list, 0);
        assertEquals("李明", text(reply, R.id.tv_doctor_name));
        assertEquals("继续服用降压药，每日早晚测量血压并记录。", text(reply, R.id.tv_content));
        // The rating action is shown on the reply only while the doctor is not yet rated.
        assertEquals(View.VISIBLE, reply.findViewById(R.id.tv_eva).getVisibility());

        reply.findViewById(R.id.ll_content).performClick();
        Intent started = waitForStarted(ConsultAdviceDetailActivity.class);
        ConsultAdviceDetailActivity advice = started(ConsultAdviceDetailActivity.class, started);
        waitFor(() -> "氨氯地平片：每日一次，每次一片。".equals(text(advice.getWindow().getDecorView(), R.id.tv_manual)));
        assertEquals(View.VISIBLE, advice.findViewById(R.id.ll_doctor_eva).getVisibility());
        advice.findViewById(R.id.tv_positive).performClick();
        waitFor(() -> "满意".equals(text(advice.getWindow().getDecorView(), R.id.tv_eva)));
        // A positive rating is stored on the server's advice record as "0".
        assertEquals("0", store(() -> server.store().find("consultAdvices", "id", "64001").getString("doctorEva")));

        // Handing the result back refreshes the row, which then hides the rating action and shows
        // the result.
        shadowOf(screen).receiveResult(started, shadowOf(advice).getResultCode(), shadowOf(advice).getResultIntent());
        View rated = row(list, 0);
        assertEquals(View.GONE, rated.findViewById(R.id.tv_eva).getVisibility());
        assertEquals("满意", text(rated, R.id.tv_eva_result));
    }

    // ---------------------------------------------------------------- leave messages

    /** The leave-message board with the doctor, from the messages tab. */
    private SecondLyMsgActivity openBoard(String doctorName) {
        HomeActivity home = startAndSync();
        openKind(openMessagesTab(home), "留言");
        FirstLyMsgActivity inbox = started(FirstLyMsgActivity.class);
        // The inbox lists one row per doctor, and two are expected here.
        ListView doctors = messagesOf(inbox, 2);
        row(doctors, rowOf(doctors, R.id.tv_name, doctorName)).findViewById(R.id.ll_content).performClick();
        return started(SecondLyMsgActivity.class);
    }

    @Test
    public void aPaidLeaveMessageWithAPictureIsSentAndTheReplyRead() throws Exception {
        // The identity number is set first, so opening the compose screen leads on to composing
        // rather than to the real-name screen.
        store(() -> server.store().findUserById(USER).fluentPut("identityCard", ID_NUMBER));
        SecondLyMsgActivity board = openBoard("李明");
        ListView thread = board.findViewById(R.id.list);
        // the list header, then the earlier message with its reply
        waitFor(() -> thread.getAdapter().getCount() == 2);
        assertEquals("最近早上血压在150左右，需要加药吗？", text(row(thread, 1), R.id.tv_content));

        board.findViewById(R.id.tvRight).performClick();
        Intent addStarted = waitForStarted(AddLyMsgActivity.class);
        AddLyMsgActivity add = started(AddLyMsgActivity.class, addStarted);
        waitFor(() -> "心血管内科".equals(text(add.getWindow().getDecorView(), R.id.tv_room)));
        assertEquals("示例市第一人民医院", text(add.getWindow().getDecorView(), R.id.tv_hospital));
        ((EditText) add.findViewById(R.id.et_content)).setText("加药后有点头晕，正常吗？");

        // a picture from the gallery, uploaded as it is picked
        add.findViewById(R.id.btn_add_picture).performClick();
        Intent pickerStarted = waitForStarted(PhotoPickerActivity.class);
        PhotoPickerActivity picker = started(PhotoPickerActivity.class, pickerStarted);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ly.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker's own next started activity, the gallery, is answered with a file URI to a
        // JPEG just written to the cache directory.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // The picker finishes once the picture is taken; the compose screen then shows its picture
        // area.
        waitFor(picker::isFinishing);
        handBack(add, pickerStarted, picker);
        assertEquals(View.VISIBLE, add.findViewById(R.id.rl_picture).getVisibility());

        // sent: the checkout of the message, paid from the balance
        add.findViewById(R.id.tvRight).performClick();
        Intent checkoutStarted = waitForStarted(OrderServiceDetailActivity.class);
        OrderServiceDetailActivity checkout = started(OrderServiceDetailActivity.class, checkoutStarted);
        ListView options = checkout.findViewById(R.id.list);
        // The checkout list is waited for until it holds two rows, and idle lets its remaining
        // work settle before paying.
        waitFor(() -> options.getAdapter().getCount() == 2);
        idle();
        checkout.findViewById(R.id.btn_pay).performClick();
        Intent cashierStarted = waitForStarted(BottomPayActivity.class);
        BottomPayActivity cashier = started(BottomPayActivity.class, cashierStarted);
        idle();
        cashier.findViewById(R.id.btnPayConfirm).performClick();
        waitFor(() -> shadowOf(cashier).getResultIntent() != null);
        // the cashier shows its success a moment before it closes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Results are handed back from the innermost screen outwards: cashier to checkout,
        // checkout to compose, compose to board. Each step requires the callee to be finishing.
        handBack(checkout, cashierStarted, cashier);
        handBack(add, checkoutStarted, checkout);
        handBack(board, addStarted, add);
        // The new message appears at row 1, directly below the header, and pushes the earlier one
        // down to row 2.
        assertEquals(3, thread.getAdapter().getCount());
        assertEquals("加药后有点头晕，正常吗？", text(row(thread, 1), R.id.tv_content));
        assertEquals(new BigDecimal("140.00"), store(() -> server.store().balance(USER)));
        // On the server the new message is the second leave message for this doctor, so it is read
        // at index 1.
        JSONObject sent = store(() -> server.store().leaveMessagesOf(USER, "40001").get(1));
        assertEquals("加药后有点头晕，正常吗？", sent.getString("content"));
        // The message's picture key must resolve to non-empty uploaded bytes.
        assertTrue(store(() -> server.store().uploaded(sent.getString("leavePicture"))).length > 0);

        // the doctor answers; the reply reaches the board through the push and the sync
        assertEquals(null, store(() -> server.store().replyLeaveMessage(sent.getString("id"), "头晕多为一过性，多休息。")));
        assertEquals(1, deliverPushes());
        waitFor(() -> unreceived() == 0);
        idle();
        // The reply arrives only through the push and sync, after which the thread row shows the
        // reply view ending in the doctor's text.
        assertEquals(View.VISIBLE, row(thread, 1).findViewById(R.id.tv_reply).getVisibility());
        assertTrue(text(row(thread, 1), R.id.tv_reply).endsWith("头晕多为一过性，多休息。"));
    }

    @Test
    public void aLeaveMessageAsksForTheRealNameFirst() {
        SecondLyMsgActivity board = openBoard("王芳");
        board.findViewById(R.id.tvRight).performClick();
        started(RealNameActivity.class);
        // With no identity number set, the tap leads to RealNameActivity, and the server still
        // holds just the one earlier leave message for this doctor.
        assertEquals(1, (int) store(() -> server.store().leaveMessagesOf(USER, "40002").size()));
    }
}
