/*
 * Drives the credit-score and carrier-report screens end to end under Robolectric against the
 * backend that BackendTestBase provides, then checks the Account fields each flow should set. open
 * asserts that an Intent targets the expected screen before building it, and started takes started
 * intents one at a time, so each test must take every intent its taps produce, in order.
 * viaWebPage clicks a screen's "next", fetches the web screen's URL over HTTP, submits that page's
 * form with chosen fields, and feeds the result page's title and address to the WebView's chrome
 * and view clients. get, submit, query and post are the small HTTP helpers these steps rely on.
 */
package com.caltetra.p2p;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import backend.Account;
import com.caltetra.p2p.activity.BorrowApplyActivity;
import com.caltetra.p2p.activity.IdCardaCcreditActivity;
import com.caltetra.p2p.activity.MainActivity;
import com.caltetra.p2p.activity.ReportAgainActivity;
import com.caltetra.p2p.activity.ReportResultActivity;
import com.caltetra.p2p.activity.ReportResultFailActivity;
import com.caltetra.p2p.activity.ReportStartActivity;
import com.caltetra.p2p.activity.Rong360WebViewActivity;
import com.caltetra.p2p.activity.ZMAgreementActivity;
import com.caltetra.p2p.activity.ZMCountActivity;
import com.caltetra.p2p.activity.ZMWebActivity;
import com.caltetra.p2p.activity.ZMWebViewActivity;
import com.caltetra.p2p.activity.ZimaResultActivity;
import com.caltetra.p2p.activity.ZimaResultFailActivity;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Carrier report and Sesame credit: the screens, their H5 pages on the stand-in, the next pages. */
public class CreditReportJobsTest extends BackendTestBase {
    /**
     * One ID number shared by reviewPassed and the typed forms; the low-score test uses a
     * different one on purpose.
     */
    private static final String ADULT_ID = "110105199005121236";

