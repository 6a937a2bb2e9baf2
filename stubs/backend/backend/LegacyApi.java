// Part of the stand-in for the app's own server (which can't be had): the acts of the older root-package screens.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;

import static backend.ActApi.done;
import static backend.ActApi.refuse;
import static backend.ActApi.str;

/**
 * The act API of the older screens (student-loan forms, e-IOU, fundraising, e-mail check, real name,
 * recharge), with the legacy login ("email" + plain "pwd") checked where the screens send it, the
 * photo upload (multipart to /mapi/index.php?act=upload_file) and the recharge page the old screen
 * opens (/index.php?ctl=collocation&act=DoDpTrade), which answers unpaid.
 */
public class LegacyApi {
    /** Deal type of the student loan (CreditsModel's default deeal_id). */
    static final int STUDENT_LOAN = 19;
    /** Deal type of the "love plan" loan, which asks for time and place (AddDealActivity, type 24). */
    static final int LOVE_PLAN = 24;
    private static final String[] SCHOOLS = { "北京大学", "清华大学", "复旦大学", "浙江大学", "中山大学", "华南理工大学" };
    private static final String[][] BANKS = { { "1", "中国工商银行" }, { "2", "中国农业银行" }, { "3", "中国银行" },
            { "4", "中国建设银行" }, { "5", "招商银行" } };
    /** Regions by parent id: {id, name}; 1 is the country. */
    private static final Map<String, String[][]> REGIONS = new LinkedHashMap<>();
    /** E-mail check codes by address: the mailbox, readable by tests. */
    private static final Map<String, String> EMAIL_CODES = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> VERIFIED_EMAILS = new ConcurrentHashMap<>();

    static {
        REGIONS.put("1", new String[][] { { "2", "北京" }, { "3", "上海" }, { "4", "天津" }, { "5", "重庆" },
                { "6", "广东" }, { "7", "浙江" } });
        REGIONS.put("6", new String[][] { { "76", "广州" }, { "77", "深圳" } });
        REGIONS.put("76", new String[][] { { "693", "天河区" }, { "694", "越秀区" } });
        REGIONS.put("77", new String[][] { { "695", "南山区" }, { "696", "福田区" } });
        for (String[] p : REGIONS.get("1")) {
            if (!REGIONS.containsKey(p[0])) {
                REGIONS.put(p[0], new String[][] { { "1" + p[0] + "0", p[1] + "市" } });
                REGIONS.put("1" + p[0] + "0", new String[][] { { "1" + p[0] + "01", p[1] + "市辖区" } });
            }
        }
        REGIONS.put("7", new String[][] { { "170", "杭州" } });
        REGIONS.put("170", new String[][] { { "1701", "西湖区" } });
    }

    private final Store store;
    private final ActApi actApi;
    private final Random random = new Random();

    private LegacyApi(Store store) {
        this.store = store;
        this.actApi = new ActApi(store);
    }

    static void register(StandInServer s, Store store) {
        LegacyApi api = new LegacyApi(store);
        s.act("uc_center", api::ucCenter);
        s.act("region", api::region);
        s.act("check_user_idno", api::checkUserIdno);
        s.act("check_user_info", api::checkUserInfo);
        s.act("save_user_info", api::saveUserInfo);
        s.act("get_schools", r -> text(String.join(",", SCHOOLS)));
        s.act("check_school_info", api::checkSchoolInfo);
        s.act("save_school_info", api::saveSchoolInfo);
        s.act("check_contact_info", api::checkContactInfo);
        s.act("save_contact_info", api::saveContactInfo);
        s.act("deal_info", api::dealInfo);
        s.act("deal_save", api::dealSave);
        s.act("loan_save", api::loanSave);
        s.act("loans", api::loans);
        s.act("school", api::school);
        s.act("raise_save", api::raiseSave);
        s.act("get_email_verifys", api::getEmailVerifys);
        s.act("saveemail", api::saveEmail);
        s.act("GetBankList", r -> api.bankList());
        s.act("save_user_identity_credit", api::saveIdentity);
        s.upload("upload_file", api::uploadFile);
        s.page("/index.php", api::rechargePage);
    }

