// Stand-in for the app's backend: the shop area (shop home, goods list, follow shop, collect goods, shop reviews).
package o2server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static o2server.Data.str;
import static o2server.StubServer.fail;
import static o2server.StubServer.ok;
import static o2server.StubServer.pick;

public final class StoreApi implements StubServer.Area {
    /** Keys of bean Shop taken as they are from a seed shop. */
    static final String[] SHOP = {"store_id", "store_name", "store_thumbnails", "store_phone", "store_attention", "store_total_sell",
            "store_score", "is_join_act", "store_act_id", "store_desc", "store_img", "store_open_time", "store_is_qr_supported",
            "floor_id", "mall_id", "plain_address", "store_address", "store_group"};
    /** Keys of bean Goods taken as they are from a seed goods. */
    static final String[] GOODS = {"product_id", "product_name", "product_score", "product_img", "product_thumbnails", "price",
            "product_sell_amount", "discount_price", "store_id", "product_act_id", "product_act_flag", "property"};
    static final int GOODS_PAGE = 20;
    static final int COMMENT_PAGE = 10;

    @Override
    public void register(StubServer s) {
        Data d = s.data();
        s.route("store/storehome", r -> storeHome(d, r));
        s.route("store/products", r -> products(d, r));
        s.route("book/bookstore", r -> book(d, r, "booked_stores", "store_id", "已经关注过该店铺！"));
        s.route("book/bookproduct", r -> book(d, r, "booked_products", "product_id", "已经收藏过该商品！"));
        s.route("reviews/storecomments", r -> storeComments(d, r));
    }

    /** Bean Shop: the seed shop with its mall, the user's follow, review count, ads, ad goods and the mall's activity. */
    private static JsonObject storeHome(Data d, Req r) {
        JsonObject s = d.find("shops", "store_id", r.p("store_id"));
        if (s == null) return fail("店铺不存在！");
        JsonObject shop = pick(s, SHOP);
        JsonObject mall = d.find("malls", "mall_id", str(s, "mall_id"));
        shop.addProperty("mall_name", mall == null ? "" : str(mall, "mall_name"));
        JsonObject u = d.find("users", "user_id", r.p("user_id"));
        shop.addProperty("store_user_attention", u != null && has(u, "booked_stores", str(s, "store_id")) ? "1" : "0");
        shop.addProperty("store_review", d.where("store_comments", "store_id", str(s, "store_id")).size());
        JsonArray ads = new JsonArray();
        JsonArray adGoods = new JsonArray();
        for (JsonObject a : d.where("ads", "store_id", str(s, "store_id"))) {
            ads.add(a);
            JsonObject g = d.find("goods", "product_id", str(a, "ads_target_id"));
            if (str(a, "ads_type").equals("3") && g != null) adGoods.add(goods(d, g));
        }
        shop.add("store_ads", ads);
        shop.add("ads_products", adGoods);
        JsonObject act = d.find("mall_activities", "mall_id", str(s, "mall_id"));
        if (act != null) shop.add("mall_activity", act);
        return ok(shop);
    }

    /** Bean Goods: the seed goods with its shop, mall, review count and the web pages of its detail and reviews. */
    public static JsonObject goods(Data d, JsonObject g) {
        JsonObject o = pick(g, GOODS);
        String id = str(g, "product_id");
        JsonObject s = d.find("shops", "store_id", str(g, "store_id"));
        JsonObject mall = s == null ? null : d.find("malls", "mall_id", str(s, "mall_id"));
        o.addProperty("store_name", s == null ? "" : str(s, "store_name"));
        o.addProperty("store_address", s == null ? "" : str(s, "plain_address"));
        o.addProperty("mall_id", s == null ? "" : str(s, "mall_id"));
        o.addProperty("city_code", s == null ? "" : str(s, "city_code"));
        o.addProperty("mall_name", mall == null ? "" : str(mall, "mall_name"));
        o.addProperty("mall_address", mall == null ? "" : str(mall.getAsJsonObject("mall_addr"), "address"));
        o.addProperty("product_review", d.where("product_comments", "product_id", id).size());
        o.addProperty("detail_url", "/web/goods/" + id + ".html");
        o.addProperty("comment_url", "/web/comments/" + id + ".html");
        return o;
    }

