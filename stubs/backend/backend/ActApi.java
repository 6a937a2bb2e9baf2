// Part of the stand-in for the app's own server (which can't be had): the act API behind /mapi/index.php.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The act API. Form fields i_type, r_type, dev_type, version, version_name, sor_code, requestData;
 * requestData is the JSON act map, Base64 (i_type 0), AES/ECB/PKCS5Padding with a UTF-8 key and
 * Base64 cipher text (i_type 4) or plain. The answer is JSON with response_code (1 done, 0 refused)
 * and show_err, encoded the same way and, for AES, with the key that opened the request.
 */
public class ActApi {
    /** One act: reads the act map, answers the act's fields (response_code and show_err included). */
    public interface Act {
        Map<String, Object> run(JsonObject req);
    }

    /** An act answering plain text (r_type 2, e.g. a comma list) puts the text under this key alone. */
    static final String TEXT = "\u0000text";

    final Map<String, Act> acts = new LinkedHashMap<>();
    private final Store store;

    ActApi(Store store) {
        this.store = store;
        acts.put("j_login", this::login);
        acts.put("j_register", this::register);
        acts.put("j_send_register_code", r -> sendCode(r, "register", false));
        acts.put("j_send_login_code", r -> sendCode(r, "login", false));
        acts.put("j_login_with_code", this::loginWithCode);
        acts.put("j_save_referer", this::saveReferer);
        acts.put("j_send_reset_pwd_code", r -> sendCode(r, "editpwd", false));
        acts.put("j_send_reset_pwd_code_voice", r -> sendCode(r, "editpwd", true));
        acts.put("j_save_reset_pwd", this::saveResetPwd);
    }

    /** Decodes the request, runs its act and answers the encoded JSON. */
    String handle(Map<String, String> form) {
        int type = parseInt(form.get("i_type"));
        String raw = form.containsKey("requestData") ? form.get("requestData") : "";
        String key = Store.DEFAULT_KEY;
        JsonObject req = null;
        if (type == 0) {
            req = parseObject(fromBase64(raw));
        } else if (type == 4) {
            for (String k : store.keys()) {
                JsonObject o = parseObject(aesDecrypt(k, raw));
                if (o != null && o.has("act")) {
                    req = o;
                    key = k;
                    break;
                }
            }
        } else {
            req = parseObject(raw);
        }
        Map<String, Object> answer;
        if (req == null) {
            answer = refuse("请求数据无法解析");
        } else {
            String act = str(req, "act");
            Act a = acts.get(act);
            answer = a == null ? refuse("未知接口: " + act) : a.run(req);
            answer.put("act", act);
        }
        String json = answer.containsKey(TEXT) ? String.valueOf(answer.get(TEXT)) : StandInServer.GSON.toJson(answer);
        if (type == 0) {
            return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        } else if (type == 4) {
            return aesEncrypt(key, json);
        }
        return json;
    }

    // ---- acts ----

    /** j_login: email (the phone), pwd -> token (OtherToken), user_name, and a new AES key. */
    private Map<String, Object> login(JsonObject r) {
        Account a = store.account(str(r, "email"));
        if (a == null) {
            return refuse("该手机号未注册");
        }
        if (!a.password.equals(str(r, "pwd"))) {
            return refuse("密码错误");
        }
        Map<String, Object> m = done("登录成功");
        m.put("token", a.otherToken);
        m.put("user_name", a.phone);
        m.put("new_key", store.newKey());
        return m;
    }

    /** j_register: mobile, mobile_code (register code), user_pwd, user_pwd_confirm, referer. */
    private Map<String, Object> register(JsonObject r) {
        String phone = str(r, "mobile").trim();
        String pwd = str(r, "user_pwd");
        if (phone.isEmpty()) {
            return refuse("请输入手机号");
        }
        if (store.account(phone) != null) {
            return refuse("该手机号已注册");
        }
        if (!store.checkSmsCode(phone, "register", str(r, "mobile_code"))) {
            return refuse("短信验证码错误");
        }
        if (pwd.isEmpty()) {
            return refuse("请输入密码");
        }
        if (!pwd.equals(str(r, "user_pwd_confirm"))) {
            return refuse("两次输入的密码不一致");
        }
        store.useSmsCode(phone, "register");
        Account a = store.createAccount(phone, pwd);
        a.referrer = str(r, "referer").trim();
        Map<String, Object> m = done("注册成功");
        m.put("token", a.otherToken);
        m.put("user_name", a.phone);
        return m;
    }