    @Test
    public void afterThePassedReviewSesameThenTheCarrierReportThenTheBorrowPage() throws Exception {
        Account a = reviewPassed("13700070001");
        // Home's button leads to the agreement screen, whose web page takes the name and ID fields
        // and, on finishing, starts the score screen.
        ZMCountActivity count = open(ZMCountActivity.class, viaWebPage(tap(home()), ZMAgreementActivity.class,
                ZMWebActivity.class, "real_name", "张三", "id_no", ADULT_ID));
        TextView number = count.findViewById(R.id.tv_number);
        // The score view shows "0" until the score arrives, so the test waits for another value
        // before comparing it with the account's score.
        await(() -> !number.getText().toString().equals("0"));
        assertEquals(String.valueOf(a.sesameScore), number.getText().toString());
        // next1 starts the carrier report, which started() picks up inside the next viaWebPage
        // call.
        count.findViewById(R.id.next1).performClick();
        ReportResultActivity result = open(ReportResultActivity.class,
                viaWebPage(started(), ReportStartActivity.class, Rong360WebViewActivity.class, "Pwd", "123456"));
        assertEquals("done", a.carrierReport);
        assertTrue(visibleTexts(result).contains("运营商报告认证成功"));
        result.findViewById(R.id.next).performClick();
        // The success screen's next button leads on to the borrow application.
        assertEquals(BorrowApplyActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void failedReportGoesHomeAndAReportAlreadyHeldIsRedone() throws Exception {
        Account a = loggedIn("13700070003");
        // goPage makes home's button open the report start screen directly; open asserts this.
        a.goPage = "ReportStartActivity";
        MainActivity main = home();
        ReportResultFailActivity fail = open(ReportResultFailActivity.class,
                viaWebPage(tap(main), ReportStartActivity.class, Rong360WebViewActivity.class, "Pwd", "12ab"));
        assertEquals("failed", a.carrierReport);
        fail.findViewById(R.id.next).performClick();
        // Leaving the fail screen returns to home.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());

        // With a report already marked done, the same tap on the same home screen must end on
        // ReportAgainActivity; open's class check is the assertion.
        a.carrierReport = "done";
        open(ReportAgainActivity.class, viaWebPage(tap(main), ReportStartActivity.class, Rong360WebViewActivity.class,
                "Pwd", "654321"));
    }

    @Test
    public void refusedSesameLandsOnItsFailScreen() throws Exception {
        Account a = reviewPassed("13700070004");
        ZimaResultActivity refused = open(ZimaResultActivity.class, viaWebPage(tap(home()), ZMAgreementActivity.class,
                ZMWebActivity.class, "real_name", "张三", "id_no", "123"));
        assertEquals(0, a.sesameScore);
        refused.findViewById(R.id.next).performClick();
        // The result screen's next button closes it.
        assertTrue(refused.isFinishing());
    }

    @Test
    public void turningTheCarrierPageKeepsTheReportStepBelowIt() {
        loggedIn("13700070006").goPage = "ReportStartActivity";
        ReportStartActivity start = open(ReportStartActivity.class, tap(home()));
        start.findViewById(R.id.next).performClick();
        // recreate() rebuilds the web screen as a configuration change would; the start screen
        // below it must not be finished by that.
        ActivityController<Rong360WebViewActivity> web = Robolectric.buildActivity(Rong360WebViewActivity.class, started()).setup();
        web.recreate();
        assertFalse(start.isFinishing());
    }

    /** Back from the fail screen, then back from the score: the score's leaving closes the rest of the flow. */
    @Test
    public void lowSesameScoreFailsAndBackingOutClosesTheSesameSteps() throws Exception {
        Account a = reviewPassed("13700070007");
        // An empty real name and a different ID number make the score too low, so next1 leads to
        // the fail screen.
        a.realName = "";
        a.idNo = "110105200706011238";
        ZMAgreementActivity agreement = open(ZMAgreementActivity.class, tap(home()));
        // Uses the overload that takes a live screen, because the agreement screen is checked at
        // the end.
        ActivityController<ZMCountActivity> count = Robolectric.buildActivity(ZMCountActivity.class,
                viaWebPage(agreement, ZMWebActivity.class, "real_name", "张三", "id_no", a.idNo)).setup();
        count.get().findViewById(R.id.next1).performClick();
        ActivityController<ZimaResultFailActivity> fail = Robolectric.buildActivity(ZimaResultFailActivity.class, started()).setup();
        // Back presses alone do not run destroy under Robolectric, so each screen's lifecycle is
        // driven to destroy by hand, the fail screen before the score screen.
        fail.get().onBackPressed();
        fail.pause().stop().destroy();
        count.get().onBackPressed();
        count.pause().stop().destroy();
        // The agreement screen finishing shows that the score screen's exit closed the earlier
        // step too.
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void oldSesameScreenPostsThroughTheInjectedJquery() throws Exception {
        Account a = loggedIn("13700070005");
        // The old form screen is built without an intent; typing and next send it to the web
        // screen.
        IdCardaCcreditActivity form = Robolectric.buildActivity(IdCardaCcreditActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.input_name)).setText("王五");
        ((EditText) form.findViewById(R.id.input_idno)).setText(ADULT_ID);
        form.findViewById(R.id.next).performClick();
        ZMWebViewActivity web = open(ZMWebViewActivity.class, started());
        WebView view = web.findViewById(R.id.webview);
        // The web screen loads its HTML as data with a base URL, so the script is read from the
        // shadow rather than from an address.
        String script = shadowOf(view).getLastLoadDataWithBaseURL().data;
        Matcher jquery = Pattern.compile("src='file:///android_asset/([^']+)'").matcher(script);
        assertTrue(jquery.find());
        // Opening the asset named in the script's src fails with an IOException if the file is not
        // bundled.
        web.getAssets().open(jquery.group(1)).close();
        // What the page's $.ajax posts, and its answer
        Matcher url = Pattern.compile("url\t: '([^']+)'").matcher(script);
        assertTrue(url.find());
        Map<String, String> reqData = new LinkedHashMap<>();
        // Only text before the first "};" is searched, so only the request object's entries count;
        // each must be name: 'value' followed by a comma, and an entry without a trailing comma is
        // missed.
        Matcher field = Pattern.compile("(\\w+): ['\"]([^'\"]*)['\"],").matcher(script.substring(0, script.indexOf("};")));
        while (field.find()) {
            reqData.put(field.group(1), field.group(2));
        }
        // Posts the fields form-encoded, as the page's ajax call would, and parses the JSON reply.
        JSONObject answer = new JSONObject(post(url.group(1), query(reqData)));
        assertEquals(1, answer.getInt("response_code"));
        ((ZMWebViewActivity.JsInterface) shadowOf(view).getJavascriptInterface("mJsInterface")).loadUrl(answer.getString("url"));
        // The interface call loads the answer's URL into the WebView; its form is then submitted
        // with the page's own values.
        String[] done = submit(get(shadowOf(view).getLastLoadedUrl()));
        // Reporting the final page as finished must close both the web screen and the form that
        // opened it.
        shadowOf(view).getWebViewClient().onPageFinished(view, done[0]);
        assertTrue(web.isFinishing() && form.isFinishing());
        assertTrue(a.sesameScore > 0);
    }

    /** A user whose application's review time is up: the ID number gives an age the review passes. */
    private static Account reviewPassed(String phone) {
        // A logged-in user with a name and the shared ID number, so the review can pass.
        Account a = loggedIn(phone);
        a.realName = "张三";
        a.idNo = ADULT_ID;
        // Both times are set to now, so the review is already due when the test starts.
        a.application.submittedAt = a.application.reviewDue = System.currentTimeMillis();
        return a;
    }

    /** Taps home's button: the screen it started. */
    private static Intent tap(MainActivity main) {
        // Returns whatever the tap started, consuming that intent.
        main.findViewById(R.id.tv_button).performClick();
        return started();
    }

    /**
     * Opens the first screen (from the intent that started it) and taps its "next"; the web screen
     * it starts loads the stand-in's page, whose form is sent with the fields as the user fills it;
     * the page that comes back reaches the screen's clients as a device would call them. Returns
     * what the screen started.
     */
    private Intent viaWebPage(Intent toFirst, Class<? extends Activity> first, Class<? extends Activity> webScreen,
            String... fields) throws IOException {
        // Builds the first screen from its intent, then follows the overload below.
        return viaWebPage(open(first, toFirst), webScreen, fields);
    }

    private Intent viaWebPage(Activity first, Class<? extends Activity> webScreen, String... fields) throws IOException {
        // The first screen's next button starts the web screen, whose intent started() takes.
        first.findViewById(R.id.next).performClick();
        WebView view = open(webScreen, started()).findViewById(R.id.webview);
        // page holds {address, html} after the form is sent with the given fields.
        String[] page = submit(get(shadowOf(view).getLastLoadedUrl()), fields);
        // The non-greedy pattern takes the first title on the page; the assertion fails if there
        // is none.
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(page[1]);
        assertTrue(title.find());
        // The title is delivered before the finished page, the order a device reports them in.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, title.group(1));
        shadowOf(view).getWebViewClient().onPageFinished(view, page[0]);
        return started();
    }

    private static Intent started() {
        // A one-element array lets the lambda store the intent it found, since lambdas cannot
        // assign locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the loop waits until one
        // appears and each call consumes exactly one.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // A wrong navigation fails here with both class names instead of inside setup.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A page as the WebView loads it: {address, html}. */
    private static String[] get(String url) throws IOException {
        // The whole body is read and decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String[] {url, new String(in.readAllBytes(), UTF_8)};
        }
    }

    /** Sends the page's form (method get) with its inputs, fields replacing their values. */
    private static String[] submit(String[] page, String... fields) throws IOException {
        // A LinkedHashMap keeps the inputs in page order; put on an existing name keeps its place,
        // and new names go last.
        Map<String, String> values = new LinkedHashMap<>();
        // An input is read only if its name comes before its value, both double-quoted; other
        // layouts are skipped.
        Matcher input = Pattern.compile("<input[^>]*name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(page[1]);
        while (input.find()) {
            values.put(input.group(1), input.group(2));
        }
        // Fields come as name/value pairs, so ("Pwd", "123456") becomes values.put("Pwd",
        // "123456"); an odd count throws on the last name.
        for (int i = 0; i < fields.length; i += 2) {
            values.put(fields[i], fields[i + 1]);
        }
        Matcher action = Pattern.compile("<form action=\"([^\"]+)\"").matcher(page[1]);
        assertTrue(action.find());
        return get(new URL(new URL(page[0]), action.group(1) + "?" + query(values)).toString());
    }

    private static String query(Map<String, String> values) {
        StringBuilder q = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            // The "&" goes only between pairs and both parts are URL-encoded, so {a: "x y", b:
            // "1"} gives "a=x+y&b=1".
            q.append(q.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), UTF_8)).append('=')
                    .append(URLEncoder.encode(e.getValue(), UTF_8));
        }
        return q.toString();
    }

    private static String post(String url, String form) throws IOException {
        // setDoOutput(true) makes HttpURLConnection send a POST once the body is written.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(UTF_8));
        }
        // getInputStream throws an IOException for an error status, so a failed post fails the
        // test here.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }
}
