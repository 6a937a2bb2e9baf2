// Part of the stand-in for the app's own server (which can't be had): the loan application and its guarantee.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.AppApi.money;
import static backend.UserApi.field;

/**
 * Borrow/GetBorrowConfig3, GetBorrowConfirm, PostBorrow, GetDBAmount, EditDBAmount, Agreement;
 * Account/PostTDPayUrl; the guarantee pay page TDPay/Pay and its return page TDPay/otherapi/get.
 * Amounts are what reaches the bank card (RealityAmount), bounded by the account's credit line
 * left (Account.creditLeft); the submitted loan is kept in Account.loans.
 */
public class BorrowApi {
    static final double MIN_AMOUNT = 500;
    static final int AMOUNT_UNIT = 100;
    /** Guarantee fee: amount * DB_RATE + ZX_AMOUNT (credit report fee). */
    static final double DB_RATE = 0.02;
    static final double ZX_AMOUNT = 30;

    private final Store store;
    private int nextLoanId = 1;

    private BorrowApi(Store store) {
        this.store = store;
    }

    static void register(StandInServer s, Store store) {
        BorrowApi api = new BorrowApi(store);
        s.action("Borrow", "GetBorrowConfig3", api::config);
        s.action("Borrow", "GetBorrowConfirm", api::confirm);
        s.action("Borrow", "PostBorrow", api::postBorrow);
        s.action("Borrow", "GetDBAmount", api::dbAmount);
        s.action("Borrow", "EditDBAmount", api::editDBAmount);
        s.action("Borrow", "Agreement", api::agreement);
        s.action("Account", "PostTDPayUrl", api::tdPayUrl);
        s.action("TDPay", "Pay", api::tdPayPage);
        s.page("/TDPay/otherapi/get", (rest, form) -> api.payReturn(form));
    }

    static double guaranteeFee(double amount) {
        return (int) (amount * DB_RATE + ZX_AMOUNT);
    }

    /** The terms of a product: {month, yearly rate, contans_fee}; product 2 has one term. */
    private static double[][] terms(String product) {
        if ("2".equals(product)) {
            return new double[][]{{1, 0.15, 0.92}};
        }
        return new double[][]{{3, 0.18, 0.9}, {6, 0.2, 0.85}};
    }

    private static double[] term(String product, String month) {
        for (double[] t : terms(product)) {
            if (String.valueOf((int) t[0]).equals(month.trim())) {
                return t;
            }
        }
        return null;
    }

    /** The most that may be borrowed now: the credit line left, in whole units. */
    private static double maxAmount(Account a) {
        return Math.floor(a.creditLeft() / AMOUNT_UNIT) * AMOUNT_UNIT;
    }

