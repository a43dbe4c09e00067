/*
 * Backend stand-in routes (see StubServer): discover page, forum boards and notices, topics with
 * pictures and likes, two-level comments, unread counts, and the published/received comment
 * messages computed from the comments.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.ApiError;

import static stubserver.Db.arr;
import static stubserver.Db.arrw;
import static stubserver.Db.i;
import static stubserver.Db.l;
import static stubserver.Db.o;
import static stubserver.Db.obj;
import static stubserver.Db.s;

final class ForumRoutes {

    static void register(StubServer s) {
        Db db = s.db;
        s.get("discover", r -> {
            JsonObject u = r.me();
            JsonArray boards = new JsonArray();
            for (JsonObject b : db.t("boards")) {
                if (b.has("_course")) continue;
                int unread = 0;
                for (JsonObject t : db.t("topics")) {
                    if (s(t, "topicBoardId").equals(s(b, "topicBoardId")) && !s(t, "userId").equals(s(u, "userId"))
                            && l(t, "orderList") > l(obj(u, "_seen"), s(b, "topicBoardId"))) unread++;
                }
                boards.add(o("name", s(b, "name"), "url", "", "appType", "forum", "topicBoardId", l(b, "topicBoardId"), "unreadCount", unread));
            }
            return o("pager", Db.arr(List.of(o("name", s(db.set, "forumName"), "type", "FORUM", "list", boards),
                    o("name", s(db.set, "linksName"), "type", "LINK", "list", Db.arr(db.t("links"))))));
        });
        s.get("forum/topics", r -> {
            JsonObject u = r.me();
            // "My topics" (uuserId) lists the user's topics of every board: the app sends its default board id there.
            String author = r.s("uuserId"), board = author.isEmpty() ? r.s("topicBoardId") : "";
            if (board.isEmpty() && author.isEmpty()) throw new ApiError(400, "版块不存在");
            List<JsonObject> list = new ArrayList<>();
            long max = 0;
            for (JsonObject t : db.t("topics")) {
                if ((board.isEmpty() || s(t, "topicBoardId").equals(board)) && (author.isEmpty() || s(t, "userId").equals(author))) {
                    list.add(t);
                    max = Math.max(max, l(t, "orderList"));
                }
            }
            list.sort(Comparator.comparingInt((JsonObject t) -> i(t, "stickied")).thenComparingLong(t -> l(t, "orderList")).reversed());
            if (!board.isEmpty() && r.l("pageNum") == 0 && r.l("pageNo") <= 1 && r.l("page") <= 1) obj(u, "_seen").addProperty(board, max);
            return db.page(r, list, t -> speak(db, u, t));
        });
        s.post("forum/topics", r -> {
            JsonObject u = r.me();
            JsonObject board = db.get("boards", "topicBoardId", r.need("topicBoardId", "请选择版块"), "版块");
            if (!r.has("content") && r.files.isEmpty()) throw new ApiError(400, "内容不能为空");
            boolean first = true;
            for (JsonObject t : db.t("topics")) if (s(t, "userId").equals(s(u, "userId")) && s(t, "date").startsWith(Db.day(0))) first = false;
            JsonObject t = o("topicId", db.nextId(), "topicBoardId", l(board, "topicBoardId"), "userId", s(u, "userId"), "content", r.s("content"),
                    "date", Db.now(), "pictures", db.keepAll(r), "stickied", 0, "orderList", db.nextOrder());
            db.t("topics").add(t);
            JsonObject reward = db.set.getAsJsonObject("topicReward");
            if (first) UserRoutes.reward(db, u, i(reward, "copper"), i(reward, "exp"));
            return o("taskRecord", first ? reward : null, "data", speak(db, u, t));
        });
        s.get("forum/topics/*", r -> speak(db, r.me(), db.get("topics", "topicId", r.arg, "话题")));
        s.post("forum/topics/like", r -> {
            JsonObject t = db.get("topics", "topicId", r.need("topicId", "话题不存在"), "话题");
            JsonArray by = arrw(t, "_likedBy");
            if (!Db.contains(by, s(r.me(), "userId"))) by.add(s(r.me(), "userId"));
            return by.size();
        });
        s.get("forum/topicComments", r -> {
            JsonObject u = r.me();
            String topic = r.need("topicId", "话题不存在"), parent = r.has("parentId") ? r.s("parentId") : "0";
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : db.t("comments")) if (s(c, "topicId").equals(topic) && s(c, "parentId").equals(parent)) list.add(c);
            return db.page(r, list, c -> reply1(db, u, c, true));
        });
        s.post("forum/topicComments", r -> {
            JsonObject u = r.me();
            JsonObject t = db.get("topics", "topicId", r.need("topicId", "话题不存在"), "话题");
            String content = r.need("content", "回复内容不能为空");
            String parent = r.has("parentId") ? r.s("parentId") : "0";
            if (!parent.equals("0")) db.get("comments", "commentId", parent, "评论");
            JsonObject target = r.has("replyCommentId") ? db.get("comments", "commentId", r.s("replyCommentId"), "评论") : null;
            JsonObject c = o("commentId", db.nextId(), "topicId", l(t, "topicId"), "parentId", Long.parseLong(parent), "userId", s(u, "userId"),
                    "content", content, "time", Db.now(), "orderList", db.nextOrder(),
                    "replyCommentId", l(target, "commentId"), "replyUserId", target == null ? 0 : l(target, "userId"));
            db.t("comments").add(c);
            return reply1(db, u, c, true);
        });
        s.get("forum/topicComments/*", r -> reply1(db, r.me(), db.get("comments", "commentId", r.arg, "评论"), true));
        s.get("forum/topicBoardNotice/list", r -> {
            JsonObject b = db.get("boards", "topicBoardId", r.need("topicBoardId", "版块不存在"), "版块");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement n : arr(b, "_notices")) list.add(n.getAsJsonObject());
            return db.page(r, list, n -> n);
        });
        s.get("forum/topicBoard/topic/unreadedTopicCount", r -> {
            int n = 0;
            for (JsonObject t : db.t("topics")) {
                if (s(t, "topicBoardId").equals(r.s("topicBoardId")) && l(t, "orderList") > r.l("orderList")
                        && !s(t, "userId").equals(s(r.me(), "userId"))) n++;
            }
            return n;
        });
        s.post("business/topic/report.json", r -> {
            db.t("reports").add(o("userId", s(r.me(), "userId"), "params", Db.G.toJsonTree(r.p), "time", Db.now()));
            return null;
        });

        s.get("message/getPublishComment", r -> {
            JsonObject u = r.me();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : db.t("comments")) if (s(c, "userId").equals(s(u, "userId"))) mine.add(0, c);
            return db.page(r, mine, c -> message(db, c));
        });
        s.get("message/getRecieveComment", r -> {
            JsonObject u = r.me();
            List<JsonObject> got = received(db, u);
            if (!got.isEmpty() && r.l("pageNum") == 0 && r.l("pageNo") <= 1 && r.l("page") <= 1) u.addProperty("_lastReply", l(got.get(0), "orderList"));
            return db.page(r, got, c -> message(db, c));
        });
        s.get("message/hasNewComment", r -> {
            List<JsonObject> got = received(db, r.me());
            return o("hasNew", !got.isEmpty() && l(got.get(0), "orderList") > l(r.me(), "_lastReply") ? 1 : 0);
        });
    }

    /** BroadSpeak: a topic with this user's like flag. */
    private static JsonObject speak(Db db, JsonObject u, JsonObject t) {
        JsonObject a = db.user(s(t, "userId"));
        JsonArray by = arr(t, "_likedBy");
        int comments = 0;
        for (JsonObject c : db.t("comments")) if (s(c, "topicId").equals(s(t, "topicId")) && i(c, "parentId") == 0) comments++;
        return o("topicId", l(t, "topicId"), "topicBoardId", l(t, "topicBoardId"), "userId", s(t, "userId"), "content", s(t, "content"),
                "userName", s(a, "realName"), "avatar", s(a, "userLogo"), "role", s(a, "role"), "date", s(t, "date"),
                "like", Db.contains(by, s(u, "userId")) ? 1 : 0, "likeCount", by.size(), "commentCount", comments,
                "stickied", i(t, "stickied"), "pictures", db.images(arr(t, "pictures")), "topicBaseId", s(t, "topicId"), "orderList", l(t, "orderList"));
    }

    /** Reply1: a comment, with its first replies embedded when asked. */
    private static JsonObject reply1(Db db, JsonObject u, JsonObject c, boolean subs) {
        JsonObject a = db.user(s(c, "userId"));
        JsonArray children = new JsonArray();
        int n = 0;
        for (JsonObject x : db.t("comments")) {
            if (!s(x, "parentId").equals(s(c, "commentId"))) continue;
            n++;
            if (subs && children.size() < 3) children.add(reply1(db, u, x, false));
        }
        return o("commentId", l(c, "commentId"), "topicId", l(c, "topicId"), "parentId", l(c, "parentId"), "userId", s(c, "userId"),
                "userName", s(a, "realName"), "userRealName", s(a, "realName"), "avatar", s(a, "userLogo"), "role", s(a, "role"),
                "time", s(c, "time"), "date", s(c, "time"), "content", s(c, "content"), "comments", children, "commentCount", n,
                "replyUserId", l(c, "replyUserId"), "replyUserRealName", s(db.user(s(c, "replyUserId")), "realName"),
                "replyCommentId", l(c, "replyCommentId"), "orderList", l(c, "orderList"));
    }

    /** What a comment answers: the comment it replies to, its parent, or the topic. */
    private static JsonObject target(Db db, JsonObject c) {
        if (l(c, "replyCommentId") != 0) return db.find("comments", "commentId", s(c, "replyCommentId"));
        if (l(c, "parentId") != 0) return db.find("comments", "commentId", s(c, "parentId"));
        return db.find("topics", "topicId", s(c, "topicId"));
    }

    private static List<JsonObject> received(Db db, JsonObject u) {
        List<JsonObject> got = new ArrayList<>();
        for (JsonObject c : db.t("comments")) {
            if (!s(c, "userId").equals(s(u, "userId")) && s(target(db, c), "userId").equals(s(u, "userId"))) got.add(0, c);
        }
        return got;
    }

    /** Reply: one comment seen as a message from its author to the author of what it answers. */
    private static JsonObject message(Db db, JsonObject c) {
        JsonObject to = target(db, c), from = db.user(s(c, "userId")), toUser = db.user(s(to, "userId"));
        boolean toComment = to != null && to.has("commentId");
        return o("fromUserId", l(c, "userId"), "fromUserName", s(from, "realName"), "fromUserAvatar", s(from, "userLogo"),
                "fromCommentId", l(c, "commentId"), "fromCommentDate", s(c, "time"), "content", s(c, "content"),
                "fromCommentOrderList", l(c, "orderList"), "fromCommentParentCommentId", l(c, "parentId"),
                "toUserId", l(to, "userId"), "toUserName", s(toUser, "realName"), "toUserAvatar", s(toUser, "userLogo"),
                "toCommentId", toComment ? l(to, "commentId") : 0, "toCommentDate", toComment ? s(to, "time") : s(to, "date"),
                "remindContent", s(to, "content"), "toCommentOrderList", l(to, "orderList"), "topicId", l(c, "topicId"), "bbsType", "FORUM");
    }
}
