/*
 * Drives the account screens under Robolectric the way a user would, tapping views and typing into
 * fields, then checks the toasts, the next started screen and the account data the test store
 * holds. Helpers open each next screen from the intent the previous one queued, run the main
 * looper after every click so posted work finishes, and read picture-code keys and SMS codes back
 * from the store so they can be typed. Each test uses its own phone number.
 */
package com.caltetra.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import backend.Account;
import com.caltetra.p2p.activity.LoginActivity;
import com.caltetra.p2p.activity.LoginPwdActivity;
import com.caltetra.p2p.activity.MainActivity;
import com.caltetra.p2p.activity.PwdsecurityActivity;
import com.caltetra.p2p.activity.RegisterActivity;
import com.caltetra.p2p.activity.RegisterWebActivity;
import com.caltetra.p2p.utils.PreferenceUtils;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register, log in and reset the login password, as a new user does them. */
public class AccountJobsTest extends BackendTestBase {

    /**
     * Checks that a screen was started and that it is the expected class, then builds that class
     * with the very intent so its extras reach onCreate; setup() takes it through create, start
     * and resume.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertNotNull("no screen opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Pops the oldest intent the activity started, so each call returns a different one, or
        // null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the tasks the click posted, so the next step sees their
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The key of the picture code the screen shows (its private field rand). */
    private static String rand(Activity activity) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so rand must be declared on the
        // screen's own class; setAccessible lets the test read it although it is private.
        Field f = activity.getClass().getDeclaredField("rand");
        f.setAccessible(true);
        return (String) f.get(activity);
    }

    /** Waits for the picture code the screen asked for and types its text. */
    private static void typeCaptcha(Activity activity) throws Exception {
        // The text typed is looked up in the store by this key, so it matches the picture the
        // screen requested; the await holds the typing until the image view has a drawable.
        String rand = rand(activity);
        await(() -> ((ImageView) activity.findViewById(R.id.iv_code)).getDrawable() != null);
        type(activity, R.id.photo_code, store().captchaText(rand));
    }

    /** Waits for a toast and returns its text. */
    private static String toast() {
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        // Clearing the toast record makes the next toast() call wait for a new toast instead of
        // returning this text again.
        ShadowToast.reset();
        return text;
    }

    private static MainActivity loggedOutMainOnRefundTab() {
        server();
        // The token is cleared before MainActivity is built, so the refund tab click leads to
        // LoginActivity, as every caller of this helper expects.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "token", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.refund_layout);
        return main;
    }

    /** The screen sent the user back to the MainActivity below it, which now shows the account. */
    private static void backHome(Activity screen, MainActivity main, String phone) {
        Intent home = next(screen);
        // Register and login both end with an intent to MainActivity carrying login=finish; the
        // test builds no new main but waits for the one already running to greet the phone number.
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("finish", home.getStringExtra("login"));
        await(() -> visibleTexts(main).contains("您好，" + phone));
    }

    @Test
    public void registerFromTheRepaymentTab() throws Exception {
        String phone = "13900000401";
        MainActivity main = loggedOutMainOnRefundTab();
        LoginActivity login = open(LoginActivity.class, next(main));
        // In this flow the code-login switch on LoginActivity is what opens RegisterActivity.
        click(login, R.id.switch_code_login);
        RegisterActivity register = open(RegisterActivity.class, next(login));
        // The agreement link opens RegisterWebActivity, whose text must include 服务协议 (service
        // agreement); the register screen is still used afterwards.
        click(register, R.id.register_agreement);
        assertTrue(visibleTexts(open(RegisterWebActivity.class, next(register))).contains("服务协议"));

        type(register, R.id.phone, phone);
        // The picture code has to be right before code_btn sends the SMS, whose success toast is
        // 发送短信成功 (SMS sent).
        typeCaptcha(register);
        click(register, R.id.code_btn);
        assertEquals("发送短信成功", toast());
        // The SMS code for this phone is read back from the store, so it is the one just sent.
        type(register, R.id.code, store().smsCode(phone));
        type(register, R.id.pwd, "abc12345");
        click(register, R.id.checkbox_register_agreement);
        click(register, R.id.register_btn);
        await(register::isFinishing);

        // Once the screen is finishing, the store must hold the account with the typed password,
        // and the app's preferences its token.
        Account account = store().account(phone);
        assertEquals("abc12345", account.password);
        assertEquals(account.token, PreferenceUtils.getString(register, "token", ""));
        backHome(register, main, phone);
    }

    @Test
    public void logInWithThePassword() {
        String phone = "13900000402";
        // The account exists in the store before the app starts, so only the password path runs;
        // no picture or SMS code is typed.
        Account account = store().createAccount(phone, "pass1234");
        MainActivity main = loggedOutMainOnRefundTab();
        LoginActivity login = open(LoginActivity.class, next(main));
        type(login, R.id.et_phone, phone);
        type(login, R.id.pwd, "pass1234");
        click(login, R.id.login_btn);
        await(login::isFinishing);
        assertEquals(account.token, PreferenceUtils.getString(login, "token", ""));
        backHome(login, main, phone);
    }

    @Test
    public void resetTheLoginPasswordFromMe() throws Exception {
        String phone = "13900000403";
        // loggedIn starts the app as this account, so MainActivity opens logged in and the Me tab
        // leads to password security.
        Account account = loggedIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.me_layout);
        click(main, R.id.pwd_security);
        PwdsecurityActivity security = open(PwdsecurityActivity.class, next(main));
        click(security, R.id.login_pwd);
        LoginPwdActivity reset = open(LoginPwdActivity.class, next(security));

        // No phone is typed on this screen; the code read back is the one for the logged-in phone.
        typeCaptcha(reset);
        click(reset, R.id.get_code);
        assertEquals("发送短信成功", toast());
        type(reset, R.id.code, store().smsCode(phone));
        type(reset, R.id.new_pwd, "newpass99");
        type(reset, R.id.confirm_pwd, "newpass99");
        click(reset, R.id.save);
        // 修改成功 (changed) ends the screen, and because the test holds the same Account object the
        // store updated, its password field shows the new value.
        assertEquals("修改成功", toast());
        assertTrue(reset.isFinishing());
        assertEquals("newpass99", account.password);
    }

    @Test
    public void registerChecksAndRefusals() throws Exception {
        String phone = "13900000404";
        server();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each click stops at the first failed check, in this order: empty phone 请输入手机号码, password
        // length, the unticked agreement 请先勾选服务协议, then the SMS code; each step puts right the
        // previous problem so the next message appears.
        click(register, R.id.register_btn);
        assertEquals("请输入手机号码", toast());
        type(register, R.id.phone, phone);
        type(register, R.id.code, "000000");
        // abc is 3 characters, under the 6 to 18 allowed, so this click gets 请输入6-18位数字或字母 (enter
        // 6 to 18 digits or letters).
        type(register, R.id.pwd, "abc");
        click(register, R.id.register_btn);
        assertEquals("请输入6-18位数字或字母", toast());
        type(register, R.id.pwd, "abc12345");
        click(register, R.id.register_btn);
        assertEquals("请先勾选服务协议", toast());
        click(register, R.id.checkbox_register_agreement);
        click(register, R.id.register_btn);
        // No picture code was typed, yet the refusal is about the SMS code 短信验证码错误, and the store
        // still has no account for this phone.
        assertEquals("短信验证码错误", toast());
        assertNull(store().account(phone));

        // A wrong picture code sends nothing and the screen shows a new one.
        String rand = rand(register);
        type(register, R.id.photo_code, "0000");
        // The refusal 图片验证码错误 (picture code wrong) is read from the toast, the new picture from a
        // changed rand field, and the unsent SMS from a null code in the store.
        click(register, R.id.code_btn);
        assertEquals("图片验证码错误", toast());
        assertNotEquals(rand, rand(register));
        assertNull(store().smsCode(phone));
        assertFalse(register.isFinishing());
    }

    @Test
    public void loginChecksAndAWrongPassword() {
        String phone = "13900000405";
        server();
        // The real password is right123, so wrong123 passes the length check and reaches the
        // password comparison, refused with 密码错误.
        store().createAccount(phone, "right123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_btn);
        assertEquals("请输入手机号码", toast());
        type(login, R.id.et_phone, phone);
        type(login, R.id.pwd, "abc");
        click(login, R.id.login_btn);
        assertEquals("请输入6-18位数字或字母", toast());
        type(login, R.id.pwd, "wrong123");
        click(login, R.id.login_btn);
        assertEquals("密码错误", toast());
        assertFalse(login.isFinishing());
        assertEquals("", PreferenceUtils.getString(login, "token", ""));
        // forgot_pwd starts LoginPwdActivity; the test checks only the intent's class and does not
        // open it.
        click(login, R.id.forgot_pwd);
        assertEquals(LoginPwdActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void resetChecksAndAWrongCode() {
        Account account = loggedIn("13900000406");
        LoginPwdActivity reset = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        // Save checks the picture code before anything else, even the short password, so 请填写图片验证码
        // (fill in the picture code) comes first.
        type(reset, R.id.code, "000000");
        type(reset, R.id.new_pwd, "abc");
        type(reset, R.id.confirm_pwd, "abc");
        click(reset, R.id.save);
        assertEquals("请填写图片验证码", toast());
        type(reset, R.id.photo_code, "ABCD");
        click(reset, R.id.save);
        // Reset allows 6 to 16 characters, per 请输入6-16位密码, unlike the 6 to 18 on register and
        // login; abc still fails.
        assertEquals("请输入6-16位密码", toast());
        type(reset, R.id.new_pwd, "newpass1");
        type(reset, R.id.confirm_pwd, "newpass2");
        click(reset, R.id.save);
        // newpass1 and newpass2 both have valid lengths but differ, giving 两次密码不一致 (the two
        // passwords differ).
        assertEquals("两次密码不一致", toast());
        type(reset, R.id.confirm_pwd, "newpass1");
        click(reset, R.id.save);
        // With any picture code filled in, the save gets past this screen's own checks and is
        // refused on the SMS code, and the password stays abc123, the value the loggedIn account
        // has.
        assertEquals("短信验证码错误", toast());
        assertFalse(reset.isFinishing());
        assertEquals("abc123", account.password);
    }
}
