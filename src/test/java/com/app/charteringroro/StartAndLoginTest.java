/*
 * Runs the app from SplashActivity through login, the forgotten password and rejected keys,
 * checking preferences and server state after each step. The splash fetches an auth key before
 * anything else and shows LoginFragment. Logging in stores the customer and leads to MainActivity,
 * and a later launch while logged in goes straight there. The forgotten-password form checks the
 * OTP as it is typed against the value in server state. It sends a new password only once the OTP
 * and the confirmation both match. A rejected key clears the login and restarts at a fresh splash.
 */
package com.app.charteringroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.app.charteringroro.activity.MainActivity;
import com.app.charteringroro.activity.SplashActivity;
import com.app.charteringroro.fragment.ForgotPasswordFragment;
import com.app.charteringroro.fragment.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, logging in, the forgotten password and an expired session.
 */
public class StartAndLoginTest extends AppTestBase {

    @Test
    public void startGetsAKeyAndShowsTheLoginThenHomeOnceLoggedIn() {
        SplashActivity first = startApp(R.id.btnLogin);
        String key = preference().getAuthKey();
        // The key exists before any login, so requests made while logged out can carry it.
        assertFalse(key.isEmpty());
        assertTrue(first.getSupportFragmentManager().findFragmentById(R.id.llContainer) instanceof LoginFragment);

        SplashActivity splash = logIn(MOBILE, PASSWORD);
        next(splash, MainActivity.class);
        // A new splash with the login stored moves straight to home and finishes itself.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(again, MainActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void logInStoresTheCustomerAndBindsTheKey() {
        SplashActivity splash = logIn(MOBILE, PASSWORD);
        // Customer "1" is the first entry in the customers array, the one MOBILE belongs to.
        assertEquals("1", preference().getUserDetails().getId());
        assertEquals(MOBILE, preference().getUserDetails().getMobile());
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void logInNeedsBothFieldsAndTheRightPassword() {
        SplashActivity splash = startApp(R.id.btnLogin);
        // The mobile number is checked first, then the password, each with its own toast, before
        // anything is sent.
        click(splash, R.id.btnLogin);
        assertEquals("Please enter mobile number", toast());
        type(splash, R.id.etMobile, MOBILE);
        click(splash, R.id.btnLogin);
        assertEquals("Please enter password", toast());

        type(splash, R.id.etPassword, "wrong");
        click(splash, R.id.btnLogin);
        // A wrong password is only caught by the server, so its toast arrives asynchronously.
        waitFor(() -> "Invalid mobile number or password".equals(toast()));
        assertFalse(preference().getLoginStatus());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordChecksTheOtpAndSetsTheNewPassword() {
        SplashActivity splash = startApp(R.id.btnLogin);
        // The forgotten-password link also needs the mobile number typed on the login form.
        click(splash, R.id.tvForgotPassword);
        assertEquals("Please enter mobile number", toast());
        type(splash, R.id.etMobile, MOBILE);
        click(splash, R.id.tvForgotPassword);
        waitFor(() -> splash.getSupportFragmentManager().findFragmentById(R.id.llContainer) instanceof ForgotPasswordFragment);

        EditText otp = splash.findViewById(R.id.etOtp);
        waitFor(otp::hasFocus);
        // The OTP is checked on every change: the stored value clears the error, anything else
        // sets "Wrong OTP". Choosing "11111" when the stored OTP is "00000" guarantees a mismatch.
        otp.setText(otp());
        assertNull(otp.getError());
        otp.setText("00000".equals(otp()) ? "11111" : "00000");
        assertEquals("Wrong OTP", String.valueOf(otp.getError()));

        type(splash, R.id.etPasswrd, "newpass");
        type(splash, R.id.etConfirmPasswrd, "newpass");
        click(splash, R.id.btnUpdate);
        // With a wrong OTP the update sends nothing: the error stays and the stored password is
        // unchanged.
        settle();
        assertEquals("Wrong OTP", String.valueOf(otp.getError()));
        assertEquals(PASSWORD, password());

        otp.setText(otp());
        // A mismatched confirmation is caught on the screen before any request.
        type(splash, R.id.etConfirmPasswrd, "other");
        click(splash, R.id.btnUpdate);
        assertEquals("password should match", String.valueOf(((EditText) splash.findViewById(R.id.etConfirmPasswrd)).getError()));
        type(splash, R.id.etConfirmPasswrd, "newpass");
        click(splash, R.id.btnUpdate);
        waitFor(() -> splash.getSupportFragmentManager().findFragmentById(R.id.llContainer) instanceof LoginFragment);
        assertEquals("Password updated successfully", toast());

        // Back after a successful reset must not leave a second LoginFragment stacked; exactly one
        // remains.
        splash.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("login forms", 1, splash.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof LoginFragment).count());
        logIn(MOBILE, "newpass");
    }

    private String otp() {
        return server.state().getAsJsonObject("otps").get(MOBILE).getAsString();
    }

    private String password() {
        return server.state().getAsJsonArray("customers").get(0).getAsJsonObject().get("password").getAsString();
    }

    @Test
    public void resetFormKeepsItsNumberWhenRecreatedAndFreesTheScreenWhenTheNetworkFails() {
        // The controller is kept so recreate() can rebuild the activity, as a configuration change
        // does.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> controller.get().findViewById(R.id.btnLogin) != null);
        type(controller.get(), R.id.etMobile, MOBILE);
        click(controller.get(), R.id.tvForgotPassword);
        waitFor(() -> controller.get().findViewById(R.id.etOtp) != null);
        settle();

        // After recreation the form still holds the mobile number, which is why the stored OTP for
        // MOBILE is accepted.
        SplashActivity splash = controller.recreate().get();
        EditText otp = splash.findViewById(R.id.etOtp);
        waitFor(otp::hasFocus);
        otp.setText(otp());
        assertNull(otp.getError());

        // With the server stopped the update fails. The progress dialog must close and "Try again"
        // shows, leaving the screen usable.
        server.stop();
        type(splash, R.id.etPasswrd, "newpass");
        type(splash, R.id.etConfirmPasswrd, "newpass");
        click(splash, R.id.btnUpdate);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Try again", toast());
    }

    @Test
    public void rejectedSessionClearsTheLoginAndRestartsAtTheSplash() {
        SplashActivity splash = logIn(MOBILE, PASSWORD);
        // The home screen's first request goes out with the replaced key. Its rejection finishes
        // home, clears the login and starts a splash that fetches a new key.
        preference().setAuthKey("expired-key");
        MainActivity home = next(splash, MainActivity.class);
        SplashActivity restarted = next(home, SplashActivity.class);
        assertTrue(home.isFinishing());
        assertFalse(preference().getLoginStatus());
        waitFor(() -> restarted.findViewById(R.id.btnLogin) != null);
        assertFalse(preference().getAuthKey().isEmpty());
        settle();
        // Only one splash is started, even if more than one request is rejected.
        assertNull("a second splash", shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void rejectedKeyAtTheLoginLeadsThroughTheSplashToAWorkingLogin() {
        SplashActivity splash = startApp(R.id.btnLogin);
        // The key is rejected during login itself. The splash restarts, and the second attempt,
        // made with the new key, logs in.
        preference().setAuthKey("expired-key");
        type(splash, R.id.etMobile, MOBILE);
        type(splash, R.id.etPassword, PASSWORD);
        click(splash, R.id.btnLogin);
        SplashActivity restarted = next(splash, SplashActivity.class);
        waitFor(() -> restarted.findViewById(R.id.btnLogin) != null);
        type(restarted, R.id.etMobile, MOBILE);
        type(restarted, R.id.etPassword, PASSWORD);
        click(restarted, R.id.btnLogin);
        next(restarted, MainActivity.class);
        assertTrue(preference().getLoginStatus());
    }
}