    /** The reason an amount can't be borrowed, or null. */
    private static String amountRefusal(Account a, double amount) {
        if (amount > a.creditLeft()) {
            return "借款金额超过可用额度，当前最多可借" + money(maxAmount(a)) + "元";
        }
        if (amount < MIN_AMOUNT) {
            return "借款金额不能低于" + money(MIN_AMOUNT) + "元";
        }
        return null;
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Borrow*ApplyActivity: Token, ProductNumber -> data in the shape of BorrowBean3. */
    private Reply config(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        double max = maxAmount(a);
        if (max < MIN_AMOUNT) {
            return Reply.fail(a.creditLine <= 0 ? "您还没有借款额度，请先完成认证" : "可用额度不足" + money(MIN_AMOUNT) + "元");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("min_borrow_amount", MIN_AMOUNT);
        d.put("max_borrow_amount", max);
        d.put("mult_borrow_amount", AMOUNT_UNIT);
        d.put("AgreementUrl", store.baseUrl + "/Borrow/Agreement?Token=" + a.token);
        // Open as Account/GetShangRaoStatus has it: opened and signed; else the screens offer the signing
        d.put("IsOpenFuYou", a.depositoryOpen && a.signed);
        d.put("IsSigned", a.signed);
        d.put("RealityAmountMemo", "合约金额为借款合同金额，到账金额为扣除网贷中介服务费后实际到银行卡的金额");
        List<Map<String, Object>> times = new ArrayList<>();
        for (double[] t : terms(field(form, "ProductNumber"))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("month", (int) t[0]);
            m.put("fee", t[1]);
            m.put("contans_fee", t[2]);
            m.put("fixed_amount", max);
            times.add(m);
        }
        d.put("borrow_time", times);
        List<Map<String, Object>> uses = new ArrayList<>();
        String[] names = {"消费借款", "教育借款", "医疗借款", "装修借款"};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", i + 1);
            m.put("name", names[i]);
            uses.add(m);
        }
        d.put("loan_use_list", uses);
        return Reply.ok(d, "");
    }

    /** BorrowConfirmActivity: Token, RealityAmount, ProductNumber, Month -> data as BorrowConfirmBean. */
    private Reply confirm(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        double[] t = term(field(form, "ProductNumber"), field(form, "Month"));
        if (t == null) {
            return Reply.fail("借款期限有误");
        }
        double amount = parse(field(form, "RealityAmount"));
        String refusal = amountRefusal(a, amount);
        if (refusal != null) {
            return Reply.fail(refusal);
        }
        Loan l = new Loan("", 0, amount, (int) t[0], t[1], t[2], "", "", System.currentTimeMillis());
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("RealityAmount", money(amount));
        d.put("BondMoney", money(l.guaranteeFee));
        d.put("MonthRepalyMoney", money(l.monthRepay));
        d.put("ButtonMsg", "提交后请按提示支付担保费，审核通过后放款至您的银行卡");
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(item("合约金额", money(l.contractAmount) + "元", "借款合同金额，到期按此金额还款", ""));
        items.add(item("借款期限", l.months + "个月", "", ""));
        items.add(item("年化利率", money(l.yearRate * 100) + "%", "", ""));
        items.add(item("网贷中介服务费", money(Loan.round2(l.contractAmount - amount)) + "元",
                "包含担保费、资产管理费、平台管理费等", "放款时从存管账户一次扣除"));
        items.add(item("担保费", money(l.guaranteeFee) + "元", "借款金额×" + money(DB_RATE * 100) + "%+征信费" + money(ZX_AMOUNT) + "元", ""));
        items.add(item("到账金额", money(amount) + "元", "", ""));
        d.put("ItemList", items);
        return Reply.ok(d, "");
    }

    private static Map<String, Object> item(String title, String value, String memo, String memo2) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Title", title);
        m.put("Value", value);
        m.put("Memo", memo);
        m.put("Memo2", memo2);
        return m;
    }

    /**
     * BorrowConfirmActivity: Token, RealityAmount, Deadline, Used, UsedMemo, ProductNumber ->
     * data {Result 1, GoPage} (ResultBean). Refused without the deduction authorisation signed
     * (the consent to take repayments from the depository account) or above the line left.
     */
    private Reply postBorrow(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        if (!a.depositoryOpen || !a.signed) {
            return Reply.fail("请先完成存管账户开通及委托扣款授权");
        }
        String product = field(form, "ProductNumber");
        double[] t = term(product, field(form, "Deadline"));
        if (t == null) {
            return Reply.fail("借款期限有误");
        }
        double amount = parse(field(form, "RealityAmount"));
        String refusal = amountRefusal(a, amount);
        if (refusal != null) {
            return Reply.fail(refusal);
        }
        if (field(form, "Used").isEmpty()) {
            return Reply.fail("请选择借款用途");
        }
        Loan l = new Loan("L" + nextLoanId++, (int) parse(product), amount, (int) t[0], t[1], t[2],
                field(form, "Used"), field(form, "UsedMemo"), System.currentTimeMillis());
        a.loans.add(l);
        a.creditUsed += amount;
        MoneyApi.addLoan(a, nextLoanId - 1, l.contractAmount, l.months, l.yearRate / 12);
        a.goPage = "AssureActivity";
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Result", 1);
        d.put("GoPage", a.goPage);
        return Reply.ok(d, "提交成功");
    }

