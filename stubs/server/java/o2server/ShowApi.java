// Stand-in for the app's backend: buyer shows (list, detail, comments, likes, publishing) and show activities.
package o2server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static o2server.Data.str;
import static o2server.StubServer.fail;
import static o2server.StubServer.ok;

/**
 * Shows are kept as the seed has them (user_show_id, user_id, mall_id, order_id, product_id, user_bscontent,
 * user_bs_date, user_bs_thumbnail, user_bs_big_img, supporters: user ids). A new comment waits for review
 * (comment_status "0") and is not listed. Activities hold entries {user_show_id, voters}: one vote per user
 * per activity, one entry per user.
 */
public final class ShowApi implements StubServer.Area {
    private static final int PAGE = 10;

    @Override
    public void register(StubServer s) {
        Data d = s.data();
        s.route("show/mallshow", r -> mallShow(d, r));
        s.route("reviews/showcommentssupports", r -> detail(d, r));
        s.route("reviews/showcomments", r -> {
            JsonObject show = d.find("shows", "user_show_id", r.p("show_id"));
            return show == null ? fail("买家秀不存在！") : ok(comments(d, show, r.p("oldest_id")));
        });
        s.route("reviews/showsupports", r -> {
            JsonObject show = d.find("shows", "user_show_id", r.p("show_id"));
            return show == null ? fail("买家秀不存在！") : ok(supports(d, show));
        });
        s.route("show/like", r -> like(d, r));
        s.route("show/comment", r -> comment(d, r));
        s.route("show/availableorders", r -> availableOrders(d, r));
        s.route("show/publishshow", r -> publish(d, r));
        s.route("actshow/act", r -> act(d, r));
        s.route("actshow/actshows", r -> actShows(d, r));
        s.route("actshow/vote", r -> vote(d, r));
        s.route("actshow/get", r -> myShows(d, r));
        s.route("actshow/join", r -> join(d, r));
    }

    /** Bean ShowMall for one show, as the user sees it. */
    static JsonObject showMall(Data d, JsonObject show, String userId) {
        JsonObject u = d.find("users", "user_id", str(show, "user_id"));
        JsonObject m = d.find("malls", "mall_id", str(show, "mall_id"));
        JsonObject o = StubServer.pick(show, "user_id", "user_show_id", "user_bs_thumbnail", "user_bs_big_img",
                "user_bscontent", "user_bs_date", "mall_id");
        o.addProperty("user_name", u == null ? "" : str(u, "user_name"));
        o.addProperty("user_portial", u == null ? "" : str(u, "user_portrait"));
        o.addProperty("reviews_amount", listed(d, show).size());
        o.addProperty("support_amount", show.getAsJsonArray("supporters").size());
        o.addProperty("if_user_like", show.getAsJsonArray("supporters").contains(new JsonPrimitive(userId)) ? 1 : 0);
        o.addProperty("city_code", m == null ? "" : str(m, "city_code"));
        return o;
    }

