// Part of the stand-in for the app's own server (which can't be had): balance, recharge, withdrawal, repayment.
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

import static backend.ActApi.done;
import static backend.ActApi.refuse;
import static backend.ActApi.str;
import static backend.UserApi.field;

/**
 * The money side of an account: the withdrawal fee (j_uc_get_tixian_fee),
 * the depository recharge and withdrawal (j_depository_recharge / j_depository_withdraw and the
 * depository pages they open), the LianLian / KuaiQian recharge (j_uc_save_incharge_verify,
 * j_uc_save_incharge) and the repayment plan (j_uc_repay_plan_status, j_uc_do_quick_refund,
 * j_uc_do_inrepay_refund). A recharge is a payment: it stays unpaid until a test marks it paid
 * ({@link Account#payRecharge()}), as only the bank could. Each movement of the balance goes in
 * the account's money log.
 */
public class MoneyApi {
    /** Fee of one withdrawal, taken out of the amount withdrawn. */
    static final int WITHDRAW_FEE = 2;
    /** Monthly management fee of a loan, on the amount borrowed. */
    static final double MANAGE_RATE = 0.005;

    /** One recharge or withdrawal asked for. */
    public static class Order {
        public final int id;
        public final boolean recharge;
        public final double money;
        /** Recharge: paid by the bank. Withdrawal: carried out on its depository page. */
        public boolean done;
        /** Why a withdrawal failed on its page, or "". */
        public String failure = "";

        Order(int id, boolean recharge, double money) {
            this.id = id;
            this.recharge = recharge;
            this.money = money;
        }
    }

    private final Store store;
    private int nextOrder = 1;

    MoneyApi(Store store) {
        this.store = store;
    }

    static void register(StandInServer s, Store store) {
        MoneyApi m = new MoneyApi(store);
        s.act("j_uc_get_tixian_fee", m::withdrawFee);
        s.act("j_depository_recharge", r -> m.depository(r, true));
        s.act("j_depository_withdraw", r -> m.depository(r, false));
        s.page("/depository/recharge", (rest, form) -> m.depositoryPage(form));
        s.page("/depository/withdraw", (rest, form) -> m.depositoryPage(form));
        s.act("j_uc_save_incharge_verify", m::inchargeVerify);
        s.act("j_uc_save_incharge", m::incharge);
        s.act("j_uc_repay_plan_status", m::repayPlanStatus);
        s.act("j_uc_do_quick_refund", m::quickRefund);
        s.act("j_uc_do_inrepay_refund", m::inrepayRefund);
    }

    /**
     * Adds a loan's repayment plan to the account, in the shape of RefundPlanModel.ListBean: months
     * instalments, the first one month from now; each the principal's share plus a month's interest
     * at monthRate (repay_money) and management fee. Returns the plan.
     */
    public static Map<String, Object> addLoan(Account a, int loanId, double amount, int months, double monthRate) {
        List<Map<String, Object>> instalments = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        String start = fmt.format(day.getTime());
        for (int i = 0; i < months; i++) {
            day.add(Calendar.MONTH, 1);
            Map<String, Object> it = new LinkedHashMap<>();
            it.put("l_key", String.valueOf(i));
            it.put("l_key_index", String.valueOf(i + 1));
            it.put("status_code", 0);
            it.put("repay_day", String.valueOf(day.getTimeInMillis() / 1000));
            it.put("repay_day_format", fmt.format(day.getTime()));
            it.put("repay_money", money(amount / months + amount * monthRate));
            it.put("month_manage_money", round(amount * MANAGE_RATE));
            it.put("impose_all_money", 0.0);
            it.put("lawyer_fee", 0.0);
            instalments.add(it);
        }
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("id", String.valueOf(loanId));
        plan.put("borrow_amount", money(amount));
        plan.put("repay_time", String.valueOf(months));
        plan.put("repay_start_time", start);
        plan.put("is_operate_ing", 0);
        plan.put("deal_repay_list", instalments);
        synchronized (a) {
            a.repayPlans.add(plan);
        }
        return plan;
    }

    // ---- bank card, fee ----

