/*
 * Drives the app's search, barcode and QR scanning, shared-link and push flows end to end against
 * the server data held by the test base. Each test seeds extra rows into server.data() under its
 * lock, reaches a page through login or PageJumpUtil, and then acts as a user would: typing into
 * the search box, feeding camera frames to the scanner, broadcasting to the push receiver or
 * opening o2hexin links. A few tests hold a lock that the lookup or the server also needs, which
 * keeps an answer back until the test has left the page.
 */
package com.my.hexin.o2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.igexin.sdk.PushManager;
import com.my.hexin.o2.component.BusinessPage;
import com.my.hexin.o2.component.SearchPage;
import com.my.hexin.o2.component.SearchScanPage;
import com.my.hexin.o2.component.mall.MallFirstPage;
import com.my.hexin.o2.component.shop.GoodsDetailPage;
import com.my.hexin.o2.component.shop.ShopFirstPage;
import com.my.hexin.o2.component.show.ShowActPage;
import com.my.hexin.o2.component.show.ShowFirstPage;
import com.my.hexin.o2.db.MallDBHelper;
import com.my.hexin.o2.push.PushReceiver;
import com.my.hexin.o2.util.PageJumpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import o2server.Data;

public class SearchTest extends O2TestBase {

    @Test
    public void mallsAreSearchedInTheLocalTableAndSortedByDistance() {
        // Latitude, longitude, city code and city name, the same pieces goToSearch takes
        // elsewhere; the malls asserted below are in their order of distance from this point.
        System.setProperty("o2.location", "30.2720,120.1650,330100,杭州市");
        TabActivity tab = businessPage();
        // The business page's search bar opens SearchPage; the test keeps that one view object,
        // and it is on top again after the mall page is left with goBack.
        topPage(tab).findViewById(R.id.ll_bus_search).performClick();
        waitFor("the search page", () -> topPage(tab) instanceof SearchPage);
        View page = topPage(tab);
        advance(1500);

        // An empty keyword is refused with a toast before any lookup, and because search() has
        // already run the main looper the toast can be asserted without waiting.
        search(page, "");
        assertEquals("请先输入关键字！", lastToast());
        search(page, "杭州");
        // The malls come from the local table, so no server data is seeded for this test; four
        // rows match the keyword.
        waitFor("the malls", () -> count(page, R.id.rv_search_list) == 4);
        assertEquals(Arrays.asList("武林时代百货", "湖滨云集购物中心", "钱江新城汇港中心", "下沙优品奥莱"),
                texts(page, R.id.tv_mall_name));
        RecyclerView list = page.findViewById(R.id.rv_search_list);
        // Clicking any row opens that mall's page; row 1 is simply the second-nearest.
        list.getChildAt(1).performClick();
        waitFor("the mall page", () -> topPage(tab) instanceof MallFirstPage);

        PageJumpUtil.goBack();
        // A keyword with no match swaps the list for the no-data view and its mall-specific text.
        search(page, "南京");
        waitFor("the no-data text", () -> page.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals("暂未找到相应商场", text(page, R.id.tv_no_data));
    }

    @Test
    public void shopsAreSearchedInTheCityTwentyAPage() {
        // 24 copies of shop 101 give the keyword more matches than one page holds; the copies are
        // named after the seed with a number appended.
        Data d = server.data();
        // one of them has the mall's address but none of its own
        copies(d, "shops", "store_id", "101", 24, "store_name").get(0).remove("store_address");
        // a shop of 上海市, left out of a search in 杭州市
        copies(d, "shops", "store_id", "501", 1, "store_name").get(0).addProperty("store_name", "云裳旗袍");
        TabActivity tab = businessPage();
        topPage(tab).findViewById(R.id.ll_bus_search).performClick();
        waitFor("the search page", () -> topPage(tab) instanceof SearchPage);
        View page = topPage(tab);
        // ll_flag opens a popup of search types; its content has never been laid out, so layout()
        // is needed before the RecyclerView has any rows to click.
        page.findViewById(R.id.ll_flag).performClick();
        View flags = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layout(flags);
        RecyclerView types = flags.findViewById(R.id.rv_commom);
        // Three types are listed; child 1 is the shop type, as the flag text checked next shows.
        assertEquals(3, types.getChildCount());
        types.getChildAt(1).findViewById(R.id.tv_flagname).performClick();
        assertEquals("店铺", text(page, R.id.tv_search_flag));

        search(page, "云裳");
        RecyclerView list = page.findViewById(R.id.rv_search_list);
        // 21 and 26 are what count reports after the first page of twenty and after both pages;
        // the second page adds the five matches left.
        waitFor("page 1", () -> count(page, R.id.rv_search_list) == 21);
        scrollToEnd(list);
        waitFor("page 2", () -> count(page, R.id.rv_search_list) == 26);
        scrollToEnd(list);
        // The third drag loads nothing more and only turns the footer to its end text.
        waitFor("the end", () -> "已经到底啦".equals(footerText(list)));
        // Checked again after the end footer shows, to prove the last drag added no rows.
        assertEquals(26, count(page, R.id.rv_search_list));

        // Back at the top the seed shop comes first, ahead of its numbered copies.
        list.scrollToPosition(0);
        layout(list);
        assertEquals("云裳女装", text(list.getChildAt(0), R.id.tv_shop_name));
        list.getChildAt(0).performClick();
        waitFor("the shop page", () -> topPage(tab) instanceof ShopFirstPage);
    }

    @Test
    public void goodsAreSearchedInTheMallTwentyAPage() {
        // Copies of goods 1001 give the keyword more than one page of goods in mall 1.
        copies(server.data(), "goods", "product_id", "1001", 24, "product_name");
        // Uses login directly, because this search is opened through PageJumpUtil rather than from
        // the business page's search bar.
        TabActivity tab = login("13800000000", "123456");
        waitFor("the business page", () -> topPage(tab) instanceof BusinessPage);
        // as the shop page of mall 1 opens it: "改良真丝旗袍" of mall 5 is left out
        PageJumpUtil.goToSearch(2, "30.2580", "120.1630", "330100", "1");
        waitFor("the search page", () -> topPage(tab) instanceof SearchPage);
        View page = topPage(tab);
        // Type 2 opens the page already set to goods, so no type is picked from the popup.
        assertEquals("商品", text(page, R.id.tv_search_flag));

        search(page, "真丝");
        RecyclerView list = page.findViewById(R.id.rv_search_list);
        waitFor("page 1", () -> count(page, R.id.rv_search_list) == 21);
        scrollToEnd(list);
        waitFor("page 2", () -> count(page, R.id.rv_search_list) == 26);
        scrollToEnd(list);
        waitFor("the end", () -> "已经到底啦".equals(footerText(list)));

        list.scrollToPosition(0);
        layout(list);
        assertEquals("真丝印花衬衫", text(list.getChildAt(0), R.id.tv_goods_name));
        list.getChildAt(0).performClick();
        waitFor("the goods page", () -> topPage(tab) instanceof GoodsDetailPage);

        // Leaving the goods page brings the same SearchPage back, so page is reused for the next
        // search.
        PageJumpUtil.goBack();
        // A goods search with no match shows a no-data text of its own, different from the mall
        // one.
        search(page, "咖啡");
        waitFor("the no-data text", () -> page.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals("暂未找到相应商品", text(page, R.id.tv_no_data));
    }

    @Test
    public void aScannedBarcodeListsTheGoodsOfTheCity() throws Exception {
        // Copies of goods 1009 give the scanned code more matches than one page holds.
        copies(server.data(), "goods", "product_id", "1009", 24, "product_name");
        TabActivity tab = businessPage();
        // An EAN-13 code that matches no goods ends in a toast, and the result page is not opened.
        scan(tab, "4006381333931", BarcodeFormat.EAN_13);
        waitFor("no match", () -> "未找到相应结果！".equals(lastToast()));

        // goods 1009 and its copies are in 杭州市; goods 5005 with the same code is in 上海市
        scan(tab, "6901234567892", BarcodeFormat.EAN_13);
        waitFor("the scan result page", () -> topPage(tab) instanceof SearchScanPage);
        View page = topPage(tab);
        RecyclerView list = page.findViewById(R.id.rv_search_list);
        // The first page is counted as soon as the result page is on top, and it gives the same 21
        // as a keyword search.
        assertEquals(21, count(page, R.id.rv_search_list));
        scrollToEnd(list);
        waitFor("page 2", () -> count(page, R.id.rv_search_list) == 26);
        scrollToEnd(list);
        waitFor("the end", () -> "已经到底啦".equals(footerText(list)));
        list.scrollToPosition(0);
        layout(list);
        assertEquals("龙井茶饮料", text(list.getChildAt(0), R.id.tv_goods_name));
        list.getChildAt(0).performClick();
        waitFor("the goods page", () -> topPage(tab) instanceof GoodsDetailPage);
    }

    @Test
    public void searchesEndTheirProgressWhenTheServerFails() throws Exception {
        copies(server.data(), "goods", "product_id", "1009", 24, "product_name");
        TabActivity tab = businessPage();
        // Set once before the loop, so both the shop round and the goods round meet a failing
        // server.
        answerServerError("search/search");
        // Type 1 is the shop search and type 2 the goods search, as the two expected toasts show.
        for (int type = 1; type <= 2; type++) {
            PageJumpUtil.goToSearch(type, "30.2580", "120.1630", "330100", "1");
            waitFor("the search page", () -> topPage(tab) instanceof SearchPage);
            search(topPage(tab), "云裳");
            waitFor("the answer", () -> true);
            // The progress indicator must be closed on failure as well as on success.
            assertFalse(progressShowing());
            assertEquals(type == 1 ? "搜索商铺失败，请重试！" : "搜索商品失败，请重试！", lastToast());
            // Returning to the business page lets the next goToSearch start from the same place.
            leave(tab);
        }

        // the scanned goods' next page
        scan(tab, "6901234567892", BarcodeFormat.EAN_13);
        waitFor("the scan result page", () -> topPage(tab) instanceof SearchScanPage);
        RecyclerView list = topPage(tab).findViewById(R.id.rv_search_list);
        // The error is set only after the scan result's first page has loaded, so only the
        // next-page request fails.
        answerServerError("search/barcodesearch");
        scrollToEnd(list);
        // A failed next page turns the footer into its retry text instead of leaving it loading.
        waitFor("the retry footer", () -> "网络不给力，点击重试".equals(footerText(list)));
        assertFalse(progressShowing());
    }

    @Test
    public void leavingASearchBeforeItsAnswerKeepsTheAppUp() throws Exception {
        // Both seedings give the later shop search and scan result a second page to leave during.
        copies(server.data(), "goods", "product_id", "1009", 24, "product_name");
        copies(server.data(), "shops", "store_id", "101", 24, "store_name");
        TabActivity tab = businessPage();
        topPage(tab).findViewById(R.id.ll_bus_search).performClick();
        waitFor("the search page", () -> topPage(tab) instanceof SearchPage);
        synchronized (MallDBHelper.getInstance()) {
            // the malls are looked up in the local table, which is busy until the page is gone
            EditText box = topPage(tab).findViewById(R.id.et_search);
            box.setText("杭州");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // leave runs while the lock is still held, so the wait for the business page must not
            // need the local table, or the test would stall here.
            leave(tab);
        }
        // the search's result comes to the main thread after the page is gone
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds while the main looper is idle, which ends once the
        // background lookup posts its result there; idle() then runs that result against a page
        // already removed.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();

        PageJumpUtil.goToSearch(1, "30.2580", "120.1630", "330100", "1");
        waitFor("the search page", () -> topPage(tab) instanceof SearchPage);
        search(topPage(tab), "云裳");
        waitFor("page 1", () -> count(topPage(tab), R.id.rv_search_list) == 21);
        // With the copies of shop 101 there is a second page to request and then abandon.
        leaveDuringNextPage(tab);

        scan(tab, "6901234567892", BarcodeFormat.EAN_13);
        waitFor("the scan result page", () -> topPage(tab) instanceof SearchScanPage);
        // The same check for the scan result page's next page.
        leaveDuringNextPage(tab);
    }

    @Test
    public void scannedQrCodesOpenShopsAndMallsThatAreOpen() throws Exception {
        TabActivity tab = businessPage();
        // JSON codes carrying a mall_id are checked against that mall's state; malls 3, 4 and 99
        // each end in a different refusal toast.
        scan(tab, "{\"mall_id\":\"3\"}", BarcodeFormat.QR_CODE);
        waitFor("building", () -> "该商业体正在建设中，暂时无法访问！".equals(lastToast()));
        scan(tab, "{\"mall_id\":\"4\"}", BarcodeFormat.QR_CODE);
        waitFor("stopped", () -> "该商业体已停运，无法访问！".equals(lastToast()));
        scan(tab, "{\"mall_id\":\"99\"}", BarcodeFormat.QR_CODE);
        waitFor("unknown", () -> "该商业体状态异常，无法访问！".equals(lastToast()));
        // Text that is not JSON is rejected at once, so its toast is asserted without waiting.
        scan(tab, "hello", BarcodeFormat.QR_CODE);
        assertEquals("暂不支持该扫码结果处理！", lastToast());

        // mall_id alone opens the mall page; adding store_id and city_code opens the shop instead.
        scan(tab, "{\"mall_id\":\"1\"}", BarcodeFormat.QR_CODE);
        waitFor("the mall page", () -> topPage(tab) instanceof MallFirstPage);
        scan(tab, "{\"mall_id\":\"1\",\"store_id\":\"102\",\"city_code\":\"330100\"}", BarcodeFormat.QR_CODE);
        waitFor("the shop page", () -> topPage(tab) instanceof ShopFirstPage);
    }

    @Test
    public void scanRequestsCloseTheirProgressWhenTheServerFails() throws Exception {
        TabActivity tab = businessPage();
        // Each failing path is set just before the request that uses it: barcodesearch for an
        // EAN-13 code, storehome for a QR code naming a shop, and idsearch for a shared goods
        // link.
        answerServerError("search/barcodesearch");
        scan(tab, "6901234567892", BarcodeFormat.EAN_13);
        assertFailed("获取扫码结果失败，请重试！");

        answerServerError("store/storehome");
        scan(tab, "{\"mall_id\":\"1\",\"store_id\":\"102\",\"city_code\":\"330100\"}", BarcodeFormat.QR_CODE);
        waitFor("the answer", () -> true);
        assertFalse(progressShowing());

        answerServerError("search/idsearch");
        // BusinessPage is given as the page to wait for because the goods page does not open and
        // the business page stays on top.
        openLink("{\"type\":\"3\",\"mall_id\":\"1\",\"store_id\":\"101\",\"city_code\":\"330100\",\"product_id\":\"1001\"}", BusinessPage.class);
        waitFor("the answer", () -> true);
        assertFalse(progressShowing());
    }

    @Test
    public void aScanAnsweredAfterTheAppIsDestroyedIsDropped() throws Exception {
        TabActivity tab = businessPage();
        scan(tab, "{\"mall_id\":\"1\",\"store_id\":\"102\",\"city_code\":\"330100\"}", BarcodeFormat.QR_CODE);
        // onDestroy is called directly while the shop request is still unanswered, so the answer
        // reaches a destroyed activity and must not change the top page.
        tab.onDestroy();
        waitFor("the answer", () -> true);
        assertTrue(topPage(tab) instanceof BusinessPage);
    }

    @Test
    public void sharedLinksOpenTheirPagesAfterLogin() {
        // The query is an empty JSON object; only the resolution of the o2hexin scheme to
        // LoginActivity is checked here.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("o2hexin://share?{}"));
        assertEquals(LoginActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // Logging in first is what lets each openLink pass straight from LoginActivity to
        // TabActivity.
        login("13800000000", "123456");

        // Types 1 to 5 lead to the mall, shop, goods, show and show-activity pages, and each query
        // carries the ids its page needs.
        openLink("{\"type\":\"1\",\"mall_id\":\"1\"}", MallFirstPage.class);
        openLink("{\"type\":\"2\",\"mall_id\":\"1\",\"store_id\":\"101\",\"city_code\":\"330100\"}", ShopFirstPage.class);
        openLink("{\"type\":\"3\",\"mall_id\":\"1\",\"store_id\":\"101\",\"city_code\":\"330100\",\"product_id\":\"1001\"}", GoodsDetailPage.class);
        openLink("{\"type\":\"4\",\"mall_id\":\"1\",\"city_code\":\"330100\"}", ShowFirstPage.class);
        openLink("{\"type\":\"5\",\"mall_id\":\"1\",\"activity_id\":\"1\",\"city_code\":\"330100\"}", ShowActPage.class);
        // goods 1001 is not of shop 102
        openLink("{\"type\":\"3\",\"mall_id\":\"1\",\"store_id\":\"102\",\"city_code\":\"330100\",\"product_id\":\"1001\"}", BusinessPage.class);
        // The refusal comes from the server's answer, so it is waited for.
        waitFor("no such goods", () -> "未找到相应结果！".equals(lastToast()));
    }

    @Test
    public void aPushMessageOpensTheShopOnceTheAppIsUpAndTheMallAtOnce() {
        // Sent before login; the receiver reports the task and message ids back at once, while the
        // shop named in the payload opens only after login brings up the tab activity.
        push(new Intent().putExtra("action", 10001).putExtra("taskid", "t1").putExtra("messageid", "m1")
                .putExtra("payload", ("{\"message_type\":\"2\",\"title\":\"上新\",\"transimisson_mapped_mall_id\":\"1\","
                        + "\"transimisson_mapped_shop_id\":\"101\",\"transimisson_city_code\":\"330100\"}").getBytes(StandardCharsets.UTF_8)));
        assertEquals("t1,m1,90001", PushManager.getInstance().getLastFeedback());
        TabActivity tab = login("13800000000", "123456");
        waitFor("the shop page", () -> topPage(tab) instanceof ShopFirstPage);

        // Once logged in, a message of type 1 opens the mall page directly.
        push(new Intent().putExtra("action", 10001)
                .putExtra("payload", "{\"message_type\":\"1\",\"transimisson_mapped_mall_id\":\"1\"}".getBytes(StandardCharsets.UTF_8)));
        waitFor("the mall page", () -> topPage(tab) instanceof MallFirstPage);
    }

    @Test
    public void theClientIdIsKeptForTheUser() {
        login("13800000000", "123456");
        // The client id arrives through the same receiver, with action 10002.
        push(new Intent().putExtra("action", 10002).putExtra("clientid", "cid-42"));
        waitFor("the upload", () -> {
            // Reads pushClients under the lock used for all server data in these tests, keyed by
            // the user id "1".
            synchronized (server.data()) {
                return "cid-42".equals(server.data().pushClients.get("1"));
            }
        });
    }

    // --- helpers ---

    /** Goes back to the business page. */
    private static void leave(TabActivity tab) {
        // goBack pops the top page; the wait makes sure the business page is on top before the
        // caller goes on.
        PageJumpUtil.goBack();
        waitFor("the business page", () -> topPage(tab) instanceof BusinessPage);
    }

    /** Scrolls the list to its end and leaves the page while the server holds the next page; then the answer comes. */
    private void leaveDuringNextPage(TabActivity tab) {
        // With the lock held the next-page request cannot be answered, so the first idle() sends
        // it and the second runs goBack, and the page is gone before any answer exists.
        synchronized (server.data()) {
            scrollToEnd(topPage(tab).findViewById(R.id.rv_search_list));
            shadowOf(Looper.getMainLooper()).idle();
            PageJumpUtil.goBack();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the lock is released the answer arrives for a page no longer shown, and the
        // business page must stay on top.
        waitFor("the answer", () -> topPage(tab) instanceof BusinessPage);
    }

    /** The push service hands a message to the app's receiver. */
    private static void push(Intent message) {
        // setClass makes the broadcast explicit, so PushReceiver is its only receiver; idle()
        // delivers it on the main looper before returning.
        RuntimeEnvironment.getApplication().sendBroadcast(message.setClass(RuntimeEnvironment.getApplication(), PushReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the link as the system does (the user is logged in) and waits for the page it leads to. */
    private static void openLink(String query, Class<? extends View> page) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("o2hexin://share?" + query));
        // LoginActivity takes the link and, as the user is logged in, starts TabActivity; that
        // started intent is read from the shadow and used to build the tab activity that shows the
        // page.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, link).setup().get();
        TabActivity tab = Robolectric.buildActivity(TabActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        waitFor(page.getSimpleName(), () -> page.isInstance(topPage(tab)));
    }

    /** Starts the scanner as each page's scan button does, shows the camera a code of that text and hands the scanner's answer back. */
    private static void scan(TabActivity tab, String text, BarcodeFormat format) throws Exception {
        // startScan must start the scanner for a result, or there is no recorded intent to build
        // the scanner from.
        tab.startScan();
        ShadowActivity.IntentForResult asked = shadowOf(tab).getNextStartedActivityForResult();
        CommonScanActivity scanner = Robolectric.buildActivity(CommonScanActivity.class, asked.intent).setup().get();
        // The scanner's camera is a private field, read by reflection so its shadow can be handed
        // a frame.
        Field f = CommonScanActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        // The code is drawn at 640 by 480, the same size as the frame it is copied into.
        BitMatrix code = new MultiFormatWriter().encode(text, format, 640, 480);
        // NV21 layout: 640 × 480 = 307200 luminance bytes followed by half as many chroma bytes,
        // 460800 in all; filling with 128 leaves the chroma neutral.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < 480; y++) {
            // Only the luminance plane is written: a set module becomes 0 and an empty one 255, so
            // the code is black on white.
            for (int x = 0; x < 640; x++) frame[y * 640 + x] = code.get(x, y) ? 0 : (byte) 255;
        }
        shadowOf((Camera) f.get(scanner)).invokePreviewCallback(frame);
        // Decoding the frame must finish the scanner; a failed decode leaves it open and the test
        // fails here.
        assertTrue(scanner.isFinishing());
        // The scanner's result code and data are returned to the tab as the answer to the very
        // intent it asked with.
        shadowOf(tab).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    private TabActivity businessPage() {
        TabActivity tab = login("13800000000", "123456");
        waitFor("the business page", () -> topPage(tab) instanceof BusinessPage);
        // The city label is filled once the business page has its cities, and the mall list is
        // waited for after that.
        waitFor("the city list", () -> !text(topPage(tab), R.id.tv_bus_type).isEmpty());
        advance(2000);
        waitFor("the mall list", () -> count(topPage(tab), R.id.rv_business_list) > 0);
        return tab;
    }

    /** Types the keyword and presses the keyboard's search key. */
    private static void search(View page, String keyword) {
        // The box's text is replaced rather than appended, so the same page can take one keyword
        // after another.
        EditText box = page.findViewById(R.id.et_search);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs what the search key posted, so a toast shown at once can be asserted by the caller
        // without waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(View v) {
        // Exact 720 by 1280 specs give the view a fixed screen size, so a RecyclerView lays out
        // only the rows that fit.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    /** The texts of one view in each row shown. */
    private static List<String> texts(View page, int id) {
        RecyclerView list = page.findViewById(R.id.rv_search_list);
        // An unspecified measure and a 6000-pixel-high layout make the list bind every row, not
        // just those a phone screen holds.
        list.measure(0, 0);
        list.layout(0, 0, 720, 6000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            // Rows without the view, such as a footer, add no entry.
            if (v != null) out.add(text(list.getChildAt(i), id));
        }
        return out;
    }

    /** Brings the last row into view and drags the list up, as a finger does at the end of a list. */
    private static void scrollToEnd(RecyclerView list) {
        // scrollToPosition jumps without animation and the layout creates the last rows; the drag
        // then goes up from y 900 to 300, 600 pixels, with the move 50 ms and the release 1000 ms
        // after the press.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, 900, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 360, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 360, 300, 0));
    }

    private static String footerText(RecyclerView list) {
        // Laid out first so the last child reflects the footer's current state.
        layout(list);
        View last = list.getChildAt(list.getChildCount() - 1);
        // Only a LoadingFooter counts, its second child holding the text; any other last row gives
        // an empty string, so a wait on the text keeps polling.
        return last instanceof com.my.hexin.o2.view.LoadingFooter
                ? ((android.widget.TextView) ((android.view.ViewGroup) last).getChildAt(1)).getText().toString() : "";
    }

    /** Adds n copies of a seed object under new ids; a named key gets the original's value plus a number. */
    private static List<JsonObject> copies(Data d, String list, String idKey, String id, int n, String nameKey) {
        List<JsonObject> out = new ArrayList<>();
        // Holds the data's lock for the whole seeding so the server never answers with only part
        // of the copies.
        synchronized (d) {
            JsonObject original = d.find(list, idKey, id);
            for (int i = 1; i <= n; i++) {
                // Parsing the seed's JSON text gives an independent tree, so later changes to a
                // copy, such as a removed address, leave the seed as it was.
                JsonObject c = new JsonParser().parse(original.toString()).getAsJsonObject();
                // Ids are the seed id, a 0 and the number: seed 101 gives 10101 up to 101024.
                c.addProperty(idKey, id + "0" + i);
                // Names get the number appended, e.g. 云裳女装 becomes 云裳女装1.
                c.addProperty(nameKey, Data.str(original, nameKey) + i);
                d.list(list).add(c);
                out.add(c);
            }
        }
        return out;
    }
}
