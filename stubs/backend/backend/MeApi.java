// Part of the stand-in for the app's own server (which can't be had): the me tab's messages, coupons and money log.
package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

import static backend.UserApi.field;

/**
 * App/GetMessage, Account/GetCouponList, Account/UsedCoupon and the act j_uc_money_log, answered
 * from the account's own messages, coupons and money log (Account fields). The static methods add
 * to them, as the server's other parts (or a test) would.
 */
public class MeApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The coupon DiscountActivity hands to InviteActivity: its Memo ends with the 8-digit invite code. */
    static final String INVITE_COUPON = "提额贷兑换券";
    /** Money log entries per page (FundListActivity asks 30 a page). */
    static final int MONEY_LOG_PAGE = 30;

    private final Store store;

    private MeApi(Store store) {
        this.store = store;
    }

    static void register(StandInServer s, Store store) {
        MeApi me = new MeApi(store);
        s.action("App", "GetMessage", me::getMessage);
        s.action("Account", "GetCouponList", me::getCouponList);
        s.action("Account", "UsedCoupon", me::usedCoupon);
        s.act("j_uc_money_log", me::moneyLog);
    }

    // ---- what the account receives ----

    /** A notice for the account (Type 1 an announcement, else a notification), released now. */
    public static void addMessage(Account a, int type, String title, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Title", title);
        m.put("Content", content);
        m.put("ReleaseTime", LocalDateTime.now().format(TIME));
        m.put("Type", type);
        synchronized (a) {
            a.messages.add(m);
        }
    }

    /** An unused coupon valid until trueTime (yyyy-MM-dd); answers its Id. */
    public static String addCoupon(Account a, String name, String number, String trueTime, String memo) {
        Map<String, Object> c = new LinkedHashMap<>();
        synchronized (a) {
            c.put("Id", String.valueOf(a.coupons.size() + 1));
            c.put("Name", name);
            c.put("TrueTime", trueTime);
            c.put("Number", number);
            c.put("Status", 0);
            c.put("Memo", memo);
            a.coupons.add(c);
        }
        return (String) c.get("Id");
    }

    /** A money log line (FundListModel.ListBean), made now. */
    public static void addMoneyLog(Account a, String title, String money) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type_title", title);
        m.put("create_time", LocalDateTime.now().format(TIME));
        m.put("money", money);
        synchronized (a) {
            a.moneyLog.add(m);
        }
    }

    /** The account behind a Volley Token, or null; refusal says why ("请先登录" when none is sent). */
    static Account account(Store store, Map<String, String> form, String[] refusal) {
        String token = field(form, "Token");
        Account a = store.byToken(token);
        if (a == null) {
            refusal[0] = token.isEmpty() ? "请先登录" : "登录已失效，请重新登录";
        }
        return a;
    }

    /** Coupon Status as the list shows it: 1 used, 2 expired (TrueTime gone by), 0 unused. */
    static int status(Map<String, Object> c) {
        if ((Integer) c.get("Status") == 1) {
            return 1;
        }
        return LocalDate.parse((String) c.get("TrueTime")).isBefore(LocalDate.now()) ? 2 : 0;
    }

    /** Items of page (from 1) of size, newest first. */
    static List<Map<String, Object>> page(List<Map<String, Object>> items, int page, int size) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = items.size() - 1 - (page - 1) * size; i >= 0 && out.size() < size; i--) {
            out.add(new LinkedHashMap<>(items.get(i)));
        }
        return out;
    }

    static int number(String s, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(s.trim()));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // ---- actions ----

    /** NoticeActivity: Token -> data [{Title, Content, ReleaseTime, Type}], newest first. */
    private Reply getMessage(Map<String, String> form) {
        String[] refusal = new String[1];
        Account a = account(store, form, refusal);
        if (a == null) {
            return Reply.fail(refusal[0]);
        }
        synchronized (a) {
            return Reply.ok(page(a.messages, 1, a.messages.size() + 1), "");
        }
    }

    /** DiscountActivity: Token, Page, PageSize -> data [{Id, Name, TrueTime, Number, Status, Memo}]. */
    private Reply getCouponList(Map<String, String> form) {
        String[] refusal = new String[1];
        Account a = account(store, form, refusal);
        if (a == null) {
            return Reply.fail(refusal[0]);
        }
        synchronized (a) {
            List<Map<String, Object>> list = page(a.coupons, number(field(form, "Page"), 1), number(field(form, "PageSize"), 10));
            for (Map<String, Object> c : list) {
                c.put("Status", status(c));
            }
            return Reply.ok(list, "");
        }
    }

    /**
     * DiscountActivity: Token, Id, CouponNum -> data "1", "使用成功". InviteActivity: Token and
     * CouponNum = the invite code of an unused 提额贷兑换券 -> data "1", Msg = the account's next
     * page. A used or expired coupon, or a code no coupon has, is refused.
     */
    private Reply usedCoupon(Map<String, String> form) {
        String[] refusal = new String[1];
        Account a = account(store, form, refusal);
        if (a == null) {
            return Reply.fail(refusal[0]);
        }
        String id = field(form, "Id");
        String code = field(form, "CouponNum").trim();
        synchronized (a) {
            Map<String, Object> coupon = null;
            for (Map<String, Object> c : a.coupons) {
                if (id.isEmpty() ? INVITE_COUPON.equals(c.get("Name")) && !code.isEmpty()
                        && ((String) c.get("Memo")).endsWith(code) : id.equals(c.get("Id"))) {
                    coupon = c;
                }
            }
            if (coupon == null) {
                return Reply.fail(id.isEmpty() ? "邀请码错误" : "卡券不存在");
            }
            int status = status(coupon);
            if (status == 1) {
                return Reply.fail("该卡券已使用");
            }
            if (status == 2) {
                return Reply.fail("该卡券已过期");
            }
            coupon.put("Status", 1);
            return Reply.ok("1", id.isEmpty() ? a.goPage : "使用成功");
        }
    }

    /** FundListActivity: email, token, page, log_type -> list (type_title, create_time, money), page {page, page_total}. */
    private Map<String, Object> moneyLog(JsonObject r) {
        Account a = store.byOtherToken(ActApi.str(r, "email"), ActApi.str(r, "token"));
        if (a == null) {
            return ActApi.refuse("登录已失效，请重新登录");
        }
        int page = number(ActApi.str(r, "page"), 1);
        Map<String, Object> m = ActApi.done("");
        synchronized (a) {
            m.put("list", page(a.moneyLog, page, MONEY_LOG_PAGE));
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("page", page);
            p.put("page_total", Math.max(1, (a.moneyLog.size() + MONEY_LOG_PAGE - 1) / MONEY_LOG_PAGE));
            m.put("page", p);
        }
        return m;
    }
}
