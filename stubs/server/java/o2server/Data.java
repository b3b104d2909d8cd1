// Stand-in for the app's backend: the seed data (seed.json) and the in-memory state of one server.
package o2server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * seed.json is read afresh for each server, so each test starts from the same data. Its lists are named by area
 * (cities, mall_types, malls, shop_types, shops, goods, mall_activities, icons, ads, notices, news, payment_types,
 * users, orders, store_comments, product_comments, shows, show_comments, show_activities); their keys are the app's
 * JSON keys wherever a bean has one. Answers are built from these objects; what users do changes them in place.
 *
 * Seeded users (the app sends user_pass = lower-case hex md5 of the password):
 * user_id "1" 13800000000 / 123456 (张小明), user_id "2" 13900000000 / 654321 (李晓红).
 *
 * Conventions for URLs in the data: images /img/..., web pages /web/map/MALL.html, /web/news/ID.html,
 * /web/goods/PRODUCT.html, /web/comments/PRODUCT.html (WebApi), uploads /upload/N.jpg.
 */
public final class Data {
    public final JsonObject seed;
    /** Last SMS code issued per phone number. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Push client id per user id ("" for a client reported before login). */
    public final Map<String, String> pushClients = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int mallVersion;
    private String mallPrint;

    Data() {
        try (InputStream in = Data.class.getResourceAsStream("seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mallVersion = Integer.parseInt(str(seed, "mall_version"));
    }

    /** A list of the seed, created empty when absent. */
    public JsonArray list(String name) {
        if (!seed.has(name)) seed.add(name, new JsonArray());
        return seed.getAsJsonArray(name);
    }

    /** The first object of a list whose key has that value (compared as text), or null. */
    public JsonObject find(String list, String key, String value) {
        List<JsonObject> all = where(list, key, value);
        return all.isEmpty() ? null : all.get(0);
    }

    /** The objects of a list whose key has that value (compared as text). */
    public List<JsonObject> where(String list, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(list)) {
            if (str(e.getAsJsonObject(), key).equals(value)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** A member as text, "" when absent or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The version of the mall list: it goes up by one whenever the malls' data has changed since last asked. */
    public synchronized String mallVersion() {
        String print = list("malls").toString();
        if (mallPrint != null && !print.equals(mallPrint)) mallVersion++;
        mallPrint = print;
        return String.valueOf(mallVersion);
    }

    /** Test hook: sets a member of a mall (e.g. "mall_status" to "2"); the next mall list has a new version. */
    public synchronized void setMall(String mallId, String key, String value) {
        mallVersion();
        find("malls", "mall_id", mallId).addProperty(key, value);
    }

    /** Keeps uploaded bytes and gives the path they are served at. */
    public synchronized String saveUpload(byte[] bytes) {
        String path = "/upload/" + (uploads.size() + 1) + ".jpg";
        uploads.put(path, bytes);
        return path;
    }

    synchronized byte[] upload(String path) {
        return uploads.get(path);
    }
}
