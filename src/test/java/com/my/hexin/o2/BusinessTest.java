/*
 * Drives the business tab end to end against the test server: logging in, waiting for the city
 * list and mall list, then reading rows, picking popup entries and tapping to check which page or
 * toast follows. The business helper must run before any row or popup is read, because the list
 * only fills after the city list answer and the location report. Row text comes from a forced
 * layout of the list, and pick and pull act directly on the popups and on the refresh listener,
 * since there is no real touch or layout pass here. Tests that need a known location set the
 * o2.location property before login.
 */
package com.my.hexin.o2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.my.hexin.o2.bean.mall.MallBody;
import com.my.hexin.o2.biz.MallListBiz;
import com.my.hexin.o2.component.BusinessPage;
import com.my.hexin.o2.component.MapPage;
import com.my.hexin.o2.component.MySettingPage;
import com.my.hexin.o2.component.SearchPage;
import com.my.hexin.o2.component.mall.MallFirstPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BusinessTest extends O2TestBase {

    /** Waits for the business page's city list, lets the location report, waits for the mall list. */
    private View business(TabActivity tab) {
        waitFor("the business page", () -> topPage(tab) instanceof BusinessPage);
        View page = topPage(tab);
        waitFor("the city list", () -> "全部商业体".equals(text(page, R.id.tv_bus_type)));
        // The clock moves after the city list shows and before the mall list is awaited, so the
        // location can report first.
        advance(1100);
        waitFor("the mall list", () -> count(page, R.id.rv_business_list) > 0);
        return page;
    }

    /** The rows of the mall list: "name distance" plus " 筹建中" when the label shows. */
    private static List<String> rows(View page) {
        // A RecyclerView creates no row views until it is laid out, so the list is measured and
        // laid out over a tall 720 by 4000 area; only rows that fit there are read.
        RecyclerView list = page.findViewById(R.id.rv_business_list);
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row becomes one string such as "name 1.5km", with the label suffix added only
            // when tv_building is visible, so one list comparison checks order, distance and the
            // label together.
            rows.add(text(row, R.id.tv_business_name) + " " + text(row, R.id.tv_business_dis)
                    + (row.findViewById(R.id.tv_building).getVisibility() == View.VISIBLE ? " 筹建中" : ""));
        }
        return rows;
    }

    private static View row(View page, int index) {
        // Called only for its layout side effect, so that the child at index exists before it is
        // fetched.
        rows(page);
        return ((RecyclerView) page.findViewById(R.id.rv_business_list)).getChildAt(index);
    }

    /** Opens a popup of the page and taps the entry of that name in it. */
    private static void pick(View page, int opener, int listId, String name) {
        page.findViewById(opener).performClick();
        // The popup opened by the click is taken as the application's latest popup window, so a
        // stale popup from an earlier pick is never searched.
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 720, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View label = list.getChildAt(i).findViewById(R.id.tv_flagname);
            // The label view itself carries the click handler, so the label is clicked, not its
            // row, and the loop stops at the first match.
            if (name.equals(text(label, R.id.tv_flagname))) {
                label.performClick();
                return;
            }
        }
        // Reached only when no row in the laid-out popup matched the name.
        fail("no entry " + name);
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper, such as posted toasts and the exit
        // after a second back press.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitRows(View page, String... expected) {
        try {
            // Rows are rebuilt on every poll, because the list redraws as each server answer
            // arrives.
            waitFor(Arrays.toString(expected), () -> Arrays.asList(expected).equals(rows(page)));
        } catch (AssertionError e) {
            // If the wait gives up with an AssertionError, the comparison is made once more so the
            // failure shows the expected and actual lists side by side.
            assertEquals(Arrays.asList(expected), rows(page));
        }
    }

    @Test
    public void theListShowsTheCitysMallsOfTheChosenTypeNearestFirst() {
        // The device location is taken from this property, and the distances in the rows below are
        // measured from it.
        System.setProperty("o2.location", "30.27,120.15,330100,杭州市");
        TabActivity tab = login("13800000000", "123456");
        View page = business(tab);

        assertEquals("杭州市", text(page, R.id.tv_bus_city));
        // Nearest first: 1.5km, then 1.8km, then 6.5km, with the labelled mall last.
        waitRows(page, "武林时代百货 1.5km", "湖滨云集购物中心 1.8km", "钱江新城汇港中心 6.5km 筹建中");

        // Picking a type filters the current city's malls and leaves them in distance order.
        pick(page, R.id.ll_bus_type, R.id.rv_commom, "购物中心");
        waitRows(page, "湖滨云集购物中心 1.8km", "钱江新城汇港中心 6.5km 筹建中");
        assertEquals("购物中心", text(page, R.id.tv_bus_type));

        // Row 1 is the labelled mall, which only shows a toast; row 0 opens its mall page.
        row(page, 1).performClick();
        assertEquals("该商业体正在建设中，暂时无法访问！", lastToast());
        row(page, 0).performClick();
        waitFor("the mall page", () -> topPage(tab) instanceof MallFirstPage);
    }

    @Test
    public void aLocationFailureBeforeTheCityListFallsBackToTheDefaultCity() {
        Intent start = loginIntent("13800000000", "123456");
        TabActivity tab;
        // Holding the server's data monitor delays the server's answers, so the location failure
        // is seen while the city list is still pending.
        synchronized (server.data()) {
            // the server holds the city list while the location (o2.location unset) fails
            tab = Robolectric.buildActivity(TabActivity.class, start).setup().get();
            advance(1100);
        }
        // Once the lock is released the city list arrives after the failed location, and the page
        // must show the default city instead.
        View page = business(tab);
        assertEquals("杭州市", text(page, R.id.tv_bus_city));
    }

    @Test
    public void theSearchAndScanButtonsLeadToTheirPages() {
        TabActivity tab = login("13800000000", "123456");
        View page = business(tab);
        page.findViewById(R.id.ll_bus_scan).performClick();
        // The scan screen is started for a result, while search pushes a page inside the tab.
        Intent scan = shadowOf(tab).getNextStartedActivityForResult().intent;
        assertEquals(CommonScanActivity.class.getName(), scan.getComponent().getClassName());
        page.findViewById(R.id.ll_bus_search).performClick();
        waitFor("the search page", () -> topPage(tab) instanceof SearchPage);
    }

    @Test
    public void anotherCityPickedInThePopupShowsItsMallsOfAllTypes() {
        System.setProperty("o2.location", "30.27,120.15,330100,杭州市");
        TabActivity tab = login("13800000000", "123456");
        View page = business(tab);
        pick(page, R.id.ll_bus_type, R.id.rv_commom, "百货商场");
        waitRows(page, "武林时代百货 1.5km");

        // A new city resets the type to all types, and distances are still measured from the
        // device location, hence 160.3km and 166.6km.
        pick(page, R.id.ll_bus_city, R.id.rv_city_list, "上海市");
        assertEquals("上海市", text(page, R.id.tv_bus_city));
        assertEquals("全部商业体", text(page, R.id.tv_bus_type));
        waitRows(page, "徐汇邻里中心 160.3km", "南京路星汇广场 166.6km");

        // Reopening the city popup shows the located city in its gps entry, and tapping that entry
        // returns to the first city with all types.
        page.findViewById(R.id.ll_bus_city).performClick();
        View gps = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("杭州市", text(gps, R.id.tv_def_city));
        gps.findViewById(R.id.ll_gps).performClick();
        assertEquals("杭州市", text(page, R.id.tv_bus_city));
        waitRows(page, "武林时代百货 1.5km", "湖滨云集购物中心 1.8km", "钱江新城汇港中心 6.5km 筹建中");
    }

    @Test
    public void aPullSyncsTheMallTableByVersionAndRefillsAnEmptyOne() throws Exception {
        System.setProperty("o2.location", "30.27,120.15,330100,杭州市");
        TabActivity tab = login("13800000000", "123456");
        View page = business(tab);
        // Changes mall 2's status on the server, so the pull must fetch the changed row and drop
        // that mall from the list.
        server.data().setMall("2", "mall_status", "2");
        pull(page);
        waitRows(page, "湖滨云集购物中心 1.8km", "钱江新城汇港中心 6.5km 筹建中");

        // With the local mall table emptied, the same pull has to fill it again from scratch,
        // giving the same two rows.
        MallListBiz.clearMall();
        pull(page);
        waitRows(page, "湖滨云集购物中心 1.8km", "钱江新城汇港中心 6.5km 筹建中");
    }

    private static void pull(View page) throws Exception {
        SwipeRefreshLayout refresh = page.findViewById(R.id.rv_bus_list_refresh);
        // setRefreshing(true) only shows the spinner and never calls the listener, so the private
        // listener is read by reflection and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // As in business(), the mall list is reloaded only after the city list answer and the
        // location report.
        waitFor("the city list", () -> "全部商业体".equals(text(page, R.id.tv_bus_type)));
        advance(1100);
        // The refresh counts as done only once the page itself clears the spinner.
        waitFor("the end of the refresh", () -> !refresh.isRefreshing());
    }

    @Test
    public void theMapShowsAMarkerForEachSyncedMallAndATapOpensAnOpenOne() {
        TabActivity tab = login("13800000000", "123456");
        business(tab);
        // The second tab shows the map, with one marker per synced mall.
        tab.findViewById(R.id.radio_btn2).performClick();
        waitFor("the map", () -> topPage(tab) instanceof MapPage && ((ViewGroup) tab.findViewById(R.id.content)).getChildCount() > 0);
        // The map view's children are the markers; each is a TextView holding its mall's name.
        ViewGroup map = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.content)).getChildAt(0);
        List<String> markers = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            markers.add(((TextView) map.getChildAt(i)).getText().toString());
        }
        List<String> malls = new ArrayList<>();
        for (MallBody mall : MallListBiz.getAllMall()) {
            malls.add(mall.getMallName());
        }
        // Markers cover every synced mall in every city (seven here), in the same order as the
        // local mall table.
        assertEquals(7, malls.size());
        assertEquals(malls, markers);

        // The labelled mall shows the toast and the map stays on top; an open mall then pushes its
        // mall page.
        map.getChildAt(markers.indexOf("钱江新城汇港中心")).performClick();
        assertEquals("该商业体正在建设中，暂时无法访问！", lastToast());
        assertTrue(topPage(tab) instanceof MapPage);
        map.getChildAt(markers.indexOf("湖滨云集购物中心")).performClick();
        waitFor("the mall page", () -> topPage(tab) instanceof MallFirstPage);
    }

    @Test
    public void theTabsSwitchPagesAndASecondBackWithinTwoSecondsExits() {
        TabActivity tab = login("13800000000", "123456");
        business(tab);
        tab.findViewById(R.id.radio_btn2).performClick();
        waitFor("the map page", () -> topPage(tab) instanceof MapPage);
        // Back from the map returns to the business page and checks its tab button again.
        back(tab);
        waitFor("the business page again", () -> topPage(tab) instanceof BusinessPage);
        assertTrue(((RadioButton) tab.findViewById(R.id.radio_btn1)).isChecked());

        tab.findViewById(R.id.radio_btn3).performClick();
        waitFor("the my page", () -> topPage(tab) instanceof MySettingPage);
        tab.findViewById(R.id.radio_btn1).performClick();
        waitFor("the business page", () -> topPage(tab) instanceof BusinessPage);

        // The first back press on the business page only shows the exit hint and leaves the
        // activity running.
        back(tab);
        idle();
        assertEquals("再按一次退出登录！", lastToast());
        assertFalse(tab.isFinishing());
        // A tip shows its own text and is no back press.
        tab.gotoTipDialog("网络不给力，请稍后再试");
        // The tip goes through the same toast path but must not count as the first of the two back
        // presses.
        idle();
        assertEquals("网络不给力，请稍后再试", lastToast());
        assertFalse(tab.isFinishing());
        // This is the second back press, well within two seconds of the first.
        back(tab);
        try {
            // Exiting surfaces as an ExitException while the queued tasks run, so reaching fail
            // means no exit happened.
            idle();
            fail("no exit");
        } catch (ExitException expected) {
        }
        assertTrue(tab.isFinishing());
    }

    private static void back(TabActivity tab) {
        // Sends the key to the activity directly, the path the page uses to count back presses.
        tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
