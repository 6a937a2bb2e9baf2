/*
 * Walks the second half of a credit application through its screens under Robolectric, steering
 * outcomes by editing the Account the store holds, such as making the review due or marking a fee
 * paid, then watching what the app shows next. filed prepares an account whose home button leads
 * to the location step; certificationPackage and submit drive the app to the certification package
 * and past PostAllActivity. Pages shown in WebViews are fetched by URL for their text, and
 * finishLoading replays a load's callbacks so the app reacts to the page's title. awaitNext waits
 * for screens that a screen starts on its own; next takes one already queued.
 */
package com.caltetra.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import backend.Account;
import com.caltetra.p2p.activity.AcountMeasureActivity;
import com.caltetra.p2p.activity.CGPayActivity;
import com.caltetra.p2p.activity.CheckFailActivity;
import com.caltetra.p2p.activity.DataIdentificationActivity;
import com.caltetra.p2p.activity.GoldsActivity;
import com.caltetra.p2p.activity.GoldsSuccessActivity;
import com.caltetra.p2p.activity.MainActivity;
import com.caltetra.p2p.activity.PostAllActivity;
import com.caltetra.p2p.activity.PostCertificationFeeActivity;
import com.caltetra.p2p.activity.ProgressActivity;
import com.caltetra.p2p.activity.RankingCheckingNormal;
import com.caltetra.p2p.activity.SaveChecking;
import com.caltetra.p2p.activity.ScoreLessActivity;
import com.caltetra.p2p.activity.UpLocationActivity;
import com.caltetra.p2p.activity.WaitApplyActivity;
import com.caltetra.p2p.application.XSApplication;
import cn.tongdun.android.shell.FMAgent;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.time.Duration;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Credit application part 2: certification package, submit and estimate, review queue, rejection. */
public class ApplyJobsTest extends BackendTestBase {

    /** Part 1 done but for the location: name and ID number (born 1990), ID photos, face check, family. */
    private static Account filed(String phone) {
        // The fields set after loggedIn make the application look filled in, and goPage names the
        // step home's button leads to.
        Account a = loggedIn(phone);
        a.realName = "张三";
        a.idNo = "110101199001011234";
        // Every slot of idPhotos is filled, whatever the array's length.
        Arrays.fill(a.idPhotos, "AAAA");
        a.faceResult = "AAAA";
        a.family.put("FamilyContact1", "张父");
        a.goPage = "UpLocationActivity";
        return a;
    }

    @Test
    public void submitApplicationAndSeeTheEstimate() {
        Account a = filed("13980000001");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        // Waits until the home data the app loaded belongs to this account, so the button click
        // that follows uses this account's goPage.
        await(() -> XSApplication.getHomeInfo() != null && a.phone.equals(XSApplication.getHomeInfo().getTelNo()));
        Activity data = certificationPackage(main);
        // Home goes to the background while the certification screen is in front, as on a device,
        // so the later restart and resume make it reload.
        home.pause().stop();
        // Back on the certification screen starts MainActivity; the intent is handed to the
        // existing home through newIntent rather than building a new one.
        data.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        Intent back = next(data);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        home.newIntent(back).restart().resume();
        // home reloads on its return: its button now leads on to the submission
        await(() -> "PostAllActivity".equals(XSApplication.getHomeInfo().getButtonGoPage()));
        main.findViewById(R.id.tv_button).performClick();
        Activity postAll = open(next(main), PostAllActivity.class);

        // PostAllActivity starts AcountMeasureActivity by itself, hence awaitNext instead of a
        // click.
        Activity measure = open(awaitNext(postAll), AcountMeasureActivity.class);
        // The estimate 1500 is the sum of the two lines checked next: identity information +1000
        // and device information +500.
        await(() -> visibleTexts(measure).contains("1500"));
        assertTrue(visibleTexts(measure).contains("身份信息 +1000元"));
        assertTrue(visibleTexts(measure).contains("设备信息 +500元"));
        // The device token sent with the application must equal what FMAgent.onEvent gives for the
        // PostAllActivity context.
        assertEquals(FMAgent.onEvent(postAll), a.application.tongdunToken);
        assertTrue(a.application.pending());

        measure.findViewById(R.id.next).performClick();
        assertEquals(SaveChecking.class.getName(), next(measure).getComponent().getClassName());
        // the review passes; back on the home tab from another tab, home shows the line and the borrow button
        a.application.reviewDue = System.currentTimeMillis();
        // Home reloads when its tab is selected again, so the test leaves it for Me and comes back
        // to see 立即借款 (borrow now) and the line ¥1500.
        main.findViewById(R.id.me_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.home_layout).performClick();
        await(() -> visibleTexts(main).contains("立即借款"));
        assertTrue(visibleTexts(main).contains("¥1500"));
    }

