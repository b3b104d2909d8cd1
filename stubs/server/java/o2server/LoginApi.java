// Stand-in for the app's backend: the login area (login, push client id).
package o2server;

import com.google.gson.JsonObject;

import java.util.UUID;

import static o2server.Data.str;
import static o2server.StubServer.fail;
import static o2server.StubServer.ok;

public final class LoginApi implements StubServer.Area {
    @Override
    public void register(StubServer s) {
        Data d = s.data();
        s.route("login/login", r -> login(d, r));
        s.route("login/uploadpushclient", r -> {
            if (r.p("user_push_clientid").isEmpty()) return fail("推送客户端标识为空！");
            d.pushClients.put(r.p("user_id"), r.p("user_push_clientid"));
            return ok("");
        });
    }

    /** login_tel, user_pass (md5 hex) → bean User with a new user_token. */
    private static JsonObject login(Data d, Req r) {
        JsonObject u = d.find("users", "user_phone", r.p("login_tel"));
        if (u == null || r.p("user_pass").isEmpty() || !str(u, "user_pass").equalsIgnoreCase(r.p("user_pass"))) {
            return fail("用户名或密码错误！");
        }
        u.addProperty("user_token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject user = StubServer.pick(u, "user_id", "user_name", "user_token", "user_portrait");
        user.addProperty("user_phone", str(u, "user_phone"));
        return ok(user);
    }
}