    /**
     * A list of bean Goods of one shop, 20 a page (pages from 1): key_word in the name, group_id the category,
     * order_by one of sale, price_asc, price_desc, evaluate (else the seed's order).
     */
    private static JsonObject products(Data d, Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : d.where("goods", "store_id", r.p("store_id"))) {
            if (!str(g, "product_name").contains(r.p("key_word"))) continue;
            if (!r.p("group_id").isEmpty() && !r.p("group_id").equals(str(g, "group_id"))) continue;
            list.add(g);
        }
        Comparator<JsonObject> by = null;
        switch (r.p("order_by")) {
            case "sale": by = Comparator.comparingDouble(g -> -num(g, "product_sell_amount")); break;
            case "price_asc": by = Comparator.comparingDouble(g -> num(g, "discount_price")); break;
            case "price_desc": by = Comparator.comparingDouble(g -> -num(g, "discount_price")); break;
            case "evaluate": by = Comparator.comparingDouble(g -> -num(g, "product_score")); break;
            default:
        }
        if (by != null) list.sort(by);
        int page = r.p("pages").matches("\\d+") ? Math.max(1, Integer.parseInt(r.p("pages"))) : 1;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * GOODS_PAGE; i < list.size() && i < page * GOODS_PAGE; i++) out.add(goods(d, list.get(i)));
        return ok(out);
    }

    /** Adds the id of the request's key to the user's list (follow a shop, collect a goods); a second time is refused. */
    private static JsonObject book(Data d, Req r, String listName, String key, String again) {
        JsonObject u = d.find("users", "user_id", r.p("user_id"));
        if (u == null) return fail("用户不存在！");
        String id = r.p(key);
        JsonObject target = key.equals("store_id") ? d.find("shops", key, id) : d.find("goods", key, id);
        if (target == null) return fail(key.equals("store_id") ? "店铺不存在！" : "商品不存在！");
        if (has(u, listName, id)) return fail(again);
        if (!u.has(listName)) u.add(listName, new JsonArray());
        u.getAsJsonArray(listName).add(id);
        if (key.equals("store_id")) target.addProperty("store_attention", (int) num(target, "store_attention") + 1);
        return ok("");
    }

    /** A list of bean Evaluate of one shop, newest first, 10 a page: oldest_id (the id of the last one shown) gives the next page. */
    private static JsonObject storeComments(Data d, Req r) {
        List<JsonObject> list = d.where("store_comments", "store_id", r.p("store_id"));
        list.sort(Comparator.comparingLong(c -> -Long.parseLong(str(c, "id"))));
        long oldest = r.p("oldest_id").matches("\\d+") ? Long.parseLong(r.p("oldest_id")) : Long.MAX_VALUE;
        JsonArray out = new JsonArray();
        for (JsonObject c : list) {
            if (Long.parseLong(str(c, "id")) >= oldest) continue;
            if (out.size() == COMMENT_PAGE) break;
            JsonObject e = pick(c, "id", "user_id", "store_score", "comment_content", "comment_date");
            e.addProperty("comment_id", str(c, "id"));
            JsonObject u = d.find("users", "user_id", str(c, "user_id"));
            e.addProperty("user_name", u == null ? "" : str(u, "user_name"));
            e.addProperty("user_portial", u == null ? "" : str(u, "user_portrait"));
            out.add(e);
        }
        return ok(out);
    }

    private static boolean has(JsonObject o, String list, String id) {
        if (!o.has(list)) return false;
        for (JsonElement e : o.getAsJsonArray(list)) {
            if (e.getAsString().equals(id)) return true;
        }
        return false;
    }

    private static double num(JsonObject o, String key) {
        String v = str(o, key);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }
}
