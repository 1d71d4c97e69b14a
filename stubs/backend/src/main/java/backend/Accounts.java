// Stand-in for the app's backend (not in this repository): accounts. SMS codes (printed on the
// console in place of the SMS), login by code (the first login makes the user), profile, login and
// pay passwords, upload and Alipay-auth signatures, the channel order and notification settings.
package backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static backend.Store.csv;
import static backend.Store.num;
import static backend.Store.str;

class Accounts {
    private static final List<String> PROFILE = List.of("imageUrl", "signImage", "nickname", "signature", "gender",
            "birthday", "city", "school", "profession", "backgroundUrl", "alipay", "wechat");
    private static final List<String> SETTINGS = List.of("dialogue", "praise", "comment", "attention", "callMe",
            "acceptDynamic", "interestContent", "notifyMe");
    private final Store s;
    private final Views v;
    private final String cosUrl;
    private final Random rnd = new Random();

    Accounts(Api a, String cosUrl) {
        s = a.s;
        v = a.v;
        this.cosUrl = cosUrl;
        for (Map<String, Object> u : s.rows("user")) defaults(u);
        a.on("/api/userLogin/sendSmsCode", r -> sms(r.s("phone")));
        a.on("/api/userLogin/updatePayPasswordsendSms", r -> sms(ownPhone(r)));
        a.on("/api/userLogin/login", r -> {
            String phone = r.s("username");
            code(phone, r.s("password"));
            Map<String, Object> u = byPhone(phone);
            if (u == null) u = s.insert("user", defaults(Api.map("phone", phone, "userName", phone,
                    "nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)))));
            if (r.has("openId") && r.i("bindType") >= 0) u.put("_openId" + r.i("bindType"), r.s("openId"));
            return login(u);
        });
        a.on("/api/userLogin/withoutCodeLogin", r -> {
            throw new Api.No("本机号码一键登录不可用，请使用验证码登录");
        });
        a.on("/api/userLogin/getAuthorizationLogin", r -> {
            Map<String, Object> u = byOpenId(r);
            if (u == null) throw new Api.No("该账号未绑定手机号");
            return login(u);
        });
        a.on("/api/userLogin/queryUserIsRegister", r -> (r.has("phone") ? byPhone(r.s("phone")) : byOpenId(r)) != null);
        a.on("/api/auth/userLogout", r -> {
            v.user(r.uid("id")).remove("_token");
            return null;
        });
        a.on("/api/userLogin/retrievePassword", r -> {
            Map<String, Object> u = byPhone(r.s("userName"));
            if (u == null) throw new Api.No("该手机号未注册");
            if (r.s("newPassword").length() < 6 || r.s("newPassword").length() > 20) throw new Api.No("密码长度为6-20位");
            code(r.s("userName"), r.s("code"));
            u.put("_password", r.s("newPassword"));
            return null;
        });
        a.on("/api/system/schoolUser/getSchoolUser", r -> v.userInfo(must(r.uid("id")), r.uid("id")));
        Api.H update = r -> {
            Map<String, Object> u = must(r.uid("id"));
            if (r.has("phone")) {
                Map<String, Object> other = byPhone(r.s("phone"));
                if (other != null && other != u) throw new Api.No("该手机号已被绑定");
                code(r.s("phone"), r.s("code"));
                u.put("phone", r.s("phone"));
                u.put("userName", r.s("phone"));
            }
            for (String k : PROFILE) if (r.b.containsKey(k)) u.put(k, r.s(k));
            return v.userInfo(u, Views.id(u));
        };
        a.on("/api/system/schoolUser/updateSchoolUser", update);
        a.on("/api/userLogin/updatePhone", update);
        a.on("/api/system/schoolUser/queryUserInfoStatistics", r -> {
            Map<String, Object> u = must(r.uid("id"));
            int viewer = r.has("userId") ? r.i("userId") : r.me != 0 ? r.me : Views.id(u);
            if (viewer != Views.id(u)) a.track(viewer, "3", u, Views.id(u), str(u.get("nickname")), str(u.get("imageUrl")));
            return v.userInfo(u, viewer);
        });
        a.on("/api/system/schoolUser/updateUserPayPassword", r -> {
            Map<String, Object> u = must(r.uid("id"));
            String pw = r.s("newPayPassword");
            if (r.i("type") == 0 && !str(u.get("_payPassword")).isEmpty()) throw new Api.No("已设置支付密码");
            if (r.i("type") == 1) {
                if (!r.s("oldPayPassword").equals(u.get("_payPassword"))) throw new Api.No("原支付密码错误");
                if (!pw.equals(r.s("twoNewPayPassword"))) throw new Api.No("两次输入的密码不一致");
            }
            if (pw.isEmpty()) throw new Api.No("请输入支付密码");
            if (r.i("type") == 2) code(ownPhone(r), r.s("code"));
            u.put("_payPassword", pw);
            return null;
        });
        a.on("/api/uploadTXY/getTxyAndQnSign", r -> {
            long t = System.currentTimeMillis() / 1000;
            return new Gson().toJson(Api.map("credentials", Api.map("tmpSecretId", token(), "tmpSecretKey", token(),
                    "sessionToken", token()), "startTime", t, "expiredTime", t + 1800));
        });
        a.on("/api/uploadQiniu/getUpToken", r -> "stand-in:" + token());
        a.on("/api/userLogin/getAlipaySign", r -> "apiname=com.alipay.account.auth&app_id=stand-in&auth_type=AUTHACCOUNT"
                + "&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=stand-in&product_id=APP_FAST_LOGIN"
                + "&scope=kuaijie&target_id=" + token() + "&sign_type=RSA2&sign=stand-in");
        a.on("/api/userLabelSort/queryUserLabelSortList", r -> {
            List<Map<String, Object>> channels = labels("channel");
            Map<String, Object> sort = s.first("labelSort", x -> num(x.get("uid")) == r.uid("uid"));
            if (sort == null) return channels;
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : csv(sort.get("labelId")))
                for (Map<String, Object> c : channels) if (str(c.get("labelId")).equals(id)) out.add(c);
            return out;
        });
        a.on("/api/userLabelSort/saveUserLabelSort", r -> {
            s.remove("labelSort", x -> num(x.get("uid")) == r.uid("uid"));
            return s.insert("labelSort", Api.map("uid", r.uid("uid"), "labelId", r.s("labelId")));
        });
        a.on("/api/system/sysLabel/querySysLabelPage", r -> Api.page(r, labels(r.s("ddKey"))));
        a.on("/api/userSet/queryUserSetList", r -> {
            int uid = r.uid("userId");
            Map<String, Object> set = s.first("userSet", x -> num(x.get("userId")) == uid);
            if (set == null) {
                set = s.insert("userSet", Api.map("userId", uid));
                for (String k : SETTINGS) set.put(k, "0");
            }
            return List.of(set);
        });
        a.on("/api/userSet/updateUserSet", r -> {
            Map<String, Object> set = s.find("userSet", r.i("id"));
            if (set == null) throw new Api.No("设置不存在");
            for (String k : SETTINGS) if (r.b.containsKey(k)) set.put(k, r.s(k));
            return null;
        });
    }

    /** The pay-password SMS goes to the user's own phone (the one sent when the user has none). */
    private String ownPhone(Api.Req r) {
        String phone = str(v.user(r.uid("id")).get("phone"));
        return phone.isEmpty() ? r.s("phone") : phone;
    }

    private Object sms(String phone) {
        if (phone.isEmpty()) throw new Api.No("请输入手机号");
        String code = String.format("%06d", rnd.nextInt(1000000));
        s.sms.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return null;
    }

    /** Checks the SMS code sent to the phone; a code is good for one use. */
    private void code(String phone, String code) {
        if (code.isEmpty() || !code.equals(s.sms.get(phone))) throw new Api.No("验证码错误");
        s.sms.remove(phone);
    }

    private Map<String, Object> login(Map<String, Object> u) {
        u.put("_token", token());
        return Api.map("token", u.get("_token"), "imSignature", "stand-in-usersig-" + Views.id(u), "qiNiuSignature", "",
                "qiNiuUrl", cosUrl, "tengxunUrl", cosUrl, "userInfo", v.userInfo(u, Views.id(u)));
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private Map<String, Object> must(int id) {
        Map<String, Object> u = s.find("user", id);
        if (u == null) throw new Api.No("用户不存在");
        return u;
    }

    private Map<String, Object> byPhone(String phone) {
        return s.first("user", x -> phone.equals(x.get("phone")));
    }

    private Map<String, Object> byOpenId(Api.Req r) {
        return r.has("openId") ? s.first("user", x -> r.s("openId").equals(x.get("_openId" + r.i("type")))) : null;
    }

    private List<Map<String, Object>> labels(String ddKey) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : s.rows("label")) if (ddKey.equals(l.get("ddKey"))) out.add(l);
        return out;
    }

    private static Map<String, Object> defaults(Map<String, Object> u) {
        for (String k : List.of("userName", "phone", "nickname", "signature", "birthday", "city", "school",
                "profession", "imageUrl", "signImage", "backgroundUrl", "vipExpirationTime", "authInfo", "alipay", "wechat"))
            u.putIfAbsent(k, "");
        u.putIfAbsent("gender", "0"); // 0 not set, 1 男, 2 女
        u.putIfAbsent("isAuth", "0");
        u.putIfAbsent("_wallet", 0);
        u.putIfAbsent("_applyMoney", 0);
        return u;
    }
}
