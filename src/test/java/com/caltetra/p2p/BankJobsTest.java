/*
 * Drives the bank-card and depository-account screens through their own UI under Robolectric while
 * the local backend answers their network calls, then checks both the text on screen and the
 * Account fields the backend changed. Each test logs a user in with loggedIn, or with opened for
 * an account that already holds CARD, then fills fields and taps views by id. Moves between
 * screens go through start(), which waits for the intent the current screen fires and builds the
 * next activity from it. Web pages are fetched over HTTP and replayed into the screen's WebView
 * callbacks by finishPage.
 */
package com.caltetra.p2p;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Account;
import backend.BankApi;
import com.caltetra.p2p.activity.AccreditActivity;
import com.caltetra.p2p.activity.AccreditFailActivity;
import com.caltetra.p2p.activity.AddBankCardActivitty;
import com.caltetra.p2p.activity.BankCardListActivity;
import com.caltetra.p2p.activity.BindCardEditActivity;
import com.caltetra.p2p.activity.BindCardWebviewActivity;
import com.caltetra.p2p.activity.DepositoryAccountActivity;
import com.caltetra.p2p.activity.DepositoryBindBankCardResultActivity;
import com.caltetra.p2p.activity.DepositoryChangeMobileActivity;
import com.caltetra.p2p.activity.DepositoryUnBindBankCardResultActivity;
import com.caltetra.p2p.activity.DepositoryUnbindBankCardActivity;
import com.caltetra.p2p.activity.FuiouOpenSuccessActivity;
import com.caltetra.p2p.activity.MainActivity;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.view.PickerView;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bank cards and the depository account, against the stand-in backend. */
public class BankJobsTest extends BackendTestBase {
    /**
     * Card used for opening: 19 digits, inside the 16 to 19 that the form's refusal message names;
     * its first and last four digits give the masked 6222********3445 the account screen shows.
     */
    private static final String CARD = "6222020200112233445";

    @Test
    public void meBankCardOpensTheDepositoryAccountAndListsTheCard() {
        // Logged in but with no depository account, so the bank-card entry leads to the opening
        // form rather than the card list.
        Account a = loggedIn("13810000001");
        MainActivity main = home();
        // Switch to the Me tab and run the pending main-looper work so its views are ready for the
        // next click.
        main.findViewById(R.id.me_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.bankcardList).performClick();
        Activity add = start(main, AddBankCardActivitty.class);
        fillOpeningForm(add, CARD);
        // The whole text list, in view-tree order, also proves the two pickers put the first bank
        // and the first region into the form.
        assertEquals("[添加银行卡, 张三, 110101199001011234, " + CARD + ", 中国工商银行, 广东省广州市, 下一步, 《资金存管协议》]",
                visibleTexts(add).toString());
        add.findViewById(R.id.next).performClick();
        Activity success = start(add, FuiouOpenSuccessActivity.class);
        assertTrue(visibleTexts(success).contains("开通成功"));
        // The backend's account record is checked directly, not only the success screen.
        assertTrue(a.depositoryOpen);
        assertEquals(CARD, a.boundCard.cardNo);

        // Built fresh rather than reached by navigation; the list loads from the backend, so the
        // wait is for the card number to appear.
        Activity list = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        await(() -> visibleTexts(list).contains(CARD));
        assertTrue(visibleTexts(list).containsAll(asList("已开通存管账户", "中国工商银行", "张三", "广东省广州市")));
    }

    @Test
    public void meBankCardSignsTheDeductionAuthorisation() throws Exception {
        // opened() sets up the depository through the backend API, so this user is open but has
        // not yet signed the deduction authorisation.
        Account a = opened("13810000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.me_layout).performClick();
        // Waits until the Me tab's user info reports the depository as opened, so the bank-card
        // entry shows the signing dialog.
        await(() -> XSApplication.getUserInfo().isIsOpenFuYou());
        main.findViewById(R.id.bankcardList).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_reset).performClick();
        AccreditActivity accredit = start(main, AccreditActivity.class);
        // The signing page is fetched from the URL the screen was started with, as its WebView
        // would load it.
        String page = browse(accredit.getIntent().getStringExtra("url"));
        assertTrue(page.contains("张三，请确认签署上饶银行委托扣款授权"));
        // The agree link is relative, so the server address is prefixed; finishPage fetches it,
        // and that request is what leaves a.signed true.
        finishPage(accredit, server().address() + link(page, "agree"));
        start(accredit, FuiouOpenSuccessActivity.class);
        assertTrue(a.signed);
    }

