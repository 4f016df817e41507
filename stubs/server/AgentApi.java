// Stand-in for the app's backend (stub server): agents (levels, quotas, giving, profits) and payments (VIP, agent orders, UnionPay trade numbers).
// Only the wallet really pays; WeChat Pay, Alipay and UnionPay orders are created but never reach the server as paid.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Api.*;

final class AgentApi {
    private static final long ORDER_HOURS = 24;

    private AgentApi() {
    }

    static void register(Map<String, Handler> m, Store st) {
        m.put("/agent", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            JsonObject lv = level(st, level(u));
            JsonObject next = level(st, level(u) + 1);
            String tip = next == null ? "您已是最高级别代理" : "再推广" + Math.max(0, i(next, "promotionLowNum") - i(u, "quotaUsed")) + "人即可升级为" + s(next, "name");
            return ok(o("isProxy", level(u) >= 2 ? "1" : "0", "proxyLevel", String.valueOf(level(u)), "proxyLevelName", s(lv, "name"),
                    "addTotal", String.valueOf(i(u, "quotaTotal")), "delTotal", String.valueOf(i(u, "quotaUsed")),
                    "profit", String.format("%.2f", profit(st, u)), "updateTip", tip));
        });
        m.put("/agent/help", r -> ok(url(s(st.app(), "agentHelp"))));
        m.put("/agent/profits", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : Store.newest(st.where("profits", "userId", l(u, "id")))) {
                if (!s(p, "kind").equals("agent")) continue;
                JsonObject from = st.byId("chainUsers", l(p, "fromUserId"));
                rows.add(o("mobile", from == null ? "" : mask(s(from, "mobile")), "profit", String.format("%.2f", d(p, "amount")), "time", s(p, "createTime")));
            }
            return ok(el(page(rows, r.n("page", 1), 1, (int) Math.max(1, r.n("size", 20)))));
        });
        m.put("/agent/give", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            expire(st);
            int left = remaining(st, u);
            JsonArray levels = new JsonArray();
            for (JsonObject lv : st.all("agentLevels")) {
                if (i(lv, "level") < 2 || i(lv, "level") > level(u)) continue;
                levels.add(o("level", String.valueOf(i(lv, "level")), "nums", String.valueOf(i(lv, "nums")), "unitPrice", String.format("%.2f", d(lv, "unitPrice")),
                        "amount", String.format("%.2f", d(lv, "amount")), "canHandOut", left >= i(lv, "nums") ? "1" : "0",
                        "title", "邀请您成为" + s(lv, "name"), "content", s(lv, "remark"),
                        "address", ChainApi.inviteUrl(st, s(u, "inviteCode")) + "&level=" + i(lv, "level"),
                        "sharePhoto", url("files/img/agent_level" + i(lv, "level") + ".png")));
            }
            return ok(o("balance", String.valueOf(left), "proxyLevel", levels));
        });
        m.put("/agent/give/phone", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            expire(st);
            JsonObject lv = level(st, (int) r.n("level", 0));
            if (lv == null || i(lv, "level") < 2 || i(lv, "level") > level(u)) return err("000019", "不能颁发该级别代理");
            List<JsonObject> t = st.where("chainUsers", "mobile", r.p("mobile"));
            if (t.isEmpty()) return err("000003", "该手机号未注册");
            JsonObject target = t.get(0);
            if (l(target, "id") == l(u, "id")) return err("000019", "不能颁发给自己");
            if (level(target) >= i(lv, "level")) return err("000019", "对方已是该级别或更高级别代理");
            if (remaining(st, u) < i(lv, "nums")) return err("000018", "激活名额不足");
            JsonObject order = st.insert("agentOrders", o("userId", l(target, "id"), "sellerId", l(u, "id"), "level", i(lv, "level"), "nums", i(lv, "nums"),
                    "unitPrice", d(lv, "unitPrice"), "amount", d(lv, "amount"), "status", "0"));
            st.insert("given", o("userId", l(u, "id"), "orderId", l(order, "id"), "mobile", s(target, "mobile"), "level", i(lv, "level"),
                    "nums", i(lv, "nums"), "unitPrice", d(lv, "unitPrice"), "amount", d(lv, "amount"), "status", "0"));
            ChainApi.notify(st, l(target, "id"), "8", "您收到一份" + s(lv, "name") + "代理颁发，请在" + ORDER_HOURS + "小时内完成支付。");
            return ok("颁发成功", o("payId", l(order, "id")));
        });
        m.put("/agent/given", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            expire(st);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : Store.newest(st.where("given", "userId", l(u, "id")))) {
                rows.add(o("id", s(g, "id"), "nums", s(g, "nums"), "unitPrice", String.format("%.2f", d(g, "unitPrice")),
                        "amount", String.format("%.2f", d(g, "amount")), "status", s(g, "status"), "mobile", s(g, "mobile")));
            }
            return ok(el(page(rows, r.n("page", 1), 1, (int) Math.max(1, r.n("size", 12)))));
        });
        m.put("/agent/given/back", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            JsonObject g = st.byId("given", r.p("id"));
            if (g == null || l(g, "userId") != l(u, "id") || !"0".equals(s(g, "status"))) return err("000020", "该记录不能撤回");
            g.addProperty("status", "3");
            JsonObject order = st.byId("agentOrders", l(g, "orderId"));
            if (order != null) order.addProperty("status", "3");
            return ok("撤回成功", "");
        });
        m.put("/agent/levels", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            JsonArray info = new JsonArray();
            for (JsonObject lv : st.all("agentLevels")) {
                if (i(lv, "level") <= level(u)) continue;
                info.add(o("id", l(lv, "level"), "level", i(lv, "level"), "name", s(lv, "name"), "amount", d(lv, "amount"), "nums", i(lv, "nums"),
                        "unitPrice", d(lv, "unitPrice"), "promotionLowNum", i(lv, "promotionLowNum"), "remark", s(lv, "remark")));
            }
            return ok(o("account", money(d(u, "balance")), "isProxy", level(u) >= 2 ? "1" : "0", "appId", s(u, "id"), "mobile", s(u, "mobile"),
                    "proxyLevel", String.valueOf(level(u)), "proxyLevelName", s(level(st, level(u)), "name"), "proxyLevelInfo", info));
        });
        m.put("/agent/orders", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            expire(st);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : Store.newest(st.where("agentOrders", "userId", l(u, "id")))) {
                JsonObject seller = st.byId("chainUsers", l(x, "sellerId"));
                rows.add(o("id", l(x, "id"), "appId", l(u, "id"), "status", s(x, "status"), "nums", i(x, "nums"), "unitPrice", d(x, "unitPrice"),
                        "amount", d(x, "amount"), "createTime", s(x, "createTime"), "mobile", seller == null ? "" : mask(s(seller, "mobile")),
                        "expireTime", expiry(x), "nowDate", System.currentTimeMillis()));
            }
            long p = r.n("page", 1);
            List<JsonObject> pg = page(rows, p, 1, 10);
            return pg.isEmpty() && p > 1 ? err("000136", "没有更多记录了") : ok(el(pg));
        });
        m.put("/agent/order", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            expire(st);
            JsonObject x = st.byId("agentOrders", r.p("payId"));
            if (x == null || l(x, "userId") != l(u, "id")) return err("000003", "订单不存在");
            return ok(o("balAmount", money(d(u, "balance")), "nums", i(x, "nums"), "unitPrice", String.format("%.2f", d(x, "unitPrice")),
                    "canBuy", "0".equals(s(x, "status")) ? "1" : "0", "level", i(x, "level"), "amount", d(x, "amount"), "sellerId", l(x, "sellerId"),
                    "isFull", d(u, "balance") >= d(x, "amount") ? "1" : "0"));
        });
        m.put("/agent/pay", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            expire(st);
            JsonObject order;
            if (num(r.p("proxyBusinessId"), 0) > 0) {
                order = st.byId("agentOrders", r.p("proxyBusinessId"));
                if (order == null || l(order, "userId") != l(u, "id")) return err("000003", "订单不存在");
                if (!"0".equals(s(order, "status"))) return err("000020", "订单已失效");
            } else {
                JsonObject lv = level(st, (int) r.n("proxyLevel", 0));
                if (lv == null || i(lv, "level") <= level(u)) return err("000019", "请选择更高的代理级别");
                order = o("userId", l(u, "id"), "sellerId", 0, "level", i(lv, "level"), "nums", i(lv, "nums"), "unitPrice", d(lv, "unitPrice"),
                        "amount", d(lv, "amount"), "status", "0");
            }
            if (Math.abs(num(r.p("amount").replaceAll("\\.\\d*$", ""), -1) - (long) d(order, "amount")) > 1) return err("000021", "支付金额不正确");
            JsonObject answer = pay(st, u, r, d(order, "amount"), "agent");
            if (!OK.equals(s(answer, "code"))) return answer;
            if (!order.has("id")) st.insert("agentOrders", order);
            if ("09".equals(r.p("payType"))) complete(st, u, order);
            return answer;
        });
        m.put("/chain/vip", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            return ok(o("vipAnnualFees", d(st.app(), "vipAnnualFees"), "balance", money(d(u, "balance")), "vipExpTime", ChainApi.vipLeft(u)));
        });
        m.put("/chain/vip/pay", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            if (ChainApi.vipLeft(u) > 0 && !"1".equals(r.p("isVipPay"))) return err("000078", "您已经是会员了");
            double fee = d(st.app(), "vipAnnualFees");
            JsonObject answer = pay(st, u, r, fee, "vip");
            if (!OK.equals(s(answer, "code")) || !"09".equals(r.p("payType"))) return answer;
            ChainApi.addVip(u, 365);
            st.insert("recharges", o("userId", l(u, "id"), "amount", fee, "orderNo", orderNo()));
            JsonObject parent = st.byId("chainUsers", l(u, "parentId"));
            if (parent != null) {
                double share = money(fee * d(st.app(), "vipProfitRate"));
                ChainApi.wallet(st, parent, share, "收益");
                st.insert("profits", o("userId", l(parent, "id"), "kind", "team", "fromUserId", l(u, "id"), "amount", share));
                ChainApi.notify(st, l(parent, "id"), "4", String.format("您的团队成员开通会员，收益%.2f元已到账。", share));
            }
            return ok("会员开通成功", o("vipExpTime", ChainApi.vipLeft(u)));
        });
        m.put("/pay/unionpay/tn", r -> {
            JsonObject u = st.chain(r);
            if (u == null) return expired();
            double money;
            try {
                // The VIP screen sends no amount: its price is the annual fee.
                money = "vip".equals(r.p("type")) ? d(st.app(), "vipAnnualFees") : Double.parseDouble(r.p("money"));
            } catch (NumberFormatException e) {
                return err("000021", "支付金额不正确");
            }
            if (money <= 0) return err("000021", "支付金额不正确");
            String tn = orderNo();
            st.insert("payOrders", o("userId", l(u, "id"), "payType", "unionpay", "kind", r.p("type"), "amount", money, "level", r.p("level"),
                    "sellerId", r.p("sellerId"), "payId", r.p("payId"), "orderNo", tn, "status", "0"));
            return ok(tn);
        });
    }

    /**
     * Pays {@code amount} by payType: "09" wallet (trade password, balance) answers ok when paid; "13" WeChat and
     * "11" Alipay answer the data their SDKs take, with an order that stays unpaid.
     */
    private static JsonObject pay(Store st, JsonObject u, Req r, double amount, String kind) {
        String type = r.p("payType");
        if ("09".equals(type)) {
            if (s(u, "tradePassword").isEmpty()) return err("000104", "您还未设置交易密码");
            if (!s(u, "tradePassword").equals(r.p("password"))) return err("000009", "交易密码错误");
            if (d(u, "balance") < amount) return err("000013", "余额不足");
            ChainApi.wallet(st, u, -amount, "vip".equals(kind) ? "开通会员" : "购买代理");
            return ok("支付成功", o("balance", d(u, "balance")));
        }
        if (!"13".equals(type) && !"11".equals(type)) return err("000022", "不支持的支付方式");
        String no = orderNo();
        st.insert("payOrders", o("userId", l(u, "id"), "payType", type, "kind", kind, "amount", amount, "orderNo", no, "status", "0"));
        if ("11".equals(type)) {
            return ok(o("androidData", "out_trade_no=\"" + no + "\"&subject=\"" + kind + "\"&total_fee=\"" + String.format("%.2f", amount) + "\""));
        }
        return ok(o("appid", "", "partnerid", "", "prepayid", "wx" + no, "noncestr", Long.toHexString(st.random.nextLong()),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay", "sign", ""));
    }

    /** A paid agent order: the buyer's level and quotas rise; a seller's quotas are used and the amount is their profit. */
    private static void complete(Store st, JsonObject u, JsonObject order) {
        boolean upgrade = level(u) >= 2;
        order.addProperty("status", "1");
        u.addProperty("proxyLevel", Math.max(level(u), i(order, "level")));
        u.addProperty("quotaTotal", i(u, "quotaTotal") + i(order, "nums"));
        ChainApi.notify(st, l(u, "id"), upgrade ? "9" : "10", "恭喜您成为" + s(level(st, i(order, "level")), "name") + "。");
        JsonObject seller = st.byId("chainUsers", l(order, "sellerId"));
        if (seller == null) return;
        seller.addProperty("quotaUsed", i(seller, "quotaUsed") + i(order, "nums"));
        ChainApi.wallet(st, seller, d(order, "amount"), "代理收益");
        st.insert("profits", o("userId", l(seller, "id"), "kind", "agent", "fromUserId", l(u, "id"), "amount", d(order, "amount")));
        for (JsonObject g : st.where("given", "orderId", l(order, "id"))) g.addProperty("status", "1");
        ChainApi.notify(st, l(seller, "id"), "11", "您颁发的" + i(order, "nums") + "个激活名额已被购买。");
    }

    /** Pending agent orders past their time are withdrawn. */
    private static void expire(Store st) {
        long now = System.currentTimeMillis();
        for (JsonObject x : st.all("agentOrders")) {
            if (!"0".equals(s(x, "status")) || expiry(x) > now) continue;
            x.addProperty("status", "3");
            for (JsonObject g : st.where("given", "orderId", l(x, "id"))) g.addProperty("status", "3");
        }
    }

    private static long expiry(JsonObject order) {
        return LocalDateTime.parse(s(order, "createTime"), TIME).plusHours(ORDER_HOURS).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Agent level 1..5 (1 = not an agent yet). */
    private static int level(JsonObject u) {
        return Math.max(1, i(u, "proxyLevel"));
    }

    private static JsonObject level(Store st, int level) {
        List<JsonObject> l = st.where("agentLevels", "level", level);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Quotas not yet used nor held by a pending gift. */
    private static int remaining(Store st, JsonObject u) {
        int held = 0;
        for (JsonObject g : st.where("given", "userId", l(u, "id"))) if ("0".equals(s(g, "status")) || "2".equals(s(g, "status"))) held += i(g, "nums");
        return Math.max(0, i(u, "quotaTotal") - i(u, "quotaUsed") - held);
    }

    private static double profit(Store st, JsonObject u) {
        double sum = 0;
        for (JsonObject p : st.where("profits", "userId", l(u, "id"))) if (s(p, "kind").equals("agent")) sum += d(p, "amount");
        return sum;
    }

    private static String orderNo() {
        return LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", (int) (Math.random() * 10000));
    }
}
