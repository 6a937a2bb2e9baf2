/*
 * Drives the loan application, confirmation and guarantee-fee screens under Robolectric against
 * the local backend, checking screen text, toasts and dialogs as well as the Account and Loan
 * records the backend keeps. withCreditLine writes the account fields directly to give a user who
 * may borrow up to 5000. Tests then either follow the app from the home screen or open a screen
 * straight from an intent shaped like the one the previous screen sends. next() picks the started
 * screen of a given class out of the intents fired, and the guarantee test replays the payment
 * WebView's callbacks by hand.
 */
package com.caltetra.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import backend.Account;
import backend.Loan;
import com.caltetra.p2p.activity.AccreditActivity;
import com.caltetra.p2p.activity.AssureActivity;
import com.caltetra.p2p.activity.AssureDetailActivity;
import com.caltetra.p2p.activity.BorrowApplyActivity;
import com.caltetra.p2p.activity.BorrowConfirmActivity;
import com.caltetra.p2p.activity.MainActivity;
import com.caltetra.p2p.activity.ResetPasswordWebviewActivity;
import com.caltetra.p2p.activity.TengDFailActivity;
import com.caltetra.p2p.activity.ZMWebActivity;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Apply for a loan and confirm it, and the guarantee fee, against the stand-in. */
public class BorrowJobsTest extends BackendTestBase {

    /** A logged-in user with a credit line of 5000, the depository account opened and signed. */
    private static Account withCreditLine(String phone) {
        // Fields are set on the backend record directly, with no API call; tests later flip signed
        // or creditUsed to reach the refusals.
        Account a = loggedIn(phone);
        a.creditLine = 5000;
        a.depositoryOpen = true;
        a.signed = true;
        a.goPage = "BorrowApplyActivity";
        return a;
    }

