/*
 * At launch the stored session key decides the path: an empty key triggers createApiKey, and a
 * present one goes straight to openNext. The new key is saved before openNext runs, so the screens
 * after it send that key. An unsuccessful or failed answer opens nothing and the splash layout
 * stays. openNext then reads the login status that LoginFragment sets after a login.
 */
package com.app.charteringroro.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.app.charteringroro.R;
import com.app.charteringroro.fragment.LoginFragment;
import com.app.charteringroro.manager.ObjectFactory;
import com.app.charteringroro.model.login.Data;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: gets a session key when none is stored, then opens the home screen for a logged-in
 * user and the login form otherwise.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // isEmpty is true both for null and for the empty text a 403 stores, so a rejected key is
        // replaced here on the next start.
        if (TextUtils.isEmpty(ObjectFactory.getInstance().getAppPreference(this).getAuthKey())) {
            apiCallCreateKey();
        } else {
            openNext();
        }
    }

    private void apiCallCreateKey() {
        // Null before any login, in which case empty text is sent as the customer id.
        Data user = ObjectFactory.getInstance().getAppPreference(this).getUserDetails();
        // Stays empty when the package lookup throws.
        String appVersion = "";
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ObjectFactory.getInstance().getRestClient(this).getApiService()
                .createApiKey("Basic BASIC_AUTH_PLACEHOLDER", "", user != null ? user.getId() : "",
                        Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), "", appVersion, "android")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(new String(response.body().bytes()));
                                if (jsonObject.getString("status").matches("success")) {
                                    ObjectFactory.getInstance().getAppPreference(SplashActivity.this)
                                            .setAuthKey(jsonObject.getJSONObject("data").getString("key"));
                                    // Runs only after the key is saved, so a failed save or parse
                                    // opens no screen.
                                    openNext();
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    private void openNext() {
        if (ObjectFactory.getInstance().getAppPreference(this).getLoginStatus()) {
            startActivity(new Intent(this, MainActivity.class));
            // Removing the splash means Back from the home screen leaves the app instead of coming
            // here.
            finish();
        } else if (getSupportFragmentManager().findFragmentById(R.id.llContainer) == null) {
            // A recreated activity keeps the form it had restored, such as the reset form.
            getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, new LoginFragment()).commit();
        }
    }
}
