/*
 * Backend stand-in routes (see StubServer): login and user, dictionaries, projects, check-in,
 * tasks and levels, adverts and banners, announcements, feedback, and XiaobenApi's privacy
 * statement and login banner.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

import static stubserver.Db.arr;
import static stubserver.Db.arrw;
import static stubserver.Db.i;
import static stubserver.Db.l;
import static stubserver.Db.o;
import static stubserver.Db.obj;
import static stubserver.Db.pub;
import static stubserver.Db.s;

final class UserRoutes {

    /** UserBean fields a profile form may change. */
    private static final String[] EDITABLE = {"realName", "mobilePhone", "schoolType", "schoolArea", "province", "city",
            "township", "degree", "birthday", "gender", "workUnitCode", "workUnit", "subjectCode", "subject", "nation",
            "politicsCode", "teachingAge", "major", "title", "email", "qq", "description", "graduatedUniversity", "workUnitID",
            "schoolAreaName", "schoolTypeName", "nationName", "politicsName", "titleName", "duty", "degreeName",
            "schoolStageCode", "schoolStage", "organization", "identity"};
    private static final String[][] TRAIN = {{"trainProvinceCode", "provinceCode"}, {"trainCityCode", "cityCode"},
            {"trainTownshipCode", "townshipCode"}, {"trainSchoolCode", "schoolCode"},
            {"trainSchoolStageCode", "schoolStageCode"}, {"trainSubjectCode", "subjectCode"}};

    static void register(StubServer s) {
        Db db = s.db;
        s.post("loginNew", r -> login(db, r));
        s.post("login", r -> login(db, r));
        s.get("user/user", r -> userBean(db, r.me()));
        s.post("user/updateUserInfo", r -> {
            JsonObject u = r.me();
            if (r.p.containsKey("realName") && !r.has("realName")) throw new ApiError(400, "姓名不能为空");
            edit(u, r);
            if (!r.files.isEmpty()) u.addProperty("userLogo", db.keep(r.files.get(0)));
            JsonObject up = db.projectOf(u, db.current(u));
            if (up != null) {
                up.addProperty("isTrainInfoComplete", 1);
                up.addProperty("isForceEdit", 1);
            }
            return userBean(db, u);
        });
        s.post("user/updateUserTrainInfo", r -> {
            JsonObject u = r.me();
            r.need("realName", "姓名不能为空");
            for (String[] k : TRAIN) r.need(k[0], "请完善培训信息");
            if (areaName(db.t("areas"), r.s("trainTownshipCode")).isEmpty() || areaName(db.t("areas"), r.s("trainCityCode")).isEmpty()
                    || areaName(db.t("areas"), r.s("trainProvinceCode")).isEmpty() || db.find("schools", "dicCode", r.s("trainSchoolCode")) == null
                    || stageName(db, r.s("trainSchoolStageCode"), r.s("trainSubjectCode"))[1].isEmpty()) {
                throw new ApiError(400, "培训信息有误，请重新选择");
            }
            edit(u, r);
            String pid = db.current(u);
            if (!r.has("projectId") && i(db.projectOf(u, pid), "isTrainInfoComplete") == 1) {
                for (JsonElement e : arr(u, "_projects")) {
                    if (i(e.getAsJsonObject(), "isTrainInfoComplete") == 0) {
                        pid = s(e.getAsJsonObject(), "projectId");
                        break;
                    }
                }
            }
            JsonObject up = db.projectOf(u, pid);
            if (up == null) throw new ApiError(400, "未参加培训项目");
            for (String[] k : TRAIN) up.addProperty(k[1], r.s(k[0]));
            up.addProperty("isTrainInfoComplete", 1);
            return projectBean(db, u, pid);
        });
        s.post("user/updatePasswordNew", r -> {
            JsonObject u = r.me();
            String old = db.decrypt(r.need("password", "请输入原密码"));
            String neu = db.decrypt(r.need("plainPassword", "请输入新密码"));
            if (old == null || neu == null) throw new ApiError(400, "密码解密失败");
            if (!old.equals(s(u, "password"))) throw new ApiError(402, "原密码错误");
            if (neu.length() < 6) throw new ApiError(400, "新密码至少6位");
            u.addProperty("password", neu);
            return null;
        });
        s.post("user/saveLoginTime", r -> {
            JsonObject u = r.me();
            u.addProperty("_loginTime", l(u, "_loginTime") + r.l("loginTime"));
            return l(u, "_loginTime");
        });
        s.post("jpush/bindDevice", r -> bind(r));
        s.post("jpush/bindUser", r -> bind(r));
        s.post("project/login/record.json", r -> {
            arrw(r.me(), "_records").add(o("projectId", r.s("projectId"), "time", Db.now()));
            return null;
        });

        s.get("basis/login/tips", r -> db.set.get("tips"));
        s.get("basis/getUserBasis", r -> {
            JsonObject b = db.set.getAsJsonObject("basis");
            return r.s("version").equals(s(b, "version")) ? o("version", s(b, "version")) : b;
        });
        s.get("project/training/area/list.json", r -> o("pager", arr(db.t("areas"))));
        s.get("project/training/school/list.json", r -> {
            String town = r.need("townshipCode", "请先选择省市区");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sc : db.t("schools")) if (s(sc, "townshipCode").equals(town)) out.add(o("dicCode", s(sc, "dicCode"), "dicName", s(sc, "dicName")));
            return o("pager", arr(out));
        });
        s.get("basis/subjectList/", r -> o("pager", arr(db.t("stages"))));
        s.get("basis/biz/properties", r -> db.set.get("properties"));
        s.get("basis/getSignRuleDescriptionUrl", r -> o("url", s(db.set.getAsJsonObject("properties"), "signRuleDescriptionUrl")));
        s.get("basis/getUserGuidUrl", r -> o("url", s(db.set.getAsJsonObject("properties"), "userGuideUrl")));
        s.get("appVersion/latest", r -> db.set.get("version"));

        s.get("project/user/project/list.json", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : arr(r.me(), "_projects")) out.add(projectBean(db, r.me(), s(e.getAsJsonObject(), "projectId")));
            return o("pager", arr(out));
        });
        s.get("project/user/project/single.json", r -> projectBean(db, r.me(), db.current(r.me())));
        s.get("project/*", r -> {
            JsonObject p = db.get("projects", "projectId", r.arg, "项目");
            return o("club", p.get("_club"), "project", projectBean(db, r.me(), r.arg));
        });
        s.get("project/needpayment/check.json", r -> i(projectBean(db, r.me(), db.current(r.me())), "isPay") == 0 ? 1 : 0);

        s.get("operation/getCheckInList", r -> {
            JsonObject ci = obj(r.me(), "_checkIns");
            List<JsonObject> list = new ArrayList<>();
            for (int off = -4; off <= 5; off++) {
                String d = Db.day(off);
                boolean in = ci.has(d);
                int copper = in ? ci.get(d).getAsInt() : off >= 0 ? db.rule(Db.streak(ci, 0) + off) : 0;
                list.add(o("checkDate", d.substring(5), "copper", copper, "isCheckIn", in ? 1 : 0));
            }
            return o("successionDay", succession(r.me()), "today", Db.day(0).substring(5),
                    "todayCheckIn", ci.has(Db.day(0)) ? 1 : 0, "checkInlist", arr(list));
        });
        s.post("operation/checkIn", r -> {
            JsonObject u = r.me();
            JsonObject ci = obj(u, "_checkIns");
            if (ci.has(Db.day(0))) throw new ApiError(400, "今天已经签到过了");
            int n = Db.streak(ci, 0), copper = db.rule(n);
            ci.addProperty(Db.day(0), copper);
            reward(db, u, copper, i(db.set, "checkInExp"));
            return o("copper", copper, "exp", i(db.set, "checkInExp"), "successionDay", n);
        });
        s.get("operation/usertask", r -> {
            JsonObject u = r.me();
            List<JsonObject> tasks = new ArrayList<>();
            for (JsonObject t : db.t("tasks")) {
                boolean done = taskDone(db, u, s(t, "kind"));
                tasks.add(o("name", s(t, "name"), "description", s(t, "description") + (done ? "（今日已完成）" : "（今日未完成）"),
                        "nameColor", done ? "#999999" : "#333333", "descColor", done ? "#bbbbbb" : "#ff7e00",
                        "detailPageUrl", s(t, "detailPageUrl")));
            }
            return o("tasks", arr(tasks), "levelInfo", copper(db, u), "copperExpDescriptionUrl", s(db.set, "copperExpDescriptionUrl"));
        });
        s.get("account/user/copper", r -> copper(db, r.me()));

        s.get("advert/loginPageUrl", r -> db.set.get("ad"));
        s.get("advert/advertList", r -> db.page(r, banners(db, r.s("pointId"), r.s("status"), r.s("platformType")), Db::pub));
        s.get("operation/getOperationList", r -> db.page(r, banners(db, "ACTIVITY", "ONSHELF", ""), Db::pub));

        s.get("announcement", r -> {
            JsonObject u = r.me();
            String type = r.s("type"), at = r.s("announcementType");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : notices(db, u)) {
                if ((type.isEmpty() || s(a, "type").equals(type)) && (at.isEmpty() || at.equals("0") || s(a, "announcementType").equals(at))) out.add(a);
            }
            return db.page(r, out, a -> notice(u, a));
        });
        s.get("announcement/*", r -> {
            JsonObject a = db.get("announcements", "announcementId", r.arg, "公告");
            a.addProperty("readCount", i(a, "readCount") + 1);
            JsonArray read = arrw(r.me(), "_read");
            if (!Db.contains(read, r.arg)) read.add(r.arg);
            JsonObject out = notice(r.me(), a);
            JsonObject h = db.html(obj(a, "_html"));
            out.add("content", h.get("content"));
            out.add("pictures", h.get("pictures"));
            out.add("attachments", h.get("attachments"));
            return out;
        });

        s.get("feedback/types", r -> o("pager", arr(db.t("feedbackTypes"))));
        s.get("feedback/question", r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject q : db.t("questions")) if (s(q, "userId").equals(s(r.me(), "userId"))) mine.add(0, q);
            return db.page(r, mine, q -> question(db, q));
        });
        s.post("feedback/question", r -> {
            String content = r.need("content", "反馈内容不能为空");
            JsonObject type = r.has("questionTypeId") ? db.get("feedbackTypes", "questionTypeId", r.s("questionTypeId"), "反馈类型") : null;
            JsonObject q = o("questionId", db.nextId(), "userId", s(r.me(), "userId"), "questionTypeId", r.has("questionTypeId") ? r.l("questionTypeId") : 0,
                    "questionTypeName", s(type, "questionTypeName"), "content", content, "time", Db.now(), "pictures", db.keepAll(r));
            db.t("questions").add(q);
            return question(db, q);
        });
        s.get("feedback/question/*", r -> {
            JsonObject q = myQuestion(db, r, r.arg);
            return comment(db, q);
        });
        s.post("feedback/comment", r -> {
            JsonObject q = myQuestion(db, r, r.need("questionId", "问题不存在"));
            JsonObject c = o("commentId", db.nextId(), "questionId", l(q, "questionId"), "userId", s(r.me(), "userId"),
                    "content", r.need("content", "内容不能为空"), "time", Db.now(), "pictures", db.keepAll(r));
            db.t("feedbackComments").add(c);
            return comment(db, c);
        });
        s.get("feedback/comment", r -> {
            JsonObject q = myQuestion(db, r, r.need("questionId", "问题不存在"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : db.t("feedbackComments")) if (s(c, "questionId").equals(s(q, "questionId"))) list.add(c);
            return db.page(r, list, c -> comment(db, c));
        });

        // XiaobenApi (not wrapped)
        s.raw("GET", "wlyx_basic/api/basic/GetGyxmInfo", r -> o("data", db.set.get("gyxm")));
        s.raw("POST", "api/PrivacyStatement/GetPrivacyStatement", r -> policy(db, r));
        s.raw("POST", "api/PrivacyStatement/GetLastPrivacyStatement", r -> policy(db, r));
        s.raw("POST", "api/PrivacyStatement/AgreePrivacyStatement", r -> {
            String user = r.has("userID") ? r.s("userID") : r.s("userId");
            String id = r.has("privacyStatementID") ? r.s("privacyStatementID") : r.s("privacyStatementId");
            JsonObject cur = db.set.getAsJsonObject("privacy");
            if (user.isEmpty() || l(cur, "privacyStatementID") != (long) Double.parseDouble(id.isEmpty() ? "0" : id)) {
                return o("code", 400, "success", false, "message", "隐私声明版本不符");
            }
            db.privacyAgreed.put(user, s(cur, "privacyStatementID"));
            return o("code", 200, "success", true, "message", "已同意");
        });
    }

    private static Object login(Db db, Req r) {
        String name = r.s("loginName"), enc = r.s("password");
        if (name.isEmpty() || enc.isEmpty()) throw new ApiError(400, "用户名和密码不能为空");
        String pwd = db.decrypt(enc);
        if (pwd == null) throw new ApiError(400, "密码解密失败");
        JsonObject u = db.find("users", "loginName", name);
        if (u == null || !pwd.equals(s(u, "password"))) throw new ApiError(402, "用户名或密码错误");
        JsonObject v = db.set.getAsJsonObject("version");
        // a client that reports no versionCode counts as 0
        if (r.l("versionCode") < l(db.set, "minVersionCode")) {
            throw new ApiError(999, "当前版本过低", o("message", "当前版本过低，请下载新版本", "url", s(v, "downloadUrl")));
        }
        if (u.has("_notApp")) throw new ApiError(901, "账号不是本应用用户", o("message", s(u, "_notApp"), "url", s(db.set, "otherAppUrl")));
        u.addProperty("_token", db.login(u));
        if (db.current(u).isEmpty() && arr(u, "_projects").size() > 0) {
            u.addProperty("_current", s(arr(u, "_projects").get(0).getAsJsonObject(), "projectId"));
        }
        return userBean(db, u);
    }

    static JsonObject userBean(Db db, JsonObject u) {
        JsonObject o = pub(u);
        o.remove("password");
        o.addProperty("token", s(u, "_token"));
        o.addProperty("signDays", succession(u));
        o.addProperty("level", "Lv" + i(copper(db, u), "currentLevel"));
        o.addProperty("integral", l(u, "exp"));
        if (!db.current(u).isEmpty()) o.add("defaultProject", projectBean(db, u, db.current(u)));
        return o;
    }

    static JsonObject projectBean(Db db, JsonObject u, String pid) {
        JsonObject p = pub(db.get("projects", "projectId", pid, "项目"));
        JsonObject up = db.projectOf(u, pid);
        if (up != null) for (String k : up.keySet()) p.add(k, up.get(k).deepCopy());
        List<JsonObject> areas = db.t("areas");
        p.addProperty("province", areaName(areas, s(p, "provinceCode")));
        p.addProperty("city", areaName(areas, s(p, "cityCode")));
        p.addProperty("township", areaName(areas, s(p, "townshipCode")));
        p.addProperty("school", s(db.find("schools", "dicCode", s(p, "schoolCode")), "dicName"));
        String[] ss = stageName(db, s(p, "schoolStageCode"), s(p, "subjectCode"));
        p.addProperty("schoolStage", ss[0]);
        p.addProperty("subject", ss[1]);
        JsonArray list = new JsonArray();
        for (JsonObject st : db.t("stages")) {
            JsonArray subs = new JsonArray();
            for (JsonElement e : arr(st, "detil")) {
                subs.add(o("trainSubjectCode", s(e.getAsJsonObject(), "subjectCode"), "trainSubjectName", s(e.getAsJsonObject(), "subjectName")));
            }
            list.add(o("trainSchoolStageCode", s(st, "schoolStageCode"), "trainSchoolStageName", s(st, "schoolStageName"), "trainSubjectList", subs));
        }
        p.add("trainStageSubjectList", list);
        return p;
    }

    static String areaName(List<JsonObject> nodes, String code) {
        if (code.isEmpty()) return "";
        for (JsonObject n : nodes) {
            if (s(n, "dicCode").equals(code)) return s(n, "dicName");
            List<JsonObject> sub = new ArrayList<>();
            for (JsonElement e : arr(n, "detil")) sub.add(e.getAsJsonObject());
            String found = areaName(sub, code);
            if (!found.isEmpty()) return found;
        }
        return "";
    }

    /** {stage name, subject name}; the subject must belong to the stage. */
    private static String[] stageName(Db db, String stage, String subject) {
        JsonObject st = db.find("stages", "schoolStageCode", stage);
        String sub = "";
        if (st != null) for (JsonElement e : arr(st, "detil")) if (s(e.getAsJsonObject(), "subjectCode").equals(subject)) sub = s(e.getAsJsonObject(), "subjectName");
        return new String[]{s(st, "schoolStageName"), sub};
    }

    private static void edit(JsonObject u, Req r) {
        for (String k : EDITABLE) {
            if (!r.p.containsKey(k) || r.s(k).isEmpty() && !r.p.get(k).isEmpty()) continue;
            if (k.equals("gender")) u.addProperty(k, r.l(k));
            else u.addProperty(k, r.s(k));
        }
    }

    private static Object bind(Req r) {
        r.me().addProperty("_jpush", r.s("registrationId"));
        return null;
    }

    static int succession(JsonObject u) {
        JsonObject ci = obj(u, "_checkIns");
        return ci.has(Db.day(0)) ? Db.streak(ci, 0) : ci.has(Db.day(-1)) ? Db.streak(ci, -1) : 0;
    }

    static void reward(Db db, JsonObject u, int copper, int exp) {
        u.addProperty("copper", i(u, "copper") + copper);
        u.addProperty("exp", l(u, "exp") + exp);
    }

    static JsonObject copper(Db db, JsonObject u) {
        JsonArray levels = db.set.getAsJsonArray("levels");
        long exp = l(u, "exp");
        int level = 0;
        while (level < levels.size() && levels.get(level).getAsLong() <= exp) level++;
        long up = level < levels.size() ? levels.get(level).getAsLong() - exp : 0;
        return o("exp", exp, "copper", i(u, "copper"), "currentLevel", level, "nextLevel", Math.min(level + 1, levels.size()),
                "levelUpExp", up, "userId", s(u, "userId"));
    }

    private static boolean taskDone(Db db, JsonObject u, String kind) {
        String today = Db.day(0), me = s(u, "userId");
        switch (kind) {
            case "checkin":
                return obj(u, "_checkIns").has(today);
            case "study":
                return s(u, "_studyDay").equals(today);
            default:
                for (JsonObject x : db.t(kind.equals("topic") ? "topics" : "comments")) {
                    if (s(x, "userId").equals(me) && s(x, kind.equals("topic") ? "date" : "time").startsWith(today)) return true;
                }
                return false;
        }
    }

    static List<JsonObject> banners(Db db, String point, String status, String platform) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : db.t("banners")) {
            if ((point.isEmpty() || s(b, "pointId").equals(point)) && (status.isEmpty() || s(b, "status").equals(status))
                    && (platform.isEmpty() || s(b, "platformType").equals(platform))) out.add(b);
        }
        return out;
    }

    /** Announcements of the user's current project (and the global ones), newest first. */
    static List<JsonObject> notices(Db db, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : db.t("announcements")) {
            if (i(a, "projectId") == 0 || s(a, "projectId").equals(db.current(u))) out.add(a);
        }
        out.sort(Comparator.comparing((JsonObject a) -> s(a, "beginTime")).reversed());
        return out;
    }

    static JsonObject notice(JsonObject u, JsonObject a) {
        JsonObject o = pub(a);
        o.addProperty("read", Db.contains(arr(u, "_read"), s(a, "announcementId")));
        return o;
    }

    private static JsonObject myQuestion(Db db, Req r, String id) {
        JsonObject q = db.get("questions", "questionId", id, "问题");
        if (!s(q, "userId").equals(s(r.me(), "userId"))) throw new ApiError(404, "问题不存在");
        return q;
    }

    private static JsonObject question(Db db, JsonObject q) {
        JsonObject o = pub(q);
        o.add("pictures", db.images(arr(q, "pictures")));
        return o;
    }

    /** FeedBackComment: the question itself or one message under it. */
    private static JsonObject comment(Db db, JsonObject c) {
        JsonObject author = db.user(s(c, "userId"));
        return o("userId", l(c, "userId"), "userName", s(author, "realName"), "userAvatar", s(author, "userLogo"),
                "content", s(c, "content"), "time", s(c, "time"), "pictures", db.images(arr(c, "pictures")));
    }

    private static JsonObject policy(Db db, Req r) {
        JsonObject cur = db.set.getAsJsonObject("privacy");
        String user = r.has("userID") ? r.s("userID") : r.s("userId");
        boolean show = !s(cur, "privacyStatementID").equals(db.privacyAgreed.get(user));
        return o("instance", o("isShow", show, "show", show, "versionContent", s(cur, "versionContent"),
                "privacyStatementID", l(cur, "privacyStatementID"), "userID", user));
    }
}
