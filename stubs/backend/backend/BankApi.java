// Part of the stand-in for the app's own server (which can't be had): bank cards and the depository account.
package backend;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

import static backend.ActApi.done;
import static backend.ActApi.refuse;
import static backend.ActApi.str;
import static backend.UserApi.field;

/**
 * The depository (上饶 bank / Fuiou) account of each user: opening it with a card (Account/PostBankInfo),
 * the bank list and card lookup, the user's cards, the text codes the depository sends, changing its
 * phone, unbinding and binding a card, and the bank's web pages: the deduction authorisation
 * (/otherapi/sign, whose end page /otherapi/get has the result as its title), binding a card and
 * setting the trade password (the result JSON, with its "act", as the page title).
 */
public class BankApi {
    /** The banks the depository takes: bank_id, name, the depository's bank code, card number prefixes. */
    private static final String[][] BANKS = {
            {"1", "中国工商银行", "0102", "622202,621226"},
            {"2", "中国农业银行", "0103", "622848,623052"},
            {"3", "中国银行", "0104", "621661,621790"},
            {"4", "中国建设银行", "0105", "621700,622700"},
            {"5", "交通银行", "0301", "622260,622262"},
            {"6", "招商银行", "0308", "621483,622588"},
    };
    private static final String NOT_LOGGED_IN = "登录已失效，请重新登录";
    private static final String NOT_OPEN = "您还未开通存管账户，请先开通存管账户";

    private final Store store;

    private BankApi(Store store) {
        this.store = store;
    }

    static void register(StandInServer s, Store store) {
        BankApi b = new BankApi(store);
        s.action("Account", "PostBankInfo", b::postBankInfo);
        s.action("Account", "GetBankInfo", b::getBankInfo);
        s.action("Account", "GetShangRaoDetail", b::getShangRaoDetail);
        s.act("j_uc_get_banklist", b::bankList);
        s.act("l_uc_check_bankfromcard", b::bankFromCard);
        s.act("j_uc_get_userbanklist", b::userBankList);
        s.act("j_uc_del_bankcard", b::deleteCards);
        s.act("j_depository_send_verify_code", b::sendCode);
        s.act("j_depository_change_mobile", b::changeMobile);
        s.act("j_depository_query_account", b::queryAccount);
        s.act("j_depository_unbind_bank", b::unbind);
        s.act("j_depository_bind_bank", b::bind);
        s.act("j_depository_set_password", b::setPassword);
        s.page("/otherapi/sign", (rest, form) -> b.signPage(form));
        s.page("/otherapi/get", (rest, form) -> b.signDone(form));
        s.page("/depository/bind", (rest, form) -> b.bindPage(form));
        s.page("/depository/bind_submit", (rest, form) -> b.bindDone(form));
        s.page("/depository/password", (rest, form) -> b.passwordPage(form));
        s.page("/depository/password_submit", (rest, form) -> b.passwordDone(form));
    }

    /**
     * Opens the depository account with its first card (what Account/PostBankInfo does once its
     * fields pass); null when done, else the refusal. Tests call it for an account that is open already.
     */
    public static synchronized String openDepository(Store store, Account a, String realName, String idNo,
            String cardNo, String bankId) {
        if (a.depositoryOpen) {
            return "您已开通存管账户，请勿重复开户";
        }
        if (realName.isEmpty() || idNo.isEmpty()) {
            return "请填写真实姓名和身份证号";
        }
        String refusal = checkCardNo(cardNo);
        if (refusal != null) {
            return refusal;
        }
        String[] bank = bank(bankId, null);
        if (bank == null) {
            return "请选择所属银行";
        }
        a.realName = realName;
        a.idNo = idNo;
        a.depositoryOpen = true;
        a.depositoryNo = String.format("3130%012d", a.otherId);
        a.depositoryMobile = a.phone;
        a.boundCard = card(a, cardNo, bank);
        a.signedUrl = store.baseUrl + "/otherapi/sign?" + credentials(a);
        return null;
    }

    // ---- Volley actions ----

