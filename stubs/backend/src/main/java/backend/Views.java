// Stand-in for the app's backend (not in this repository): how stored rows are shown to a viewer.
// A content row (essay, video, question, answer, comment, reply) gets its author, the viewer's
// relations to it and its counters, all counted from the tables at the time of the read.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static backend.Store.csv;
import static backend.Store.num;
import static backend.Store.str;

class Views {
    static final List<String> CONTENT = List.of("essay", "video", "issue", "answer",
            "essayComment", "essayReply", "videoComment", "videoReply", "issueComment");
    /** The field holding the author of each kind of row. */
    static final Map<String, String> OWNER = Map.of("essay", "issuerId", "video", "issuerId", "issue", "issuerId",
            "answer", "answerUid", "essayComment", "discussantUid", "essayReply", "replyUid",
            "videoComment", "commentUid", "videoReply", "replyUid", "issueComment", "commentUid");
    /** The field pointing at the row a comment, reply or answer hangs on. */
    static final Map<String, String> PARENT = Map.of("essayComment", "eid", "essayReply", "ecid", "videoComment", "vid",
            "videoReply", "cid", "issueComment", "iid", "answer", "iid");
    static final Map<String, String> CHILD = Map.of("essay", "essayComment", "essayComment", "essayReply",
            "video", "videoComment", "videoComment", "videoReply", "answer", "issueComment",
            "issueComment", "issueComment", "issue", "answer");
    static final Map<String, String> TEXT = Map.of("essayComment", "discussantContent", "essayReply", "replyContent",
            "videoComment", "commentContent", "videoReply", "replyContent", "issueComment", "commentContent",
            "answer", "answerContent");
    /** Reward module of the items that take rewards (module 3 is a user). */
    static final Map<String, Integer> MODULE = Map.of("video", 0, "essay", 1, "answer", 2);

    final Store s;

    Views(Store s) {
        this.s = s;
    }

    static String kind(Map<String, Object> r) {
        return str(r.get("_kind"));
    }

    static int id(Map<String, Object> r) {
        return r == null ? 0 : num(r.get("id"));
    }

    static boolean draft(Map<String, Object> r) {
        return "9".equals(str(r.get("status")));
    }

    /** The app's relation flags: "0" yes (followed, liked, collected, invited), "1" no. */
    static String yn(boolean b) {
        return b ? "0" : "1";
    }

    static String cover(Map<String, Object> r) {
        if (!str(r.get("cover")).isEmpty()) return str(r.get("cover"));
        List<String> l = csv(r.get("imageUrl"));
        return l.isEmpty() ? "" : l.get(0);
    }

    Map<String, Object> user(int id) {
        Map<String, Object> u = s.find("user", id);
        return u != null ? u : new LinkedHashMap<>();
    }

    int owner(Map<String, Object> r) {
        return num(r.get(OWNER.get(kind(r))));
    }

    Map<String, Object> parent(Map<String, Object> r) {
        String k = PARENT.get(kind(r));
        return k == null ? null : s.byId(num(r.get(k)), CONTENT);
    }

    /** The essay, video, answer or question a row belongs to (itself for those). */
    Map<String, Object> top(Map<String, Object> r) {
        while (r != null && PARENT.containsKey(kind(r)) && !kind(r).equals("answer")) r = parent(r);
        return r;
    }

    List<Map<String, Object>> children(Map<String, Object> r) {
        String c = CHILD.get(kind(r));
        if (c == null) return new ArrayList<>();
        String pk = PARENT.get(c);
        int id = id(r);
        return s.where(c, x -> num(x.get(pk)) == id && !draft(x));
    }

    List<Map<String, Object>> published(String table) {
        return s.where(table, x -> !draft(x));
    }

    boolean follows(int a, int b) {
        return a != 0 && s.first("attention", x -> num(x.get("followerUid")) == a && num(x.get("befocusedUid")) == b) != null;
    }

    int fans(int u) {
        return s.count("attention", x -> num(x.get("befocusedUid")) == u);
    }

    List<Map<String, Object>> admires(int module, int cpid) {
        return s.where("admire", x -> num(x.get("module")) == module && num(x.get("cpid")) == cpid);
    }

