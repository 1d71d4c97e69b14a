// Stand-in for the app's backend (not in this repository): content. Articles (essay), videos,
// questions (issue) and answers, their drafts (status 9; other posts are "0", pending review, and
// listed at once), comments and replies, likes and favourites, the channel feeds, details with
// their footprints, search and the boutique pages.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static backend.Store.csv;
import static backend.Store.num;
import static backend.Store.str;
import static backend.Views.draft;
import static backend.Views.id;
import static backend.Views.kind;

class Posts {
    /** Tables of the draft and search dataType numbers 1, 2, 3. */
    private static final List<String> TYPES = List.of("", "essay", "video", "issue");
    private final Api a;
    private final Store s;
    private final Views v;

    Posts(Api api) {
        a = api;
        s = a.s;
        v = a.v;
        a.on("/api/schoolEssay/saveSchoolEssay", r -> publish("essay", new LinkedHashMap<>(r.b), r));
        a.on("/api/schoolVideo/saveSchoolVideo", r -> publish("video", new LinkedHashMap<>(r.b), r));
        a.on("/api/schoolIssue/saveSchoolIssue", r -> publish("issue", new LinkedHashMap<>(r.b), r));
        a.on("/api/schoolEssay/updateDrafts", r -> {
            Map<String, Object> row = must(TYPES.get(Math.max(0, Math.min(3, r.i("dataType")))), r.i("id"));
            Map<String, Object> fields = new LinkedHashMap<>(r.b);
            fields.keySet().removeAll(List.of("id", "dataType", "status", "issuerId"));
            fields.put("status", "0");
            Map<String, Object> next = new LinkedHashMap<>(row);
            next.putAll(fields);
            publish(kind(row), next, r);
            row.putAll(next);
            return null;
        });
        a.on("/api/schoolEssay/deleteDrafts", r -> {
            for (Object o : (List<?>) r.b.getOrDefault("paramList", List.of())) {
                Map<?, ?> p = (Map<?, ?>) o;
                s.remove(TYPES.get(Math.max(0, Math.min(3, num(p.get("dataType"))))), x -> draft(x) && id(x) == num(p.get("id")));
            }
            return null;
        });
        a.on("/api/schoolEssay/queryDraftsPage", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (int t = 1; t <= 3; t++)
                for (Map<String, Object> x : s.where(TYPES.get(t), x -> draft(x) && num(x.get("issuerId")) == r.uid("userId"))) {
                    Map<String, Object> m = Views.fill(new LinkedHashMap<>(x));
                    m.put("dataType", t);
                    out.add(m);
                }
            out.sort(Comparator.comparing(x -> -id(x)));
            return Api.page(r, out);
        });

        // articles
        a.on("/api/schoolEssay/queryEssayDataModel", r -> Api.slice(r, essays(feed("essay", r), viewer(r))));
        a.on("/api/essayAttention/queryEssayAttentionPage", r -> Api.page(r, essays(collected("essay", r.uid("userId")), viewer(r))));
        a.on("/api/essayAttention/saveEssayAttention", r -> collect("essay", r.uid("followerUid"), r.i("eid")));
        a.on("/api/schoolEssay/queryEssayDetails", r -> {
            Map<String, Object> e = seen("essay", r, "1");
            List<Map<String, Object>> related = v.published("essay").stream().filter(x -> x != e
                    && csv(x.get("lid")).stream().anyMatch(csv(e.get("lid"))::contains)).limit(5).collect(Collectors.toList());
            Map<String, Object> m = v.view(e, viewer(r));
            return Api.map("schoolEssay", m, "correlationEssay", essays(related, viewer(r)), "commentAndReply",
                    v.views(first(v.children(e)), viewer(r)), "admireInfo", m.get("admireInfo"));
        });
        a.on("/api/essayComment/queryEssayCommentPage", r -> comments(r, "eid"));
        a.on("/api/essayComment/saveEssayComment", r -> comment("essayComment", r));
        a.on("/api/essayCommentReply/queryEssayCommentReplyPage", r -> comments(r, "ecid"));
        a.on("/api/essayCommentReply/saveEssayCommentReply", r -> comment("essayReply", r));
        a.on("/api/essayPraise/saveQaPraise", r -> praise(List.of("essayComment", "essayReply", "essay").get(Math.min(2, r.i("type"))),
                r.uid("praiseUid"), r.i("cpid")));

