// Stand-in for the app's backend: the mall area (city list, mall list).
package o2server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static o2server.Data.str;
import static o2server.StubServer.ok;
import static o2server.StubServer.pick;

public final class MallApi implements StubServer.Area {
    /** The keys of bean MallBody. */
    static final String[] MALL_BODY = {"mall_id", "mall_name", "mall_type_id", "mall_status", "city_code", "mall_addr",
            "mall_star", "mall_total_sell", "mall_r_image", "mall_main_image", "mall_thumbnails"};

    @Override
    public void register(StubServer s) {
        Data d = s.data();
        s.route("mall/citylist", r -> cityList(d));
        s.route("mall/malllist", r -> mallList(d, r));
    }

    /**
     * Bean Business. The lists are always whole: the app replaces its lists with them and keeps the versions
     * (it sends city_version/mall_type_version empty and compares nothing).
     */
    private static JsonObject cityList(Data d) {
        JsonArray def = new JsonArray();
        def.add(d.find("cities", "city_code", str(d.seed, "default_city")));
        JsonObject citys = new JsonObject();
        citys.addProperty("city_version", str(d.seed, "city_version"));
        citys.add("default_city", def);
        citys.add("city_list", d.list("cities"));
        JsonObject types = new JsonObject();
        types.addProperty("type_version", str(d.seed, "type_version"));
        types.add("mall_type", d.list("mall_types"));
        JsonObject business = new JsonObject();
        business.add("citys", citys);
        business.add("types", types);
        return ok(business);
    }

    /**
     * Bean MallBodyList: every mall (all statuses; the app hides "2" itself) when force_refresh is "1" or the
     * client's mall_version is not the current one, else no malls (the app keeps its table).
     */
    private static JsonObject mallList(Data d, Req r) {
        String version = d.mallVersion();
        JsonArray malls = new JsonArray();
        if ("1".equals(r.p("force_refresh")) || !version.equals(r.p("mall_version"))) {
            for (JsonElement e : d.list("malls")) malls.add(pick(e.getAsJsonObject(), MALL_BODY));
        }
        JsonObject result = new JsonObject();
        result.addProperty("mall_version", version);
        result.add("malls", malls);
        return ok(result);
    }
}