    /** The mall's shows, newest first, narrowed to authors whose name holds search_user_name. */
    private static JsonObject mallShow(Data d, Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject show : byIdDesc(d.where("shows", "mall_id", r.p("mall_id")), "user_show_id")) {
            JsonObject o = showMall(d, show, r.p("user_id"));
            if (str(o, "user_name").contains(r.p("search_user_name"))) out.add(o);
        }
        return ok(out);
    }

    /** Bean ShowDetail: the first page of comments, the likers and both totals. */
    private static JsonObject detail(Data d, Req r) {
        JsonObject show = d.find("shows", "user_show_id", r.p("show_id"));
        if (show == null) return fail("买家秀不存在！");
        JsonObject o = new JsonObject();
        o.add("show_supports", supports(d, show));
        o.add("show_reviews", comments(d, show, ""));
        o.addProperty("supports_num", show.getAsJsonArray("supporters").size());
        o.addProperty("reviews_num", listed(d, show).size());
        return ok(o);
    }

    /** Reviewed comments, newest first. */
    private static List<JsonObject> listed(Data d, JsonObject show) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : d.where("show_comments", "user_show_id", str(show, "user_show_id"))) {
            if (!"0".equals(str(c, "comment_status"))) out.add(c);
        }
        return byIdDesc(out, "id");
    }

    /** Bean ShowReview: ten comments older than oldest_id (the newest ten when it is empty). */
    private static JsonArray comments(Data d, JsonObject show, String oldestId) {
        JsonArray out = new JsonArray();
        for (JsonObject c : listed(d, show)) {
            if (out.size() == PAGE) break;
            if (!oldestId.isEmpty() && num(str(c, "id")) >= num(oldestId)) continue;
            JsonObject u = d.find("users", "user_id", str(c, "user_id"));
            JsonObject o = StubServer.pick(c, "id", "comment_content", "comment_date");
            o.addProperty("user_name", u == null ? "" : str(u, "user_name"));
            o.addProperty("user_portial", u == null ? "" : str(u, "user_portrait"));
            out.add(o);
        }
        return out;
    }

    /** Bean ShowSupport: every liker, the latest first (the avatar row is not paged). */
    private static JsonArray supports(Data d, JsonObject show) {
        JsonArray out = new JsonArray();
        JsonArray supporters = show.getAsJsonArray("supporters");
        for (int i = supporters.size() - 1; i >= 0; i--) {
            JsonElement e = supporters.get(i);
            JsonObject u = d.find("users", "user_id", e.getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("id", e.getAsString());
            o.addProperty("user_id", e.getAsString());
            o.addProperty("user_portial", u == null ? "" : str(u, "user_portrait"));
            out.add(o);
        }
        return out;
    }

    private static JsonObject like(Data d, Req r) {
        JsonObject show = d.find("shows", "user_show_id", r.p("user_show_id"));
        if (show == null) return fail("买家秀不存在！");
        JsonArray supporters = show.getAsJsonArray("supporters");
        if (supporters.contains(new JsonPrimitive(r.p("user_id")))) return fail("您已经点过赞了，不能重复点赞！");
        supporters.add(r.p("user_id"));
        return ok("");
    }

    /** The comment waits for review: it is kept but not listed. */
    private static JsonObject comment(Data d, Req r) {
        JsonObject show = d.find("shows", "user_show_id", r.p("show_id"));
        if (show == null) return fail("买家秀不存在！");
        if (r.p("show_comment").trim().isEmpty()) return fail("评论内容不能为空！");
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId(d, "show_comments", "id"));
        c.addProperty("user_show_id", str(show, "user_show_id"));
        c.addProperty("user_id", r.p("user_id"));
        c.addProperty("comment_content", r.p("show_comment"));
        c.addProperty("comment_date", now());
        c.addProperty("comment_status", "0");
        d.list("show_comments").add(c);
        return ok("");
    }

    /** The first product of a finished order (status 3 or 5) of the user that has no show yet, or null. */
    private static JsonObject unshown(Data d, JsonObject order, String userId) {
        String status = str(order, "order_status");
        if (!str(order, "user_id").equals(userId) || !("3".equals(status) || "5".equals(status))) return null;
        for (JsonElement e : order.getAsJsonArray("products")) {
            String productId = str(e.getAsJsonObject(), "product_id");
            boolean shown = false;
            for (JsonObject show : d.where("shows", "order_id", str(order, "order_id"))) {
                shown |= str(show, "product_id").equals(productId);
            }
            if (!shown) return d.find("goods", "product_id", productId);
        }
        return null;
    }

    private static String mallOf(Data d, JsonObject order) {
        JsonObject shop = d.find("shops", "store_id", str(order, "store_id"));
        return shop == null ? "" : str(shop, "mall_id");
    }

    /** Bean ShowUser: the user's orders in the mall that can still be shown, oldest first (the app reverses). */
    private static JsonObject availableOrders(Data d, Req r) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : d.list("orders")) orders.add(e.getAsJsonObject());
        orders.sort(Comparator.comparing(o -> str(o, "order_time")));
        JsonArray out = new JsonArray();
        for (JsonObject order : orders) {
            JsonObject goods = unshown(d, order, r.p("user_id"));
            if (goods == null || !mallOf(d, order).equals(r.p("mall_id"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("order_id", str(order, "order_id"));
            o.addProperty("product_id", str(goods, "product_id"));
            o.addProperty("product_name", str(goods, "product_name"));
            o.addProperty("product_thumbnail", str(goods, "product_thumbnails"));
            o.addProperty("order_date", str(order, "order_time"));
            o.addProperty("product_detail_url", "/web/goods/" + str(goods, "product_id") + ".html");
            out.add(o);
        }
        return ok(out);
    }

    /** Multipart: show_remark, order_id, mall_id and the picture show_img, kept as an upload. */
    private static JsonObject publish(Data d, Req r) {
        byte[] img = r.files.get("show_img");
        if (img == null || img.length == 0) return fail("请先选择照片！");
        if (r.p("show_remark").trim().isEmpty()) return fail("请先输入点想法！");
        JsonObject order = d.find("orders", "order_id", r.p("order_id"));
        JsonObject goods = order == null ? null : unshown(d, order, r.p("user_id"));
        if (goods == null || !mallOf(d, order).equals(r.p("mall_id"))) return fail("该订单不能发布买家秀！");
        String path = d.saveUpload(img);
        JsonObject show = new JsonObject();
        show.addProperty("user_show_id", nextId(d, "shows", "user_show_id"));
        show.addProperty("user_id", r.p("user_id"));
        show.addProperty("mall_id", r.p("mall_id"));
        show.add("order_id", order.get("order_id"));
        show.addProperty("product_id", str(goods, "product_id"));
        show.addProperty("user_bscontent", r.p("show_remark"));
        show.addProperty("user_bs_date", now());
        show.addProperty("user_bs_thumbnail", path);
        show.addProperty("user_bs_big_img", path);
        show.add("supporters", new JsonArray());
        d.list("shows").add(show);
        return ok("");
    }

    private static JsonObject entryOf(JsonObject act, String showId) {
        for (JsonElement e : act.getAsJsonArray("entries")) {
            if (str(e.getAsJsonObject(), "user_show_id").equals(showId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The show the user entered in the activity, or null. */
    private static JsonObject joined(Data d, JsonObject act, String userId) {
        for (JsonElement e : act.getAsJsonArray("entries")) {
            JsonObject show = d.find("shows", "user_show_id", str(e.getAsJsonObject(), "user_show_id"));
            if (show != null && str(show, "user_id").equals(userId)) return show;
        }
        return null;
    }

    /** The show id the user voted for in the activity, "" when none. */
    private static String votedFor(JsonObject act, String userId) {
        for (JsonElement e : act.getAsJsonArray("entries")) {
            if (e.getAsJsonObject().getAsJsonArray("voters").contains(new JsonPrimitive(userId))) {
                return str(e.getAsJsonObject(), "user_show_id");
            }
        }
        return "";
    }

    /** Bean ShowActInfo; join_flag "1" once the user has an entry. */
    private static JsonObject act(Data d, Req r) {
        JsonObject act = d.find("show_activities", "show_activity_id", r.p("show_activity_id"));
        if (act == null) return fail("活动不存在！");
        JsonObject m = d.find("malls", "mall_id", str(act, "mall_id"));
        JsonObject o = StubServer.pick(act, "show_activity_id", "show_status", "show_act_content", "act_end_time",
                "act_start_time", "show_act_img", "mall_id", "show_act_name");
        o.addProperty("mall_name", m == null ? "" : str(m, "mall_name"));
        o.addProperty("join_flag", joined(d, act, r.p("user_id")) == null ? "0" : "1");
        return ok(o);
    }

    /** Bean ShowAct: the entries whose author's name holds user_name; no result (null) when none. */
    private static JsonObject actShows(Data d, Req r) {
        JsonObject act = d.find("show_activities", "show_activity_id", r.p("show_activity_id"));
        if (act == null) return fail("活动不存在！");
        String voted = votedFor(act, r.p("user_id"));
        JsonArray out = new JsonArray();
        for (JsonElement e : act.getAsJsonArray("entries")) {
            JsonObject show = d.find("shows", "user_show_id", str(e.getAsJsonObject(), "user_show_id"));
            if (show == null) continue;
            JsonObject sm = showMall(d, show, r.p("user_id"));
            if (!str(sm, "user_name").contains(r.p("user_name"))) continue;
            JsonObject o = StubServer.pick(sm, "user_id", "user_name", "user_show_id", "user_bs_thumbnail");
            o.addProperty("support_amount", e.getAsJsonObject().getAsJsonArray("voters").size());
            o.addProperty("user_voted_show_id", voted);
            out.add(o);
        }
        return out.size() == 0 ? ok(null) : ok(out);
    }

    private static JsonObject vote(Data d, Req r) {
        JsonObject act = d.find("show_activities", "show_activity_id", r.p("show_activity_id"));
        if (act == null) return fail("活动不存在！");
        if (!votedFor(act, r.p("user_id")).isEmpty()) return fail("您已投过票了，不能重复投票！");
        JsonObject entry = entryOf(act, r.p("user_show_id"));
        if (entry == null) return fail("该买家秀未参加活动！");
        entry.getAsJsonArray("voters").add(r.p("user_id"));
        return ok("");
    }

    /** Bean ShowUserAct: the user's shows in the activity's mall that are not entered yet, newest first. */
    private static JsonObject myShows(Data d, Req r) {
        JsonObject act = d.find("show_activities", "show_activity_id", r.p("show_activity_id"));
        if (act == null) return fail("活动不存在！");
        JsonArray out = new JsonArray();
        for (JsonObject show : byIdDesc(d.where("shows", "user_id", r.p("user_id")), "user_show_id")) {
            if (str(show, "mall_id").equals(str(act, "mall_id")) && entryOf(act, str(show, "user_show_id")) == null) {
                out.add(StubServer.pick(show, "user_id", "user_bscontent", "user_bs_thumbnail", "user_bs_date", "user_show_id"));
            }
        }
        return ok(out);
    }

    private static JsonObject join(Data d, Req r) {
        JsonObject act = d.find("show_activities", "show_activity_id", r.p("show_activity_id"));
        if (act == null) return fail("活动不存在！");
        JsonObject show = d.find("shows", "user_show_id", r.p("user_show_id"));
        if (show == null || !str(show, "user_id").equals(r.p("user_id"))) return fail("买家秀不存在！");
        if (joined(d, act, r.p("user_id")) != null) return fail("您已参加过该活动！");
        JsonObject entry = new JsonObject();
        entry.addProperty("user_show_id", str(show, "user_show_id"));
        entry.add("voters", new JsonArray());
        act.getAsJsonArray("entries").add(entry);
        return ok("");
    }

    private static List<JsonObject> byIdDesc(List<JsonObject> list, String key) {
        list.sort(Comparator.comparingLong((JsonObject o) -> num(str(o, key))).reversed());
        return list;
    }

    private static String nextId(Data d, String list, String key) {
        long max = 0;
        for (JsonElement e : d.list(list)) max = Math.max(max, num(str(e.getAsJsonObject(), key)));
        return String.valueOf(max + 1);
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