    @Test
    public void depositoryAccountChangesItsPhoneWithTheTextCode() {
        Account a = opened("13810000003");
        Activity account = Robolectric.buildActivity(DepositoryAccountActivity.class).setup().get();
        // The account screen loads its data from the backend, so the phone must appear before the
        // row is tapped.
        await(() -> visibleTexts(account).contains("13810000003"));
        account.findViewById(R.id.ll_band_phone).performClick();
        Activity change = start(account, DepositoryChangeMobileActivity.class);
        assertTrue(visibleTexts(change).contains("13810000003"));
        type(change, R.id.login_pwd_et, "abc123");
        type(change, R.id.new_mobile_et, "13910000003");
        change.findViewById(R.id.mobile_code_btn).performClick();
        // The toast names the new number, showing the code went to it and not to the old phone.
        await(() -> ("验证码已发送至13910000003，请注意查收").equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the backend's store, the only place the test can learn it.
        type(change, R.id.mobile_code_et, store().smsCode("13910000003"));
        change.findViewById(R.id.submit_btn).performClick();
        Activity back = start(change, DepositoryAccountActivity.class);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13910000003", a.depositoryMobile);
        await(() -> visibleTexts(back).contains("13910000003"));
    }

    @Test
    public void depositoryAccountUnbindsTheCardAndBindsAnother() throws Exception {
        Account a = opened("13810000004");
        Activity account = Robolectric.buildActivity(DepositoryAccountActivity.class).setup().get();
        // Bank name, then CARD masked to its first four and last four digits around eight
        // asterisks.
        await(() -> visibleTexts(account).contains("中国工商银行(6222********3445)"));
        account.findViewById(R.id.ll_bank_info).performClick();
        Activity unbind = start(account, DepositoryUnbindBankCardActivity.class);
        await(() -> visibleTexts(unbind).contains("13810000004"));
        unbind.findViewById(R.id.code_btn).performClick();
        // The code is sent asynchronously, so wait until the store holds one for the account's
        // phone.
        await(() -> store().smsCode("13810000004") != null);
        type(unbind, R.id.bank_phone_number_code, store().smsCode("13810000004"));
        unbind.findViewById(R.id.unbind_btn).performClick();
        Activity unbound = start(unbind, DepositoryUnBindBankCardResultActivity.class);
        assertTrue(visibleTexts(unbound).containsAll(asList("银行卡解绑成功", "确定")));
        assertNull(a.boundCard);

        unbound.findViewById(R.id.confirm_btn).performClick();
        Activity again = start(unbound, DepositoryAccountActivity.class);
        // With no card the screen shows the unbound label, and the same bank row now starts the
        // bind web page.
        await(() -> visibleTexts(again).contains("未绑卡"));
        again.findViewById(R.id.ll_bank_info).performClick();
        BindCardWebviewActivity bind = start(again, BindCardWebviewActivity.class);
        String url = bind.getIntent().getStringExtra("url");
        assertTrue(browse(url).contains("name=\"bank_card_no\""));
        // Submitting the bind form is imitated by calling the submit path with the page's own
        // query plus the field values; URLEncoder keeps the bank name valid in the query.
        finishPage(bind, url.replace("/depository/bind?", "/depository/bind_submit?")
                + "&bank_card_no=6228480012345678901&bank_name=" + URLEncoder.encode("中国农业银行", "UTF-8"));
        Activity bound = start(bind, DepositoryBindBankCardResultActivity.class);
        assertTrue(visibleTexts(bound).containsAll(asList("银行卡绑定成功", "确定")));
        assertEquals("中国农业银行", a.boundCard.bankName);
    }

    @Test
    public void bindCardEditFindsTheBankByCardNumberAndBindsWithTheTextCode() {
        Account a = opened("13810000005");
        // Clears the card while the depository stays open, so the edit screen binds from nothing.
        a.boundCard = null;
        home();
        Activity edit = Robolectric.buildActivity(BindCardEditActivity.class).setup().get();
        type(edit, R.id.username, "张三");
        type(edit, R.id.idno, "110101199001011234");
        type(edit, R.id.card_num, "6228480012345678901");
        // Moving focus from the card number field to the phone field is what triggers the bank
        // lookup from the number, checked by the await that follows.
        edit.findViewById(R.id.card_num).requestFocus();
        edit.findViewById(R.id.bank_phone_number).requestFocus();
        await(() -> visibleTexts(edit).contains("中国农业银行"));
        type(edit, R.id.bank_phone_number, "13810000005");
        edit.findViewById(R.id.code_btn).performClick();
        await(() -> store().smsCode("13810000005") != null);
        type(edit, R.id.bank_phone_number_code, store().smsCode("13810000005"));
        edit.findViewById(R.id.next_btn).performClick();
        Activity bound = start(edit, DepositoryBindBankCardResultActivity.class);
        assertTrue(visibleTexts(bound).containsAll(asList("银行卡绑定成功", "确定")));
        assertEquals("6228480012345678901", a.boundCard.cardNo);
    }

    @Test
    public void openingRefusesAWrongCardLengthAndASecondOpening() {
        Account a = loggedIn("13810000006");
        MainActivity main = home();
        Activity add = Robolectric.buildActivity(AddBankCardActivitty.class).setup().get();
        // 15 digits, one below the minimum the expected message states.
        fillOpeningForm(add, "622202020011223");
        add.findViewById(R.id.next).performClick();
        await(() -> "银行卡号长度有误，请输入16至19位数字的银行卡号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.depositoryOpen);

        // Opens the account behind the form; the retyped card differs from CARD in its last digit,
        // so an accepted second opening would show as a changed boundCard.
        BankApi.openDepository(store(), a, "张三", "110101199001011234", CARD, "1");
        type(add, R.id.bankcard_number, "6222020200112233446");
        add.findViewById(R.id.next).performClick();
        await(() -> "您已开通存管账户，请勿重复开户".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(CARD, a.boundCard.cardNo);
        // Neither refusal starts another screen.
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void cancelledSigningShowsTheFailScreenWhoseRetryOpensTheSigningPageAgain() throws Exception {
        Account a = opened("13810000007");
        // Started directly on the signing URL the backend stored for this account.
        AccreditActivity accredit = Robolectric.buildActivity(AccreditActivity.class,
                new Intent().putExtra("url", a.signedUrl)).setup().get();
        finishPage(accredit, server().address() + link(browse(a.signedUrl), "cancel"));
        Activity fail = start(accredit, AccreditFailActivity.class);
        assertFalse(a.signed);
        // The fail screen first shows a loading view; its text is read only once that view is
        // hidden.
        await(() -> !fail.findViewById(R.id.base_loading).isShown());
        assertTrue(visibleTexts(fail).contains("授权签署失败"));
        fail.findViewById(R.id.next).performClick();
        // The retry must reopen the same signing URL.
        Intent retry = shadowOf(fail).getNextStartedActivity();
        assertEquals(a.signedUrl, retry.getStringExtra("url"));
    }

    @Test
    public void wrongTextCodesAndPasswordAreRefusedWithTheStandInsMessage() {
        Account a = opened("13810000008");
        Activity change = Robolectric.buildActivity(DepositoryChangeMobileActivity.class).setup().get();
        type(change, R.id.login_pwd_et, "abc123");
        type(change, R.id.new_mobile_et, "13910000008");
        change.findViewById(R.id.mobile_code_btn).performClick();
        await(() -> store().smsCode("13910000008") != null);
        // wrong() always yields a six-digit code that differs from the real one.
        type(change, R.id.mobile_code_et, wrong(store().smsCode("13910000008")));
        change.findViewById(R.id.submit_btn).performClick();
        await(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // With the code still wrong and the password now wrong, the awaited message is the
        // password one; the phone must stay unchanged after both attempts.
        type(change, R.id.login_pwd_et, "abc124");
        change.findViewById(R.id.submit_btn).performClick();
        await(() -> "登录密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13810000008", a.depositoryMobile);

        Activity unbind = Robolectric.buildActivity(DepositoryUnbindBankCardActivity.class).setup().get();
        await(() -> visibleTexts(unbind).contains("13810000008"));
        unbind.findViewById(R.id.code_btn).performClick();
        await(() -> store().smsCode("13810000008") != null);
        type(unbind, R.id.bank_phone_number_code, wrong(store().smsCode("13810000008")));
        // The change-phone step left the same code-error toast as the latest; resetting stops the
        // next await from passing before the unbind request answers.
        ShadowToast.reset();
        unbind.findViewById(R.id.unbind_btn).performClick();
        await(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(CARD, a.boundCard.cardNo);
    }

    // ---- helpers ----

    /** A logged-in user whose depository account is open with CARD (user info loaded before). */
    private static Account opened(String phone) {
        Account a = loggedIn(phone);
        // The test fails at once unless openDepository returns null, so every test using opened
        // starts from an account holding CARD.
        assertNull(BankApi.openDepository(store(), a, "张三", "110101199001011234", CARD, "1"));
        return a;
    }

    /** Name, ID number, card number; the first bank of the picker and the first city of the region picker. */
    private static void fillOpeningForm(Activity add, String cardNo) {
        type(add, R.id.realname, "张三");
        type(add, R.id.idno, "110101199001011234");
        type(add, R.id.bankcard_number, cardNo);
        add.findViewById(R.id.bank_name_linear).performClick();
        // The picker is a popup window, found through the application's shadow rather than the
        // activity.
        View banks = latestPopup().getContentView();
        // The bank list arrives from the network, so wait until the picker has a selection before
        // completing.
        await(() -> ((PickerView) banks.findViewById(R.id.pickerView)).getSelected() != null);
        banks.findViewById(R.id.complete).performClick();
        // Runs 200 ms of delayed main-looper work from closing the bank picker before the region
        // picker opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        add.findViewById(R.id.open_city_linear).performClick();
        View cities = latestPopup().getContentView();
        // The region picker's first entry is accepted as it stands.
        assertEquals("广东省 广州市", ((TextView) cities.findViewById(R.id.current_address)).getText().toString());
        cities.findViewById(R.id.complete).performClick();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The page finishing in the screen's WebView as a device would: its title, then onPageFinished. */
    private static void finishPage(Activity screen, String url) throws Exception {
        WebView web = screen.findViewById(R.id.webview);
        // Fetching the URL here is the request the backend acts on, such as the agree or cancel
        // link; its title is then handed to the screen's chrome client.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title(browse(url)));
        // Only some screens register a WebViewClient, so onPageFinished is sent just when one is
        // set.
        if (shadowOf(web).getWebViewClient() != null) {
            shadowOf(web).getWebViewClient().onPageFinished(web, url);
        }
    }

    /** Waits for the screen `from` starts, checks it is a `screen`, and starts it. */
    private static <T extends Activity> T start(Activity from, Class<T> screen) {
        // One-element array because the lambda cannot assign a local.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each start() consumes one
        // started screen, and one of the wrong class fails the assertion rather than being
        // skipped.
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String wrong(String code) {
        // For example "123456" gives "111111", and "111111" gives "222222".
        return code.equals("111111") ? "222222" : "111111";
    }

    private static String browse(String url) throws Exception {
        // A real HTTP GET to the backend, read whole and decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String title(String html) {
        Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(html);
        assertTrue(m.find());
        // &amp; is unescaped last, so "&amp;lt;" becomes "&lt;" and not "<".
        return m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    private static String link(String html, String id) {
        // Matches only where the id attribute is followed by one space and href, as the backend's
        // pages write it.
        Matcher m = Pattern.compile("id=\"" + id + "\" href=\"([^\"]*)\"").matcher(html);
        assertTrue(m.find());
        // Unescapes &amp; so a link's query separators work when it is requested.
        return m.group(1).replace("&amp;", "&");
    }
}