    /** Test hook: the last check code mailed to the address. */
    public static String emailCode(String email) {
        return EMAIL_CODES.get(email);
    }

    /** Test hook: the address passed the check. */
    public static boolean emailVerified(String email) {
        return VERIFIED_EMAILS.containsKey(email);
    }

    // ---- the student-loan forms ----

    /** uc_center: the steps done (personal, school, contacts as "1"/"0"), the planned loan, the emergency contacts. */
    private Map<String, Object> ucCenter(JsonObject r) {
        Account a = actApi.auth(r);
        if (a == null) {
            return refuse("用户名或密码错误");
        }
        LegacyUser u = a.legacy;
        Map<String, Object> m = done("");
        m.put("credits", Arrays.asList(u.personal.isEmpty() ? "0" : "1", u.school.isEmpty() ? "0" : "1",
                u.contacts.isEmpty() ? "0" : "1"));
        m.put("amount_of_borrowing", u.planAmount);
        m.put("month", u.planMonth);
        m.put("loanType", u.planTitle);
        m.put("deeal_id", u.planDealType);
        for (int i = 0; i < u.contacts.size() && i < 3; i++) {
            Map<String, String> c = u.contacts.get(i);
            m.put("emergency_contact" + (i + 1), c.get("mobile"));
            m.put("emergency_contact" + (i + 1) + "_realname", c.get("name"));
            m.put("emergency_contact" + (i + 1) + "_relationship", c.get("relationship"));
        }
        return m;
    }