    /**
     * AddBankCardActivitty / BankCardListActivity: Token, real_name, id_no, card_no, bank_id, bank_name,
     * BankProvince, BankCity, bank_city, region_id, parent_bank_id -> data "1" once opened.
     */
    private Reply postBankInfo(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail(NOT_LOGGED_IN);
        }
        String refusal = openDepository(store, a, field(form, "real_name").trim(), field(form, "id_no").trim(),
                field(form, "card_no").replace(" ", ""), field(form, "bank_id"));
        if (refusal != null) {
            return Reply.fail(refusal);
        }
        a.boundCard.province = field(form, "BankProvince");
        a.boundCard.city = field(form, "BankCity");
        a.boundCard.bankCity = field(form, "bank_city");
        a.boundCard.regionId = field(form, "region_id");
        return Reply.ok("1", "开户成功");
    }

    /** BankCardListActivity: Token -> BankInfoBean of the bound card. */
    private Reply getBankInfo(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail(NOT_LOGGED_IN);
        }
        BankCard c = a.boundCard;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("IsOpenFuYou", a.depositoryOpen);
        d.put("IsSigned", a.signed);
        d.put("BankNo", c == null ? "" : c.cardNo);
        d.put("BankType", c == null ? "" : c.bankName);
        d.put("BankProvince", c == null ? "" : c.province);
        d.put("BankCity", c == null ? "" : c.city);
        d.put("RealName", a.realName);
        d.put("CredentialsNum", a.idNo);
        d.put("BankId", c == null ? 0 : Integer.parseInt(c.bankId));
        return Reply.ok(d, "");
    }

    /** DepositoryAccountActivity: Token -> AcountDetailBean. */
    private Reply getShangRaoDetail(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail(NOT_LOGGED_IN);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("name", a.depositoryOpen ? a.realName : "");
        d.put("mobile", a.depositoryMobile);
        d.put("card_no", a.depositoryNo);
        d.put("bank_name", a.boundCard == null ? "" : a.boundCard.bankName);
        d.put("bank_card_no", a.boundCard == null ? "" : a.boundCard.masked());
        d.put("sign_borrower_status", a.signed);
        d.put("IsOpenFuYou", a.depositoryOpen);
        d.put("NotSupperBankName", "");
        return Reply.ok(d, "");
    }

    // ---- acts ----

    /** j_uc_get_banklist: email, token, page, page_size -> bank_list (BankListModel). */
    private Map<String, Object> bankList(JsonObject r) {
        if (auth(r) == null) {
            return refuse(NOT_LOGGED_IN);
        }
        int page = Math.max(1, num(str(r, "page"), 1));
        int size = Math.max(1, num(str(r, "page_size"), BANKS.length));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(BANKS.length, page * size); i++) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("bank_id", BANKS[i][0]);
            b.put("name", BANKS[i][1]);
            b.put("pid", "0");
            b.put("fuiou_bank_code", BANKS[i][2]);
            list.add(b);
        }
        Map<String, Object> m = done("");
        m.put("bank_list", list);
        return m;
    }

    /** l_uc_check_bankfromcard: bank_card -> bid, fuiou_bank_code, bank_name of the bank its prefix names. */
    private Map<String, Object> bankFromCard(JsonObject r) {
        String cardNo = str(r, "bank_card").replace(" ", "");
        for (String[] b : BANKS) {
            for (String prefix : b[3].split(",")) {
                if (cardNo.startsWith(prefix)) {
                    Map<String, Object> m = done("");
                    m.put("bid", b[0]);
                    m.put("fuiou_bank_code", b[2]);
                    m.put("bank_name", b[1]);
                    return m;
                }
            }
        }
        return refuse("未能识别该银行卡，请选择所属银行");
    }

    /** j_uc_get_userbanklist: email, token -> bankcard_list (UserBankCardListModel), the bound card first. */
    private Map<String, Object> userBankList(JsonObject r) {
        Account a = auth(r);
        if (a == null) {
            return refuse(NOT_LOGGED_IN);
        }
        List<BankCard> cards = new ArrayList<>(a.bankCards);
        if (a.boundCard != null) {
            cards.remove(a.boundCard);
            cards.add(0, a.boundCard);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (BankCard c : cards) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("id", c.id);
            b.put("bankcard", c.masked());
            b.put("bankcode", c.cardNo);
            b.put("bankname", c.bankName);
            b.put("bankicon", "/bankicon/" + c.fuiouCode + ".png");
            b.put("bankzone", "");
            b.put("bank_id", c.bankId);
            b.put("parent_bank_id", c.fuiouCode);
            b.put("region_id", c.regionId);
            b.put("bank_city", c.bankCity);
            b.put("city", c.province + c.city);
            b.put("real_name", a.realName);
            b.put("idno", a.idNo);
            list.add(b);
        }
        Map<String, Object> m = done("");
        m.put("bankcard_list", list);
        return m;
    }

    /** j_uc_del_bankcard: email, token (the app sends its login token), bids ",id,id" -> the cards deleted. */
    private Map<String, Object> deleteCards(JsonObject r) {
        Account a = auth(r);
        if (a == null) {
            a = store.byToken(str(r, "token"));
        }
        if (a == null) {
            return refuse(NOT_LOGGED_IN);
        }
        List<String> ids = new ArrayList<>();
        for (String id : str(r, "bids").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        if (a.boundCard != null && ids.contains(a.boundCard.id)) {
            return refuse("存管账户绑定的银行卡不能删除");
        }
        int deleted = 0;
        synchronized (BankApi.class) {
            for (Iterator<BankCard> it = a.bankCards.iterator(); it.hasNext(); ) {
                if (ids.contains(it.next().id)) {
                    it.remove();
                    deleted++;
                }
            }
        }
        return deleted == 0 ? refuse("未找到要删除的银行卡") : done("已删除" + deleted + "张银行卡");
    }

    /** j_depository_send_verify_code: mobile -> a code sent to it (the phone's inbox: Store.smsCode). */
    private Map<String, Object> sendCode(JsonObject r) {
        String mobile = str(r, "mobile").trim();
        if (!mobile.matches("^1[3-9]\\d{9}$")) {
            return refuse("手机号格式有误");
        }
        store.makeSmsCode(mobile, "depository");
        return done("验证码已发送至" + mobile + "，请注意查收");
    }

    /** j_depository_change_mobile: email, token, password (login password), mobile, mobile_code (sent to it). */
    private Map<String, Object> changeMobile(JsonObject r) {
        Account a = auth(r);
        if (a == null) {
            return refuse(NOT_LOGGED_IN);
        }
        if (!a.depositoryOpen) {
            return refuse(NOT_OPEN);
        }
        String mobile = str(r, "mobile").trim();
        if (!a.password.equals(str(r, "password"))) {
            return refuse("登录密码错误");
        }
        if (mobile.equals(a.depositoryMobile)) {
            return refuse("新手机号与原手机号相同");
        }
        if (!store.checkSmsCode(mobile, "depository", str(r, "mobile_code"))) {
            return refuse("短信验证码错误");
        }
        store.useSmsCode(mobile, "depository");
        a.depositoryMobile = mobile;
        return done("修改成功");
    }

    /** j_depository_query_account: email, token -> name, idno, mobile, bank_name, bank_card_no. */
    private Map<String, Object> queryAccount(JsonObject r) {
        Account a = auth(r);
        if (a == null) {
            return refuse(NOT_LOGGED_IN);
        }
        if (!a.depositoryOpen) {
            return refuse(NOT_OPEN);
        }
        Map<String, Object> m = done("");
        m.put("name", a.realName);
        m.put("idno", a.idNo);
        m.put("mobile", a.depositoryMobile);
        m.put("bank_name", a.boundCard == null ? "" : a.boundCard.bankName);
        m.put("bank_card_no", a.boundCard == null ? "" : a.boundCard.masked());
        return m;
    }

    /** j_depository_unbind_bank: email, token, mobile (the depository's), mobile_code (sent to it). */
    private Map<String, Object> unbind(JsonObject r) {
        Account a = auth(r);
        if (a == null) {
            return refuse(NOT_LOGGED_IN);
        }
        if (!a.depositoryOpen) {
            return refuse(NOT_OPEN);
        }
        if (a.boundCard == null) {
            return refuse("您还没有绑定银行卡");
        }
        String mobile = str(r, "mobile").trim();
        if (!mobile.equals(a.depositoryMobile)) {
            return refuse("手机号与存管账户预留手机号不一致");
        }
        if (!store.checkSmsCode(mobile, "depository", str(r, "mobile_code"))) {
            return refuse("短信验证码错误");
        }
        store.useSmsCode(mobile, "depository");
        a.boundCard = null;
        return done("银行卡解绑成功");
    }

    /**
     * j_depository_bind_bank, two forms: suc_url / fail_url (DepositoryAccountActivity) -> show_err =
     * the depository's bind page; bank_name, bank_card_no, mobile, mobile_code (BindCardEditActivity)
     * -> the card bound.
     */
    private Map<String, Object> bind(JsonObject r) {
        Account a = auth(r);
        if (a == null) {
            return refuse(NOT_LOGGED_IN);
        }
        if (!a.depositoryOpen) {
            return refuse(NOT_OPEN);
        }
        if (a.boundCard != null) {
            return refuse("您已绑定银行卡，请先解绑");
        }
        if (!r.has("bank_card_no")) {
            return done(store.baseUrl + "/depository/bind?" + credentials(a));
        }
        String cardNo = str(r, "bank_card_no").replace(" ", "");
        String refusal = checkCardNo(cardNo);
        if (refusal != null) {
            return refuse(refusal);
        }
        String[] bank = bank(null, str(r, "bank_name").trim());
        if (bank == null) {
            return refuse("请选择所属银行");
        }
        String mobile = str(r, "mobile").trim();
        if (!store.checkSmsCode(mobile, "depository", str(r, "mobile_code"))) {
            return refuse("短信验证码错误");
        }
        store.useSmsCode(mobile, "depository");
        a.boundCard = card(a, cardNo, bank);
        return done("银行卡绑定成功");
    }

    /** j_depository_set_password: email, token -> url of the depository's trade-password page. */
    private Map<String, Object> setPassword(JsonObject r) {
        Account a = auth(r);
        if (a == null) {
            return refuse(NOT_LOGGED_IN);
        }
        if (!a.depositoryOpen) {
            return refuse(NOT_OPEN);
        }
        Map<String, Object> m = done("");
        m.put("url", store.baseUrl + "/depository/password?" + credentials(a));
        return m;
    }

    // ---- the bank's web pages ----

    /** The deduction authorisation: agreeing leads to /otherapi/get?agree=1. */
    private String signPage(Map<String, String> form) {
        Account a = store.byOtherToken(field(form, "email"), field(form, "token"));
        if (a == null || !a.depositoryOpen) {
            return html("委托扣款签约", "<p>" + (a == null ? NOT_LOGGED_IN : NOT_OPEN) + "</p>");
        }
        String q = "/otherapi/get?" + credentials(a);
        return html("委托扣款签约", "<p>" + esc(a.realName) + "，请确认签署上饶银行委托扣款授权。</p>"
                + "<a id=\"agree\" href=\"" + q + "&amp;agree=1\">同意并签约</a> "
                + "<a id=\"cancel\" href=\"" + q + "&amp;agree=0\">取消</a>");
    }

    /** The end of the signing: title shangrao_success once signed, shangrao_fail otherwise. */
    private String signDone(Map<String, String> form) {
        Account a = store.byOtherToken(field(form, "email"), field(form, "token"));
        if (a == null || !a.depositoryOpen || !"1".equals(field(form, "agree"))) {
            return html("shangrao_fail", "<p>签约未完成</p>");
        }
        a.signed = true;
        return html("shangrao_success", "<p>签约成功</p>");
    }

    private String bindPage(Map<String, String> form) {
        Account a = store.byOtherToken(field(form, "email"), field(form, "token"));
        if (a == null) {
            return html("绑定银行卡", "<p>" + NOT_LOGGED_IN + "</p>");
        }
        StringBuilder banks = new StringBuilder();
        for (String[] b : BANKS) {
            banks.append("<option>").append(b[1]).append("</option>");
        }
        return html("绑定银行卡", "<form action=\"/depository/bind_submit\">" + hidden(a)
                + "<input name=\"bank_card_no\" placeholder=\"银行卡号\"><select name=\"bank_name\">" + banks
                + "</select><button>绑定</button></form>");
    }

    /** Binds bank_card_no of bank_name; the title is the result JSON (act depository_bind_bank_success / _fail). */
    private String bindDone(Map<String, String> form) {
        Account a = store.byOtherToken(field(form, "email"), field(form, "token"));
        String cardNo = field(form, "bank_card_no").replace(" ", "");
        String[] bank = bank(null, field(form, "bank_name").trim());
        String refusal = a == null ? NOT_LOGGED_IN : !a.depositoryOpen ? NOT_OPEN
                : a.boundCard != null ? "您已绑定银行卡，请先解绑" : checkCardNo(cardNo);
        if (refusal == null && bank == null) {
            refusal = "请选择所属银行";
        }
        if (refusal != null) {
            return result("depository_bind_bank_fail", refusal);
        }
        a.boundCard = card(a, cardNo, bank);
        return result("depository_bind_bank_success", "银行卡绑定成功");
    }

    private String passwordPage(Map<String, String> form) {
        Account a = store.byOtherToken(field(form, "email"), field(form, "token"));
        if (a == null) {
            return html("设置交易密码", "<p>" + NOT_LOGGED_IN + "</p>");
        }
        return html("设置交易密码", "<form action=\"/depository/password_submit\">" + hidden(a)
                + "<input type=\"password\" name=\"password\"><input type=\"password\" name=\"password2\">"
                + "<button>确定</button></form>");
    }

    /** Sets the trade password; the title is the result JSON (act depository_set_password_success / _fail). */
    private String passwordDone(Map<String, String> form) {
        Account a = store.byOtherToken(field(form, "email"), field(form, "token"));
        String pwd = field(form, "password");
        if (a == null || !a.depositoryOpen) {
            return result("depository_set_password_fail", a == null ? NOT_LOGGED_IN : NOT_OPEN);
        }
        if (!pwd.matches("\\d{6}") || !pwd.equals(field(form, "password2"))) {
            return result("depository_set_password_fail", "请输入两次相同的6位数字交易密码");
        }
        a.tradePasswordSet = true;
        return result("depository_set_password_success", "交易密码设置成功");
    }

    // ---- helpers ----

    private Account auth(JsonObject r) {
        return store.byOtherToken(str(r, "email"), str(r, "token"));
    }

    private static String checkCardNo(String cardNo) {
        return cardNo.matches("\\d{16,19}") ? null : "银行卡号长度有误，请输入16至19位数字的银行卡号";
    }

    /** The bank with this bank_id, or (id null) this name. */
    private static String[] bank(String id, String name) {
        for (String[] b : BANKS) {
            if (id != null ? b[0].equals(id) : b[1].equals(name)) {
                return b;
            }
        }
        return null;
    }

    /** The account's card with this number, added to its cards the first time. */
    private static synchronized BankCard card(Account a, String cardNo, String[] bank) {
        for (BankCard c : a.bankCards) {
            if (c.cardNo.equals(cardNo)) {
                return c;
            }
        }
        BankCard c = new BankCard(a.otherId + "" + (a.bankCards.size() + 1), cardNo, bank[0], bank[1], bank[2]);
        a.bankCards.add(c);
        return c;
    }

    private static String credentials(Account a) {
        return "email=" + URLEncoder.encode(a.phone, StandardCharsets.UTF_8) + "&token=" + a.otherToken;
    }

    private static String hidden(Account a) {
        return "<input type=\"hidden\" name=\"email\" value=\"" + esc(a.phone) + "\">"
                + "<input type=\"hidden\" name=\"token\" value=\"" + a.otherToken + "\">";
    }

    /** A result page: the JSON {act, show_err} as its title, as the app's WebViews read it. */
    private static String result(String act, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("act", act);
        m.put("show_err", msg);
        return html(StandInServer.GSON.toJson(m), "<p>" + esc(msg) + "</p>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
