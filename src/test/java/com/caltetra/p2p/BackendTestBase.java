package com.caltetra.p2p;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Account;
import backend.StandInServer;
import backend.Store;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import com.caltetra.p2p.activity.MainActivity;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.domain.UserInfoBean;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.refresh.RefreshUserInfo;
import com.caltetra.p2p.utils.PreferenceUtils;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/** Runs the app under Robolectric against the stand-in backend (started once, on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
    private static StandInServer server;

    /**
     * Started once per JVM and shared by every test class; synchronized so only one server starts.
     */
    protected static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // The address is set again on every call, so the app finds this server even if the
        // property was cleared after the first start.
        System.setProperty(StandInServer.SERVER_PROPERTY, server.address());
        return server;
    }

    protected static Store store() {
        return server().store();
    }

    /**
     * A user logged in as the app keeps it: the token in the preferences and the user info that
     * MeFragment loads (User/GetUserInfo), which the act-API screens read for email and token.
     */
    protected static Account loggedIn(String phone) {
        // abc123 is the login password the change-mobile tests type.
        Account account = store().createAccount(phone, "abc123");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "token", account.token);
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "user_phone", phone);
        // Holds the UserInfoBean on success or the message on failure, so the wait below ends
        // either way; an array because the callback cannot assign a local.
        final Object[] info = new Object[1];
        new RefreshUserInfo().onRefresh(RuntimeEnvironment.getApplication(), new DataCallBack<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean data) {
                info[0] = data;
            }

            @Override
            public void onFailure(String msg) {
                info[0] = msg;
            }
        }, 1);
        await(() -> info[0] != null);
        return account;
    }

    /** The home tab once its data has come and its button shows. */
    protected static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> XSApplication.getHomeInfo() != null && main.findViewById(R.id.tv_button).isShown());
        return main;
    }

    /** Runs the main looper until the condition holds: network answers arrive on other threads. */
    protected static void await(BooleanSupplier condition) {
        // A 20-second wall-clock limit, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives the network threads time to post their answers to the main
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One more idle runs whatever the last answer posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a user sees on the screen, top to bottom. */
    protected static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its children too, so the whole subtree is skipped; empty texts are
        // left out below.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
