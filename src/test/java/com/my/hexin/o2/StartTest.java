/*
 * Robolectric tests of logging in: good credentials lead to the business page listing exactly the
 * default city's three malls, and a wrong password shows the server's message as a toast while the
 * login screen stays open. Each step waits on a condition before reading views, as the pages fill
 * in from answers that come later.
 */
package com.my.hexin.o2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.my.hexin.o2.component.BusinessPage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;

public class StartTest extends O2TestBase {

    @Test
    public void loginShowsTheMallsOfTheDefaultCity() {
        TabActivity tab = login("13800000000", "123456");
        waitFor("the business page", () -> topPage(tab) instanceof BusinessPage);
        View page = topPage(tab);
        waitFor("the city list", () -> "全部商业体".equals(text(page, R.id.tv_bus_type)));
        advance(2000);
        waitFor("the mall list", () -> count(page, R.id.rv_business_list) > 0);

        assertEquals("杭州市", text(page, R.id.tv_bus_city));
        RecyclerView list = page.findViewById(R.id.rv_business_list);
        // RecyclerView creates row views only while it is laid out, so a tall manual layout makes
        // every row a child before the loop reads them.
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        // A set makes the check ignore row order.
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.tv_business_name));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("湖滨云集购物中心", "武林时代百货", "钱江新城汇港中心")), names);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        View root = login.getWindow().getDecorView();
        type(root, R.id.et_login_cel, "13800000000");
        type(root, R.id.et_login_pwd, "000000");
        root.findViewById(R.id.btn_login).performClick();
        waitFor("the refusal", () -> "用户名或密码错误！".equals(lastToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(!login.isFinishing());
    }
}
