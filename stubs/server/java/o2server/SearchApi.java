// Stand-in for the app's backend: the search area (keyword search of shops and goods, barcode search, goods by id).
package o2server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static o2server.Data.str;
import static o2server.StubServer.fail;
import static o2server.StubServer.ok;
import static o2server.StubServer.pick;

public final class SearchApi implements StubServer.Area {
    /** Results per page; `pages` counts from 1. */
    static final int PAGE = 20;

    @Override
    public void register(StubServer s) {
        Data d = s.data();
        s.route("search/search", r -> search(d, r));
        s.route("search/barcodesearch", r -> {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject g : d.where("goods", "bar_code", r.p("bar_code"))) {
                if (inScope(d, shopOf(d, g), r)) hits.add(g);
            }
            return ok(goodsPage(d, hits, r));
        });
        s.route("search/idsearch", r -> {
            // no such goods in that shop: no result, as a search that finds nothing
            JsonObject g = d.find("goods", "product_id", r.p("product_id"));
            boolean found = g != null && str(g, "store_id").equals(r.p("store_id")) && inScope(d, shopOf(d, g), r);
            return ok(found ? StoreApi.goods(d, g) : null);
        });
    }

    /**
     * search_type "2": bean SearchShop list; "3": bean Goods list. Names holding key_word, in city_code and,
     * when given, mall_id.
     */
    private static JsonObject search(Data d, Req r) {
        String key = r.p("key_word");
        if ("2".equals(r.p("search_type"))) {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement e : d.list("shops")) {
                JsonObject shop = e.getAsJsonObject();
                if (str(shop, "store_name").contains(key) && inScope(d, shop, r)) hits.add(shop);
            }
            JsonArray out = new JsonArray();
            for (JsonObject shop : page(hits, r)) out.add(searchShop(d, shop));
            return ok(out);
        }
        if ("3".equals(r.p("search_type"))) {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement e : d.list("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (str(g, "product_name").contains(key) && inScope(d, shopOf(d, g), r)) hits.add(g);
            }
            return ok(goodsPage(d, hits, r));
        }
        return fail("搜索类型错误！");
    }

    /** The shop matches city_code, and mall_id / store_id when they are given. */
    private static boolean inScope(Data d, JsonObject shop, Req r) {
        return shop != null
                && (r.p("city_code").isEmpty() || r.p("city_code").equals(str(shop, "city_code")))
                && (r.p("mall_id").isEmpty() || r.p("mall_id").equals(str(shop, "mall_id")))
                && (r.p("store_id").isEmpty() || r.p("store_id").equals(str(shop, "store_id")));
    }

    private static JsonObject shopOf(Data d, JsonObject goods) {
        return d.find("shops", "store_id", str(goods, "store_id"));
    }

    private static List<JsonObject> page(List<JsonObject> all, Req r) {
        int page = r.p("pages").isEmpty() ? 1 : Integer.parseInt(r.p("pages"));
        int from = Math.min((page - 1) * PAGE, all.size());
        return all.subList(from, Math.min(from + PAGE, all.size()));
    }

    private static JsonArray goodsPage(Data d, List<JsonObject> hits, Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject g : page(hits, r)) out.add(StoreApi.goods(d, g));
        return out;
    }

    private static String addressText(JsonObject o, String key) {
        return o.has(key) ? str(o.getAsJsonObject(key), "address") : "";
    }

    /** Bean SearchShop. */
    private static JsonObject searchShop(Data d, JsonObject shop) {
        JsonObject mall = d.find("malls", "mall_id", str(shop, "mall_id"));
        JsonObject o = pick(shop, "store_id", "store_name", "mall_id", "store_act_id", "plain_address", "store_address",
                "store_is_qr_supported", "is_join_act", "store_score", "store_total_sell", "store_thumbnails");
        o.addProperty("mall_name", str(mall, "mall_name"));
        o.addProperty("mall_address", addressText(mall, "mall_addr"));
        JsonObject act = d.find("mall_activities", "activity_id", str(shop, "store_act_id"));
        o.addProperty("store_act_text", act == null ? "" : str(act, "activity_text"));
        o.addProperty("store_review", d.where("store_comments", "store_id", str(shop, "store_id")).size());
        return o;
    }
}
