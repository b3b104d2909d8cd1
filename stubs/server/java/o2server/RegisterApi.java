// Stand-in for the app's backend: the verify and register areas (SMS codes, their tokens, new accounts, new passwords).
package o2server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static o2server.Data.str;
import static o2server.StubServer.fail;
import static o2server.StubServer.ok;

/**
 * The SMS gateway is not rebuilt: a code is kept per phone (Data.smsCodes) and logged. A checked code is used up
 * and gives a token, kept per phone here, that register/register or register/resetpass use up in turn.
 */
public final class RegisterApi implements StubServer.Area {
    private final Map<String, String> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(StubServer s) {
        Data d = s.data();
        s.route("verify/verificationcode", r -> code(d, r));
        s.route("verify/verifycode", r -> check(d, r));
        s.route("register/register", r -> create(d, r));
        s.route("register/resetpass", r -> reset(d, r));
    }

    /** login_tel, reset ("1" to reset a password, else to register) → bean VerifyCode (the code goes by SMS only). */
    private JsonObject code(Data d, Req r) {
        String tel = r.p("login_tel");
        boolean known = d.find("users", "user_phone", tel) != null;
        if ("1".equals(r.p("reset")) && !known) return fail("该手机号尚未注册！");
        if (!"1".equals(r.p("reset")) && known) return fail("该手机号已注册！");
        String code = String.format("%06d", random.nextInt(1000000));
        d.smsCodes.put(tel, code);
        StubServer.log("SMS " + tel + " code " + code);
        return ok(new JsonObject());
    }

    /** login_tel, verify_code → bean VerifyCodeCheck {token}. */
    private JsonObject check(Data d, Req r) {
        String tel = r.p("login_tel");
        if (!r.p("verify_code").equals(d.smsCodes.get(tel))) return fail("验证码错误！");
        d.smsCodes.remove(tel);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(tel, token);
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        return ok(result);
    }

    /** login_tel, user_name, user_sex, user_age, user_pass (md5 hex), token → a new user. */
    private JsonObject create(Data d, Req r) {
        String tel = r.p("login_tel");
        if (!useToken(r)) return fail("验证已失效，请重新获取验证码！");
        if (d.find("users", "user_phone", tel) != null) return fail("该手机号已注册！");
        int id = 0;
        for (JsonElement e : d.list("users")) id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "user_id")));
        JsonObject u = new JsonObject();
        u.addProperty("user_id", String.valueOf(id + 1));
        u.addProperty("user_phone", tel);
        u.addProperty("user_pass", r.p("user_pass"));
        u.addProperty("user_name", r.p("user_name"));
        u.addProperty("user_sex", r.p("user_sex"));
        u.addProperty("user_age", r.p("user_age"));
        u.addProperty("user_portrait", "");
        for (String k : new String[]{"booked_malls", "booked_stores", "booked_products"}) u.add(k, new JsonArray());
        d.list("users").add(u);
        return ok("");
    }

    /** login_tel, user_pass (md5 hex), token → the user's new password. */
    private JsonObject reset(Data d, Req r) {
        JsonObject u = d.find("users", "user_phone", r.p("login_tel"));
        if (!useToken(r)) return fail("验证已失效，请重新获取验证码！");
        if (u == null) return fail("该手机号尚未注册！");
        u.addProperty("user_pass", r.p("user_pass"));
        return ok("");
    }

    private boolean useToken(Req r) {
        String token = tokens.get(r.p("login_tel"));
        if (token == null || !token.equals(r.p("token"))) return false;
        tokens.remove(r.p("login_tel"));
        return true;
    }
}
