/*
 * Runs the app's shopping and order flow end to end against the StubServer: the cart, placing
 * orders, the payment page with PayTask, the pay-in-shop wait page, the result page, reviews, the
 * paged order history, and each page's handling of HTTP 500 answers. Each test logs in through
 * start() into the TabActivity held in tab and opens pages through PageJumpUtil. It then clicks
 * views found through rows and views, and checks both the screen and the server's stored data.
 * rows lays a list out by hand before reading its child views, and every step that needs a server
 * answer goes through waitFor.
 */
package com.my.hexin.o2;

import static o2server.Data.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.alipay.sdk.app.PayTask;
import com.my.hexin.o2.bean.ShoppingCartBean;
import com.my.hexin.o2.biz.ShoppingCartBiz;
import com.my.hexin.o2.component.BusinessPage;
import com.my.hexin.o2.component.my.OrderDetail;
import com.my.hexin.o2.component.my.OrderPage;
import com.my.hexin.o2.component.shop.PaymentPage;
import com.my.hexin.o2.component.shop.PaymentResultPage;
import com.my.hexin.o2.component.shop.PaymentWaitPage;
import com.my.hexin.o2.component.shop.ShopFirstPage;
import com.my.hexin.o2.component.shop.ShoppingCartPage;
import com.my.hexin.o2.component.shop.UserEvaluatePage;
import com.my.hexin.o2.pay.PayInfo;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.util.PageJumpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import o2server.OrderApi;

public class OrderTest extends O2TestBase {
    /**
     * Given to PayTask.setNextResult so the next payment through the SDK comes back as paid;
     * without it the first attempt in the payment test is answered as unpaid, with the toast
     * "支付失败，请重试！".
     */
    private static final String PAID = "resultStatus={9000};memo={};result={}";
    /**
     * Set by start(); every page lookup goes through topPage(tab), so each test must call start()
     * or a helper that does.
     */
    private TabActivity tab;

