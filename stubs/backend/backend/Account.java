// Part of the stand-in for the app's own server (which can't be had): one account and what it has posted.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One registered user, as the stand-in keeps it in memory. */
public class Account {
    /** The phone number: the login name of both APIs ("TelNo" and the act API's "email"). */
    public final String phone;
    public String password;
    /** Volley API session token (the app's "token" preference). */
    public final String token;
    /** act API token (UserInfoBean/HomeBean OtherToken). */
    public final String otherToken;
    /** act API user id (UserInfoBean OtherId). */
    public final int otherId;
    public final long created;

    /** Nick name; starts as the phone number, like the act API's user_name. */
    public String name;
    public String realName = "";
    public String idNo = "";
    public String sex = "";
    /** Who referred this account: User/Register ExtendKey or j_save_referer referer. */
    public String referrer = "";

    /** Credit line granted (HomeBean CreditGranting), 0 until a credit review grants one. */
    public double creditLine;
    /** Part of the credit line in use by loans not yet repaid. */
    public double creditUsed;
    public double aviMoney;
    public double freezeMoney;

    /** Depository (上饶 bank / Fuiou) account opened, and its agreement signed. */
    public boolean depositoryOpen;
    public boolean signed;
    public String signedUrl = "";
    public boolean payGolds;
    /** Joined the referral programme (Extend/PostIsJoin). */
    public boolean extendJoined;

    /** The next page of the credit pipeline for this account (HomeBean ButtonGoPage). */
    public String goPage = "DetailInfoActivity";

    /** Carrier report (the Rong360 page): "" none yet, "done" or "failed"; when the last was made. */
    public String carrierReport = "";
    public long carrierReportTime;
    /** Sesame (Zhima) credit score of the last authorisation, 0 before one. */
    public int sesameScore;

    /** What the older root-package screens posted (LegacyApi). */
    public final LegacyUser legacy = new LegacyUser();

    /** Repayment plans, one map per loan in the shape of RefundPlanModel.ListBean (empty: no loan). */
    public final List<Map<String, Object>> repayPlans = new ArrayList<>();

    Account(String phone, String password, String token, String otherToken, int otherId, long created) {
        this.phone = phone;
        this.password = password;
        this.token = token;
        this.otherToken = otherToken;
        this.otherId = otherId;
        this.created = created;
        this.name = phone;
    }

    /** Credit line left to borrow. */
    public double creditLeft() {
        return Math.max(0, creditLine - creditUsed);
    }
}
