/*
 * Drives the patient app's one-to-one chat under Robolectric and checks what the message list and
 * the recent-session list show afterwards. The chat is opened the ways the app opens it: from a
 * doctor profile's service row, from a staff list's consult button, or through the static start
 * call. Robolectric only records started intents, so each opening step is followed by startedChat,
 * which builds the real activity from that intent. Outgoing text goes through the input box and
 * send button, and incoming messages are pushed into the message service directly. Rows are read
 * only after the main looper idles and the list is laid out at a fixed size.
 */
package com.zenvator.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.common.session.extension.AdviceAttachment;
import com.netease.nim.common.session.extension.CardAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zenvator.nim.RecentSessionManager;
import com.zenvator.nim.YbP2PMessageActivity;
import com.zenvator.nim.YbSessionListActivity;
import com.zenvator.nim.YbSessionListFragment;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.consult.DYActivity;
import com.zenvator.patient.ui.consult.DoctorInfoActivity;
import com.zenvator.patient.ui.consult.JZActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import json.JsonObject;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTestSupport {

    /**
     * Must follow a step that started the chat, because waitForStarted looks for the intent that
     * step recorded; setup() then runs the activity through create, start and resume, so its views
     * and observers exist.
     */
    private static YbP2PMessageActivity startedChat() {
        Intent intent = waitForStarted(YbP2PMessageActivity.class);
        return Robolectric.buildActivity(YbP2PMessageActivity.class, intent).setup().get();
    }

    /** Opens the chat with a doctor as the doctor profile does (its path: the first test). */
    private YbP2PMessageActivity openChat(Activity from, String imId) {
        YbP2PMessageActivity.start(from, imId, null, 1, "20002", "示例市第一人民医院", false);
        return startedChat();
    }

    /** The chat a guide (DYActivity) or helper (JZActivity) list opens from its only member's button. */
    private static YbP2PMessageActivity chatFromStaffList(Class<? extends Activity> staffList) {
        // Row 0 of these lists is a header and row 1 the single staff member, so the wait asks for
        // 2 rows. getView inflates a fresh row outside the list, and its consult button is clicked
        // there.
        ListView staff = waitForRows(Robolectric.buildActivity(staffList).setup().get(), R.id.list, 2);
        staff.getAdapter().getView(1, null, staff).findViewById(R.id.btn_consult).performClick();
        return startedChat();
    }

    /**
     * The field is not cleared here. Whatever the activity leaves in it is replaced by the next
     * call's setText, so each call sends exactly its own text.
     */
    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText(text);
        chat.findViewById(R.id.buttonSendMessage).performClick();
    }

    /** The doctor's side: a message arrives over the IM stand-in. */
    private static void doctorSends(IMMessage message) {
        ((MsgServiceImpl) NIMClient.getService(MsgService.class)).receiveMessage(message);
    }

    /** Lays the list out and returns its rows. */
    private static List<View> rows(RecyclerView list) {
        // Idling applies adapter updates that message observers posted to the main thread, so the
        // layout below sees the newest messages.
        shadowOf(Looper.getMainLooper()).idle();
        // A RecyclerView creates no child rows until it is measured and laid out. Only rows that
        // fit in the 1920-pixel height become children, so only those are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The text of the view of the id in the row, or null where the row has none (AppTestSupport's text fails). */
    protected static String text(View row, int id) {
        // Message rows differ by type. For example, a card row has no text body view, and here it
        // yields null instead of failing.
        TextView view = row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Rows without the view are skipped, so mixed lists still give the texts in row order. After
     * the first test's sends, this yields just the two sent texts.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            String text = text(row, id);
            if (text != null) {
                texts.add(text);
            }
        }
        return texts;
    }

    /**
     * Compares the nickname view exactly. Category rows show the category title there, which is
     * how the third test finds them. A missing row fails the test with its name in the message.
     */
    private static View rowNamed(RecyclerView list, String name) {
        for (View row : rows(list)) {
            if (name.equals(text(row, R.id.tv_nickname))) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * The events go to the list rather than to the row, so the list's own touch handling decides
     * the click. For a row at top 0, 1080 wide and 200 high, both events land at (540, 100), 50 ms
     * apart.
     */
    private static void tap(RecyclerView list, View row) {
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The recent-chat list as the messages tab shows it (YbSessionListFragment). */
    private static RecyclerView recentList() {
        // A bare host activity holds the fragment. commitNow attaches it at once, so its view
        // exists before the idle lets its session loading post results.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new YbSessionListFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host.findViewById(R.id.recycler_view);
    }

    @Test
    public void twoTextsToADoctorFromHisProfileShowInTheChatAndItsSessionInTheRecentList() {
        // the personal home recommends doctors, the first is 李明 (doc40001)
        server.store().findUserById("10001").put("homeId", "0");
        // Home id "0" gives the personal home, whose recommended-doctor list is waited on for its
        // 2 rows. Row 0 opens that doctor's profile.
        clickRow(waitForRows(startHome(), R.id.recommend_doc_listview, 2), 0);
        DoctorInfoActivity profile = Robolectric.buildActivity(DoctorInfoActivity.class,
                waitForStarted(DoctorInfoActivity.class)).setup().get();
        // his services once loaded: consult, message, outpatient; consult opens the chat
        clickRow(waitForRows(profile, R.id.lv_single_service, 3), 0);
        // The consult service row starts the chat with cType 1, which the next line checks.
        YbP2PMessageActivity chat = startedChat();
        assertEquals(1, chat.getIntent().getIntExtra("cType", 0));

        send(chat, "医生您好");
        send(chat, "最近血压偏高");
        send(chat, "   ");

        RecyclerView messages = chat.findViewById(R.id.messageListView);
        List<String> shown = texts(messages, R.id.nim_message_item_text_body);
        assertEquals(List.of("医生您好", "最近血压偏高"), shown);
        assertEquals("   ", ((EditText) chat.findViewById(R.id.editTextMessage)).getText().toString());

        // The recent list names the session by the doctor's account and shows the last text sent.
        View row = rowNamed(recentList(), "doc40001");
        assertEquals("最近血压偏高", text(row, R.id.tv_message));
    }

    @Test
    public void adviceAndCardFromTheDoctorShowWithTheirOwnViewHolders() throws Exception {
        HomeActivity home = startHome();
        YbP2PMessageActivity chat = openChat(home, "doc40002");

        // Custom messages carry empty content, so what shows comes from the attachment's JSON
        // fields alone.
        doctorSends(MessageBuilder.createCustomMessage("doc40002", SessionTypeEnum.P2P, "",
                new AdviceAttachment(new JsonObject().put("rType", 1).put("otpiName", "张三")
                        .put("content", "低盐饮食，按时服药").put("date", "20240501103000000"))));
        doctorSends(MessageBuilder.createCustomMessage("doc40002", SessionTypeEnum.P2P, "",
                new CardAttachment(new JsonObject().put("uid", "40001").put("utype", "1").put("name", "李明")
                        .put("title", "主任医师").put("hospital", "示例市第一人民医院").put("goodAt", "高血压"))));

        RecyclerView messages = chat.findViewById(R.id.messageListView);
        // Each assertion finds exactly one row, which proves the advice and the card were each
        // rendered by their own view holder rather than as text.
        assertEquals(List.of(chat.getString(R.string.yb_consult_advice)), texts(messages, R.id.advice_title_view));
        assertEquals(List.of("低盐饮食，按时服药"), texts(messages, R.id.advice_content_view));
        assertEquals(List.of("李明"), texts(messages, R.id.recommend_name));

        View row = rowNamed(recentList(), "doc40002");
        // For a card, the recent list fills the yb_card_msg format with the card's name instead of
        // showing message text.
        assertEquals(chat.getString(R.string.yb_card_msg, "李明"), text(row, R.id.tv_message));
    }

    @Test
    public void consultationGuideAndHelpCategoriesListTheirSessions() {
        HomeActivity home = startHome();
        // Each staff list's consult button opens a chat with its only member, and sending one text
        // creates that member's session.
        send(chatFromStaffList(DYActivity.class), "请帮我挂号");
        send(chatFromStaffList(JZActivity.class), "需要紧急帮助");
        // a consultation the server announces (as the message sync does) before the doctor writes
        RecentSessionManager.getInstance().setContactType("doc40003", 3);
        doctorSends(MessageBuilder.createTextMessage("doc40003", SessionTypeEnum.P2P, "会诊意见已出"));

        RecyclerView list = recentList();
        List<String> names = texts(list, R.id.tv_nickname);
        // None of the three accounts appears by itself at the top level, because their sessions
        // are folded into category rows.
        assertFalse(names.contains("doc40003") || names.contains("doc40006") || names.contains("doc40007"));
        // Only the one incoming message counts as unread for the consultation category.
        assertEquals("1", text(rowNamed(list, home.getString(R.string.msg_hz)), R.id.tv_unread));

        // Each entry holds the category title, the single account filed under it, and that
        // session's last message.
        String[][] categories = {
                {home.getString(R.string.msg_hz), "doc40003", "会诊意见已出"},
                {home.getString(R.string.msg_dy), "doc40006", "请帮我挂号"},
                {home.getString(R.string.msg_jz), "doc40007", "需要紧急帮助"}};
        for (String[] category : categories) {
            View row = rowNamed(list, category[0]);
            assertEquals(category[2], text(row, R.id.tv_message));
            // Tapping a category opens a session list titled with that category and holding just
            // that account. Tapping the account's row then starts the chat with it as the account
            // extra.
            tap(list, row);
            Intent intent = waitForStarted(YbSessionListActivity.class);
            YbSessionListActivity screen = Robolectric.buildActivity(YbSessionListActivity.class, intent).setup().get();
            assertEquals(category[0], ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
            RecyclerView sessions = screen.findViewById(R.id.recycler_view);
            assertEquals(List.of(category[1]), texts(sessions, R.id.tv_nickname));

            tap(sessions, rowNamed(sessions, category[1]));
            Intent chat = waitForStarted(YbP2PMessageActivity.class);
            assertEquals(category[1], chat.getStringExtra("account"));
        }
    }

    @Test
    public void callButtonsSayTheCallCannotStartHere() {
        YbP2PMessageActivity chat = openChat(startHome(), "doc40004");
        ViewGroup actions = chat.findViewById(R.id.actionsLayout);
        // Every child of the actions layout is cast to TextView and matched by its label against
        // the audio call string.
        for (int i = 0; i < actions.getChildCount(); i++) {
            TextView action = (TextView) actions.getChildAt(i);
            if (action.getText().toString().equals(chat.getString(R.string.input_panel_audio_call))) {
                // The toast record is reset so that the latest toast can only come from this
                // click.
                ShadowToast.reset();
                action.performClick();
                assertEquals(chat.getString(R.string.avchat_unavailable), ShadowToast.getTextOfLatestToast());
                return;
            }
        }
        // Reached only when no child's label matches, and then it fails the test.
        assertTrue("no audio call button", false);
    }
}
