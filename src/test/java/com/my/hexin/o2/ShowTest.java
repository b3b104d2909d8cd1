/*
 * Drives the buyer-show screens end to end under Robolectric: each test logs in, jumps to a show
 * page through PageJumpUtil, acts on its views and checks what the page, its toasts and the test
 * server's data end up holding. The helpers chain, so detail builds on showList, and openShow
 * repeats the list step for a tab that is already logged in. laidOut must run before rows are read
 * by position, because a RecyclerView that was never laid out has no children. Reads and writes of
 * the server's data happen under a lock on that data object, and failures are staged by naming an
 * endpoint before the action that calls it.
 */
package com.my.hexin.o2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.my.hexin.o2.component.show.ShowActPage;
import com.my.hexin.o2.component.show.ShowDetailPage;
import com.my.hexin.o2.component.show.ShowFirstPage;
import com.my.hexin.o2.component.show.ShowPublicPage;
import com.my.hexin.o2.component.show.ShowSelectPage;
import com.my.hexin.o2.component.show.ShowUserPage;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.RecyclerViewStateUtils;
import com.my.hexin.o2.view.LoadingFooter;
import com.my.hexin.o2.view.recyckerview.HeaderAndFooterRecyclerViewAdapter;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import o2server.Data;

public class ShowTest extends O2TestBase {

    /**
     * Gives a list a concrete size so that its rows exist as children; 4000 pixels of height leave
     * room for every row these tests use, so getChildAt(position) reaches each one.
     */
    private static RecyclerView laidOut(View page, int id) {
        RecyclerView list = page.findViewById(id);
        // Any RecyclerView under test must pass through measure before layout, or the layout pass
        // has no size to work with.
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        return list;
    }

    /** The content of the window shown last (a popup). */
    private static View lastWindow() {
        // Windows added later come later in this array, so the last name is the newest window,
        // such as a popup opened over the page.
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        return WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
    }

    /** Logs in and opens the mall's show list; shows are listed newest first (3, 2, 1). */
    private TabActivity showList(String tel, String password) {
        // Phone number and password pick which seeded user is logged in; the later tests rely on
        // the two accounts holding different orders and shows.
        TabActivity tab = login(tel, password);
        PageJumpUtil.goToShow("1", "330100");
        // Moves on only once the list page is on top and shows all three seeded shows, so callers
        // can click any of positions 0 to 2.
        waitFor("the show list", () -> topPage(tab) instanceof ShowFirstPage && count(topPage(tab), R.id.rv_buyer_show_grid) == 3);
        return tab;
    }

    /**
     * Because the list is newest first, position 0 opens show 3, 1 opens show 2 and 2 opens show
     * 1.
     */
    private TabActivity detail(int position) {
        TabActivity tab = showList("13800000000", "123456");
        laidOut(topPage(tab), R.id.rv_buyer_show_grid).getChildAt(position).performClick();
        waitFor("the detail", () -> topPage(tab) instanceof ShowDetailPage);
        RecyclerView list = topPage(tab).findViewById(R.id.rv_sd_list);
        // The detail list is wrapped in a header-and-footer adapter, so the comment rows are
        // counted on the inner adapter and the header is left out.
        waitFor("the comments", () -> ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount() > 0);
        return tab;
    }

