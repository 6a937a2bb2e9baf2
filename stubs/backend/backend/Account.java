// Part of the stand-in for the app's own server (which can't be had): one account and what it has posted.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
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
    /** Six-digit pay password, "" until one is set. */
    public String payPassword = "";
    /** Recharges and withdrawals asked for, oldest first (MoneyApi). */
    public final List<MoneyApi.Order> orders = new ArrayList<>();

    /** Depository (上饶 bank / Fuiou) account opened, and its agreement signed. */
    public boolean depositoryOpen;
    public boolean signed;
    public String signedUrl = "";
    /** Depository account number, the phone it sends its codes to, trade password set (BankApi). */
    public String depositoryNo = "";
    public String depositoryMobile = "";
    public boolean tradePasswordSet;
    /** The user's bank cards (j_uc_get_userbanklist), and the one bound to the depository (null: none). */
    public final List<BankCard> bankCards = new ArrayList<>();
    public BankCard boundCard;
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

    /** The credit application (Authen/PostAuthen and the review after it), see ApplyApi. */
    public final CreditApplication application = new CreditApplication();

    /** Credit application part 1 (AuthenApi): ID photos as sent (Base64; PhotoNumber 1-3 = index 0-2). */
    public final String[] idPhotos = {"", "", ""};
    /** The face check's result file as sent (Base64, Authen/SaveProtobuf), and the days of failed checks. */
    public String faceResult = "";
    public final List<LocalDate> faceFails = new ArrayList<>();
    /** Family info and contacts as posted (Authen/PostFamilyInfo form fields). */
    public final Map<String, String> family = new LinkedHashMap<>();
    /** Locations posted (Authen/PostGPS: Longitude, Latitude, Address, CityName), oldest first. */
    public final List<Map<String, String>> locations = new ArrayList<>();
    /** A location was sent after the family info (step 8, UpLocationActivity). */
    public boolean locationSent;

    /** What the older root-package screens posted (LegacyApi). */
    public final LegacyUser legacy = new LegacyUser();

    /** Repayment plans, one map per loan in the shape of RefundPlanModel.ListBean (MoneyApi.addLoan makes one). */
    public final List<Map<String, Object>> repayPlans = new ArrayList<>();
    /** Loans applied for (Borrow/PostBorrow), oldest first; each gets its repayment plan when submitted. */
    public final List<Loan> loans = new ArrayList<>();

    /** The me tab's lists, oldest first, one map per item in the shape the app reads (MeApi, ExtendApi). */
    public final List<Map<String, Object>> messages = new ArrayList<>();
    public final List<Map<String, Object>> coupons = new ArrayList<>();
    public final List<Map<String, Object>> moneyLog = new ArrayList<>();
    /** Referral income: a bonus per referred friend's loan (Extend/PostProfitList). */
    public final List<Map<String, Object>> referralIncome = new ArrayList<>();

    Account(String phone, String password, String token, String otherToken, int otherId, long created) {
        this.phone = phone;
        this.password = password;
        this.token = token;
        this.otherToken = otherToken;
        this.otherId = otherId;
        this.created = created;
        this.name = phone;
    }

    /**
     * Test hook, in the bank's place: pays the newest unpaid recharge, which raises the balance
     * (and goes in the money log). False when there is none.
     */
    public synchronized boolean payRecharge() {
        for (int i = orders.size() - 1; i >= 0; i--) {
            MoneyApi.Order o = orders.get(i);
            if (o.recharge && !o.done) {
                o.done = true;
                aviMoney = MoneyApi.round(aviMoney + o.money);
                MeApi.addMoneyLog(this, "充值", "+" + MoneyApi.money(o.money));
                return true;
            }
        }
        return false;
    }

    /** Credit line left to borrow. */
    public double creditLeft() {
        return Math.max(0, creditLine - creditUsed);
    }
}
