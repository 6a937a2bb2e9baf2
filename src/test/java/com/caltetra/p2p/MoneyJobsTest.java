/*
 * Walks the money screens end to end. Each test builds a borrower in the backend store, opens
 * MainActivity on a tab, and follows each started Intent by building the next activity from it. At
 * the end it checks both the screens and the account state (balance, instalment status, money
 * log). nextStarted advances the main looper while it waits, and the click helpers idle it, so
 * posted work and dialogs are settled before the next assert. The depository web page is fetched
 * directly, and its title is fed to the activity's WebChromeClient in place of a real page load.
 */
package com.caltetra.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Account;
import backend.BankApi;
import backend.MoneyApi;
import com.caltetra.p2p.activity.FundListActivity;
import com.caltetra.p2p.activity.MainActivity;
import com.caltetra.p2p.activity.RechargeActivity;
import com.caltetra.p2p.activity.RechargeFinishActivity;
import com.caltetra.p2p.activity.RechargeOrWithdrawActivity;
import com.caltetra.p2p.activity.RefundActivity;
import com.caltetra.p2p.activity.RefundFailActivity;
import com.caltetra.p2p.activity.RefundInAdvanceActivity;
import com.caltetra.p2p.activity.RefundSuccessActivity;
import com.caltetra.p2p.activity.WithDrawActivity;
import com.caltetra.p2p.application.XSApplication;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Repay, repay in advance, recharge, withdraw, and the refusals the screens handle. */
public class MoneyJobsTest extends BackendTestBase {

    /**
     * A logged-in user with an open, signed depository account, a bound card, a balance and a loan
     * of 1200 over 6 months (instalments of 212 plus a 6 management fee).
     */
    private static Account borrower(String phone, double balance) {
        // loggedIn returns the account the app will treat as the current user.
        Account a = loggedIn(phone);
        BankApi.openDepository(store(), a, "张三", "110101199003071234", "6222020200112233445", "1");
        a.signed = true;
        a.aviMoney = balance;
        // The worked sums in the tests rely on the figures in this javadoc: 212 plus a 6 fee makes
        // each instalment 218.
        MoneyApi.addLoan(a, 7, 1200, 6, 0.01);
        return a;
    }