    /** The screen `from` started last of that class, built as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Drains started intents, dropping those of other classes, so a screen that fired several
        // still yields the wanted one; unlike a waiting helper it checks only what has already
        // been started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !intent.getComponent().getClassName().equals(screen.getName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertTrue("no " + screen.getSimpleName(), intent != null);
        // visible() attaches the window, so views count as shown for visibleTexts.
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass targets the screen, so callers pass an intent carrying only extras.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().visible().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Lets time pass on the main looper (delayed input handling, layout). */
    private static void wait(int millis) {
        // Runs main-looper tasks due within the given time, such as delayed handling of typed
        // input.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The confirmation screen as the application form opens it for 3000 over 3 months. */
    private static Intent confirmation(String amount) {
        // Keys as the apply form sends them; the term test checks that form's "borrow" and
        // "monthly" extras.
        return new Intent().putExtra("borrow", amount).putExtra("monthly", "3").putExtra("used", "1")
                .putExtra("et_borrow", "购买家用电器和日常消费").putExtra("number", "1");
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String find(String regex, String in) {
        Matcher m = Pattern.compile(regex).matcher(in);
        assertTrue(regex, m.find());
        return m.group(1);
    }

    @Test
    public void applyFromTheHomeProductAndConfirm() {
        Account a = withCreditLine("13900000901");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The home product button exists only once the home data has loaded from the backend.
        await(() -> main.findViewById(R.id.product_button) != null);
        main.findViewById(R.id.product_button).performClick();

        BorrowApplyActivity apply = next(main, BorrowApplyActivity.class);
        // The credit line of 5000 shown as a double.
        await(() -> text(apply, R.id.tv_max_money).equals("5000.0"));
        assertTrue(visibleTexts(apply).containsAll(Arrays.asList("3个月", "6个月", "消费")));
        type(apply, R.id.tv_num, "3000");
        // The first term button is the 3-month one, as loan.months confirms below.
        apply.findViewById(R.id.tv_month_1).performClick();
        type(apply, R.id.et_borrow, "购买家用电器和日常消费");
        apply.findViewById(R.id.agreement).performClick();
        // The agreement link opens a web screen showing the loan agreement before the box is
        // ticked.
        assertTrue(visibleTexts(next(apply, ResetPasswordWebviewActivity.class)).contains("借款协议"));
        apply.findViewById(R.id.checkbox_agree_agreement).performClick();
        apply.findViewById(R.id.next).performClick();

        BorrowConfirmActivity confirm = next(apply, BorrowConfirmActivity.class);
        await(() -> text(confirm, R.id.tv_money).equals("3000"));
        // Lets pending layout and delayed work finish before the fee texts are read.
        wait(100);
        assertTrue(visibleTexts(confirm).containsAll(Arrays.asList(
                "合约金额", "3333.33元", "网贷中介服务费", "333.33元", "担保费", "90元", "1161.11")));
        confirm.findViewById(R.id.checkbox_agree).performClick();
        confirm.findViewById(R.id.next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_confirm).performClick();
        await(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));
        next(confirm, AssureActivity.class);
        Loan loan = a.loans.get(0);
        assertEquals(3000, loan.amount, 0);
        assertEquals(3, loan.months);
        assertEquals(3000, a.creditUsed, 0);
        // One repayment entry per month: 3 for a 3-month loan.
        assertEquals(3, ((java.util.List<?>) a.repayPlans.get(0).get("deal_repay_list")).size());
    }

    @Test
    public void guaranteeShowsTheFeeAndUnpaidEndsOnItsFailScreen() throws Exception {
        Account a = withCreditLine("13900000902");
        // Opens confirmation directly for 3000, skipping the form.
        Activity confirm = open(BorrowConfirmActivity.class, confirmation("3000"));
        await(() -> text(confirm, R.id.tv_money).equals("3000"));
        confirm.findViewById(R.id.checkbox_agree).performClick();
        confirm.findViewById(R.id.next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_confirm).performClick();
        await(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));

        AssureActivity assure = next(confirm, AssureActivity.class);
        await(() -> text(assure, R.id.tv_fee).equals("90.0元"));
        assure.findViewById(R.id.tv_fee_look).performClick();
        AssureDetailActivity detail = next(assure, AssureDetailActivity.class);
        type(detail, R.id.tv_num, "2000");
        // Gives the screen's delayed input handling 1500 ms to recalculate for 2000, expected as
        // 70.
        wait(1500);
        assertEquals("预计费用：70元", text(detail, R.id.tv_yu_money));
        detail.findViewById(R.id.next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_reset).performClick();
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        AssureActivity changed = next(detail, AssureActivity.class);
        await(() -> text(changed, R.id.tv_fee).equals("70.0元"));
        // The changed amount replaces the loan's amount of 3000.
        assertEquals(2000, a.loans.get(0).amount, 0);

        changed.findViewById(R.id.next).performClick();
        // peekNextStartedActivity does not consume the intent, so next() can still find it.
        await(() -> shadowOf(changed).peekNextStartedActivity() != null);
        ZMWebActivity pay = next(changed, ZMWebActivity.class);
        // The WebView as a device runs it: the pay page, then back to the server without paying.
        WebView web = pay.findViewById(R.id.webview);
        // The first link on the pay page is taken as the way back, so nothing is paid.
        String back = find("href=\"([^\"]+)\"", get(shadowOf(web).getLastLoadedUrl()));
        // Replayed in device order: link override, page title, page finished.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, find("<title>([^<]*)</title>", get(back)));
        shadowOf(web).getWebViewClient().onPageFinished(web, back);
        TengDFailActivity fail = next(pay, TengDFailActivity.class);
        assertTrue(visibleTexts(fail).contains("担保支付失败"));
        assertFalse(a.loans.get(0).guaranteePaid);
    }

