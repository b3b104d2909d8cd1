/*
 * Robolectric tests that drive the account screens through the real activities and pages against
 * the server field inherited from O2TestBase, whose data the tests read and edit directly. They
 * cover registration, password reset, the My tab and its rows, avatar upload, name and password
 * changes, cache clearing and logout, and the bookmark lists with their server failures. The
 * private helpers at the bottom open screens, navigate back and read row texts. Steps that depend
 * on a server answer are followed by waitFor, and messages are read through lastToast.
 */
package com.my.hexin.o2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.my.hexin.o2.bean.ShoppingCartBean;
import com.my.hexin.o2.biz.ShoppingCartBiz;
import com.my.hexin.o2.component.MySettingPage;
import com.my.hexin.o2.component.my.AboutPage;
import com.my.hexin.o2.component.my.AttentionMallPage;
import com.my.hexin.o2.component.my.AttentionShopPage;
import com.my.hexin.o2.component.my.CollectPage;
import com.my.hexin.o2.component.my.ModifyNamePage;
import com.my.hexin.o2.component.my.ModifyPwdPage;
import com.my.hexin.o2.component.my.MyShowPage;
import com.my.hexin.o2.component.my.OrderPage;
import com.my.hexin.o2.component.shop.GoodsDetailPageFromMy;
import com.my.hexin.o2.component.shop.ShoppingCartPage;
import com.my.hexin.o2.util.PageJumpUtil;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class AccountTest extends O2TestBase {

    @Test
    public void registerCreatesAnAccountThatLogsIn() {
        // Register is opened through the login screen's link, so the activity gets the intent that
        // screen really starts.
        RegisterActivity reg = openRegister(R.id.tv_register);
        type(root(reg), R.id.et_reg_cel, "13700000001");
        // Asking for a code starts the button's countdown label, and advancing the clock a full
        // minute restores the plain label.
        reg.findViewById(R.id.btn_get_code).performClick();
        waitFor("the code", () -> "获取验证码成功！".equals(lastToast()));
        assertTrue(text(root(reg), R.id.btn_get_code).endsWith("秒后重新获取"));
        advance(60000);
        assertEquals("获取验证码", text(root(reg), R.id.btn_get_code));

        // The code typed is the one the server issued for this number.
        type(root(reg), R.id.et_reg_code, server.lastCode("13700000001"));
        reg.findViewById(R.id.right_bar_tv).performClick();
        // Passing the code check reveals the second step, with the password and profile fields.
        waitFor("the code check", () -> reg.findViewById(R.id.ll_reg_all).getVisibility() == View.VISIBLE);
        assertEquals("验证码校验成功！", lastToast());
        type(root(reg), R.id.et_reg_pwd, "abcdef");
        type(root(reg), R.id.et_reg_rpwd, "abcdef");
        type(root(reg), R.id.et_reg_name, "王小五");
        type(root(reg), R.id.et_reg_age, "30");
        ((Spinner) reg.findViewById(R.id.spn_reg_sex)).setSelection(1);
        reg.findViewById(R.id.right_bar_tv).performClick();
        waitFor("the registration", reg::isFinishing);
        assertEquals("注册成功！", lastToast());
        assertEquals("2", server.data().find("users", "user_phone", "13700000001").get("user_sex").getAsString());

        // Logging in with the new password shows the account works end to end, including the
        // nickname.
        TabActivity tab = login("13700000001", "abcdef");
        assertEquals("王小五", text(openMy(tab), R.id.tv_user_name));
    }

    @Test
    public void registrationValidationMessages() {
        RegisterActivity reg = openRegister(R.id.tv_register);
        View root = root(reg);
        View getCode = reg.findViewById(R.id.btn_get_code);
        // Each click checks the phone field before anything else: empty, then malformed, then a
        // number the server already has.
        getCode.performClick();
        assertEquals("请输入手机号！", lastToast());
        type(root, R.id.et_reg_cel, "12345");
        getCode.performClick();
        assertEquals("手机号格式不正确！", lastToast());
        type(root, R.id.et_reg_cel, "13800000000");
        getCode.performClick();
        waitFor("the refusal", () -> "该手机号已注册！".equals(lastToast()));

        type(root, R.id.et_reg_cel, "13700000002");
        // Submitting without a code is refused at once; a wrong code is refused only after the
        // server answers.
        reg.findViewById(R.id.right_bar_tv).performClick();
        assertEquals("请输入验证码！", lastToast());
        type(root, R.id.et_reg_code, "000000");
        reg.findViewById(R.id.right_bar_tv).performClick();
        waitFor("the wrong code", () -> "验证码错误！".equals(lastToast()));
        // The clock runs a full minute before the next request, so any countdown from earlier is
        // over.
        advance(60000);
        getCode.performClick();
        waitFor("the code", () -> server.lastCode("13700000002") != null);
        type(root, R.id.et_reg_code, server.lastCode("13700000002"));
        reg.findViewById(R.id.right_bar_tv).performClick();
        waitFor("step two", () -> reg.findViewById(R.id.ll_reg_all).getVisibility() == View.VISIBLE);

        // Each row holds password, repeat, nickname, age and the expected toast. The rows run in
        // order, each fixing the previous error and exposing the next.
        String[][] steps = {{"", "", "", "", "请输入密码！"}, {"12345", "", "", "", "密码不能少于6位！"},
                {"123456", "", "", "", "请再次输入密码！"}, {"123456", "654321", "", "", "两次输入的密码不一致！"},
                {"123456", "123456", "", "", "请输入昵称！"}, {"123456", "123456", "小王", "", "请输入年龄！"}};
        for (String[] s : steps) {
            type(root, R.id.et_reg_pwd, s[0]);
            type(root, R.id.et_reg_rpwd, s[1]);
            type(root, R.id.et_reg_name, s[2]);
            type(root, R.id.et_reg_age, s[3]);
            reg.findViewById(R.id.right_bar_tv).performClick();
            assertEquals(s[4], lastToast());
        }
        // None of the refused submissions created a user.
        assertNull(server.data().find("users", "user_phone", "13700000002"));
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        // The find-password link opens the same activity in reset mode, with its own title.
        RegisterActivity reg = openRegister(R.id.tv_find_pwd);
        assertEquals("找回密码", text(root(reg), R.id.top_bar_tv));
        type(root(reg), R.id.et_reg_cel, "13900000000");
        reg.findViewById(R.id.btn_get_code).performClick();
        waitFor("the code", () -> "获取验证码成功！".equals(lastToast()));
        type(root(reg), R.id.et_reg_code, server.lastCode("13900000000"));
        reg.findViewById(R.id.right_bar_tv).performClick();
        waitFor("the code check", () -> reg.findViewById(R.id.ll_create_code).getVisibility() == View.VISIBLE);
        type(root(reg), R.id.et_new_code, "newpass1");
        type(root(reg), R.id.et_renew_code, "newpass1");
        reg.findViewById(R.id.right_bar_tv).performClick();
        waitFor("the reset", reg::isFinishing);
        assertEquals("重置密码成功！", lastToast());

        // Afterwards the old password is refused and the new one logs in.
        assertLoginRefused("13900000000", "654321");
        assertEquals("李晓红", text(openMy(login("13900000000", "newpass1")), R.id.tv_user_name));
    }

    @Test
    public void myTabShowsTheProfileAndEachRowOpensItsPage() {
        // This user starts with 2 orders awaiting payment and 1 awaiting review, shown as counts
        // on those rows.
        TabActivity tab = login("13800000000", "123456");
        View my = openMy(tab);
        assertEquals("张小明", text(my, R.id.tv_user_name));
        assertEquals("2", value1(my, R.id.rl_wait_payment));
        assertEquals("1", value1(my, R.id.rl_wait_evaluate));
        assertEquals("张小明", value(my, R.id.rl_name));
        assertEquals("13800000000", value(my, R.id.rl_tell));
        assertEquals("关于", text(my.findViewById(R.id.rl_about), R.id.tv_my_item_key));
        // With an empty cart the cart row shows no count and answers a click only with a toast.
        assertEquals(View.GONE, my.findViewById(R.id.rl_order_list).findViewById(R.id.tv_my_item_value1).getVisibility());
        my.findViewById(R.id.rl_order_list).performClick();
        assertEquals("目前无信息", lastToast());

        // Each row id is paired with the page class it must open, and backToMy returns to the My
        // page between rows.
        Object[][] rows = {{R.id.rl_wait_payment, OrderPage.class}, {R.id.rl_wait_evaluate, OrderPage.class},
                {R.id.rl_all_order, OrderPage.class}, {R.id.rl_name, ModifyNamePage.class}, {R.id.rl_pwd, ModifyPwdPage.class},
                {R.id.rl_collect_goods, CollectPage.class}, {R.id.rl_attention_mall, AttentionMallPage.class},
                {R.id.attention_shop, AttentionShopPage.class}, {R.id.rl_buyer_show, MyShowPage.class},
                {R.id.rl_about, AboutPage.class}};
        for (Object[] row : rows) {
            openRow(tab, (Integer) row[0], (Class<?>) row[1]);
            backToMy(tab);
        }

        // A goods put in the local cart shows in the count, and the row then opens the cart.
        ShoppingCartBean.Goods goods = new ShoppingCartBean.Goods();
        goods.setGoodsID("1001");
        goods.setProductID("10011");
        goods.setNumber("1");
        ShoppingCartBiz.addGoodToCart(goods, "101", "云裳女装", "330100");
        View again = backToMy(tab);
        // The My page, shown again, re-reads the cart and shows a count of 1.
        waitFor("the cart count", () -> "1".equals(value1(again, R.id.rl_order_list)));
        View cart = openRow(tab, R.id.rl_order_list, ShoppingCartPage.class);
        // The cart groups goods by shop, so the single goods gives one group.
        waitFor("the cart's shop", () -> ((ExpandableListView) cart.findViewById(R.id.expandableListView)).getExpandableListAdapter().getGroupCount() == 1);
    }

    @Test
    public void anAlbumPictureIsClippedAndUploadedAsTheAvatar() throws Exception {
        // Reports external storage as mounted for the avatar flow.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TabActivity tab = login("13800000000", "123456");
        View my = openMy(tab);
        my.findViewById(R.id.iv_user).performClick();
        // Tapping the avatar opens a popup of picture sources, read from the application's shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.albums).performClick();
        ShadowActivity.IntentForResult album = shadowOf(tab).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());

        File picture = new File(tab.getCacheDir(), "album.jpg");
        // A blank 600 by 480 JPEG is written to the cache and returned as the album's result.
        ImageIO.write(new BufferedImage(600, 480, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(tab).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult clip = shadowOf(tab).getNextStartedActivityForResult();
        // The app then starts its clipping activity with the picture's path as an extra.
        assertEquals(picture.getAbsolutePath(), clip.intent.getStringExtra("path"));

        // The clip activity is built from that intent; its root's second child is clicked, which
        // finishes it, and its result code and intent are fed back to the tab.
        ClipActivity clipActivity = Robolectric.buildActivity(ClipActivity.class, clip.intent).setup().get();
        ViewGroup clipRoot = (ViewGroup) ((ViewGroup) clipActivity.findViewById(android.R.id.content)).getChildAt(0);
        clipRoot.getChildAt(1).performClick();
        assertTrue(clipActivity.isFinishing());
        shadowOf(tab).receiveResult(clip.intent, shadowOf(clipActivity).getResultCode(), shadowOf(clipActivity).getResultIntent());

        // The upload is done once the user's portrait on the server points to an upload path.
        waitFor("the upload", () -> server.data().find("users", "user_id", "1").get("user_portrait").getAsString().startsWith("/upload/"));
        String portrait = server.data().find("users", "user_id", "1").get("user_portrait").getAsString();
        BufferedImage uploaded = ImageIO.read(new URL(server.baseUrl() + portrait));
        // The uploaded picture is a 400-pixel square, although the source was 600 by 480.
        assertEquals(400, uploaded.getWidth());
        assertEquals(400, uploaded.getHeight());

        // The My tab, opened again, loads the new avatar.
        List<String> loaded = new ArrayList<>();
        // Picasso accepts setSingletonInstance only while no singleton exists, so the private
        // field is cleared by reflection first; the new instance records every URI it is asked to
        // load.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        Picasso.setSingletonInstance(new Picasso.Builder(tab).requestTransformer(request -> {
            loaded.add(String.valueOf(request.uri));
            return request;
        }).build());
        backToMy(tab);
        // The My page, shown again, requests the portrait from the server's URL.
        waitFor("the new avatar", () -> loaded.contains(server.baseUrl() + portrait));
    }

    @Test
    public void nameAndPasswordAreChanged() {
        TabActivity tab = login("13800000000", "123456");
        openMy(tab);
        View name = openRow(tab, R.id.rl_name, ModifyNamePage.class);
        name.findViewById(R.id.right_bar_tv).performClick();
        // An empty nickname is refused before any request is sent.
        assertEquals("请先输入呢称！", lastToast());
        type(name, R.id.et_name, "明明");
        name.findViewById(R.id.right_bar_tv).performClick();
        // Saving returns to the My page, which then shows the new name.
        waitFor("the new name", () -> topPage(tab) instanceof MySettingPage && "明明".equals(text(topPage(tab), R.id.tv_user_name)));
        assertEquals("修改成功！", lastToast());

        View pwd = openRow(tab, R.id.rl_pwd, ModifyPwdPage.class);
        type(pwd, R.id.et_pwd, "000000");
        type(pwd, R.id.et_new_pwd, "abc123");
        type(pwd, R.id.et_new_rpwd, "abc123");
        pwd.findViewById(R.id.right_bar_tv).performClick();
        // A wrong current password is refused by the server.
        waitFor("the refusal", () -> "原密码错误！".equals(lastToast()));
        type(pwd, R.id.et_pwd, "123456");
        pwd.findViewById(R.id.right_bar_tv).performClick();
        // A successful change finishes the tab and starts the login screen; from then on only the
        // new password is accepted.
        waitFor("the login screen", tab::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        assertLoginRefused("13800000000", "123456");
        assertEquals("明明", text(openMy(login("13800000000", "abc123")), R.id.tv_user_name));
    }

    @Test
    public void aboutClearCacheAndLogout() throws Exception {
        TabActivity tab = login("13800000000", "123456");
        // 4096 bytes of junk in the cache give the clear-cache row a size in KB to show.
        File junk = new File(tab.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        View my = openMy(tab);
        assertTrue(value(my, R.id.rl_clear_cache).endsWith("KB"));
        my.findViewById(R.id.rl_clear_cache).performClick();
        assertEquals("清除成功！", lastToast());
        // Clearing deletes the file, and the row drops to zero.
        assertFalse(junk.exists());
        assertEquals("0B", value(my, R.id.rl_clear_cache));

        assertEquals("版本号：1.0", text(openRow(tab, R.id.rl_about, AboutPage.class), R.id.tv_version_code));
        backToMy(tab).findViewById(R.id.btn_logout).performClick();
        // Logout finishes the tab and starts login; a fresh login screen then starts nothing on
        // its own.
        assertTrue(tab.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        // The next start asks for a login again.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void myListsShowTheBookmarksAndCancelThem() {
        TabActivity tab = login("13800000000", "123456");
        openMy(tab);
        View goods = openRow(tab, R.id.rl_collect_goods, CollectPage.class);
        // This user has two bookmarked goods, two followed shops, one followed mall and two shows.
        waitFor("the goods", () -> count(goods, R.id.rv_goods_list) == 2);
        View first = child(goods, R.id.rv_goods_list, 0);
        assertEquals("蓝牙降噪耳机", text(first, R.id.tv_goods_name));
        // Deleting the first goods leaves one, and buying that one opens its detail page.
        first.findViewById(R.id.tv_delete).performClick();
        waitFor("the deletion", () -> count(goods, R.id.rv_goods_list) == 1);
        assertEquals("删除成功！", lastToast());
        child(goods, R.id.rv_goods_list, 0).findViewById(R.id.tv_buy).performClick();
        waitFor("the goods page", () -> topPage(tab) instanceof GoodsDetailPageFromMy);

        backToMy(tab);
        View malls = openRow(tab, R.id.rl_attention_mall, AttentionMallPage.class);
        waitFor("the malls", () -> count(malls, R.id.rv_attention_list) == 1);
        assertEquals("湖滨云集购物中心", text(child(malls, R.id.rv_attention_list, 0), R.id.tv_attention_name));
        child(malls, R.id.rv_attention_list, 0).findViewById(R.id.tv_cancel_attention).performClick();
        waitFor("the empty list", () -> malls.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals("取消关注成功！", lastToast());
        // The cancel also changes the mall's follow count as the server holds it.
        assertEquals(127, server.data().find("malls", "mall_id", "1").get("mall_attention").getAsInt());

        backToMy(tab);
        View shops = openRow(tab, R.id.attention_shop, AttentionShopPage.class);
        waitFor("the shops", () -> count(shops, R.id.rv_attention_list) == 2);
        child(shops, R.id.rv_attention_list, 0).findViewById(R.id.tv_cancel_attention).performClick();
        waitFor("one shop left", () -> count(shops, R.id.rv_attention_list) == 1);
        // After the first shop is unfollowed, the remaining one moves to the top.
        assertEquals("弄堂面馆", text(child(shops, R.id.rv_attention_list, 0), R.id.tv_attention_name));

        backToMy(tab);
        View shows = openRow(tab, R.id.rl_buyer_show, MyShowPage.class);
        waitFor("the shows", () -> count(shows, R.id.rv_my_show_grid) == 2);
        // The first show displays its like count.
        assertEquals("1", text(child(shows, R.id.rv_my_show_grid, 0), R.id.tv_show_like));
    }

    @Test
    public void myListsWithoutBookmarksShowTheirNoDataView() {
        // This user has no bookmarks, and their one show is removed on the server first, so all
        // four lists are empty.
        TabActivity tab = login("13900000000", "654321");
        openMy(tab);
        Object[][] pages = {{R.id.rl_collect_goods, CollectPage.class}, {R.id.rl_attention_mall, AttentionMallPage.class},
                {R.id.attention_shop, AttentionShopPage.class}, {R.id.rl_buyer_show, MyShowPage.class}};
        // The removal holds the store's monitor, so it cannot interleave with other code that
        // locks the same object.
        synchronized (server.data()) {
            server.data().list("shows").remove(server.data().find("shows", "user_id", "2"));
        }
        for (Object[] p : pages) {
            View page = openRow(tab, (Integer) p[0], (Class<?>) p[1]);
            waitFor("the no-data view", () -> page.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
            backToMy(tab);
        }
    }

    @Test
    public void myListsCloseTheirProgressWhenTheServerFails() {
        TabActivity tab = login("13800000000", "123456");
        openMy(tab);
        // Unfollowing and deleting: the list is there, the request fails.
        answerServerError("user/cancelmallbook");
        answerServerError("user/cancelstorebook");
        answerServerError("user/cancelproductbook");
        Object[][] cancels = {{R.id.rl_attention_mall, AttentionMallPage.class, R.id.rv_attention_list, R.id.tv_cancel_attention, "取消关注失败，请重试！"},
                {R.id.attention_shop, AttentionShopPage.class, R.id.rv_attention_list, R.id.tv_cancel_attention, "取消关注失败，请重试！"},
                {R.id.rl_collect_goods, CollectPage.class, R.id.rv_goods_list, R.id.tv_delete, "删除商品失败，请重试！"}};
        for (Object[] c : cancels) {
            View page = openRow(tab, (Integer) c[0], (Class<?>) c[1]);
            waitFor("the list", () -> count(page, (Integer) c[2]) > 0);
            child(page, (Integer) c[2], 0).findViewById((Integer) c[3]).performClick();
            waitFor("the answer", () -> true);
            // After each failed cancel no progress indicator is left showing, and the page's own
            // failure toast appears.
            assertFalse(progressShowing());
            assertEquals(c[4], lastToast());
            backToMy(tab);
        }

        // Next the list requests themselves fail, and each page shows its own failure toast.
        answerServerError("user/userbookedmall");
        answerServerError("user/userbookedstore");
        answerServerError("user/userbookedproduct");
        answerServerError("user/userbuyshow");
        Object[][] lists = {{R.id.rl_attention_mall, AttentionMallPage.class, "获取已关注商城列表失败，请重试！"},
                {R.id.attention_shop, AttentionShopPage.class, "获取已关注商铺列表失败，请重试！"},
                {R.id.rl_collect_goods, CollectPage.class, "获取已收藏商品列表失败，请重试！"},
                {R.id.rl_buyer_show, MyShowPage.class, "获取用户买家秀失败，请重试！"}};
        for (Object[] l : lists) {
            openRow(tab, (Integer) l[0], (Class<?>) l[1]);
            waitFor("the answer", () -> true);
            assertFalse(progressShowing());
            assertEquals(l[2], lastToast());
            backToMy(tab);
        }

        answerServerError("user/username");
        View name = openRow(tab, R.id.rl_name, ModifyNamePage.class);
        type(name, R.id.et_name, "明明");
        name.findViewById(R.id.right_bar_tv).performClick();
        assertFailed("修改呢称失败，请重试！");

        answerServerError("user/passreset");
        backToMy(tab);
        View pwd = openRow(tab, R.id.rl_pwd, ModifyPwdPage.class);
        type(pwd, R.id.et_pwd, "123456");
        type(pwd, R.id.et_new_pwd, "abc123");
        type(pwd, R.id.et_new_rpwd, "abc123");
        pwd.findViewById(R.id.right_bar_tv).performClick();
        assertFailed("修改密码失败，请重试！");
    }

    private RegisterActivity openRegister(int link) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(link).performClick();
        // The register activity is built from the intent the login screen started, so whatever the
        // link put in it carries over.
        return Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private static View root(Activity a) {
        // Searching from the decor view reaches every view in the window.
        return a.getWindow().getDecorView();
    }

    private void assertLoginRefused(String tel, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(root(login), R.id.et_login_cel, tel);
        type(root(login), R.id.et_login_pwd, password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the refusal", () -> "用户名或密码错误！".equals(lastToast()));
        // A refused login starts no other activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static View openMy(TabActivity tab) {
        tab.findViewById(R.id.radio_btn3).performClick();
        // Waits until the My page is on top and its name field is filled.
        waitFor("the My page", () -> topPage(tab) instanceof MySettingPage && !text(topPage(tab), R.id.tv_user_name).isEmpty());
        return topPage(tab);
    }

    private static View backToMy(TabActivity tab) {
        // Navigates by layout id through PageJumpUtil, not by a back press.
        PageJumpUtil.goToPage(R.layout.component_my_setting);
        waitFor("the My page", () -> topPage(tab) instanceof MySettingPage);
        return topPage(tab);
    }

    /**
     * Clicks a row on the current top page and waits until the given page class is on top.
     */
    private static View openRow(TabActivity tab, int row, Class<?> page) {
        topPage(tab).findViewById(row).performClick();
        waitFor(page.getSimpleName(), () -> page.isInstance(topPage(tab)));
        return topPage(tab);
    }

    private static String value(View my, int row) {
        return text(my.findViewById(row), R.id.tv_my_item_value);
    }

    private static String value1(View my, int row) {
        return text(my.findViewById(row), R.id.tv_my_item_value1);
    }

    /**
     * Lays the list out at 720 by 4000 pixels, so its rows exist as child views; index counts only
     * laid-out rows. A measure spec of 0 is UNSPECIFIED with size 0.
     */
    private static View child(View page, int recycler, int index) {
        RecyclerView list = page.findViewById(recycler);
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        return list.getChildAt(index);
    }
}