        // videos
        a.on("/api/schoolVideo/queryConcernedVideo", r -> Api.page(r, v.views(feed("video", r).stream().filter(x -> s.first("noInterest",
                n -> num(n.get("setUid")) == viewer(r) && num(n.get("vid")) == id(x)) == null).collect(Collectors.toList()), viewer(r))));
        a.on("/api/schoolVideo/querySchoolVideoPage", r -> Api.page(r, v.views(feed("video", r), viewer(r))));
        a.on("/api/videoCollect/queryVideoCollectPage", r -> Api.page(r, v.views(r.v("isCollect") != null || !r.has("issuerId")
                ? collected("video", r.uid("userId")) : feed("video", r), viewer(r)).stream().peek(m -> m.put("vid", m.get("id"))).collect(Collectors.toList())));
        a.on("/api/videoCollect/saveVideoCollect", r -> collect("video", r.uid("collectUid"), r.i("vid")));
        a.on("/api/schoolVideo/queryVideoDetailsInfo", r -> {
            Map<String, Object> video = seen("video", r, "0");
            int viewer = viewer(r);
            Map<String, Object> m = v.view(video, viewer);
            m.put("commentList", v.views(first(v.children(video)), viewer));
            m.put("relevanceVideoList", v.views(v.published("video").stream().filter(x -> x != video
                    && num(x.get("issuerId")) == num(video.get("issuerId"))).limit(6).collect(Collectors.toList()), viewer));
            m.put("recommendList", v.views(v.published("video").stream().filter(x -> x != video
                    && num(x.get("issuerId")) != num(video.get("issuerId"))).limit(6).collect(Collectors.toList()), viewer));
            return m;
        });
        a.on("/api/schoolVideo/statisticsVideoRelatedInfo", r -> v.view(must("video", r.i("id")), viewer(r)));
        a.on("/api/videoRecord/saveVideoRecord", r -> {
            Map<String, Object> video = must("video", r.i("vid"));
            video.put("pageView", num(video.get("pageView")) + 1);
            a.track(r.uid("scannedUid"), "0", video, num(video.get("issuerId")), str(video.get("title")), str(video.get("cover")));
            return null;
        });
        a.on("/api/videoComment/queryVideoCommentPage", r -> comments(r, "vid"));
        a.on("/api/videoComment/saveVideoComment", r -> comment("videoComment", r));
        a.on("/api/videoCommentReply/queryVideoCommentReplyPage", r -> comments(r, "cid"));
        a.on("/api/videoCommentReply/saveVideoCommentReply", r -> comment("videoReply", r));
        a.on("/api/videoPraise/saveVideoPraise", r -> praise(List.of("videoComment", "videoReply", "video").get(Math.min(2, r.i("type"))),
                r.uid("praiseUid"), r.i("cpid")));