    @Test
    public void theFormRefusesTooMuchAnUntickedAgreementAndAnUnsignedDepository() {
        Account a = withCreditLine("13900000903");
        BorrowApplyActivity apply = open(BorrowApplyActivity.class, new Intent().putExtra("month", 1));
        await(() -> text(apply, R.id.tv_max_money).equals("5000.0"));
        type(apply, R.id.et_borrow, "购买家用电器和日常消费");
        type(apply, R.id.tv_num, "6000");
        apply.findViewById(R.id.checkbox_agree_agreement).performClick();
        apply.findViewById(R.id.next).performClick();
        // 6000 is above the line of 5000, so a dialog refuses before anything is submitted.
        assertEquals("最大借款金额为5000.0元，请重新输入",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_message)).getText().toString());
        type(apply, R.id.tv_num, "3000");
        // The box was ticked above; this second click unticks it, hence the agreement toast.
        apply.findViewById(R.id.checkbox_agree_agreement).performClick();
        apply.findViewById(R.id.next).performClick();
        assertEquals("请先同意借款协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(apply).getNextStartedActivity());

        Activity confirm = open(BorrowConfirmActivity.class, confirmation("3000"));
        // Nothing is ticked on this confirmation screen.
        confirm.findViewById(R.id.next).performClick();
        assertEquals("请先勾选自愿申请", ShadowToast.getTextOfLatestToast());

        a.signed = false;
        // Unsigned, with the signing URL pointing at the backend's signing path.
        a.signedUrl = server().address() + "/Sign/ShangRao";
        BorrowApplyActivity unsigned = open(BorrowApplyActivity.class, new Intent().putExtra("month", 1));
        await(() -> text(unsigned, R.id.tv_max_money).equals("5000.0"));
        unsigned.findViewById(R.id.next).performClick();
        assertEquals("请先开通存管", ShadowToast.getTextOfLatestToast());
        // The hint row must open the signing screen on that URL.
        unsigned.findViewById(R.id.rl_hint).performClick();
        await(() -> shadowOf(unsigned).peekNextStartedActivity() != null);
        assertEquals(a.signedUrl, next(unsigned, AccreditActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void aTermTappedWhileTheAmountIsClearedKeepsTheForm() {
        withCreditLine("13900000905");
        BorrowApplyActivity apply = open(BorrowApplyActivity.class, new Intent().putExtra("month", 1));
        await(() -> text(apply, R.id.tv_max_money).equals("5000.0"));
        // Clears the amount, then taps the 6-month term while it is empty.
        type(apply, R.id.tv_num, "");
        apply.findViewById(R.id.tv_month_2).performClick();
        type(apply, R.id.tv_num, "3000");
        // 1000 ms for the delayed handling of the new amount.
        wait(1000);
        type(apply, R.id.et_borrow, "购买家用电器和日常消费");
        apply.findViewById(R.id.checkbox_agree_agreement).performClick();
        apply.findViewById(R.id.next).performClick();
        Intent confirm = shadowOf(apply).getNextStartedActivity();
        assertEquals("3000", confirm.getStringExtra("borrow"));
        // "6" shows the term tapped while the amount was empty was kept.
        assertEquals("6", confirm.getStringExtra("monthly"));
    }

    @Test
    public void theServerRefusesMoreThanTheLineLeftAndALoanWithoutTheSignedConsent() {
        Account a = withCreditLine("13900000904");
        // A line of 5000 minus 3000 used leaves 2000, the maximum the refusal names when the
        // confirmation for 3000 loads.
        a.creditUsed = 3000;
        open(BorrowConfirmActivity.class, confirmation("3000"));
        await(() -> "借款金额超过可用额度，当前最多可借2000元".equals(ShadowToast.getTextOfLatestToast()));

        // The amount now fits the line, so the refusal is about the missing consent, and no loan
        // is recorded.
        a.signed = false;
        Activity confirm = open(BorrowConfirmActivity.class, confirmation("2000"));
        await(() -> text(confirm, R.id.tv_money).equals("2000"));
        confirm.findViewById(R.id.checkbox_agree).performClick();
        confirm.findViewById(R.id.next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_confirm).performClick();
        await(() -> "请先完成存管账户开通及委托扣款授权".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.loans.isEmpty());
    }
}
