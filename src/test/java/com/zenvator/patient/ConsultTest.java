/*
 * Follows the consult tab from the app's start: the home's content and refresh, choosing a home
 * organisation, keyword search and its history, paged result lists, finding doctors by disease,
 * department or region, the doctor profile, and the my-doctors pager. Each next screen is built
 * from the intent the previous click started, because Robolectric records intents without
 * launching them. Store edits made before or between steps, such as an added article, extra
 * doctors or changed follows, decide what later loads return. Asynchronous loads are awaited by
 * polling adapter counts or view texts.
 */
package com.zenvator.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.dtr.zxing.activity.CaptureActivity;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.consult.AddDoctorActivity;
import com.zenvator.patient.ui.consult.DoctorInfoActivity;
import com.zenvator.patient.ui.consult.HosAndRoomSelectActivity;
import com.zenvator.patient.ui.consult.MyDoctorActivity;
import com.zenvator.patient.ui.consult.PracticeOrgActivity;
import com.zenvator.patient.ui.consult.RoomOrgDoctorActivity;
import com.zenvator.patient.ui.consult.SearchActivity;
import com.zenvator.patient.ui.home.SelectHomeActivity;
import com.zenvator.patient.ui.search.SearchDoctorActivity;
import com.zenvator.patient.ui.search.SearchIcdDoctorActivity;
import com.zenvator.patient.ui.search.SearchRoomDoctorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import app.model.DeptLevel;
import app.model.DoctorInfo;
import app.model.Institution;
import app.model2.Hospital;
import app.model2.Icd;
import app.model2.RoomItem;
import app.model2.SearchHistoryItem;
import app.userconfig.UserConfig;

