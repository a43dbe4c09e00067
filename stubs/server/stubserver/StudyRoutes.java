/*
 * Backend stand-in routes (see StubServer): home page, activities, stages and steps with their
 * tools (information, course study, course choice, homework, discussion, progress), learn-time
 * and breakpoint reports, and public courses. Step status and progress are computed per user.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

import static stubserver.Db.arr;
import static stubserver.Db.arrw;
import static stubserver.Db.d;
import static stubserver.Db.i;
import static stubserver.Db.l;
import static stubserver.Db.o;
import static stubserver.Db.obj;
import static stubserver.Db.pub;
import static stubserver.Db.s;

final class StudyRoutes {

    static void register(StubServer s) {
        Db db = s.db;
        s.get("index", r -> {
            JsonObject u = r.me();
            JsonObject p = UserRoutes.projectBean(db, u, db.current(u));
            JsonObject main = db.find("activities", "activityId", s(p, "mainActivityId"));
            List<JsonObject> notice = new ArrayList<>(), reports = new ArrayList<>();
            for (JsonObject a : UserRoutes.notices(db, u)) {
                List<JsonObject> to = i(a, "type") == 0 ? notice : i(a, "type") == 1 ? reports : null;
                if (to != null && to.size() < 3) to.add(UserRoutes.notice(u, a));
            }
            List<JsonObject> banners = new ArrayList<>();
            for (JsonObject b : UserRoutes.banners(db, "HOME", "ONSHELF", "")) banners.add(pub(b));
            return o("learnStatistics", statistics(db, u, main), "trainingStage", main == null ? null : active(main),
                    "activityStage", main == null ? null : stageList(db, u, main, true), "bannerAdvertisements", Db.arr(banners),
                    "notice", Db.arr(notice), "reports", Db.arr(reports), "clubBBSUrl", s(p, "clubBBSUrl"));
        });

        s.get("project/user/activity/list.json", r -> {
            JsonObject u = r.me();
            String pid = r.has("projectId") ? r.s("projectId") : db.current(u);
            List<JsonObject> list = new ArrayList<>();
            int complete = 0;
            for (JsonObject a : db.t("activities")) {
                if (!s(a, "projectId").equals(pid) || a.has("_main")) continue;
                list.add(active(a));
                boolean all = true;
                for (JsonObject st : steps(a)) all &= done(db, u, st);
                if (all) complete++;
            }
            JsonObject p = db.get("projects", "projectId", pid, "项目");
            return o("lowestCompleteNum", i(p, "lowestCompleteNum"), "totalCompleteScore", (float) complete, "activityList", Db.arr(list));
        });
        s.get("activity/traningactivity/detail.json", r -> {
            JsonObject a = activity(db, r.s("activityId"));
            List<JsonObject> users = new ArrayList<>();
            for (JsonElement e : arr(a, "_members")) if (users.size() < 6) users.add(member(db, e.getAsString()));
            JsonObject o = active(a);
            for (String k : new String[]{"schoolStageSubject", "managerUser", "activiesDescLable", "activiesDesc"}) o.addProperty(k, s(a, k));
            o.add("activityUsers", Db.arr(users));
            return o;
        });
        s.get("activity/traningactivity/user/list.json", r -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonElement e : arr(activity(db, r.s("activityId")), "_members")) users.add(member(db, e.getAsString()));
            return db.page(r, users, x -> x);
        });
        s.get("activity/user/step/list.json", r -> {
            JsonObject a = activity(db, r.s("activityId"));
            JsonObject stage = arr(a, "stages").get(0).getAsJsonObject();
            return o("stageId", s(stage, "stageId"), "stageName", s(stage, "stageName"), "stepList", stepBeans(db, r.me(), steps(a)),
                    "popupIntervalTime", s(db.set, "popupIntervalTime"));
        });
        s.get("learntask/stage/list.json", r -> stageList(db, r.me(), activity(db, mainId(db, r)), false));
        s.get("learntask/stageandstep/list.json", r -> stageList(db, r.me(), activity(db, mainId(db, r)), true));
        s.get("learntask/step/list.json", r -> {
            JsonObject stage = stage(db, r.need("stageId", "阶段不存在"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : arr(stage, "steps")) list.add(e.getAsJsonObject());
            return o("stageId", s(stage, "stageId"), "stageName", s(stage, "stageName"), "stepList", stepBeans(db, r.me(), list),
                    "popupIntervalTime", s(db.set, "popupIntervalTime"));
        });

        s.get("activity/tool/infomation/view.json", r -> {
            JsonObject u = r.me(), st = step(db, r);
            if (status(db, u, st) != 0 && i(st, "lowestCommentNumber") == 0) obj(u, "_done").addProperty(s(st, "stepId"), true);
            return discussInfo(db, u, st);
        });
        s.get("activity/tool/subjectdiscuss/view.json", r -> discussInfo(db, r.me(), step(db, r)));
        s.get("activity/user/step/comment.json", r -> {
            JsonObject u = r.me();
            String guid = guid(db, r), parent = r.has("parentId") ? r.s("parentId") : "0";
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : db.t("stepComments")) if (s(c, "commentGUID").equals(guid) && s(c, "parentId").equals(parent)) list.add(c);
            if (parent.equals("0")) list.sort(Comparator.comparingLong((JsonObject c) -> l(c, "orderList")).reversed());
            return db.page(r, list, c -> discuss(db, u, c, true));
        });
        s.post("activity/user/step/comment.json", r -> {
            JsonObject u = r.me();
            String guid = guid(db, r), content = r.need("commentContent", "评论内容不能为空");
            if (guid.isEmpty()) throw new ApiError(400, "研讨不存在");
            JsonObject st = db.steps.get(r.s("stepId"));
            if (st != null && status(db, u, st) == 0) throw new ApiError(400, "该步骤未解锁");
            String parent = r.has("parentId") ? r.s("parentId") : "0";
            JsonObject p = parent.equals("0") ? null : db.get("stepComments", "commentId", parent, "评论");
            JsonObject c = o("commentId", db.nextId(), "commentGUID", guid, "stepId", st == null ? "" : s(st, "stepId"),
                    "userId", s(u, "userId"), "content", content, "parentId", l(p, "commentId"), "replyUserId", l(p, "userId"),
                    "createTime", Db.now(), "orderList", db.nextOrder());
            db.t("stepComments").add(c);
            return discuss(db, u, c, true);
        });
        s.get("activity/user/step/comment/detail.json", r -> discuss(db, r.me(), db.get("stepComments", "commentId", r.s("commentId"), "评论"), true));
        s.post("activity/user/step/comment/praise.json", r -> {
            JsonObject c = db.get("stepComments", "commentId", r.need("commentId", "评论不存在"), "评论");
            JsonArray by = arrw(c, "_praisedBy");
            if (!Db.contains(by, s(r.me(), "userId"))) by.add(s(r.me(), "userId"));
            return by.size();
        });
        s.get("activity/user/step/mycomment.json", r -> {
            JsonObject u = r.me();
            String guid = guid(db, r);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : db.t("stepComments")) if (s(c, "commentGUID").equals(guid) && s(c, "userId").equals(s(u, "userId"))) mine.add(0, c);
            return db.page(r, mine, c -> {
                JsonObject top = i(c, "parentId") == 0 ? c : db.find("stepComments", "commentId", s(c, "parentId"));
                // only a reply quotes its parent; a top-level comment has no quote fields
                JsonObject quote = top == c ? null : top;
                return o("commentId", l(c, "commentId"), "topicCommentId", l(top, "commentId"), "topicRealName", s(db.user(s(quote, "userId")), "realName"),
                        "topicContent", s(quote, "content"), "userLogo", s(u, "userLogo"), "realName", s(u, "realName"),
                        "createTime", s(c, "createTime"), "content", s(c, "content"), "commentContent", s(c, "content"));
            });
        });

        s.get("activity/tool/homework/view.json", r -> homework(db, r.me(), step(db, r)));
        s.post("activity/user/step/submithomework.json", r -> {
            JsonObject u = r.me(), st = step(db, r);
            if (status(db, u, st) == 0) throw new ApiError(400, "该步骤未解锁");
            if (obj(u, "_hw").has(s(st, "stepId"))) throw new ApiError(400, "作业已提交");
            if (expired(st)) throw new ApiError(400, "已超过提交截止时间");
            JsonObject h = o("userHomeworkId", String.valueOf(db.nextId()), "content", content(r, st), "pictures", db.keepAll(r), "time", Db.now());
            obj(u, "_hw").add(s(st, "stepId"), h);
            return homework(db, u, st);
        });
        s.post("activity/user/step/edithomework.json", r -> {
            JsonObject u = r.me(), st = step(db, r);
            JsonObject h = obj(u, "_hw").getAsJsonObject(s(st, "stepId"));
            if (h == null || !s(h, "userHomeworkId").equals(r.s("userHomeworkId"))) throw new ApiError(404, "作业不存在");
            if (h.has("homeworkRemark")) throw new ApiError(400, "作业已批阅，不能修改");
            String content = content(r, st);
            List<String> keep = Arrays.asList(r.s("remainPictures").split(","));
            JsonArray pics = new JsonArray();
            for (JsonElement e : arr(h, "pictures")) if (keep.contains(e.getAsString().replaceAll("\\?.*", ""))) pics.add(e);
            pics.addAll(db.keepAll(r));
            h.addProperty("content", content);
            h.add("pictures", pics);
            h.addProperty("time", Db.now());
            return homework(db, u, st);
        });

        s.get("activity/tool/courseselect/view.json", r -> {
            JsonObject u = r.me(), st = step(db, r);
            JsonObject o = stepBean(db, u, st);
            JsonArray modules = new JsonArray();
            for (JsonElement m : arr(st, "_modules")) {
                JsonArray courses = new JsonArray();
                for (JsonElement c : arr(m.getAsJsonObject(), "courses")) courses.add(course(db, u, st, c.getAsJsonObject(), s(m.getAsJsonObject(), "moduleName")));
                modules.add(o("moduleName", s(m.getAsJsonObject(), "moduleName"), "courses", courses));
            }
            o.add("courseList", modules);
            for (String k : new String[]{"requirement", "requireCourseCount", "requireLowestHours", "requireHighestHours", "tips"}) o.add(k, st.get(k));
            return o;
        });
        s.post("activity/user/step/selectcourse.json", r -> {
            JsonObject u = r.me(), st = step(db, r);
            if (obj(u, "_chosen").has(s(st, "stepId"))) throw new ApiError(400, "已提交选课，不能重复提交");
            if (status(db, u, st) == 0) throw new ApiError(400, "该步骤未解锁");
            JsonArray ids = new JsonArray();
            double hours = 0;
            for (String id : r.need("chooseCourseStepIds", "请选择课程").split(",")) {
                JsonObject c = courseById(st, id.trim());
                if (c == null) throw new ApiError(400, "课程不存在：" + id);
                ids.add(id.trim());
                hours += d(c, "courseHours");
            }
            int req = i(st, "requirement"), count = i(st, "requireCourseCount");
            if (req == 1 && (hours < d(st, "requireLowestHours") || hours > d(st, "requireHighestHours"))) {
                throw new ApiError(400, "所选课程学时需在" + d(st, "requireLowestHours") + "到" + d(st, "requireHighestHours") + "之间");
            }
            if (req != 1 && ids.size() < count) throw new ApiError(400, "请至少选择" + count + "门课程");
            obj(u, "_chosen").add(s(st, "stepId"), ids);
            return "选课成功";
        });

        s.get("activity/tool/coursestudy/view.json", r -> {
            JsonObject u = r.me(), st = step(db, r);
            JsonObject o = stepBean(db, u, st);
            o.addProperty("courseName", s(st, "courseName"));
            o.addProperty("courseIntroduction", s(st, "courseIntroduction"));
            o.addProperty("learnTime", learned(u, s(st, "stepId")) / 60);
            JsonArray list = new JsonArray();
            for (JsonElement e : arr(st, "_resources")) list.add(resource(db, u, st, e.getAsJsonObject()));
            o.add("resourceList", list);
            return o;
        });
        s.get("activity/tool/coursegeneral/view.json", r -> {
            JsonObject u = r.me(), st = step(db, r);
            JsonObject o = stepBean(db, u, st);
            JsonArray list = new JsonArray();
            for (JsonObject c : steps(activity(db, s(st, "activityId")))) {
                if (i(c, "toolType") != 2 && i(c, "toolType") != 11) continue;
                JsonObject lim = c.has("lowestLearnTime") ? c : choice(db, s(c, "stepId"));
                list.add(o("courseName", s(c, "courseName"), "courseStepId", s(c, "stepId"), "courseStageId", s(c, "stageId"),
                        "learnTime", learned(u, s(c, "stepId")) / 60, "stepStatus", status(db, u, c), "courseType", i(c, "toolType") == 11 ? 2 : 1,
                        "courseHours", d(c, "courseHours"), "courseIntroduction", s(c, "courseIntroduction"),
                        "lowestLearnTime", i(lim, "lowestLearnTime"), "highestLearnTime", i(lim, "highestLearnTime")));
            }
            o.add("courseList", list);
            o.addProperty("requireLearnTime", i(st, "requireLearnTime"));
            o.addProperty("finishFlag", done(db, u, st) ? 1 : 0);
            return o;
        });
        s.post("activity/user/step/finish.json", r -> {
            JsonObject st = step(db, r);
            obj(r.me(), "_done").addProperty(s(st, "stepId"), true);
            return "ok";
        });
        s.post("activity/user/step/reportlearntime.json", r -> {
            JsonObject u = r.me(), st = step(db, r);
            long sec = r.l("learnTime");
            if (sec <= 0) throw new ApiError(400, "学习时长无效");
            obj(u, "_learn").addProperty(s(st, "stepId"), learned(u, s(st, "stepId")) + sec);
            u.addProperty("_studyDay", Db.day(0));
            return String.valueOf(learned(u, s(st, "stepId")));
        });
        s.post("activity/user/step/reportbreakpoint.json", r -> {
            JsonObject u = r.me();
            String id = r.need("resourceId", "资源不存在");
            JsonObject res = obj(obj(u, "_res"), id);
            res.addProperty("breakPoint", d(o("v", r.s("breakPoint")), "v"));
            // 2 finished (a video once the learn time reported for it adds up to its length), else 1 studying
            res.addProperty("watched", l(res, "watched") + Math.max(0, r.l("learnTime")));
            Long length = db.lengths.get(id);
            boolean done = i(res, "studyStatus") == 2 || r.l("finishStatus") == 1 || length != null && l(res, "watched") >= length;
            res.addProperty("studyStatus", done ? 2 : 1);
            u.addProperty("_studyDay", Db.day(0));
            return "ok";
        });

        s.get("opencourse/user/courseList", r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : arr(r.me(), "_open")) mine.add(db.get("courses", "id", e.getAsString(), "课程"));
            return db.page(r, mine, c -> openCourse(db, r.me(), c));
        });
        s.get("opencourse/course/all", r -> {
            String name = r.s("name");
            if (!name.isEmpty()) db.hot.merge(name, 1, Integer::sum);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : db.t("courses")) if (s(c, "name").contains(name)) list.add(c);
            return db.page(r, list, c -> openCourse(db, r.me(), c));
        });
        s.post("opencourse/course/add", r -> {
            JsonObject c = db.get("courses", "id", r.need("id", "课程不存在"), "课程");
            JsonArray mine = arrw(r.me(), "_open");
            if (Db.contains(mine, s(c, "id"))) throw new ApiError(400, "已添加该课程");
            mine.add(s(c, "id"));
            return openCourse(db, r.me(), c);
        });
        s.post("opencourse/course/delete", r -> {
            JsonArray mine = arrw(r.me(), "_open");
            for (int n = 0; n < mine.size(); n++) {
                if (mine.get(n).getAsString().equals(r.s("id"))) {
                    mine.remove(n);
                    return null;
                }
            }
            throw new ApiError(400, "未添加该课程");
        });
        s.get("opencourse/course/search", r -> {
            List<Map.Entry<String, Integer>> words = new ArrayList<>(db.hot.entrySet());
            words.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
            List<String> out = new ArrayList<>();
            for (Map.Entry<String, Integer> w : words) if (out.size() < 9) out.add(w.getKey());
            return out;
        });
        s.get("opencourse/course/detail", r -> {
            JsonObject u = r.me(), c = db.get("courses", "id", r.need("courseId", "课程不存在"), "课程");
            JsonArray res = new JsonArray();
            for (JsonElement e : arr(c, "_resources")) res.add(openRes(db, u, c, e.getAsJsonObject()));
            JsonObject last = findRes(arr(c, "_resources"), s(obj(u, "_studied"), s(c, "id")));
            int topics = 0;
            for (JsonObject t : db.t("topics")) if (s(t, "topicBoardId").equals(s(c, "objectId"))) topics++;
            return o("id", s(c, "id"), "name", s(c, "name"), "description", s(c, "description"), "faceUrl", s(c, "faceUrl"),
                    "objectId", l(c, "objectId"), "topicCount", topics, "resourceList", res, "resourceUser", last == null ? null : openRes(db, u, c, last));
        });
        s.post("opencourse/course/resourceUser", r -> {
            JsonObject u = r.me(), c = db.get("courses", "id", r.need("courseId", "课程不存在"), "课程");
            if (findRes(arr(c, "_resources"), r.s("id")) == null) throw new ApiError(400, "资源不存在");
            obj(u, "_studied").addProperty(s(c, "id"), r.s("id"));
            JsonArray seen = arrw(u, "_studiedRes");
            if (!Db.contains(seen, r.s("id"))) seen.add(r.s("id"));
            return "ok";
        });
    }

    // ---- activities, stages, steps

    static JsonObject activity(Db db, String id) {
        return db.get("activities", "activityId", id, "活动");
    }

    private static String mainId(Db db, Req r) {
        if (r.has("activityId")) return r.s("activityId");
        return s(db.get("projects", "projectId", db.current(r.me()), "项目"), "mainActivityId");
    }

    private static JsonObject stage(Db db, String id) {
        for (JsonObject a : db.t("activities")) {
            for (JsonElement e : arr(a, "stages")) if (s(e.getAsJsonObject(), "stageId").equals(id)) return e.getAsJsonObject();
        }
        throw new ApiError(404, "阶段不存在");
    }

    static List<JsonObject> steps(JsonObject activity) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement sg : arr(activity, "stages")) for (JsonElement st : arr(sg.getAsJsonObject(), "steps")) out.add(st.getAsJsonObject());
        return out;
    }

    private static JsonObject step(Db db, Req r) {
        JsonObject st = db.steps.get(r.need("stepId", "步骤不存在"));
        if (st == null) throw new ApiError(404, "步骤不存在");
        return st;
    }

    private static JsonObject active(JsonObject a) {
        String today = Db.day(0);
        int status = today.compareTo(s(a, "beginDate")) < 0 ? 0 : today.compareTo(s(a, "endDate")) > 0 ? 2 : 1;
        return o("activityId", s(a, "activityId"), "activityName", s(a, "activityName"), "activityType", i(a, "activityType"),
                "activityStatus", status, "beginDate", s(a, "beginDate"), "endDate", s(a, "endDate"),
                "createUser", s(a, "createUser"), "createDate", s(a, "createDate"));
    }

    private static JsonObject member(Db db, String userId) {
        JsonObject u = db.user(userId);
        return o("userId", s(u, "userId"), "realName", s(u, "realName"), "userLogo", s(u, "userLogo"));
    }

    private static JsonObject stageList(Db db, JsonObject u, JsonObject a, boolean withSteps) {
        JsonArray stages = new JsonArray();
        int index = 0, n = 0;
        for (JsonElement e : arr(a, "stages")) {
            JsonObject sg = e.getAsJsonObject();
            List<JsonObject> list = new ArrayList<>();
            boolean all = true;
            for (JsonElement st : arr(sg, "steps")) {
                list.add(st.getAsJsonObject());
                all &= done(db, u, st.getAsJsonObject());
            }
            n++;
            if (!all && index == 0) index = n;
            JsonObject o = o("stageId", s(sg, "stageId"), "stageName", s(sg, "stageName"));
            if (withSteps) o.add("stepList", stepBeans(db, u, list));
            stages.add(o);
        }
        return o("processStageIndex", index == 0 ? n : index, "stageList", stages);
    }

    private static JsonArray stepBeans(Db db, JsonObject u, List<JsonObject> steps) {
        JsonArray a = new JsonArray();
        for (JsonObject st : steps) a.add(stepBean(db, u, st));
        return a;
    }

    /** TaskBaseBean fields of a step, with this user's status and progress text. */
    static JsonObject stepBean(Db db, JsonObject u, JsonObject st) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"stageId", "stageName", "stepId", "stepName", "beginTime", "endTime", "stepDesc", "toolName", "completeConditionDesc"}) {
            o.addProperty(k, s(st, k));
        }
        o.addProperty("toolType", i(st, "toolType"));
        o.addProperty("activityId", i(st, "activityId"));
        o.addProperty("reportLearnTimeFlag", st.has("reportLearnTimeFlag") ? i(st, "reportLearnTimeFlag") : 1);
        o.addProperty("stepStatus", status(db, u, st));
        o.addProperty("processDesc", progress(db, u, st));
        return o;
    }

    static boolean done(Db db, JsonObject u, JsonObject st) {
        String id = s(st, "stepId");
        if (obj(u, "_done").has(id)) return true;
        switch (i(st, "toolType")) {
            case 1:
                return i(st, "lowestCommentNumber") > 0 && myComments(db, u, s(st, "commentGUID")) >= i(st, "lowestCommentNumber");
            case 2:
            case 11:
                List<JsonObject> leaves = new ArrayList<>();
                leaves(arr(st, "_resources"), leaves);
                for (JsonObject res : leaves) if (i(obj(obj(u, "_res"), s(res, "resourceId")), "studyStatus") != 2) return false;
                return !leaves.isEmpty();
            case 3:
                return obj(u, "_chosen").has(id);
            case 4:
                return obj(u, "_hw").has(id);
            case 8:
                return myComments(db, u, s(st, "commentGUID")) >= Math.max(1, i(st, "lowestCommentNumber"));
            case 10:
                return activityMinutes(db, u, st) >= i(st, "requireLearnTime");
            default:
                return false;
        }
    }

    /** 0 locked, 1 open, 2 done, 3 overdue, 4 not started: a locked step opens when the one before it is done. */
    static int status(Db db, JsonObject u, JsonObject st) {
        if (done(db, u, st)) return 2;
        int base = st.has("_status") ? i(st, "_status") : 1;
        if (base == 0) {
            JsonObject prev = null;
            for (JsonObject x : db.steps.values()) {
                if (x == st) break;
                if (s(x, "stageId").equals(s(st, "stageId"))) prev = x;
            }
            if (prev != null && done(db, u, prev)) return 1;
        }
        return base;
    }

    private static String progress(Db db, JsonObject u, JsonObject st) {
        String id = s(st, "stepId");
        switch (i(st, "toolType")) {
            case 2:
            case 11: {
                List<JsonObject> leaves = new ArrayList<>();
                leaves(arr(st, "_resources"), leaves);
                int n = 0;
                for (JsonObject res : leaves) if (i(obj(obj(u, "_res"), s(res, "resourceId")), "studyStatus") == 2) n++;
                return "已学习" + learned(u, id) / 60 + "分钟，完成" + n + "/" + leaves.size() + "个资源";
            }
            case 3:
                return obj(u, "_chosen").has(id) ? "已选" + arr(obj(u, "_chosen"), id).size() + "门课程" : "需选" + i(st, "requireCourseCount") + "门课程";
            case 4:
                return obj(u, "_hw").has(id) ? "作业已提交" : "作业未提交";
            case 8:
                return "已发表" + myComments(db, u, s(st, "commentGUID")) + "/" + Math.max(1, i(st, "lowestCommentNumber")) + "条观点";
            case 10:
                return "已学" + activityMinutes(db, u, st) + "/" + i(st, "requireLearnTime") + "分钟";
            default:
                return done(db, u, st) ? "已阅读" : "未阅读";
        }
    }

    private static long learned(JsonObject u, String stepId) {
        return l(obj(u, "_learn"), stepId);
    }

    private static long activityMinutes(Db db, JsonObject u, JsonObject st) {
        long sec = 0;
        for (JsonObject c : steps(activity(db, s(st, "activityId")))) sec += learned(u, s(c, "stepId"));
        return sec / 60;
    }

    private static int myComments(Db db, JsonObject u, String guid) {
        int n = 0;
        for (JsonObject c : db.t("stepComments")) {
            if (s(c, "commentGUID").equals(guid) && s(c, "userId").equals(s(u, "userId")) && i(c, "parentId") == 0) n++;
        }
        return n;
    }

    private static void leaves(JsonArray nodes, List<JsonObject> out) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (n.has("subResourceList")) leaves(arr(n, "subResourceList"), out);
            else out.add(n);
        }
    }

    /** Learning statistics of the main activity: per score item, its share of completed steps. */
    private static JsonObject statistics(Db db, JsonObject u, JsonObject main) {
        JsonArray scores = new JsonArray();
        int full = 0;
        float total = 0;
        int tag = 0;
        for (JsonElement e : db.set.getAsJsonArray("scoreItems")) {
            JsonObject item = e.getAsJsonObject();
            int all = 0, ok = 0;
            if (main != null) {
                for (JsonObject st : steps(main)) {
                    if (!Db.contains(arr(item, "tools"), s(st, "toolType"))) continue;
                    all++;
                    if (done(db, u, st)) ok++;
                }
            }
            float earned = all == 0 ? 0 : Math.round(i(item, "fullMark") * 10f * ok / all) / 10f;
            full += i(item, "fullMark");
            total += earned;
            scores.add(o("title", s(item, "title"), "fullMark", i(item, "fullMark"), "earnedMark", earned, "tag", tag++,
                    "desc1", "已完成" + ok + "/" + all, "desc2", s(item, "desc")));
        }
        return o("fullScore", full, "totalScore", total, "scores", scores);
    }

    // ---- tools

    private static String guid(Db db, Req r) {
        String g = r.has("commentGUID") ? r.s("commentGUID") : r.s("stepId");
        JsonObject st = db.steps.get(g);
        return st != null && st.has("commentGUID") ? s(st, "commentGUID") : g;
    }

    private static JsonObject discussInfo(Db db, JsonObject u, JsonObject st) {
        JsonObject o = stepBean(db, u, st);
        o.addProperty("title", s(st, "title"));
        o.addProperty("commentGUID", s(st, "commentGUID"));
        o.addProperty("isOpenComment", st.has("isOpenComment") ? i(st, "isOpenComment") : 1);
        o.addProperty("isLimited", i(st, "isLimited"));
        o.addProperty("lowestCommentNumber", i(st, "lowestCommentNumber"));
        o.addProperty("userCommentCount", myComments(db, u, s(st, "commentGUID")));
        o.add("htmlInfo", db.html(obj(st, "_htmlInfo")));
        return o;
    }

    /** DisscussTopicBean: a step-discussion comment, with its first replies when asked. */
    private static JsonObject discuss(Db db, JsonObject u, JsonObject c, boolean subs) {
        JsonObject a = db.user(s(c, "userId"));
        JsonArray by = arr(c, "_praisedBy");
        boolean liked = Db.contains(by, s(u, "userId"));
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject x : db.t("stepComments")) if (s(x, "parentId").equals(s(c, "commentId"))) children.add(x);
        JsonArray sub = new JsonArray();
        if (subs) for (JsonObject x : children) if (sub.size() < 3) sub.add(discuss(db, u, x, false));
        return o("commentId", l(c, "commentId"), "commentGUID", s(c, "commentGUID"), "stepId", s(c, "stepId"), "userId", s(c, "userId"),
                "realName", s(a, "realName"), "userName", s(a, "realName"), "avatar", s(a, "userLogo"), "userLogo", s(a, "userLogo"),
                "createTime", s(c, "createTime"), "date", s(c, "createTime"), "content", s(c, "content"), "commentContent", s(c, "content"),
                "praiseFlag", liked ? 1 : 0, "like", liked ? 1 : 0, "praiseNumber", by.size(), "likeCount", by.size(),
                "replyNumber", children.size(), "commentCount", children.size(), "subComments", sub, "parentId", l(c, "parentId"),
                "replyUserId", l(c, "replyUserId"), "replyRealName", s(db.user(s(c, "replyUserId")), "realName"),
                "orderList", l(c, "orderList"), "topicBaseId", s(c, "commentId"), "role", s(a, "role"));
    }

    private static boolean expired(JsonObject st) {
        return !s(st, "submitEndTime").isEmpty() && Db.now().compareTo(s(st, "submitEndTime")) > 0;
    }

    private static String content(Req r, JsonObject st) {
        String c = r.need("homeworkContent", "作业内容不能为空");
        if (c.length() < i(st, "homeworkLength")) throw new ApiError(400, "您提交的内容字数至少需要" + i(st, "homeworkLength") + "个字");
        return c;
    }

    /** TaskRequiredBaseBean: requirement plus this user's submission and review. operateType 1 submits,
     * 2 opens the edit screen, 0 only shows. */
    private static JsonObject homework(Db db, JsonObject u, JsonObject st) {
        JsonObject o = stepBean(db, u, st);
        JsonObject h = obj(u, "_hw").getAsJsonObject(s(st, "stepId"));
        for (String k : new String[]{"title", "submitEndTime"}) o.addProperty(k, s(st, k));
        o.addProperty("isOpenReading", i(st, "isOpenReading"));
        o.addProperty("homeworkLength", i(st, "homeworkLength"));
        o.add("htmlInfo", db.html(obj(st, "_htmlInfo")));
        if (h == null) {
            boolean late = expired(st);
            o.addProperty("homeworkStatus", late ? 3 : 0);
            o.addProperty("operateType", late ? 0 : 1);
            o.addProperty("operateBtnText", late ? "" : "提交作业");
            o.addProperty("homeworkScore", -1);
            return o;
        }
        boolean reviewed = h.has("homeworkRemark");
        o.addProperty("homeworkStatus", i(st, "isOpenReading") == 0 ? 4 : reviewed ? 2 : 1);
        o.addProperty("operateType", reviewed ? 0 : 2);
        o.addProperty("operateBtnText", reviewed ? "" : "修改作业");
        o.addProperty("homeworkScore", h.has("homeworkScore") ? i(h, "homeworkScore") : -1);
        o.addProperty("userHomeworkId", s(h, "userHomeworkId"));
        o.addProperty("isRecommend", i(h, "isRecommend"));
        for (String k : new String[]{"homeworkRemark", "remarkUser", "remarkUserId", "remarkTime"}) o.addProperty(k, s(h, k));
        o.add("submitHtmlInfo", db.html(o("content", s(h, "content"), "pictures", arr(h, "pictures"))));
        return o;
    }

    private static JsonObject courseById(JsonObject st, String id) {
        for (JsonElement m : arr(st, "_modules")) {
            for (JsonElement c : arr(m.getAsJsonObject(), "courses")) if (s(c.getAsJsonObject(), "chooseCourseStepId").equals(id)) return c.getAsJsonObject();
        }
        return null;
    }

    /** The course-choice entry that leads to the given course step, or null. */
    private static JsonObject choice(Db db, String courseStepId) {
        for (JsonObject st : db.steps.values()) {
            for (JsonElement m : arr(st, "_modules")) {
                for (JsonElement c : arr(m.getAsJsonObject(), "courses")) if (s(c.getAsJsonObject(), "courseStepId").equals(courseStepId)) return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** CoursesBean of a choice step: chosen flag and count over all users. */
    private static JsonObject course(Db db, JsonObject u, JsonObject st, JsonObject c, String module) {
        JsonObject o = pub(c);
        String id = s(c, "chooseCourseStepId");
        int count = i(c, "_baseCount");
        for (JsonObject x : db.t("users")) if (Db.contains(arr(obj(x, "_chosen"), s(st, "stepId")), id)) count++;
        JsonObject linked = db.steps.get(s(c, "courseStepId"));
        o.addProperty("moduleName", module);
        o.addProperty("chooseStatus", Db.contains(arr(obj(u, "_chosen"), s(st, "stepId")), id) ? 1 : 0);
        o.addProperty("chooseCount", count);
        o.addProperty("learnTime", learned(u, s(c, "courseStepId")) / 60);
        o.addProperty("stepStatus", linked == null ? 1 : status(db, u, linked));
        return o;
    }

    /** CourseRes node of a course step with this user's breakpoint and status. */
    private static JsonObject resource(Db db, JsonObject u, JsonObject st, JsonObject n) {
        JsonObject mine = obj(obj(u, "_res"), s(n, "resourceId"));
        JsonObject o = o("resourceId", s(n, "resourceId"), "resourceName", s(n, "resourceName"), "resourceType", i(n, "resourceType"),
                "projectCourseId", s(st, "projectCourseId"), "isDirectory", n.has("subResourceList") ? 1 : 0);
        if (n.has("subResourceList")) {
            JsonArray sub = new JsonArray();
            int done = 0, started = 0;
            for (JsonElement e : arr(n, "subResourceList")) {
                JsonObject x = resource(db, u, st, e.getAsJsonObject());
                if (i(x, "studyStatus") == 2) done++;
                if (i(x, "studyStatus") > 0) started++;
                sub.add(x);
            }
            o.add("subResourceList", sub);
            o.addProperty("studyStatus", done == sub.size() && done > 0 ? 2 : started > 0 ? 1 : 0);
        } else {
            byte[] b = db.files.get(s(n, "file"));
            o.addProperty("resourceUrl", n.has("file") ? db.fileUrl(s(n, "file")) : s(n, "resourceUrl"));
            o.addProperty("byteSize", b == null ? 0 : b.length);
            if (i(n, "resourceType") == 5) o.addProperty("content", b == null ? s(n, "content") : new String(b, java.nio.charset.StandardCharsets.UTF_8));
            o.addProperty("breakPoint", d(mine, "breakPoint"));
            o.addProperty("studyStatus", i(mine, "studyStatus"));
        }
        return o;
    }

    private static JsonObject openCourse(Db db, JsonObject u, JsonObject c) {
        int count = i(c, "_baseUserCount");
        for (JsonObject x : db.t("users")) if (Db.contains(arr(x, "_open"), s(c, "id"))) count++;
        return o("id", s(c, "id"), "name", s(c, "name"), "courseName", s(c, "name"), "description", s(c, "description"),
                "faceUrl", s(c, "faceUrl"), "iconUrl", s(c, "faceUrl"), "userCount", count,
                "isChecked", Db.contains(arr(u, "_open"), s(c, "id")) ? 1 : 0);
    }

    /** PublicCourse node: resType 1 video, 2 VR, 3 web, 4 PPT zip, 5 text; type picks the icon. */
    private static JsonObject openRes(Db db, JsonObject u, JsonObject c, JsonObject n) {
        int resType = i(n, "resType");
        boolean dir = n.has("subResourceList");
        JsonObject o = o("id", s(n, "id"), "name", s(n, "name"), "resType", resType, "type", resType == 4 ? 5 : resType,
                "isDirectory", dir ? 1 : 0, "course", s(c, "id"), "courseType", 0, "projectCourseId", "",
                "isStudy", Db.contains(arr(u, "_studiedRes"), s(n, "id")) ? 1 : 0, "content", s(n, "content"),
                "isDownload", resType == 1 || resType == 4 ? 1 : 0, "lessonId", s(c, "id"), "lessonName", s(c, "name"), "iconUrl", s(c, "faceUrl"));
        JsonObject mine = obj(obj(u, "_res"), s(n, "id"));
        o.addProperty("breakPoint", d(mine, "breakPoint"));
        o.addProperty("studyStatus", i(mine, "studyStatus"));
        JsonArray sub = new JsonArray();
        for (JsonElement e : arr(n, "subResourceList")) sub.add(openRes(db, u, c, e.getAsJsonObject()));
        o.add("subResourceList", sub);
        if (!dir) {
            byte[] b = db.files.get(s(n, "file"));
            o.addProperty("url", n.has("file") ? db.fileUrl(s(n, "file")) : s(n, "url"));
            o.addProperty("byteSize", b == null ? 0 : b.length);
        }
        return o;
    }

    private static JsonObject findRes(JsonArray nodes, String id) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (s(n, "id").equals(id)) return n;
            JsonObject f = findRes(arr(n, "subResourceList"), id);
            if (f != null) return f;
        }
        return null;
    }
}
