/*
 * Drives the patient app under Robolectric through its organisation screens, with each test
 * starting from the home screen and checking both the screens it reaches and the stub server's
 * store. Pages in web views are never rendered: pageOf fetches the URL a web view was last asked
 * to load straight from the server with Jsoup, href picks a link out of it by its text, and open
 * hands that link to the screen's own web client as a tap would. Helpers such as started, waitFor,
 * clickRow and server come from AppTestSupport. waitForAnswers paces the steps on the loading
 * dialog, so menus and lists are read only after their requests return.
 */
package com.zenvator.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.LoadUrlActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.center.MyAccountActivity;
import com.zenvator.patient.ui.consult.ConsultFragment;
import com.zenvator.patient.ui.consult.DYActivity;
import com.zenvator.patient.ui.consult.DoctorInfoActivity;
import com.zenvator.patient.ui.consult.HaveNoItemActivity;
import com.zenvator.patient.ui.consult.JZActivity;
import com.zenvator.patient.ui.consult.MyConsultFragment;
import com.zenvator.patient.ui.consult.MyOrgListActivity;
import com.zenvator.patient.ui.msg.bookmz.BookMzSelectDoctorActivity;
import com.zenvator.patient.ui.article.ArticleListActivity;
import com.zenvator.patient.ui.org.OrgConsultFragment;
import com.zenvator.patient.ui.org.OrgDetailActivity;
import com.zenvator.patient.ui.org.OrgDoctorListActivity;
import com.zenvator.patient.ui.org.OrgSecondWebActivity;
import com.zenvator.patient.ui.org.RecommendDoctorDetailActivity;
import com.zenvator.patient.ui.org.RoomOrgListActivity;
import com.zenvator.patient.ui.org.bookreg.BookRegHomeActivity;
import com.zenvator.patient.ui.org.buyproduct.ProductListActivity;
import com.zenvator.patient.ui.org.notice.OrgNoticeActivity;
import com.zenvator.patient.ui.org.readreport.ApplyReportReadActivity;
import com.zenvator.patient.ui.org.reserve.ReserveServiceActivity;
import com.zenvator.patient.ui.org.servicepkg.OrgServicePkgActivity;
import com.zenvator.patient.ui.org.specialservice.SpecialServiceListActivity;
import com.zenvator.patient.ui.org.outpatient.OutPatientActivity;
import com.zenvator.patient.ui.org.visitservice.VisitServiceActivity;
import com.zenvator.patient.ui.presc.PrescCopyListActivity;
import com.zenvator.ui.article.ArticleTextActivity;
import com.zenvator.ui.article.ArticleVideoActivity;
import com.zenvator.widget.ActionPopupMenu;
import com.zenvator.widget.RefreshWebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.model.DoctorInfo;
import app.model.Institution;
import app.model2.RoomItem;
import app.msg.UrlRouter;
import app.userconfig.UserConfig;

