package com.app.charteringroro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.charteringroro.activity.SplashActivity;
import com.app.charteringroro.activity.SubActivity;
import com.app.charteringroro.manager.ObjectFactory;
import com.app.charteringroro.utils.AppPreference;

import freightapi.FreightApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the freight API stand-in for each test, points RestClient at it, and plays the host's
 * part: it runs the main looper while answers arrive and launches the activities the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String MOBILE = "9876543210";
    protected static final String PASSWORD = "secret1";

    protected FreightApiServer server;

    @Before
    public void startServer() throws Exception {
        server = FreightApiServer.start(0);
        System.setProperty("freight.api.url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected AppPreference preference() {
        return ObjectFactory.getInstance().getAppPreference(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the screen to change");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the activity to start one of the app's own, and launches it as the system would;
     * intents for other apps (settings, the file picker) are passed over.
     */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            started[0] = shadowOf(from).getNextStartedActivity();
            return started[0] != null && started[0].getComponent() != null;
        });
        Intent intent = started[0];
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            fail("started " + intent.getComponent().getClassName() + " instead of " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected <T extends AppCompatActivity> T launch(Class<T> activity, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity).putExtra("id", id);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Opens a screen and closes it before the stand-in answers what it asked for. */
    protected void openAndLeave(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class).putExtra("id", id);
        synchronized (server) {
            Robolectric.buildActivity(SubActivity.class, intent).setup().pause().stop().destroy();
        }
        settle();
    }

    /** Starts the app at the splash and waits for a view with this id to show. */
    protected SplashActivity startApp(int viewId) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.findViewById(viewId) != null);
        return splash;
    }

    /** Logs the customer in through the splash and the login form; returns the splash. */
    protected SplashActivity logIn(String mobile, String password) {
        SplashActivity splash = startApp(R.id.btnLogin);
        type(splash, R.id.etMobile, mobile);
        type(splash, R.id.etPassword, password);
        click(splash, R.id.btnLogin);
        waitFor(() -> preference().getLoginStatus());
        return splash;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        press(activity.findViewById(id));
    }

    /** Presses a view only the way a user can: once laid out, it must show and have a size. */
    protected static void press(View view) {
        assertNotNull(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue("not shown: " + view, view.isShown());
        assertTrue("no size: " + view, view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the spinner entry with this text and waits for its listener to run. */
    protected void pick(Activity activity, int id, String entry) {
        Spinner spinner = activity.findViewById(id);
        waitFor(() -> position(spinner, entry) >= 0);
        spinner.setSelection(position(spinner, entry));
        waitFor(() -> entry.equals(String.valueOf(spinner.getSelectedItem())));
        settle();
    }

    /** Lets the answers to the requests a pick started arrive, as a user's pause would. */
    protected void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static int position(Spinner spinner, String entry) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** Lays a list out on a phone-sized screen, so that its rows exist. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 720, view.getMeasuredHeight());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
