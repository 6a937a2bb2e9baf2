// Part of the stand-in for the app's own server (which can't be had): the credit application after part 1:
// submission, estimate, certification package, review queue with its paid jump, rejection, progress.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonObject;

import static backend.UserApi.field;

/**
 * Authen/PostAuthen, GetApplyStatus; Account/GetCreditGranting3, PostCertificationFeePayUrl,
 * SaveCertificationFeePayResult, PostCGPayUrl, SaveCGPayResult; Borrow/GetLineUp; App/GetNoscore;
 * act j_deal_progress; the certification package's page (/180706_H5Module/module/zlAuthenticationApp.html)
 * and the gateway pages Pay/CertificationFee, Pay/CGPay, Pay/JumpRule, Golds/Market.
 *
 * The credit line is computed from what the account has filed: 1000 for the identity (real name and
 * ID number), 500 for the device data, 500 / 1000 for the 普通 / 尊享 certification package; without
 * the identity it is 0 and the application is refused at once (ScoreLessActivity). Otherwise the
 * review takes 2 hours (30 minutes from a paid queue jump) and passes when the ID number gives an
 * age of 18 to 55 (home's button then goes on to Sesame credit, ZMAgreementActivity), else it is
 * refused (CheckFailActivity). A refused account may apply again after 30 days, 15 with a
 * certification package.
 */
public class ApplyApi {
    static final long REVIEW_MS = 2 * 3600 * 1000L;
    static final long JUMP_REVIEW_MS = 30 * 60 * 1000L;
    static final double JUMP_FEE = 9.9;
    /** Certification package prices by PayType (1 普通, 2 尊享). */
    static final double[] PACKAGE_PRICE = {0, 39, 69};

    private final Store store;
    private final AtomicInteger nextDeal = new AtomicInteger(80001);
    private final AtomicInteger nextOrder = new AtomicInteger(1);

    private ApplyApi(Store store) {
        this.store = store;
    }

    static void register(StandInServer s, Store store) {
        ApplyApi api = new ApplyApi(store);
        s.action("Authen", "PostAuthen", api::postAuthen);
        s.action("Authen", "GetApplyStatus", api::getApplyStatus);
        s.action("Account", "GetCreditGranting3", api::creditGranting);
        s.action("Account", "PostCertificationFeePayUrl", api::certificationPayUrl);
        s.action("Account", "SaveCertificationFeePayResult", api::certificationPayResult);
        s.action("Account", "PostCGPayUrl", api::jumpPayUrl);
        s.action("Account", "SaveCGPayResult", api::jumpPayResult);
        s.action("Borrow", "GetLineUp", api::lineUp);
        s.action("App", "GetNoscore", api::noScore);
        s.action("Pay", "CertificationFee", api::certificationPage);
        s.action("Pay", "CGPay", api::jumpPage);
        s.action("Pay", "JumpRule", form -> page("加速审核说明", "支付" + JUMP_FEE + "元加速审核，审核将在30分钟内完成。"));
        s.action("Golds", "Market", form -> page("金融超市", "暂无合作机构的借款产品，请于可再次申请之日后重新申请。"));
        s.page("/180706_H5Module/module/zlAuthenticationApp.html", api::packagePage);
        s.act("j_deal_progress", api::dealProgress);
    }

    // ---- the application ----

    /** PostAllActivity: Token, TongdunToken, Mac, Imei, Imsi -> {Result 1, GoPage AcountMeasureActivity}. */
    private Reply postAuthen(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        if (field(form, "TongdunToken").isEmpty()) {
            return Reply.fail("设备信息获取失败，请重试");
        }
        CreditApplication app = a.application;
        synchronized (app) {
            settle(a);
            if (app.pending()) {
                return Reply.ok(result("SaveChecking"), "您的申请正在审核中");
            }
            if ("passed".equals(app.result)) {
                return Reply.fail("您已获得授信额度，无需重复申请");
            }
            if ("refused".equals(app.result) && System.currentTimeMillis() < reapplyAt(app)) {
                return Reply.fail("您的申请未通过，" + prohibitTime(app));
            }
            app.tongdunToken = field(form, "TongdunToken");
            app.mac = field(form, "Mac");
            app.imei = field(form, "Imei");
            app.imsi = field(form, "Imsi");
            app.dealId = nextDeal.getAndIncrement();
            app.submittedAt = System.currentTimeMillis();
            app.reviewDue = app.submittedAt + REVIEW_MS;
            app.jumped = false;
            app.placesGained = 0;
            app.jumpOrder = "";
            app.result = "";
            if (line(a) <= 0) {
                app.result = "refused";
                app.decidedAt = app.submittedAt;
            }
            a.goPage = "SaveChecking";
        }
        return Reply.ok(result("AcountMeasureActivity"), "提交成功");
    }

