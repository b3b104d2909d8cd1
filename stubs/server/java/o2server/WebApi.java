// Stand-in for the app's backend: the web pages it gives out (/web/map|news|goods|comments/ID.html).
package o2server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static o2server.Data.str;

public final class WebApi implements StubServer.Area {
    @Override
    public void register(StubServer s) {
        Data d = s.data();
        s.page("/web/", r -> {
            String[] p = r.path.split("/");
            return p.length == 4 && p[3].endsWith(".html") ? html(d, p[2], p[3].substring(0, p[3].length() - 5)) : null;
        });
    }

    private static String html(Data d, String kind, String id) {
        StringBuilder b = new StringBuilder();
        switch (kind) {
            case "news": {
                JsonObject n = d.find("news", "id", id);
                return n == null ? null : page(str(n, "title"), "<p>" + esc(str(n, "body")) + "</p>");
            }
            case "map": {
                JsonObject m = d.find("malls", "mall_id", id);
                if (m == null) return null;
                for (JsonElement f : m.getAsJsonArray("floors")) {
                    b.append("<h2>").append(esc(str(f.getAsJsonObject(), "floor_desc"))).append("</h2><ul>");
                    for (JsonObject s : d.where("shops", "floor_id", str(f.getAsJsonObject(), "floor_id"))) {
                        b.append("<li>").append(esc(str(s, "store_name"))).append(' ').append(esc(str(s, "plain_address"))).append("</li>");
                    }
                    b.append("</ul>");
                }
                return page(str(m, "mall_name") + "导览图", b.toString());
            }
            case "goods": {
                JsonObject g = d.find("goods", "product_id", id);
                if (g == null) return null;
                b.append("<img src=\"").append(str(g, "product_thumbnails")).append("\"><p>").append(esc(str(g, "product_desc")))
                        .append("</p><p>¥").append(str(g, "discount_price")).append("</p>");
                return page(str(g, "product_name"), b.toString());
            }
            case "comments": {
                JsonObject g = d.find("goods", "product_id", id);
                if (g == null) return null;
                for (JsonObject c : d.where("product_comments", "product_id", id)) {
                    JsonObject u = d.find("users", "user_id", str(c, "user_id"));
                    b.append("<p>").append(esc(u == null ? "" : str(u, "user_name"))).append(' ').append(str(c, "product_score"))
                            .append("星 ").append(str(c, "comment_date")).append("<br>").append(esc(str(c, "comment_content"))).append("</p>");
                }
                return page(str(g, "product_name") + "的评价", b.length() == 0 ? "<p>暂无评价</p>" : b.toString());
            }
            default:
                return null;
        }
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