    /** j_send_register_code / j_send_login_code / j_send_reset_pwd_code(_voice): mobile. */
    private Map<String, Object> sendCode(JsonObject r, String type, boolean voice) {
        String phone = str(r, "mobile").trim();
        if (phone.isEmpty()) {
            return refuse("请输入手机号");
        }
        boolean registered = store.account(phone) != null;
        if ("register".equals(type) && registered) {
            return refuse("该手机号已注册");
        }
        if (!"register".equals(type) && !registered) {
            return refuse("该手机号未注册");
        }
        store.makeSmsCode(phone, type);
        return done(voice ? "语音验证码已发送，请注意接听" : "验证码已发送，请注意查收");
    }

    /** j_login_with_code: mobile, mobile_code (login code) -> token, user_name. */
    private Map<String, Object> loginWithCode(JsonObject r) {
        String phone = str(r, "mobile").trim();
        Account a = store.account(phone);
        if (a == null) {
            return refuse("该手机号未注册");
        }
        if (!store.checkSmsCode(phone, "login", str(r, "mobile_code"))) {
            return refuse("短信验证码错误");
        }
        store.useSmsCode(phone, "login");
        Map<String, Object> m = done("登录成功");
        m.put("token", a.otherToken);
        m.put("user_name", a.phone);
        return m;
    }

    /** j_save_referer: email, token, referer (the referrer's phone). */
    private Map<String, Object> saveReferer(JsonObject r) {
        Account a = auth(r);
        if (a == null) {
            return refuse("登录已失效，请重新登录");
        }
        String referer = str(r, "referer").trim();
        if (referer.isEmpty()) {
            return refuse("请输入推荐人手机号");
        }
        if (referer.equals(a.phone)) {
            return refuse("推荐人不能是自己");
        }
        if (store.account(referer) == null) {
            return refuse("推荐人不存在");
        }
        a.referrer = referer;
        return done("保存成功");
    }

    /** j_save_reset_pwd: mobile, mobile_code (editpwd code), user_pwd, user_pwd_confirm -> token, user_name. */
    private Map<String, Object> saveResetPwd(JsonObject r) {
        String phone = str(r, "mobile").trim();
        Account a = store.account(phone);
        if (a == null) {
            return refuse("该手机号未注册");
        }
        if (!store.checkSmsCode(phone, "editpwd", str(r, "mobile_code"))) {
            return refuse("短信验证码错误");
        }
        String pwd = str(r, "user_pwd");
        if (pwd.isEmpty()) {
            return refuse("请输入新密码");
        }
        if (!pwd.equals(str(r, "user_pwd_confirm"))) {
            return refuse("两次输入的密码不一致");
        }
        store.useSmsCode(phone, "editpwd");
        a.password = pwd;
        Map<String, Object> m = done("密码重置成功");
        m.put("token", a.otherToken);
        m.put("user_name", a.phone);
        return m;
    }

    // ---- helpers ----

    /** The account named by "email" with its OtherToken in "token", or legacy plain "pwd". */
    Account auth(JsonObject r) {
        String email = str(r, "email");
        Account a = store.byOtherToken(email, str(r, "token"));
        if (a == null && r.has("pwd")) {
            Account b = store.account(email);
            if (b != null && b.password.equals(str(r, "pwd"))) {
                a = b;
            }
        }
        return a;
    }

    static Map<String, Object> done(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("response_code", 1);
        m.put("show_err", msg);
        return m;
    }

    static Map<String, Object> refuse(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("response_code", 0);
        m.put("show_err", msg);
        return m;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject parseObject(String s) {
        if (s == null) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Base64 as android.util.Base64.DEFAULT writes it (line breaks allowed; '+' may arrive as ' '). */
    private static String fromBase64(String s) {
        try {
            return new String(Base64.getMimeDecoder().decode(s.replace(' ', '+')), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static String aesDecrypt(String key, String base64) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] data = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
            return new String(c.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String aesEncrypt(String key, String text) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
