/*
 * Opens mall 1 from the business tab and checks its home page, the pages its parts lead to,
 * following it, its info, web pages, shop finder and sharing, all against the test server's JSON
 * data. openMall has to run first, because the mall jump only works once the business page has
 * synced the mall table. Server data is changed inside synchronized blocks on server.data(), and
 * refresh() then reloads the page so the new data shows. rows() forces a layout so each
 * RecyclerView creates its row views before they are read or tapped.
 */
package com.my.hexin.o2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.my.hexin.o2.bean.Advertisemen;
import com.my.hexin.o2.component.BusinessPage;
import com.my.hexin.o2.component.SearchPage;
import com.my.hexin.o2.component.mall.FindShopPage;
import com.my.hexin.o2.component.mall.MallFirstPage;
import com.my.hexin.o2.component.mall.MallInfoPage;
import com.my.hexin.o2.component.mall.MallMap;
import com.my.hexin.o2.component.mall.MallNewsPage;
import com.my.hexin.o2.component.shop.GoodsDetailPage;
import com.my.hexin.o2.component.shop.ShopFirstPage;
import com.my.hexin.o2.component.show.ShowActPage;
import com.my.hexin.o2.component.show.ShowDetailPage;
import com.my.hexin.o2.component.show.ShowFirstPage;
import com.my.hexin.o2.util.PageJumpUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MallTest extends O2TestBase {

    /** Logs in, lets the business page sync the malls, opens mall 1 and waits for its home page. */
    private TabActivity openMall(String tel, String password) {
        TabActivity tab = login(tel, password);
        waitFor("the business page", () -> topPage(tab) instanceof BusinessPage);
        View bus = topPage(tab);
        // The layout's own text is not empty: wait for the type the city list answer sets.
        waitFor("the city list", () -> "全部商业体".equals(text(bus, R.id.tv_bus_type)));
        // The clock moves further than in the business tests, so the location report and the mall
        // sync both finish before the list is awaited.
        advance(2000);
        waitFor("the mall list", () -> count(bus, R.id.rv_business_list) > 0);
        // The mall home counts as ready only once its shop list has rows, not just when it is on
        // top.
        PageJumpUtil.goToMall("1");
        waitFor("the mall home", () -> topPage(tab) instanceof MallFirstPage && count(topPage(tab), R.id.rv_bus_shop_list) > 0);
        return tab;
    }

    private static List<View> rows(View root, int recyclerId) {
        // The list is laid out over a tall 720 by 4000 area so it creates every row that fits.
        RecyclerView list = root.findViewById(recyclerId);
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static List<String> names(View root, int recyclerId, int textId) {
        List<String> names = new ArrayList<>();
        // text is read from each row by the given id, in row order.
        for (View row : rows(root, recyclerId)) names.add(text(row, textId));
        return names;
    }

    private static void refresh(View page) {
        PullToRefreshBase<?> pull = page.findViewById(R.id.pull_refresh_scrollview);
        // The library's setRefreshing starts a real refresh, unlike SwipeRefreshLayout's, and the
        // wait ends when the page clears it.
        pull.setRefreshing();
        waitFor("the refresh", () -> !pull.isRefreshing());
    }

    /** Taps a view, checks the page it pushes, and goes back to the mall home. */
    private static void opens(TabActivity tab, View tapped, Class<?> page) {
        tapped.performClick();
        waitFor(page.getSimpleName(), () -> page.isInstance(topPage(tab)));
        // Going back after each check restores the mall home, so the next tap starts from the same
        // page.
        tab.back();
        waitFor("the mall home again", () -> topPage(tab) instanceof MallFirstPage);
    }

    @Test
    public void theMallHomeShowsTheMallAndRefreshes() {
        // Removing the mall's second icon before opening leaves the share entry hidden while the
        // other four icons show.
        server.data().find("malls", "mall_id", "1").getAsJsonArray("icons").remove(1);
        TabActivity tab = openMall("13800000000", "123456");
        View page = topPage(tab);
        assertEquals("湖滨云集购物中心", text(page, R.id.top_bar_tv));
        assertEquals("五一期间营业时间调整为09:30-22:30", text(page, R.id.tip_view));
        assertEquals("128", text(page, R.id.tv_mall_fans));
        int[] icons = {R.id.ll_mall_find_shop, R.id.ll_mall_map, R.id.ll_mall_info, R.id.ll_mall_show};
        List<String> iconNames = new ArrayList<>();
        for (int id : icons) {
            assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
            iconNames.add(text(page.findViewById(id), R.id.tv_icon));
        }
        assertEquals(Arrays.asList("找店铺", "地图", "商场信息", "买家秀"), iconNames);
        assertEquals(View.GONE, page.findViewById(R.id.ll_mall_share).getVisibility());
        // The adapter count includes two pages beyond the four ads that a later test counts.
        assertEquals(4 + 2, ((ViewPager) page.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(2, count(page, R.id.rv_introduction_list));
        assertEquals(Arrays.asList("云裳女装", "湖畔小馆", "极客数码", "花漾美妆", "鲜到家超市", "童趣乐园"),
                names(page, R.id.rv_bus_shop_list, R.id.tv_shop_name));
        assertEquals("满200减30", text(rows(page, R.id.rv_bus_shop_list).get(0), R.id.tv_shop_act));
        assertEquals(3, count(page, R.id.rv_buyer_show_list));

        // Server data is changed under its monitor, the same lock the server answers under, so no
        // answer sees a half-made change.
        synchronized (server.data()) {
            server.data().find("notices", "ads_id", "11").addProperty("ads_title", "新公告");
        }
        refresh(page);
        assertEquals("新公告", text(page, R.id.tip_view));

        // Rows bound again to shops with no address, joining an activity with no text, show neither.
        synchronized (server.data()) {
            for (JsonObject shop : server.data().where("shops", "mall_id", "1")) {
                shop.remove("store_address");
                shop.addProperty("is_join_act", "1");
                shop.addProperty("store_act_id", "");
            }
        }
        // The rows are bound again by this refresh, so the assertions below check the new binding,
        // not the old text.
        refresh(page);
        for (View row : rows(page, R.id.rv_bus_shop_list)) {
            assertEquals("", text(row, R.id.tv_shop_addr));
            assertEquals(View.GONE, row.findViewById(R.id.tv_shop_act).getVisibility());
        }
    }

    @Test
    public void theMallHomeAndItsFollowHandleAServerError() {
        TabActivity tab = openMall("13900000000", "654321");
        View page = topPage(tab);
        RadioButton follow = page.findViewById(R.id.rb_mall_follow);
        // Only the next call to this path fails, so the follow fails while the page stays usable.
        answerServerError("book/bookemall");
        follow.performClick();
        waitFor("the follow", () -> "关注商业体失败，请重试！".equals(lastToast()));
        assertFalse(follow.isChecked());

        // The refresh fails with a toast, and jumping to the mall again reuses the same page
        // instance without leaving a progress dialog showing.
        answerServerError("mall/mallhome");
        refresh(page);
        assertEquals("获取商业体首页数据失败，请重试！", lastToast());
        PageJumpUtil.goToMall("1");
        waitFor("the mall home again", () -> topPage(tab) == page);
        assertFalse(progressShowing());
    }

    @Test
    public void eachPartOfTheMallHomeOpensItsPage() {
        TabActivity tab = openMall("13800000000", "123456");
        View page = topPage(tab);
        opens(tab, page.findViewById(R.id.ll_mall_find_shop), FindShopPage.class);
        opens(tab, page.findViewById(R.id.rl_mall_shop_more), FindShopPage.class);
        opens(tab, page.findViewById(R.id.ll_mall_map), MallMap.class);
        opens(tab, page.findViewById(R.id.ll_mall_info), MallInfoPage.class);
        opens(tab, page.findViewById(R.id.ll_mall_show), ShowFirstPage.class);
        opens(tab, page.findViewById(R.id.ll_mall_note), MallNewsPage.class);
        opens(tab, rows(page, R.id.rv_bus_shop_list).get(0), ShopFirstPage.class);
        opens(tab, rows(page, R.id.rv_buyer_show_list).get(0), ShowDetailPage.class);
        opens(tab, rows(page, R.id.rv_introduction_list).get(0), GoodsDetailPage.class);
        opens(tab, page.findViewById(R.id.ib_bus_search), SearchPage.class);

        // The ads by type: 1 news, 2 shop, 3 goods, 5 show activity.
        ViewPager pager = page.findViewById(R.id.viewpager);
        // All pages are kept alive so every ad view exists as a child, and the exact 720 by 300
        // measure gives them real bounds.
        pager.setOffscreenPageLimit(6);
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 300);
        // Indexed by ads type; types 0 and 4 have no entry because no ad of those types is
        // expected.
        Class<?>[] byType = {null, MallNewsPage.class, ShopFirstPage.class, GoodsDetailPage.class, null, ShowActPage.class};
        int ads = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getTag() instanceof Advertisemen) {
                opens(tab, pager.getChildAt(i), byType[((Advertisemen) pager.getChildAt(i).getTag()).getAdsType()]);
                ads++;
            }
        }
        // Pager children whose tag is not an Advertisemen are skipped, so this counts only real
        // ads.
        assertEquals(4, ads);

        // Scan starts an activity directly, with no page pushed inside the tab.
        page.findViewById(R.id.ib_bus_scan).performClick();
        assertEquals(CommonScanActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followingAMallIsKeptAndShown() {
        TabActivity tab = openMall("13900000000", "654321");
        View page = topPage(tab);
        RadioButton follow = page.findViewById(R.id.rb_mall_follow);
        assertFalse(follow.isChecked());
        assertEquals("关注", follow.getText().toString());

        // Refused (followed meanwhile elsewhere): the message, and the button can be tapped again.
        JsonObject user;
        // Marking the mall as already followed by user 2 makes the server refuse the next follow.
        synchronized (server.data()) {
            user = server.data().find("users", "user_id", "2");
            user.getAsJsonArray("booked_malls").add("1");
        }
        follow.performClick();
        waitFor("the refusal", () -> "已经关注过该商业体！".equals(lastToast()));
        assertFalse(follow.isChecked());
        // The mark is removed again, so the next tap can succeed.
        synchronized (server.data()) {
            user.getAsJsonArray("booked_malls").remove(0);
        }

        // On success the button text changes and the server's list holds exactly this mall once.
        follow.performClick();
        waitFor("the follow", () -> "已关注".equals(follow.getText().toString()));
        synchronized (server.data()) {
            assertEquals("[\"1\"]", user.getAsJsonArray("booked_malls").toString());
        }
        refresh(page);
        assertTrue(follow.isChecked());
        // The fan count was 128, and the refresh shows one more for this follow.
        assertEquals("129", text(page, R.id.tv_mall_fans));
    }

    @Test
    public void theInfoPageShowsTheMallsInfoAndDials() {
        TabActivity tab = openMall("13800000000", "123456");
        View mall = topPage(tab);
        mall.findViewById(R.id.ll_mall_info).performClick();
        waitFor("the info page", () -> topPage(tab) instanceof MallInfoPage);
        View info = topPage(tab);
        assertEquals("0571-87001234", text(info, R.id.tv_info_pho));
        assertEquals("杭州市上城区湖滨路88号", text(info, R.id.tv_info_addr));
        assertEquals("营业时间：10:00-22:00", text(info, R.id.tv_info_time));
        assertEquals("临湖而建的综合购物中心，汇集服饰、餐饮、数码与亲子业态。", text(info, R.id.tv_info));
        // The phone shows with a dash, but the dial intent carries only the digits, as
        // tel:057187001234.
        info.findViewById(R.id.ll_phone).performClick();
        Intent call = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:057187001234", call.getDataString());

        // An empty value, the last one too, shows no_info, and a phone that is not a number does not dial.
        info.findViewById(R.id.left_bar_btn).performClick();
        waitFor("the mall home again", () -> topPage(tab) instanceof MallFirstPage);
        // Opening time, phone and description are changed, and the mall refresh hands the new
        // values to the info page opened afterwards.
        synchronized (server.data()) {
            server.data().find("malls", "mall_id", "1").addProperty("mall_opening_time", "");
            server.data().find("malls", "mall_id", "1").addProperty("mall_tel", "总台转接");
            server.data().find("malls", "mall_id", "1").addProperty("mall_desc", "");
        }
        refresh(mall);
        mall.findViewById(R.id.ll_mall_info).performClick();
        waitFor("the info page", () -> topPage(tab) instanceof MallInfoPage);
        View info2 = topPage(tab);
        assertEquals("营业时间：暂无", text(info2, R.id.tv_info_time));
        assertEquals("暂无", text(info2, R.id.tv_info));
        // A phone that is not a number hides the phone flag, and tapping it starts no activity.
        assertEquals(View.GONE, info2.findViewById(R.id.iv_phone_flag).getVisibility());
        info2.findViewById(R.id.ll_phone).performClick();
        assertEquals(null, shadowOf(tab).getNextStartedActivity());
    }

    @Test
    public void theMapAndTheNewsLoadTheServersPages() {
        TabActivity tab = openMall("13800000000", "123456");
        View mall = topPage(tab);
        mall.findViewById(R.id.ll_mall_map).performClick();
        waitFor("the map", () -> topPage(tab) instanceof MallMap);
        String map = shadowOf((WebView) topPage(tab).findViewById(R.id.wb_page)).getLastLoadedUrl();
        // The map page loads a web page under the server's base URL for mall 1.
        assertEquals(server.baseUrl() + "/web/map/1.html", map);

        tab.back();
        waitFor("the mall home again", () -> topPage(tab) instanceof MallFirstPage);
        mall.findViewById(R.id.ll_mall_note).performClick();
        waitFor("the news", () -> topPage(tab) instanceof MallNewsPage);
        assertEquals("详情", text(topPage(tab), R.id.top_bar_tv));
        String news = shadowOf((WebView) topPage(tab).findViewById(R.id.wb_page)).getLastLoadedUrl();
        // The news page loads its own web page under the same base URL.
        assertEquals(server.baseUrl() + "/web/news/3.html", news);
    }

    /** Opens the popup of a filter and taps the flag of that name. */
    private static void pick(View finder, int filterId, String flag) {
        finder.findViewById(filterId).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup is the latest one shown by the filter click, and its rows are laid out first
        // so their labels exist.
        for (View row : rows(popup.getContentView(), R.id.rv_commom)) {
            View label = row.findViewById(R.id.tv_flagname);
            // Every label whose text matches is clicked; the result waits that follow check the
            // effect.
            if (flag.equals(((android.widget.TextView) label).getText().toString())) label.performClick();
        }
    }

    private static List<String> waitForResults(View finder, List<String> expected) {
        // Names are read from a fresh layout on every poll, because the list refills after each
        // server answer.
        waitFor("the results " + expected, () -> names(finder, R.id.rv_shop_list, R.id.tv_shop_name).equals(expected));
        return expected;
    }

    @Test
    public void findAShopBySearchFloorCategoryAndSort() {
        TabActivity tab = openMall("13800000000", "123456");
        topPage(tab).findViewById(R.id.ll_mall_find_shop).performClick();
        waitFor("the shop finder", () -> topPage(tab) instanceof FindShopPage);
        View finder = topPage(tab);
        // With no search or filter, the finder lists all six shops of the mall.
        assertEquals(6, count(finder, R.id.rv_shop_list));

        EditText box = finder.findViewById(R.id.et_shop_search);
        box.setText("数码");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForResults(finder, Arrays.asList("极客数码"));
        // Closing the search restores the full list of six.
        finder.findViewById(R.id.iv_close).performClick();
        assertEquals(6, count(finder, R.id.rv_shop_list));

        // The floor filter keeps the two shops on that floor.
        pick(finder, R.id.ll_shop_floor, "1F");
        waitForResults(finder, Arrays.asList("云裳女装", "花漾美妆"));
        // Sorting by sales reverses those two shops.
        pick(finder, R.id.ll_filter_type, "销量最高");
        waitForResults(finder, Arrays.asList("花漾美妆", "云裳女装"));
        // The category filter adds to the floor filter and leaves one shop.
        pick(finder, R.id.ll_all_type, "服饰鞋包");
        waitForResults(finder, Arrays.asList("云裳女装"));

        rows(finder, R.id.rv_shop_list).get(0).performClick();
        waitFor("the shop", () -> topPage(tab) instanceof ShopFirstPage);
    }

    @Test
    public void sortingNeedsAPickAndNoResultShowsTheNoDataText() {
        TabActivity tab = openMall("13800000000", "123456");
        topPage(tab).findViewById(R.id.ll_mall_find_shop).performClick();
        waitFor("the shop finder", () -> topPage(tab) instanceof FindShopPage);
        View finder = topPage(tab);
        // Sorting before any floor or category is picked only shows a toast.
        finder.findViewById(R.id.ll_filter_type).performClick();
        assertEquals("选择区域或者分类，才能进行排序", lastToast());

        EditText box = finder.findViewById(R.id.et_shop_search);
        box.setText("没有这家店");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With no result the no-data text shows and the list is hidden.
        waitFor("the no-data text", () -> finder.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, finder.findViewById(R.id.rv_shop_list).getVisibility());
    }

    @Test
    public void sharingTheMallOffersTheBoardAndSharesItsLink() {
        TabActivity tab = openMall("13800000000", "123456");
        // Cleared first, so the value read below comes from this tap only.
        ShareAction.lastShared = null;
        topPage(tab).findViewById(R.id.ll_mall_share).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the share board is the WeChat Moments entry that the platform assertion
        // checks.
        shadowOf(board).clickOnItem(1);
        ShareAction shared = ShareAction.lastShared;
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.platform);
        assertEquals("湖滨云集购物中心", shared.title);
        assertEquals("这家商场不错，快来看看吧！", shared.text);
        // The link ends with the JSON of mall id, city code and type, the same city code the
        // o2.location property uses in the business tests.
        assertTrue(shared.targetUrl.endsWith("{\"mall_id\":\"1\",\"city_code\":\"330100\",\"type\":\"1\"}"));
    }
}
