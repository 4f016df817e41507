// Stand-in for the app's backend (stub server): chain videos (home, categories, search, player, play log, collections, praise), lecturers and offline courses.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.Api.*;

final class VideoApi {
    private VideoApi() {
    }

    static void register(Map<String, Handler> m, Store st) {
        m.put("/chain/home", r -> {
            if (!r.p("token").isEmpty() && st.chain(r) == null) return expired();
            long offset = Math.max(0, r.n("offset", -1));
            List<JsonObject> groups = online(st, latest());
            JsonArray videos = new JsonArray();
            for (JsonObject g : groups.subList((int) Math.min(offset, groups.size()), (int) Math.min(groups.size(), offset + 6))) videos.add(card(st, g));
            JsonArray types = new JsonArray();
            for (JsonObject t : st.all("videoTypes")) types.add(o("id", l(t, "id"), "name", s(t, "name"), "picAddress", url(s(t, "picAddress"))));
            JsonArray lecs = new JsonArray();
            for (JsonObject lec : st.all("lecturers")) lecs.add(lecturer(st, lec));
            return ok(o("videoList", videos, "videoTypeList", types, "advertisingList", banners(st), "lecturer", lecs));
        });
        m.put("/chain/search/hot", r -> ok(st.app().get("hotWords")));
        m.put("/chain/search", r -> {
            String key = r.p("key");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : online(st, latest())) {
                JsonObject lec = st.byId("lecturers", l(g, "lecturerId"));
                JsonObject type = st.byId("videoTypes", l(g, "typeId"));
                if (key.isEmpty() || s(g, "name").contains(key) || s(lec, "name").contains(key) || s(type, "name").contains(key)) rows.add(card(st, g));
            }
            return ok(el(page(rows, r.n("page", 1), 1, 10)));
        });
        m.put("/chain/type/info", r -> {
            JsonObject t = st.byId("videoTypes", r.p("id"));
            if (t == null) return err("000116", "没有相关分类");
            List<JsonObject> groups = online(st, st.where("videoGroups", "typeId", l(t, "id")));
            long study = 0;
            for (JsonObject g : groups) study += l(g, "playCount");
            JsonArray banner = new JsonArray();
            for (JsonElement b : banners(st)) {
                JsonObject x = b.getAsJsonObject().deepCopy();
                x.addProperty("name", s(t, "name"));
                x.addProperty("type", "1");
                x.addProperty("typeTableId", l(t, "id"));
                banner.add(x);
            }
            return ok(o("id", l(t, "id"), "name", s(t, "name"), "remark", s(t, "remark"), "videoRemark", s(t, "videoRemark"),
                    "videoCount", String.valueOf(groups.size()), "studyCount", String.valueOf(study), "gain", t.get("gain"),
                    "member", t.get("member"), "banner", banner));
        });
        m.put("/chain/type/find", r -> {
            List<JsonObject> groups = online(st, st.where("videoGroups", "typeId", r.p("typeId")));
            groups.sort(Comparator.comparingLong((JsonObject g) -> l(g, "playCount")).reversed());
            return ok(cards(st, page(groups, r.n("pageNum", 1), 1, (int) Math.max(1, r.n("pageSize", 10)))));
        });
        m.put("/chain/type/all", r -> {
            List<JsonObject> groups = online(st, st.where("videoGroups", "typeId", r.p("typeId")));
            groups.sort(latest());
            return ok(cards(st, page(groups, r.n("pageNum", 1), 1, 10)));
        });
        m.put("/chain/type/videos", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : online(st, st.where("videoGroups", "typeId", r.p("typeId")))) {
                for (JsonObject v : videos(g)) {
                    rows.add(o("id", l(v, "id"), "name", s(v, "name"), "coverssAddress", url(s(g, "coverssAddress")), "convertAddress", stream(v),
                            "duration", s(v, "duration"), "createTime", updated(g), "updateTime", updated(g)));
                }
            }
            return ok(el(after(rows, "id", r.p("lastId"), 10)));
        });
        m.put("/chain/video", r -> {
            JsonObject u = st.chain(r);
            if (!r.p("token").isEmpty() && u == null) return expired();
            JsonObject[] gv = find(st, r.p("videoGroupId"), r.p("videoId"));
            if (gv == null) return err("000116", "没有相关视频");
            JsonObject g = gv[0], v = gv[1];
            if (i(g, "status") != 0) return err("000131", "视频已经下线");
            boolean vip = u != null && ChainApi.vipLeft(u) > 0;
            JsonArray others = new JsonArray();
            for (JsonObject x : online(st, st.where("videoGroups", "typeId", l(g, "typeId")))) {
                if (l(x, "id") == l(g, "id")) continue;
                JsonObject first = videos(x).get(0);
                others.add(o("id", l(first, "id"), "videoGroupId", l(x, "id"), "name", s(x, "name"), "createTime", updated(x), "updateTime", updated(x),
                        "coverssAddress", url(s(x, "coverssAddress")), "convertAddress", stream(first), "duration", s(first, "duration")));
            }
            JsonObject data = o("id", l(v, "id"), "videoGroupId", l(g, "id"), "name", s(v, "name"), "remark", s(g, "remark"),
                    "address", stream(v), "convertAddress", stream(v), "coverssAddress", url(s(g, "coverssAddress")),
                    "duration", s(v, "duration"), "videoCount", s(g, "playCount"), "videoTypeId", l(g, "typeId"), "status", i(g, "status"),
                    "createTime", updated(g), "updateTime", updated(g), "isFree", s(g, "isFree"), "praise", s(v, "praise"),
                    "isPraise", u != null && praise(st, u, l(v, "id")) != null ? "1" : "0", "videos", others);
            return env(vip ? OK : "000132", vip ? "成功" : "您还不是会员", data, u == null ? "0" : "1");
        });
        m.put("/chain/video/info", r -> {
            JsonObject u = st.chain(r);
            JsonObject[] gv = find(st, r.p("videoGroupId"), r.p("videoId"));
            if (gv == null) return err("000116", "没有相关视频");
            JsonObject g = gv[0], v = gv[1];
            JsonArray list = new JsonArray();
            int n = 1;
            for (JsonObject x : videos(g)) {
                list.add(o("id", l(x, "id"), "name", s(x, "name"), "isFree", s(g, "isFree"), "ordersort", String.valueOf(n++), "selected", l(x, "id") == l(v, "id") ? 1 : 0));
            }
            JsonArray groups = new JsonArray();
            for (JsonObject x : online(st, st.where("videoGroups", "typeId", l(g, "typeId")))) {
                if (l(x, "id") != l(g, "id")) groups.add(o("id", l(x, "id"), "name", s(x, "name"), "coverssAddress", url(s(x, "coverssAddress")), "isFree", s(x, "isFree")));
            }
            JsonObject lec = st.byId("lecturers", l(g, "lecturerId"));
            return ok(o("id", l(g, "id"), "name", s(g, "name"), "remark", s(g, "remark"), "countVideogroup", String.valueOf(videos(g).size()),
                    "isFree", s(g, "isFree"), "lecturer", lec == null ? "" : lecturerDetail(st, lec), "videoList", list, "videoGroup", groups,
                    "isFavorite", u != null && favorite(st, u, l(g, "id")) != null ? "0" : "1"));
        });
        m.put("/chain/video/play", r -> {
            JsonObject u = st.chain(r);
            JsonObject[] gv = find(st, r.p("videoGroupId"), r.p("videoId"));
            if (gv == null) return err("000116", "没有相关视频");
            gv[0].addProperty("playCount", l(gv[0], "playCount") + 1);
            if (u != null) {
                for (JsonObject x : st.where("playLog", "userId", l(u, "id"))) if (l(x, "videoGroupId") == l(gv[0], "id")) st.remove("playLog", x);
                st.insert("playLog", o("userId", l(u, "id"), "videoGroupId", l(gv[0], "id"), "videoId", l(gv[1], "id")));
            }
            return ok("");
        });
        m.put("/chain/playlog", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : Store.newest(st.where("playLog", "userId", l(u, "id")))) {
                JsonObject g = st.byId("videoGroups", l(x, "videoGroupId"));
                JsonObject v = video(g, l(x, "videoId"));
                if (g == null || v == null) continue;
                JsonObject lec = st.byId("lecturers", l(g, "lecturerId"));
                rows.add(o("id", l(x, "id"), "appId", l(u, "id"), "videoGroupId", l(g, "id"), "videoId", l(v, "id"), "status", i(g, "status"),
                        "orderSort", videos(g).indexOf(v) + 1, "videoName", s(v, "name"), "convertAddress", stream(v),
                        "coverssAddress", url(s(g, "coverssAddress")), "lecturerId", s(g, "lecturerId"), "lecturerName", s(lec, "name"),
                        "isFree", s(g, "isFree"), "remark", s(g, "remark"), "createTimeStr", s(x, "createTime")));
            }
            List<JsonObject> pg = after(rows, "id", r.p("lastId"), 10);
            if (pg.isEmpty() && !r.p("lastId").isEmpty()) return err("000112", "没有更多记录了");
            return ok(el(pg));
        });
        m.put("/chain/playlog/delete", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            int n = 0;
            for (String id : r.p("ids").split(",")) {
                JsonObject x = st.byId("playLog", num(id, -1));
                if (x != null && l(x, "userId") == l(u, "id") && st.remove("playLog", x)) n++;
            }
            return n == 0 ? err("000003", "记录不存在") : ok("删除成功", "");
        });
        m.put("/chain/collect/toggle", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            JsonObject[] gv = find(st, r.p("videoGroupId"), r.p("videoId"));
            if (gv == null) return err("000116", "没有相关视频");
            JsonObject f = favorite(st, u, l(gv[0], "id"));
            if (f != null) {
                st.remove("favorites", f);
                return ok("已取消收藏", "1");
            }
            st.insert("favorites", o("userId", l(u, "id"), "videoGroupId", l(gv[0], "id")));
            return ok("收藏成功", "0");
        });
        m.put("/chain/collect", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : Store.newest(st.where("favorites", "userId", l(u, "id")))) {
                JsonObject g = st.byId("videoGroups", l(f, "videoGroupId"));
                if (g == null) continue;
                JsonObject lec = st.byId("lecturers", l(g, "lecturerId"));
                rows.add(o("favoriteId", l(f, "id"), "videoGroupId", l(g, "id"), "name", s(g, "name"), "lecturerId", l(g, "lecturerId"),
                        "lecturerName", s(lec, "name"), "coverssAddress", url(s(g, "coverssAddress")), "status", s(g, "status"),
                        "updateTime", updated(g), "isFree", s(g, "isFree")));
            }
            return ok(el(after(rows, "videoGroupId", r.p("lastId"), 10)));
        });
        m.put("/chain/collect/delete", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            int n = 0;
            for (String id : r.p("favoriteIds").split(",")) {
                JsonObject f = st.byId("favorites", num(id, -1));
                if (f != null && l(f, "userId") == l(u, "id") && st.remove("favorites", f)) n++;
            }
            return n == 0 ? err("000003", "收藏不存在") : ok("删除成功", "");
        });
        m.put("/chain/praise", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            JsonObject[] gv = find(st, "", r.p("videoId"));
            if (gv == null) return err("000116", "没有相关视频");
            if (praise(st, u, l(gv[1], "id")) != null) return err("000128", "您已经赞过了");
            st.insert("praises", o("userId", l(u, "id"), "videoId", l(gv[1], "id")));
            gv[1].addProperty("praise", l(gv[1], "praise") + 1);
            return ok("点赞成功", s(gv[1], "praise"));
        });
        m.put("/chain/praise/cancel", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            JsonObject[] gv = find(st, "", r.p("videoId"));
            if (gv == null) return err("000116", "没有相关视频");
            JsonObject p = praise(st, u, l(gv[1], "id"));
            if (p == null) return err("000128", "您还没有赞过");
            st.remove("praises", p);
            gv[1].addProperty("praise", Math.max(0, l(gv[1], "praise") - 1));
            return ok("已取消点赞", s(gv[1], "praise"));
        });
        m.put("/chain/teacher", r -> {
            JsonObject lec = st.byId("lecturers", r.p("id"));
            return lec == null ? err("000003", "讲师不存在") : ok(lecturerDetail(st, lec));
        });
        m.put("/chain/teacher/videos", r -> {
            List<JsonObject> groups = online(st, st.where("videoGroups", "lecturerId", r.p("id")));
            groups.sort(latest());
            return ok(cards(st, page(groups, r.n("page", 1), 1, 10)));
        });
        m.put("/chain/lecturers/index", r -> {
            JsonArray top = new JsonArray();
            for (JsonObject lec : page(ranked(st, ""), 1, 1, 3)) top.add(lecturer(st, lec));
            return ok(o("lectuer", top, "advertisingList", banners(st), "key", ""));
        });
        m.put("/chain/lecturers", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject lec : page(ranked(st, r.p("name")), r.n("pageNum", 1), 1, 10)) a.add(lecturer(st, lec));
            return ok(a);
        });
        m.put("/chain/courses", r -> {
            boolean open = !"1".equals(r.p("status"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st.all("courses")) {
                if ((deadline(c).compareTo(LocalDate.now()) >= 0) != open) continue;
                rows.add(o("id", l(c, "id"), "title", s(c, "title"), "photoAddress", url(s(c, "photoAddress")), "classMaxMember", i(c, "classMaxMember"),
                        "registrationDeadine", deadline(c).toString(), "classStartTime", start(c).toString(),
                        "enrolled", st.where("enrolments", "courseId", l(c, "id")).size()));
            }
            rows.sort(Comparator.comparing((JsonObject c) -> s(c, "classStartTime")));
            return ok(el(page(rows, r.n("page", 1), 1, 10)));
        });
        m.put("/chain/course", r -> {
            JsonObject u = st.chain(r);
            JsonObject c = st.byId("courses", r.p("id"));
            if (c == null) return err("000003", "课程不存在");
            JsonObject lec = st.byId("lecturers", l(c, "lecturerId"));
            return ok(o("id", l(c, "id"), "title", s(c, "title"), "photoAddress", url(s(c, "photoAddress")), "photo", lec == null ? "" : url(s(lec, "photo")),
                    "classStartTime", start(c).toString(), "registrationDeadine", deadline(c).toString(), "classMaxMember", s(c, "classMaxMember"),
                    "classAddress", s(c, "classAddress"), "name", lec == null ? "" : s(lec, "name"), "lId", lec == null ? "" : s(lec, "id"),
                    "honor", lec == null ? "" : s(lec, "honor"), "status", u != null && enrolment(st, u, l(c, "id")) != null ? "1" : "0",
                    "introduction", s(c, "introduction"), "remark", s(c, "remark"), "advicePhone", s(c, "advicePhone")));
        });
        m.put("/chain/course/enroll", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            JsonObject c = st.byId("courses", r.p("courseId"));
            if (c == null) return err("000003", "课程不存在");
            if (deadline(c).isBefore(LocalDate.now())) return err("000015", "报名已截止");
            if (enrolment(st, u, l(c, "id")) != null) return err("000017", "您已报名该课程");
            if (st.where("enrolments", "courseId", l(c, "id")).size() >= i(c, "classMaxMember")) return err("000016", "名额已满");
            if (r.p("name").isEmpty() || !r.p("phone").matches("1\\d{10}")) return err("000006", "请填写姓名和手机号");
            st.insert("enrolments", o("courseId", l(c, "id"), "userId", l(u, "id"), "name", r.p("name"), "phone", r.p("phone")));
            return ok("报名成功", "");
        });
        m.put("/chain/course/orders", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : Store.newest(st.where("enrolments", "userId", l(u, "id")))) {
                JsonObject c = st.byId("courses", l(e, "courseId"));
                if (c == null) continue;
                rows.add(o("id", l(e, "id"), "title", s(c, "title"), "classStartTime", start(c).toString(), "classAddress", s(c, "classAddress"),
                        "advicePhone", s(c, "advicePhone"), "status", start(c).isBefore(LocalDate.now()) ? "1" : "0"));
            }
            return ok(el(page(rows, r.n("page", 1), 1, 10)));
        });
    }

    private static Comparator<JsonObject> latest() {
        return Comparator.comparingLong((JsonObject g) -> l(g, "updateDaysAgo")).thenComparingLong(g -> l(g, "id"));
    }

    private static List<JsonObject> online(Store st, Comparator<JsonObject> order) {
        List<JsonObject> l = online(st, st.all("videoGroups"));
        l.sort(order);
        return l;
    }

    private static List<JsonObject> online(Store st, List<JsonObject> groups) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : groups) if (i(g, "status") == 0 && !videos(g).isEmpty()) out.add(g);
        return out;
    }

    static List<JsonObject> videos(JsonObject g) {
        return g == null ? new ArrayList<>() : rows(g.getAsJsonArray("videos"));
    }

    private static JsonObject video(JsonObject g, long id) {
        for (JsonObject v : videos(g)) if (l(v, "id") == id) return v;
        return null;
    }

    /** {group, video}: the group named (or holding the video), and the video named or its first one; null if none. */
    private static JsonObject[] find(Store st, String groupId, String videoId) {
        long vid = num(videoId, -1);
        JsonObject g = st.byId("videoGroups", num(groupId, -1));
        if (g == null && vid > 0) for (JsonObject x : st.all("videoGroups")) if (video(x, vid) != null) g = x;
        if (g == null || videos(g).isEmpty()) return null;
        JsonObject v = video(g, vid);
        return new JsonObject[]{g, v != null ? v : videos(g).get(0)};
    }

    private static String stream(JsonObject v) {
        return url("files/video/" + l(v, "id") + ".mp4");
    }

    private static String updated(JsonObject g) {
        return LocalDate.now().minusDays(l(g, "updateDaysAgo")).atTime(9, 0).format(TIME);
    }

    /** A video group as the lists show it. */
    private static JsonObject card(Store st, JsonObject g) {
        JsonObject lec = st.byId("lecturers", l(g, "lecturerId"));
        JsonObject first = videos(g).get(0);
        long duration = 0;
        for (JsonObject v : videos(g)) duration += l(v, "duration");
        return o("id", l(g, "id"), "videoGroupId", l(g, "id"), "name", s(g, "name"), "videoName", s(g, "name"), "coverssAddress", url(s(g, "coverssAddress")),
                "isFree", s(g, "isFree"), "lecturerName", s(lec, "name"), "lecturer", s(lec, "name"), "updateTime", updated(g), "updatetime", updated(g),
                "createTime", updated(g), "duration", String.valueOf(duration), "convertAddress", stream(first), "playCount", l(g, "playCount"),
                "videoCount", videos(g).size(), "status", i(g, "status"));
    }

    private static JsonArray cards(Store st, List<JsonObject> groups) {
        JsonArray a = new JsonArray();
        for (JsonObject g : groups) a.add(card(st, g));
        return a;
    }

    private static JsonArray banners(Store st) {
        JsonArray a = new JsonArray();
        for (JsonObject b : st.all("banners")) a.add(o("id", l(b, "id"), "picAddress", url(s(b, "picAddress")), "openUrl", url(s(b, "openUrl"))));
        return a;
    }

    private static long plays(Store st, JsonObject lec) {
        long n = 0;
        for (JsonObject g : st.where("videoGroups", "lecturerId", l(lec, "id"))) n += l(g, "playCount");
        return n;
    }

    private static List<JsonObject> ranked(Store st, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject lec : st.all("lecturers")) if (name.isEmpty() || s(lec, "name").contains(name)) out.add(lec);
        out.sort(Comparator.comparingLong((JsonObject lec) -> plays(st, lec)).reversed());
        return out;
    }

    /** A lecturer as the home page and lecturer lists show one. */
    private static JsonObject lecturer(Store st, JsonObject lec) {
        return o("id", l(lec, "id"), "name", s(lec, "name"), "NAME", s(lec, "name"), "sex", s(lec, "sex"), "honor", s(lec, "honor"),
                "photo", url(s(lec, "photo")), "url", url(s(lec, "photo")), "playCount", String.valueOf(plays(st, lec)),
                "videoGroupCount", String.valueOf(online(st, st.where("videoGroups", "lecturerId", l(lec, "id"))).size()));
    }

    private static JsonObject lecturerDetail(Store st, JsonObject lec) {
        JsonObject o = lecturer(st, lec);
        o.addProperty("introduction", s(lec, "introduction"));
        o.addProperty("goodField", s(lec, "goodField"));
        o.addProperty("videoAddress", url(s(lec, "videoAddress")));
        o.addProperty("videoCoverAddress", url(s(lec, "videoCoverAddress")));
        o.addProperty("videoCount", online(st, st.where("videoGroups", "lecturerId", l(lec, "id"))).size());
        return o;
    }

    private static JsonObject favorite(Store st, JsonObject u, long groupId) {
        for (JsonObject f : st.where("favorites", "userId", l(u, "id"))) if (l(f, "videoGroupId") == groupId) return f;
        return null;
    }

    private static JsonObject praise(Store st, JsonObject u, long videoId) {
        for (JsonObject p : st.where("praises", "userId", l(u, "id"))) if (l(p, "videoId") == videoId) return p;
        return null;
    }

    private static JsonObject enrolment(Store st, JsonObject u, long courseId) {
        for (JsonObject e : st.where("enrolments", "userId", l(u, "id"))) if (l(e, "courseId") == courseId) return e;
        return null;
    }

    private static LocalDate start(JsonObject c) {
        return LocalDate.now().plusDays(l(c, "startInDays"));
    }

    private static LocalDate deadline(JsonObject c) {
        return LocalDate.now().plusDays(l(c, "deadlineInDays"));
    }
}