    /** region: parent_id -> regions [{id, name}], none under an unknown or unselected parent. */
    private Map<String, Object> region(JsonObject r) {
        String[][] list = REGIONS.getOrDefault(str(r, "parent_id"), new String[0][]);
        List<Map<String, String>> regions = new ArrayList<>();
        for (String[] g : list) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("id", g[0]);
            m.put("name", g[1]);
            regions.add(m);
        }
        Map<String, Object> m = done("");
        m.put("regions", regions);
        return m;
    }

    /** check_user_idno: refused when another account holds the ID number. */
    private Map<String, Object> checkUserIdno(JsonObject r) {
        Account a = actApi.auth(r);
        if (a == null) {
            return refuse("用户名或密码错误");
        }
        return idnoTaken(a, str(r, "idno")) ? refuse("该身份证号已被使用") : done("");
    }

    /** check_user_info: the banks to pick, and the personal info sent before (none: no user_info). */
    private Map<String, Object> checkUserInfo(JsonObject r) {
        Account a = actApi.auth(r);
        if (a == null) {
            return refuse("用户名或密码错误");
        }
        Map<String, Object> m = done("");
        List<Map<String, String>> banks = new ArrayList<>();
        for (String[] b : BANKS) {
            Map<String, String> bank = new LinkedHashMap<>();
            bank.put("id", b[0]);
            bank.put("name", b[1]);
            banks.add(bank);
        }
        m.put("bank_list", banks);
        Map<String, String> p = a.legacy.personal;
        if (!p.isEmpty()) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("real_name", p.get("real_name"));
            info.put("idno", p.get("idno"));
            info.put("address", p.get("address"));
            info.put("region_lv2", p.get("region_lv2"));
            info.put("region_lv3", p.get("region_lv3"));
            info.put("region_lv4", p.get("region_lv4"));
            info.put("last_bankzone", p.get("bankzone"));
            info.put("last_bankcard", p.get("bankcard"));
            info.put("last_bank_id", bankId(p.get("bankzone")));
            info.put("files", photos(p.get("id_photo_1"), p.get("id_photo_2")));
            m.put("user_info", info);
        }
        return m;
    }

    /** save_user_info: real name, ID number (not another account's), bank card, ID photos, region, address. */
    private Map<String, Object> saveUserInfo(JsonObject r) {
        Account a = actApi.auth(r);
        if (a == null) {
            return refuse("用户名或密码错误");
        }
        String[] keys = { "real_name", "idno", "bankzone", "bankcard", "id_photo_1", "id_photo_2", "region_lv2",
                "region_lv3", "region_lv4", "address" };
        if (str(r, "real_name").trim().isEmpty() || str(r, "idno").trim().isEmpty()) {
            return refuse("请填写姓名和身份证号");
        }
        if (idnoTaken(a, str(r, "idno"))) {
            return refuse("该身份证号已被使用");
        }
        if (bankId(str(r, "bankzone")).isEmpty()) {
            return refuse("请选择开户银行");
        }
        if (!a.legacy.files.containsKey(str(r, "id_photo_1")) && !a.legacy.files.containsKey(str(r, "id_photo_2"))) {
            return refuse("请先上传身份证照片");
        }
        for (String k : keys) {
            a.legacy.personal.put(k, str(r, k));
        }
        return done("");
    }

    /** check_school_info: the school info sent before (none: no user_info). */
    private Map<String, Object> checkSchoolInfo(JsonObject r) {
        Account a = actApi.auth(r);
        if (a == null) {
            return refuse("用户名或密码错误");
        }
        Map<String, Object> m = done("");
        Map<String, String> s = a.legacy.school;
        if (!s.isEmpty()) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("university", s.get("university"));
            info.put("graduation", s.get("graduation"));
            info.put("enrollment_time", day(s.get("enrollment_time")));
            info.put("graduate_time", day(s.get("graduate_time")));
            info.put("xuex_account", s.get("xuex_account"));
            info.put("xuex_pwd", s.get("xuex_pwd"));
            info.put("files", photos(s.get("sid_photo_1")));
            m.put("user_info", info);
        }
        return m;
    }

    /** save_school_info: school, education, dates (graduation after enrolment), student card photo, xuexin account. */
    private Map<String, Object> saveSchoolInfo(JsonObject r) {
        Account a = actApi.auth(r);
        if (a == null) {
            return refuse("用户名或密码错误");
        }
        if (a.legacy.personal.isEmpty()) {
            return refuse("请先填写个人信息");
        }
        if (str(r, "university").trim().isEmpty()) {
            return refuse("请填写学校");
        }
        if (day(str(r, "graduate_time")).compareTo(day(str(r, "enrollment_time"))) <= 0) {
            return refuse("毕业时间须晚于入学时间");
        }
        if (!a.legacy.files.containsKey(str(r, "sid_photo_1"))) {
            return refuse("请先上传学生证照片");
        }
        for (String k : new String[] { "university", "graduation", "enrollment_time", "graduate_time", "sid_photo_1",
                "xuex_account", "xuex_pwd" }) {
            a.legacy.school.put(k, str(r, k));
        }
        return done("");
    }

    /** check_contact_info: the contacts sent before (contactList, absent when none). */
    private Map<String, Object> checkContactInfo(JsonObject r) {
        Account a = actApi.auth(r);
        if (a == null) {
            return refuse("用户名或密码错误");
        }
        Map<String, Object> m = done("");
        if (!a.legacy.contacts.isEmpty()) {
            m.put("contactList", new ArrayList<>(a.legacy.contacts));
        }
        return m;
    }

    /** save_contact_info: name_N, relationship_N, mobile_N from 1; at least two, none the user's own phone. */
    private Map<String, Object> saveContactInfo(JsonObject r) {
        Account a = actApi.auth(r);
        if (a == null) {
            return refuse("用户名或密码错误");
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 1; r.has("name_" + i); i++) {
            if (str(r, "mobile_" + i).equals(a.phone)) {
                return refuse("联系人不能是本人");
            }
            Map<String, String> c = new LinkedHashMap<>();
            c.put("name", str(r, "name_" + i));
            c.put("relationship", str(r, "relationship_" + i));
            c.put("mobile", str(r, "mobile_" + i));
            list.add(c);
        }
        if (list.size() < 2) {
            return refuse("联系人至少是两个");
        }
        a.legacy.contacts.clear();
        a.legacy.contacts.addAll(list);
        return done("");
    }

    /** deal_info: the loan types (info = the one of cate_id), the account's level. */
    private Map<String, Object> dealInfo(JsonObject r) {
        Account a = actApi.auth(r);
        if (a == null) {
            return refuse("用户名或密码错误");
        }
        List<Map<String, Object>> infos = dealTypes();
        Map<String, Object> info = findType(str(r, "cate_id"));
        Map<String, Object> m = done("");
        m.put("info", info == null ? infos.get(0) : info);
        m.put("infos", infos);
        m.put("level_id", 1);
        return m;
    }

    /** deal_save: the forms done, then the amount (type range, hundreds), months, rate of the type. */
    private Map<String, Object> dealSave(JsonObject r) {
        Account a = actApi.auth(r);
        if (a == null) {
            return refuse("用户名或密码错误");
        }
        LegacyUser u = a.legacy;
        if (u.personal.isEmpty() || u.school.isEmpty() || u.contacts.isEmpty()) {
            return refuse("请先完善个人、学校和联系人信息");
        }
        Map<String, Object> type = findType(str(r, "borrowtype"));
        if (type == null) {
            return refuse("借款类型不存在");
        }
        double amount = number(str(r, "borrowamount"));
        if (amount < level(type, "min_amount") || amount > level(type, "max_amount") || amount % 100 != 0) {
            return refuse("借款金额不在可借范围内");
        }
        double months = number(str(r, "repaytime"));
        if (months < level(type, "min_date") || months > level(type, "max_date")) {
            return refuse("借款期限不在可选范围内");
        }
        if (number(str(r, "apr")) != level(type, "interest_rate")) {
            return refuse("年利率不正确");
        }
        Map<String, String> deal = new LinkedHashMap<>();
        for (String k : r.keySet()) {
            if (!k.equals("pwd")) {
                deal.put(k, str(r, k));
            }
        }
        u.deals.add(deal);
        return done("");
    }

    // ---- e-IOU ----

    /** loan_save: an IOU to a registered lender other than the writer. */
    private Map<String, Object> loanSave(JsonObject r) {
        Account a = actApi.auth(r);
        if (a == null) {
            return refuse("用户名或密码错误");
        }
        String lender = str(r, "loan_user_name").trim();
        if (lender.equals(a.phone)) {
            return refuse("借出者不能为自己");
        }
        if (store.account(lender) == null) {
            return refuse("借出者不存在");
        }
        Map<String, Object> loan = new LinkedHashMap<>();
        loan.put("id", String.valueOf(a.legacy.loans.size() + 1));
        loan.put("name", str(r, "name"));
        loan.put("loan_user_name", lender);
        loan.put("description", str(r, "description"));
        loan.put("return_time", str(r, "return_time"));
        loan.put("remind_time", str(r, "remind_time"));
        loan.put("create_time", java.time.LocalDate.now().toString());
        a.legacy.loans.add(0, loan);
        return done("");
    }

    /** loans: the account's IOUs, newest first, ten a page. */
    private Map<String, Object> loans(JsonObject r) {
        Account a = actApi.auth(r);
        if (a == null) {
            return refuse("用户名或密码错误");
        }
        int size = 10;
        int total = Math.max(1, (a.legacy.loans.size() + size - 1) / size);
        int page = (int) Math.max(1, number(str(r, "page")));
        int from = Math.min((page - 1) * size, a.legacy.loans.size());
        Map<String, Object> m = done("");
        m.put("item", new ArrayList<>(a.legacy.loans.subList(from, Math.min(from + size, a.legacy.loans.size()))));
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("page", page);
        p.put("page_total", total);
        m.put("page", p);
        return m;
    }

    // ---- fundraising ----

    /** school: the school of the account's school info ("" before one is sent). */
    private Map<String, Object> school(JsonObject r) {
        Account a = actApi.auth(r);
        if (a == null) {
            return refuse("用户名或密码错误");
        }
        Map<String, Object> m = done("");
        m.put("school", a.legacy.school.getOrDefault("university", ""));
        return m;
    }

    /** raise_save: a fundraiser (cate 1 charity, 2 club) with min <= avg <= max <= target and an end date ahead. */
    private Map<String, Object> raiseSave(JsonObject r) {
        Account a = actApi.auth(r);
        if (a == null) {
            return refuse("用户名或密码错误");
        }
        double target = number(str(r, "raise_amount"));
        double min = number(str(r, "min_raise_money"));
        double max = number(str(r, "max_raise_money"));
        double avg = number(str(r, "avg_raise_money"));
        if (!"1".equals(str(r, "cate_id")) && !"2".equals(str(r, "cate_id"))) {
            return refuse("请选择筹款类型");
        }
        if (target <= 0 || min <= 0 || min > max || max > target || avg < min || avg > max) {
            return refuse("筹款金额不正确：最低金额≤单笔金额≤最高金额≤目标金额");
        }
        if (day(str(r, "enddate")).compareTo(java.time.LocalDate.now().toString()) <= 0) {
            return refuse("期限须晚于今天");
        }
        Map<String, String> raise = new LinkedHashMap<>();
        for (String k : r.keySet()) {
            if (!k.equals("pwd")) {
                raise.put(k, str(r, k));
            }
        }
        a.legacy.raises.add(raise);
        return done("");
    }

    // ---- e-mail check (answers {status, info}) ----

    private Map<String, Object> getEmailVerifys(JsonObject r) {
        String email = str(r, "user_email").trim();
        if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            return ajax(0, "邮箱格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        EMAIL_CODES.put(email, code);
        return ajax(1, "验证码已发送到您的邮箱");
    }

    private Map<String, Object> saveEmail(JsonObject r) {
        String email = str(r, "email").trim();
        String code = EMAIL_CODES.get(email);
        if (code == null) {
            return ajax(0, "请先获取验证码");
        }
        if (!code.equals(str(r, "code").trim())) {
            return ajax(0, "验证码错误");
        }
        EMAIL_CODES.remove(email);
        VERIFIED_EMAILS.put(email, true);
        return ajax(1, "邮箱已验证");
    }

    // ---- real name and recharge ----

    /** save_user_identity_credit: name, ID number (not another account's), the uploaded photos if any. */
    private Map<String, Object> saveIdentity(JsonObject r) {
        Account a = actApi.auth(r);
        if (a == null) {
            return refuse("用户名或密码错误");
        }
        if (str(r, "rname").trim().isEmpty() || str(r, "idno").trim().isEmpty()) {
            return refuse("请填写姓名和身份证号");
        }
        if (idnoTaken(a, str(r, "idno"))) {
            return refuse("该身份证号已被使用");
        }
        for (String k : new String[] { "imgpath1", "imgpath2" }) {
            if (!str(r, k).isEmpty() && !a.legacy.files.containsKey(str(r, k))) {
                return refuse("照片未上传成功，请重试");
            }
        }
        for (String k : new String[] { "rname", "idno", "imgpath1", "imgpath2" }) {
            a.legacy.identity.put(k, str(r, k));
        }
        return done("");
    }

    /** GetBankList: the banks the recharge gateway takes (pErrCode "0000", bankList). */
    private Map<String, Object> bankList() {
        Map<String, Object> m = done("");
        m.put("pErrCode", "0000");
        m.put("pErrMsg", "");
        List<Map<String, String>> banks = new ArrayList<>();
        for (String[] b : BANKS) {
            Map<String, String> bank = new LinkedHashMap<>();
            bank.put("id", b[0]);
            bank.put("name", b[1]);
            bank.put("sub_name", "网银支付");
            banks.add(bank);
        }
        m.put("bankList", banks);
        return m;
    }

    /** The recharge page (ctl=collocation&act=DoDpTrade): the order, unpaid, for the account of email + pwd. */
    private String rechargePage(String rest, Map<String, String> form) {
        Account a = store.account(form.getOrDefault("email", ""));
        String body;
        if (a == null || !a.password.equals(form.getOrDefault("pwd", ""))) {
            body = "<p>用户名或密码错误</p>";
        } else if (!"DoDpTrade".equals(form.get("act")) || number(form.getOrDefault("pTrdAmt", "")) <= 0) {
            body = "<p>充值参数不正确</p>";
        } else {
            String bank = "";
            for (String[] b : BANKS) {
                if (b[0].equals(form.get("pTrdBnkCode"))) {
                    bank = b[1];
                }
            }
            body = "<p>充值 " + form.get("pTrdAmt") + " 元 · " + bank + "</p><p>待支付</p>";
        }
        return "<html><head><title>支付</title></head><body>" + body + "</body></html>";
    }

    // ---- upload ----

    /** upload_file (multipart): email, pwd, picno, file_key and the file -> {picno, url}, Base64 for r_type 0. */
    private String uploadFile(Map<String, String> fields, Map<String, byte[]> files) {
        Map<String, Object> m;
        Account a = store.account(fields.getOrDefault("email", ""));
        byte[] file = files.get(fields.getOrDefault("file_key", ""));
        if (a == null || !a.password.equals(fields.getOrDefault("pwd", ""))) {
            m = refuse("用户名或密码错误");
        } else if (file == null || file.length == 0) {
            m = refuse("请选择照片");
        } else {
            String url = store.baseUrl + "/upload/" + a.otherId + "/" + (a.legacy.files.size() + 1) + ".jpg";
            a.legacy.files.put(url, file);
            m = done("");
            m.put("picno", fields.getOrDefault("picno", ""));
            m.put("url", url);
        }
        String json = StandInServer.GSON.toJson(m);
        return "0".equals(fields.get("r_type"))
                ? Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)) : json;
    }

    // ---- helpers ----

    private static Map<String, Object> text(String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(ActApi.TEXT, text);
        return m;
    }

    private static Map<String, Object> ajax(int status, String info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("info", info);
        return m;
    }

    private boolean idnoTaken(Account me, String idno) {
        String id = idno.trim().toUpperCase();
        for (Account other : store.accounts()) {
            if (other != me && (id.equalsIgnoreCase(other.legacy.personal.getOrDefault("idno", ""))
                    || id.equalsIgnoreCase(other.legacy.identity.getOrDefault("idno", "")))) {
                return true;
            }
        }
        return false;
    }

    private static String bankId(String name) {
        for (String[] b : BANKS) {
            if (b[1].equals(name)) {
                return b[0];
            }
        }
        return "";
    }

    private static String[] photos(String... urls) {
        List<String> list = new ArrayList<>();
        for (String u : urls) {
            if (u != null && !u.isEmpty()) {
                list.add(u);
            }
        }
        return list.toArray(new String[0]);
    }

    /** "2016-9-1 00:00:00" -> "2016-09-01" (the screens send unpadded dates). */
    private static String day(String s) {
        String[] p = s.trim().split("[ ]")[0].split("-");
        if (p.length != 3) {
            return s.trim();
        }
        try {
            return String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (NumberFormatException e) {
            return s.trim();
        }
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, Object> dealType(int id, String name, double minAmount, double maxAmount, double minDate,
                                                double maxDate, double rate, double serviceFee, double ventureFee) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", id);
        t.put("name", name);
        t.put("min_amount", levels(minAmount));
        t.put("max_amount", levels(maxAmount));
        t.put("min_date", levels(minDate));
        t.put("max_date", levels(maxDate));
        t.put("interest_rate", levels(rate));
        t.put("service_fee", levels(serviceFee));
        t.put("venture_deposit_fee", levels(ventureFee));
        return t;
    }

    /** One value for each of the eight account levels. */
    private static Map<String, Double> levels(double value) {
        Map<String, Double> m = new LinkedHashMap<>();
        for (int i = 1; i <= 8; i++) {
            m.put("level_" + i, value);
        }
        return m;
    }

    /** The loan types: amounts, months, rate %, service and venture-deposit fee %. */
    private static List<Map<String, Object>> dealTypes() {
        List<Map<String, Object>> types = new ArrayList<>();
        types.add(dealType(STUDENT_LOAN, "学生贷", 500, 5000, 1, 12, 10, 2, 0));
        types.add(dealType(LOVE_PLAN, "求爱贷", 500, 3000, 1, 6, 12, 2, 1));
        return types;
    }

    private static Map<String, Object> findType(String id) {
        for (Map<String, Object> t : dealTypes()) {
            if (String.valueOf(t.get("id")).equals(id)) {
                return t;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static double level(Map<String, Object> type, String key) {
        return ((Map<String, Double>) type.get(key)).get("level_1");
    }
}
