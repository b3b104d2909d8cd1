// Stand-in for the app's backend: a mall's home page, following a mall, and the shop search of a mall.
package o2server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static o2server.Data.str;
import static o2server.StubServer.fail;
import static o2server.StubServer.ok;
import static o2server.StubServer.pick;

public final class MallHomeApi implements StubServer.Area {
    @Override
    public void register(StubServer s) {
        Data d = s.data();
        s.route("mall/mallhome", r -> mallHome(d, r));
        s.route("book/bookemall", r -> bookMall(d, r));
        s.route("search/storesearch", r -> storeSearch(d, r));
    }

    /**
     * Bean MallFirst of mall_id: the mall, whether user_id follows it, its activities, floors, the shop categories
     * its shops have, ads, icons, advertised goods (strip and details), shops, notices and buyer shows.
     */
    private static JsonObject mallHome(Data d, Req r) {
        JsonObject m = d.find("malls", "mall_id", r.p("mall_id"));
        if (m == null) return fail("商业体不存在！");
        String mallId = str(m, "mall_id");
        JsonObject o = pick(m, "mall_id", "mall_name", "mall_attention", "mall_tel", "mall_opening_time", "mall_addr",
                "mall_desc", "mall_map_url", "floors");
        o.addProperty("mall_user_attention", booked(d, r.p("user_id"), mallId) ? "1" : "0");
        o.addProperty("mall_main_img", str(m, "mall_main_image"));
        o.addProperty("mall_thumb_nails", str(m, "mall_thumbnails"));
        o.add("mall_activity", array(d.where("mall_activities", "mall_id", mallId)));
        List<JsonObject> shops = d.where("shops", "mall_id", mallId);
        JsonArray cats = new JsonArray();
        for (JsonElement c : d.list("shop_types")) {
            for (JsonObject s : shops) {
                if (str(s, "cat_id").equals(str(c.getAsJsonObject(), "cat_id"))) {
                    cats.add(c);
                    break;
                }
            }
        }
        o.add("mall_store_cat", cats);
        List<JsonObject> ads = d.where("ads", "mall_id", mallId);
        List<JsonObject> notices = d.where("notices", "mall_id", mallId);
        o.add("mall_ads", array(ads));
        o.add("mall_notices_ad", array(notices));
        JsonArray icons = new JsonArray();
        for (JsonElement id : m.getAsJsonArray("icons")) icons.add(d.find("icons", "icon_id", id.getAsString()));
        o.add("icon_list", icons);
        Set<String> goodsIds = new LinkedHashSet<>();
        JsonArray strip = new JsonArray();
        for (JsonElement id : m.getAsJsonArray("ad_products")) {
            JsonObject g = d.find("goods", "product_id", id.getAsString());
            JsonObject a = pick(g, "product_id", "product_name", "product_desc");
            a.addProperty("ads_thumbnail", str(g, "product_thumbnails"));
            a.addProperty("product_detail_url", "/web/goods/" + id.getAsString() + ".html");
            strip.add(a);
            goodsIds.add(id.getAsString());
        }
        o.add("ad_products", strip);
        for (JsonObject a : ads) if ("3".equals(str(a, "ads_type"))) goodsIds.add(str(a, "ads_target_id"));
        for (JsonObject n : notices) if ("3".equals(str(n, "ads_type"))) goodsIds.add(str(n, "ads_target_id"));
        JsonArray goods = new JsonArray();
        for (String id : goodsIds) {
            JsonObject g = d.find("goods", "product_id", id);
            if (g != null) goods.add(StoreApi.goods(d, g));
        }
        o.add("mall_ads_product_detail", goods);
        JsonArray mallShops = new JsonArray();
        for (JsonObject s : shops) {
            JsonObject x = pick(s, "store_id", "store_name", "store_thumbnails", "store_total_sell", "store_score", "store_address");
            x.addProperty("store_review", String.valueOf(d.where("store_comments", "store_id", str(s, "store_id")).size()));
            x.addProperty("store_activity", activityText(d, s));
            x.addProperty("is_qr_supported", str(s, "store_is_qr_supported"));
            x.addProperty("is_join_act", "1".equals(str(s, "is_join_act")));
            mallShops.add(x);
        }
        o.add("ads_store", mallShops);
        JsonArray shows = new JsonArray();
        for (JsonObject sh : d.where("shows", "mall_id", mallId)) shows.add(ShowApi.showMall(d, sh, r.p("user_id")));
        o.add("buy_show", shows);
        return ok(o);
    }

