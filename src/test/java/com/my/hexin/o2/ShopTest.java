/*
 * Exercises a shop's home page and the pages reached from it: the goods list with its keyword,
 * category and sort filters, the size and amount popup that fills the cart, following, shop info
 * and reviews, goods detail, collecting and sharing. Every test logs in and opens a shop of mall 1
 * in city 330100 through openShop, then reads views by id. The helpers measure and lay out
 * RecyclerViews by hand because rows exist only after layout, and goods are counted through the
 * inner adapter so header and footer rows are left out. Server data is changed under its lock
 * before the app reads it.
 */
package com.my.hexin.o2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.my.hexin.o2.bean.shop.Goods;
import com.my.hexin.o2.component.BrowserPage;
import com.my.hexin.o2.component.BusinessPage;
import com.my.hexin.o2.component.shop.GoodsDetailPage;
import com.my.hexin.o2.component.shop.GoodsDetailPageFromMy;
import com.my.hexin.o2.component.shop.GoodsEvaluatePage;
import com.my.hexin.o2.component.shop.ShopEvaluatePage;
import com.my.hexin.o2.component.shop.ShopFirstPage;
import com.my.hexin.o2.component.shop.ShopInfoPage;
import com.my.hexin.o2.component.shop.ShoppingCartPage;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.RecyclerViewStateUtils;
import com.my.hexin.o2.view.LoadingFooter;
import com.my.hexin.o2.view.recyckerview.HeaderAndFooterRecyclerViewAdapter;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import o2server.StoreApi;

public class ShopTest extends O2TestBase {