        // questions and answers
        a.on("/api/schoolIssue/queryAskListPage", r -> Api.slice(r, questions(feed("issue", r), viewer(r))));
        a.on("/api/schoolIssue/queryIssueInfoListPage", r -> Api.page(r, sorted(questions(v.published("issue"), viewer(r)), "answerCount")));
        a.on("/api/schoolIssue/queryQaHotList", r -> sorted(questions(v.published("issue"), viewer(r)), "pageView").stream().limit(10).collect(Collectors.toList()));
        a.on("/api/schoolIssue/queryAttentionPage", r -> Api.page(r, questions(filter(v.published("issue"),
                x -> v.follows(viewer(r), num(x.get("issuerId")))), viewer(r))));
        a.on("/api/schoolIssue/queryAskDetail", r -> {
            Map<String, Object> q = seen("issue", r, "2");
            Map<String, Object> m = question(q, viewer(r));
            m.put("schoolAnswerList", v.views(first(v.children(q)), viewer(r)));
            List<Map<String, Object>> invited = new ArrayList<>();
            for (String u : csv(q.get("updateBy"))) if (s.find("user", num(u)) != null) invited.add(invitee(num(u), q, viewer(r)));
            m.put("inviteInfo", invited);
            return m;
        });
        a.on("/api/schoolIssue/updateSchoolIssue", r -> {
            Map<String, Object> q = must("issue", r.i("id"));
            List<String> all = csv(q.get("updateBy"));
            for (String u : csv(r.s("updateBy")))
                if (!all.contains(u) && s.find("user", num(u)) != null) {
                    all.add(u);
                    mention(num(u), r.uid("userId"), "2", q);
                }
            q.put("updateBy", String.join(",", all));
            return null;
        });
        a.on("/api/system/schoolUser/queryInvitePage", r -> {
            Map<String, Object> q = s.find("issue", r.i("issueId"));
            return Api.page(r, s.rows("user").stream().filter(u -> id(u) != r.uid("id") && (q == null || id(u) != num(q.get("issuerId"))))
                    .map(u -> invitee(id(u), q, r.uid("id"))).collect(Collectors.toList()));
        });
        a.on("/api/schoolAnswer/saveSchoolAnswer", r -> comment("answer", r));
        a.on("/api/schoolAnswer/querySchoolAnswerPage", r -> comments(r, "iid"));
        a.on("/api/schoolAnswer/queryAnswerDetailInfo", r -> {
            Map<String, Object> ans = must("answer", r.i("id"));
            ans.put("pageView", num(ans.get("pageView")) + 1);
            Map<String, Object> m = v.view(ans, viewer(r));
            Map<String, Object> q = v.parent(ans);
            Map<String, Object> issue = q == null ? new LinkedHashMap<>() : question(q, viewer(r));
            issue.put("schoolAnswerList", new ArrayList<>());
            issue.put("inviteInfo", new ArrayList<>());
            m.put("schoolIssue", issue);
            m.put("commentList", v.views(first(v.children(ans)), viewer(r)));
            return m;
        });
        a.on("/api/issueComment/queryIssueCommentPage", r -> comments(r, "iid"));
        a.on("/api/issueComment/saveIssueComment", r -> comment("issueComment", r));
        a.on("/api/qaPraise/saveQaPraise", r -> praise(r.i("type") == 0 ? "answer" : r.i("type") == 2 ? "issue" : "issueComment",
                r.uid("praiseUid"), r.i("aid")));
        a.on("/api/qaCollect/saveQaCollect", r -> collect(r.i("type") == 1 ? "answer" : "issue", r.uid("collectUid"), r.i("qaid")));
        a.on("/api/qaCollect/queryQaCollectPage", r -> Api.page(r, s.where("collect", x -> num(x.get("uid")) == r.uid("userId")
                && List.of("issue", "answer").contains(x.get("kind"))).stream().map(x -> {
            Map<String, Object> item = s.byId(num(x.get("cpid")), List.of("issue", "answer"));
            Map<String, Object> q = item != null && kind(item).equals("answer") ? v.parent(item) : item;
            if (q == null) return null;
            Map<String, Object> m = question(q, viewer(r));
            if (item != q) m.putAll(Api.map("id", id(item), "dataKey", 1, "content", item.get("answerContent")));
            return m;
        }).filter(m -> m != null).collect(Collectors.toList())));
        a.on("/api/schoolIssue/queryAskTaDetail", r -> {
            Map<String, Object> ta = must("user", r.i("superiorId"));
            return Api.map("taInfo", v.userInfo(ta, viewer(r)), "taQuizAndAnswer", first(askedTo(r)),
                    "admireInfo", v.admireInfo(v.admires(3, id(ta))));
        });
        a.on("/api/schoolIssue/queryAskAndAnswerList", r -> Api.page(r, askedTo(r)));

