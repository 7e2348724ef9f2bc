/*
 * Drives the article features end to end under Robolectric. Each test starts the home screen and
 * switches the tab host to the tab it needs. It waits on list adapters for the rows the stub
 * server returns, then clicks views or list rows. Results are checked both on screen (titles,
 * counts, toasts, dialog rows) and in the records kept in server.store(). The helpers share one
 * pattern: idle the main looper or lay views out at a fixed 1080 by 1920 size so adapters bind
 * their rows, then poll with waitFor until a count or a text matches. Several tests reuse
 * openTextArticle, and openReward builds on it through the share dialog.
 */
package com.zenvator.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.consult.DoctorInfoActivity;
import com.zenvator.patient.ui.article.ArticleListActivity;
import com.zenvator.ui.article.ArticleColumnActivity;
import com.zenvator.ui.article.ArticleColumnAdapter;
import com.zenvator.ui.article.ArticleCommentActivity;
import com.zenvator.ui.article.ArticleMyStoreActivity;
import com.zenvator.ui.article.ArticleRewardActivity;
import com.zenvator.ui.article.ArticleTextActivity;
import com.zenvator.ui.article.ArticleVideoActivity;
import com.zenvator.utils.BroadcastActions;
import com.zenvator.widget.CheckedImageView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.ApiRequest;
import app.article.UpdateColumn;
import app.model2.ArticleColumn;

