// Stand-in for the app's backend (not in this repository): money. Orders for VIP plans and rewards;
// only balance pay completes here (pay password and balance checked); Alipay and WeChat Pay orders
// stay unpaid (their payment would be confirmed by the pay platform, which is not here). Wallet,
// income flow and withdrawals with their rules.
package backend;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import static backend.Store.dbl;
import static backend.Store.num;
import static backend.Store.str;
import static backend.Views.id;

class Money {
    private final Store s;
    private final Views v;
    private final Random rnd = new Random();

    Money(Api a) {
        s = a.s;
        v = a.v;
        a.on("/api/balancePay/balancePay", r -> {
            Map<String, Object> payer = must(r.uid("payerId"));
            if (str(payer.get("_payPassword")).isEmpty()) throw new Api.No("请先设置支付密码");
            if (!r.s("payPassword").equals(payer.get("_payPassword"))) throw new Api.No("支付密码错误");
            Map<String, Object> o = order(r, payer, "2");
            double money = dbl(o.get("transactionMoney"));
            if (dbl(payer.get("_wallet")) < money) throw new Api.No("余额不足");
            payer.put("_wallet", dbl(payer.get("_wallet")) - money);
            paid(s.insert("orderRecord", o));
            return Api.map("from", o.get("orderNo"));
        });
        a.on("/api/allpay/alipay", r -> {
            Map<String, Object> o = s.insert("orderRecord", order(r, must(r.uid("payerId")), "1"));
            // The sign and app_id here are fixed values. Alipay's app-pay order string instead
            // carries the merchant's app id and an RSA2 signature computed over the other
            // parameters.
            return Api.map("from", "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + o.get("orderNo")
                    + "&total_amount=" + o.get("transactionMoney") + "&sign_type=RSA2&sign=stand-in");
        });
        a.on("/api/wxPay/wxPay", r -> {
            Map<String, Object> o = s.insert("orderRecord", order(r, must(r.uid("payerId")), "0"));
            // WeChat Pay issues prepayid from its unified order call and expects sign to be
            // computed over these fields. Here prepayid is "wx" plus the order number, and appid,
            // partnerid and sign are fixed.
            return Api.map("msg", Api.map("appid", "stand-in", "partnerid", "stand-in", "prepayid", "wx" + o.get("orderNo"),
                    "noncestr", Integer.toHexString(rnd.nextInt()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "package", "Sign=WXPay", "sign", "stand-in"));
        });
        a.on("/api/orderRecord/queryOrderRecordPage", r -> Api.page(r, orders(r.uid("payerId"))));
        a.on("/api/orderRecord/queryOrderRecordList", r -> orders(r.uid("payerId")));
        a.on("/api/orderRecord/queryOrderRecordPageInfo", r -> {
            int me = r.uid("payerId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : s.rows("orderRecord")) {
                if (!"1".equals(o.get("status"))) continue;
                boolean anon = "1".equals(o.get("isAnonymity"));
                if (num(o.get("payerId")) == me) out.add(flow(o, str(o.get("orderType")), num(o.get("possessorId"))));
                if ("1".equals(o.get("orderType")) && num(o.get("possessorId")) == me)
                    out.add(flow(o, "3", anon ? 0 : num(o.get("payerId"))));
            }
            for (Map<String, Object> c : s.rows("schoolCash"))
                if (num(c.get("userId")) == me) out.add(cash(c));
            out.sort(Comparator.comparing(x -> str(x.get("createTime")), Comparator.reverseOrder()));
            return Api.page(r, out);
        });
        a.on("/api/schoolCash/querySchoolCashPage", r -> Api.page(r, s.where("schoolCash", x -> num(x.get("userId")) == r.uid("userId"))
                .stream().map(this::cash).collect(Collectors.toList())));
        a.on("/api/admireRecord/queryRewardRankingList", r -> {
            List<Map<String, Object>> ad = v.admires(r.i("type"), r.i("cpid"));
            Map<Integer, Double> sum = new HashMap<>();
            for (Map<String, Object> x : ad) sum.merge(num(x.get("payerId")), dbl(x.get("money")), Double::sum);
            ad.sort(Comparator.comparing(x -> -sum.get(num(x.get("payerId")))));
            return Api.page(r, v.admireInfo(ad));
        });
        a.on("/api/schoolCash/countWallet", r -> {
            Map<String, Object> u = must(r.uid("userId"));
            return Api.map("wallet", dbl(u.get("_wallet")), "applyMoney", dbl(u.get("_applyMoney")),
                    "cashMoney", s.config.get("cashMoney"), "rule", s.config.get("walletRule"));
        });
        a.on("/api/schoolCash/userCurrentProcessState", r -> {
            Map<String, Object> u = must(r.uid("userId"));
            List<Map<String, Object>> cash = s.where("schoolCash", x -> num(x.get("userId")) == id(u));
            Map<String, Object> m = cash.isEmpty() ? Api.map("processStatus", "0") : new LinkedHashMap<>(cash.get(0));
            m.putAll(Api.map("wallet", dbl(u.get("_wallet")), "applyMoney", dbl(u.get("_applyMoney"))));
            return m;
        });
        a.on("/api/schoolCash/saveSchoolCash", r -> {
            Map<String, Object> u = must(r.uid("userId"));
            double m = dbl(r.v("cashMoney"));
            if (m <= 0 || m > dbl(u.get("_wallet"))) throw new Api.No("余额不足 无法提现");
            if (str(u.get(r.i("type") == 1 ? "alipay" : "wechat")).isEmpty())
                throw new Api.No(r.i("type") == 1 ? "请先绑定支付宝" : "请先绑定微信");
            if (s.first("schoolCash", x -> num(x.get("userId")) == id(u) && "1".equals(x.get("processStatus"))) != null)
                throw new Api.No("您有一笔提现正在审核中");
            if (((List<?>) s.config.get("cashMoney")).stream().noneMatch(x -> dbl(((Map<?, ?>) x).get("money")) == m))
                throw new Api.No("请选择提现金额");
            u.put("_wallet", dbl(u.get("_wallet")) - m);
            u.put("_applyMoney", dbl(u.get("_applyMoney")) + m);
            s.insert("schoolCash", Api.map("userId", id(u), "type", r.s("type"), "userName", r.s("userName"), "name", r.s("name"),
                    "account", u.get(r.i("type") == 1 ? "alipay" : "wechat"), "cashMoney", money(m), "processStatus", "1",
                    "updateTime", Store.now()));
            s.insert("sysLog", Api.map("uid", id(u), "logType", 0, "title", "提现申请已提交", "describes", "提现 ¥" + money(m) + " 正在审核中"));
            return null;
        });
    }

    private Map<String, Object> must(int id) {
        Map<String, Object> u = s.find("user", id);
        if (u == null) throw new Api.No("用户不存在");
        return u;
    }

    private static String money(double d) {
        return new BigDecimal(String.valueOf(d)).stripTrailingZeros().toPlainString();
    }

    /** An unpaid order: orderType "0" VIP (the plan's price), "1" reward; payType "0" WeChat, "1" Alipay, "2" balance. */
    private Map<String, Object> order(Api.Req r, Map<String, Object> payer, String payType) {
        double money;
        if (r.i("orderType") == 0) {
            Map<String, Object> plan = s.first("moneySet", x -> num(x.get("type")) == 1 && id(x) == r.i("vipTypeId"));
            if (plan == null) throw new Api.No("会员套餐不存在");
            money = dbl(plan.get("money"));
        } else {
            money = dbl(r.v("transactionMoney"));
            if (money <= 0) throw new Api.No("请选择赞赏金额");
            if (s.find("user", r.i("possessorId")) == null || r.i("possessorId") == id(payer)) throw new Api.No("不能赞赏该用户");
        }
        Map<String, Object> o = new LinkedHashMap<>(r.b);
        o.remove("payPassword");
        o.putAll(Api.map("payerId", id(payer), "orderType", r.s("orderType").isEmpty() ? "0" : r.s("orderType"), "payType", payType,
                "transactionMoney", money(money), "isAnonymity", String.valueOf(r.i("isAnonymity")), "status", "0",
                "orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", rnd.nextInt(10000))));
        return o;
    }