    /** GiveRewardUser rows: each payer once, anonymous payers without name and picture. */
    List<Map<String, Object>> admireInfo(List<Map<String, Object>> admires) {
        Set<Integer> seen = new LinkedHashSet<>();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : admires) {
            int payer = num(a.get("payerId"));
            if (!seen.add(payer)) continue;
            boolean anon = num(a.get("isAnonymity")) == 1;
            Map<String, Object> u = user(payer);
            out.add(Api.map("recordUid", anon ? 0 : payer, "nickName", anon ? "匿名用户" : u.get("nickname"),
                    "userImage", anon ? "" : u.get("imageUrl"), "imageUrl", anon ? "" : u.get("imageUrl")));
        }
        return out;
    }

    boolean vip(Map<String, Object> u) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(u.get("vipExpirationTime"))).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /** The text fields the screens read without a null check get "", the first label id stands for lid. */
    static Map<String, Object> fill(Map<String, Object> m) {
        for (String k : List.of("title", "content", "imageUrl", "cover", "videoUrl", "duration", "textType", "lname",
                "linkmanUid", "linkmanName", "isBoutique", "remark", "status"))
            m.put(k, str(m.get(k)));
        m.put("lid", csv(m.get("lid")).isEmpty() ? 0 : num(csv(m.get("lid")).get(0)));
        m.put("isOriginal", num(m.get("isOriginal")));
        m.putIfAbsent("isReject", "0");
        return m;
    }

    /** A content row as the viewer sees it. */
    Map<String, Object> view(Map<String, Object> r, int viewer) {
        Map<String, Object> m = new LinkedHashMap<>(r);
        String k = kind(r);
        int owner = owner(r), id = id(r);
        Map<String, Object> u = user(owner);
        m.put("nickName", u.get("nickname"));
        m.put("nickname", u.get("nickname"));
        m.put("userImage", u.get("imageUrl"));
        m.put("isAuth", u.containsKey("isAuth") ? u.get("isAuth") : "0");
        m.put("authInfo", u.get("authInfo"));
        m.put("isAttention", yn(follows(viewer, owner)));
        m.put("userFollowers", fans(owner));
        m.put("fansCount", fans(owner));
        List<Map<String, Object>> likes = s.where("praise", x -> num(x.get("cpid")) == id);
        m.put("totalPraise", likes.size());
        m.put("isPraise", yn(likes.stream().anyMatch(x -> num(x.get("praiseUid")) == viewer)));
        List<Map<String, Object>> col = s.where("collect", x -> num(x.get("cpid")) == id);
        m.put("isCollect", yn(col.stream().anyMatch(x -> num(x.get("uid")) == viewer)));
        m.put("collectCount", col.size());
        m.put("collectionCount", col.size());
        List<Map<String, Object>> ch = children(r);
        for (String c : List.of("commentCount", "answerCount", "replyCount", "commentReplyCount", "replyConut"))
            m.put(c, ch.size());
        m.put("pageView", num(r.get("pageView")));
        fill(m);
        m.put("resType", 0);
        if (MODULE.containsKey(k)) {
            List<Map<String, Object>> ad = admires(MODULE.get(k), id);
            m.put("totalGiveReward", ad.size());
            m.put("admireInfo", admireInfo(ad));
        }
        if (TEXT.containsKey(k) && !k.equals("answer"))
            m.put("replyList", ch.stream().limit(2).map(c -> view(c, viewer)).collect(Collectors.toList()));
        return m;
    }

    List<Map<String, Object>> views(List<Map<String, Object>> rows, int viewer) {
        return rows.stream().map(r -> view(r, viewer)).collect(Collectors.toList());
    }

    /** The complete user record with its counters; another viewer does not see the private fields. */
    Map<String, Object> userInfo(Map<String, Object> u, int viewer) {
        Map<String, Object> m = new LinkedHashMap<>(u);
        int id = id(u);
        int essays = s.count("essay", x -> !draft(x) && num(x.get("issuerId")) == id);
        int videos = s.count("video", x -> !draft(x) && num(x.get("issuerId")) == id);
        int asks = s.count("issue", x -> !draft(x) && num(x.get("issuerId")) == id);
        m.put("isvip", vip(u) ? "1" : "0");
        m.put("payPassword", str(u.get("_payPassword")).isEmpty() ? "" : "******");
        m.put("essayCount", "" + essays);
        m.put("videoCount", "" + videos);
        m.put("askCount", "" + asks);
        m.put("worksCount", "" + (essays + videos + asks));
        m.put("answerCount", "" + s.count("answer", x -> num(x.get("answerUid")) == id));
        m.put("attentionCount", "" + s.count("attention", x -> num(x.get("followerUid")) == id));
        m.put("fansCount", "" + fans(id));
        m.put("sumPraise", s.count("praise", x -> num(x.get("_owner")) == id));
        m.put("byMsgCount", "" + s.count("leaveMsg", x -> num(x.get("adverseUid")) == id));
        m.put("trackCount", "" + s.count("track", x -> num(x.get("uid")) == id));
        m.put("visitorCount", "" + s.count("track", x -> "3".equals(str(x.get("module"))) && num(x.get("detailId")) == id));
        m.put("totalGiveReward", admires(3, id).size());
        m.put("isAttention", yn(follows(viewer, id)));
        if (viewer != id)
            m.keySet().removeAll(List.of("phone", "userName", "alipay", "wechat", "payPassword", "vipExpirationTime"));
        return m;
    }
}
