// Part of the stand-in for the app's own server (which can't be had): the carrier report and Sesame credit steps.
package backend;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import static backend.UserApi.field;

/**
 * Authen/GetRong360Url, GetSesameUrl, GetSesame, GetNextPage, and the H5 pages those addresses
 * lead to: the carrier login (/rong360/), the Zhima authorisation (/zmxy/) and the old Zhima
 * request that ZMWebViewActivity posts through jQuery (/zmxy-authInfo). The pages end at an
 * address holding "otherapi/get" whose title is the next screen (Route page name).
 */
public class CreditReportApi {
    /** A Sesame score below this does not go on to the carrier report. */
    static final int PASS_SCORE = 550;
    private static final String BORROW_PAGE = "BorrowApplyActivity";

    private final Store store;

    private CreditReportApi(Store store) {
        this.store = store;
    }

    static void register(StandInServer s, Store store) {
        CreditReportApi api = new CreditReportApi(store);
        s.action("Authen", "GetRong360Url", api::getRong360Url);
        s.action("Authen", "GetSesameUrl", api::getSesameUrl);
        s.action("Authen", "GetSesame", api::getSesame);
        s.action("Authen", "GetNextPage", api::getNextPage);
        s.page("/rong360/", api::rong360Page);
        s.page("/zmxy/", api::zmxyPage);
        s.page("/zmxy-authInfo", api::authInfo);
    }

    /** ReportStartActivity: Token -> data = the carrier login page's address. */
    private Reply getRong360Url(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        return Reply.ok(store.baseUrl + "/rong360/login?Token=" + enc(a.token), "");
    }

    /** ZMAgreementActivity: Token -> data = the Zhima authorisation page's address. */
    private Reply getSesameUrl(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        return Reply.ok(store.baseUrl + "/zmxy/authorize?Token=" + enc(a.token), "");
    }

    /** ZMCountActivity: Token -> data = the score of the account's last authorisation. */
    private Reply getSesame(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        if (a.sesameScore == 0) {
            return Reply.fail("您还未授权芝麻信用");
        }
        return Reply.ok(String.valueOf(a.sesameScore), "");
    }

    /** The credit pipeline's screens: Token -> data = the account's next page (Account.goPage). */
    private Reply getNextPage(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        return Reply.ok(a.goPage, "");
    }

    /** login: the carrier login form; otherapi/get: the report, titled with the next screen. */
    private String rong360Page(String rest, Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (rest.equals("login")) {
            return html("运营商认证", "<form action=\"otherapi/get\" method=\"get\">"
                    + hidden("Token", field(form, "Token"))
                    + "<p>手机号 <input name=\"TelNo\" value=\"" + esc(a == null ? "" : a.phone) + "\"></p>"
                    + "<p>服务密码 <input type=\"password\" name=\"Pwd\" value=\"\"></p>"
                    + "<button type=\"submit\">授权</button></form>");
        }
        if (a == null) {
            return html("ReportResultFailActivity", "登录已失效，请重新登录");
        }
        // The carrier lets in only the account's own number with its 6-digit service password.
        if (!a.phone.equals(field(form, "TelNo").trim()) || !field(form, "Pwd").matches("\\d{6}")) {
            if (!"done".equals(a.carrierReport)) {
                a.carrierReport = "failed";
            }
            return html("ReportResultFailActivity", "手机号或服务密码错误");
        }
        boolean again = "done".equals(a.carrierReport);
        a.carrierReport = "done";
        a.carrierReportTime = System.currentTimeMillis();
        a.goPage = BORROW_PAGE;
        return html(again ? "ReportAgainActivity" : "ReportResultActivity", "运营商报告已生成");
    }

