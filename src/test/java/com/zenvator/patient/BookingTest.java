/*
 * Exercises registration booking, my bookings and face-to-face consults, both through the screens
 * and directly through request tasks. The screen tests set the user's home organisation in the
 * store, start the home screen, and tap a link of the organisation page by finding its anchor text
 * in the served HTML. They then walk screen by screen: each started activity is fetched with
 * started, its lists polled with waitFor, and results passed back with back or receiveResult. The
 * slot-rule tests skip the screens: send attaches a callback to an ApiRequest and waits for its
 * answer, while book, cancel and shownStatus build tasks on the application context for one
 * doctor's slot. placesLeft ties assertions to that slot's remaining places on a day.
 */
package com.zenvator.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.zenvator.base.BottomPayActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.center.MyBookHistoryActivity;
import com.zenvator.patient.ui.medicalcard.ManageMedicalCardActivity;
import com.zenvator.patient.ui.medicalcard.MedicalPersonListActivity;
import com.zenvator.patient.bean.db.MzBean;
import com.zenvator.patient.ui.msg.bookmz.AddBookMzActivity;
import com.zenvator.patient.ui.msg.bookmz.BookMzDetailActivity;
import com.zenvator.patient.ui.msg.bookmz.BookMzSelectDoctorActivity;
import com.zenvator.patient.ui.msg.bookmz.FirstBookMzMsgActivity;
import com.zenvator.patient.ui.msg.bookmz.ModifyBookMzActivity;
import com.zenvator.patient.ui.msg.bookmz.SecondBookMzMsgActivity;
import com.zenvator.patient.ui.order.OrderDetailActivity;
import com.zenvator.patient.ui.org.bookreg.BookRegAddActivity;
import com.zenvator.patient.ui.org.bookreg.BookRegDetailActivity;
import com.zenvator.patient.ui.org.bookreg.BookRegDoctorDetailActivity;
import com.zenvator.patient.ui.org.bookreg.BookRegDoctorListActivity;
import com.zenvator.patient.ui.org.bookreg.BookRegHomeActivity;
import com.zenvator.patient.ui.org.bookreg.BookRegTypeRoomActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import api.ApiRequest;
import app.api.request.BookRegTask;
import app.appointment.CancelAppointmentTask;
import app.appointment.DoctorInfoTask;
import app.model.Appointment;
import app.model.BookHistoryItem;
import app.model.DoctorInfo;
import stub.server.Store;