    @Test
    public void buyTheCertificationPackage() {
        Account a = filed("13980000002");
        Activity data = certificationPackage(home());
        // The certification screen's WebView was told to load this address; the page offers 尊享套餐
        // 69元：授信额度 +1000元 (premium package 69 yuan, credit line +1000 yuan).
        String page = shadowOf((WebView) data.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(fetch(page).contains("尊享套餐 69元：授信额度 +1000元"));
        // Robolectric's WebView loads nothing, so only the replayed callbacks make the screen
        // react to the page.
        finishLoading(data, page);
        data.findViewById(R.id.next).performClick();
        Activity pay = open(awaitNext(data), PostCertificationFeeActivity.class);

        String url = shadowOf((WebView) pay.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(fetch(url).contains("尊享套餐 69元，订单"));
        assertTrue(fetch(url).contains("待支付"));
        // While the order page says 待支付 (awaiting payment), finishing its load starts no screen
        // and certPackage stays 0.
        finishLoading(pay, url);
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(0, a.application.certPackage);

        // After the fee is marked paid, finishLoading fetches the same address again, so the title
        // it reports follows the paid order and the screen moves on with the toast 支付成功 (payment
        // succeeded).
        assertTrue(a.application.payCertificationFee());
        finishLoading(pay, url);
        Activity success = open(awaitNext(pay), GoldsSuccessActivity.class);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, a.application.certPackage);
        assertTrue(a.payGolds);
        assertTrue(visibleTexts(success).contains("资料认证成功"));
        success.findViewById(R.id.next).performClick();
        Activity wait = open(next(success), WaitApplyActivity.class);
        // WaitApplyActivity shows the store's hotline number; pressing back there starts
        // MainActivity.
        assertTrue(visibleTexts(wait).contains("我们的客服热线是:" + store().hotline));
        wait.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(MainActivity.class.getName(), next(wait).getComponent().getClassName());
    }

    @Test
    public void waitInTheReviewQueueAndPayToJumpIt() {
        Account a = filed("13980000003");
        // The queue jump needs the depository account open; the refusal test shows the messages
        // when it is not.
        a.depositoryOpen = true;
        submit();
        ActivityController<SaveChecking> c = Robolectric.buildActivity(SaveChecking.class).setup();
        SaveChecking checking = c.get();
        TextView time = checking.findViewById(R.id.tv_time);
        await(() -> time.getText().toString().startsWith("01:59"));
        String shown = time.getText().toString();
        // idleFor advances the main looper's clock by 2 seconds and runs the countdown ticks due
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With equal-width mm:ss text, string order matches time order, so 01:59 after two seconds
        // becomes about 01:57, which compares smaller.
        assertTrue(time.getText().toString().compareTo(shown) < 0);
        // The notice reads 您的资料正在审核中，当前排队第 (your data is under review, queue place), followed by
        // the place.
        assertTrue(((TextView) checking.findViewById(R.id.tv_notice)).getText().toString().startsWith("您的资料正在审核中，当前排队第"));

        checking.findViewById(R.id.next).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog asks whether to pay 9.9 yuan for faster review; btn_reset is the button that
        // accepts and leads to CGPayActivity.
        assertEquals("是否确认支付9.9元购买加速审核", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.btn_reset).performClick();
        Activity pay = open(awaitNext(checking), CGPayActivity.class);
        String url = shadowOf((WebView) pay.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(fetch(url).contains("待支付"));
        finishLoading(pay, url);
        // Unpaid, the pay screen stays open after its load.
        assertFalse(pay.isFinishing());

        // Once payQueueJump marks it paid, reloading the same page shows 支付成功, closes the pay
        // screen and marks the application jumped.
        assertTrue(a.application.payQueueJump());
        finishLoading(pay, url);
        await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isFinishing() && a.application.jumped);
        // Pausing and resuming the SaveChecking still held by the controller makes it refresh;
        // after the jump it shows rl_next and a countdown starting at 00:29.
        c.pause().resume();
        await(() -> checking.findViewById(R.id.rl_next).isShown() && time.getText().toString().startsWith("00:29"));

        Activity rank = Robolectric.buildActivity(RankingCheckingNormal.class).setup().get();
        // RankingCheckingNormal also shows the queue place, ending in 名, with rl_next visible.
        await(() -> ((TextView) rank.findViewById(R.id.tv_time)).getText().toString().endsWith("名"));
        assertTrue(rank.findViewById(R.id.rl_next).isShown());

        a.application.reviewDue = System.currentTimeMillis();
        c.pause().resume();
        // With reviewDue at now, the next resume sends the checking screen to MainActivity, and
        // the credit line is 1500, compared as a double with zero tolerance.
        assertEquals(MainActivity.class.getName(), awaitNext(checking).getComponent().getClassName());
        assertEquals(1500, a.creditLine, 0);
        // ProgressActivity reads deal_id from its intent; its list has three items, and its texts
        // include 1500, 资料已提交，等待审核 (submitted, awaiting review) and 已加速审核 (review sped up).
        Activity progress = Robolectric.buildActivity(ProgressActivity.class,
                new Intent().putExtra("deal_id", a.application.dealId)).setup().get();
        RecyclerView list = progress.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(visibleTexts(progress).containsAll(Arrays.asList("1500", "资料已提交，等待审核", "已加速审核")));
    }

    @Test
    public void aRejectedApplicationShowsTheReapplyDate() {
        Account a = filed("13980000004");
        // Only the ID number differs from the account filed gives; with it the review ends in
        // rejection.
        a.idNo = "110101196001011234";
        submit();
        a.application.reviewDue = System.currentTimeMillis();
        Activity checking = Robolectric.buildActivity(SaveChecking.class).setup().get();
        Activity fail = open(awaitNext(checking), CheckFailActivity.class);
        // 30 * 86400000L is 2,592,000,000 ms, thirty days after decidedAt; the L keeps the product
        // in long, since as an int it would pass 2,147,483,647. The pattern matches the year,
        // month and day format the screen shows.
        String date = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(a.application.decidedAt + 30 * 86400000L));
        await(() -> visibleTexts(fail).contains("请于" + date + "后重新申请"));
        // CheckFailActivity starts GoldsActivity by itself, passing a url whose page is the 金融超市
        // (financial supermarket).
        Intent market = awaitNext(fail);
        assertEquals(GoldsActivity.class.getName(), market.getComponent().getClassName());
        assertTrue(fetch(market.getStringExtra("url")).contains("金融超市"));

        // A new PostAllActivity refuses with a toast carrying the same reapply date and starts no
        // screen.
        Activity again = Robolectric.buildActivity(PostAllActivity.class).setup().get();
        await(() -> ("您的申请未通过，请于" + date + "后重新申请").equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void withoutAnIdentityTheScoreIsTooLow() {
        // The account is only logged in, with none of the identity data filed adds.
        loggedIn("13980000005");
        Activity measure = open(submit(), AcountMeasureActivity.class);
        // The next click is repeated inside the await until it queues a screen;
        // peekNextStartedActivity leaves the intent queued for next to take.
        await(() -> {
            measure.findViewById(R.id.next).performClick();
            return shadowOf(measure).peekNextStartedActivity() != null;
        });
        Activity less = open(next(measure), ScoreLessActivity.class);
        // ScoreLessActivity shows a line starting with 请于, the same opening as the rejection's
        // reapply date, and its next button leads to GoldsActivity.
        await(() -> visibleTexts(less).stream().anyMatch(t -> t.startsWith("请于")));
        less.findViewById(R.id.next).performClick();
        assertEquals(GoldsActivity.class.getName(), next(less).getComponent().getClassName());
    }

    @Test
    public void refusalsOfTheQueueJumpAndThePayPage() {
        Account a = filed("13980000006");
        Activity measure = Robolectric.buildActivity(AcountMeasureActivity.class).setup().get();
        // Before any submission AcountMeasureActivity toasts 请先提交申请资料 (submit the application data
        // first) and disables next.
        await(() -> "请先提交申请资料".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(measure.findViewById(R.id.next).isEnabled());

        submit();
        Activity rank = Robolectric.buildActivity(RankingCheckingNormal.class).setup().get();
        await(() -> ((TextView) rank.findViewById(R.id.tv_time)).getText().toString().endsWith("名"));
        rank.findViewById(R.id.next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_reset).performClick();
        // filed leaves depositoryOpen as loggedIn gave it, and accepting the ranking screen's
        // dialog toasts 请先开通存管账户 (open the depository account first).
        await(() -> "请先开通存管账户".equals(ShadowToast.getTextOfLatestToast()));

        Activity checking = Robolectric.buildActivity(SaveChecking.class).setup().get();
        await(() -> ((TextView) checking.findViewById(R.id.tv_notice)).getText().toString().startsWith("您的资料正在审核中"));
        checking.findViewById(R.id.next).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // On SaveChecking the dialog itself says the depository must be opened first, and
        // accepting it toasts that the account is not open yet.
        assertEquals("插队审核需要先开通上饶银行存管", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.btn_reset).performClick();
        await(() -> "您还未开通存管账户，请先开通存管账户".equals(ShadowToast.getTextOfLatestToast()));

        // OrderNo=none matches no order, so the pay page reports 支付失败 (payment failed), the screen
        // closes and certPackage stays 0.
        String gone = server().address() + "/Pay/CertificationFee?OrderNo=none";
        Activity pay = Robolectric.buildActivity(PostCertificationFeeActivity.class,
                new Intent().putExtra("url", gone)).setup().get();
        finishLoading(pay, gone);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        assertEquals(0, a.application.certPackage);
    }

    // ---- helpers ----

    /** Home's button -> the location step (the phone's GPS answers) -> the certification package. */
    private static Activity certificationPackage(MainActivity main) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CreditApplicationFirstPartJobsTest.fix(22.54, 113.95);
        main.findViewById(R.id.tv_button).performClick();
        // Home's button opens UpLocationActivity, which then starts DataIdentificationActivity on
        // its own once it has a location, hence awaitNext for the second hop.
        return open(awaitNext(open(next(main), UpLocationActivity.class)), DataIdentificationActivity.class);
    }

    /** Submits through PostAllActivity; answers the screen it opens next. */
    private static Intent submit() {
        // Returns the started intent rather than an activity, so callers choose whether to open
        // it.
        return awaitNext(Robolectric.buildActivity(PostAllActivity.class).setup().get());
    }

    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    private static Intent awaitNext(Activity from) {
        // peek leaves the intent queued, so the pop that follows returns the same one; next pops
        // at once and may get null.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built with the intent itself, so extras such as url reach it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The page's HTML as the stand-in serves it to the WebView. */
    private static String fetch(String url) {
        // Any failure, from a bad address to a read error, is rethrown unchecked so callers need
        // no throws clause; the body is decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What a device's WebView reports after loading url: the page title, then the load's end. */
    private static void finishLoading(Activity screen, String url) {
        WebView web = screen.findViewById(R.id.webview);
        // The first <title> on a single line is taken, since . does not match a line break; the
        // pattern is greedy, so <title>a</title><title>b</title> on one line yields
        // a</title><title>b, and a page with no title reports an empty one.
        Matcher m = Pattern.compile("<title>(.*)</title>").matcher(fetch(url));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, m.find() ? m.group(1) : "");
        // Both callbacks go to the clients the screen registered on its WebView, and the looper
        // idle then runs whatever they posted.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