    @Test
    public void shopHomeShowsTheShopAndItsGoods() {
        TabActivity tab = login("13800000000", "123456");
        View page = openShop(tab, "101");
        // The header is the parent of the ad pager; it holds the shop's name, activities, comment
        // count and filter bar.
        View top = header(page);
        assertEquals("云裳女装", text(top, R.id.tv_shop_name));
        assertEquals("湖滨云集购物中心", text(top, R.id.tv_shop_addr));
        assertEquals("支持扫码购", text(top, R.id.tv_shop_act1));
        assertEquals("满200减30", text(top, R.id.tv_shop_act2));
        // The comment count and its label are one text, split by a newline.
        assertEquals("1\n评论", text(top, R.id.tv_shop_comment));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ib_shop_scan).getVisibility());
        // Without filters the goods come in the server's order, shirt first.
        assertEquals(List.of("真丝印花衬衫", "法式碎花连衣裙"), names(page));
        assertEquals("满200减30", text(rows(page).get(0), R.id.tv_goods_act));

        ViewPager ads = top.findViewById(R.id.viewpager);
        assertEquals(1, ads.getAdapter().getCount());
        // The shop's single ad links to a goods item, which opens its detail page.
        ads.getChildAt(0).performClick();
        waitFor("the ad's goods", () -> topPage(tab) instanceof GoodsDetailPage);
        assertEquals("真丝印花衬衫", text(topPage(tab), R.id.tv_goods_name));
        // back returns to the same shop page, so page and its rows are still usable.
        tab.back();
        rows(page).get(1).performClick();
        waitFor("the row's goods", () -> topPage(tab) instanceof GoodsDetailPage);
        assertEquals("法式碎花连衣裙", text(topPage(tab), R.id.tv_goods_name));
    }

    @Test
    public void goodsAreFilteredByKeywordCategoryAndSort() {
        TabActivity tab = login("13800000000", "123456");
        View page = openShop(tab, "101");
        EditText search = page.findViewById(R.id.et_goods_search);
        // The box starts empty, so the first search is refused with a toast before any request.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请先输入关键字！", lastToast());
        search.setText("连衣裙");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the keyword", () -> names(page).equals(List.of("法式碎花连衣裙")));

        View flags = header(page).findViewById(R.id.ll_flag);
        // "All" clears the keyword, as the empty box checked next shows.
        flags.findViewById(R.id.tv_goods_all).performClick();
        waitFor("all goods", () -> names(page).size() == 2);
        assertEquals("", search.getText().toString());
        flags.findViewById(R.id.rl_goods_sort).performClick();
        pick("价格最高");
        // Sorting by highest price reverses the default order.
        waitFor("the sort", () -> names(page).equals(List.of("法式碎花连衣裙", "真丝印花衬衫")));
        flags.findViewById(R.id.rl_goods_type).performClick();
        pick("上装");
        waitFor("the category", () -> names(page).equals(List.of("真丝印花衬衫")));
        flags.findViewById(R.id.rl_goods_type).performClick();
        pick("全部类别");
        // Going back to every category keeps the sort chosen earlier.
        waitFor("every category, still sorted", () -> names(page).equals(List.of("法式碎花连衣裙", "真丝印花衬衫")));
        // "All" resets both filters, and their labels return to their defaults.
        flags.findViewById(R.id.tv_goods_all).performClick();
        waitFor("the reset", () -> names(page).equals(List.of("真丝印花衬衫", "法式碎花连衣裙")));
        assertEquals("分类", text(flags, R.id.tv_type));
        assertEquals("排序", text(flags, R.id.tv_sort));
    }

    @Test
    public void goodsComeTwentyAPageAndTheFilterBarFloats() {
        // 23 copies of goods 1010 get ids 9100 to 9122; with them shop 105 lists 25 goods, 20 on
        // the first page and 5 on the second.
        synchronized (server.data()) {
            for (int i = 0; i < 23; i++) {
                // copy gives each entry its own tree, so setting product_id on one leaves the
                // others unchanged.
                JsonObject g = copy(server.data().find("goods", "product_id", "1010"));
                g.addProperty("product_id", String.valueOf(9100 + i));
                server.data().list("goods").add(g);
            }
        }
        TabActivity tab = login("13800000000", "123456");
        View page = openShop(tab, "105");
        assertEquals(20, goodsCount(page));
        // The floating filter bar stays hidden while the list is at its top and shows once the
        // list has scrolled away.
        assertEquals(View.GONE, page.findViewById(R.id.in_fl).getVisibility());
        scrollToEnd(page.findViewById(R.id.rv_goods_list));
        waitFor("the second page", () -> goodsCount(page) == 25);
        assertEquals(View.VISIBLE, page.findViewById(R.id.in_fl).getVisibility());
        // leaving the shop while the server has not yet answered the next page
        synchronized (server.data()) {
            scrollToEnd(page.findViewById(R.id.rv_goods_list));
            // The shop is left while the next page is held back by the lock, and the later answer
            // must not stop the return to the business page.
            tab.back();
        }
        waitFor("the business page", () -> topPage(tab) instanceof BusinessPage);
    }

    @Test
    public void buyFromTheShopPutsTheSizeInTheCart() {
        TabActivity tab = login("13800000000", "123456");
        View page = openShop(tab, "101");
        // With an empty cart the summary only toasts and opens nothing.
        page.findViewById(R.id.tv_order_info).performClick();
        assertEquals("目前购物清单无商品！", lastToast());

        rows(page).get(0).findViewById(R.id.tv_buy).performClick();
        // The buy button opens the order popup for that row; popup() returns the latest popup
        // window, so it must be read after the click.
        View order = popup().getContentView();
        assertTrue(popup().isShowing());
        assertEquals("真丝印花衬衫", text(order, R.id.tv_goods_name));
        // The amount starts at 1 and size S, so two clicks make 3 pieces at 299, ¥897.0.
        order.findViewById(R.id.tv_add).performClick();
        order.findViewById(R.id.tv_add).performClick();
        assertEquals("¥897.0", text(order, R.id.tv_order_money));
        assertEquals("已选：S 3件", text(order, R.id.tv_order_amount));
        // An empty amount is refused when the goods are added.
        type(order, R.id.et_amount, "");
        order.findViewById(R.id.btn_join_list).performClick();
        assertEquals("请正确填写商品数量！", lastToast());

        type(order, R.id.et_amount, "2");
        // Size index 1 is M.
        sizes(order).get(1).performClick();
        assertEquals("已选：M 2件", text(order, R.id.tv_order_amount));
        // Adding to the list closes the popup and updates the summary: 1 row, 2 × 299 = ¥598.00.
        order.findViewById(R.id.btn_join_list).performClick();
        assertTrue(!popup().isShowing());
        waitFor("the cart summary", () -> text(page, R.id.tv_order_info).equals("购物清单(1)"));
        assertEquals("¥598.00", text(page, R.id.tv_total));
        page.findViewById(R.id.tv_order_info).performClick();
        waitFor("the cart", () -> topPage(tab) instanceof ShoppingCartPage);
        ExpandableListView cart = topPage(tab).findViewById(R.id.expandableListView);
        // The cart page groups rows by shop, and one shop was used.
        waitFor("the cart's shop", () -> cart.getExpandableListAdapter().getGroupCount() == 1);
    }

    @Test
    public void theSameGoodsAndSizeAddUpInOneCartRow() {
        TabActivity tab = login("13800000000", "123456");
        View page = openShop(tab, "101");
        // Arguments are the row, the size index and the amount typed.
        addToCart(page, 0, 0, "2");
        waitFor("the first add", () -> text(page, R.id.tv_total).equals("¥598.00"));
        // Same goods and size again: 598 + 299 = ¥897.00, still one row.
        addToCart(page, 0, 0, "1");
        waitFor("the second add", () -> text(page, R.id.tv_total).equals("¥897.00"));
        assertEquals("购物清单(1)", text(page, R.id.tv_order_info));
        // A second size makes a second row: 897 + 299 = ¥1196.00.
        addToCart(page, 0, 1, "1");
        waitFor("another size", () -> text(page, R.id.tv_order_info).equals("购物清单(2)"));
        assertEquals("¥1196.00", text(page, R.id.tv_total));
    }

    @Test
    public void aSizePickedAndClosedDoesNotCarryToTheNextGoods() {
        TabActivity tab = login("13800000000", "123456");
        View page = openShop(tab, "101");
        rows(page).get(0).findViewById(R.id.tv_buy).performClick();
        sizes(popup().getContentView()).get(2).performClick();
        // Closing the popup must drop the size picked for the first goods.
        popup().getContentView().findViewById(R.id.iv_close).performClick();
        rows(page).get(1).findViewById(R.id.tv_buy).performClick();
        // The second goods starts again at size S and 1 piece.
        assertEquals("已选：S 1件", text(popup().getContentView(), R.id.tv_order_amount));
        popup().getContentView().findViewById(R.id.btn_join_list).performClick();
        // One piece of the second row's goods costs ¥359.00.
        waitFor("the cart summary", () -> text(page, R.id.tv_total).equals("¥359.00"));
    }

    @Test
    public void followingTheShopTwiceIsRefused() {
        TabActivity tab = login("13800000000", "123456");
        // Shop 102 is used because it is not yet followed.
        View page = openShop(tab, "102");
        assertEquals("关注", text(page, R.id.tv_attention));
        page.findViewById(R.id.tv_attention).performClick();
        waitFor("the follow", () -> "关注店铺成功！".equals(lastToast()));
        assertEquals("已关注", text(page, R.id.tv_attention));
        // The second follow is refused at once, so the toast is asserted without waiting.
        page.findViewById(R.id.tv_attention).performClick();
        assertEquals("已经关注过该店铺！", lastToast());

        tab.back();
        // Reopening the shop shows the follow kept by the server.
        View again = openShop(tab, "102");
        assertEquals("已关注", text(again, R.id.tv_attention));
    }

    @Test
    public void shopInfoAndShopReviewsTenAPage() {
        // Shop 101 has one review; 11 copies with ids 100 to 110 make 12, so reviews come as a
        // page of 10 and then 2.
        synchronized (server.data()) {
            for (int i = 0; i < 11; i++) {
                JsonObject c = copy(server.data().find("store_comments", "id", "1"));
                c.addProperty("id", String.valueOf(100 + i));
                c.addProperty("comment_content", "评论" + i);
                server.data().list("store_comments").add(c);
            }
        }
        TabActivity tab = login("13800000000", "123456");
        View page = openShop(tab, "101");
        header(page).findViewById(R.id.tv_shop_info).performClick();
        waitFor("the shop info", () -> topPage(tab) instanceof ShopInfoPage);
        View info = topPage(tab);
        assertEquals("0571-8700101", text(info, R.id.tv_info_pho));
        assertEquals("杭州市上城区湖滨路88号 1F-08", text(info, R.id.tv_info_addr));
        assertEquals("营业时间：10:00-22:00", text(info, R.id.tv_info_time));
        assertEquals("原创设计女装，四季新品。", text(info, R.id.tv_info));

        tab.back();
        header(page).findViewById(R.id.tv_shop_comment).performClick();
        waitFor("the reviews page", () -> topPage(tab) instanceof ShopEvaluatePage);
        View reviews = topPage(tab);
        // The total text reflects the reviews loaded so far, 10 after the first page and 12 after
        // the second.
        waitFor("the first ten", () -> text(reviews, R.id.tv_total_evaluate).equals("10条评价"));
        assertEquals("云裳女装", text(reviews, R.id.tv_shop_name));
        RecyclerView list = reviews.findViewById(R.id.rv_evaluate_list);
        scrollToEnd(list);
        waitFor("the next page", () -> text(reviews, R.id.tv_total_evaluate).equals("12条评价"));
        assertEquals("张小明", text(list.getChildAt(0), R.id.tv_user_name));
        // a failed next page leaves the list ready to load again
        answerServerError("reviews/storecomments");
        scrollToEnd(list);
        waitFor("the failure", () -> "获取店铺评论失败，请重试！".equals(lastToast()));
        // After the failure the footer is back in its normal state, so a further scroll can ask
        // again.
        assertEquals(LoadingFooter.State.Normal, RecyclerViewStateUtils.getFooterViewState(list));

        // a shop without a description still shows its other details
        synchronized (server.data()) {
            server.data().find("shops", "store_id", "101").addProperty("store_desc", "");
        }
        // Opening shop 101 again brings back the same page object, now reloaded with the empty
        // description.
        PageJumpUtil.goToShop("1", "101", "330100");
        waitFor("the shop again", () -> topPage(tab) == page && goodsCount(page) > 0);
        header(page).findViewById(R.id.tv_shop_info).performClick();
        waitFor("the shop info", () -> topPage(tab) instanceof ShopInfoPage);
        assertEquals("0571-8700101", text(topPage(tab), R.id.tv_info_pho));
        // An empty description is shown as a placeholder while the phone and other details remain.
        assertEquals("暂无", text(topPage(tab), R.id.tv_info));
    }

    @Test
    public void shopPagesCloseTheirProgressWhenTheServerFails() {
        TabActivity tab = login("13800000000", "123456");
        View page = openShop(tab, "101");
        // Each failing path is set just before the click that calls it: store/products for "all
        // goods", reviews/storecomments for the reviews page.
        answerServerError("store/products");
        header(page).findViewById(R.id.tv_goods_all).performClick();
        assertFailed("获取商品列表数据失败，请重试！");
        answerServerError("reviews/storecomments");
        header(page).findViewById(R.id.tv_shop_comment).performClick();
        waitFor("the reviews page", () -> topPage(tab) instanceof ShopEvaluatePage);
        assertFailed("获取店铺评论失败，请重试！");

        // An unknown store id gets a not-found toast, not a server error.
        PageJumpUtil.goToShop("1", "999", "330100");
        assertFailed("店铺不存在！");
        // storehome fails only for shop 102, opened after it is set.
        answerServerError("store/storehome");
        PageJumpUtil.goToShop("1", "102", "330100");
        assertFailed("获取店铺首页数据失败，请重试！");
    }

    @Test
    public void goodsDetailAddsSizesCollectsAndShowsTheWebDetail() {
        TabActivity tab = login("13800000000", "123456");
        View shop = openShop(tab, "101");
        rows(shop).get(0).performClick();
        waitFor("the goods page", () -> topPage(tab) instanceof GoodsDetailPage);
        View page = topPage(tab);
        // The discounted price is shown as ¥299.0 and the list price as ¥399.0.
        assertEquals("¥299.0", text(page, R.id.tv_goods_disprice));
        assertEquals("¥399.0", text(page, R.id.tv_goods_price));
        assertEquals("销量：56", text(page, R.id.tv_goods_sales));
        assertEquals(2, ((ViewPager) page.findViewById(R.id.vp_goods_img).findViewById(R.id.viewpager)).getAdapter().getCount());
        // The detail WebView loads the goods' own page, named after id 1001.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.wb_page)).getLastLoadedUrl().endsWith("/web/goods/1001.html"));

        page.findViewById(R.id.rl_your_choice_amount).performClick();
        // The popup opens with the defaults, so joining adds 1 piece.
        popup().getContentView().findViewById(R.id.btn_join_list).performClick();
        waitFor("the amount", () -> text(page, R.id.tv_your_choice_amount).equals("已选1件"));
        assertEquals("购物清单(1)", text(page, R.id.tv_order_info));

        page.findViewById(R.id.tv_collect).performClick();
        waitFor("the collect", () -> "收藏商品成功！".equals(lastToast()));
        // The collect is stored in user 1's booked_products on the server.
        assertTrue(server.data().find("users", "user_id", "1").getAsJsonArray("booked_products").contains(new JsonPrimitive("1001")));
        // A second collect is refused with its own toast.
        page.findViewById(R.id.tv_collect).performClick();
        waitFor("the refusal", () -> "已经收藏过该商品！".equals(lastToast()));

        page.findViewById(R.id.tv_shop).performClick();
        // The shop link returns to the very shop page the goods were opened from.
        waitFor("the shop", () -> topPage(tab) == shop);
    }

    @Test
    public void goodsFromMyHidesAMissingListPriceAndDetail() {
        TabActivity tab = login("13800000000", "123456");
        waitFor("the business page", () -> topPage(tab) instanceof BusinessPage);
        // The goods JSON is built the way the server sends it and then changed: a price of 0 and
        // no detail_url.
        JsonObject json = StoreApi.goods(server.data(), server.data().find("goods", "product_id", "1002"));
        json.addProperty("price", 0);
        json.remove("detail_url");
        // The edited JSON is turned into a Goods bean, as the page from the user's list expects.
        PageJumpUtil.goToGoodsDetailFromMy("330100", new Gson().fromJson(json, Goods.class));
        waitFor("the goods page", () -> topPage(tab) instanceof GoodsDetailPageFromMy);
        View page = topPage(tab);
        assertEquals("法式碎花连衣裙", text(page, R.id.tv_goods_name));
        // A list price of 0 hides the list price view.
        assertEquals(View.GONE, page.findViewById(R.id.tv_goods_price).getVisibility());
        assertEquals("暂无图文详情", text(page, R.id.tv_move_down));
        page.findViewById(R.id.rl_evaluate).performClick();
        // The review tap toasts at once, since these goods have none.
        assertEquals("暂无评价!", lastToast());
        page.findViewById(R.id.tv_collect).performClick();
        waitFor("the collect", () -> "收藏商品成功！".equals(lastToast()));
    }

    @Test
    public void goodsReviewsOpenTheCommentPageForTheCityAndGoods() {
        TabActivity tab = login("13800000000", "123456");
        View shop = openShop(tab, "101");
        rows(shop).get(0).performClick();
        waitFor("the goods page", () -> topPage(tab) instanceof GoodsDetailPage);
        // Goods 1001 has one review.
        assertEquals("评价(1)", text(topPage(tab), R.id.tv_goods_evaluate));
        topPage(tab).findViewById(R.id.rl_evaluate).performClick();
        waitFor("the reviews page", () -> topPage(tab) instanceof GoodsEvaluatePage);
        // The reviews page is a web page; its JS contract carries the city code and goods id it
        // was opened with.
        BrowserPage web = topPage(tab).findViewById(R.id.wb_page);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/web/comments/1001.html"));
        assertEquals("330100", web.getJsContract().getCityCode());
        assertEquals("1001", web.getJsContract().getGoodsId());
    }

    @Test
    public void shopAndGoodsAreSharedWithTheirLinks() {
        TabActivity tab = login("13800000000", "123456");
        View shop = openShop(tab, "101");
        shop.findViewById(R.id.tv_share).performClick();
        // Item 0 of the share dialog shares the shop; ShareAction.lastShared holds the last share
        // made.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals("云裳女装", ShareAction.lastShared.title);
        // The target URL carries the same JSON as a type 2 shared link, naming store 101.
        assertTrue(ShareAction.lastShared.targetUrl.contains("\"type\":\"2\",\"store_id\":\"101\""));
        waitFor("the share result", () -> lastToast().endsWith("分享成功啦"));

        rows(shop).get(0).performClick();
        waitFor("the goods page", () -> topPage(tab) instanceof GoodsDetailPage);
        topPage(tab).findViewById(R.id.tv_share).performClick();
        // Item 1 is a different share target; the goods' link names both the store and product
        // 1001.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("真丝印花衬衫", ShareAction.lastShared.title);
        assertTrue(ShareAction.lastShared.targetUrl.contains("\"store_id\":\"101\",\"product_id\":\"1001\""));
    }

    // ---- helpers ----

    private View openShop(TabActivity tab, String storeId) {
        waitFor("the business page", () -> topPage(tab) instanceof BusinessPage);
        // Mall 1 and city 330100 are fixed; only the store id varies.
        PageJumpUtil.goToShop("1", storeId, "330100");
        waitFor("the shop page", () -> topPage(tab) instanceof ShopFirstPage);
        View page = topPage(tab);
        // Waiting until goods are loaded ensures the rows exist for the caller.
        waitFor("the goods", () -> goodsCount(page) > 0);
        return page;
    }

    private static View header(View page) {
        return (View) page.findViewById(R.id.vp_shop_adv).getParent();
    }

    private static int goodsCount(View page) {
        // The list adapter wraps the goods adapter with header and footer, so the inner count is
        // the goods alone.
        RecyclerView.Adapter<?> a = ((RecyclerView) page.findViewById(R.id.rv_goods_list)).getAdapter();
        return ((HeaderAndFooterRecyclerViewAdapter) a).getInnerAdapter().getItemCount();
    }

    /** The goods rows on screen (the header and footer left out). */
    private static List<View> rows(View page) {
        RecyclerView list = page.findViewById(R.id.rv_goods_list);
        // An unspecified measure and a 20000-pixel-high layout bind every row, not just those a
        // screen holds.
        list.measure(0, 0);
        list.layout(0, 0, 720, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only goods rows have a buy button, which keeps the header and footer out.
            if (list.getChildAt(i).findViewById(R.id.tv_buy) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> names(View page) {
        List<String> names = new ArrayList<>();
        for (View row : rows(page)) names.add(text(row, R.id.tv_goods_name));
        return names;
    }

    private static void pick(String name) {
        // The filter popup's rows are laid out by hand so their labels exist.
        RecyclerView list = popup().getContentView().findViewById(R.id.rv_commom);
        list.measure(0, 0);
        list.layout(0, 0, 720, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tv_flagname);
            if (label.getText().toString().equals(name)) {
                label.performClick();
                return;
            }
        }
        // Fails when no row has that label, rather than passing silently.
        throw new AssertionError("no " + name);
    }

    private static List<View> sizes(View order) {
        RecyclerView list = order.findViewById(R.id.rv_goods_size);
        list.measure(0, 0);
        // The sizes list is laid out 400 pixels high; sizes are returned in their shown order.
        list.layout(0, 0, 720, 400);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) cells.add(list.getChildAt(i));
        return cells;
    }

    private static void addToCart(View page, int row, int size, String amount) {
        rows(page).get(row).findViewById(R.id.tv_buy).performClick();
        View order = popup().getContentView();
        sizes(order).get(size).performClick();
        type(order, R.id.et_amount, amount);
        // btn_continue_buy adds the goods, like the join button, and is what these tests use for
        // repeated adds.
        order.findViewById(R.id.btn_continue_buy).performClick();
    }

    /** Lays the list out on a screen-sized area and scrolls it to its last row, which asks for the next page. */
    private static void scrollToEnd(RecyclerView list) {
        // A 300-pixel-high list is shorter than its rows, so there is somewhere to scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 300);
        // The smooth scroll is animated, so time is advanced for it to reach the last row and ask
        // for the next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        advance(3000);
    }

    private static JsonObject copy(JsonObject o) {
        // Gson reads the element into a new JsonObject.
        return new Gson().fromJson(o, JsonObject.class);
    }

    private static PopupWindow popup() {
        // The latest popup window of the whole app, so it must be read right after the click that
        // opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