    private static void share(TabActivity tab) {
        // Clearing the last share first means the caller's assertions can only see what this share
        // produced.
        ShareAction.lastShared = null;
        topPage(tab).findViewById(R.id.right_bar_btn).performClick();
        // Item 0 of the share dialog is the only choice these tests use.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    @Test
    public void theMallsShowsAreListedSearchedAndOpened() {
        TabActivity tab = showList("13800000000", "123456");
        View page = topPage(tab);
        RecyclerView grid = laidOut(page, R.id.rv_buyer_show_grid);
        assertEquals("张小明", text(grid.getChildAt(0), R.id.tv_show_name));
        // Row 1 is show 2, whose like and comment counts are each 1 in the seeded data.
        assertEquals("1", text(grid.getChildAt(1), R.id.tv_show_like));
        assertEquals("1", text(grid.getChildAt(1), R.id.tv_shop_com));

        EditText search = page.findViewById(R.id.et_show_search);
        search.setText("李");
        // The search starts from the keyboard's search action, not from a button, so the
        // editor-action listener is what gets tested.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching for 李 narrows the three shows down to one.
        waitFor("the search", () -> count(page, R.id.rv_buyer_show_grid) == 1);
        grid = laidOut(page, R.id.rv_buyer_show_grid);
        assertEquals("李晓红", text(grid.getChildAt(0), R.id.tv_show_name));
        grid.getChildAt(0).performClick();
        waitFor("the detail", () -> topPage(tab) instanceof ShowDetailPage);
    }

    /** Adds eleven comments to the show, so that its comments take two pages. */
    private void elevenComments(String showId) {
        Data data = server.data();
        synchronized (data) {
            // Ids start at 3 so they follow the show's existing comments; with one comment already
            // there, show 1 then has 12, and a page of 10 leaves 2 for the second page.
            for (int i = 0; i < 11; i++) {
                JsonObject c = new JsonObject();
                c.addProperty("id", String.valueOf(3 + i));
                c.addProperty("user_show_id", showId);
                c.addProperty("user_id", "2");
                c.addProperty("comment_content", "评论" + i);
                c.addProperty("comment_date", "2016-03-10 10:00:00");
                // All eleven share the same date, so their order within a page depends on how the
                // server sorts them.
                data.list("show_comments").add(c);
            }
        }
    }

    /** A fling to the end of the comments that comes to rest with the footer in view. */
    private static void flingToTheEnd(RecyclerView list) {
        // An 800-pixel height makes the list shorter than its rows, so a scroll is possible; with
        // the 4000 of laidOut the list could already show everything.
        list.layout(0, 0, 720, 800);
        list.smoothScrollBy(0, 100000);
        // The scroll is smooth, so time has to pass on the clock before it comes to rest and the
        // load-more footer can react.
        advance(1000);
    }

    /**
     * Same steps as showList but without logging in, for a tab that already has a session.
     */
    private static void openShow(TabActivity tab, int position) {
        PageJumpUtil.goToShow("1", "330100");
        waitFor("the show list", () -> topPage(tab) instanceof ShowFirstPage && count(topPage(tab), R.id.rv_buyer_show_grid) == 3);
        laidOut(topPage(tab), R.id.rv_buyer_show_grid).getChildAt(position).performClick();
        waitFor("the detail", () -> topPage(tab) instanceof ShowDetailPage);
    }

    @Test
    public void theDetailPagesItsCommentsAndTakesOneLike() {
        elevenComments("1");
        TabActivity tab = detail(2);
        View page = topPage(tab);
        RecyclerView list = laidOut(page, R.id.rv_sd_list);
        View header = list.getChildAt(0);
        assertEquals("张小明", text(header, R.id.tv_user_name));
        assertEquals("衬衫面料很舒服，颜色也正，春天穿刚好。", text(header, R.id.tv_evaluate_content));
        // Twelve comments in all: the eleven added plus the one the show already had.
        assertEquals("12条评价", text(header, R.id.tv_sd_com));
        assertEquals("1人赞", text(header, R.id.tv_sd_good));
        // Child 0 is the header, so child 1 is the first comment; 评论10 being first shows the
        // newest comments come first.
        assertEquals("评论10", text(list.getChildAt(1), R.id.tv_evaluate_content));

        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) list.getAdapter();
        flingToTheEnd(list);
        // The first page held 10 rows; reaching the end loads the remaining 2, for 12.
        waitFor("the next page", () -> adapter.getInnerAdapter().getItemCount() == 12);
        laidOut(page, R.id.rv_sd_list);
        // Child 12 is the last comment, the one the show had before the test, now at the bottom of
        // the second page.
        assertEquals("看起来很好看，求同款！", text(list.getChildAt(12), R.id.tv_evaluate_content));

        page.findViewById(R.id.ibtn_sd_com).performClick();
        waitFor("the like", () -> "点赞成功！".equals(lastToast()));
        // The like count in the header goes from 1 to 2 straight away, while the likers' avatars
        // arrive in a later answer, hence the wait that follows.
        assertEquals("2人赞", text(header, R.id.tv_sd_good));
        ViewGroup avatars = header.findViewById(R.id.ll_sd_good);
        waitFor("the likers", () -> avatars.getChildCount() == 2);
        page.findViewById(R.id.ibtn_sd_com).performClick();
        // A second like is refused on the device itself: the toast is checked at once, with no
        // wait for the server.
        assertEquals("您已经点过赞了，不能重复点赞！", lastToast());
    }