    /** The user follows the mall: kept in the user's booked_malls; the mall gains a fan. */
    private static JsonObject bookMall(Data d, Req r) {
        JsonObject u = d.find("users", "user_id", r.p("user_id"));
        JsonObject m = d.find("malls", "mall_id", r.p("mall_id"));
        if (u == null) return fail("用户不存在！");
        if (m == null) return fail("商业体不存在！");
        if (booked(d, r.p("user_id"), r.p("mall_id"))) return fail("已经关注过该商业体！");
        u.getAsJsonArray("booked_malls").add(r.p("mall_id"));
        m.addProperty("mall_attention", m.get("mall_attention").getAsInt() + 1);
        return ok("", "关注商业体成功！");
    }

    /**
     * Bean SearchShop list: the shops of mall_id (and city_code) whose name holds key_word, of category cat_id and
     * floor floot_id, each filter only when given; order_by "sale" puts the best sellers first, "evaluate" the best
     * scores first.
     */
    private static JsonObject storeSearch(Data d, Req r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : d.list("shops")) {
            JsonObject s = e.getAsJsonObject();
            if (matches(s, "mall_id", r.p("mall_id")) && matches(s, "city_code", r.p("city_code"))
                    && matches(s, "cat_id", r.p("cat_id")) && matches(s, "floor_id", r.p("floot_id"))
                    && str(s, "store_name").contains(r.p("key_word"))) found.add(s);
        }
        if ("sale".equals(r.p("order_by"))) {
            found.sort(Comparator.comparingDouble((JsonObject s) -> s.get("store_total_sell").getAsDouble()).reversed());
        } else if ("evaluate".equals(r.p("order_by"))) {
            found.sort(Comparator.comparingDouble((JsonObject s) -> s.get("store_score").getAsDouble()).reversed());
        }
        JsonArray out = new JsonArray();
        for (JsonObject s : found) {
            JsonObject x = pick(s, "store_id", "mall_id", "store_name", "store_thumbnails", "store_total_sell", "store_score",
                    "store_act_id", "is_join_act", "store_is_qr_supported", "plain_address", "store_address");
            JsonObject m = d.find("malls", "mall_id", str(s, "mall_id"));
            x.addProperty("mall_name", str(m, "mall_name"));
            x.addProperty("mall_address", str(m.getAsJsonObject("mall_addr"), "address"));
            x.addProperty("store_act_text", activityText(d, s));
            x.addProperty("store_review", d.where("store_comments", "store_id", str(s, "store_id")).size());
            out.add(x);
        }
        return ok(out);
    }

    /** The text of the mall activity a shop joins, "" when it joins none. */
    private static String activityText(Data d, JsonObject s) {
        JsonObject a = "1".equals(str(s, "is_join_act")) ? d.find("mall_activities", "activity_id", str(s, "store_act_id")) : null;
        return a == null ? "" : str(a, "activity_text");
    }

    private static boolean booked(Data d, String userId, String mallId) {
        JsonObject u = d.find("users", "user_id", userId);
        return u != null && has(u.getAsJsonArray("booked_malls"), mallId);
    }

    private static boolean has(JsonArray a, String value) {
        for (JsonElement e : a) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static boolean matches(JsonObject o, String key, String value) {
        return value.isEmpty() || str(o, key).equals(value);
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }
}
