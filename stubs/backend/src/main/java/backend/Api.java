// Stand-in for the app's backend (not in this repository): the path table. Each ApiService path
// maps to a handler that reads the JSON body and answers from the store in the envelope
// {code, msg, data}; a refused request is code 500 with a readable msg. The plain paths are the
// declarative table below; the paths with rules of their own are in Accounts, Posts, People, Money.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.num;
import static backend.Store.str;

class Api {
    interface H {
        Object run(Req r);
    }

    /** A refused request: its message is shown to the user. */
    static class No extends RuntimeException {
        No(String msg) {
            super(msg);
        }
    }

    /** One request: the body, its "query" object (paged calls), and the user of the token. */
    static class Req {
        final Map<String, Object> b;
        final Map<String, Object> q;
        final int me;

        @SuppressWarnings("unchecked")
        Req(Map<String, Object> b, int me) {
            this.b = b;
            this.q = b.get("query") instanceof Map ? (Map<String, Object>) b.get("query") : new LinkedHashMap<>();
            this.me = me;
        }

        Object v(String k) {
            return q.get(k) != null ? q.get(k) : b.get(k);
        }

        String s(String k) {
            return str(v(k));
        }

        int i(String k) {
            return num(v(k));
        }

        boolean has(String k) {
            return !s(k).isEmpty();
        }

        /** A user id named in the body, else the user of the token. */
        int uid(String k) {
            return i(k) != 0 ? i(k) : me;
        }

        int page() {
            return Math.max(1, num(b.get("page")));
        }

        int limit() {
            return num(b.get("limit")) > 0 ? num(b.get("limit")) : 10;
        }
    }

    /** path, collection, operation[, filter key]: the calls that need no rule of their own. */
    private static final String[][] TABLE = {
            {"/api/complaint/saveComplaint", "complaint", "save"},
            {"/api/sysFeedback/saveSysFeedback", "feedback", "save"},
            {"/api/resourcePartner/saveResourcePartner", "resourcePartner", "save"},
            {"/api/schoolAdvertising/saveSchoolAdvertising", "advertising", "save"},
            {"/api/videoNoInterest/saveVideoNoInterest", "noInterest", "save"},
            {"/api/advertisingPutIn/queryAdvertisingPutInList", "ad", "list"},
            {"/api/system/sysAgreement/querySysAgreementList", "agreement", "list"},
            {"/api/sysMoneySet/querySysMoneySetList", "moneySet", "list", "type"},
            {"/api/system/videoDurationSet/getVideoDurationInfo", "videoDuration", "config"},
            {"/api/schoolEssay/deleteSchoolEssay", "essay", "delete"},
            {"/api/schoolIssue/deleteSchoolIssue", "issue", "delete"},
            {"/api/schoolVideo/deleteSchoolVideo", "video", "delete"},
            {"/api/userFriend/deleteUserFriend", "friend", "delete"},
    };

    final Store s;
    final Views v;
    private final Map<String, H> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    Api(Store s, String cosUrl) {
        this.s = s;
        this.v = new Views(s);
        for (String[] t : TABLE) {
            switch (t[2]) {
                case "save":
                    on(t[0], r -> {
                        s.insert(t[1], new LinkedHashMap<>(r.b));
                        return null;
                    });
                    break;
                case "list":
                    on(t[0], r -> {
                        List<Map<String, Object>> out = new ArrayList<>();
                        for (Map<String, Object> x : s.rows(t[1]))
                            if (t.length < 4 || str(x.get(t[3])).equals(r.s(t[3]))) out.add(x);
                        return out;
                    });
                    break;
                case "config":
                    on(t[0], r -> s.config.get(t[1]));
                    break;
                default: // delete, with the likes, favourites, footprints and @ records of the item
                    on(t[0], r -> {
                        int id = r.i("id");
                        if (!s.remove(t[1], x -> Views.id(x) == id)) throw new No("内容不存在");
                        for (String k : List.of("praise", "collect", "relation")) s.remove(k, x -> num(x.get("cpid")) == id);
                        s.remove("track", x -> num(x.get("detailId")) == id);
                        return null;
                    });
            }
        }
        // the app reads only the first version, so the newest comes first
        on("/api/system/sysVersion/querySysVersionList", r -> {
            List<Map<String, Object>> out = new ArrayList<>(s.rows("version"));
            out.sort((x, y) -> num(y.get("versionNumber")) - num(x.get("versionNumber")));
            return out;
        });
        new Accounts(this, cosUrl);
        new Posts(this);
        new People(this);
        new Money(this);
    }

    void on(String path, H h) {
        routes.put(path, h);
    }

    /** The JSON reply for a request, or null when the path is unknown. */
    String call(String path, String body, String contentType, String token) {
        H h = routes.get(path);
        if (h == null) return null;
        Map<String, Object> env;
        try {
            Map<String, Object> u = token == null ? null : s.first("user", x -> token.equals(x.get("_token")));
            Object data = h.run(new Req(parse(body), Views.id(u)));
            env = map("code", 200, "msg", "操作成功", "success", true, "data", data);
        } catch (No e) {
            env = map("code", 500, "msg", e.getMessage(), "success", false);
        } catch (RuntimeException e) {
            e.printStackTrace();
            env = map("code", 500, "msg", "服务器错误：" + e, "success", false);
        }
        return gson.toJson(clean(env));
    }

    /** A JSON object body, or a form body; "null" or nothing gives an empty map. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> parse(String body) {
        body = body.trim();
        if (body.startsWith("{")) return (Map<String, Object>) Store.norm(JsonParser.parseString(body));
        Map<String, Object> m = new LinkedHashMap<>();
        if (!body.startsWith("\"") && body.contains("="))
            for (String kv : body.split("&")) {
                String[] p = kv.split("=", 2);
                m.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
            }
        return m;
    }

    /** A copy without the server's own "_" keys. */
    @SuppressWarnings("unchecked")
    private static Object clean(Object o) {
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet())
                if (!e.getKey().startsWith("_")) m.put(e.getKey(), clean(e.getValue()));
            return m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<Object>) o) l.add(clean(x));
            return l;
        }
        return o;
    }

    /** A footprint: one row per viewer and item, moved to the top on each visit (module "0" video,
     * "1" article, "2" question, "3" a user's profile). */
    void track(int viewer, String module, Map<String, Object> item, int issuerId, String title, String image) {
        int id = Views.id(item);
        if (viewer == 0) return;
        s.remove("track", x -> num(x.get("uid")) == viewer && module.equals(x.get("module")) && num(x.get("detailId")) == id);
        s.insert("track", map("uid", viewer, "module", module, "detailId", id, "issuerId", issuerId, "title", title,
                "imageUrl", image, "remark", ""));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The requested page of a list (page from 1, limit 10 when not sent). */
    static <T> List<T> slice(Req r, List<T> all) {
        int from = Math.min((r.page() - 1) * r.limit(), all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + r.limit(), all.size())));
    }

    /** A page the way the app reads it: records and list (the same rows) and total. */
    static Map<String, Object> page(Req r, List<?> all) {
        List<?> rows = slice(r, all);
        return map("records", rows, "list", rows, "total", all.size(), "size", r.limit(), "current", r.page(),
                "pages", (all.size() + r.limit() - 1) / r.limit());
    }
}