    @Test
    public void showPagesEndTheirProgressWhenTheServerFails() {
        // Show 3 gets enough comments for two pages, so the load-more request can be made to fail
        // later.
        elevenComments("3");
        TabActivity tab = login("13900000000", "654321");
        PageJumpUtil.goToShowAct("1", "1", "330100");
        waitFor("the activity", () -> topPage(tab) instanceof ShowActPage && count(topPage(tab), R.id.rv_show_act_grid) == 1);
        View page = topPage(tab);
        // Each failure is staged on one endpoint just before the action that calls it, and
        // assertFailed checks the message shown for that failure.
        answerServerError("actshow/vote");
        laidOut(page, R.id.rv_show_act_grid).getChildAt(0).findViewById(R.id.btn_show_vote).performClick();
        assertFailed("投票失败，请重试！");
        answerServerError("actshow/actshows");
        EditText search = page.findViewById(R.id.et_show_search);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFailed("获取买家秀列表失败，请重试！");

        // show 2: the like is taken, the likers are not sent
        answerServerError("reviews/showsupports");
        openShow(tab, 1);
        waitFor("the detail", () -> true);
        topPage(tab).findViewById(R.id.ibtn_sd_com).performClick();
        assertFailed("获取点赞列表失败，请重试！");

        // show 3: no like yet, two pages of comments
        openShow(tab, 0);
        page = topPage(tab);
        RecyclerView list = page.findViewById(R.id.rv_sd_list);
        // Ten rows means the first page has arrived; the second page is still waiting on the
        // server.
        waitFor("the comments", () -> ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount() == 10);
        answerServerError("show/like");
        page.findViewById(R.id.ibtn_sd_com).performClick();
        assertFailed("点赞失败，请重试！");
        answerServerError("show/comment");
        page.findViewById(R.id.rl_evaluate).performClick();
        // The comment box opens in its own popup window, not inside the page's view tree.
        EditText input = lastWindow().findViewById(R.id.et_evaluate);
        input.setText("我也想买");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertFailed("评论失败，请重试！");
        answerServerError("reviews/showcomments");
        flingToTheEnd(list);
        // A failed next page leaves a retry footer in the network-error state, not a toast.
        waitFor("the retry footer", () -> RecyclerViewStateUtils.getFooterViewState(list) == LoadingFooter.State.NetWorkError);

        answerServerError("reviews/showcommentssupports");
        // Show 1 is opened with its detail endpoint failing, so the page must report the error,
        // not wait for ever.
        openShow(tab, 2);
        assertFailed("获取买家秀详情失败，请重试！");
    }

