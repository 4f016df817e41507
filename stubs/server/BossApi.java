// Stand-in for the app's backend (stub server): the boss part (login, shops, dashboards, deposit, customers, staff, messages).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Api.*;

final class BossApi {
    private BossApi() {
    }

    static void register(Map<String, Handler> m, Store st) {
        m.put("/boss/login", r -> {
            List<JsonObject> l = st.where("bossAccounts", "mobile", r.p("mobile"));
            if (l.isEmpty() || !s(l.get(0), "pwdMd5").equals(pwd(r.p("password")))) return err("000002", "账号或密码错误");
            JsonObject b = l.get(0);
            JsonObject shop = current(st, b);
            return ok("登录成功", o("token", st.login("boss", b), "id", l(b, "id"), "name", s(b, "name"), "mobile", s(b, "mobile"),
                    "shopId", l(shop, "id"), "hasMultiShop", b.getAsJsonArray("shopIds").size() > 1 ? "1" : "0"));
        });
        m.put("/boss/sms", r -> {
            if (st.where("bossAccounts", "mobile", r.p("mobile")).isEmpty()) return err("000003", "该手机号未注册");
            st.sendCode(r.p("mobile"));
            return ok("验证码已发送", "");
        });
        m.put("/boss/password/reset", r -> {
            List<JsonObject> l = st.where("bossAccounts", "mobile", r.p("mobile"));
            if (l.isEmpty()) return err("000003", "该手机号未注册");
            if (!st.checkCode(r.p("mobile"), r.p("code"))) return err("000004", "验证码错误");
            st.useCode(r.p("mobile"));
            l.get(0).addProperty("pwdMd5", pwd(r.p("password")));
            return ok("密码重置成功", "");
        });
        m.put("/boss/password/change", r -> {
            JsonObject b = st.boss(r);
            if (b == null) return expired();
            if (!s(b, "pwdMd5").equals(pwd(r.p("oldPwd")))) return err("000001", "原密码输入不正确");
            b.addProperty("pwdMd5", pwd(r.p("newPwd")));
            return ok("密码修改成功", "");
        });
        m.put("/boss/shop/current", r -> {
            JsonObject b = st.boss(r);
            return b == null ? expired() : ok(shopView(current(st, b), true));
        });
        m.put("/boss/shops", r -> {
            JsonObject b = st.boss(r);
            if (b == null) return expired();
            long cur = l(current(st, b), "id");
            JsonArray a = new JsonArray();
            for (JsonObject sh : shops(st, b)) {
                JsonObject v = shopView(sh, false);
                v.addProperty("selected", l(sh, "id") == cur ? "1" : "0");
                a.add(v);
            }
            return ok(a);
        });
        m.put("/boss/shop/select", r -> {
            JsonObject b = st.boss(r);
            if (b == null) return expired();
            JsonObject sh = own(st, b, r.p("shopId"));
            if (sh == null) return err("000003", "门店不存在");
            b.addProperty("currentShop", l(sh, "id"));
            return ok("切换成功", shopView(sh, true));
        });
        m.put("/boss/home", r -> {
            JsonObject b = st.boss(r);
            if (b == null) return expired();
            JsonObject sh = own(st, b, r.p("shopId"));
            if (sh == null) sh = current(st, b);
            Set<Long> ids = new HashSet<>();
            ids.add(l(sh, "id"));
            LocalDate[] p = period(r.p("timeSlot"));
            LocalDate[] today = period("");
            List<JsonObject> todays = bills(st, ids, today);
            Set<Long> visitors = new HashSet<>();
            Set<Long> busy = new HashSet<>();
            for (JsonObject bill : todays) {
                visitors.add(l(bill, "customerId"));
                JsonObject c = st.byId("customers", l(bill, "customerId"));
                if (c != null) busy.add(l(c, "employeeId"));
            }
            int staff = st.where("staff", "shopId", l(sh, "id")).size();
            return ok(o("visitorCount", visitors.size(), "freeCount", Math.max(0, staff - busy.size()),
                    "thatTime", stats(st, ids, p), "preTime", stats(st, ids, previous(p))));
        });
        m.put("/boss/home/all", r -> {
            JsonObject b = st.boss(r);
            if (b == null) return expired();
            LocalDate[] p = period(r.p("timeSlot"));
            Set<Long> all = new HashSet<>();
            JsonArray rows = new JsonArray();
            for (JsonObject sh : shops(st, b)) {
                Set<Long> one = new HashSet<>();
                one.add(l(sh, "id"));
                all.add(l(sh, "id"));
                JsonObject v = stats(st, one, p);
                v.addProperty("name", s(sh, "name"));
                v.addProperty("shopId", l(sh, "id"));
                rows.add(v);
            }
            JsonObject data = stats(st, all, p);
            data.add("shops", rows);
            return ok(data);
        });
        m.put("/boss/analyse", r -> {
            JsonObject b = st.boss(r);
            if (b == null) return expired();
            JsonObject sh = own(st, b, r.p("shopId"));
            if (sh == null) sh = current(st, b);
            Set<Long> ids = new HashSet<>();
            ids.add(l(sh, "id"));
            LocalDate[] month = period(r.p("timeSlot"));
            if (month[1].toEpochDay() - month[0].toEpochDay() < 28) month = period(month[0].toString().substring(0, 7));
            JsonObject cc = new JsonObject(), pf = new JsonObject(), vs = new JsonObject();
            int day = 1;
            for (LocalDate d = month[0]; d.isBefore(month[1]); d = d.plusDays(1), day++) {
                JsonObject v = stats(st, ids, new LocalDate[]{d, d.plusDays(1)});
                cc.addProperty(String.valueOf(day), d(v, "consumeCard"));
                pf.addProperty(String.valueOf(day), d(v, "performance"));
                vs.addProperty(String.valueOf(day), i(v, "visitor"));
            }
            return ok(o("consumeCard", cc, "performance", pf, "visitor", vs));
        });
        m.put("/boss/bond", r -> {
            JsonObject b = st.boss(r);
            if (b == null) return expired();
            JsonObject sh = current(st, b);
            return ok(o("balance", d(sh, "balance"), "balanceLimit", d(sh, "balanceLimit")));
        });
        m.put("/boss/bond/count", r -> {
            JsonObject b = st.boss(r);
            if (b == null) return expired();
            long cur = l(current(st, b), "id");
            LocalDate[] p = period(r.p("timeSlot"));
            int in = 0, out = 0;
            double income = 0, pay = 0;
            for (JsonObject x : st.all("bondRecords")) {
                if (!Api.in(x, p)) continue;
                if (l(x, "shopId") == cur) {
                    in++;
                    income += d(x, "amout") - d(x, "charge");
                } else if (l(x, "otherShopId") == cur) {
                    out++;
                    pay += d(x, "amout");
                }
            }
            return ok(o("inVisitor", in, "income", money(income), "outVisitor", out, "pay", money(pay)));
        });
        m.put("/boss/bond/detail", r -> {
            JsonObject b = st.boss(r);
            if (b == null) return expired();
            long cur = l(current(st, b), "id");
            LocalDate[] p = period(r.p("timeSlot"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : Store.newest(st.all("bondRecords"))) {
                if (!Api.in(x, p)) continue;
                boolean in = l(x, "shopId") == cur;
                if (!in && l(x, "otherShopId") != cur) continue;
                double amout = d(x, "amout"), charge = in ? d(x, "charge") : 0;
                rows.add(o("id", l(x, "id"), "createTime", s(x, "createTime"), "typeName", in ? "跨店收入" : "跨店支出",
                        "amout", amout, "charge", charge, "realAmout", money(in ? amout - charge : -amout)));
            }
            List<JsonObject> pg = cursor(rows, r.n("id", 0), r.n("isRefresh", 0) == 1, 10);
            return pg.isEmpty() ? err("000136", "暂无明细记录") : ok(el(pg));
        });
        m.put("/boss/bond/cross", r -> {
            JsonObject b = st.boss(r);
            if (b == null) return expired();
            long cur = l(current(st, b), "id");
            LocalDate[] p = period(r.p("time"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : Store.newest(st.all("bondRecords"))) {
                if (!Api.in(x, p) || l(x, "shopId") != cur) continue;
                rows.add(o("id", l(x, "id"), "createTime", s(x, "createTime"), "amout", d(x, "amout"), "charge", d(x, "charge"),
                        "realAmout", money(d(x, "amout") - d(x, "charge")), "shopId", l(x, "otherShopId"), "memberMobile", s(x, "memberMobile")));
            }
            String mode = r.p("mode");
            long id = "4".equals(mode) ? 0 : r.n("id", 0);
            return ok(el(cursor(rows, id, "1".equals(mode), 10)));
        });
        m.put("/boss/customers", r -> {
            JsonObject b = st.boss(r);
            if (b == null) return expired();
            String key = r.p("key");
            JsonArray a = new JsonArray();
            for (JsonObject sh : scope(st, b, r.p("shopId"))) {
                for (JsonObject c : st.where("customers", "shopId", l(sh, "id"))) {
                    if (!key.isEmpty() && !s(c, "name").contains(key) && !s(c, "mobile").contains(key)) continue;
                    a.add(o("id", l(c, "id"), "name", s(c, "name"), "mobile", s(c, "mobile"), "photoUrl", url(s(c, "photoUrl")),
                            "employeeName", employee(st, c)));
                }
            }
            return ok(a);
        });
        m.put("/boss/customer", r -> {
            JsonObject b = st.boss(r);
            if (b == null) return expired();
            JsonObject c = customer(st, b, r.p("userId"));
            if (c == null) return err("000003", "顾客不存在");
            JsonObject sh = st.byId("shops", l(c, "shopId"));
            return ok(o("id", l(c, "id"), "name", s(c, "name"), "mobile", s(c, "mobile"), "shopName", s(sh, "name"),
                    "employeeName", employee(st, c), "photoUrl", url(s(c, "photoUrl"))));
        });
        m.put("/boss/customer/analyse", r -> {
            JsonObject b = st.boss(r);
            if (b == null) return expired();
            JsonObject c = customer(st, b, r.p("userId"));
            if (c == null) return err("000003", "顾客不存在");
            List<JsonObject> mine = st.where("bills", "customerId", l(c, "id"));
            Set<String> days = new HashSet<>();
            double sum = 0, max = 0, min = Double.MAX_VALUE;
            int cards = 0;
            LocalDate first = LocalDate.now();
            for (JsonObject bill : mine) {
                days.add(s(bill, "createTime").substring(0, 10));
                if (date(bill).isBefore(first)) first = date(bill);
                if (i(bill, "orderBillType") != 3) continue;
                double v = d(bill, "price");
                cards++;
                sum += v;
                max = Math.max(max, v);
                min = Math.min(min, v);
            }
            double months = Math.max(1, (LocalDate.now().toEpochDay() - first.toEpochDay()) / 30.0);
            return ok(o("count", days.size(), "rate", String.format("%.1f次/月", days.size() / months),
                    "cardStatistics", o("sum", money(sum), "avg", money(cards == 0 ? 0 : sum / cards), "max", money(max), "min", cards == 0 ? 0.0 : money(min))));
        });
        m.put("/boss/customer/bills", r -> {
            JsonObject b = st.boss(r);
            if (b == null) return expired();
            JsonObject c = customer(st, b, r.p("userId"));
            if (c == null) return err("000003", "顾客不存在");
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> mine = st.where("bills", "customerId", l(c, "id"));
            mine.sort((x, y) -> s(y, "createTime").compareTo(s(x, "createTime")));
            for (JsonObject bill : mine) {
                rows.add(o("billId", l(bill, "id"), "orderBillType", i(bill, "orderBillType"), "shopId", l(bill, "shopId"), "appUserId", l(c, "id"),
                        "name", billName(st, bill), "memberCardId", l(c, "id"), "price", i(bill, "price"), "billingTime", s(bill, "createTime")));
            }
            long pageNo = r.n("pageNo", 0);
            return ok(o("pageNo", pageNo, "list", el(page(rows, pageNo, 0, 10))));
        });
        m.put("/boss/projects", r -> {
            JsonObject b = st.boss(r);
            if (b == null) return expired();
            String shopId = r.p("shooId").isEmpty() ? r.p("shopId") : r.p("shooId");
            JsonArray a = new JsonArray();
            for (JsonObject sh : scope(st, b, shopId)) {
                for (JsonObject pj : st.where("projects", "shopId", l(sh, "id"))) {
                    a.add(o("id", l(pj, "id"), "name", s(pj, "name"), "normalPrice", i(pj, "normalPrice"), "memberPrice", d(pj, "memberPrice"),
                            "total", st.where("bills", "projectId", l(pj, "id")).size()));
                }
            }
            return ok(a);
        });
        m.put("/boss/staff", r -> {
            JsonObject b = st.boss(r);
            if (b == null) return expired();
            String name = r.p("name");
            JsonArray a = new JsonArray();
            for (JsonObject sh : scope(st, b, r.p("shopId"))) {
                for (JsonObject sf : st.where("staff", "shopId", l(sh, "id"))) {
                    if (!name.isEmpty() && !s(sf, "ename").contains(name)) continue;
                    a.add(o("id", l(sf, "id"), "ename", s(sf, "ename"), "mobile", s(sf, "mobile"), "pname", s(sf, "pname"),
                            "initNum", st.where("customers", "employeeId", l(sf, "id")).size(), "photo", url(s(sf, "photo"))));
                }
            }
            return ok(a);
        });
        m.put("/boss/messages", r -> {
            JsonObject b = st.boss(r);
            if (b == null) return expired();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : Store.newest(st.where("bossMessages", "bossId", l(b, "id")))) {
                rows.add(o("id", l(x, "id"), "type", i(x, "type"), "typeName", s(x, "typeName"), "content", s(x, "content"),
                        "createTime", s(x, "createTime"), "isReaded", i(x, "isReaded")));
            }
            return ok(el(cursor(rows, r.n("id", 0), r.n("isRefresh", 0) == 1, 10)));
        });
        m.put("/boss/message/read", r -> {
            JsonObject b = st.boss(r);
            if (b == null) return expired();
            JsonObject x = st.byId("bossMessages", r.p("id"));
            if (x == null || l(x, "bossId") != l(b, "id")) return err("000003", "消息不存在");
            x.addProperty("isReaded", 1);
            return ok("");
        });
        m.put("/boss/about", r -> {
            JsonObject a = st.app().getAsJsonObject("about");
            return ok(o("weixin", s(a, "weixin"), "icon", s(a, "icon"), "customPhone", s(a, "customPhone"), "businessPhone", s(a, "businessPhone")));
        });
        m.put("/boss/feedback", r -> {
            JsonObject b = st.boss(r);
            if (b == null) return expired();
            if (r.p("remark").isEmpty()) return err("000006", "请填写反馈内容");
            st.insert("feedback", o("kind", "boss", "userId", l(b, "id"), "remark", r.p("remark")));
            return ok("感谢您的反馈", "");
        });
    }

    private static List<JsonObject> shops(Store st, JsonObject boss) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : boss.getAsJsonArray("shopIds")) out.add(st.byId("shops", id.getAsLong()));
        return out;
    }

    private static JsonObject current(Store st, JsonObject boss) {
        JsonObject sh = boss.has("currentShop") ? st.byId("shops", l(boss, "currentShop")) : null;
        return sh != null ? sh : shops(st, boss).get(0);
    }

    /** One of the boss's shops by id, or null ("" / "0" = none). */
    private static JsonObject own(Store st, JsonObject boss, String id) {
        for (JsonObject sh : shops(st, boss)) if (s(sh, "id").equals(String.valueOf(num(id, -1)))) return sh;
        return null;
    }

    /** The named shop, or all the boss's shops when none is named. */
    private static List<JsonObject> scope(Store st, JsonObject boss, String id) {
        JsonObject sh = own(st, boss, id);
        if (sh != null) {
            List<JsonObject> one = new ArrayList<>();
            one.add(sh);
            return one;
        }
        return shops(st, boss);
    }

    private static JsonObject customer(Store st, JsonObject boss, String id) {
        JsonObject c = st.byId("customers", num(id, -1));
        if (c == null) return null;
        for (JsonObject sh : shops(st, boss)) if (l(sh, "id") == l(c, "shopId")) return c;
        return null;
    }

    private static String employee(Store st, JsonObject c) {
        JsonObject e = st.byId("staff", l(c, "employeeId"));
        return e == null ? "" : s(e, "ename");
    }

    private static JsonObject shopView(JsonObject sh, boolean full) {
        JsonObject v = o("id", l(sh, "id"), "name", s(sh, "name"), "address", s(sh, "address"));
        if (full) v.addProperty("alias", s(sh, "alias"));
        return v;
    }

    private static String billName(Store st, JsonObject bill) {
        switch (i(bill, "orderBillType")) {
            case 1: return "开卡充值";
            case 2: return "会员卡续费";
            case 5: return "退卡";
            default:
                JsonObject p = st.byId("projects", l(bill, "projectId"));
                return p == null ? "" : s(p, "name");
        }
    }

    private static List<JsonObject> bills(Store st, Set<Long> shopIds, LocalDate[] p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : st.all("bills")) if (shopIds.contains(l(b, "shopId")) && in(b, p)) out.add(b);
        return out;
    }

    /** performance (sales less refunds), consumeCard (card consumption), visitor, newVisitor over the bills of a period. */
    static JsonObject stats(Store st, Set<Long> shopIds, LocalDate[] p) {
        Map<Long, LocalDate> firstVisit = new HashMap<>();
        for (JsonObject b : st.all("bills")) {
            if (!shopIds.contains(l(b, "shopId"))) continue;
            LocalDate d = date(b);
            LocalDate f = firstVisit.get(l(b, "customerId"));
            if (f == null || d.isBefore(f)) firstVisit.put(l(b, "customerId"), d);
        }
        double performance = 0, consumeCard = 0;
        Set<Long> visitors = new HashSet<>(), fresh = new HashSet<>();
        for (JsonObject b : bills(st, shopIds, p)) {
            int type = i(b, "orderBillType");
            double price = d(b, "price");
            if (type == 3) consumeCard += price;
            else if (type == 5) performance -= price;
            else if (type != 6) performance += price;
            long c = l(b, "customerId");
            visitors.add(c);
            LocalDate f = firstVisit.get(c);
            if (f != null && !f.isBefore(p[0]) && f.isBefore(p[1])) fresh.add(c);
        }
        return o("performance", money(performance), "consumeCard", money(consumeCard), "visitor", visitors.size(), "newVisitor", fresh.size());
    }
}