        // search
        a.on("/api/schoolVideo/queryVideoAndEssayAndQa", r -> {
            String word = r.s("title").trim().toLowerCase();
            if (!word.isEmpty() && r.page() == 1) {
                Map<String, Object> h = s.first("searchHistory", x -> word.equals(x.get("title")));
                if (h == null) h = s.insert("searchHistory", Api.map("title", word, "count", 0));
                h.put("count", num(h.get("count")) + 1);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (int t = 1; t <= 3; t++)
                for (Map<String, Object> x : v.published(TYPES.get(t)))
                    if (str(x.get("title")).toLowerCase().contains(word) || str(x.get("content")).toLowerCase().contains(word)) {
                        Map<String, Object> m = v.view(x, viewer(r));
                        m.put("dataType", t);
                        m.put("commentList", t == 3 ? new ArrayList<>() : v.views(v.children(x).stream().limit(3).collect(Collectors.toList()), viewer(r)));
                        out.add(m);
                    }
            out.sort(Comparator.comparing(x -> -id(x)));
            return Api.page(r, out);
        });
        a.on("/api/searchHistory/querySearchHistoryPage", r -> Api.page(r, s.rows("searchHistory").stream()
                .sorted(Comparator.comparing(x -> -num(x.get("count")))).collect(Collectors.toList())));

        // boutique: videos published with isBoutique "1", the experts of the seed
        a.on("/api/boutique/queryBoutiqueInfo", r -> Api.map("slideshow", s.rows("slideshow"), "iconList", s.rows("iconList"),
                "hotList", sorted(courses(boutique(), viewer(r)), "pageView").stream().limit(4).collect(Collectors.toList()),
                "famousTeacher", experts(viewer(r)).stream().limit(4).collect(Collectors.toList()),
                "columnCourse", courses(boutique(), viewer(r)).stream().limit(4).collect(Collectors.toList()),
                "label", s.config.get("boutiqueLabel")));
        a.on("/api/boutique/queryHotListPage", r -> Api.page(r, sorted(courses(boutique(), viewer(r)), "pageView")));
        a.on("/api/boutique/querySpecialColumnMore", r -> Api.page(r, courses(boutique(), viewer(r))));
        a.on("/api/boutique/queryTopTeacherMore", r -> Api.page(r, experts(viewer(r))));
        a.on("/api/boutique/querytopTeacherAndCoursePage", r -> Api.page(r, experts(viewer(r))));
        a.on("/api/boutique/queryTopTeacherWorkDetails", r -> Api.page(r, courses(newest(filter(v.published("video"),
                x -> num(x.get("issuerId")) == r.i("userId")), filter(v.published("essay"), x -> num(x.get("issuerId")) == r.i("userId"))), viewer(r))));
        a.on("/api/boutique/querySpecialColumn", r -> Api.page(r, courses(filter(newest(boutique(), v.published("essay")),
                x -> csv(x.get("lid")).contains(r.s("lid"))), viewer(r))));
        a.on("/api/schoolIssue/querySpecialist", r -> Api.page(r, experts(viewer(r))));
        a.on("/api/schoolIssue/queryRecommendUser", r -> {
            int me = r.uid("userId");
            return s.rows("user").stream().filter(u -> id(u) != me && !v.follows(me, id(u))).map(u -> v.userInfo(u, me))
                    .sorted(Comparator.comparing(u -> -num(u.get("fansCount")))).limit(10).collect(Collectors.toList());
        });
    }

    /** The viewer: the token's user, else the userId of the request. */
    private static int viewer(Api.Req r) {
        return r.me != 0 ? r.me : r.i("userId");
    }

    private Map<String, Object> must(String table, int id) {
        Map<String, Object> r = s.find(table, id);
        if (r == null || table.isEmpty()) throw new Api.No("内容不存在或已删除");
        return r;
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> rows, Predicate<Map<String, Object>> p) {
        return rows.stream().filter(p).collect(Collectors.toList());
    }

    private static List<Map<String, Object>> first(List<Map<String, Object>> rows) {
        return rows.stream().limit(10).collect(Collectors.toList());
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows, String key) {
        rows.sort(Comparator.comparing(x -> -num(x.get(key))));
        return rows;
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> a, List<Map<String, Object>> b) {
        List<Map<String, Object>> out = new ArrayList<>(a);
        out.addAll(b);
        out.sort(Comparator.comparing(x -> -id(x)));
        return out;
    }