    @Test
    public void leavingAShowPageBeforeItsAnswerKeepsTheAppUp() {
        elevenComments("1");
        TabActivity tab = showList("13800000000", "123456");
        EditText search = topPage(tab).findViewById(R.id.et_show_search);
        // Holding the lock on the server's data across the requests and goBack means answers that
        // need that data can only be built after the page has been left.
        synchronized (server.data()) {
            // two searches under way when the list is left
            search.setText("李");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            search.setText("张");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            PageJumpUtil.goBack();
            // Runs the queued main-thread work while the lock is still held, so the back
            // navigation is finished before any answer arrives.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the lock is released the late answers come in; the test then checks that the tab is
        // still working and the list page is gone.
        waitFor("the answers", () -> !(topPage(tab) instanceof ShowFirstPage));

        openShow(tab, 2);
        RecyclerView list = topPage(tab).findViewById(R.id.rv_sd_list);
        waitFor("the comments", () -> ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount() == 10);
        synchronized (server.data()) {
            // the next page of comments under way when the detail is left
            flingToTheEnd(list);
            PageJumpUtil.goBack();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Going back from the detail returns to the show list, which shows the late answer did not
        // crash the tab.
        waitFor("the answer", () -> topPage(tab) instanceof ShowFirstPage);
    }

    @Test
    public void aCommentIsHeldForReviewAndTheShowIsShared() {
        TabActivity tab = detail(1);
        View page = topPage(tab);
        page.findViewById(R.id.rl_evaluate).performClick();
        EditText input = lastWindow().findViewById(R.id.et_evaluate);
        input.setText("我也想买");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // New comments are not shown straight away; the toast says the comment is waiting for
        // review.
        waitFor("the comment", () -> "评论已提交，请等待审核通过！".equals(lastToast()));
        synchronized (server.data()) {
            // With no comments added in this test, the new comment gets the next free id, 3.
            assertEquals("我也想买", Data.str(server.data().find("show_comments", "id", "3"), "comment_content"));
        }

        share(tab);
        assertEquals("李晓红", ShareAction.lastShared.title);
        // The shared link carries the page's parameters as JSON, type 4 for a show together with
        // the mall and city.
        assertTrue(ShareAction.lastShared.targetUrl.contains("{\"type\":\"4\",\"mall_id\":\"1\",\"city_code\":\"330100\"}"));
    }

    @Test
    public void iWantToShowListsTheOrdersLeftToShow() {
        TabActivity tab = showList("13800000000", "123456");
        topPage(tab).findViewById(R.id.right_bar_tv).performClick();
        waitFor("my orders", () -> topPage(tab) instanceof ShowUserPage && count(topPage(tab), R.id.rv_show_list) == 1);
        View page = topPage(tab);
        View row = laidOut(page, R.id.rv_show_list).getChildAt(0);
        assertEquals("桂花酒酿", text(row, R.id.tv_show_name));
        // The tip shown here is the one for a user who still has orders to show.
        assertEquals(tab.getString(R.string.show_user_tip), text(page, R.id.tv_tip));
        row.findViewById(R.id.btn_show).performClick();
        waitFor("the publish page", () -> topPage(tab) instanceof ShowPublicPage);
    }

    @Test
    public void aShowIsPublishedWithAPhotoAndText() throws Exception {
        // The photo picker needs storage reported as mounted before it will open.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TabActivity tab = login("13800000000", "123456");
        PageJumpUtil.goToShowPublic("1", "2", "330100");
        waitFor("the publish page", () -> topPage(tab) instanceof ShowPublicPage);
        View page = topPage(tab);
        page.findViewById(R.id.btn_public).performClick();
        assertEquals("请先选择照片！", lastToast());

        page.findViewById(R.id.iv_choice).performClick();
        lastWindow().findViewById(R.id.albums).performClick();
        // Picking from the album starts an activity for a result; its intent is read so a result
        // can be returned to it.
        Intent album = shadowOf(tab).getNextStartedActivityForResult().intent;
        File picture = new File(tab.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 300 by 200 PNG is written so that the image the page reads back can be
            // decoded.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(tab).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Returning the picked image makes the page start the clipping activity next, which is
        // built and run here with the same intent.
        Intent clip = shadowOf(tab).getNextStartedActivityForResult().intent;
        ClipActivity clipper = Robolectric.buildActivity(ClipActivity.class, clip).setup().get();
        ViewGroup content = clipper.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(tab).receiveResult(clip, Activity.RESULT_OK, shadowOf(clipper).getResultIntent());
        // Once a photo is chosen, the pick area is hidden.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ll_choice).getVisibility());

        page.findViewById(R.id.btn_public).performClick();
        // The photo check runs before the text check, so a photo is needed before this second
        // message can appear.
        assertEquals("请先输入点想法！", lastToast());
        type(page, R.id.et_evaluate, "酒酿很香甜");
        page.findViewById(R.id.btn_public).performClick();
        waitFor("the publishing", () -> "发布成功！".equals(lastToast()));
        waitFor("my orders", () -> topPage(tab) instanceof ShowUserPage
                && tab.getString(R.string.show_user_tip1).equals(text(topPage(tab), R.id.tv_tip)));
        assertEquals(View.VISIBLE, topPage(tab).findViewById(R.id.btn_buy).getVisibility());

        PageJumpUtil.goToShow("1", "330100");
        // The list grows from three shows to four.
        waitFor("the new show", () -> topPage(tab) instanceof ShowFirstPage && count(topPage(tab), R.id.rv_buyer_show_grid) == 4);
        synchronized (server.data()) {
            // The new show gets id 4, after the three seeded ones, and its thumbnail is stored
            // under the upload path.
            JsonObject show = server.data().find("shows", "user_show_id", "4");
            assertEquals("酒酿很香甜", Data.str(show, "user_bscontent"));
            assertTrue(Data.str(show, "user_bs_thumbnail").startsWith("/upload/"));
        }
    }

    @Test
    public void anActivityTakesOneVotePerUserAndIsShared() {
        TabActivity tab = login("13900000000", "654321");
        PageJumpUtil.goToShowAct("1", "1", "330100");
        waitFor("the activity", () -> topPage(tab) instanceof ShowActPage && count(topPage(tab), R.id.rv_show_act_grid) == 1
                && topPage(tab).findViewById(R.id.ll_bottom).getVisibility() == View.GONE);
        View page = topPage(tab);
        View row = laidOut(page, R.id.rv_show_act_grid).getChildAt(0);
        assertEquals("李晓红", text(row, R.id.tv_show_name));
        assertEquals("1票", text(row, R.id.tv_show_vote));
        row.findViewById(R.id.btn_show_vote).performClick();
        waitFor("the vote", () -> "投票成功！".equals(lastToast()));
        // The row is looked up again after laying out the list anew, since the grid is refreshed
        // when the count changes.
        waitFor("the count", () -> "2票".equals(text(laidOut(page, R.id.rv_show_act_grid).getChildAt(0), R.id.tv_show_vote)));
        laidOut(page, R.id.rv_show_act_grid).getChildAt(0).findViewById(R.id.btn_show_vote).performClick();
        // A second vote is refused at once, with no server call.
        assertEquals("您已投过票了，不能重复投票！", lastToast());

        page.findViewById(R.id.ll_show_act_info).performClick();
        // The activity rules open in a popup window.
        assertTrue(text(lastWindow(), R.id.tv_act_info).startsWith("活动期间在本商场消费并发布买家秀"));

        EditText search = page.findViewById(R.id.et_show_search);
        search.setText("张");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no results ends in a toast, not in an empty grid.
        waitFor("the empty search", () -> "暂未找到相关买家秀！".equals(lastToast()));

        share(tab);
        assertEquals("湖滨云集购物中心", ShareAction.lastShared.title);
        // An activity link has type 5 and adds the activity id to the mall and city.
        assertTrue(ShareAction.lastShared.targetUrl.contains("\"type\":\"5\",\"mall_id\":\"1\",\"city_code\":\"330100\",\"activity_id\":\"1\""));
    }

    @Test
    public void aShowJoinsTheActivity() {
        TabActivity tab = login("13800000000", "123456");
        PageJumpUtil.goToShowAct("1", "1", "330100");
        waitFor("the activity", () -> topPage(tab) instanceof ShowActPage && count(topPage(tab), R.id.rv_show_act_grid) == 1);
        topPage(tab).findViewById(R.id.ll_bottom).performClick();
        // This user has two shows that can be entered in the activity.
        waitFor("my shows", () -> topPage(tab) instanceof ShowSelectPage && count(topPage(tab), R.id.rv_show_select_list) == 2);
        View row = laidOut(topPage(tab), R.id.rv_show_select_list).getChildAt(0);
        assertEquals("东坡肉入口即化，临湖的位置很惬意。", text(row, R.id.tv_show_remark));
        row.findViewById(R.id.btn_attend).performClick();
        // Entering a show returns to the activity page, which now lists two entries and hides the
        // bottom bar.
        waitFor("the entry", () -> topPage(tab) instanceof ShowActPage && count(topPage(tab), R.id.rv_show_act_grid) == 2
                && topPage(tab).findViewById(R.id.ll_bottom).getVisibility() == View.GONE);
        assertEquals("参加活动成功！", lastToast());
    }

    @Test
    public void withNoShowToEnterTheSelectPageOffersPublishing() {
        TabActivity tab = login("13900000000", "654321");
        PageJumpUtil.goToShowSelect("1", "1", "330100");
        waitFor("the empty list", () -> topPage(tab) instanceof ShowSelectPage
                && topPage(tab).findViewById(R.id.ll_no_list).getVisibility() == View.VISIBLE);
        topPage(tab).findViewById(R.id.btn_show_public).performClick();
        waitFor("my orders", () -> topPage(tab) instanceof ShowUserPage);
    }
}