    /**
     * authorize: the Zhima form (name and ID number, those the account holds filled in);
     * otherapi/get: the authorisation, titled ZMCountActivity or ZimaResultActivity;
     * zmxy-authSuccess: the same for the old request's page (title success / fail).
     */
    private String zmxyPage(String rest, Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (rest.equals("authorize")) {
            boolean old = form.containsKey("callback");
            String name = old ? field(form, "real_name") : a == null ? "" : a.realName;
            String idNo = old ? field(form, "id_no") : a == null ? "" : a.idNo;
            String type = old ? "hidden" : "text";
            return html("芝麻信用授权", "<form action=\"" + (old ? "zmxy-authSuccess" : "otherapi/get")
                    + "\" method=\"get\">" + hidden("Token", field(form, "Token"))
                    + "<p>姓名 <input type=\"" + type + "\" name=\"real_name\" value=\"" + esc(name) + "\"></p>"
                    + "<p>身份证号 <input type=\"" + type + "\" name=\"id_no\" value=\"" + esc(idNo) + "\"></p>"
                    + "<button type=\"submit\">同意授权</button></form>");
        }
        String err = authorise(a, field(form, "real_name").trim(), field(form, "id_no").trim());
        if (rest.equals("zmxy-authSuccess")) {
            return html(err == null ? "success" : "fail", err == null ? "授权成功" : err);
        }
        return html(err == null ? "ZMCountActivity" : "ZimaResultActivity", err == null ? "授权成功" : err);
    }

    /** ZMWebViewActivity's jQuery POST: token, real_name, id_no -> {response_code, url, show_err}. */
    private String authInfo(String rest, Map<String, String> form) {
        Account a = store.byToken(field(form, "token"));
        String err = check(a, field(form, "real_name").trim(), field(form, "id_no").trim());
        if (err != null) {
            return StandInServer.GSON.toJson(Map.of("response_code", 0, "show_err", err));
        }
        String url = store.baseUrl + "/zmxy/authorize?Token=" + enc(a.token) + "&real_name="
                + enc(field(form, "real_name").trim()) + "&id_no=" + enc(field(form, "id_no").trim())
                + "&callback=zmxy-authSuccess";
        return StandInServer.GSON.toJson(Map.of("response_code", 1, "url", url, "show_err", ""));
    }

    /** Checks the name and ID number and, when they do, scores the account: null, or the refusal. */
    private String authorise(Account a, String name, String idNo) {
        String err = check(a, name, idNo);
        if (err != null) {
            return err;
        }
        a.sesameScore = score(a, idNo);
        a.goPage = a.sesameScore >= PASS_SCORE ? "ReportStartActivity" : "ZimaResultFailActivity";
        return null;
    }

    private static String check(Account a, String name, String idNo) {
        if (a == null) {
            return "登录已失效，请重新登录";
        }
        if (name.isEmpty()) {
            return "请输入真实姓名";
        }
        if (age(idNo) < 0) {
            return "身份证号码有误";
        }
        if ((!a.idNo.isEmpty() && !a.idNo.equalsIgnoreCase(idNo)) || (!a.realName.isEmpty() && !a.realName.equals(name))) {
            return "姓名或身份证号与实名信息不符";
        }
        return null;
    }

    /** The score from what the account holds: age on the ID, verified identity, report, depository, credit. */
    static int score(Account a, String idNo) {
        int age = age(idNo);
        int score = 450 + (age >= 22 && age <= 55 ? 120 : 40);
        if (!a.realName.isEmpty()) {
            score += 60;
        }
        if ("done".equals(a.carrierReport)) {
            score += 50;
        }
        if (a.depositoryOpen) {
            score += 40;
        }
        if (a.signed) {
            score += 20;
        }
        score += Math.min(120, (int) (a.creditLine / 100));
        return Math.min(950, score);
    }

    /** Age from an 18-digit ID number with a good check digit, or -1. */
    static int age(String idNo) {
        if (!idNo.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(idNo.charAt(17))) {
            return -1;
        }
        try {
            LocalDate birth = LocalDate.parse(idNo.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? -1 : Period.between(birth, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>";
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + esc(value) + "\">";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