    /** WithDrawActivity (getTiXianFeeImpl): email, token -> fee (whole yuan), user_money. */
    private Map<String, Object> withdrawFee(JsonObject r) {
        Account a = auth(r);
        if (a == null) {
            return refuse("登录已失效，请重新登录");
        }
        Map<String, Object> m = done("");
        m.put("fee", String.valueOf(WITHDRAW_FEE));
        synchronized (a) {
            m.put("user_money", money(a.aviMoney));
        }
        return m;
    }

    // ---- depository recharge / withdrawal ----

    /** j_depository_recharge / j_depository_withdraw: email, token, money -> url of the depository page. */
    private Map<String, Object> depository(JsonObject r, boolean recharge) {
        Account a = auth(r);
        if (a == null) {
            return refuse("登录已失效，请重新登录");
        }
        if (!a.depositoryOpen) {
            return refuse("您还未开通存管账户，请先开通存管账户");
        }
        double money = parse(str(r, "money"));
        if (money <= 0) {
            return refuse(recharge ? "请输入充值金额" : "请输入提现金额");
        }
        Order o;
        synchronized (a) {
            if (!recharge && money > a.aviMoney) {
                return refuse("提现金额超出可用余额");
            }
            if (!recharge && money <= WITHDRAW_FEE) {
                return refuse("提现金额须大于手续费" + WITHDRAW_FEE + "元");
            }
            o = newOrder(a, recharge, money);
        }
        Map<String, Object> m = done("");
        m.put("url", store.baseUrl + "/depository/" + (recharge ? "recharge" : "withdraw") + "?order=" + o.id);
        return m;
    }

    /**
     * The depository's page for an order. Its title carries the result as JSON with "act" once
     * there is one (RechargeOrWithdrawActivity reads it): a recharge once the bank has paid it, a
     * withdrawal at once (carried out here, from the balance).
     */
    private String depositoryPage(Map<String, String> form) {
        int id = (int) parse(form.get("order"));
        for (Account a : store.accounts()) {
            synchronized (a) {
                for (Order o : a.orders) {
                    if (o.id == id) {
                        return o.recharge ? rechargePage(o) : withdrawPage(a, o);
                    }
                }
            }
        }
        return html("存管", "<p>订单不存在</p>");
    }

    private String rechargePage(Order o) {
        if (!o.done) {
            return html("存管充值", "<p>充值金额 " + money(o.money) + " 元，等待银行支付</p>");
        }
        return html(result("depository_recharge_success", 1, "充值成功，到账" + money(o.money) + "元"),
                "<p>充值成功</p>");
    }

    private String withdrawPage(Account a, Order o) {
        if (!o.done && o.failure.isEmpty()) {
            if (o.money > a.aviMoney) {
                o.failure = "提现金额超出可用余额";
            } else {
                a.aviMoney = round(a.aviMoney - o.money);
                o.done = true;
                MeApi.addMoneyLog(a, "提现", "-" + money(o.money));
            }
        }
        String msg = o.done ? "提现成功，手续费" + money(WITHDRAW_FEE) + "元，到账" + money(o.money - WITHDRAW_FEE) + "元"
                : o.failure;
        return html(result("depository_withdraw_success", o.done ? 1 : 0, msg), "<p>" + msg + "</p>");
    }

    // ---- LianLian / KuaiQian recharge ----