    /**
     * A new post, or a draft being published: status 9 keeps it a draft; anything else is "0"
     * (pending review) and listed at once. Videos keep to the duration limits of the settings.
     */
    private Object publish(String table, Map<String, Object> row, Api.Req r) {
        row.put("issuerId", row.containsKey("id") ? row.get("issuerId") : r.uid("issuerId"));
        row.put("status", "9".equals(str(row.get("status"))) ? "9" : "0");
        row.putIfAbsent("pageView", 0);
        if (draft(row)) {
            s.insert(table, row);
            return null;
        }
        if (str(row.get("title")).trim().isEmpty()) throw new Api.No("请输入标题");
        if (table.equals("video")) {
            Map<?, ?> limits = (Map<?, ?>) s.config.get("videoDuration");
            int secs = 0;
            for (String p : str(row.get("duration")).split(":")) secs = secs * 60 + num(p);
            int max = num(limits.get("1".equals(str(row.get("isBoutique"))) ? "specialDuration" : "videoDuration"));
            if (max > 0 && secs > max) throw new Api.No("视频时长超出限制");
        }
        if (table.equals("issue") && num(row.get("type")) == 2 && s.find("user", num(row.get("superiorId"))) == null)
            throw new Api.No("提问的用户不存在");
        if (!row.containsKey("id")) s.insert(table, row);
        for (String u : csv(row.get("linkmanUid"))) mention(num(u), num(row.get("issuerId")), "0", row);
        if (table.equals("issue") && num(row.get("type")) == 2) mention(num(row.get("superiorId")), num(row.get("issuerId")), "2", row);
        return null;
    }

    /** An @me record (MineAitBean type "0" video, "1" article, "2" question, "3" answer). */
    private void mention(int to, int from, String type, Map<String, Object> item) {
        if (s.find("user", to) != null)
            s.insert("relation", Api.map("userId", to, "fromUid", from, "type", type, "cpid", id(item),
                    "remark", item.get("title"), "dataStatus", "0"));
    }

    /** Published rows of a table for a list call: collected by userId, by issuerId, or by channel lid. */
    private List<Map<String, Object>> feed(String table, Api.Req r) {
        if (r.v("isCollect") != null && r.has("userId")) return collected(table, r.i("userId"));
        if (r.has("issuerId")) return filter(v.published(table), x -> num(x.get("issuerId")) == r.i("issuerId"));
        String lid = r.s("lid");
        Map<String, Object> label = s.first("label", x -> "channel".equals(x.get("ddKey")) && str(x.get("labelId")).equals(lid));
        String name = lid.isEmpty() ? "推荐" : label == null ? "" : str(label.get("ddName"));
        if (name.equals("推荐")) return v.published(table);
        if (name.equals("关注")) return filter(v.published(table), x -> v.follows(viewer(r), num(x.get("issuerId"))));
        return filter(v.published(table), x -> csv(x.get("lid")).contains(lid));
    }

