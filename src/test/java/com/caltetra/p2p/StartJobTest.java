package com.caltetra.p2p;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.caltetra.p2p.activity.GuideActivity;
import com.caltetra.p2p.activity.LoginActivity;
import com.caltetra.p2p.activity.MainActivity;
import com.caltetra.p2p.activity.SplashActivity;
import com.caltetra.p2p.activity.WebViewActivity;
import com.caltetra.p2p.fragment.MeFragment;
import java.io.InputStream;
import java.net.URL;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The start: the guide on the first run, then MainActivity with its four tabs. */
public class StartJobTest extends BackendTestBase {

    /**
     * The splash screen must finish itself at once. The Intent it started tells which screen would
     * come next.
     */
    private static Intent launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Walks depth-first and returns the first view with this id whose own visibility is VISIBLE.
     * Unlike findViewById, this passes over hidden views that share the id. Ancestors' visibility
     * is not checked.
     */
    private static View findVisible(View view, int id) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findVisible(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Native graphics mode is needed because the guide and banner pictures must decode for those
     * views to fill.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode as on a phone
    public void firstStartShowsTheGuideThenHomeAndLaterStartsGoStraightHome() throws Exception {
        server();
        Intent first = launch();
        assertEquals(GuideActivity.class.getName(), first.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, first).setup().visible().get();
        ViewPager pages = guide.findViewById(R.id.guide_vp_img);
        assertEquals(3, pages.getAdapter().getCount());
        // There are three pages, so index 2 is the last one, where the start button appears.
        pages.setCurrentItem(2);
        // The start button only becomes visible once the page is set up, so the test waits before
        // clicking it.
        await(() -> findVisible(pages, R.id.guide_item_btn_start) != null);
        findVisible(pages, R.id.guide_item_btn_start).performClick();
        Intent home = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().visible().get();
        // The products list fills from the backend asynchronously, so the test waits before
        // checking the home content.
        await(() -> ((LinearLayout) main.findViewById(R.id.ll_products)).getChildCount() > 0);
        // No one is logged in here, so the credit figure shows zero.
        assertEquals("¥0", ((TextView) main.findViewById(R.id.tv_credit)).getText().toString());
        assertTrue(visibleTexts(main).contains("信用借款"));

        // the banner's picture arrives; a tap opens its page
        ViewPager banner = main.findViewById(R.id.vp_banner);
        await(() -> banner.isShown() && banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();
        // Fetches the URL the WebView was given and checks that the backend serves the expected
        // guide page there.
        try (InputStream page = new URL(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(page.readAllBytes(), UTF_8).contains("<title>新手指南</title>"));
        }

        // The splash must now go straight to MainActivity, because the guide's start button
        // recorded that the first run was done.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void tabsSwitchAndTheLimitAndRepaymentTabsSendALoggedOutUserToLogIn() {
        // MainActivity starts without a login, so the limit and repayment tabs redirect to
        // LoginActivity instead of switching.
        server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.add_limit_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.refund_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.me_layout).performClick();
        // Idling runs the pending fragment transaction, so the fragment can be found by its tag.
        shadowOf(main.getMainLooper()).idle();
        MeFragment me = (MeFragment) main.getSupportFragmentManager().findFragmentByTag(MeFragment.class.getName());
        assertTrue(me.isVisible());
        assertTrue(main.findViewById(R.id.about).isShown());
        assertTrue(main.findViewById(R.id.about_help).isShown());
    }

    @Test
    public void aNewerVersionIsOfferedAndAStopMessageIsShown() {
        // A version above the app's own makes the main screen offer an update dialog carrying
        // these release notes.
        store().setLatestVersion("9.0", "新版本说明", "1024", server().address() + "/p2p.apk");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            await(() -> ShadowDialog.getLatestDialog() != null);
            assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("新版本说明"));
        } finally {
            // Puts back the default version so the second half below starts without an update
            // offer.
            store().setLatestVersion("1.0", "", "0", "");
        }
        store().setStopMessage("系统维护中");
        try {
            Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            // This also matches on the text, because the update dialog from the first half could
            // still be the latest dialog.
            await(() -> ShadowDialog.getLatestDialog() != null
                    && visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("系统维护中"));
        } finally {
            // Clears the stop message so later tests are not blocked.
            store().setStopMessage(null);
        }
    }
}
