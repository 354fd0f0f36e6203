package com.app.charteringroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.charteringroro.activity.MainActivity;
import com.app.charteringroro.activity.SplashActivity;

import org.junit.Test;

public class StartAndLoginTest extends AppTestBase {

    @Test
    public void startGetsAKeyAndShowsTheLogin() {
        startApp(R.id.btnLogin);
        assertFalse(preference().getAuthKey().isEmpty());
    }

    @Test
    public void logInOpensHome() {
        SplashActivity splash = logIn(MOBILE, PASSWORD);
        assertEquals("1", preference().getUserDetails().getId());
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }
}