    @Test
    public void cartOrdersTheSelectedGoodsOfAShop() {
        // openCart leaves group 0 as store 101 with 1001 ×2 and 1002 ×1, and group 1 as the shop
        // of 1003 ×1.
        ExpandableListView list = openCart();
        // With nothing selected, the shop's balance button only shows a toast and no order is
        // sent.
        views(list, R.id.tv_balance).get(0).performClick();
        assertEquals("亲，先选择商品！", lastToast());

        // Indexes 0 and 1 are the first shop's two goods, since views lists rows top to bottom and
        // the first group's children come before the second group.
        views(list, R.id.iv_check_child).get(0).performClick();
        views(list, R.id.iv_check_child).get(1).performClick();
        views(list, R.id.tv_balance).get(0).performClick();
        waitFor("the payment page", () -> topPage(tab) instanceof PaymentPage);
        // store_id 101 and the product list show that only the selected shop's goods were sent,
        // each with its property id and quantity.
        JsonObject order = server.data().find("orders", "order_id", "6");
        assertEquals("101", str(order, "store_id"));
        assertEquals("[{\"product_id\":\"1001\",\"property_id\":\"10012\",\"product_quantity\":\"2\"},"
                + "{\"product_id\":\"1002\",\"property_id\":\"10021\",\"product_quantity\":\"1\"}]", order.get("products").toString());
        // 2 × 299 + 359 from the server's prices, less the mall's 满200减30
        assertEquals("¥927.0", text(topPage(tab), R.id.tv_payment_money));

        // Going back from the payment page reloads the cart; the ordered goods have left it, so
        // only the second shop's group remains.
        topPage(tab).findViewById(R.id.left_bar_btn).performClick();
        waitFor("the cart without the ordered goods", () -> topPage(tab) instanceof ShoppingCartPage
                && list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(Arrays.asList("湖畔小馆"), texts(list, R.id.tv_group));
    }

    @Test
    public void cartSelectionQuantitiesAndEditing() {
        ExpandableListView list = openCart();
        // Nothing is selected at first, so both shops show 0 pieces.
        assertEquals(Arrays.asList("云裳女装", "湖畔小馆"), texts(list, R.id.tv_group));
        assertEquals(Arrays.asList("共0件", "共0件"), texts(list, R.id.tv_order_amount));

        views(list, R.id.iv_check_child).get(0).performClick();
        // One click selects 1001 with its quantity 2: 2 pieces and 2 × 299 = 598.00; adding 1002
        // at 359 then gives 957.00.
        assertEquals(Arrays.asList("共2件", "共0件"), texts(list, R.id.tv_order_amount));
        assertEquals(Arrays.asList("¥598.00", "¥0.00"), texts(list, R.id.tv_order_money));
        views(list, R.id.iv_check_child).get(1).performClick();
        assertEquals(Arrays.asList("¥957.00", "¥0.00"), texts(list, R.id.tv_order_money));
        // all of the shop's goods selected make the shop selected: its check now clears them all
        views(list, R.id.iv_check_group).get(0).performClick();
        // The second shop's check selects its only good, 1003, with quantity 1.
        views(list, R.id.iv_check_group).get(1).performClick();
        assertEquals(Arrays.asList("共0件", "共1件"), texts(list, R.id.tv_order_amount));

        // Index 2 is 1003's row; raising it from 1 to 2 gives ¥116.00, so each costs 58.00.
        views(list, R.id.tv_add).get(2).performClick();
        assertEquals(Arrays.asList("¥0.00", "¥116.00"), texts(list, R.id.tv_order_money));
        // The first decrement goes from 2 to 1 and the second leaves it at 1, as the next check
        // shows.
        views(list, R.id.tv_sub).get(2).performClick();
        views(list, R.id.tv_sub).get(2).performClick();
        assertEquals("1", texts(list, R.id.et_amount).get(2));
        ((EditText) views(list, R.id.et_amount).get(2)).setText("5");
        ((EditText) views(list, R.id.et_amount).get(2)).setText("0");
        // Typing 0 after 5 leaves the count at 5, so 0 is not taken as a quantity.
        assertEquals(Arrays.asList("共0件", "共5件"), texts(list, R.id.tv_order_amount));
        // getOrderMoney sums the whole cart, selected or not: 2 × 299 + 359 + 5 × 58 = 598 + 359 +
        // 290 = 1247.00.
        assertEquals("1247.00", ShoppingCartBiz.getOrderMoney());

        View cart = topPage(tab);
        // right_bar_tv switches to edit mode: its text becomes "完成" and the balance buttons hide;
        // a second click further down leaves edit mode.
        cart.findViewById(R.id.right_bar_tv).performClick();
        assertEquals("完成", text(cart, R.id.right_bar_tv));
        assertEquals(View.GONE, views(list, R.id.tv_balance).get(0).getVisibility());
        // Deletes 1002, the second child row, and then the whole second shop, leaving only 1001.
        views(list, R.id.iv_del_child).get(1).performClick();
        views(list, R.id.iv_del_group).get(1).performClick();
        assertEquals(Arrays.asList("真丝印花衬衫"), texts(list, R.id.tv_item_goods_name));
        // "1" while the remaining 1001 still has quantity 2, so getGoodsCount counts cart entries,
        // not pieces.
        assertEquals("1", ShoppingCartBiz.getGoodsCount());
        views(list, R.id.iv_del_child).get(0).performClick();
        cart.findViewById(R.id.right_bar_tv).performClick();
        // Deleting the last good empties the cart, and leaving edit mode shows the no-data view.
        waitFor("the empty cart", () -> cart.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals("0", ShoppingCartBiz.getGoodsCount());

        // goods added in a shop show in the same cart page again
        addToCart("1002", 0, "1");
        // The good is added straight through ShoppingCartBiz; the cart page already built is
        // reused, as the check for topPage(tab) == cart below shows.
        PageJumpUtil.goToShop("1", "101", "330100");
        waitFor("the shop", () -> topPage(tab) instanceof ShopFirstPage);
        // tv_order_info on the shop page leads back to that same cart page, which must refresh
        // itself to show the new good.
        topPage(tab).findViewById(R.id.tv_order_info).performClick();
        waitFor("the cart with the goods", () -> topPage(tab) == cart && list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.tv_no_data).getVisibility());
        // back in the cart and out again before its refresh has run
        PageJumpUtil.goToShop("1", "101", "330100");
        waitFor("the shop", () -> topPage(tab) instanceof ShopFirstPage);
        tab.back();
        tab.back();
        waitFor("the business page", () -> topPage(tab) instanceof BusinessPage);
    }

    @Test
    public void paymentFollowsTheServerStatusAndPaysThroughTheSdk() {
        // Index 0 in the unpaid list is order 4, still waiting for the shop's confirmation, so the
        // pay button is off.
        View pay = openPayment(0);
        assertEquals("待商家确认", text(pay, R.id.tv_order_status));
        assertFalse(pay.findViewById(R.id.tv_payment).isEnabled());
        assertEquals(Arrays.asList("龙井茶饮料"), texts((ViewGroup) pay.findViewById(R.id.rv_shopping_list), R.id.tv_item_goods_name));
        assertEquals("商品总额：¥15.00", text(pay, R.id.tv_payment_total_money));

        // Changing the stored status has no effect until the page asks again; right_bar_tv makes
        // it reload the order.
        OrderApi.setStatus(server.data(), "4", "1");
        pay.findViewById(R.id.right_bar_tv).performClick();
        waitFor("the confirmed order", () -> pay.findViewById(R.id.tv_payment).isEnabled());
        assertEquals("已确认，待支付", text(pay, R.id.tv_order_status));

        pay.findViewById(R.id.tv_payment).performClick();
        // Payment type row 0 pays through PayTask; with no result queued, the payment comes back
        // unpaid and the page stays on top.
        rows(pay.findViewById(R.id.rv_payment_type_list)).get(0).performClick();
        waitFor("the unpaid answer", () -> "支付失败，请重试！".equals(lastToast()));
        assertSame(pay, topPage(tab));

        PayTask.setNextResult(PAID);
        rows(pay.findViewById(R.id.rv_payment_type_list)).get(0).performClick();
        // After a paid result the app reports it to the server, which then stores status "2" for
        // order 4, and the result page opens.
        waitFor("the payment recorded", () -> ShadowToast.showedToast("修改支付状态成功！"));
        assertTrue(topPage(tab) instanceof PaymentResultPage);
        assertEquals("支付成功", text(topPage(tab), R.id.tv_result));
        assertEquals("2", str(server.data().find("orders", "order_id", "4"), "order_status"));
    }

    @Test
    public void payingInTheShopWaitsForTheShopThenOffersTheReview() {
        // Index 1 is order 3, already confirmed; payment type row 1 leads to the wait page instead
        // of the SDK.
        View pay = openPayment(1);
        pay.findViewById(R.id.tv_payment).performClick();
        rows(pay.findViewById(R.id.rv_payment_type_list)).get(1).performClick();
        waitFor("the wait page", () -> topPage(tab) instanceof PaymentWaitPage);
        View wait = topPage(tab);
        // While the server still holds order 3 unpaid, refresh only shows a toast and stays on the
        // page.
        wait.findViewById(R.id.btn_refresh).performClick();
        waitFor("the not yet paid answer", () -> "支付失败，请刷新重试！".equals(lastToast()));

        // After this status change the next refresh moves on to the result page.
        OrderApi.setStatus(server.data(), "3", "3");
        wait.findViewById(R.id.btn_refresh).performClick();
        waitFor("the result page", () -> topPage(tab) instanceof PaymentResultPage);
        // bt_evaluate opens the review page for this same order, whose shop name "花漾美妆" is
        // checked.
        topPage(tab).findViewById(R.id.bt_evaluate).performClick();
        waitFor("the review page with the order", () -> topPage(tab) instanceof UserEvaluatePage
                && text(topPage(tab), R.id.tv_item_shop_name).equals("花漾美妆"));
    }

    @Test
    public void cancellingOnTheWaitPageGoesBackToTheShop() {
        // Opens the wait page for order 3 directly, without paying first.
        start();
        PageJumpUtil.goToPaymentWait("1", "104", "3", "330100");
        waitFor("the wait page", () -> topPage(tab) instanceof PaymentWaitPage);
        // The back key on the wait page asks for confirmation in a SweetAlert dialog; confirming
        // cancels the order on the server, stored as status "4", and returns to the shop.
        tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor("the shop", () -> topPage(tab) instanceof ShopFirstPage);
        assertTrue(ShadowToast.showedToast("取消订单成功！"));
        assertEquals("4", str(server.data().find("orders", "order_id", "3"), "order_status"));
    }

    @Test
    public void aFailedPaymentResultPaysAgain() {
        start();
        // Built by hand with what the result page needs to pay again: shop name, price and order
        // number.
        PayInfo info = new PayInfo();
        info.setName("鲜到家超市");
        info.setPrice(15);
        info.setOrderNum("O2016032200004");
        // With false the result page opens in its failed state, whose button reads "重新支付" instead
        // of offering a review.
        PageJumpUtil.goToPaymentResult("1", "105", "4", "330100", false, info);
        waitFor("the result page", () -> topPage(tab) instanceof PaymentResultPage);
        View result = topPage(tab);
        assertEquals("重新支付", text(result, R.id.bt_evaluate));

        PayTask.setNextResult(PAID);
        // The same bt_evaluate button pays again through PayTask; with the paid result queued, the
        // page switches to the success text in place.
        result.findViewById(R.id.bt_evaluate).performClick();
        waitFor("the success view", () -> text(result, R.id.tv_result).equals("支付成功"));
        // Back from the result page returns to the shop, not to the page opened before it.
        tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor("the shop", () -> topPage(tab) instanceof ShopFirstPage);
    }

    @Test
    public void reviewingAnOrderStoresTheCommentsAndReturnsToTheList() {
        start();
        // PageParam(0, 1) gives the list whose tv_connect opens the review page; the server has
        // one such order, hence size 1.
        View orders = open(new PageParam(0, 1));
        ExpandableListView list = orderList(orders);
        waitFor("the orders to review", () -> views(list, R.id.tv_connect).size() == 1);
        views(list, R.id.tv_connect).get(0).performClick();
        waitFor("the review page", () -> topPage(tab) instanceof UserEvaluatePage);
        View page = topPage(tab);
        waitFor("the order's goods", () -> count(page, R.id.rv_evaluate_list) == 2);
        ViewGroup goods = page.findViewById(R.id.rv_evaluate_list);
        assertEquals(Arrays.asList("东坡肉", "桂花酒酿"), texts(goods, R.id.tv_item_goods_name));
        View stars = rows(goods).get(0).findViewById(R.id.rb_evaluate);
        // A touch at (1, 1), the rating bar's left edge, sets the lowest score, stored below as 1
        // for 1003; the untouched second good keeps 5 and the default text "好评！".
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ((EditText) rows(goods).get(0).findViewById(R.id.et_evaluate)).setText("很好吃");

        page.findViewById(R.id.bt_submit_evaluate).performClick();
        // Submitting returns to the order list, which then has no order left to review and shows
        // the no-data view.
        waitFor("the emptied list", () -> topPage(tab) == orders && orders.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedToast("评论成功！"));
        // The order becomes status "5", each good gets one product comment and the shop one store
        // comment with the default score and text.
        assertEquals("5", str(server.data().find("orders", "order_id", "2"), "order_status"));
        List<String> comments = new ArrayList<>();
        for (JsonObject c : server.data().where("product_comments", "order_id", "2")) {
            comments.add(str(c, "product_id") + " " + str(c, "product_score") + " " + str(c, "comment_content"));
        }
        assertEquals(Arrays.asList("1003 1 很好吃", "1004 5 好评！"), comments);
        JsonObject shop = server.data().find("store_comments", "order_id", "2");
        assertEquals("102 5 好评！", str(shop, "store_id") + " " + str(shop, "store_score") + " " + str(shop, "comment_content"));
    }

    @Test
    public void orderHistoryPagesShowsDetailsAndCancels() {
        start();
        // PageParam(0, 2) opens the full history, served in pages: three orders first, one more on
        // the next pull, then none.
        View orders = open(new PageParam(0, 2));
        PullToRefreshExpandableListView pull = orders.findViewById(R.id.pull_refresh_expandable_list);
        ExpandableListView list = pull.getRefreshableView();
        waitFor("the first page", () -> texts(list, R.id.tv_group).size() == 3);
        assertEquals(Arrays.asList("鲜到家超市", "花漾美妆", "湖畔小馆"), texts(list, R.id.tv_group));
        assertEquals(Arrays.asList("待确认", "已确认待支付", "订单已完成"), texts(list, R.id.tv_status));
        assertEquals(Arrays.asList("付款", "付款", "我要评价"), texts(list, R.id.tv_connect));
        // The completed order's cancel button is invisible rather than gone, so the view still
        // exists and is counted at index 2.
        assertEquals(View.INVISIBLE, views(list, R.id.tv_cancel_order).get(2).getVisibility());

        // setRefreshing loads the next page and appends it rather than reloading from the start,
        // as the growth from 3 to 4 rows shows.
        pull.setRefreshing();
        waitFor("the next page", () -> texts(list, R.id.tv_group).size() == 4);
        pull.setRefreshing();
        // A further pull with nothing left only shows this toast.
        waitFor("the end of the list", () -> "已没有更多订单".equals(lastToast()));
        // For the fourth order the same view reads "查看详情" and opens the order detail instead of
        // cancelling.
        assertEquals("查看详情", texts(list, R.id.tv_cancel_order).get(3));
        views(list, R.id.tv_cancel_order).get(3).performClick();
        waitFor("the order detail", () -> topPage(tab) instanceof OrderDetail);
        View detail = topPage(tab);
        // The detail page loads its reviews with a separate request after it opens.
        waitFor("the reviews", () -> text(detail, R.id.tv_shop_evaluate).equals("店员很热情，试衣间也干净。"));
        assertEquals(Arrays.asList("面料顺滑，做工精细。"), texts((ViewGroup) detail.findViewById(R.id.rv_evaluate_list), R.id.tv_goods_evaluate));

        detail.findViewById(R.id.left_bar_btn).performClick();
        waitFor("the list", () -> topPage(tab) == orders);
        // Cancel on the first order asks for confirmation; afterwards its status reads "已取消" and
        // its button turns to "重新购买".
        views(list, R.id.tv_cancel_order).get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor("the cancelled order", () -> texts(list, R.id.tv_status).get(0).equals("已取消"));
        assertEquals("重新购买", texts(list, R.id.tv_connect).get(0));
    }

    @Test
    public void orderPagesCloseTheirProgressWhenTheServerFails() {
        start();
        // Loads two pages before any failure, so the fourth order's detail can be reached.
        View orders = open(new PageParam(0, 2));
        PullToRefreshExpandableListView pull = orders.findViewById(R.id.pull_refresh_expandable_list);
        ExpandableListView list = pull.getRefreshableView();
        waitFor("the first page", () -> texts(list, R.id.tv_group).size() == 3);
        pull.setRefreshing();
        waitFor("the next page", () -> texts(list, R.id.tv_group).size() == 4);

        // Only the reviews request fails; the detail page still opens, with its progress dialog
        // closed and the failure toast shown.
        answerServerError("reviews/ordercomments");
        views(list, R.id.tv_cancel_order).get(3).performClick();
        waitFor("the order detail", () -> topPage(tab) instanceof OrderDetail);
        assertFalse(progressShowing());
        assertEquals("获取订单评论数据失败，请重试！", lastToast());
        topPage(tab).findViewById(R.id.left_bar_btn).performClick();
        waitFor("the list", () -> topPage(tab) == orders);

        // Interceptors stay until the test ends, so the reviews path keeps failing from here on
        // too.
        answerServerError("order/cancel");
        views(list, R.id.tv_cancel_order).get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertFailed("取消订单失败，请重试！");

        answerServerError("order/orderhistory");
        // right_bar_tv reloads the history; with the history path failing, the page shows the
        // failure toast and closes its dialog.
        orders.findViewById(R.id.right_bar_tv).performClick();
        assertFailed("获取订单数据失败，请重试！");
        pull.setRefreshing();
        // The condition is always true, so this only waits until no request is running, i.e. until
        // the failed pull has been answered; after that the pull must have stopped refreshing.
        waitFor("the answer", () -> true);
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void cartPaymentAndReviewPagesCloseTheirProgressWhenTheServerFails() {
        start();
        // One good of one shop is enough to try an order that the failing order path then rejects.
        addToCart("1003", 0, "1");
        PageJumpUtil.goToPage(R.layout.component_shopping_cart);
        waitFor("the cart", () -> topPage(tab) instanceof ShoppingCartPage);
        ExpandableListView cart = topPage(tab).findViewById(R.id.expandableListView);
        waitFor("the cart's shop", () -> cart.getExpandableListAdapter().getGroupCount() == 1);
        answerServerError("order/order");
        views(cart, R.id.iv_check_child).get(0).performClick();
        views(cart, R.id.tv_balance).get(0).performClick();
        assertFailed("下单失败，请重试！");

        // PageParam(0, 0) lists the two unpaid orders; index 0 opens the first one's payment page.
        ExpandableListView unpaid = orderList(open(new PageParam(0, 0)));
        waitFor("the unpaid orders", () -> views(unpaid, R.id.tv_connect).size() == 2);
        views(unpaid, R.id.tv_connect).get(0).performClick();
        waitFor("the payment page", () -> topPage(tab) instanceof PaymentPage);
        View pay = topPage(tab);
        answerServerError("order/refreshorder");
        pay.findViewById(R.id.right_bar_tv).performClick();
        assertFailed("查询订单失败，请重试！");
        answerServerError("order/paymenttype");
        pay.findViewById(R.id.tv_payment).performClick();
        rows(pay.findViewById(R.id.rv_payment_type_list)).get(0).performClick();
        assertFailed("获取支付信息失败，请重试！");

        PageJumpUtil.goToPaymentWait("1", "104", "3", "330100");
        waitFor("the wait page", () -> topPage(tab) instanceof PaymentWaitPage);
        // Expects the fetch-failure toast, which differs from the not-yet-paid toast that the same
        // button shows when the server answers normally.
        topPage(tab).findViewById(R.id.btn_refresh).performClick();
        assertFailed("获取支付结果失败，请重试！");
        answerServerError("order/cancel");
        topPage(tab).findViewById(R.id.btn_cancel_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertFailed("取消订单失败，请重试！");

        ExpandableListView toReview = orderList(open(new PageParam(0, 1)));
        waitFor("the orders to review", () -> views(toReview, R.id.tv_connect).size() == 1);
        views(toReview, R.id.tv_connect).get(0).performClick();
        waitFor("the order's goods", () -> topPage(tab) instanceof UserEvaluatePage && count(topPage(tab), R.id.rv_evaluate_list) == 2);
        answerServerError("order/comment");
        topPage(tab).findViewById(R.id.bt_submit_evaluate).performClick();
        assertFailed("评论失败，请重试！");
        // With order/get failing, opening the review page again shows its failure toast; back
        // first leaves the review page so the list's button can be clicked.
        answerServerError("order/get");
        tab.back();
        views(toReview, R.id.tv_connect).get(0).performClick();
        assertFailed("获取订单信息失败，请重试！");
    }

    private void start() {
        // Every test uses this one login; the business page only appears if the server accepts it.
        tab = login("13800000000", "123456");
        waitFor("the business page", () -> topPage(tab) instanceof BusinessPage);
    }

    /** Logs in, puts seed goods of two shops in the cart as a shop page does, and opens the cart. */
    private ExpandableListView openCart() {
        start();
        // size picks the entry of the good's "property" array, so 1001 uses its second property;
        // number is the quantity as text.
        addToCart("1001", 1, "2");
        addToCart("1002", 0, "1");
        addToCart("1003", 0, "1");
        PageJumpUtil.goToPage(R.layout.component_shopping_cart);
        waitFor("the cart", () -> topPage(tab) instanceof ShoppingCartPage);
        ExpandableListView list = topPage(tab).findViewById(R.id.expandableListView);
        waitFor("the cart's shops", () -> list.getExpandableListAdapter().getGroupCount() == 2);
        return list;
    }

    /**
     * Builds the cart good from the server's own records, so names, prices and property ids match
     * what the server knows, and files it under the shop's id, name and city_code.
     */
    private void addToCart(String productId, int size, String number) {
        JsonObject g = server.data().find("goods", "product_id", productId);
        JsonObject p = g.getAsJsonArray("property").get(size).getAsJsonObject();
        JsonObject shop = server.data().find("shops", "store_id", str(g, "store_id"));
        ShoppingCartBean.Goods goods = new ShoppingCartBean.Goods();
        goods.setGoodsID(productId);
        goods.setGoodsName(str(g, "product_name"));
        goods.setGoodsThumbnails(str(g, "product_thumbnails"));
        goods.setGoodsDiscontPrice(str(p, "property_price"));
        goods.setPdtDesc(str(p, "property_desc"));
        goods.setProductID(str(p, "property_id"));
        goods.setNumber(number);
        // Writes to the cart directly, without any request, so no waitFor is needed before the
        // cart page is opened.
        ShoppingCartBiz.addGoodToCart(goods, str(shop, "store_id"), str(shop, "store_name"), str(shop, "city_code"));
    }

    /** The unpaid orders (4 status 0, 3 status 1): "付款" on one of them. */
    private View openPayment(int index) {
        start();
        ExpandableListView list = orderList(open(new PageParam(0, 0)));
        // Waiting for two pay buttons makes sure the list's answer is on screen before a row is
        // clicked.
        waitFor("the unpaid orders", () -> views(list, R.id.tv_connect).size() == 2);
        views(list, R.id.tv_connect).get(index).performClick();
        waitFor("the payment page", () -> topPage(tab) instanceof PaymentPage);
        return topPage(tab);
    }

    private View open(PageParam orderType) {
        // Returns the page once it is on top; callers keep this view, since topPage changes as
        // more pages are pushed.
        PageJumpUtil.gotoPageWithParam(R.layout.component_order, orderType);
        waitFor("the order page", () -> topPage(tab) instanceof OrderPage);
        return topPage(tab);
    }

    private static ExpandableListView orderList(View orders) {
        // The pull-to-refresh wrapper holds the ExpandableListView that the list helpers read.
        return ((PullToRefreshExpandableListView) orders.findViewById(R.id.pull_refresh_expandable_list)).getRefreshableView();
    }

    /** The rows of a list after a layout pass. */
    private static List<View> rows(ViewGroup list) {
        // Without a layout pass the list has no child views; 720 × 10000 px is tall enough for
        // every row these tests use, and rows past that height are not created.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 10000);
        List<View> rows = new ArrayList<>();
        // An expandable list yields group and child rows in one sequence, top to bottom.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The views with that id in the rows of a list, top to bottom. */
    private static List<View> views(ViewGroup list, int id) {
        List<View> out = new ArrayList<>();
        for (View row : rows(list)) {
            View v = row.findViewById(id);
            // Rows without that id, such as group rows when looking for a child's view, are
            // skipped, so indexes count only the matching rows.
            if (v != null) out.add(v);
        }
        return out;
    }

    private static List<String> texts(ViewGroup list, int id) {
        List<String> out = new ArrayList<>();
        // Each match must be a TextView, or the cast throws.
        for (View v : views(list, id)) out.add(((TextView) v).getText().toString());
        return out;
    }
}