    /** The main screen with the given tab chosen, its data loaded. */
    private static MainActivity main(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the home data so the tab click does not race the first load.
        await(() -> XSApplication.getHomeInfo() != null);
        main.findViewById(tab).performClick();
        // Runs the work the tab click posted, so the tab's views exist when the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Tab 还款 with its plan loaded. */
    private static MainActivity refundTab() {
        MainActivity main = main(R.id.refund_layout);
        // Either outcome means the plan request has finished: a list when there are instalments,
        // the empty view when there are none.
        await(() -> ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter() != null
                || main.findViewById(R.id.no_refund_view_linear).isShown());
        return main;
    }

    /** Tab 还款, 立即还款: the repayment screen. */
    private static RefundActivity openRefund() {
        MainActivity main = refundTab();
        main.findViewById(R.id.refund_now).performClick();
        return start(RefundActivity.class, nextStarted(main));
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails fast if the button opened a different screen than the test expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent nextStarted(Activity a) {
        Intent[] next = new Intent[1];
        await(() -> {
            // Each poll advances the main looper by 100 ms, so delayed posts and network answers
            // get delivered. getNextStartedActivity removes the intent it returns, so the next
            // call sees only later starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (next[0] = shadowOf(a).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    /** Tab 我的, 提现: the withdrawal screen with the balance shown. */
    private static WithDrawActivity openWithdraw(Account a) {
        MainActivity main = main(R.id.me_layout);
        // The withdrawal screen reads the balance from XSApplication's user info, so that info
        // must have caught up with the account first.
        await(() -> XSApplication.getUserInfo().getAviMoney() == a.aviMoney);
        main.findViewById(R.id.withdraw).performClick();
        WithDrawActivity withdraw = start(WithDrawActivity.class, nextStarted(main));
        // String.valueOf(double) gives, for example, "300.0" for a balance of 300.
        await(() -> ((TextView) withdraw.findViewById(R.id.account_balance)).getText().toString()
                .equals(String.valueOf(a.aviMoney)));
        // The hint ending in 元 shows that the screen has finished filling in its amount hint.
        await(() -> String.valueOf(((TextView) withdraw.findViewById(R.id.withdraw_money)).getHint()).endsWith("元"));
        return withdraw;
    }

    /** Tab 我的, 资金明细: the money log as the list shows it. */
    private static List<String> moneyLog() {
        MainActivity main = main(R.id.me_layout);
        main.findViewById(R.id.rl_fundlist).performClick();
        FundListActivity funds = start(FundListActivity.class, nextStarted(main));
        RecyclerView list = funds.findViewById(R.id.act_fund_list_rccv_fund_list);
        // Waits for at least one row, so the texts returned include the newest entries.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return visibleTexts(funds);
    }

    /** Ticks the first instalment on the repayment screen, where its tick shows, and taps 还款. */
    private static void chooseFirstAndRepay(RefundActivity refund) {
        RecyclerView list = refund.findViewById(R.id.recycler_view);
        // Takes the tick of the first visible row, which is instalment 0 of the plan.
        ImageView tick = list.getChildAt(0).findViewById(R.id.refund_status_uncheck_blue);
        assertTrue(tick.isShown() && tick.getDrawable() != null);
        tick.performClick();
        refund.findViewById(R.id.refund).performClick();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The depository page opened in RechargeOrWithdrawActivity, its title handed to the screen as the WebView would. */
    private static void depositoryPageLoaded(RechargeOrWithdrawActivity web, String url) throws Exception {
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Adding 7, the length of "<title>", starts the substring after the opening tag. The page
        // must contain both tags.
        String title = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        WebView view = web.findViewById(R.id.webview);
        // Calls the client the activity installed, just as WebView would. The screen decides from
        // the title whether the depository step is done.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static int status(Account a, int instalment) {
        // The instalment list of the account's first repay plan. The tests read status 1 as repaid
        // and 0 as still open.
        List<Map<String, Object>> items = (List<Map<String, Object>>) a.repayPlans.get(0).get("deal_repay_list");
        return (int) items.get(instalment).get("status_code");
    }

    @Test
    public void repayOneInstalment() {
        Account a = borrower("13911000001", 500);
        // The loan total and the first unpaid instalment of 218.00 (212 plus the 6 fee).
        assertTrue(visibleTexts(refundTab()).containsAll(List.of("1200.00", "218.00(未还)")));

        RefundActivity refund = openRefund();
        chooseFirstAndRepay(refund);
        // The button text now carries the sum of the ticked instalments.
        assertEquals("确认还款218.00元", ((TextView) refund.findViewById(R.id.refund)).getText().toString());
        click(ShadowDialog.getLatestDialog(), R.id.dlg_confirm);
        RefundSuccessActivity done = start(RefundSuccessActivity.class, nextStarted(refund));

        assertTrue(visibleTexts(done).containsAll(List.of("还款成功", "218.00", "1/6")));
        // 500 minus 218 leaves 282.
        assertEquals(282, a.aviMoney, 0.001);
        assertEquals(1, status(a, 0));
        assertTrue(visibleTexts(refundTab()).contains("218.00(已还)"));
        assertTrue(moneyLog().containsAll(List.of("还款", "-218.00")));
    }

    @Test
    public void repayButtonFollowsTheCardSwipedTo() {
        Account a = borrower("13911000307", 500);
        // A second loan (600 over 3 months) flagged is_operate_ing = 1 appears as the second card
        // of the pager.
        MoneyApi.addLoan(a, 8, 600, 3, 0.01).put("is_operate_ing", 1);
        MainActivity main = refundTab();
        TextView repay = main.findViewById(R.id.refund_now);
        assertEquals("立即还款", repay.getText().toString());
        ((ViewPager) main.findViewById(R.id.refundViewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // On a card whose repayment is under way, the button must change its text and stop taking
        // taps.
        assertEquals("还款中", repay.getText().toString());
        assertFalse(repay.isClickable());
    }

    @Test
    public void instalmentIsTickedAndRepaidOnADeviceWritingDecimalCommas() {
        Account a = borrower("13911000330", 500);
        RefundActivity refund = openRefund();
        Locale locale = Locale.getDefault();
        // German number formatting writes decimals with a comma, which checks that amount parsing
        // does not depend on the device locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            chooseFirstAndRepay(refund);
            // Only the prefix is compared, since the decimals may be written with a comma under
            // this locale.
            assertTrue(((TextView) refund.findViewById(R.id.refund)).getText().toString().startsWith("确认还款218"));
            click(ShadowDialog.getLatestDialog(), R.id.dlg_confirm);
            start(RefundSuccessActivity.class, nextStarted(refund));
            assertEquals(282, a.aviMoney, 0.001);
        } finally {
            // Restored in finally so later tests in the same JVM keep the original locale.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void repayInAdvance() {
        Account a = borrower("13911000002", 2000);
        RefundActivity refund = openRefund();
        refund.findViewById(R.id.refund_in_advance).performClick();
        RefundInAdvanceActivity advance = start(RefundInAdvanceActivity.class, nextStarted(refund));
        // all six instalments of 212, one management fee; the other five fees (30.00) waived
        assertEquals("1278.0", ((TextView) advance.findViewById(R.id.pay_money)).getText().toString());
        // Five waived fees of 6 give 30.00.
        assertEquals("30.00", ((TextView) advance.findViewById(R.id.save_money)).getText().toString());

        advance.findViewById(R.id.confirm_pay_btn).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.dlg_confirm);
        RefundSuccessActivity done = start(RefundSuccessActivity.class, nextStarted(advance));

        assertTrue(visibleTexts(done).containsAll(List.of("还款成功", "1278.0", "6/6")));
        // 2000 minus 1278 leaves 722.
        assertEquals(722, a.aviMoney, 0.001);
        // With every instalment repaid, the tab shows its empty view.
        assertTrue(refundTab().findViewById(R.id.no_refund_view_linear).isShown());
    }

    /** Nothing opens the repay-failure screen yet: its retry leads back, it reports no success. */
    @Test
    public void retryOnTheRepayFailureScreenGoesBack() {
        // Built without an intent, since no screen starts it.
        RefundFailActivity fail = Robolectric.buildActivity(RefundFailActivity.class).setup().get();
        fail.findViewById(R.id.try_again).performClick();
        assertNull(shadowOf(fail).getNextStartedActivity());
        assertTrue(fail.isFinishing());
    }

    @Test
    public void tooSmallBalanceSendsToRechargeWhichTheBankPays() throws Exception {
        Account a = borrower("13911000003", 100);
        RefundActivity refund = openRefund();
        chooseFirstAndRepay(refund);
        Dialog shortage = ShadowDialog.getLatestDialog();
        // The shortfall is 218 minus the balance of 100, giving 118.00.
        assertEquals("118.00", ((TextView) shortage.findViewById(R.id.need_money)).getText().toString());
        click(shortage, R.id.go_pay);

        // Read without waiting, because click has already idled the looper that ran the start.
        RechargeActivity recharge = start(RechargeActivity.class, shadowOf(refund).getNextStartedActivity());
        await(() -> ((TextView) recharge.findViewById(R.id.bank_name)).getText().toString().equals("工商银行"));
        // The recharge screen is prefilled with the shortfall.
        assertEquals("118.00", ((EditText) recharge.findViewById(R.id.recharge_money)).getText().toString());
        recharge.findViewById(R.id.confirm_recharge).performClick();
        Intent page = nextStarted(recharge);
        RechargeOrWithdrawActivity web = start(RechargeOrWithdrawActivity.class, page);

        // unpaid: the depository page reports no result yet
        depositoryPageLoaded(web, page.getStringExtra("url"));
        // An unpaid page title must not move the screen on, and the balance stays at 100.
        assertNull(shadowOf(web).getNextStartedActivity());
        assertEquals(100, a.aviMoney, 0.001);

        // payRecharge settles the pending recharge, so reloading the same URL gives the paid
        // title.
        assertTrue(a.payRecharge());
        depositoryPageLoaded(web, page.getStringExtra("url"));
        RechargeFinishActivity finish = start(RechargeFinishActivity.class, shadowOf(web).getNextStartedActivity());
        // 100 plus 118 gives 218, once the app's cached user info has refreshed.
        await(() -> XSApplication.getUserInfo().getAviMoney() == 218);
        assertTrue(visibleTexts(finish).contains("充值成功"));
        assertEquals(218, a.aviMoney, 0.001);
        assertTrue(moneyLog().containsAll(List.of("充值", "+118.00")));
    }

    @Test
    public void withdrawPartOfTheBalance() throws Exception {
        Account a = borrower("13911000004", 300);
        WithDrawActivity withdraw = openWithdraw(a);
        type(withdraw, R.id.withdraw_money, "100");
        // A fee of 2 on 100 leaves 98.00 paid out.
        assertEquals("2", ((TextView) withdraw.findViewById(R.id.tip)).getText().toString());
        assertEquals("98.00", ((TextView) withdraw.findViewById(R.id.real_money)).getText().toString());
        withdraw.findViewById(R.id.confirm_withdraw).performClick();
        Intent page = nextStarted(withdraw);
        RechargeOrWithdrawActivity web = start(RechargeOrWithdrawActivity.class, page);
        depositoryPageLoaded(web, page.getStringExtra("url"));

        RechargeFinishActivity finish = start(RechargeFinishActivity.class, shadowOf(web).getNextStartedActivity());
        assertTrue(visibleTexts(finish).contains("提现成功"));
        // The full 100 typed leaves the balance, so 300 minus 100 gives 200.
        assertEquals(200, a.aviMoney, 0.001);
        assertTrue(moneyLog().containsAll(List.of("提现", "-100.00")));
    }

    @Test
    public void withdrawScreenChecksTheAmount() {
        WithDrawActivity withdraw = openWithdraw(borrower("13911000005", 300));
        TextView confirm = withdraw.findViewById(R.id.confirm_withdraw);
        // Confirm stays disabled for an empty field, for zero, and for 500, which exceeds the
        // balance of 300; the last also raises the too-large toast.
        assertFalse(confirm.isClickable());
        type(withdraw, R.id.withdraw_money, "0");
        assertFalse(confirm.isClickable());
        type(withdraw, R.id.withdraw_money, "500");
        assertFalse(confirm.isClickable());
        assertEquals(withdraw.getString(R.string.withdrawal_amount_is_too_large_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingTheWithdrawalAmountDisablesConfirm() {
        WithDrawActivity withdraw = openWithdraw(borrower("13911000309", 300));
        type(withdraw, R.id.withdraw_money, "100");
        assertTrue(withdraw.findViewById(R.id.confirm_withdraw).isClickable());
        type(withdraw, R.id.withdraw_money, "");
        assertFalse(withdraw.findViewById(R.id.confirm_withdraw).isClickable());
        // Clearing the amount must also clear the computed payout, not leave the last figure
        // behind.
        assertEquals("", ((TextView) withdraw.findViewById(R.id.real_money)).getText().toString());
    }

    @Test
    public void standInRefusalsAreShown() {
        Account a = borrower("13911000006", 500);
        // Built directly, with no intent, and the bank row is awaited before typing.
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        await(() -> ((TextView) recharge.findViewById(R.id.bank_name)).getText().toString().equals("工商银行"));
        type(recharge, R.id.recharge_money, "0");
        recharge.findViewById(R.id.confirm_recharge).performClick();
        await(() -> "请输入充值金额".equals(ShadowToast.getTextOfLatestToast()));

        // the balance went elsewhere since the screen read it
        RefundActivity refund = openRefund();
        // Drops the balance to 50 after the screen has read 500, so the backend, not the screen,
        // refuses the 218.
        a.aviMoney = 50;
        chooseFirstAndRepay(refund);
        click(ShadowDialog.getLatestDialog(), R.id.dlg_confirm);
        await(() -> "账户余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        // The refused repayment leaves the instalment open.
        assertEquals(0, status(a, 0));
    }
}
