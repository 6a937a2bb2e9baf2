// Part of the stand-in for the app's own server (which can't be had): the Volley "User/..." actions.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** User/Register, LoginByPwd, LoginByTel, EditPwdByTel, GetUserInfo. */
public class UserApi {
    final Map<String, Reply.Action> actions = new LinkedHashMap<>();
    private final Store store;

    UserApi(Store store) {
        this.store = store;
        actions.put("Register", this::register);
        actions.put("LoginByPwd", this::loginByPwd);
        actions.put("LoginByTel", this::loginByTel);
        actions.put("EditPwdByTel", this::editPwdByTel);
        actions.put("GetUserInfo", this::getUserInfo);
    }

    static String field(Map<String, String> form, String key) {
        String v = form.get(key);
        return v == null ? "" : v;
    }

    /** RegisterActivity: TelNo, TelCode, Pwd, ExtendKey -> data = the new account's token. */
    private Reply register(Map<String, String> form) {
        String phone = field(form, "TelNo").trim();
        String code = field(form, "TelCode");
        String pwd = field(form, "Pwd");
        if (phone.isEmpty()) {
            return Reply.fail("请输入手机号");
        }
        if (store.account(phone) != null) {
            return Reply.fail("该手机号已注册");
        }
        if (!store.checkSmsCode(phone, "register", code)) {
            return Reply.fail("短信验证码错误");
        }
        if (pwd.isEmpty()) {
            return Reply.fail("请输入密码");
        }
        store.useSmsCode(phone, "register");
        Account a = store.createAccount(phone, pwd);
        a.referrer = field(form, "ExtendKey").trim();
        return Reply.ok(a.token, "注册成功");
    }

    /** LoginActivity: TelNo, Pwd -> data = token. */
    private Reply loginByPwd(Map<String, String> form) {
        Account a = store.account(field(form, "TelNo"));
        if (a == null) {
            return Reply.fail("该手机号未注册");
        }
        if (!a.password.equals(field(form, "Pwd"))) {
            return Reply.fail("密码错误");
        }
        return Reply.ok(a.token, "登录成功");
    }

    /** LoginActivity's code login: TelNo and TelCode (the "login" code sent to it) -> data = token. */
    private Reply loginByTel(Map<String, String> form) {
        String phone = field(form, "TelNo").trim();
        Account a = store.account(phone);
        if (a == null) {
            return Reply.fail("该手机号未注册");
        }
        if (!store.checkSmsCode(phone, "login", field(form, "TelCode"))) {
            return Reply.fail("短信验证码错误");
        }
        store.useSmsCode(phone, "login");
        return Reply.ok(a.token, "登录成功");
    }

    /** LoginPwdActivity: TelNo, TelCode (the "editpwd" code), Pwd -> data "1"; login then takes Pwd. */
    private Reply editPwdByTel(Map<String, String> form) {
        String phone = field(form, "TelNo").trim();
        Account a = store.account(phone);
        if (a == null) {
            return Reply.fail("该手机号未注册");
        }
        if (!store.checkSmsCode(phone, "editpwd", field(form, "TelCode"))) {
            return Reply.fail("短信验证码错误");
        }
        String pwd = field(form, "Pwd");
        if (pwd.isEmpty()) {
            return Reply.fail("请输入新密码");
        }
        store.useSmsCode(phone, "editpwd");
        a.password = pwd;
        return Reply.ok("1", "修改成功");
    }

    /** MeFragment, RefundFragment, PersonalInfoActivity: Token -> data in the shape of UserInfoBean. */
    private Reply getUserInfo(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("IsReal", !a.realName.isEmpty() && !a.idNo.isEmpty());
        d.put("RealName", a.realName);
        d.put("CredentialsNum", a.idNo);
        d.put("Sex", a.sex);
        d.put("FreezeAcount", a.freezeMoney);
        d.put("AviMoney", a.aviMoney);
        d.put("UserName", a.name);
        d.put("OtherId", a.otherId);
        d.put("OtherToken", a.otherToken);
        d.put("IsOpenFuYou", a.depositoryOpen);
        d.put("IsSigned", a.signed);
        d.put("SignedUrl", a.signedUrl);
        Account referrer = store.account(a.referrer);
        d.put("ExtendName", referrer == null ? a.referrer : referrer.name);
        d.put("ExtendUrl", "");
        d.put("OpenCustomerService", true);
        d.put("IsPayGolds", a.payGolds);
        d.put("TelNo", a.phone);
        return Reply.ok(d, "");
    }
}