/** The consult tab, search and doctors, each job from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest extends AppTestSupport {

    @Test
    public void consultHomeShowsBannersOrgDoctorsAndArticlesAndRefreshes() {
        HomeActivity home = startPersonalHome();
        ListView articles = home.findViewById(R.id.article_listview);
        // The articles arriving is taken as the sign that the home's loads have landed before the
        // other lists are counted.
        waitFor(() -> articles.getAdapter().getCount() > 0);
        // three banners, the pager adds a copy of the last before the first and of the first after the last
        assertEquals(5, ((ViewPager) home.findViewById(R.id.banner_viewpager)).getAdapter().getCount());
        assertEquals("市一医院", ((TextView) home.findViewById(R.id.org_short_name)).getText().toString());
        // The personal home recommends two doctors.
        assertEquals(2, ((ListView) home.findViewById(R.id.recommend_doc_listview)).getAdapter().getCount());
        // the two I consulted, one of whom I also follow
        RecyclerView myDoctors = home.findViewById(R.id.my_doctor_listview);
        assertEquals(2, myDoctors.getAdapter().getItemCount());
        assertEquals(3, articles.getAdapter().getCount());

        // fastjson's JSONObject(true) keeps insertion order. The article is added only after the
        // first load, so it appears only once the refresh reloads the list (3 → 4).
        JSONObject article = new JSONObject(true);
        article.put("id", "60009");
        article.put("title", "冬季慢病管理");
        article.put("type", 0);
        article.put("orgId", "0");
        server.store().list("articles").add(article);
        ((SmartRefreshLayout) home.findViewById(R.id.refresh_view)).autoRefresh();
        waitFor(() -> articles.getAdapter().getCount() == 4);

        // the scan button opens the QR scanner
        home.findViewById(R.id.iv_scan).performClick();
        waitForStarted(CaptureActivity.class);
    }

    @Test
    public void choosingAnOrganisationAsHomeIsStoredAndSentToTheServer() {
        HomeActivity home = startPersonalHome();
        home.findViewById(R.id.rlayout_menu).performClick();
        SelectHomeActivity select = Robolectric.buildActivity(SelectHomeActivity.class,
                waitForStarted(SelectHomeActivity.class)).setup().get();
        ListView homes = select.findViewById(R.id.lv_main);
        // my home, then the organisations I follow
        waitFor(() -> homes.getAdapter().getCount() == 3);
        assertEquals("市一医院", ((Institution) homes.getAdapter().getItem(2)).getShortName());
        // Row 2 is the followed organisation with id 20002, as the asserts below show.
        clickRow(homes, 2);

        // Choosing finishes the screen with RESULT_OK and stores the home locally at once. The
        // server update is asynchronous, so it is awaited.
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("20002", UserConfig.getInstance().getHome().getHomeId());
        JSONObject user = server.store().findUserById("10001");
        waitFor(() -> "20002".equals(user.getString("homeId")));
        assertEquals("市一医院", user.getString("homeName"));
    }

    private SearchActivity openSearch(HomeActivity home) {
        home.findViewById(R.id.iv_search).performClick();
        return Robolectric.buildActivity(SearchActivity.class, waitForStarted(SearchActivity.class)).setup().get();
    }

    private static void search(SearchActivity screen, String key) {
        EditText edit = screen.findViewById(R.id.et_search);
        edit.setText(key);
        // IME_ACTION_SEARCH is the same action the keyboard's search key sends, so the screen
        // handles it as a submitted search.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The rows of a result list between its header and its "more" footer. */
    private static int results(SearchActivity screen, int listId) {
        // A list showing one result has a count of 3: header, result, footer.
        return ((ListView) screen.findViewById(listId)).getAdapter().getCount() - 2;
    }

    @Test
    public void searchFindsDoctorsDiseasesAndArticlesKeepsHistoryAndRefusesAnEmptyKeyword() {
        SearchActivity screen = openSearch(startPersonalHome());
        ShadowToast.reset();
        // An empty key only raises the toast and runs no search.
        search(screen, "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        search(screen, "高血压");
        waitFor(() -> results(screen, R.id.lv_search_icd_result) == 1);
        assertEquals(1, results(screen, R.id.lv_search_doctor_result));
        assertEquals("李明", ((DoctorInfo) ((ListView) screen.findViewById(R.id.lv_search_doctor_result))
                .getAdapter().getItem(1)).getName());
        assertEquals(1, results(screen, R.id.lv_search_article_result));
        assertEquals(0, results(screen, R.id.lv_search_org_result));
        search(screen, "医院");
        waitFor(() -> results(screen, R.id.lv_search_org_result) == 3);

        // the history keeps both keys, newest first, also on the next visit; its last row clears it
        ListView history = Robolectric.buildActivity(SearchActivity.class).setup().get().findViewById(R.id.lv_history);
        assertEquals(3, history.getAdapter().getCount());
        assertEquals("医院", ((SearchHistoryItem) history.getAdapter().getItem(0)).getSearchKey());
        clickRow(history, 2);
        assertEquals(0, history.getAdapter().getCount());
        assertTrue(UserConfig.getInstance().getSearchHistory(0).isEmpty());
    }

    /** Opens a screen the consult home starts from one of its views, and returns it set up. */
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        return Robolectric.buildActivity(screen, waitForStarted(screen)).setup().get();
    }

    /** Clicks a row of the list and returns the screen it opens, set up. */
    private static <T extends Activity> T openRow(ListView list, int position, Class<T> screen) {
        clickRow(list, position);
        return Robolectric.buildActivity(screen, waitForStarted(screen)).setup().get();
    }

    @Test
    public void searchResultPagesLoadTwentyAtATimeUntilAllAreShown() {
        // Twenty-four unfollowed doctors share the key, so the full results need two pages of 20.
        addDoctors(24, false);
        SearchActivity screen = openSearch(startPersonalHome());
        search(screen, "测试专长");
        // the search page shows the first three, its footer opens them all
        waitFor(() -> results(screen, R.id.lv_search_doctor_result) == 3);
        ListView found = screen.findViewById(R.id.lv_search_doctor_result);
        // The last row is the "more" footer, which opens SearchDoctorActivity with the key as an
        // extra.
        clickRow(found, found.getAdapter().getCount() - 1);
        ActivityController<SearchDoctorActivity> screenOfAll =
                Robolectric.buildActivity(SearchDoctorActivity.class, waitForStarted(SearchDoctorActivity.class)).setup();
        SearchDoctorActivity more = screenOfAll.get();
        assertEquals("测试专长", more.getIntent().getStringExtra("key"));
        ListView list = waitForRows(more, R.id.list, 20);
        SmartRefreshLayout pages = more.findViewById(R.id.refreshLayout);
        // autoLoadMore returns true when it starts a load. After all 24 are shown, the list has no
        // more to load and the call returns false.
        assertTrue(pages.autoLoadMore());
        waitFor(() -> list.getAdapter().getCount() == 24);
        assertFalse(pages.autoLoadMore());

        // a VIP push reloads the list from its first page; once the screen is gone, pushes no longer reach it
        Intent push = new Intent("com.zenvator.patient.gyt.push.vip");
        // Idling delivers the broadcast. The wait then lets the reload's dialog close, after which
        // the list is back to its first page of 20.
        more.sendBroadcast(push);
        idle();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(20, list.getAdapter().getCount());
        // After the screen is destroyed, no registered receiver for the push has
        // SearchDoctorActivity as its enclosing class.
        screenOfAll.pause().stop().destroy();
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(push)) {
            assertNotEquals(SearchDoctorActivity.class, receiver.getClass().getEnclosingClass());
        }
    }

    @Test
    public void findADoctorByDiseaseByDepartmentAndByCityHospitalAndDepartment() {
        HomeActivity home = startPersonalHome();
        AddDoctorActivity addDoctor = open(home, R.id.function_czys, AddDoctorActivity.class);

        // The disease tab is waited on for 5 rows, and row 2 opens the doctors for that disease,
        // carrying its name in the intent.
        ListView icds = waitForRows(addDoctor, R.id.list, 5);
        assertEquals("糖尿病", ((Icd) icds.getAdapter().getItem(2)).getIcdName());
        SearchIcdDoctorActivity byIcd = openRow(icds, 2, SearchIcdDoctorActivity.class);
        assertEquals("糖尿病", byIcd.getIntent().getStringExtra("icdName"));
        ListView icdDoctors = waitForRows(byIcd, R.id.list, 2);
        assertEquals("王芳", doctorName(icdDoctors, 0));
        assertEquals("陈静", doctorName(icdDoctors, 1));

        ((ViewPager) addDoctor.findViewById(R.id.viewPager)).setCurrentItem(1);
        GridView rooms = addDoctor.findViewById(R.id.gv_room);
        waitFor(() -> rooms.getAdapter().getCount() == 7);
        assertEquals("儿科", ((RoomItem) rooms.getAdapter().getItem(4)).getRoomName());
        rooms.performItemClick(rooms.getAdapter().getView(4, null, rooms), 4, 4);
        SearchRoomDoctorActivity byRoom = Robolectric.buildActivity(SearchRoomDoctorActivity.class,
                waitForStarted(SearchRoomDoctorActivity.class)).setup().get();
        assertEquals("儿科", ((TextView) byRoom.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("赵强", doctorName(waitForRows(byRoom, R.id.list, 1), 0));

        ((ViewPager) addDoctor.findViewById(R.id.viewPager)).setCurrentItem(2);
        ListView provinces = waitForRows(addDoctor, R.id.lv_province, 4);
        clickRow(provinces, 0);
        ListView cities = waitForRows(addDoctor, R.id.lv_city, 1);
        HosAndRoomSelectActivity hospitals = openRow(cities, 0, HosAndRoomSelectActivity.class);
        ListView hospitalList = waitForRows(hospitals, R.id.lv_hospital, 3);
        assertEquals("示例市第一人民医院", ((Hospital) hospitalList.getAdapter().getItem(1)).getHospitalOrgName());
        clickRow(hospitalList, 1);
        ListView roomList = waitForRows(hospitals, R.id.lv_room, 3);
        assertEquals("心血管内科", ((RoomItem) roomList.getAdapter().getItem(0)).getRoomOrgName());
        RoomOrgDoctorActivity roomDoctors = openRow(roomList, 0, RoomOrgDoctorActivity.class);
        assertEquals("李明", doctorName(waitForRows(roomDoctors, R.id.list, 1), 0));
    }

    @Test
    public void doctorProfileFollowsUnfollowsShowsTheNoticeAndThePracticeOrganisations() {
        HomeActivity home = startPersonalHome();
        ListView recommended = waitForRows(home, R.id.recommend_doc_listview, 2);
        DoctorInfoActivity profile = openRow(recommended, 0, DoctorInfoActivity.class);
        TextView attention = profile.findViewById(R.id.tv_attention);
        // The follow state loads asynchronously. The first recommended doctor is already followed,
        // and each click on the follow button toggles both the label and the store's record.
        waitFor(() -> "已关注".contentEquals(attention.getText()));
        assertEquals("李明", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("心血管内科", ((TextView) profile.findViewById(R.id.tv_room)).getText().toString());

        profile.findViewById(R.id.ll_attention).performClick();
        waitFor(() -> "关注".contentEquals(attention.getText()));
        assertFalse(server.store().follows("10001", "doctor", "40001"));
        profile.findViewById(R.id.ll_attention).performClick();
        waitFor(() -> "已关注".contentEquals(attention.getText()));
        assertTrue(server.store().follows("10001", "doctor", "40001"));

        // the menu's first item shows the doctor's notice
        profile.findViewById(R.id.ivRight).performClick();
        // The popup menu is read as the application's latest popup window, and row 0 opens a
        // dialog holding the doctor's notice.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickRow(menu.getContentView().findViewById(R.id.popup_list), 0);
        TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertTrue(notice.getText().toString().startsWith("李明医生每周一、三上午出诊"));
        // its second item puts the doctor on the desktop
        profile.findViewById(R.id.ivRight).performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickRow(menu.getContentView().findViewById(R.id.popup_list), 1);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The shortcut request is the last broadcast sent, carrying the doctor's name as the
        // shortcut name.
        Intent shortcut = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("李明", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

        PracticeOrgActivity practices = open(profile, R.id.ll_practice, PracticeOrgActivity.class);
        ListView orgs = waitForRows(practices, R.id.list, 2);
        assertEquals("示例市第一人民医院", ((DeptLevel) orgs.getAdapter().getItem(0)).getOneLevelName());
        assertEquals("体检中心", ((DeptLevel) orgs.getAdapter().getItem(1)).getSecLevelName());
    }

    /** Adds doctors good at "测试专长", followed by the user when asked (so lists grow past a page). */
    private void addDoctors(int count, boolean follow) {
        // Ids run upward from 41000, so a count of 24 gives 41000 to 41023. All are placed in
        // organisation 20002 and room 30003, with the doctor role.
        for (int i = 0; i < count; i++) {
            JSONObject doctor = new JSONObject(true);
            doctor.put("id", String.valueOf(41000 + i));
            doctor.put("name", "测试医生" + i);
            doctor.put("orgId", "20002");
            doctor.put("roomId", "30003");
            doctor.put("goodAt", "测试专长");
            doctor.put("roles", new JSONArray(Collections.singletonList("doctor")));
            server.store().list("doctors").add(doctor);
            server.store().setFollow("10001", "doctor", doctor.getString("id"), follow);
        }
    }

    @Test
    public void myDoctorsListTheConsultedAndTheFollowedPagedByTwenty() {
        // The 24 added follows join the one the seed data holds, giving 25 followed doctors: 20 on
        // the first page and 5 more on the next.
        addDoctors(24, true);
        HomeActivity home = startPersonalHome();
        MyDoctorActivity myDoctors = open(home, R.id.my_doctor_title, MyDoctorActivity.class);
        // the pager's first page lists the doctors I consulted, the second those I follow
        ViewGroup pages = myDoctors.findViewById(R.id.viewPager);
        // The pager's pages are read as its children. The consulted page is a ListView holder,
        // while the followed page is itself a SmartRefreshLayout that is refreshed by hand.
        ListView consulted = pages.getChildAt(0).findViewById(R.id.list);
        waitFor(() -> consulted.getAdapter().getCount() == 2);
        assertEquals("王芳", doctorName(consulted, 1));
        SmartRefreshLayout followed = (SmartRefreshLayout) pages.getChildAt(1);
        ListView list = followed.findViewById(R.id.list);
        followed.autoRefresh();
        waitFor(() -> list.getAdapter().getCount() == 20);
        assertEquals("李明", doctorName(list, 0));
        assertTrue(followed.autoLoadMore());
        waitFor(() -> list.getAdapter().getCount() == 25);
        assertFalse(followed.autoLoadMore());
    }
}