    private List<Map<String, Object>> collected(String kind, int uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : s.where("collect", x -> num(x.get("uid")) == uid && kind.equals(x.get("kind")))) {
            Map<String, Object> item = s.find(kind, num(c.get("cpid")));
            if (item != null) out.add(item);
        }
        return out;
    }

    /** ArticleBean rows: layout 1 for one picture, 0 (picture grid; the article row of My works) otherwise. */
    private List<Map<String, Object>> essays(List<Map<String, Object>> rows, int viewer) {
        return rows.stream().map(x -> {
            Map<String, Object> m = v.view(x, viewer);
            m.put("dataType", csv(x.get("imageUrl")).size() == 1 ? 1 : 0);
            m.put("eid", id(x));
            return m;
        }).collect(Collectors.toList());
    }

    /** A QuestionBean row: dataKey 1, the question row of the Q&A lists and of My works. */
    private Map<String, Object> question(Map<String, Object> q, int viewer) {
        Map<String, Object> m = v.view(q, viewer);
        m.put("dataKey", 1);
        m.put("qaid", id(q));
        m.put("updateBy", str(q.get("updateBy")));
        m.put("sumQuiz", s.count("issue", x -> !draft(x) && num(x.get("issuerId")) == num(q.get("issuerId"))));
        return m;
    }

    private List<Map<String, Object>> questions(List<Map<String, Object>> rows, int viewer) {
        return rows.stream().map(q -> question(q, viewer)).collect(Collectors.toList());
    }

    /** Questions put to the user superiorId, each with its answers. */
    private List<Map<String, Object>> askedTo(Api.Req r) {
        return filter(v.published("issue"), x -> num(x.get("type")) == 2 && num(x.get("superiorId")) == r.i("superiorId"))
                .stream().map(q -> {
                    Map<String, Object> m = v.view(q, viewer(r));
                    m.put("schoolAnswerList", v.views(v.children(q), viewer(r)));
                    return m;
                }).collect(Collectors.toList());
    }

    private Map<String, Object> invitee(int uid, Map<String, Object> q, int viewer) {
        Map<String, Object> m = v.userInfo(v.user(uid), viewer);
        m.put("isInvitation", Views.yn(q != null && csv(q.get("updateBy")).contains(String.valueOf(uid))));
        m.put("resId", 0);
        return m;
    }

    private List<Map<String, Object>> boutique() {
        return filter(v.published("video"), x -> "1".equals(str(x.get("isBoutique"))));
    }

    /** ColumnCourseBean / BoutiqueLabelBean rows: type 5 course, btype and dataType "1" article, "0" video. */
    private List<Map<String, Object>> courses(List<Map<String, Object>> rows, int viewer) {
        return rows.stream().map(x -> {
            Map<String, Object> m = v.view(x, viewer);
            String t = kind(x).equals("essay") ? "1" : "0";
            m.putAll(Api.map("type", 5, "btype", t, "dataType", t, "imageUrl", Views.cover(x)));
            return m;
        }).collect(Collectors.toList());
    }

    private List<Map<String, Object>> experts(int viewer) {
        return s.rows("user").stream().filter(u -> "1".equals(str(u.get("specialist")))).map(u -> v.userInfo(u, viewer))
                .collect(Collectors.toList());
    }

    /** A detail read: one more page view and a footprint of the viewer. */
    private Map<String, Object> seen(String table, Api.Req r, String module) {
        Map<String, Object> x = must(table, r.i("id"));
        x.put("pageView", num(x.get("pageView")) + 1);
        a.track(viewer(r), module, x, num(x.get("issuerId")), str(x.get("title")), Views.cover(x));
        return x;
    }

    /** A comment, reply or answer: its author and text, the user it goes to, unread for that user. */
    private Object comment(String kind, Api.Req r) {
        Map<String, Object> row = new LinkedHashMap<>(r.b);
        Map<String, Object> parent = s.byId(num(row.get(Views.PARENT.get(kind))), Views.CONTENT);
        if (parent == null || draft(parent)) throw new Api.No("内容不存在或已删除");
        String owner = Views.OWNER.get(kind);
        row.put(owner, kind.equals("issueComment") && r.has("userId") ? r.i("userId") : r.uid(owner));
        if (str(row.get(Views.TEXT.get(kind))).trim().isEmpty()) throw new Api.No("请输入内容");
        row.put("_to", v.owner(parent));
        row.put("dataStatus", "0");
        row.put("pageView", 0);
        s.insert(kind, row);
        return kind.equals("answer") ? null : v.view(row, v.owner(row));
    }

    /** The comments (or replies, or answers) under the row named by the request's key. */
    private Object comments(Api.Req r, String key) {
        Map<String, Object> parent = s.byId(r.i(key), Views.CONTENT);
        return Api.page(r, parent == null ? new ArrayList<>() : v.views(v.children(parent), viewer(r)));
    }

    // The screens send the wanted state with both meanings ("1" = like in some, "0" in others), so
    // saving a like or a favourite toggles the user's own one instead of trusting that flag.
    private Object praise(String kind, int uid, int cpid) {
        Map<String, Object> t = must(kind, cpid);
        if (!s.remove("praise", x -> num(x.get("praiseUid")) == uid && num(x.get("cpid")) == cpid))
            s.insert("praise", Api.map("praiseUid", uid, "cpid", cpid, "kind", kind, "_owner", v.owner(t), "dataStatus", "0"));
        return null;
    }

    private Object collect(String kind, int uid, int cpid) {
        must(kind, cpid);
        if (!s.remove("collect", x -> num(x.get("uid")) == uid && num(x.get("cpid")) == cpid))
            s.insert("collect", Api.map("uid", uid, "cpid", cpid, "kind", kind));
        return null;
    }
}
