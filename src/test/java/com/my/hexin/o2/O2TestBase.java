/*
 * Gives each test in this package a fresh app running against a local StubServer. Before each test
 * the server is started and its base URL published in the "o2.server" property, and the app's
 * static login, helper and page state is cleared. After each test stray app threads are joined,
 * added interceptors removed and the server stopped. Tests move forward through waitFor, which
 * idles Robolectric's main looper and also watches the app's shared OkHttpClient, read by
 * reflection from Utils.CLIENT, so a step is done only when no request is still running. The other
 * helpers find views, read toasts and dialogs, and log in through the real login screen.
 */
package com.my.hexin.o2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.my.hexin.o2.db.MallDBHelper;
import com.my.hexin.o2.db.ShopDBHelper;
import com.my.hexin.o2.db.ShoppingCartDBHelper;
import com.my.hexin.o2.push.PushReceiver;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.Utils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import o2server.StubServer;

/**
 * Starts the stand-in server for each test, points the app at it and drives the app's looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class O2TestBase {
    /**
     * Created anew in startServer and stopped in stopServer, so each test sees its own server
     * data; subclasses read and change that data through server.data().
     */
    protected StubServer server;

    /**
     * rx asks the system class loader whether it runs on Android. There, android-all is the raw jar,
     * whose Build cannot start outside Robolectric's sandbox, so the question is refused; and an exit
     * of the app (System.exit) is turned into an exception that a test can see.
     */
    @BeforeClass
    public static void guardTheJvm() {
        // A static @BeforeClass runs once per test class, so later classes find the manager
        // already installed and keep it.
        if (System.getSecurityManager() instanceof TestSecurityManager) {
            return;
        }
        System.setSecurityManager(new TestSecurityManager());
    }

    /**
     * Thrown instead of letting the JVM exit, so a test can catch it and carry on.
     */
    public static class ExitException extends SecurityException {
    }

    /**
     * Grants every permission it is not told to refuse, since neither check calls the superclass;
     * only the two cases below are turned down, both matched by who is on the current call stack.
     */
    static class TestSecurityManager extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
            // Only exits requested with TabActivity's code on the stack become an ExitException;
            // any other exit still goes through.
            if (perm.getName().startsWith("exitVM") && calledFrom("com.my.hexin.o2.TabActivity")) {
                throw new ExitException();
            }
            // Refusing the class loader lookup only when rx's PlatformDependent asks makes that
            // probe fail, while every other getClassLoader call keeps working.
            if ("getClassLoader".equals(perm.getName()) && calledFrom("rx.internal.util.PlatformDependent")) {
                throw new SecurityException("not Android");
            }
        }

        /**
         * Walks the whole stack of a fresh Throwable; startsWith also matches nested and anonymous
         * classes, e.g. "com.my.hexin.o2.TabActivity$1".
         */
        private static boolean calledFrom(String className) {
            for (StackTraceElement e : new Throwable().getStackTrace()) {
                if (e.getClassName().startsWith(className)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
            checkPermission(perm);
        }
    }

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start(0);
        // Set before any activity is built, so the app's first request already goes to this test's
        // server.
        System.setProperty("o2.server", server.baseUrl());
        // Cleared so no value from an earlier test reaches the app.
        System.clearProperty("o2.location");
        // The app keeps its login and database helpers in statics, which outlive one test.
        for (Class<?> helper : new Class<?>[]{MallDBHelper.class, ShoppingCartDBHelper.class, ShopDBHelper.class}) {
            // Each helper class must declare a static field named exactly "helper"; if one is
            // renamed, getDeclaredField throws and every test fails here.
            Field f = helper.getDeclaredField("helper");
            f.setAccessible(true);
            // Nulling the static makes the app build a new helper on its next use rather than
            // reuse the previous test's one.
            f.set(null, null);
        }
        // Without this the next test would start already logged in as the last test's user.
        URLInfo.user_id = null;
        URLInfo.user_token = null;
        URLInfo.login_tel = null;
        URLInfo.uri = null;
        PageJumpUtil.mTabActivity = null;
        PushReceiver.push = null;
    }

    @After
    public void stopServer() throws InterruptedException {
        // The app's own threads (such as the My page's cart count) may still be in a database helper
        // that the next test replaces; let them end first.
        long end = System.currentTimeMillis() + 1000;
        // One shared deadline of one second covers all threads together, not each thread.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Only threads with the JVM's default "Thread-N" names are joined; join(0) would wait
            // forever, so the wait is kept at least 1 ms even once the deadline has passed.
            if (t.getName().matches("Thread-\\d+")) t.join(Math.max(1, end - System.currentTimeMillis()));
        }
        // The client is a static shared by all tests, so interceptors added by answerServerError
        // would otherwise keep failing requests in later tests.
        client().interceptors().clear();
        server.stop();
        System.clearProperty("o2.server");
    }

    /**
     * Runs the main looper until the condition holds and no request is under way (so that no answer
     * comes to a page after the test has left it), failing after ten seconds.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // One deadline for the whole wait; each round costs an idle, a check and a 20 ms sleep.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every task that is due on the main looper, which includes answers that OkHttp's
            // threads have posted back.
            shadowOf(Looper.getMainLooper()).idle();
            // Both must hold at once: a condition met while a request is still running is polled
            // again.
            if (condition.getAsBoolean() && runningCalls() == 0) {
                // A last idle runs anything the finished request posted after the check.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, so the loop only ends here or by returning above.
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static int runningCalls() {
        return client().getDispatcher().getRunningCallCount();
    }

    private static OkHttpClient client() {
        try {
            // The field is looked up by the string "CLIENT"; any reflection failure becomes an
            // AssertionError, so the test stops at once.
            Field f = Utils.class.getDeclaredField("CLIENT");
            f.setAccessible(true);
            return (OkHttpClient) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** From now on requests to the path (e.g. "user/userbookedmall") get HTTP 500 with no JSON, so the app sees no body. */
    protected static void answerServerError(String path) {
        // Compares the encoded path with trailing slashes removed, so
        // ".../o2interfaces/order/cancel/" still matches "order/cancel"; other paths go on to the
        // server unchanged. The 500 is built here, so the request never reaches the server. Each
        // call adds one more interceptor, and they pile up for the rest of the test until
        // stopServer clears them.
        client().interceptors().add(chain -> !chain.request().httpUrl().encodedPath().replaceAll("/+$", "").endsWith("/o2interfaces/" + path)
                ? chain.proceed(chain.request())
                : new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(500).message("Server Error")
                        .body(ResponseBody.create(MediaType.parse("text/plain"), "")).build());
    }

    /** Whether the latest dialog (TabActivity's progress dialog, after a request) is on screen. */
    protected static boolean progressShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown yet in this test, which counts as not showing.
        return d != null && d.isShowing();
    }

    /** The failure's toast is shown and the progress dialog closed. */
    protected static void assertFailed(String toast) {
        waitFor(toast, () -> toast.equals(lastToast()));
        // Checked after waitFor has seen the toast and no running request, so a dialog that the
        // app closes in the same callback is already closed.
        assertFalse(progressShowing());
    }

    /** Lets the app's clock run on, so that delayed work (such as a location fix) happens. */
    protected static void advance(long millis) {
        // Unlike idle, this moves the looper's clock forward by the given time and runs the tasks
        // that fall due meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the login screen and starts the tab activity it opens. */
    protected TabActivity login(String tel, String password) {
        // setup() takes the activity through create, start and resume; tests then read pages from
        // the returned TabActivity.
        return Robolectric.buildActivity(TabActivity.class, loginIntent(tel, password)).setup().get();
    }

    /** Logs in through the login screen; the intent it starts the tab activity with. */
    protected static Intent loginIntent(String tel, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        View root = login.getWindow().getDecorView();
        type(root, R.id.et_login_cel, tel);
        type(root, R.id.et_login_pwd, password);
        root.findViewById(R.id.btn_login).performClick();
        // The click sends a login request, so the looper is driven until the login screen has
        // asked to start the next activity.
        waitFor("TabActivity to start", () -> shadowOf(login).peekNextStartedActivity() != null);
        // getNextStartedActivity also takes that intent off the queue, unlike the peek in the wait
        // above.
        return shadowOf(login).getNextStartedActivity();
    }

    /** The page on top of TabActivity's stack. */
    protected static View topPage(TabActivity tab) {
        // Treats the first child of fl_content as the current page; null when the container is
        // empty.
        return ((android.view.ViewGroup) tab.findViewById(R.id.fl_content)).getChildAt(0);
    }

    protected static int count(View root, int recyclerId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(recyclerId)).getAdapter();
        // No adapter yet yields 0, so waitFor can poll this before the page has set up its list.
        return adapter == null ? 0 : adapter.getItemCount();
    }
}
