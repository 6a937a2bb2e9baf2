// Part of the stand-in for the app's own server (which can't be had): the Volley "Extend/..." actions.
package backend;

import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.LinkedHashMap;
import java.util.Map;

import static backend.UserApi.field;

/**
 * The referral programme: Extend/PostIsJoin, PostJoin, PostSumDate, PostProfitList. A member's
 * referral code (ExtendKey) is its OtherId; its income is a bonus per referred friend's loan.
 */
public class ExtendApi {
    final Map<String, Reply.Action> actions = new LinkedHashMap<>();
    private final Store store;

    ExtendApi(Store store) {
        this.store = store;
        actions.put("PostIsJoin", this::postIsJoin);
        actions.put("PostJoin", this::postJoin);
        actions.put("PostSumDate", this::postSumDate);
        actions.put("PostProfitList", this::postProfitList);
    }

    /** The member earns a bonus for a loan of a friend it referred (friend's phone shown masked). */
    public static void addReferralIncome(Account a, String friendPhone, String amount) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("TelNo", friendPhone.substring(0, 3) + "****" + friendPhone.substring(friendPhone.length() - 4));
        m.put("Amount", amount);
        m.put("LoanTime", LocalDateTime.now().format(MeApi.TIME));
        synchronized (a) {
            a.referralIncome.add(m);
        }
    }

    /** MeFragment.getInvitation: Token -> data "1" when the account has joined, "0" otherwise. */
    private Reply postIsJoin(Map<String, String> form) {
        String[] refusal = new String[1];
        Account a = MeApi.account(store, form, refusal);
        if (a == null) {
            return Reply.fail(refusal[0]);
        }
        return Reply.ok(a.extendJoined ? "1" : "0", "");
    }

    /**
     * RecommendFirstActivity: Token -> data "1" joined; "0" + Msg before the real-name check;
     * "-1" while the depository account is not open and signed.
     */
    private Reply postJoin(Map<String, String> form) {
        String[] refusal = new String[1];
        Account a = MeApi.account(store, form, refusal);
        if (a == null) {
            return Reply.fail(refusal[0]);
        }
        if (a.realName.isEmpty() || a.idNo.isEmpty()) {
            return Reply.ok("0", "请先完成实名认证");
        }
        if (!a.depositoryOpen || !a.signed) {
            return Reply.ok("-1", "请先开通存管账户");
        }
        a.extendJoined = true;
        return Reply.ok("1", "加入成功");
    }

    /**
     * RecommendMainActivity: Token -> data (domain/InvitationBean): this month's bonus, last
     * month's, all received, the member's code and its landing link.
     */
    private Reply postSumDate(Map<String, String> form) {
        String[] refusal = new String[1];
        Account a = MeApi.account(store, form, refusal);
        if (a == null) {
            return Reply.fail(refusal[0]);
        }
        if (!a.extendJoined) {
            return Reply.fail("您还未加入推荐有礼");
        }
        YearMonth now = YearMonth.now();
        double month = 0;
        double lastMonth = 0;
        double all = 0;
        synchronized (a) {
            for (Map<String, Object> m : a.referralIncome) {
                double amount = Double.parseDouble((String) m.get("Amount"));
                YearMonth when = YearMonth.from(LocalDateTime.parse((String) m.get("LoanTime"), MeApi.TIME));
                month += when.equals(now) ? amount : 0;
                lastMonth += when.equals(now.minusMonths(1)) ? amount : 0;
                all += amount;
            }
        }
        String landing = store.baseUrl + "/Share/Register?key=" + a.otherId;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("BannerImage", store.baseUrl + AppApi.CONTENT_PATH + "recommend_banner.png");
        d.put("BannerLink", landing);
        d.put("LandingcConnection", landing);
        d.put("OneMonthBonus", String.format("%.2f", lastMonth));
        d.put("SumMonthBonus", String.format("%.2f", month));
        d.put("SumRealityAmount", String.format("%.2f", all));
        d.put("ExtendKey", a.otherId);
        return Reply.ok(d, "");
    }

    /** IncomeDetailActivity: Token, Page, PageSize -> data [{TelNo, Amount, LoanTime}], newest first. */
    private Reply postProfitList(Map<String, String> form) {
        String[] refusal = new String[1];
        Account a = MeApi.account(store, form, refusal);
        if (a == null) {
            return Reply.fail(refusal[0]);
        }
        synchronized (a) {
            return Reply.ok(MeApi.page(a.referralIncome, MeApi.number(field(form, "Page"), 1),
                    MeApi.number(field(form, "PageSize"), 10)), "");
        }
    }
}