/** Organisations, each job from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class OrgTest extends AppTestSupport {

    /** The web view inside a screen's RefreshWebView. */
    private static WebView webOf(View screen) {
        // The RefreshWebView is looked up first and the web view inside it second, so the screen
        // must contain refresh_webview; without it the next call fails with a
        // NullPointerException.
        RefreshWebView view = screen.findViewById(R.id.refresh_webview);
        return view.findViewById(R.id.webView);
    }

    /** The page the web view was asked to load, as the stub server serves it. */
    private static Document pageOf(WebView web) throws IOException {
        // Robolectric does not load pages, and its shadow only records the last URL passed in,
        // which Jsoup then fetches over HTTP; this reads what the server serves, and throws
        // IOException if it cannot be reached.
        return Jsoup.connect(shadowOf(web).getLastLoadedUrl()).get();
    }

    private static String href(Document page, String text) {
        // containsOwn is a case-insensitive substring match on the anchor's own text, and the
        // first anchor in document order wins, so a text that is part of a longer link text can
        // pick that link instead.
        Element a = page.selectFirst("a:containsOwn(" + text + ")");
        // Failing here names the missing text, where the next line would only throw a
        // NullPointerException.
        assertTrue("no link " + text, a != null);
        return a.attr("href");
    }

    /** Follows a link as the web view would: through the screen's web client. */
    private static boolean open(WebView web, String href) {
        // The client is called directly because the shadowed web view never navigates; true means
        // the client took the link over by starting a screen or showing a dialog, and false leaves
        // it to the web view.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, href);
    }

    private static Fragment homeContent(HomeActivity home) {
        // Assumes the home screen has added a ConsultFragment under the "consult" tag; its child
        // in main_content_fragment is what switches between the organisation home and the personal
        // home.
        ConsultFragment consult = (ConsultFragment) home.getSupportFragmentManager().findFragmentByTag("consult");
        return consult.getChildFragmentManager().findFragmentById(R.id.main_content_fragment);
    }

    private static ListView openMenu(Activity screen) {
        screen.findViewById(R.id.ivRight).performClick();
        // The menu is a PopupWindow, not a view of the activity, so it is found through the
        // application's shadow as the latest popup shown; that is why the click above must come
        // first.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return menu.getContentView().findViewById(R.id.popup_list);
    }

    /** The first entry of the detail's menu (follow or unfollow), the menu closed again. */
    private static String followEntry(Activity screen) {
        ListView items = openMenu(screen);
        // The popup is dismissed so the next openMenu shows a fresh one; the adapter is still read
        // through items afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // Item 0 is the follow toggle, and its text tells the current state: the unfollow label
        // while followed, the follow label otherwise.
        return ((ActionPopupMenu.PopupItem) items.getAdapter().getItem(0)).text;
    }

    /** Waits until the screen's requests are answered: its loading dialog is gone. */
    private static void waitForAnswers() {
        // The condition already holds when no dialog has been shown, so a screen that shows no
        // loading dialog does not hold the test back.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void organisationHomeIsTheConsultTabAndLinksBackToThePersonalHome() throws IOException {
        HomeActivity home = startHome();
        Fragment content = homeContent(home);
        assertTrue(content instanceof OrgConsultFragment);
        assertEquals("示例社区卫生服务中心", ((TextView) home.findViewById(R.id.tv_title_name)).getText().toString());
        WebView web = webOf(content.getView());
        Document page = pageOf(web);
        assertEquals("示例社区卫生服务中心", page.selectFirst("h1").text());

        assertTrue(open(web, href(page, "返回我的首页")));
        // The local config's home id becomes "0", and the consult tab swaps in the personal home
        // fragment without the activity restarting.
        assertEquals("0", UserConfig.getInstance().getHome().getHomeId());
        assertTrue(homeContent(home) instanceof MyConsultFragment);
        JSONObject user = server.store().findUserById("10001");
        // The server's copy of the user changes through a request the screen sends, so it is
        // waited for rather than asserted at once.
        waitFor(() -> "0".equals(user.getString("homeId")));
    }

    @Test
    public void organisationDetailFollowsItsSubOrganisationsDepartmentsAndDoctors() throws IOException {
        HomeActivity home = startPersonalHome();
        TextView recommended = home.findViewById(R.id.org_short_name);
        // The recommended organisation's short name comes from the server, so the card is clicked
        // only after it has shown.
        waitFor(() -> "市一医院".equals(recommended.getText().toString()));
        home.findViewById(R.id.org_content).performClick();
        OrgDetailActivity detail = started(OrgDetailActivity.class);

        // followed in the seed: the menu offers to unfollow, then to follow again
        String follow = detail.getString(R.string.attention);
        String unfollow = detail.getString(R.string.attention_cancel);
        waitForAnswers();
        assertEquals(unfollow, followEntry(detail));
        clickRow(openMenu(detail), 0);
        // Each toggle sends a request; waiting for it before reading the menu keeps the entry from
        // showing the state before the click.
        waitForAnswers();
        assertEquals(follow, followEntry(detail));
        // The store is checked as well as the label, so a menu that only flipped its text locally
        // would fail here.
        assertFalse(server.store().follows("10001", "org", "20002"));
        clickRow(openMenu(detail), 0);
        waitForAnswers();
        assertEquals(unfollow, followEntry(detail));
        assertTrue(server.store().follows("10001", "org", "20002"));

        WebView web = webOf(detail.getWindow().getDecorView());
        Document page = pageOf(web);
        assertEquals("示例市第一人民医院", page.selectFirst("h1").text());

        // sub-organisations
        assertTrue(open(web, href(page, "下属机构")));
        MyOrgListActivity subOrgs = started(MyOrgListActivity.class);
        ListView subList = subOrgs.findViewById(R.id.list);
        waitFor(() -> subList.getAdapter().getCount() == 1);
        assertEquals("市一医院东院", ((Institution) subList.getAdapter().getItem(0)).getShortName());
        clickRow(subList, 0);
        assertEquals("20003", waitForStarted(OrgDetailActivity.class).getStringExtra("orgId"));

        // departments: three rooms, then the sub-organisation, which opens as an organisation
        assertTrue(open(web, href(page, "机构专家")));
        RoomOrgListActivity rooms = started(RoomOrgListActivity.class);
        ListView roomList = rooms.findViewById(R.id.list);
        // Four rows are the three departments followed by the sub-organisation, which is why row 3
        // opens an organisation detail for 20003 while row 0 opens the doctors of one department.
        waitFor(() -> roomList.getAdapter().getCount() == 4);
        assertEquals("心血管内科", ((RoomItem) roomList.getAdapter().getItem(0)).getRoomOrgName());
        clickRow(roomList, 3);
        assertEquals("20003", waitForStarted(OrgDetailActivity.class).getStringExtra("orgId"));
        clickRow(roomList, 0);
        OrgDoctorListActivity roomDoctors = started(OrgDoctorListActivity.class);
        // The doctor list lives inside the ll_search container; ll_treat_date holds the second
        // list used by the day view below.
        ListView roomDoctorList = roomDoctors.findViewById(R.id.ll_search).findViewById(R.id.list);
        waitFor(() -> roomDoctorList.getAdapter().getCount() == 1);
        assertEquals("李明", ((DoctorInfo) roomDoctorList.getAdapter().getItem(0)).getName());

        // all its doctors, 20 a page
        for (int i = 0; i < 21; i++) {
            // Each copy of doctor 40002 gets an id from 41000 to 41020 and a numbered name, and
            // loses its "depart" value.
            JSONObject d = (JSONObject) server.store().find("doctors", "id", "40002").clone();
            d.put("id", String.valueOf(41000 + i));
            d.put("name", "医生" + i);
            d.remove("depart");
            server.store().list("doctors").add(d);
        }
        assertTrue(open(web, href(page, "专家列表")));
        OrgDoctorListActivity doctors = started(OrgDoctorListActivity.class);
        View search = doctors.findViewById(R.id.ll_search);
        ListView doctorList = search.findViewById(R.id.list);
        // The 21 added doctors plus three seeded ones make 24, so the first page is full at 20 and
        // loading more brings the remaining 4.
        waitFor(() -> doctorList.getAdapter().getCount() == 20);
        ((SmartRefreshLayout) search.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitFor(() -> doctorList.getAdapter().getCount() == 24);

        // by day: the organisation books registrations, so the day strip (from this week's Monday) is offered; Tuesday
        TextView byDay = doctors.findViewById(R.id.tvRight);
        assertEquals(View.VISIBLE, byDay.getVisibility());
        byDay.performClick();
        assertEquals(View.GONE, search.getVisibility());
        waitForAnswers();
        RecyclerView days = doctors.findViewById(R.id.lv_treat_date);
        // Robolectric does not lay views out by itself and a RecyclerView binds view holders only
        // during layout, so without this findViewHolderForAdapterPosition(2) would return null.
        days.measure(0, 0);
        days.layout(0, 0, 2000, 200);
        days.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitForAnswers();
        ListView dayList = doctors.findViewById(R.id.ll_treat_date).findViewById(R.id.list);
        // After the chosen day's answer, the day list must hold exactly the two doctors below, in
        // this order.
        assertEquals(2, dayList.getAdapter().getCount());
        assertEquals("王芳", ((DoctorInfo) dayList.getAdapter().getItem(0)).getName());
        assertEquals("赵强", ((DoctorInfo) dayList.getAdapter().getItem(1)).getName());
    }

    @Test
    public void myOrganisationsListsTheFollowedOnes() {
        HomeActivity home = startPersonalHome();
        home.findViewById(R.id.org_title).performClick();
        MyOrgListActivity mine = started(MyOrgListActivity.class);
        ListView list = mine.findViewById(R.id.list);
        // The seed has two followed organisations; row 0, id 20001, is the one unfollowed below.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("示例社区中心", ((Institution) list.getAdapter().getItem(0)).getShortName());

        // unfollowed in its detail, it leaves the list
        clickRow(list, 0);
        OrgDetailActivity detail = started(OrgDetailActivity.class);
        assertEquals("20001", detail.getIntent().getStringExtra("orgId"));
        waitForAnswers();
        assertEquals(detail.getString(R.string.attention_cancel), followEntry(detail));
        clickRow(openMenu(detail), 0);
        waitForAnswers();
        assertFalse(server.store().follows("10001", "org", "20001"));
        ((SmartRefreshLayout) mine.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("市一医院", ((Institution) list.getAdapter().getItem(0)).getShortName());
    }

    @Test
    public void organisationNoticesListNewestFirstAndOpenOne() throws IOException {
        HomeActivity home = startHome();
        WebView web = webOf(homeContent(home).getView());
        assertTrue(open(web, href(pageOf(web), "机构通知")));
        OrgNoticeActivity notices = started(OrgNoticeActivity.class);
        ListView list = notices.findViewById(R.id.list);
        // the list has an empty header and footer; the notice for the doctors is not shown
        waitFor(() -> list.getAdapter().getCount() == 4);
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("免费测血压活动通知", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        clickRow(list, 1);
        Intent open = waitForStarted(LoadUrlActivity.class);
        // The notice opens in the generic URL screen, and its url extra is fetched like any other
        // page to check the title and body.
        Document page = Jsoup.connect(open.getStringExtra("url")).get();
        assertEquals("免费测血压活动通知", page.selectFirst("h1").text());
        assertTrue(page.text().contains("免费血压、血糖测量"));
    }

    @Test
    public void eachLinkOfTheOrganisationHomeOpensItsScreen() throws IOException {
        HomeActivity home = startHome();
        WebView web = webOf(homeContent(home).getView());
        Document page = pageOf(web);
        // A LinkedHashMap keeps the insertion order, so the links are opened in the order listed
        // and each assertion message names the link that failed.
        Map<String, Class<? extends Activity>> targets = new LinkedHashMap<>();
        targets.put("机构通知", OrgNoticeActivity.class);
        targets.put("机构专家", RoomOrgListActivity.class);
        targets.put("专家列表", OrgDoctorListActivity.class);
        targets.put("导医服务", DYActivity.class);
        targets.put("医生助手", JZActivity.class);
        targets.put("会诊中心", HaveNoItemActivity.class);
        targets.put("预约挂号", BookRegHomeActivity.class);
        targets.put("面诊预约", BookMzSelectDoctorActivity.class);
        targets.put("陈静", DoctorInfoActivity.class);
        targets.put("健康知识", ArticleListActivity.class);
        targets.put("机构产品", ProductListActivity.class);
        targets.put("会员服务", OrgServicePkgActivity.class);
        targets.put("特色服务", SpecialServiceListActivity.class);
        targets.put("预约服务", ReserveServiceActivity.class);
        targets.put("上门服务", VisitServiceActivity.class);
        targets.put("门诊转诊", OutPatientActivity.class);
        targets.put("报告解读", ApplyReportReadActivity.class);
        targets.put("处方续方", PrescCopyListActivity.class);
        targets.put("我的账户", MyAccountActivity.class);
        for (Map.Entry<String, Class<? extends Activity>> t : targets.entrySet()) {
            assertTrue(t.getKey(), open(web, href(page, t.getKey())));
            Activity screen = started(t.getValue());
            // Every target must get the home organisation's id 20001 and must not be finishing
            // right after start.
            assertEquals(t.getKey(), "20001", screen.getIntent().getStringExtra("orgId"));
            assertFalse(t.getKey(), screen.isFinishing());
        }
        // These article links are found by the type parameter in their href rather than by text:
        // type=0 opens the text screen and type=1 the video screen.
        assertTrue(open(web, page.selectFirst("a[href*=type=0]").attr("href")));
        started(ArticleTextActivity.class);
        assertTrue(open(web, page.selectFirst("a[href*=type=1]").attr("href")));
        started(ArticleVideoActivity.class);

        // the recommended doctors' page opens a doctor, or the organisation's guide
        assertTrue(open(web, href(page, "名医推荐")));
        // The recommended doctors open in a screen with its own web view, and that screen's client
        // routes the page's links.
        WebView famous = webOf(started(RecommendDoctorDetailActivity.class).getWindow().getDecorView());
        Document doctors = pageOf(famous);
        assertTrue(open(famous, href(doctors, "陈静")));
        Intent doctor = waitForStarted(DoctorInfoActivity.class);
        // The doctor arrives as a serialized DoctorInfo in doctor_bean, not as an id extra.
        assertEquals("40004", ((DoctorInfo) doctor.getSerializableExtra("doctor_bean")).getId());
        assertTrue(open(famous, href(doctors, "咨询导医")));
        assertEquals("20001", waitForStarted(DYActivity.class).getStringExtra("orgId"));

        // the phone link offers to call the organisation
        assertTrue(open(web, href(page, "联系机构")));
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call.isShowing());

        // a page of the organisation's own opens in the second-level screen, whose links route as well
        assertTrue(open(web, href(page, "机构介绍")));
        // The intro page is read from the second screen's own web view, and its link to the
        // notices still carries orgId 20001.
        OrgSecondWebActivity second = started(OrgSecondWebActivity.class);
        WebView secondWeb = webOf(second.getWindow().getDecorView());
        Document intro = pageOf(secondWeb);
        assertTrue(intro.text().contains("北京市东城区示例路1号"));
        assertTrue(open(secondWeb, href(intro, "机构通知")));
        assertEquals("20001", waitForStarted(OrgNoticeActivity.class).getStringExtra("orgId"));

        // a scheme this version does not know asks to update the app
        assertTrue(open(web, "newservice://open?title=x"));
        Intent update = waitForStarted(LoadUrlActivity.class);
        assertTrue(Jsoup.connect(update.getStringExtra("url")).get().text().contains("请升级到最新版本"));
    }

    @Test
    public void routerReadsEachLinksParameters() {
        HomeActivity home = startPersonalHome();
        // A bare RefreshWebView on the home activity is enough for the router; the organisation's
        // id and name come from the arguments, as the orgId on the DoctorInfo below shows.
        RefreshWebView view = new RefreshWebView(home);
        Intent i;

        assertTrue(UrlRouter.handleUri(view, "20002", "市一医院", "", "doctordetail://open?doctorId=40001"));
        i = waitForStarted(DoctorInfoActivity.class);
        DoctorInfo doctor = (DoctorInfo) i.getSerializableExtra("doctor_bean");
        assertEquals("40001", doctor.getId());
        assertEquals("20002", doctor.getOrgId());
        // without a doctor nothing opens
        assertTrue(UrlRouter.handleUri(view, "20002", "市一医院", "", "doctordetail://open"));
        // The router reports the link as handled but starts nothing; waitForStarted has already
        // taken the doctor screen, so the next started activity must be null.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        assertTrue(UrlRouter.handleUri(view, "20002", "市一医院", "", "articledetail://open?articleId=60003&type=1"));
        assertEquals("60003", waitForStarted(ArticleVideoActivity.class).getStringExtra("articleId"));

        assertTrue(UrlRouter.handleUri(view, "20002", "市一医院", "", "eduction://open"));
        i = waitForStarted(ArticleListActivity.class);
        // The education link needs no query: the type is fixed at 42 and the title comes from the
        // patient_education string.
        assertEquals(42, i.getIntExtra("type", 0));
        assertEquals(home.getString(R.string.patient_education), i.getStringExtra("title"));

        // The title parameter comes percent-encoded and is expected decoded in the title extra;
        // orgName comes from the router's second argument.
        assertTrue(UrlRouter.handleUri(view, "20002", "市一医院", "", "displayexpert://open?title=%E4%B8%93%E5%AE%B6"));
        i = waitForStarted(OrgDoctorListActivity.class);
        assertTrue(i.getBooleanExtra("hasBookReg", false));
        assertTrue(i.getBooleanExtra("hideDoctorPrice", false));
        assertEquals("专家", i.getStringExtra("title"));
        assertEquals("市一医院", i.getStringExtra("orgName"));

        assertTrue(UrlRouter.handleUri(view, "20002", "市一医院", "", "displayroom://open"));
        assertTrue(waitForStarted(RoomOrgListActivity.class).getBooleanExtra("hideDoctorPrice", false));

        assertTrue(UrlRouter.handleUri(view, "20002", "市一医院", "", "myguide://open"));
        waitForStarted(DYActivity.class);
        assertTrue(UrlRouter.handleUri(view, "20002", "市一医院", "", "hospitalguide://open"));
        waitForStarted(HaveNoItemActivity.class);

        // the picked date goes back to the page
        assertTrue(UrlRouter.handleUri(view, "20002", "市一医院", "", "calenderget://open?time=2026-12-01"));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Only the picker being shown is checked; no date is picked here.
        assertTrue(picker.isShowing());

        // http links and unknown schemes are left to the screen
        assertFalse(UrlRouter.handleUri(view, "20002", "市一医院", "", "http://127.0.0.1/yibao-h5/intro?orgId=20002"));
        assertFalse(UrlRouter.handleUri(view, "20002", "市一医院", "", "newservice://open"));
    }

    @Test
    public void organisationWithoutSubOrganisationsOrBookingOffersNeither() throws IOException {
        JSONObject user = server.store().findUserById("10001");
        // The seeded user is changed before startHome so that the app loads organisation 20004 as
        // its home; set afterwards, it would have no effect on this start.
        user.put("homeId", "20004");
        user.put("homeName", "市中医院");
        HomeActivity home = startHome();
        WebView web = webOf(homeContent(home).getView());
        Document page = pageOf(web);
        assertEquals("示例市中医医院", page.selectFirst("h1").text());
        // The selector is queried directly because href would fail on the missing link.
        assertNull(page.selectFirst("a:containsOwn(下属机构)"));

        assertTrue(open(web, href(page, "专家列表")));
        OrgDoctorListActivity doctors = started(OrgDoctorListActivity.class);
        ListView list = doctors.findViewById(R.id.ll_search).findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("孙伟", ((DoctorInfo) list.getAdapter().getItem(0)).getName());
        // The by-day button is gone here, unlike for organisation 20002 in the detail test,
        // because this organisation offers no registration booking.
        assertEquals(View.GONE, doctors.findViewById(R.id.tvRight).getVisibility());
    }
}
