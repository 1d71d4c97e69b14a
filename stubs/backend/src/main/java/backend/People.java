// Stand-in for the app's backend (not in this repository): people and messages. Follows, friend
// requests, messages on profiles, @mentions, system notices, footprints and visitors, the comment
// and like lists with their unread counts and mark-read calls, and the identity check.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static backend.Store.num;
import static backend.Store.str;
import static backend.Views.id;
import static backend.Views.kind;
import static backend.Views.yn;

class People {
    /** The rows that count as comments in the comment lists and counters (answers too). */
    private static final List<String> COMMENTS = List.of("essayComment", "essayReply", "videoComment", "videoReply",
            "issueComment", "answer");
    private final Store s;
    private final Views v;

    People(Api a) {
        s = a.s;
        v = a.v;
        a.on("/api/userAttention/saveUserAttention", r -> {
            int me = r.uid("followerUid"), other = r.i("befocusedUid");
            if (me == other) throw new Api.No("不能关注自己");
            if (s.find("user", other) == null) throw new Api.No("用户不存在");
            // toggles, like the likes: the screens send the flag with both meanings
            if (!s.remove("attention", x -> num(x.get("followerUid")) == me && num(x.get("befocusedUid")) == other))
                s.insert("attention", Api.map("followerUid", me, "befocusedUid", other));
            return null;
        });
        a.on("/api/userAttention/queryUserListPage", r -> {
            int me = r.uid("followerUid");
            boolean fans = r.i("type") == 3;
            return Api.page(r, s.where("attention", x -> num(x.get(fans ? "befocusedUid" : "followerUid")) == me).stream().map(x -> {
                int other = num(x.get(fans ? "followerUid" : "befocusedUid"));
                Map<String, Object> m = person(x, other, "nickName", "userImage");
                // type 0/1 is a user row to the lists (2 is their empty row); isMyAttention: both follow
                m.putAll(Api.map("userId", other, "type", 0, "isAttention", yn(v.follows(me, other)),
                        "isMyAttention", yn(v.follows(me, other) && v.follows(other, me))));
                return m;
            }).collect(Collectors.toList()));
        });

        a.on("/api/userFriend/saveUserFriend", r -> {
            int me = r.uid("userId"), other = r.i("adverseUid");
            if (me == other || s.find("user", other) == null) throw new Api.No("用户不存在");
            Map<String, Object> f = friendship(me, other);
            if (f != null && num(f.get("type")) == 1) throw new Api.No("你们已经是好友了");
            s.remove("friend", x -> x == f);
            return s.insert("friend", Api.map("userId", me, "adverseUid", other, "type", 0));
        });
        a.on("/api/userFriend/updateUserFriend", r -> {
            Map<String, Object> f = s.find("friend", r.i("id"));
            if (f == null) throw new Api.No("好友申请不存在");
            f.put("type", r.i("type"));
            return null;
        });
        a.on("/api/userFriend/queryUserFriendPage", r -> Api.page(r, friends(r.uid("userId"), 0)));
        a.on("/api/userFriend/queryUserFriendList", r -> friends(r.uid("userId"), 1));
        a.on("/api/userFriend/checkUserFriend", r -> {
            Map<String, Object> f = friendship(r.uid("userId"), r.i("adverseUid"));
            return f != null ? friend(f) : Api.map("userId", r.uid("userId"), "adverseUid", r.i("adverseUid"), "type", 0);
        });

        a.on("/api/userLeaveMessage/saveUserLeaveMessage", r -> message("leaveMsg", r, "adverseUid"));
        a.on("/api/userLeaveMessage/queryUserLeaveMessagePage", r -> messages("leaveMsg", r, "adverseUid"));
        a.on("/api/leaveMessageReply/saveLeaveMessageReply", r -> message("leaveMsgReply", r, "cpid"));
        a.on("/api/leaveMessageReply/queryLeaveMessageReplyPage", r -> messages("leaveMsgReply", r, "cpid"));

        a.on("/api/relationRecord/queryCallMyRecordPage", r -> Api.page(r, s.where("relation",
                x -> num(x.get("userId")) == r.uid("userId")).stream().map(x -> person(x, num(x.get("fromUid")), "nickName", "userImage"))
                .collect(Collectors.toList())));
        a.on("/api/relationRecord/updateRelationRecord", r -> read("relation", r.i("id")));

        a.on("/api/system/sysLog/querySysLogPage", r -> Api.page(r, notices(r.uid("uid"))));
        a.on("/api/system/sysLog/updateByUserIds", r -> {
            v.user(r.uid("uid")).put("_logRead", notices(r.uid("uid")).stream().mapToInt(Views::id).max().orElse(0));
            return null;
        });
        a.on("/api/dataAuthentication/saveDataAuthentication", r -> {
            // no review desk here: the identity is approved when it is sent
            Map<String, Object> u = v.user(r.uid("userId"));
            if (str(r.s("authInfo")).isEmpty() || u.isEmpty()) throw new Api.No("请填写认证信息");
            s.insert("authentication", new LinkedHashMap<>(r.b)).put("status", "1");
            u.put("isAuth", "1");
            u.put("authInfo", r.s("authInfo"));
            s.insert("sysLog", Api.map("uid", id(u), "logType", 0, "title", "认证通过", "describes", "你的认证资料已审核通过：" + r.s("authInfo")));
            return null;
        });

        a.on("/api/userTrack/queryUserTrackPage", r -> {
            if (r.has("detailId"))
                return Api.page(r, s.where("track", x -> "3".equals(x.get("module")) && num(x.get("detailId")) == r.i("detailId")
                        && (!"1".equals(r.s("days")) || str(x.get("createTime")).startsWith(Store.now().substring(0, 10))))
                        .stream().map(x -> person(x, num(x.get("uid")), "remark", "imageUrl")).collect(Collectors.toList()));
            int uid = r.has("issuerId") ? r.i("issuerId") : r.uid("uid");
            return Api.page(r, s.where("track", x -> num(x.get("uid")) == uid));
        });

        a.on("/api/essayComment/queryAllCommentPage", r -> {
            int me = r.uid("userId");
            boolean sent = r.i("commentType") == 1;
            List<Map<String, Object>> out = new ArrayList<>();
            for (String t : COMMENTS)
                for (Map<String, Object> c : s.rows(t)) {
                    Map<String, Object> top = v.top(c);
                    if (top == null || (sent ? v.owner(c) != me : !toMe(c, me))) continue;
                    Map<String, Object> q = t.equals("answer") ? v.parent(c) : kind(top).equals("answer") ? v.parent(top) : top;
                    if (q == null) continue;
                    int dataKey = t.equals("answer") ? 3 : kind(top).equals("essay") ? 1 : kind(top).equals("video") ? 2
                            : kind(v.parent(c)).equals("answer") ? 4 : 5;
                    out.add(Api.map("id", id(c), "dataKey", dataKey, "eid", id(top), "vid", id(top), "iid", dataKey == 3 ? id(q) : id(top),
                            "title", q.get("title"), "imageUrl", Views.cover(top.get("cover") != null ? top : q),
                            "commentContent", c.get(Views.TEXT.get(t)), "createTime", c.get("createTime"),
                            "dataStatus", sent ? "1" : c.get("dataStatus")));
                }
            out.sort(Comparator.comparing(x -> -id(x)));
            return Api.page(r, out);
        });
        a.on("/api/essayComment/updateCommentDataStatus", r -> {
            for (String t : COMMENTS) for (Map<String, Object> c : s.rows(t)) if (toMe(c, r.uid("userId"))) c.put("dataStatus", "1");
            return null;
        });
        a.on("/api/essayComment/updateEssayCommentDataStatus", r -> {
            Map<String, Object> c = s.byId(r.i("id"), COMMENTS);
            if (c != null) c.put("dataStatus", "1");
            return null;
        });
        a.on("/api/essayPraise/queryPraisePage", r -> {
            int me = r.uid("userId");
            boolean mine = r.i("praiseType") == 1;
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : s.where("praise", x -> mine ? num(x.get("praiseUid")) == me
                    : num(x.get("_owner")) == me && num(x.get("praiseUid")) != me)) {
                Map<String, Object> item = s.byId(num(p.get("cpid")), Views.CONTENT);
                Map<String, Object> top = item == null ? null : v.top(item);
                if (top == null) continue;
                String k = kind(top);
                Map<String, Object> titled = k.equals("answer") ? v.parent(top) : top;
                Map<String, Object> m = person(p, mine ? v.owner(item) : num(p.get("praiseUid")), "nickName", "userImage");
                m.putAll(Api.map("dataKey", List.of("essay", "video", "answer", "", "issue").indexOf(k) + 1, "cpid", id(top), "aid", id(top),
                        "title", titled == null ? "" : titled.get("title"), "imageUrl", Views.cover(top),
                        "content", item.containsKey(Views.TEXT.get(kind(item))) ? item.get(Views.TEXT.get(kind(item))) : item.get("title")));
                out.add(m);
            }
            return Api.page(r, out);
        });
        a.on("/api/essayPraise/updatePraiseDataStatus", r -> read("praise", r.i("id")));
        a.on("/api/essayPraise/dataInfoCount", r -> {
            int me = r.uid("userId");
            int onMe = 0, mineCount = 0;
            for (String t : COMMENTS)
                for (Map<String, Object> c : s.rows(t)) {
                    if (toMe(c, me) && "0".equals(c.get("dataStatus"))) onMe++;
                    if (v.owner(c) == me) mineCount++;
                }
            int logRead = num(v.user(me).get("_logRead"));
            return Api.map("commentOnMyCount", onMe, "myCommentCount", mineCount,
                    "myPraiseCount", s.count("praise", x -> num(x.get("praiseUid")) == me),
                    "thumbUpToMeCount", s.count("praise", x -> num(x.get("_owner")) == me && num(x.get("praiseUid")) != me
                            && "0".equals(x.get("dataStatus"))),
                    "callMeCount", s.count("relation", x -> num(x.get("userId")) == me && "0".equals(x.get("dataStatus"))),
                    "systemInfoCount", (int) notices(me).stream().filter(x -> id(x) > logRead).count());
        });
    }

    /** A row with the name and picture of a user added under the given keys. */
    private Map<String, Object> person(Map<String, Object> row, int uid, String nameKey, String imageKey) {
        Map<String, Object> m = new LinkedHashMap<>(row);
        Map<String, Object> u = v.user(uid);
        m.put(nameKey, u.get("nickname"));
        m.put(imageKey, u.get("imageUrl"));
        return m;
    }

    private boolean toMe(Map<String, Object> c, int me) {
        return num(c.get("_to")) == me && v.owner(c) != me;
    }

    private Object read(String table, int id) {
        Map<String, Object> x = s.find(table, id);
        if (x == null) throw new Api.No("记录不存在");
        x.put("dataStatus", "1");
        return null;
    }

    private List<Map<String, Object>> notices(int uid) {
        return s.where("sysLog", x -> num(x.get("uid")) == 0 || num(x.get("uid")) == uid);
    }

    private Map<String, Object> friendship(int a, int b) {
        return s.first("friend", x -> num(x.get("type")) != 2
                && (num(x.get("userId")) == a && num(x.get("adverseUid")) == b || num(x.get("userId")) == b && num(x.get("adverseUid")) == a));
    }

    /** AttendBean: the sender's name and picture, the other side's as adNickName and adUserImage. */
    private Map<String, Object> friend(Map<String, Object> f) {
        Map<String, Object> m = person(f, num(f.get("userId")), "nickName", "userImage");
        Map<String, Object> other = v.user(num(f.get("adverseUid")));
        m.putAll(Api.map("friendId", id(f), "adNickName", other.get("nickname"), "adUserImage", other.get("imageUrl")));
        return m;
    }

    private List<Map<String, Object>> friends(int me, int type) {
        return s.where("friend", x -> num(x.get("type")) == type)
                .stream().filter(x -> num(x.get("userId")) == me || num(x.get("adverseUid")) == me).map(this::friend)
                .collect(Collectors.toList());
    }

    /** A message on a profile (to adverseUid) or a reply to one (cpid), by userId. */
    private Object message(String table, Api.Req r, String to) {
        if (r.s("content").trim().isEmpty()) throw new Api.No("请输入内容");
        if (table.equals("leaveMsgReply") ? s.find("leaveMsg", r.i(to)) == null : s.find("user", r.i(to)) == null)
            throw new Api.No("内容不存在或已删除");
        Map<String, Object> row = new LinkedHashMap<>(r.b);
        row.put("userId", r.uid("userId"));
        return messageView(s.insert(table, row));
    }

    private Object messages(String table, Api.Req r, String key) {
        return Api.page(r, s.where(table, x -> num(x.get(key)) == r.i(key)).stream().map(this::messageView).collect(Collectors.toList()));
    }

    private Map<String, Object> messageView(Map<String, Object> x) {
        Map<String, Object> m = person(x, num(x.get("userId")), "nickName", "userImage");
        m.put("replyCount", s.count("leaveMsgReply", y -> num(y.get("cpid")) == id(x)));
        m.put("resType", 0);
        return m;
    }
}
