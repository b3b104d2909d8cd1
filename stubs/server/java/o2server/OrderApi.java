// Stand-in for the app's backend: the order area (orders from the cart, payment, cancel, order lists, order reviews).
package o2server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import static o2server.Data.str;
import static o2server.StubServer.fail;
import static o2server.StubServer.ok;
import static o2server.StubServer.pick;

/**
 * Orders are kept in the list "orders" as {order_id, order_native_num, user_id, store_id, order_status, order_time,
 * order_adjusted_discount, payment_type, products: [{product_id, property_id, product_quantity}]}; prices, names and
 * totals are computed from the goods each time. Statuses: 0 待确认, 1 已确认待支付, 2 已支付待确认, 3 订单已完成,
 * 4 取消, 5 已完成 (commented). The merchant's steps (0→1 confirm, 2→3 or 1→3 complete) are done by no page: tests
 * use {@link #setStatus}.
 */
public final class OrderApi implements StubServer.Area {
    /** Orders per page of the order lists (small, so that the seed's orders take two pages), newest first; the next page starts after the order_id sent. */
    static final int PAGE = 3;

    @Override
    public void register(StubServer s) {
        Data d = s.data();
        s.route("order/order", r -> create(d, r));
        s.route("order/get", r -> withOrder(d, r, o -> ok(order(d, o))));
        s.route("order/refreshorder", r -> withOrder(d, r, o -> ok(order(d, o))));
        s.route("order/paymenttype", r -> withOrder(d, r, o -> paymentType(d, r, o)));
        s.route("order/updatepayment", r -> withOrder(d, r, o -> {
            if (!"1".equals(str(o, "order_status")) || !"2".equals(str(o, "payment_type"))) return fail("该订单当前不能支付！");
            o.addProperty("order_status", "2");
            return ok("1");
        }));
        s.route("order/cancel", r -> withOrder(d, r, o -> cancel(r, o)));
        s.route("order/comment", r -> withOrder(d, r, o -> comment(d, r, o)));
        s.route("order/ordersnotpaid", r -> list(d, r, "0", "1"));
        s.route("order/ordersnotcomment", r -> list(d, r, "3"));
        s.route("order/orderhistory", r -> list(d, r));
        s.route("reviews/ordercomments", r -> withOrder(d, r, o -> orderComments(d, o)));
    }

    /** Test hook: sets an order's status, as the merchant would (confirm "1", complete "3"). */
    public static void setStatus(Data d, String orderId, String status) {
        synchronized (d) {
            d.find("orders", "order_id", orderId).addProperty("order_status", status);
        }
    }

    /** The user's order named by order_id, else a refusal. */
    private static JsonObject withOrder(Data d, Req r, Function<JsonObject, JsonObject> then) {
        JsonObject o = d.find("orders", "order_id", r.p("order_id"));
        if (o == null || !str(o, "user_id").equals(r.p("user_id"))) return fail("订单不存在！");
        return then.apply(o);
    }

