// Stand-in for the app's backend (stub server): the chain member account (login, profile, wallet, cards, messages, team, help, share).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Api.*;

final class ChainApi {
    private ChainApi() {
    }

    static void register(Map<String, Handler> m, Store st) {
        m.put("/chain/login", r -> {
            List<JsonObject> l = st.where("chainUsers", "mobile", r.p("mobile"));
            if (l.isEmpty() || !s(l.get(0), "pwdMd5").equals(pwd(r.p("password")))) return err("000002", "账号或密码错误");
            JsonObject u = l.get(0);
            if (!r.p("machineCode").isEmpty()) u.addProperty("machineCode", r.p("machineCode"));
            return ok("登录成功", view(u, st.login("chain", u)));
        });
        m.put("/chain/mobile/check", r -> {
            if (!r.p("mobile").matches("1\\d{10}")) return err("000008", "手机号格式不正确");
            if (!st.where("chainUsers", "mobile", r.p("mobile")).isEmpty()) return err("000005", "该手机号已注册");
            return ok("该手机号可以注册", "");
        });
        m.put("/chain/register/code", r -> {
            if (!r.p("mobile").matches("1\\d{10}")) return err("000008", "手机号格式不正确");
            if (!st.where("chainUsers", "mobile", r.p("mobile")).isEmpty()) return err("000005", "该手机号已注册");
            st.sendCode(r.p("mobile"));
            return ok("验证码已发送", "");
        });
        m.put("/chain/register", r -> {
            String mobile = r.p("mobile");
            if (!mobile.matches("1\\d{10}")) return err("000008", "手机号格式不正确");
            if (!st.where("chainUsers", "mobile", mobile).isEmpty()) return err("000005", "该手机号已注册");
            if (!st.checkCode(mobile, r.p("code"))) return err("000004", "验证码错误");
            long parent = 0;
            if (!r.p("inviteCode").isEmpty()) {
                List<JsonObject> p = st.where("chainUsers", "inviteCode", r.p("inviteCode").toUpperCase());
                if (p.isEmpty()) return err("000007", "邀请码不存在");
                parent = l(p.get(0), "id");
            }
            st.useCode(mobile);
            JsonObject u = st.insert("chainUsers", o("mobile", mobile, "pwdMd5", pwd(r.p("password")), "name", "", "gender", "0",
                    "birthday", "", "city", "", "photoUrl", "", "levelh5", 1, "parentId", parent, "vipDays", 0, "balance", 0.0,
                    "tradePassword", "", "proxyLevel", 0, "quotaTotal", 0, "quotaUsed", 0, "machineCode", r.p("machineCode")));
            u.addProperty("inviteCode", String.format("HC%04d", l(u, "id")));
            notify(st, l(u, "id"), "0", "欢迎加入健康学堂，开启学习之旅。");
            return ok("注册成功", view(u, st.login("chain", u)));
        });
        m.put("/chain/agreement", r -> ok(s(st.app(), "agreement")));
        m.put("/chain/password/code", r -> {
            if (st.where("chainUsers", "mobile", r.p("mobile")).isEmpty()) return err("000003", "该手机号未注册");
            st.sendCode(r.p("mobile"));
            return ok("验证码已发送", "");
        });
        m.put("/chain/password/reset", r -> {
            List<JsonObject> l = st.where("chainUsers", "mobile", r.p("mobile"));
            if (l.isEmpty()) return err("000003", "该手机号未注册");
            if (!st.checkCode(r.p("mobile"), r.p("code"))) return err("000004", "验证码错误");
            st.useCode(r.p("mobile"));
            l.get(0).addProperty("pwdMd5", pwd(r.p("password")));
            return ok("密码重置成功，请重新登录", "");
        });
        m.put("/chain/password/change", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            if (!s(u, "pwdMd5").equals(pwd(r.p("oldPwd")))) return err("000001", "原密码输入不正确");
            u.addProperty("pwdMd5", pwd(r.p("newPwd")));
            return ok("密码修改成功，请重新登录", "");
        });
        m.put("/chain/logout", r -> {
            st.logout(r.p("token"));
            return ok("已退出登录", "");
        });
        m.put("/chain/version", r -> {
            JsonObject a = st.app();
            if (compare(r.p("version"), s(a, "version")) >= 0) return ok("已经是最新版本", "");
            return env("000095", "发现新版本", o("version", s(a, "version"), "content", s(a, "content"), "isMustUpdate", s(a, "isMustUpdate"),
                    "address", url(s(a, "apk"))), "");
        });
        m.put("/chain/feedback", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            if (r.p("remarks").isEmpty()) return err("000006", "请填写反馈内容");
            st.insert("feedback", o("kind", "chain", "userId", l(u, "id"), "remark", r.p("remarks")));
            return ok("您的意见已经提交", "");
        });
        m.put("/chain/crash", r -> {
            JsonObject u = st.chain(r);
            st.insert("crashLogs", o("userId", u == null ? 0 : l(u, "id"), "content", r.p("content")));
            return ok("");
        });
        Handler help = r -> {
            JsonArray a = new JsonArray();
            for (JsonObject h : st.all("help")) a.add(o("id", l(h, "id"), "title", s(h, "title"), "address", url("files/help/" + l(h, "id") + ".html")));
            return ok(a);
        };
        m.put("/chain/help", help);
        m.put("/chain/help/web", help);
        m.put("/chain/help/detail", r -> {
            JsonObject h = st.byId("help", r.p("id"));
            return h == null ? err("000003", "问题不存在") : ok(o("id", l(h, "id"), "title", s(h, "title"), "content", s(h, "content")));
        });
        m.put("/chain/messages", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : Store.newest(st.where("chainMessages", "userId", l(u, "id")))) {
                rows.add(o("id", l(x, "id"), "appId", l(u, "id"), "titleType", s(x, "titleType"), "status", i(x, "status"),
                        "content", s(x, "content"), "createTimeStr", s(x, "createTime"), "createTime", millis(s(x, "createTime"))));
            }
            return ok(el(after(rows, "id", r.p("lastId"), 10)));
        });
        m.put("/chain/message", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            JsonObject x = st.byId("chainMessages", r.p("id"));
            if (x == null || l(x, "userId") != l(u, "id")) return err("000003", "消息不存在");
            x.addProperty("status", 1);
            return ok(o("id", l(x, "id"), "titleType", s(x, "titleType"), "content", s(x, "content"), "createTimeStr", s(x, "createTime")));
        });
        m.put("/chain/message/delete", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            JsonObject x = st.byId("chainMessages", r.p("id"));
            if (x == null || l(x, "userId") != l(u, "id")) return err("000003", "消息不存在");
            st.remove("chainMessages", x);
            return ok("删除成功", "");
        });
        m.put("/chain/team", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            List<JsonObject> direct = st.where("chainUsers", "parentId", l(u, "id"));
            int vip = 0, allCount = 0, allVip = 0;
            JsonArray users = new JsonArray();
            for (JsonObject c : direct) {
                boolean isVip = vipLeft(c) > 0;
                if (isVip) vip++;
                users.add(o("id", l(c, "id"), "invitationAppId", l(u, "id"), "mobile", mask(s(c, "mobile")), "openingDate", s(c, "createTime").isEmpty() ? "" : s(c, "createTime").substring(0, 10),
                        "level", isVip ? 1 : 0, "levelName", isVip ? "VIP会员" : "普通用户", "time", s(c, "createTime")));
            }
            List<JsonObject> queue = new ArrayList<>(direct);
            while (!queue.isEmpty()) {
                JsonObject c = queue.remove(0);
                allCount++;
                if (vipLeft(c) > 0) allVip++;
                queue.addAll(st.where("chainUsers", "parentId", l(c, "id")));
            }
            double profit = 0;
            for (JsonObject p : st.where("profits", "userId", l(u, "id"))) if (s(p, "kind").equals("team")) profit += d(p, "amount");
            return ok(o("isProxy", l(u, "proxyLevel") >= 2 ? 1 : 0, "allCount", allCount, "allVipCount", allVip, "countVipUser", vip,
                    "countUser", direct.size(), "countCommonUser", direct.size() - vip, "balance", (int) profit, "appUsers", users));
        });
        m.put("/chain/team/record", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            JsonArray a = new JsonArray();
            for (JsonObject p : Store.newest(st.where("profits", "userId", l(u, "id")))) {
                if (!s(p, "kind").equals("team")) continue;
                JsonObject from = st.byId("chainUsers", l(p, "fromUserId"));
                a.add(o("createTime", s(p, "createTime"), "mobile", from == null ? "" : mask(s(from, "mobile")), "amount", (int) d(p, "amount")));
            }
            return ok(a);
        });
        m.put("/chain/recharges", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : Store.newest(st.where("recharges", "userId", l(u, "id")))) {
                rows.add(o("id", l(x, "id"), "amount", d(x, "amount"), "orderNo", s(x, "orderNo"), "createTime", s(x, "createTime")));
            }
            return ok(el(after(rows, "id", r.p("lastId"), 10)));
        });
        m.put("/chain/inviter", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            JsonObject p = st.byId("chainUsers", l(u, "parentId"));
            return ok(o("inviteCode", p == null ? "" : s(p, "inviteCode"), "mobile", p == null ? "" : mask(s(p, "mobile"))));
        });
        m.put("/chain/inviter/change", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            List<JsonObject> l = st.where("chainUsers", "inviteCode", r.p("inviteCode").toUpperCase());
            if (l.isEmpty()) return err("000007", "邀请码不存在");
            JsonObject p = l.get(0);
            for (JsonObject x = p; x != null; x = st.byId("chainUsers", l(x, "parentId"))) {
                if (l(x, "id") == l(u, "id")) return err("000007", "不能填写自己或下级的邀请码");
            }
            u.addProperty("parentId", l(p, "id"));
            return ok("邀请人修改成功", "");
        });
        m.put("/chain/avatar", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            if (r.files.isEmpty()) return err("000006", "请选择图片");
            byte[] b = r.files.values().iterator().next();
            String path = "files/upload/avatar_" + l(u, "id") + "_" + System.currentTimeMillis() + ".png";
            st.uploads.put(path.substring("files/".length()), b);
            u.addProperty("photoUrl", path);
            return ok("上传成功", url(path));
        });
        m.put("/chain/profile", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            for (String k : new String[]{"name", "gender", "birthday", "city"}) if (r.params.containsKey(k)) u.addProperty(k, r.p(k));
            if (!r.p("photoUrl").isEmpty()) u.addProperty("photoUrl", r.p("photoUrl").replace(base + "/", ""));
            return ok("保存成功", view(u, r.p("token")));
        });
        m.put("/chain/wallet", r -> {
            JsonObject u = st.chain(r);
            return u == null ? expired() : ok(money(d(u, "balance")));
        });
        m.put("/chain/wallet/detail", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : Store.newest(st.where("walletRecords", "userId", l(u, "id")))) {
                rows.add(o("id", s(x, "id"), "typeName", s(x, "typeName"), "type", s(x, "typeName"), "createTime", s(x, "createTime"),
                        "amount", String.format("%.2f", d(x, "amount")), "statusName", s(x, "statusName")));
            }
            return ok(el(Api.page(rows, r.n("pageNum", 1), 1, 10)));
        });
        m.put("/chain/tradepwd", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            return s(u, "tradePassword").isEmpty() ? err("000104", "您还未设置交易密码") : ok("");
        });
        m.put("/chain/tradepwd/set", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            if (!r.p("password").matches("\\d{6}")) return err("000009", "交易密码为6位数字");
            u.addProperty("tradePassword", r.p("password"));
            return ok("交易密码设置成功", "");
        });
        m.put("/chain/tradepwd/verify", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            if (s(u, "tradePassword").isEmpty()) return err("000104", "您还未设置交易密码");
            return s(u, "tradePassword").equals(r.p("password")) ? ok("") : err("000009", "交易密码错误");
        });
        m.put("/chain/tradepwd/code", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            st.sendCode(s(u, "mobile"));
            return ok("验证码已发送", "");
        });
        m.put("/chain/tradepwd/code/verify", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            if (!st.checkCode(s(u, "mobile"), r.p("code"))) return err("000004", "验证码错误");
            st.useCode(s(u, "mobile"));
            return ok("验证成功", "");
        });
        m.put("/chain/cards", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            JsonArray a = new JsonArray();
            for (JsonObject c : st.where("cards", "userId", l(u, "id"))) a.add(card(st, c));
            return ok(a);
        });
        m.put("/chain/card", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            JsonObject c = st.byId("cards", r.p("id"));
            if (c == null || l(c, "userId") != l(u, "id")) return err("000012", "银行卡不存在");
            return ok(card(st, c));
        });
        m.put("/chain/card/delete", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            JsonObject c = st.byId("cards", r.p("id"));
            if (c == null || l(c, "userId") != l(u, "id")) return err("000012", "银行卡不存在");
            st.remove("cards", c);
            return ok("解绑成功", "");
        });
        m.put("/chain/banks", r -> {
            if (st.chain(r) == null) return expired();
            JsonArray a = new JsonArray();
            for (JsonObject b : st.all("banks")) {
                a.add(o("id", l(b, "id"), "orderSort", i(b, "orderSort"), "name", s(b, "name"), "picAddress", url(s(b, "picAddress")), "remark", "",
                        "status", "0", "backgroundStart", s(b, "backgroundStart"), "backgroundEnd", s(b, "backgroundEnd")));
            }
            return ok(a);
        });
        m.put("/chain/card/add", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            String no = r.p("cardNo").replace(" ", "");
            if (!no.matches("\\d{16,19}")) return err("000010", "银行卡号不正确");
            JsonObject bank = st.byId("banks", r.p("bankId"));
            if (bank == null) return err("000010", "请选择开户银行");
            if (r.p("name").isEmpty()) return err("000010", "请填写持卡人姓名");
            for (JsonObject c : st.where("cards", "userId", l(u, "id"))) if (s(c, "cardNo").equals(no)) return err("000011", "该银行卡已绑定");
            st.insert("cards", o("userId", l(u, "id"), "bankId", l(bank, "id"), "cardNo", no, "name", r.p("name"), "idCard", r.p("idCard")));
            return ok("绑定成功", "");
        });
        m.put("/chain/withdraw/info", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            JsonObject c = st.byId("cards", r.p("cardId"));
            if (c == null || l(c, "userId") != l(u, "id")) {
                List<JsonObject> mine = st.where("cards", "userId", l(u, "id"));
                c = mine.isEmpty() ? null : mine.get(0);
            }
            JsonObject w = st.app().getAsJsonObject("withdraw");
            JsonObject bank = c == null ? null : st.byId("banks", l(c, "bankId"));
            return ok(o("cardId", c == null ? "" : s(c, "id"), "balance", money(d(u, "balance")), "bankName", bank == null ? "" : s(bank, "name"),
                    "cardNo", c == null ? "" : s(c, "cardNo"), "bankOutRemark", s(w, "bankOutRemark"),
                    "bankOutMaxMoney", d(w, "bankOutMaxMoney"), "bankOutMinMoney", d(w, "bankOutMinMoney")));
        });
        m.put("/chain/withdraw", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            if (s(u, "tradePassword").isEmpty()) return err("000104", "您还未设置交易密码");
            if (!s(u, "tradePassword").equals(r.p("tradePassword"))) return err("000009", "交易密码错误");
            JsonObject c = st.byId("cards", r.p("cardId"));
            if (c == null || l(c, "userId") != l(u, "id")) return err("000012", "请先绑定银行卡");
            double amount;
            try {
                amount = money(Double.parseDouble(r.p("amount")));
            } catch (NumberFormatException e) {
                return err("000014", "提现金额不正确");
            }
            JsonObject w = st.app().getAsJsonObject("withdraw");
            if (amount < d(w, "bankOutMinMoney") || amount > d(w, "bankOutMaxMoney")) return err("000014", "提现金额超出限额");
            if (amount > d(u, "balance")) return err("000013", "余额不足");
            u.addProperty("balance", money(d(u, "balance") - amount));
            st.insert("walletRecords", o("userId", l(u, "id"), "typeName", "提现", "amount", -amount, "statusName", "审核中"));
            notify(st, l(u, "id"), "1", String.format("您申请的提现%.2f元正在审核中。", amount));
            return ok("提现申请已提交", o("balance", d(u, "balance")));
        });
        m.put("/chain/mine", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            int unread = 0;
            for (JsonObject x : st.where("chainMessages", "userId", l(u, "id"))) if (i(x, "status") == 0) unread++;
            long left = vipLeft(u);
            return ok(o("unReadMsg", unread, "levelh5", Math.max(1, Math.min(7, i(u, "levelh5"))), "userName", s(u, "name"),
                    "isVip", left > 0 ? 1 : 0, "vipExpTime", String.valueOf(left), "mobile", s(u, "mobile")));
        });
        m.put("/chain/isvip", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            return vipLeft(u) > 0 ? ok("") : err("000132", "您还不是会员");
        });
        m.put("/chain/share", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            return ok(o("aliyunAddress", "", "address", "files/share/qr_" + s(u, "inviteCode") + ".png"));
        });
        m.put("/chain/share/content", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            JsonObject sh = st.app().getAsJsonObject("share");
            return ok(o("title", s(sh, "title"), "content", s(sh, "content"), "code", s(u, "inviteCode"),
                    "address", "files/share/qr_" + s(u, "inviteCode") + ".png",
                    "shareAddress", inviteUrl(st, s(u, "inviteCode"))));
        });
        m.put("/chain/share/count", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            u.addProperty("shareCount", l(u, "shareCount") + 1);
            return ok("分享成功", o("shareCount", l(u, "shareCount")));
        });
    }

    /** The user fields the login and register screens store. */
    static JsonObject view(JsonObject u, String token) {
        return o("token", token, "id", l(u, "id"), "mobile", s(u, "mobile"), "name", s(u, "name"), "gender", s(u, "gender"),
                "birthday", s(u, "birthday"), "city", s(u, "city"), "photoUrl", url(s(u, "photoUrl")), "level", String.valueOf(i(u, "levelh5")),
                "vipExpirationTime", vipLeft(u), "inviteCode", s(u, "inviteCode"));
    }

    /** Days of VIP left (0 = not VIP); the seed gives days from today, kept as a date once read. */
    static long vipLeft(JsonObject u) {
        if (!u.has("vipUntil")) u.addProperty("vipUntil", LocalDate.now().plusDays(l(u, "vipDays")).toString());
        return Math.max(0, LocalDate.parse(s(u, "vipUntil")).toEpochDay() - LocalDate.now().toEpochDay());
    }

    static void addVip(JsonObject u, int days) {
        LocalDate from = LocalDate.now().plusDays(vipLeft(u));
        u.addProperty("vipUntil", from.plusDays(days).toString());
    }

    static void notify(Store st, long userId, String titleType, String content) {
        st.insert("chainMessages", o("userId", userId, "titleType", titleType, "content", content, "status", 0));
    }

    static void wallet(Store st, JsonObject u, double amount, String typeName) {
        u.addProperty("balance", money(d(u, "balance") + amount));
        st.insert("walletRecords", o("userId", l(u, "id"), "typeName", typeName, "amount", money(amount), "statusName", "成功"));
    }

    private static JsonObject card(Store st, JsonObject c) {
        JsonObject b = st.byId("banks", l(c, "bankId"));
        return o("id", l(c, "id"), "bankName", s(b, "name"), "cardNo", s(c, "cardNo"), "name", s(c, "name"), "picAddress", url(s(b, "picAddress")),
                "backgroundStart", s(b, "backgroundStart"), "backgroundEnd", s(b, "backgroundEnd"));
    }

    private static long millis(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Compares dotted version numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            long p = k < x.length ? num(x[k].replaceAll("\\D", ""), 0) : 0, q = k < y.length ? num(y[k].replaceAll("\\D", ""), 0) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    /** HTML pages under /files/: help entries, the agent help and the invitation page. */
    /** The page a member's invitation opens; it ends with the member's invite code. */
    static String inviteUrl(Store st, String code) {
        return url(s(st.app().getAsJsonObject("share"), "shareAddress")) + "?code=" + code;
    }

    static String page(Store st, String name) {
        String title, body;
        if (name.matches("help/\\d+\\.html")) {
            JsonObject h = st.byId("help", name.replaceAll("\\D", ""));
            if (h == null) return null;
            title = s(h, "title");
            body = "<p>" + s(h, "content") + "</p>";
        } else if (name.equals("help/agent.html")) {
            title = "代理说明";
            StringBuilder sb = new StringBuilder("<ul>");
            for (JsonObject lv : st.all("agentLevels")) {
                sb.append("<li>").append(s(lv, "name")).append("：").append(s(lv, "remark")).append("，")
                        .append(String.format("%.2f", d(lv, "amount"))).append("元</li>");
            }
            body = sb.append("</ul>").toString();
        } else if (name.equals("share/invite.html")) {
            JsonObject sh = st.app().getAsJsonObject("share");
            title = s(sh, "title");
            body = "<p>" + s(sh, "content") + "</p>";
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }
}