    /**
     * j_uc_save_incharge_verify: email, token, paypassword, amount, bid, payment_type -> the payment
     * notice: notice_sn, dt_order, payment_notice_id, notify_url (LianLian) and e_token, e_pid
     * (KuaiQian; an SMS code goes to the phone).
     */
    private Map<String, Object> inchargeVerify(JsonObject r) {
        Account a = auth(r);
        if (a == null) {
            return refuse("登录已失效，请重新登录");
        }
        String pwdRefusal = checkPayPassword(a, str(r, "paypassword"));
        if (pwdRefusal != null) {
            return pwdRefusal.isEmpty() ? refuse("请输入支付密码") : refuse(pwdRefusal);
        }
        double money = parse(str(r, "amount"));
        if (money <= 0) {
            return refuse("请输入充值金额");
        }
        Order o;
        synchronized (a) {
            o = newOrder(a, true, money);
        }
        store.makeSmsCode(a.phone, "incharge");
        Map<String, Object> m = done("");
        m.put("notice_sn", "R" + o.id);
        m.put("dt_order", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        m.put("payment_notice_id", String.valueOf(o.id));
        m.put("notify_url", store.baseUrl + "/depository/recharge?order=" + o.id);
        m.put("e_token", "T" + o.id);
        m.put("e_pid", o.id);
        return m;
    }

    /**
     * j_uc_save_incharge: email, token (the app sends its Volley token here), payment_notice_id
     * (and verify_code for KuaiQian) -> done once the bank has paid the notice, refused while unpaid.
     */
    private Map<String, Object> incharge(JsonObject r) {
        Account a = store.byToken(str(r, "token"));
        if (a == null) {
            a = auth(r);
        }
        if (a == null) {
            return refuse("登录已失效，请重新登录");
        }
        if (r.has("verify_code") && !store.checkSmsCode(a.phone, "incharge", str(r, "verify_code"))) {
            return refuse("短信验证码错误");
        }
        int id = (int) parse(str(r, "payment_notice_id"));
        synchronized (a) {
            for (Order o : a.orders) {
                if (o.id == id && o.recharge) {
                    return o.done ? done("充值成功") : refuse("支付未完成");
                }
            }
        }
        return refuse("充值单不存在");
    }

    // ---- repayment ----

    /**
     * j_uc_repay_plan_status: email, token -> list (RefundPlanModel.ListBean) of the loans not yet
     * repaid, with what is left worked out from the instalments.
     */
    private Map<String, Object> repayPlanStatus(JsonObject r) {
        Account a = auth(r);
        if (a == null) {
            return refuse("登录已失效，请重新登录");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (a) {
            for (Map<String, Object> plan : a.repayPlans) {
                Map<String, Object> p = new LinkedHashMap<>(plan);
                List<Map<String, Object>> items = new ArrayList<>();
                double principalLeft = 0;
                double manage = 0;
                int left = 0;
                long now = System.currentTimeMillis() / 1000;
                for (Map<String, Object> it : instalments(plan)) {
                    Map<String, Object> i = new LinkedHashMap<>(it);
                    if (!repaid(it)) {
                        left++;
                        principalLeft += parse(String.valueOf(it.get("repay_money")));
                        manage = num(it.get("month_manage_money"));
                        // an instalment past its day is due at once (3)
                        i.put("status_code", Long.parseLong(String.valueOf(it.get("repay_day"))) < now ? 3 : 0);
                    }
                    i.put("month_need_repay_money", due(it));
                    items.add(i);
                }
                if (left == 0) {
                    continue;
                }
                p.put("deal_repay_list", items);
                p.put("remain_count", left);
                // repaying in advance waives the management fee of all but the current instalment
                p.put("remain_manage_money", money(manage * (left - 1)));
                p.put("need_all_repay_money", round(principalLeft + manage));
                list.add(p);
            }
        }
        Map<String, Object> m = done("");
        m.put("list", list);
        return m;
    }

    /** j_uc_do_quick_refund: email, token, n_paypassword, id (loan), ids (l_keys, "0,1") -> repays them. */
    private Map<String, Object> quickRefund(JsonObject r) {
        Account a = auth(r);
        if (a == null) {
            return refuse("登录已失效，请重新登录");
        }
        String pwdRefusal = checkPayPassword(a, str(r, "n_paypassword"));
        if (pwdRefusal != null) {
            return refuse(pwdRefusal.isEmpty() ? "请先完成存管账户授权签约" : pwdRefusal);
        }
        synchronized (a) {
            Map<String, Object> plan = plan(a, str(r, "id"));
            if (plan == null) {
                return refuse("借款不存在");
            }
            List<Map<String, Object>> chosen = new ArrayList<>();
            for (String key : str(r, "ids").split(",")) {
                for (Map<String, Object> it : instalments(plan)) {
                    if (key.trim().equals(it.get("l_key")) && !repaid(it) && !chosen.contains(it)) {
                        chosen.add(it);
                    }
                }
            }
            if (chosen.isEmpty()) {
                return refuse("请选择需要还款的期数");
            }
            double sum = 0;
            for (Map<String, Object> it : chosen) {
                sum += due(it);
            }
            return repay(a, plan, chosen, round(sum));
        }
    }

    /** j_uc_do_inrepay_refund: email, token, n_paypassword, id -> repays the whole loan at once. */
    private Map<String, Object> inrepayRefund(JsonObject r) {
        Account a = auth(r);
        if (a == null) {
            return refuse("登录已失效，请重新登录");
        }
        String pwdRefusal = checkPayPassword(a, str(r, "n_paypassword"));
        if (pwdRefusal != null) {
            return refuse(pwdRefusal.isEmpty() ? "请先完成存管账户授权签约" : pwdRefusal);
        }
        synchronized (a) {
            Map<String, Object> plan = plan(a, str(r, "id"));
            if (plan == null) {
                return refuse("借款不存在");
            }
            List<Map<String, Object>> left = new ArrayList<>();
            double sum = 0;
            double manage = 0;
            for (Map<String, Object> it : instalments(plan)) {
                if (!repaid(it)) {
                    if (Long.parseLong(String.valueOf(it.get("repay_day"))) < System.currentTimeMillis() / 1000) {
                        return refuse("您有逾期未还的期数，请先还清逾期款项");
                    }
                    left.add(it);
                    sum += parse(String.valueOf(it.get("repay_money")));
                    manage = num(it.get("month_manage_money"));
                }
            }
            if (left.isEmpty()) {
                return refuse("该借款已还清");
            }
            return repay(a, plan, left, round(sum + manage));
        }
    }

    /** Takes sum from the balance and marks the instalments repaid (status 1); the answer is RefundNormalLyModel. */
    private Map<String, Object> repay(Account a, Map<String, Object> plan, List<Map<String, Object>> items, double sum) {
        if (sum > a.aviMoney) {
            return refuse("账户余额不足，请先充值");
        }
        a.aviMoney = round(a.aviMoney - sum);
        MeApi.addMoneyLog(a, "还款", "-" + money(sum));
        for (Map<String, Object> it : items) {
            it.put("status_code", 1);
        }
        int repaid = 0;
        for (Map<String, Object> it : instalments(plan)) {
            if (repaid(it)) {
                repaid++;
            }
        }
        int months = instalments(plan).size();
        if (repaid == months) {
            a.creditUsed = Math.max(0, a.creditUsed - parse(String.valueOf(plan.get("borrow_amount"))));
        }
        Map<String, Object> m = done("还款成功");
        m.put("deal_sn", "D" + plan.get("id"));
        m.put("status", repaid == months ? 1 : 0);
        m.put("repay_time", String.valueOf(months));
        m.put("has_repay_time", String.valueOf(repaid));
        m.put("is_operate_ing", 0);
        m.put("app_url", "");
        return m;
    }

    // ---- helpers ----

    private Account auth(JsonObject r) {
        return store.byOtherToken(str(r, "email"), str(r, "token"));
    }

    /**
     * null when the password lets the payment through: the account's pay password, or none at all
     * once the depository deduction is signed (the repayment screens send none). Otherwise the
     * refusal ("" = none given and nothing signed).
     */
    private static String checkPayPassword(Account a, String pwd) {
        if (pwd.isEmpty()) {
            return a.signed ? null : "";
        }
        return pwd.equals(a.payPassword) ? null : "支付密码错误";
    }

    private Order newOrder(Account a, boolean recharge, double money) {
        Order o;
        synchronized (this) {
            o = new Order(nextOrder++, recharge, money);
        }
        a.orders.add(o);
        return o;
    }

    private static Map<String, Object> plan(Account a, String id) {
        for (Map<String, Object> p : a.repayPlans) {
            if (id.equals(String.valueOf(p.get("id")))) {
                return p;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> instalments(Map<String, Object> plan) {
        return (List<Map<String, Object>>) plan.get("deal_repay_list");
    }

    private static boolean repaid(Map<String, Object> it) {
        int s = (int) num(it.get("status_code"));
        return s == 1 || s == 2;
    }

    /** What one instalment costs: principal and interest, management fee, overdue and lawyer fees. */
    private static double due(Map<String, Object> it) {
        return round(parse(String.valueOf(it.get("repay_money"))) + num(it.get("month_manage_money"))
                + num(it.get("impose_all_money")) + num(it.get("lawyer_fee")));
    }

    private static String result(String act, int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("act", act);
        o.addProperty("response_code", code);
        o.addProperty("show_err", msg);
        return o.toString();
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title.replace("<", "&lt;")
                + "</title></head><body>" + body + "</body></html>";
    }

    private static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : parse(String.valueOf(o));
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
