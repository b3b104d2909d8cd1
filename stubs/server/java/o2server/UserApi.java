// Stand-in for the app's backend: the user area (profile, avatar, name, password, bookmarks, own buyer shows).
package o2server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static o2server.Data.str;
import static o2server.StubServer.fail;
import static o2server.StubServer.ok;
import static o2server.StubServer.pick;

/**
 * A user's bookmarks are the id lists booked_malls, booked_stores and booked_products of the user's object in
 * "users"; a mall's or shop's mall_attention / store_attention counts its followers.
 */
public final class UserApi implements StubServer.Area {
    @Override
    public void register(StubServer s) {
        Data d = s.data();
        s.route("user/userdetail", r -> withUser(d, r, u -> detail(d, u)));
        s.route("user/uploadheader", r -> withUser(d, r, u -> {
            byte[] img = r.files.get("img_header");
            if (img == null || img.length == 0) return fail("请选择头像图片！");
            u.addProperty("user_portrait", d.saveUpload(img));
            return ok("");
        }));
        s.route("user/username", r -> withUser(d, r, u -> {
            if (r.p("user_name").trim().isEmpty()) return fail("昵称不能为空！");
            u.addProperty("user_name", r.p("user_name"));
            return ok("");
        }));
        s.route("user/passreset", r -> withUser(d, r, u -> {
            if (!str(u, "user_pass").equalsIgnoreCase(r.p("old_user_pass"))) return fail("原密码错误！");
            u.addProperty("user_pass", r.p("user_pass"));
            return ok("");
        }));
        s.route("user/userbookedproduct", r -> withUser(d, r, u -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : u.getAsJsonArray("booked_products")) {
                JsonObject g = d.find("goods", "product_id", id.getAsString());
                if (g != null) out.add(StoreApi.goods(d, g));
            }
            return ok(out);
        }));
        s.route("user/userbookedmall", r -> withUser(d, r, u -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : u.getAsJsonArray("booked_malls")) {
                JsonObject m = d.find("malls", "mall_id", id.getAsString());
                if (m != null) out.add(pick(m, "mall_id", "mall_name", "city_code", "mall_thumbnails"));
            }
            return ok(out);
        }));
        s.route("user/userbookedstore", r -> withUser(d, r, u -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : u.getAsJsonArray("booked_stores")) {
                JsonObject shop = d.find("shops", "store_id", id.getAsString());
                if (shop != null) out.add(pick(shop, "store_id", "store_name", "mall_id", "city_code", "store_thumbnails"));
            }
            return ok(out);
        }));
        s.route("user/cancelproductbook", r -> withUser(d, r, u -> unbook(d, u, "booked_products", r.p("product_id"), null, null)));
        s.route("user/cancelmallbook", r -> withUser(d, r, u -> unbook(d, u, "booked_malls", r.p("mall_id"), "malls", "mall_attention")));
        s.route("user/cancelstorebook", r -> withUser(d, r, u -> unbook(d, u, "booked_stores", r.p("store_id"), "shops", "store_attention")));
        s.route("user/userbuyshow", r -> withUser(d, r, u -> {
            JsonArray out = new JsonArray();
            for (JsonObject show : d.where("shows", "user_id", str(u, "user_id"))) out.add(ShowApi.showMall(d, show, str(u, "user_id")));
            return ok(out);
        }));
    }

    private interface UserAnswer {
        JsonObject answer(JsonObject user);
    }

    private static JsonObject withUser(Data d, Req r, UserAnswer a) {
        JsonObject u = d.find("users", "user_id", r.p("user_id"));
        return u == null ? fail("用户不存在，请重新登录！") : a.answer(u);
    }

    /** Bean MyFirst; orders to pay are those of status "0"/"1", orders to review those of status "3". */
    private static JsonObject detail(Data d, JsonObject u) {
        int notPaid = 0, notComment = 0;
        for (JsonObject o : d.where("orders", "user_id", str(u, "user_id"))) {
            String status = str(o, "order_status");
            if (status.equals("0") || status.equals("1")) notPaid++;
            if (status.equals("3")) notComment++;
        }
        JsonObject r = pick(u, "user_id", "user_name");
        r.addProperty("user_portial", str(u, "user_portrait"));
        r.addProperty("orders_not_paid", String.valueOf(notPaid));
        r.addProperty("orders_not_comment", String.valueOf(notComment));
        r.addProperty("user_tel", str(u, "user_phone"));
        return ok(r);
    }

    /** Removes a bookmark; a followed mall or shop loses one follower. */
    private static JsonObject unbook(Data d, JsonObject u, String list, String id, String targets, String counter) {
        if (!u.getAsJsonArray(list).remove(new JsonPrimitive(id))) return fail("未找到该收藏或关注！");
        JsonObject target = targets == null ? null : d.find(targets, targets.equals("malls") ? "mall_id" : "store_id", id);
        if (target != null && target.has(counter)) target.addProperty(counter, Math.max(0, target.get(counter).getAsInt() - 1));
        return ok("");
    }
}