/** The articles tab and its columns, reading, likes, favourites, sharing, comments, rewards, organisation articles. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest extends AppTestSupport {

    /** The app's start, then the articles tab, once it shows the columns. */
    private ViewPager openArticleTab(HomeActivity home) {
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("article");
        // The tab switch only commits a fragment transaction; running pending transactions now
        // attaches the tab's fragment, so the pager lookup on the next line can find its view.
        home.getSupportFragmentManager().executePendingTransactions();
        ViewPager pager = home.findViewById(R.id.viewPager);
        // The pager exists before its columns arrive, so this polls until the adapter reports four
        // pages. In these tests that is the headline and video pages plus the user's two chosen
        // columns, as the first test asserts.
        waitFor(() -> pager.getAdapter().getCount() == 4);
        return pager;
    }

    private static List<String> tabs(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        // Reads every page title in page order, so a test can compare the whole tab row with one
        // assertEquals and catch both a missing column and a wrong order.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    /** The article list of a column's page, once it has loaded rows. */
    private static ListView columnList(ViewPager pager, int page, int rows) {
        // Passing false for smooth scroll makes the page change take effect at once instead of
        // over an animation the test would otherwise have to wait out.
        pager.setCurrentItem(page, false);
        Fragment fragment = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page);
        // Waits until the fragment returned for this page has created its view; only then can the
        // list be looked up inside it.
        waitFor(() -> fragment.getView() != null);
        ListView list = fragment.getView().findViewById(R.id.list);
        // The row count is taken from the unwrapped adapter, so header views such as the headline
        // banners are not counted. The headline page is therefore awaited at 2 rows, not at 2 plus
        // its banners.
        waitFor(() -> wrapped(list).getCount() == rows);
        return list;
    }

    private static ListAdapter wrapped(ListView list) {
        // ListView wraps its adapter in a HeaderViewListAdapter once header or footer views are
        // added, which shifts every position by the header count. Unwrapping gives counts and
        // positions of the data items only, and otherwise returns the adapter as it is.
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Lays out the screen, so its lists and pagers have their rows. */
    private static void layout(Activity activity) {
        // Runs the main looper's pending tasks first, so data posted to the views is bound before
        // they are measured.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Measures the whole window at exactly 1080 by 1920 px and lays it out at that size. Lists
        // and pagers then create child views for the rows that fit; rows beyond that height still
        // have no views.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Lays the list out and returns its rows. */
    private static View row(RecyclerView list, int position) {
        // Flushes pending adapter updates on the main looper before measuring, so the children
        // match the adapter's current items.
        shadowOf(Looper.getMainLooper()).idle();
        // The AT_MOST height lets the RecyclerView size itself to its content, up to 1920 px, and
        // the layout uses that measured height. getChildAt then matches the adapter position only
        // while every row fits and the list is not scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildAt(position);
    }

    private static String columnNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Joins the column names in adapter order, so one string comparison checks both which
        // columns a list holds and their order, for example "高血压,糖尿病".
        for (ArticleColumn column : ((ArticleColumnAdapter) list.getAdapter()).getItems()) {
            names.add(column.getColumnName());
        }
        return String.join(",", names);
    }

    /** From the tab: the 高血压 column lists its video (60003), then its text article (60001). */
    private ArticleTextActivity openTextArticle() {
        // Page 2 is the third tab; the helper waits for its two rows before clicking, because
        // clicking an unloaded list would have no row to hit.
        ListView list = columnList(openArticleTab(startHome()), 2, 2);
        clickRow(list, 2);
        ArticleTextActivity text = started(ArticleTextActivity.class);
        ListView comments = text.findViewById(R.id.list);
        // Waits for the article's two stored comments to appear, then lays the screen out so the
        // share row and title buttons have views that callers can click and read.
        waitFor(() -> wrapped(comments).getCount() == 2);
        layout(text);
        return text;
    }

    private static String shareDialogRow(int position) {
        // Always reads the most recently shown dialog, so it must be called after the share dialog
        // was opened. getView with a null convertView builds a fresh row, so its text can be read
        // without the dialog being laid out.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rows = dialog.findViewById(R.id.lv_share);
        return text(rows.getAdapter().getView(position, null, rows), R.id.text);
    }

    private static void chooseInShareDialog(int position) {
        // Like shareDialogRow, this uses the latest dialog, so the right title button must have
        // been tapped just before.
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.lv_share);
        clickRow(rows, position);
    }

    @Test
    public void theTabListsMyColumnsAndTheirArticlesPagedAndFollowsTheColumnEditor() {
        // Adds 25 articles to column 4 before the app starts, so that column (the 糖尿病 page, index
        // 3) needs a second page. With the articles already stored it holds 27: 20 come on the
        // first page and 7 after loading more.
        for (int i = 0; i < 25; i++) {
            // Passing true makes fastjson keep insertion order for the keys.
            JSONObject article = new JSONObject(true);
            article.put("id", String.valueOf(61000 + i));
            article.put("title", "控糖小知识 " + i);
            article.put("picture", "");
            // Taking i % 20 spreads the 25 articles over twenty distinct days, so they do not all
            // share one timestamp.
            article.put("time", "2026-11-" + (10 + i % 20) + " 08:00:00");
            article.put("type", 0);
            article.put("orgId", "0");
            article.put("status", 1);
            article.put("columnIds", new JSONArray(Arrays.asList("4")));
            server.store().list("articles").add(article);
        }
        HomeActivity home = startHome();
        ViewPager pager = openArticleTab(home);
        // The first two pages are fixed; the last two are the user's stored columns 3 and 4, in
        // stored order.
        assertEquals(Arrays.asList("头条", "视频", "高血压", "糖尿病"), tabs(pager));
        // the headline column shows its first four as banners, the rest as rows
        ListView headlines = columnList(pager, 0, 2);
        // Item 0 of the unwrapped adapter is the first article after the banner headlines, not the
        // first banner.
        assertEquals("糖尿病足的预防与护理", ((app.model2.Article) wrapped(headlines).getItem(0)).getTitle());
        // 糖尿病: 27 articles, 20 a page
        ListView diabetes = columnList(pager, 3, 20);
        View refresh = diabetes;
        // Walks up the parent chain from the list until it reaches the SmartRefreshLayout that
        // hosts it, so more can be loaded without simulating a pull gesture.
        while (!(refresh instanceof SmartRefreshLayout)) {
            refresh = (View) refresh.getParent();
        }
        ((SmartRefreshLayout) refresh).autoLoadMore();
        // autoLoadMore fetches the next page, so the count rises from 20 to 27 once the last 7
        // articles are appended.
        waitFor(() -> wrapped(diabetes).getCount() == 27);

        // edit: remove 糖尿病, add 儿童健康, drag it first; back saves
        home.findViewById(R.id.iv_column_add).performClick();
        // The editor was opened by the add-column button; it loads the user's columns into one
        // list and the other choosable columns into the second.
        ArticleColumnActivity editor = started(ArticleColumnActivity.class);
        RecyclerView mine = editor.findViewById(R.id.rv_my_column);
        RecyclerView more = editor.findViewById(R.id.rv_more_column);
        // Only the list of other columns is awaited before both lists are read.
        waitFor(() -> more.getAdapter().getItemCount() == 3);
        assertEquals("高血压,糖尿病", columnNames(mine));
        assertEquals("儿童健康,中医养生,营养膳食", columnNames(more));
        // Tapping a row of the user's list moves it to the end of the other list, and tapping a
        // row of the other list appends it to the user's list. Here 糖尿病 leaves position 1, and
        // 儿童健康 leaves position 0 of the other list.
        row(mine, 1).performClick();
        row(more, 0).performClick();
        assertEquals("高血压,儿童健康", columnNames(mine));
        assertEquals("中医养生,营养膳食,糖尿病", columnNames(more));
        ((ArticleColumnAdapter) mine.getAdapter()).onItemMove(1, 0);
        // The adapter's onItemMove(1, 0), called just above in place of a drag, put 儿童健康 before
        // 高血压; pressing back then saves. The stored ids 5 then 3 show that the dragged order was
        // sent.
        editor.onBackPressed();
        waitFor(editor::isFinishing);
        assertEquals(Arrays.asList("5", "3"),
                server.store().find("myColumns", "userId", "10001").getJSONArray("columnIds"));

        // back on the tab (away and back again), it shows the columns as edited
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("center");
        // Switching to another tab and back makes the articles tab rebuild its pages from the
        // saved columns, so the titles show the edited order.
        openArticleTab(home);
        assertEquals(Arrays.asList("头条", "视频", "儿童健康", "高血压"), tabs(home.findViewById(R.id.viewPager)));
    }

    @Test
    public void theServerKeepsMyColumnsToChoosableOnesOnceEachAndAnUnchangedEditorSavesNothing() {
        HomeActivity home = startHome();
        openArticleTab(home);
        // A one-element array lets the anonymous callback hand its answer out of the lambda.
        // Success writes an empty string, so the isEmpty assertion fails the test whenever a
        // request is accepted.
        String[] refused = new String[1];
        // Three requests, each of which must be refused: one containing id 1, one repeating 3, and
        // one with id 99.
        for (List<String> ids : Arrays.asList(Arrays.asList("1", "3"), Arrays.asList("3", "3"), Arrays.asList("99"))) {
            UpdateColumn request = new UpdateColumn(home);
            ArrayList<ArticleColumn> columns = new ArrayList<>();
            for (String id : ids) {
                ArticleColumn column = new ArticleColumn();
                column.setColumnId(id);
                columns.add(column);
            }
            request.putColumnIds(columns);
            // Reset before each request, so waitFor below waits for this request's answer and not
            // the previous one's.
            refused[0] = null;
            request.setCallback(new ApiRequest.RequestCallback2<Void>() {
                @Override
                public void onSuccess(String code, String message, Void data) {
                    refused[0] = "";
                }

                @Override
                public void onFailure(String code, String message, int type) {
                    refused[0] = message;
                }
            });
            request.execute(false);
            waitFor(() -> refused[0] != null);
            assertFalse(refused[0].isEmpty());
        }
        // After the three refusals the stored columns are still 3 and 4, so no refused request
        // changed anything.
        assertEquals(Arrays.asList("3", "4"), server.store().find("myColumns", "userId", "10001").getJSONArray("columnIds"));

        home.findViewById(R.id.iv_column_add).performClick();
        ArticleColumnActivity editor = started(ArticleColumnActivity.class);
        waitFor(() -> ((RecyclerView) editor.findViewById(R.id.rv_more_column)).getAdapter().getItemCount() == 3);
        // Changes the stored columns behind the editor's back. If the unchanged editor saved on
        // back, the store would hold 3 and 4 again; holding only 6 shows that nothing was sent.
        server.store().find("myColumns", "userId", "10001").put("columnIds", new JSONArray(Arrays.asList("6")));
        editor.onBackPressed();
        // Checked right after back, with no wait, so the editor finishes at once when nothing
        // changed.
        assertTrue(editor.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("6"), server.store().find("myColumns", "userId", "10001").getJSONArray("columnIds"));
    }

    @Test
    public void aTextArticleIsReadLikedAddedToAndRemovedFromFavouritesAndSharedWithoutWeChat() throws Exception {
        ArticleTextActivity text = openTextArticle();
        // Jsoup fetches the URL the WebView last loaded with an HTTP GET, so the article's HTML
        // can be checked by its heading and body text.
        Document body = Jsoup.connect(shadowOf((WebView) text.findViewById(R.id.webview)).getLastLoadedUrl()).get();
        assertEquals("高血压患者的日常饮食建议", body.selectFirst("h1").text());
        assertTrue(body.select("div.article_containt").text().startsWith("高血压患者每天食盐不超过5克"));
        RecyclerView share = text.findViewById(R.id.rv_share);
        // The first share-row item shows the like count. Tapping it raises 12 to 13 both on screen
        // and in the stored article's prideCount.
        assertEquals("赞 12", text(row(share, 0), R.id.tv_name));
        row(share, 0).performClick();
        waitFor(() -> "赞 13".equals(text(row(share, 0), R.id.tv_name)));
        assertEquals(13, server.store().find("articles", "id", "60001").getIntValue("prideCount"));

        CheckedImageView collect = text.findViewById(R.id.iv_collect);
        // The favourite toggle is checked only once the server has accepted it, and one favourite
        // record then exists for the article.
        collect.performClick();
        waitFor(collect::isChecked);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store().where("articleStores", "articleId", "60001").size());
        // The right title button opens the share dialog. Because the article is now a favourite,
        // its row at position 2 offers removing it, and choosing that row unchecks the toggle and
        // deletes the record.
        text.findViewById(R.id.ivRight).performClick();
        assertEquals("取消收藏", shareDialogRow(2));
        chooseInShareDialog(2);
        waitFor(() -> !collect.isChecked());
        assertEquals(0, server.store().where("articleStores", "articleId", "60001").size());

        text.findViewById(R.id.ivRight).performClick();
        // Row 0 of the share dialog shares to WeChat. No WeChat app is installed under
        // Robolectric, so the app shows a toast instead.
        chooseInShareDialog(0);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoArticlePlaysWithItsCredentialsAndIsLikedAndShared() {
        ListView list = columnList(openArticleTab(startHome()), 2, 2);
        // In the third column, row 1 opens the video article.
        clickRow(list, 1);
        ArticleVideoActivity video = started(ArticleVideoActivity.class);
        // The video view's first child is read as a TextView; the wait ends when it shows the
        // title of what is playing.
        TextView player = (TextView) ((ViewGroup) video.findViewById(R.id.video_view)).getChildAt(0);
        waitFor(() -> player.getText().length() > 0);
        assertEquals("正在播放：三分钟学会测量血压", player.getText().toString());
        assertEquals("李明", ((TextView) video.findViewById(R.id.tv_author_name)).getText().toString());

        layout(video);
        RecyclerView share = video.findViewById(R.id.rv_share);
        // The first share-row item is the like: 30 becomes 31. The second is WeChat sharing, which
        // again ends in the not-installed toast.
        row(share, 0).performClick();
        waitFor(() -> "赞 31".equals(text(row(share, 0), R.id.tv_name)));
        row(share, 1).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // the author, a doctor, opens the doctor's page
        video.findViewById(R.id.ll_author).performClick();
        // Robolectric records started intents instead of starting them. resolveActivity resolves
        // the intent through the manifest, so the check holds whether the intent names the class
        // or an action.
        Intent author = shadowOf(video).getNextStartedActivity();
        assertEquals(DoctorInfoActivity.class.getName(), video.getPackageManager().resolveActivity(author, 0).activityInfo.name);
        assertEquals("40001", author.getStringExtra("uid"));
    }

    @Test
    public void commentsAreListedAddedLikedAndABlankOneIsRefused() {
        ArticleTextActivity text = openTextArticle();
        ListView comments = text.findViewById(R.id.list);
        assertEquals("李先生", ((app.model2.Article.ArticleComment) wrapped(comments).getItem(0)).getUserName());
        // like 王女士's comment (2 likes)
        app.model2.Article.ArticleComment liked = (app.model2.Article.ArticleComment) wrapped(comments).getItem(1);
        // Item 1 starts with 2 likes. getView builds a fresh row for that position and clicking
        // its like area likes the same item, so both the object and stored comment 90001 reach 3.
        wrapped(comments).getView(1, null, comments).findViewById(R.id.ll_pride).performClick();
        waitFor(() -> liked.getPrideCount() == 3);
        assertEquals(3, server.store().find("articleComments", "id", "90001").getIntValue("prideCount"));

        text.findViewById(R.id.tv_comment).performClick();
        // Robolectric does not create activities from startActivity, so the comment screen is
        // built by hand from the intent the article screen sent.
        Intent request = waitForStarted(ArticleCommentActivity.class);
        ArticleCommentActivity write = Robolectric.buildActivity(ArticleCommentActivity.class, request).setup().get();
        // With nothing typed, the refusal toast comes at once on the device.
        write.findViewById(R.id.ivRight).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        EditText input = write.findViewById(R.id.et_comment);
        input.setText("   ");
        write.findViewById(R.id.ivRight).performClick();
        // Spaces pass that first check, so this refusal arrives later; the test polls for its
        // toast and checks that the screen stays open.
        waitFor(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(write.isFinishing());

        input.setText("讲得很清楚，谢谢医生");
        write.findViewById(R.id.ivRight).performClick();
        waitFor(write::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
        // The result is handed back by hand because Robolectric does not deliver it. The new
        // comment then heads the list, and both the list and the store count 3.
        shadowOf(text).receiveResult(request, Activity.RESULT_OK, shadowOf(write).getResultIntent());
        assertEquals(3, wrapped(comments).getCount());
        assertEquals("讲得很清楚，谢谢医生", ((app.model2.Article.ArticleComment) wrapped(comments).getItem(0)).getContent());
        assertEquals(3, server.store().where("articleComments", "articleId", "60001").size());

        // the article reloads when its status changes, its comments once each
        text.sendBroadcast(new Intent(BroadcastActions.ARTICLE_STATUS_CHANGE_ACTION).putExtra("articleId", "60001"));
        // The status broadcast makes the screen reload the article and its comments behind a
        // progress dialog. Once the dialog closes, the count is still 3, so a reload does not
        // append a second copy.
        idle();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, wrapped(comments).getCount());
    }

    private ArticleRewardActivity openReward(ArticleTextActivity text) {
        // Row 3 of the share dialog opens the reward screen; the helper returns once the balance
        // text has been filled in from the server.
        text.findViewById(R.id.ivRight).performClick();
        chooseInShareDialog(3);
        ArticleRewardActivity reward = started(ArticleRewardActivity.class);
        waitFor(() -> ((TextView) reward.findViewById(R.id.tv_blance)).getText().length() > 0);
        return reward;
    }

    private static void chooseAmount(ArticleRewardActivity reward, int position) {
        GridView amounts = reward.findViewById(R.id.gv_reward);
        // Clicks the amount view inside a freshly built grid cell for that position, which runs
        // the same listener a tap on the cell would.
        amounts.getAdapter().getView(position, null, amounts).findViewById(R.id.tv_reward).performClick();
    }

    @Test
    public void theAuthorIsRewardedFromTheBalance() {
        ArticleRewardActivity reward = openReward(openTextArticle());
        // The shown balance is 160.00; choosing grid position 4 fills the amount field with 88.
        assertEquals("余额：160.00元", ((TextView) reward.findViewById(R.id.tv_blance)).getText().toString());
        chooseAmount(reward, 4);
        assertEquals("88", ((EditText) reward.findViewById(R.id.et_money)).getText().toString());
        reward.findViewById(R.id.btn_reward).performClick();
        waitFor(reward::isFinishing);
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        // 160 minus 88 leaves 72. BigDecimal.equals also compares scale, so the expected value is
        // written with two decimals to match.
        assertEquals(new BigDecimal("72.00"), server.store().balance("10001"));
        assertEquals("40001", server.store().find("articleRewards", "articleId", "60001").getString("authorId"));
    }

    @Test
    public void aRewardAboveTheBalanceOrNotAboveZeroIsRefused() {
        ArticleTextActivity text = openTextArticle();
        ArticleRewardActivity reward = openReward(text);
        EditText amount = reward.findViewById(R.id.et_money);
        // This option lets an amount be typed. The three refusals below are asserted right after
        // each click, with no wait, so they are checked on the device before any request: 0 is not
        // above zero, "." is no number, and 200 is above the shown 160.
        reward.findViewById(R.id.ll_other_money).performClick();
        amount.setText("0");
        reward.findViewById(R.id.btn_reward).performClick();
        assertEquals("打赏金额须大于0", ShadowToast.getTextOfLatestToast());
        amount.setText(".");
        reward.findViewById(R.id.btn_reward).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        amount.setText("200");
        reward.findViewById(R.id.btn_reward).performClick();
        assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());

        // the balance shown was 160; meanwhile 150 of it went elsewhere: the server refuses 20
        server.store().addToBalance("10001", new BigDecimal("-150"), "充值卡", "");
        // The screen still shows 160, so 20 passes the device's own check. The store now holds 160
        // minus 150, which is 10, so the server refuses with its own message. The screen stays
        // open, 10.00 is left, and no reward is recorded.
        amount.setText("20");
        reward.findViewById(R.id.btn_reward).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reward.isFinishing());
        assertEquals(new BigDecimal("10.00"), server.store().balance("10001"));
        assertTrue(server.store().list("articleRewards").isEmpty());
    }

    @Test
    public void myFavouritesAreListedNewestFirstAndRemoved() {
        for (String[] stored : new String[][]{{"60001", "2026-12-20 10:00:00"}, {"60013", "2026-12-21 10:00:00"}}) {
            JSONObject entry = new JSONObject(true);
            entry.put("userId", "10001");
            entry.put("articleId", stored[0]);
            // Each stored favourite gets the next free id from the store. The second entry's store
            // time is one day later than the first's, so newest first puts article 60013 ahead of
            // 60001.
            entry.put("id", server.store().nextId("articleStores", "id", 0));
            entry.put("storeTime", stored[1]);
            server.store().list("articleStores").add(entry);
        }
        HomeActivity home = startHome();
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("center");
        // Pending transactions are run so the center tab's view, with its favourites entry, exists
        // before it is clicked.
        home.getSupportFragmentManager().executePendingTransactions();
        home.findViewById(R.id.ll_my_collect).performClick();
        ArticleMyStoreActivity favourites = started(ArticleMyStoreActivity.class);
        ListView list = favourites.findViewById(R.id.list);
        waitFor(() -> wrapped(list).getCount() == 2);
        assertEquals("八段锦跟练", ((app.model2.Article) wrapped(list).getItem(0)).getTitle());

        // swipe the first row open and tap its delete
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
        // The row was built by getView without any swipe, so its delete was clicked directly
        // through the view tree: the row's first child, then that child's first child. The list
        // then shrinks to 1, and only one stored favourite is left for the user.
        waitFor(() -> wrapped(list).getCount() == 1);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals("高血压患者的日常饮食建议", ((app.model2.Article) wrapped(list).getItem(0)).getTitle());
        assertEquals(1, server.store().where("articleStores", "userId", "10001").size());
    }

    @Test
    public void anOrganisationsHealthAndEducationArticlesOpenFromItsPage() {
        HomeActivity home = startHome();
        // the home organisation's page links to its health knowledge and patient education
        WebView page = home.findViewById(R.id.webView);
        // Calling the WebView client's shouldOverrideUrlLoading with a custom-scheme URL acts as
        // if the page had followed that link. The health scheme opens an article list whose title
        // comes from the query.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "health://articles?title=健康知识");
        ArticleListActivity health = started(ArticleListActivity.class);
        ListView list = health.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("早餐怎么吃更健康", ((app.model2.Article) list.getAdapter().getItem(0)).getTitle());
        // Row 1 of the health list opens the text article with id 60011.
        clickRow(list, 1);
        assertEquals("60011", waitForStarted(ArticleTextActivity.class).getStringExtra("articleId"));

        // The second scheme, spelled as the code has it, opens the patient-education list, which
        // holds one article.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "eduction://articles");
        ArticleListActivity education = started(ArticleListActivity.class);
        ListView educationList = education.findViewById(R.id.list);
        waitFor(() -> educationList.getAdapter().getCount() == 1);
        assertEquals("心脏支架术后患者须知", ((app.model2.Article) educationList.getAdapter().getItem(0)).getTitle());
    }
}