    /** AcountMeasureActivity: Token -> {CreditGrantingAmount, CreditGrantingList, GoPage} (MeasureBean). */
    private Reply creditGranting(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        synchronized (a.application) {
            if (!a.application.submitted()) {
                return Reply.fail("请先提交申请资料");
            }
            double line = line(a);
            List<String> items = new ArrayList<>();
            if (line > 0) {
                items.add("身份信息 +1000元");
                if (!a.application.tongdunToken.isEmpty()) {
                    items.add("设备信息 +500元");
                }
                if (a.application.certPackage > 0) {
                    items.add((a.application.certPackage == 1 ? "资料认证普通套餐 +" : "资料认证尊享套餐 +")
                            + AppApi.money(packageBonus(a.application.certPackage)) + "元");
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("CreditGrantingAmount", AppApi.money(line));
            d.put("CreditGrantingList", items);
            d.put("GoPage", line > 0 ? "SaveChecking" : "ScoreLessActivity");
            return Reply.ok(d, "");
        }
    }

    /** SaveChecking, InfoCheckingActivity: Token -> CheckInfoBean, GoPage only once the status moved on. */
    private Reply getApplyStatus(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        CreditApplication app = a.application;
        synchronized (app) {
            settle(a);
            Map<String, Object> d = status(a);
            long left = app.pending() ? Math.max(0, app.reviewDue - System.currentTimeMillis()) / 1000 : 0;
            d.put("NeedMoney2", PACKAGE_PRICE[2]);
            d.put("NeedRefundAmount", PACKAGE_PRICE[app.certPackage]);
            d.put("JumpQueueTime", (int) (JUMP_REVIEW_MS / 60000));
            d.put("TimeHour", (int) (left / 3600));
            d.put("TimeMinute", (int) (left % 3600 / 60));
            d.put("TimeSecond", (int) (left % 60));
            d.put("StatusStr", app.pending() ? "您的资料正在审核中，当前排队第" + place(a) + "位" : d.get("StatusStr"));
            return Reply.ok(d, "");
        }
    }

    /** RankingCheckingNormal: Token -> RankBean: the queue place and the places a jump gained. */
    private Reply lineUp(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        synchronized (a.application) {
            settle(a);
            Map<String, Object> d = status(a);
            d.put("NowLinUp", a.application.pending() ? place(a) : 0);
            d.put("JumpQueueNumber", a.application.placesGained);
            return Reply.ok(d, "");
        }
    }

    /** The fields both status answers share. */
    private Map<String, Object> status(Account a) {
        CreditApplication app = a.application;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("AviMoney", a.aviMoney);
        d.put("NeedMoney", JUMP_FEE);
        d.put("IsOpenFuYou", a.depositoryOpen);
        d.put("IsJumpQueue", app.jumped);
        d.put("FootLinkTitle", "加速审核说明");
        d.put("FootLinkUrl", store.baseUrl + "/Pay/JumpRule");
        d.put("StatusStr", !app.submitted() ? "您还未提交申请" : app.pending() ? "审核中"
                : "passed".equals(app.result) ? "审核通过" : "审核未通过");
        d.put("GoPage", app.pending() ? "" : page(a));
        return d;
    }

    /** The page the application's status stands for, once it is not under review. */
    private static String page(Account a) {
        CreditApplication app = a.application;
        if ("passed".equals(app.result)) {
            return "MainActivity";
        }
        if ("refused".equals(app.result)) {
            return line(a) <= 0 ? "ScoreLessActivity" : "CheckFailActivity";
        }
        return a.goPage;
    }

    /** CheckFailActivity, ScoreLessActivity: Token -> {ProhibitTime, Url} of a refused application. */
    private Reply noScore(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        synchronized (a.application) {
            settle(a);
            if (!"refused".equals(a.application.result)) {
                return Reply.fail("暂无审核结果");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("ProhibitTime", prohibitTime(a.application));
            d.put("Url", store.baseUrl + "/Golds/Market");
            return Reply.ok(d, "");
        }
    }

    // ---- certification package ----

    /**
     * DataIdentificationActivity's page: the package of PayType (1 普通, else 尊享) with a link to the
     * other, titled "资料认证 - 普通套餐" / "资料认证 - 尊享套餐" as the screen reads the choice.
     */
    private String packagePage(String rest, Map<String, String> form) {
        int type = "1".equals(field(form, "PayType")) ? 1 : 2;
        String[] names = {"", "普通套餐", "尊享套餐"};
        return page("资料认证 - " + names[type], names[type] + " " + AppApi.money(PACKAGE_PRICE[type]) + "元：授信额度 +"
                + AppApi.money(packageBonus(type)) + "元，申请未通过时15天后即可重新申请</p><p><a href=\"?PayType="
                + (3 - type) + "\">" + names[3 - type] + "</a>").html;
    }

    /** DataIdentificationActivity: Token, PayType (1 普通, 2 尊享) -> data = the gateway's pay page. */
    private Reply certificationPayUrl(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        String type = field(form, "PayType");
        if (!"1".equals(type) && !"2".equals(type)) {
            return Reply.fail("请选择认证套餐");
        }
        CreditApplication app = a.application;
        synchronized (app) {
            if (app.certPackage > 0) {
                return Reply.fail("您已购买资料认证套餐");
            }
            app.certOrder = "ZL" + a.otherId + "-" + nextOrder.getAndIncrement();
            app.certOrderType = Integer.parseInt(type);
            app.certOrderPaid = false;
            return Reply.ok(store.baseUrl + "/Pay/CertificationFee?OrderNo=" + app.certOrder, "");
        }
    }

    /** The gateway's page: title 支付成功 once paid, 支付订单不存在 for an unknown order. */
    private Reply certificationPage(Map<String, String> form) {
        String no = field(form, "OrderNo");
        for (Account a : store.accounts()) {
            CreditApplication app = a.application;
            synchronized (app) {
                if (!no.isEmpty() && no.equals(app.certOrder)) {
                    return app.certOrderPaid ? page("支付成功", "订单" + no + "已支付")
                            : page("资料认证费", "资料认证" + (app.certOrderType == 1 ? "普通套餐 " : "尊享套餐 ")
                            + AppApi.money(PACKAGE_PRICE[app.certOrderType]) + "元，订单" + no + "待支付");
                }
            }
        }
        return page("支付订单不存在", "支付订单不存在");
    }

    /** PostCertificationFeeActivity after 支付成功: Token -> data = the next page. */
    private Reply certificationPayResult(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        CreditApplication app = a.application;
        synchronized (app) {
            if (app.certPackage == 0) {
                if (app.certOrder.isEmpty() || !app.certOrderPaid) {
                    return Reply.fail("订单未支付");
                }
                app.certPackage = app.certOrderType;
                app.certPaidAt = System.currentTimeMillis();
                a.payGolds = true;
            }
            return Reply.ok("GoldsSuccessActivity", "支付成功");
        }
    }

    // ---- queue jump ----

    /** SaveChecking, RankingCheckingNormal: Token -> data = the depository gateway's pay page. */
    private Reply jumpPayUrl(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        CreditApplication app = a.application;
        synchronized (app) {
            settle(a);
            if (!app.pending()) {
                return Reply.fail("当前没有审核中的申请");
            }
            if (app.jumped) {
                return Reply.fail("您已加速审核");
            }
            if (!a.depositoryOpen) {
                return Reply.fail("请先开通存管账户");
            }
            app.jumpOrder = "CG" + a.otherId + "-" + nextOrder.getAndIncrement();
            app.jumpOrderPaid = false;
            return Reply.ok(store.baseUrl + "/Pay/CGPay?OrderNo=" + app.jumpOrder, "");
        }
    }

    /** The depository gateway's page: titles dd_pay_speed_fee_success / _fail as CGPayActivity reads them. */
    private Reply jumpPage(Map<String, String> form) {
        String no = field(form, "OrderNo");
        for (Account a : store.accounts()) {
            CreditApplication app = a.application;
            synchronized (app) {
                if (!no.isEmpty() && no.equals(app.jumpOrder)) {
                    return app.jumpOrderPaid ? page("dd_pay_speed_fee_success", "支付成功")
                            : page("加速审核", "加速审核费" + JUMP_FEE + "元，订单" + no + "待支付");
                }
            }
        }
        return page("dd_pay_speed_fee_fail", "支付订单不存在");
    }

    /** CGPayActivity after dd_pay_speed_fee_success: Token -> data "1" once the jump is paid. */
    private Reply jumpPayResult(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        CreditApplication app = a.application;
        synchronized (app) {
            if (app.jumpOrder.isEmpty() || !app.jumpOrderPaid) {
                return Reply.fail("订单未支付");
            }
            if (!app.jumped) {
                int before = place(a);
                app.jumped = true;
                app.jumpedAt = System.currentTimeMillis();
                app.reviewDue = Math.min(app.reviewDue, app.jumpedAt + JUMP_REVIEW_MS);
                app.placesGained = before - place(a);
            }
            return Reply.ok("1", "支付成功");
        }
    }

    // ---- progress (act API) ----

    /** ProgressActivity: email, token (OtherToken, or the Volley token the app keeps), deal_id. */
    private Map<String, Object> dealProgress(JsonObject r) {
        String token = ActApi.str(r, "token");
        Account a = store.byOtherToken(ActApi.str(r, "email"), token);
        if (a == null) {
            a = store.byToken(token);
        }
        if (a == null) {
            return ActApi.refuse("登录已失效，请重新登录");
        }
        CreditApplication app = a.application;
        synchronized (app) {
            settle(a);
            if (app.dealId == 0 || !String.valueOf(app.dealId).equals(ActApi.str(r, "deal_id"))) {
                return ActApi.refuse("申请不存在");
            }
            List<Map<String, Object>> msgs = new ArrayList<>();
            msgs.add(msg(app.submittedAt, "资料已提交，等待审核"));
            if (app.jumped) {
                msgs.add(msg(app.jumpedAt, "已加速审核"));
            }
            if (!app.result.isEmpty()) {
                msgs.add(msg(app.decidedAt, "passed".equals(app.result)
                        ? "审核通过，授信额度" + AppApi.money(a.creditLine) + "元" : "审核未通过，" + prohibitTime(app)));
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("msg_list", msgs);
            Map<String, Object> m = ActApi.done("");
            m.put("deal_id", String.valueOf(app.dealId));
            m.put("use_type_name", "信用借款");
            m.put("borrow_amount", AppApi.money(line(a)));
            m.put("repay_time", "14天");
            m.put("deal_status_list", list);
            return m;
        }
    }

    private static Map<String, Object> msg(long time, String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("create_time", String.valueOf(time / 1000));
        m.put("msg", text);
        return m;
    }

    // ---- rules ----

    /** Ends the review once its time is up: passed for an age of 18 to 55 by the ID number. */
    static void settle(Account a) {
        CreditApplication app = a.application;
        if (!app.pending() || System.currentTimeMillis() < app.reviewDue) {
            return;
        }
        int age = age(a.idNo, app.reviewDue);
        app.decidedAt = app.reviewDue;
        if (age >= 18 && age <= 55) {
            app.result = "passed";
            a.creditLine = line(a);
            a.goPage = "ZMAgreementActivity";
        } else {
            app.result = "refused";
            a.goPage = "CheckFailActivity";
        }
    }

    static double line(Account a) {
        if (a.realName.isEmpty() || a.idNo.isEmpty()) {
            return 0;
        }
        return 1000 + (a.application.tongdunToken.isEmpty() ? 0 : 500) + packageBonus(a.application.certPackage);
    }

    private static double packageBonus(int type) {
        return type == 0 ? 0 : type == 1 ? 500 : 1000;
    }

    /** Age at the given time from an 18- or 15-digit ID number; -1 when it holds no birth date. */
    static int age(String idNo, long at) {
        String birth = idNo.length() == 18 ? idNo.substring(6, 14) : idNo.length() == 15 ? "19" + idNo.substring(6, 12) : "";
        if (!birth.matches("\\d{8}")) {
            return -1;
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(at);
        int y = Integer.parseInt(birth.substring(0, 4));
        int md = Integer.parseInt(birth.substring(4));
        int age = now.get(Calendar.YEAR) - y;
        return (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < md ? age - 1 : age;
    }

    /** 1 + the applications under review that end before this one. */
    private int place(Account a) {
        long now = System.currentTimeMillis();
        long due = a.application.reviewDue;
        int place = 1;
        for (Account o : store.accounts()) {
            if (o == a) {
                continue;
            }
            synchronized (o.application) {
                if (o.application.pending() && o.application.reviewDue > now && o.application.reviewDue < due) {
                    place++;
                }
            }
        }
        return place;
    }

    private static long reapplyAt(CreditApplication app) {
        return app.decidedAt + (app.certPackage > 0 ? 15 : 30) * 24 * 3600 * 1000L;
    }

    private static String prohibitTime(CreditApplication app) {
        return "请于" + new SimpleDateFormat("yyyy年MM月dd日").format(new Date(reapplyAt(app))) + "后重新申请";
    }

    private static Map<String, Object> result(String goPage) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Result", 1);
        d.put("GoPage", goPage);
        return d;
    }

    private static Reply page(String title, String body) {
        return Reply.page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><p>" + body + "</p></body></html>");
    }
}