    /** The account's newest loan whose guarantee fee is not paid, or null. */
    private static Loan unpaid(Account a) {
        for (int i = a.loans.size() - 1; i >= 0; i--) {
            if (!a.loans.get(i).guaranteePaid) {
                return a.loans.get(i);
            }
        }
        return null;
    }

    private Object[] loan(String id) {
        for (Account a : store.accounts()) {
            for (Loan l : a.loans) {
                if (l.id.equals(id)) {
                    return new Object[]{a, l};
                }
            }
        }
        return null;
    }

    /** AssureActivity: Token -> data as DBAmountModel for the loan awaiting its guarantee. */
    private Reply dbAmount(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        Loan l = unpaid(a);
        if (l == null) {
            return Reply.fail("您没有待担保的借款");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Id", l.id);
        d.put("DBAmount", l.guaranteeFee);
        d.put("MinAmount", MIN_AMOUNT);
        d.put("MaxAmount", Math.floor((a.creditLeft() + l.amount) / AMOUNT_UNIT) * AMOUNT_UNIT);
        d.put("AmountUnit", AMOUNT_UNIT);
        d.put("DBRate", DB_RATE);
        d.put("ShowEditButton", true);
        d.put("ZXAmount", ZX_AMOUNT);
        return Reply.ok(d, "");
    }

    /** AssureDetailActivity: Id, Amount -> data "1" once the loan's amount is changed. */
    private Reply editDBAmount(Map<String, String> form) {
        Object[] found = loan(field(form, "Id"));
        if (found == null) {
            return Reply.fail("借款不存在");
        }
        Account a = (Account) found[0];
        Loan l = (Loan) found[1];
        if (l.guaranteePaid) {
            return Reply.fail("担保费已支付，不能修改借款金额");
        }
        double amount = parse(field(form, "Amount"));
        double max = Math.floor((a.creditLeft() + l.amount) / AMOUNT_UNIT) * AMOUNT_UNIT;
        if (amount < MIN_AMOUNT || amount > max || amount % AMOUNT_UNIT != 0) {
            return Reply.fail("借款金额需为" + money(MIN_AMOUNT) + "-" + money(max) + "元之间" + AMOUNT_UNIT + "的倍数");
        }
        a.creditUsed += amount - l.amount;
        l.setAmount(amount);
        return Reply.ok("1", "修改成功");
    }

    /** AssureActivity: Token -> data = the address of the guarantee fee's pay page. */
    private Reply tdPayUrl(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        Loan l = unpaid(a);
        if (l == null) {
            return Reply.fail("您没有待支付的担保费");
        }
        return Reply.ok(store.baseUrl + "/TDPay/Pay?Id=" + l.id, "");
    }

    /** The pay page (a gateway the stand-in can't take money through) with its way back. */
    private Reply tdPayPage(Map<String, String> form) {
        Object[] found = loan(field(form, "Id"));
        if (found == null) {
            return Reply.fail("借款不存在");
        }
        Loan l = (Loan) found[1];
        return Reply.page("担保费支付", "<p>借款" + money(l.amount) + "元，担保费" + money(l.guaranteeFee) + "元</p>"
                + "<a href=\"" + store.baseUrl + "/TDPay/otherapi/get?Id=" + l.id + "\">返回商户</a>");
    }

    /** Where the pay page returns: the title names the app's next page (ZMWebActivity routes to it). */
    private String payReturn(Map<String, String> form) {
        Object[] found = loan(field(form, "Id"));
        if (found == null) {
            return Reply.page("借款不存在", "").html;
        }
        Account a = (Account) found[0];
        Loan l = (Loan) found[1];
        if (l.guaranteePaid) {
            a.goPage = "FangKuanActivity";
            return Reply.page(a.goPage, "担保费已支付").html;
        }
        return Reply.page("TengDFailActivity", "担保费未支付").html;
    }

    /** The loan agreement page (BorrowBean3 AgreementUrl). */
    private Reply agreement(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        String name = a == null ? "" : a.realName.isEmpty() ? a.phone : a.realName;
        return Reply.page("借款协议", "<p>借款人：" + name + "</p><p>借款人自愿申请借款，按借款确认页所列金额、期限和费用还款。</p>");
    }
}