    /** A paid order: the VIP time is extended, or the reward goes to the receiver's wallet. */
    private void paid(Map<String, Object> o) {
        o.put("status", "1");
        o.put("transactionTime", Store.now());
        double money = dbl(o.get("transactionMoney"));
        if ("0".equals(o.get("orderType"))) {
            Map<String, Object> u = must(num(o.get("payerId")));
            Map<String, Object> plan = s.find("moneySet", num(o.get("vipTypeId")));
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long from = System.currentTimeMillis();
            try {
                from = Math.max(from, f.parse(str(u.get("vipExpirationTime"))).getTime());
            } catch (ParseException ignored) {
                // not a VIP yet
            }
            u.put("vipExpirationTime", f.format(new Date(from + num(plan.get("days")) * 86400000L)));
        } else {
            Map<String, Object> to = must(num(o.get("possessorId")));
            to.put("_wallet", dbl(to.get("_wallet")) + money);
            s.insert("admire", Api.map("payerId", o.get("payerId"), "possessorId", o.get("possessorId"), "cpid", num(o.get("cpid")),
                    "module", num(o.get("module")), "isAnonymity", o.get("isAnonymity"), "money", money));
        }
    }

    private List<Map<String, Object>> orders(int payer) {
        return s.where("orderRecord", x -> num(x.get("payerId")) == payer && "1".equals(x.get("status")));
    }

    /** A WalletBean row of the flow: orderType "0" VIP, "1" reward paid, "2" withdrawal, "3" reward received. */
    private Map<String, Object> flow(Map<String, Object> o, String type, int other) {
        Map<String, Object> u = v.user(other);
        return Api.map("id", id(o), "userId", other, "nickName", u.get("nickname"), "userImage", u.get("imageUrl"),
                "orderType", type, "isAnonymity", o.get("isAnonymity"), "money", o.get("transactionMoney"),
                "createTime", o.get("transactionTime"));
    }

    private Map<String, Object> cash(Map<String, Object> c) {
        return Api.map("id", id(c), "userId", c.get("userId"), "orderType", "2", "isAnonymity", "0", "money", c.get("cashMoney"),
                "createTime", c.get("createTime"));
    }
}