    /** user_id, store_id, products = [{goods_id, quantity, selected_property, price}]; the client's price is not used. */
    private static JsonObject create(Data d, Req r) {
        if (d.find("users", "user_id", r.p("user_id")) == null) return fail("请先登录！");
        JsonObject shop = d.find("shops", "store_id", r.p("store_id"));
        if (shop == null) return fail("店铺不存在！");
        JsonArray products = new JsonArray();
        try {
            for (JsonElement e : new JsonParser().parse(r.p("products")).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                JsonObject g = d.find("goods", "product_id", str(p, "goods_id"));
                int q = Integer.parseInt(str(p, "quantity"));
                if (g == null || !str(g, "store_id").equals(str(shop, "store_id")) || property(g, str(p, "selected_property")) == null || q < 1) {
                    return fail("商品信息有误，请重新下单！");
                }
                JsonObject line = new JsonObject();
                line.addProperty("product_id", str(g, "product_id"));
                line.addProperty("property_id", str(p, "selected_property"));
                line.addProperty("product_quantity", String.valueOf(q));
                products.add(line);
            }
        } catch (RuntimeException e) {
            return fail("商品信息有误，请重新下单！");
        }
        if (products.size() == 0) return fail("请先选择商品！");
        int id = 0;
        for (JsonElement e : d.list("orders")) id = Math.max(id, e.getAsJsonObject().get("order_id").getAsInt());
        id++;
        Date now = new Date();
        JsonObject o = new JsonObject();
        o.addProperty("order_id", id);
        o.addProperty("order_native_num", "O" + new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%05d", id));
        o.addProperty("user_id", r.p("user_id"));
        o.addProperty("store_id", str(shop, "store_id"));
        o.addProperty("order_status", "0");
        o.addProperty("order_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        o.addProperty("order_adjusted_discount", 0);
        o.add("products", products);
        d.list("orders").add(o);
        return ok(order(d, o));
    }

    /** payment_type "1" (pay in the shop) answers "1"; another type answers its notify URL. Only a confirmed order. */
    private static JsonObject paymentType(Data d, Req r, JsonObject o) {
        if (!"1".equals(str(o, "order_status"))) return fail("该订单当前不能支付！");
        JsonObject type = d.find("payment_types", "payment_type", r.p("payment_type"));
        if (type == null) return fail("不支持该支付方式！");
        o.addProperty("payment_type", r.p("payment_type"));
        return ok("1".equals(r.p("payment_type")) ? "1" : str(type, "notify_url"));
    }

    /** Only an unpaid order (0, 1) whose status is still the older_order_status the app saw. */
    private static JsonObject cancel(Req r, JsonObject o) {
        String status = str(o, "order_status");
        if (!"0".equals(status) && !"1".equals(status)) return fail("该订单当前不能取消！");
        if (!r.p("older_order_status").equals(status)) return fail("订单状态已变化，请刷新后重试！");
        o.addProperty("order_status", "4");
        return ok("1");
    }

    /** store_comment {id, score, comment}, product_comments [{id (product), score, comment}]; a paid order becomes "5". */
    private static JsonObject comment(Data d, Req r, JsonObject o) {
        String status = str(o, "order_status");
        if (!"2".equals(status) && !"3".equals(status)) return fail("该订单当前不能评价！");
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        try {
            JsonObject shop = new JsonParser().parse(r.p("store_comment")).getAsJsonObject();
            for (JsonElement e : new JsonParser().parse(r.p("product_comments")).getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                d.list("product_comments").add(review(d, "product_comments", o, date, c, "product_id", str(c, "id"), "product_score"));
            }
            d.list("store_comments").add(review(d, "store_comments", o, date, shop, "store_id", str(o, "store_id"), "store_score"));
        } catch (RuntimeException e) {
            return fail("评论内容有误！");
        }
        o.addProperty("order_status", "5");
        return ok("1");
    }

    private static JsonObject review(Data d, String list, JsonObject o, String date, JsonObject c, String key, String target, String scoreKey) {
        int id = 0;
        for (JsonElement e : d.list(list)) id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "id")));
        JsonObject v = new JsonObject();
        v.addProperty("id", String.valueOf(id + 1));
        v.addProperty(key, target);
        v.addProperty("user_id", str(o, "user_id"));
        v.add("order_id", o.get("order_id"));
        v.addProperty(scoreKey, str(c, "score"));
        v.addProperty("comment_content", str(c, "comment"));
        v.addProperty("comment_date", date);
        return v;
    }

    /** The user's orders with one of the statuses (all when none), newest first, after the order_id sent. */
    private static JsonObject list(Data d, Req r, String... statuses) {
        List<JsonObject> all = new ArrayList<>(d.where("orders", "user_id", r.p("user_id")));
        all.sort((a, b) -> b.get("order_id").getAsInt() - a.get("order_id").getAsInt());
        int after = r.p("order_id").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(r.p("order_id"));
        JsonArray page = new JsonArray();
        for (JsonObject o : all) {
            if (page.size() < PAGE && o.get("order_id").getAsInt() < after
                    && (statuses.length == 0 || Arrays.asList(statuses).contains(str(o, "order_status")))) {
                page.add(order(d, o));
            }
        }
        return ok(page);
    }

    /** Bean OrderEvaluate: the order's goods reviews and its shop review (null when none). */
    private static JsonObject orderComments(Data d, JsonObject o) {
        JsonObject user = d.find("users", "user_id", str(o, "user_id"));
        JsonArray goods = new JsonArray();
        JsonElement shop = JsonNull.INSTANCE;
        for (JsonObject c : d.where("product_comments", "order_id", str(o, "order_id"))) goods.add(withUser(c, user));
        for (JsonObject c : d.where("store_comments", "order_id", str(o, "order_id"))) shop = withUser(c, user);
        JsonObject result = new JsonObject();
        result.add("product_reviews", goods);
        result.add("shop_reviews", shop);
        return ok(result);
    }

    private static JsonObject withUser(JsonObject c, JsonObject user) {
        JsonObject v = pick(c, "id", "product_id", "user_id", "product_score", "store_score", "comment_content", "comment_date");
        v.addProperty("comment_id", str(c, "id"));
        v.addProperty("user_name", str(user, "user_name"));
        v.addProperty("user_portial", str(user, "user_portrait"));
        return v;
    }

    private static JsonObject property(JsonObject goods, String propertyId) {
        for (JsonElement e : goods.getAsJsonArray("property")) {
            if (str(e.getAsJsonObject(), "property_id").equals(propertyId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Bean Order: totals from the goods' prices; the shop's mall activity takes its discount off when reached. */
    static JsonObject order(Data d, JsonObject o) {
        JsonObject shop = d.find("shops", "store_id", str(o, "store_id"));
        JsonObject mall = d.find("malls", "mall_id", str(shop, "mall_id"));
        JsonObject user = d.find("users", "user_id", str(o, "user_id"));
        JsonArray lines = new JsonArray();
        BigDecimal sum = BigDecimal.ZERO;
        int pieces = 0;
        for (JsonElement e : o.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject g = d.find("goods", "product_id", str(p, "product_id"));
            JsonObject prop = property(g, str(p, "property_id"));
            int q = Integer.parseInt(str(p, "product_quantity"));
            BigDecimal price = new BigDecimal(str(prop, "property_price"));
            sum = sum.add(price.multiply(BigDecimal.valueOf(q)));
            pieces += q;
            JsonObject line = pick(g, "product_id", "product_name", "product_thumbnails", "price", "product_act_id");
            line.addProperty("property_id", str(prop, "property_id"));
            line.addProperty("property_name", str(prop, "property_desc"));
            line.addProperty("product_quantity", String.valueOf(q));
            line.addProperty("on_sale_price", price.doubleValue());
            line.addProperty("is_join_act", str(g, "product_act_flag"));
            lines.add(line);
        }
        JsonObject act = "1".equals(str(shop, "is_join_act")) ? d.find("mall_activities", "activity_id", str(shop, "store_act_id")) : null;
        if (act != null && sum.compareTo(new BigDecimal(str(act, "require_value"))) < 0) act = null;
        BigDecimal discount = act == null ? BigDecimal.ZERO : new BigDecimal(str(act, "discount_value"));
        BigDecimal adjusted = new BigDecimal(str(o, "order_adjusted_discount"));
        BigDecimal pay = sum.subtract(discount).subtract(adjusted);
        JsonObject v = pick(o, "order_id", "order_native_num", "order_status", "order_time", "user_id", "store_id");
        v.addProperty("order_original_sum", sum.doubleValue());
        v.addProperty("order_discount", discount.doubleValue());
        v.addProperty("order_adjusted_discount", adjusted.doubleValue());
        v.addProperty("order_actual_sum", pay.doubleValue());
        v.addProperty("order_should_pay", pay.doubleValue());
        v.addProperty("order_products_sum", pieces);
        v.addProperty("user_name", str(user, "user_name"));
        v.addProperty("user_tel", str(user, "user_phone"));
        v.addProperty("mall_id", str(mall, "mall_id"));
        v.addProperty("mall_name", str(mall, "mall_name"));
        v.addProperty("city_code", str(mall, "city_code"));
        v.addProperty("mall_act_id", act == null ? "" : str(act, "activity_id"));
        v.addProperty("mall_act_context", act == null ? "" : str(act, "activity_text"));
        v.addProperty("store_name", str(shop, "store_name"));
        v.add("order_products", lines);
        return v;
    }
}