/** Registrations at an organisation, my bookings, face-to-face consults; each job from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest extends AppTestSupport {

    /** Clicks the row of a list (after its header views) as a finger would. */
    private static void clickRow(ListView list, int position) {
        // Positions given by the test count data rows only, but the list adapter and
        // performItemClick count header views too, so the header count is added. The row view is
        // built fresh with getView, and the item id comes from the same adapter position.
        int at = list.getHeaderViewsCount() + position;
        list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getAdapter().getItemId(at));
    }

    /** Home for the user with real name given, his home the organisation (the consult tab shows its page). */
    private HomeActivity startOrgHome(String orgId, String orgName) {
        store(() -> {
            // Setting homeId and homeName makes the consult tab show that organisation's page. The
            // identity fields are stored on the user's record too; the lambda returns put's
            // result, which store receives.
            JSONObject user = server.store().findUserById(USER);
            user.put("homeId", orgId);
            user.put("homeName", orgName);
            user.put("identityType", 0);
            return user.put("identityCard", "110101198506150019");
        });
        return startHome();
    }

    /** Taps the link of the organisation's home page (as the stub server serves it) that shows the text. */
    private static void tapLink(HomeActivity home, String text) throws IOException {
        WebView page = home.findViewById(R.id.webView);
        // Fetches the page the WebView last loaded and selects the first anchor whose own text
        // contains the given text. The text is put into the selector unquoted.
        Element link = Jsoup.connect(shadowOf(page).getLastLoadedUrl()).get().selectFirst("a:containsOwn(" + text + ")");
        // shouldOverrideUrlLoading returning true means the app handled the link itself instead of
        // letting the WebView load it; the next screen is then taken with started.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.attr("href")));
    }

    private int placesLeft(String slotId, String day) {
        // Looks up the slot record by id, then asks the store how many places it has left on that
        // day.
        return store(() -> server.store().placesLeft(server.store().find("slots", "id", slotId), day));
    }

    /** The first bookable slot of the doctor's calendar (offline tab), clicked. Returns its view. */
    private static CheckedTextView clickFreeSlot(BookRegDoctorDetailActivity detail) {
        ViewPager types = detail.findViewById(R.id.viewPager);
        // Page 0 of the detail pager is the offline tab. instantiateItem returns that page, which
        // is cast to a View holding the inner pager of weeks.
        ViewPager weeks = ((View) types.getAdapter().instantiateItem(types, 0)).findViewById(R.id.viewPager);
        // Only week pages the pager has already created as children are searched. Within each day
        // the order is morning, afternoon, night, and the first enabled, visible slot is clicked;
        // if none is found the test fails with an AssertionError.
        for (int page = 0; page < weeks.getChildCount(); page++) {
            ListView days = weeks.getChildAt(page).findViewById(R.id.lv_calendar);
            for (int day = 0; day < days.getAdapter().getCount(); day++) {
                ViewGroup row = (ViewGroup) days.getAdapter().getView(day, null, days);
                for (int id : new int[]{R.id.tv_morning, R.id.tv_afternoon, R.id.tv_night}) {
                    CheckedTextView slot = row.findViewById(id);
                    if (slot.isEnabled() && slot.getVisibility() == View.VISIBLE) {
                        slot.performClick();
                        return slot;
                    }
                }
            }
        }
        throw new AssertionError("no free slot");
    }

    @Test
    public void bookARegistrationForAFamilyMemberWithACard() throws IOException {
        store(() -> {
            // A card for family member 50001 at organisation 20002, so the card picker later lists
            // exactly one card.
            JSONObject card = new JSONObject(true);
            card.put("relPatientId", "50001");
            card.put("cardType", "1");
            card.put("orgId", "20002");
            card.put("card", "A20002088");
            return server.store().list("cards").add(card);
        });
        HomeActivity home = startOrgHome("20002", "示例市第一人民医院");
        tapLink(home, "预约挂号");
        BookRegHomeActivity bookHome = started(BookRegHomeActivity.class);
        ListView current = bookHome.findViewById(R.id.list);
        // my current registration there
        waitFor(() -> count(current) == 1);

        // organisation -> department
        bookHome.findViewById(R.id.btn_book).performClick();
        // The type-and-room screen pages by clinic. After the two pages load, idle lets the pager
        // create their views so getChildAt(0) has a page; it lists 3 rooms, and row 1 is the
        // department asserted next.
        BookRegTypeRoomActivity types = started(BookRegTypeRoomActivity.class);
        ViewPager clinics = types.findViewById(R.id.viewPager);
        waitFor(() -> clinics.getAdapter().getCount() == 2);
        idle();
        ListView rooms = clinics.getChildAt(0).findViewById(R.id.list);
        assertEquals(3, rooms.getAdapter().getCount());
        clickRow(rooms, 1);

        // department -> doctor (those on duty today)
        BookRegDoctorListActivity doctors = started(BookRegDoctorListActivity.class);
        assertEquals("内分泌科", doctors.getIntent().getStringExtra("title"));
        ListView doctorList = doctors.findViewById(R.id.list);
        // Only one doctor is listed for the department.
        waitFor(() -> doctorList.getAdapter().getCount() == 1);
        clickRow(doctorList, 0);

        // doctor -> a free slot
        BookRegDoctorDetailActivity detail = started(BookRegDoctorDetailActivity.class);
        // The place text shows once the doctor's detail has loaded; idle then lets the calendar
        // pages be created before clickFreeSlot scans them.
        waitFor(() -> "门诊楼2层内分泌科1诊室".equals(text(detail, R.id.tv_book_place)));
        idle();
        clickFreeSlot(detail);
        BookRegAddActivity add = started(BookRegAddActivity.class);
        // The chosen day travels in the form's intent. Slot 32005 has 1 place left on it before
        // the booking is committed.
        String day = add.getIntent().getStringExtra("treatDate");
        assertEquals(1, placesLeft("32005", day));
        assertEquals("王芳", text(add, R.id.tv_doctor_name));

        // family member and card
        add.findViewById(R.id.ll_patient_name).performClick();
        // Row 1 of the two people is the family member; after back(add, people) the form shows
        // that member's name. The card picker works the same way with its single card.
        MedicalPersonListActivity people = started(MedicalPersonListActivity.class);
        ListView persons = people.findViewById(R.id.lvPerson);
        waitFor(() -> count(persons) == 2);
        clickRow(persons, 1);
        back(add, people);
        assertEquals("张小明", text(add, R.id.tv_patient_name));
        add.findViewById(R.id.ll_select_medical_card).performClick();
        ManageMedicalCardActivity cards = started(ManageMedicalCardActivity.class);
        ListView cardList = cards.findViewById(R.id.lv_card);
        waitFor(() -> count(cardList) == 1);
        clickRow(cardList, 0);
        back(add, cards);
        assertEquals("A20002088", text(add, R.id.tv_medical_card));

        // booked: an order to pay, the slot's place taken
        ((CheckBox) add.findViewById(R.id.cb_agree)).setChecked(true);
        // With the agreement box checked, committing creates an order. The slot's places on that
        // day drop from 1 to 0, and the appointment records the member and the card.
        add.findViewById(R.id.btn_commit).performClick();
        OrderDetailActivity order = started(OrderDetailActivity.class);
        String orderId = order.getIntent().getStringExtra("orderId");
        assertEquals(0, placesLeft("32005", day));
        JSONObject booked = store(() -> server.store().find("appointments", "orderId", orderId));
        assertEquals("50001", booked.getString("relPatientId"));
        assertEquals("A20002088", booked.getString("patientCard"));

        // paid from the balance, the registration's detail
        waitFor(() -> order.findViewById(R.id.tv_order_pay).isEnabled() && order.findViewById(R.id.ll_order_bg).getVisibility() == View.GONE);
        order.findViewById(R.id.tv_order_pay).performClick();
        BottomPayActivity cashier = started(BottomPayActivity.class);
        idle();
        // Confirming pays from the balance; the cashier sets its result before it closes.
        cashier.findViewById(R.id.btnPayConfirm).performClick();
        waitFor(() -> shadowOf(cashier).getResultIntent() != null);
        // the cashier shows its success a moment before it closes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        back(order, cashier);
        // The order screen answers with order status "1", and the stored order's balance status is
        // PAID.
        waitFor(() -> "1".equals(shadowOf(order).getResultIntent().getStringExtra("orderStatus")));
        assertEquals(Store.PAID, store(() -> server.store().findOrder(USER, orderId).getString("balanceStatus")));
        // Passing the order's result back to the form makes it open the booked registration's
        // detail.
        shadowOf(add).receiveResult(order.getIntent(), shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());
        BookRegDetailActivity bookedDetail = started(BookRegDetailActivity.class);
        waitFor(() -> "张小明".equals(text(bookedDetail, R.id.tv_patient_name)));
        assertEquals("1", text(bookedDetail, R.id.tv_seq_number));
    }

    /** The position of the row with this id in a list of my bookings. */
    private static int rowOf(ListView list, String id) {
        // A linear search by id, so tests do not depend on where the server puts each booking in
        // the list; a missing id fails the test at once.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (id.equals(((BookHistoryItem) list.getAdapter().getItem(i)).getId())) {
                return i;
            }
        }
        throw new AssertionError("no row " + id);
    }

    @Test
    public void myBookingsDetailsAndCancellingARegistration() {
        HomeActivity home = startHome();
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("center");
        // idle lets the center tab's view be created before its entry is clicked.
        idle();
        home.findViewById(R.id.ll_my_book_history).performClick();
        MyBookHistoryActivity history = started(MyBookHistoryActivity.class);
        ListView bookings = history.findViewById(R.id.list);
        // two registrations and an arranged face-to-face consult
        waitFor(() -> bookings.getAdapter().getCount() == 3);
        // Booking 91002's slot 32006 has 9 places left on its day before the cancellation.
        String day = store(() -> server.store().find("appointments", "id", "91002").getString("treatDate"));
        assertEquals(9, placesLeft("32006", day));

        // the face-to-face consult's detail
        clickRow(bookings, rowOf(bookings, "92001"));
        // The consult detail is complete once the patient phone has loaded; the place and remark
        // come with it.
        BookMzDetailActivity faceDetail = started(BookMzDetailActivity.class);
        waitFor(() -> "13800000001".equals(text(faceDetail, R.id.tv_patient_phone)));
        assertEquals("门诊楼2层面诊室", text(faceDetail, R.id.tv_book_place));
        assertEquals("请携带近三个月的血糖记录", text(faceDetail, R.id.tv_remark));

        // the coming registration: cancel it, its place comes back
        int row = rowOf(bookings, "91002");
        clickRow(bookings, row);
        BookRegDetailActivity detail = started(BookRegDetailActivity.class);
        // The cancel button in the title bar shows only once the detail says the booking can still
        // be cancelled.
        waitFor(() -> detail.findViewById(R.id.tvRight).getVisibility() == View.VISIBLE);
        assertEquals("张小明", text(detail, R.id.tv_patient_name));
        assertEquals("赵强", text(detail, R.id.tv_doctor_name));
        detail.findViewById(R.id.tvRight).performClick();
        idle();
        // The cancel asks for confirmation first; its positive button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.b_positive).performClick();
        // Once cancelled, the button hides again, a success toast shows, the places go from 9 back
        // to 10, and the stored status becomes "0".
        waitFor(() -> detail.findViewById(R.id.tvRight).getVisibility() == View.GONE);
        assertEquals(detail.getString(R.string.book_cancel_success), ShadowToast.getTextOfLatestToast());
        assertEquals(10, placesLeft("32006", day));
        assertEquals("0", store(() -> server.store().find("appointments", "id", "91002").getString("status")));

        // the list marks it cancelled
        shadowOf(history).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("0", ((BookHistoryItem) bookings.getAdapter().getItem(row)).getStatus());
    }

    /** The row of the messages tab's kinds that shows the title, once the list has loaded. */
    private static int kindRow(ListView kinds, String title) {
        // The tab's list starts without an adapter, so both a non-null adapter and a first row are
        // awaited before the titles are read.
        waitFor(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() > 0);
        for (int i = 0; i < kinds.getAdapter().getCount(); i++) {
            // Each row is built fresh with getView and matched on its title text; a missing title
            // fails the test.
            TextView shown = kinds.getAdapter().getView(i, null, kinds).findViewById(R.id.tv_title);
            if (title.equals(shown.getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** On the doctor choice, picks the doctor at the row and goes on to the request form. */
    private static AddBookMzActivity askFaceConsult(BookMzSelectDoctorActivity select, int row) {
        ListView doctors = select.findViewById(R.id.list);
        // The doctor's row is clicked before next, because next moves on to the form for the
        // chosen doctor.
        clickRow(doctors, row);
        select.findViewById(R.id.btn_next).performClick();
        return started(AddBookMzActivity.class);
    }

    @Test
    public void askForFaceToFaceConsultsAndFollowOneUp() throws IOException {
        HomeActivity home = startOrgHome("20002", "示例市第一人民医院");
        tapLink(home, "面诊预约");
        BookMzSelectDoctorActivity select = started(BookMzSelectDoctorActivity.class);
        ListView doctors = select.findViewById(R.id.list);
        // Two doctors are listed; row 0 and row 1 are used for the two requests below.
        waitFor(() -> doctors.getAdapter().getCount() == 2);

        // for myself, with 李明
        AddBookMzActivity forMe = askFaceConsult(select, 0);
        // For the user's own request nothing more is typed. The stored request for doctor 40001
        // has state 1 and the phone from the user's record.
        forMe.findViewById(R.id.btn_bookmz_commit).performClick();
        waitFor(forMe::isFinishing);
        JSONObject mine = store(() -> server.store().where("faceDiagnoses", "doctorId", "40001").get(0));
        assertEquals(1, mine.getIntValue("state"));
        assertEquals("13800000001", mine.getString("tel"));

        // for a friend, with 王芳: a wrong phone number is refused before sending
        AddBookMzActivity forFriend = askFaceConsult(select, 1);
        // Type row 1 is picked from the dialog's list, which shows the name and phone fields for
        // another person.
        forFriend.findViewById(R.id.ll_bookmz_type).performClick();
        idle();
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        assertEquals(View.VISIBLE, forFriend.findViewById(R.id.ll_bookmz_phone).getVisibility());
        ((EditText) forFriend.findViewById(R.id.et_bookmz_name)).setText("李四");
        ((EditText) forFriend.findViewById(R.id.et_bookmz_phone)).setText("1390000");
        // A seven-digit phone is refused on the device with a toast, with no wait. The
        // eleven-digit one is sent, and doctor 40002 then has 2 stored requests.
        forFriend.findViewById(R.id.btn_bookmz_commit).performClick();
        assertEquals(forFriend.getString(R.string.yb_phone_number_error), ShadowToast.getTextOfLatestToast());
        ((EditText) forFriend.findViewById(R.id.et_bookmz_phone)).setText("13900000000");
        forFriend.findViewById(R.id.btn_bookmz_commit).performClick();
        waitFor(forFriend::isFinishing);
        assertEquals(2, (int) store(() -> server.store().where("faceDiagnoses", "doctorId", "40002").size()));

        // follow up from the messages tab: the face-to-face row tells of the latest request, then
        // 王芳's consults, the one she arranged gets a card and a new note
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("msg");
        // Pending transactions are run so the messages tab exists. The inner pager is then moved
        // to page 1, where the list of message kinds is.
        home.getSupportFragmentManager().executePendingTransactions();
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        ListView kinds = home.findViewById(R.id.lv_msg);
        int face = kindRow(kinds, "面诊预约");
        // The face-to-face row's text names the doctor of the latest request, so it reflects the
        // second request, not the first.
        assertEquals("已向王芳医生发送面诊预约，请等待医生确认",
                ((TextView) kinds.getAdapter().getView(face, null, kinds).findViewById(R.id.tv_content)).getText().toString());
        clickRow(kinds, face);
        FirstBookMzMsgActivity first = started(FirstBookMzMsgActivity.class);
        ListView byDoctor = first.findViewById(R.id.list);
        // Row 0 of the doctors list opens that doctor's consults. Of its two rows, row 1 is the
        // arranged one and shows the buttons.
        waitFor(() -> byDoctor.getAdapter().getCount() == 2);
        clickRow(byDoctor, 0);
        SecondBookMzMsgActivity second = started(SecondBookMzMsgActivity.class);
        assertEquals("王芳", text(second, R.id.tvTitle));
        ListView consults = second.findViewById(R.id.list);
        waitFor(() -> consults.getAdapter().getCount() == 2);
        View arranged = consults.getAdapter().getView(1, null, consults);
        assertEquals(View.VISIBLE, arranged.findViewById(R.id.ll_button).getVisibility());

        // The card chosen here is saved on consult 92001 as its pcard.
        arranged.findViewById(R.id.ll_sheet_card).performClick();
        ManageMedicalCardActivity cards = started(ManageMedicalCardActivity.class);
        ListView cardList = cards.findViewById(R.id.lv_card);
        waitFor(() -> count(cardList) == 1);
        clickRow(cardList, 0);
        back(second, cards);

        arranged.findViewById(R.id.tv_modify).performClick();
        ModifyBookMzActivity modify = started(ModifyBookMzActivity.class);
        ((EditText) modify.findViewById(R.id.et_text)).setText("那天要出差，想改到下周");
        // Sending the change with a reason sets consult 92001 to state 4 with that reason. After
        // back, the list's item holds state 4 too.
        modify.findViewById(R.id.tvRight).performClick();
        waitFor(modify::isFinishing);
        back(second, modify);
        JSONObject followed = store(() -> server.store().find("faceDiagnoses", "id", "92001"));
        assertEquals(4, followed.getIntValue("state"));
        assertEquals("那天要出差，想改到下周", followed.getString("reason"));
        assertEquals("A20002001", followed.getString("pcard"));
        assertEquals(4, ((MzBean) consults.getAdapter().getItem(1)).getState());
    }

    // ---------------------------------------------------------------- the slot rules

    /** Sends the request and waits for its answer: the message, and the failure status (0 when it succeeded). */
    private static <T> Object[] send(ApiRequest<T> request) {
        // Slot 0 holds the message, slot 1 the status (0 on success) and slot 2 the success
        // result. Both callbacks set slot 1, so waiting on it covers either outcome. Tests compare
        // slot 1 with int literals, which autobox to Integer.
        Object[] answer = new Object[3];
        request.setCallback(new ApiRequest.RequestCallback2<T>() {
            @Override
            public void onSuccess(String code, String message, T result) {
                answer[0] = message;
                answer[1] = 0;
                answer[2] = result;
            }

            @Override
            public void onFailure(String code, String message, int status) {
                answer[0] = message;
                answer[1] = status;
            }
        });
        request.execute(false);
        waitFor(() -> answer[1] != null);
        return answer;
    }

    /** Books 王芳's afternoon (slot 32005, one place a day) on the day for the person. */
    private static Object[] book(String day, String relPatientId) {
        BookRegTask task = new BookRegTask(RuntimeEnvironment.getApplication());
        // Every call books the same slot with the same fee and organisation; only the day and the
        // person vary. A second call for the same day therefore finds the single place taken.
        task.setParams("10.00", "20002", "31001", "30004", "40002", "", 0, day, "2", "门诊楼2层内分泌科1诊室", relPatientId, 1);
        return send(task);
    }

    private static Object[] cancel(String appointmentId) {
        CancelAppointmentTask task = new CancelAppointmentTask(RuntimeEnvironment.getApplication());
        // Cancels by appointment id, not by order id.
        task.setRecordId(appointmentId);
        return send(task);
    }

    private String appointmentOf(Object[] booked) {
        // On success the booking's result in slot 2 is the order id; the appointment is found by
        // it.
        return store(() -> server.store().find("appointments", "orderId", (String) booked[2]).getString("id"));
    }

    /** The status the doctor's calendar shows for 王芳's afternoon on the day (1 free, 2 full, 3 over). */
    private static int shownStatus(String day) {
        // The calendar is asked for doctor 40002 of clinic 31001 through the same task the screens
        // use. Index 1 of the day's entries is read, and a day missing from the offline list fails
        // the test.
        DoctorInfo doctor = new DoctorInfo();
        doctor.setId("40002");
        doctor.setClinicId("31001");
        DoctorInfoTask task = new DoctorInfoTask(RuntimeEnvironment.getApplication());
        task.addDoctorParams("20002", "30004", doctor);
        Appointment calendar = (Appointment) send(task)[2];
        for (Appointment.ScheduleDay scheduleDay : calendar.getOffLineList()) {
            if (scheduleDay.getTreatDate().equals(day)) {
                return scheduleDay.getDayBeans()[1].getStatus();
            }
        }
        throw new AssertionError("not in the calendar: " + day);
    }

    @Test
    public void aFullSlotIsRefusedAndShownFull() {
        startHome();
        // Tomorrow: the first booking succeeds, and the second, for another person, gets status
        // 2001 with the full message. No place is left, and the calendar shows status 2.
        String day = Store.day(System.currentTimeMillis() + Store.DAY_MS);
        assertEquals(0, book(day, USER)[1]);
        Object[] second = book(day, "50001");
        assertEquals(2001, second[1]);
        assertEquals("该时段号源已约满", second[0]);
        assertEquals(0, placesLeft("32005", day));
        assertEquals(2, shownStatus(day));
    }

    @Test
    public void aCancelledRegistrationGivesItsPlaceBackOnce() {
        startHome();
        // Two days ahead. The first cancel returns the place, so 1 is left and the calendar shows
        // status 1.
        String day = Store.day(System.currentTimeMillis() + 2 * Store.DAY_MS);
        String first = appointmentOf(book(day, USER));
        assertEquals(0, cancel(first)[1]);
        assertEquals(1, placesLeft("32005", day));
        assertEquals(1, shownStatus(day));
        // cancelled once only; the place goes to the next patient
        assertEquals(2009, cancel(first)[1]);
        assertEquals(0, book(day, "50001")[1]);
        assertEquals(0, placesLeft("32005", day));
    }

    @Test
    public void aRegistrationOnItsDayCannotBeCancelled() {
        startHome();
        String today = Store.day(System.currentTimeMillis());
        // An active appointment for today on slot 32006, put straight into the store so the cancel
        // below targets a same-day booking.
        store(() -> {
            JSONObject a = new JSONObject(true);
            a.put("id", "91099");
            a.put("userId", USER);
            a.put("relPatientId", USER);
            a.put("slotId", "32006");
            a.put("treatDate", today);
            a.put("status", "1");
            a.put("orderId", "");
            a.put("createTime", Store.timestamp(System.currentTimeMillis()));
            return server.store().list("appointments").add(a);
        });
        // Cancelling on the appointment's own day gets 2008, and the stored status stays "1".
        assertEquals(2008, cancel("91099")[1]);
        assertEquals("1", store(() -> server.store().find("appointments", "id", "91099").getString("status")));
    }

    @Test
    public void aPastSlotIsRefusedAndNotOffered() {
        startHome();
        String yesterday = Store.day(System.currentTimeMillis() - Store.DAY_MS);
        // Booking yesterday gets 2001 with the past-slot message, and the place count stays 1,
        // untouched.
        Object[] late = book(yesterday, USER);
        assertEquals(2001, late[1]);
        assertEquals("该时段已过，不能预约", late[0]);
        assertEquals(1, placesLeft("32005", yesterday));
        // When weekday returns 7 for yesterday, the calendar check is skipped, because shownStatus
        // only searches the offline list the task returns.
        if (Store.weekday(yesterday) != 7) {
            // yesterday is in this week's page of the calendar
            assertEquals(3, shownStatus(yesterday));
        }
    }
}
