/*
 * Logs a customer in with mobile number and password, or hands the mobile number to the password
 * reset screen. The login request carries the stored session key and the constant 91. On success
 * it stores the user, binds the key to the customer, marks the login status and replaces the
 * splash with the home screen. A non-success answer shows the server's message, and a network
 * failure shows a toast. A 403 clears the session and restarts at the splash. A progress dialog
 * covers the request and is dismissed first in both callbacks.
 */
package com.app.charteringroro.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.app.charteringroro.R;
import com.app.charteringroro.activity.MainActivity;
import com.app.charteringroro.activity.SplashActivity;
import com.app.charteringroro.manager.ObjectFactory;
import com.app.charteringroro.model.login.Data;
import com.app.charteringroro.utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener of both the login button and the reset link, which onClick tells
 * apart by view id.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private AppCompatEditText etMobile, etPassword;
    private AppCompatButton btnLogin;
    private AppCompatTextView tvForgotPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        etMobile = rootView.findViewById(R.id.etMobile);
        etPassword = rootView.findViewById(R.id.etPassword);
        btnLogin = rootView.findViewById(R.id.btnLogin);
        tvForgotPassword = rootView.findViewById(R.id.tvForgotPassword);
        btnLogin.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Read once before the switch, because both buttons need the trimmed mobile number.
        String mobile = etMobile.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btnLogin:
                // Mobile is checked before password, so an empty form shows only the mobile
                // message.
                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(getActivity(), "Please enter mobile number", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "Please enter password", Toast.LENGTH_SHORT).show();
                } else {
                    // Both fields are trimmed, so a password typed as " abc " is sent as abc.
                    apiCallLogin(mobile, etPassword.getText().toString().trim());
                }
                break;
            case R.id.tvForgotPassword:
                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(getActivity(), "Please enter mobile number", Toast.LENGTH_SHORT).show();
                } else {
                    ForgotPasswordFragment fragment = new ForgotPasswordFragment(1, mobile);
                    // The login form is replaced without a back stack entry, so Back from the
                    // reset form leaves the activity.
                    getFragmentManager().beginTransaction()
                            .replace(R.id.llContainer, fragment, Utils.getTagForFragment(fragment))
                            .commit();
                }
                break;
        }
    }

    private void apiCallLogin(String mobile, String password) {
        // Shown before the call is enqueued; both callbacks dismiss it before handling the answer.
        final Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService()
                .login("Basic BASIC_AUTH_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(), mobile, password, "91")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        progressDialog.dismiss();
                        // A 403 has no body, so it skips this block and is handled by the code
                        // check below.
                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(new String(response.body().bytes()));
                                if (jsonObject.getString("status").matches("success")) {
                                    Data user = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), Data.class);
                                    ObjectFactory.getInstance().getAppPreference(getContext()).setUserDetails(user);
                                    // Sent without waiting: login carries on whatever the key
                                    // update answers.
                                    apiCallUpdateKey(user.getId());
                                    // SplashActivity reads this flag on later starts and goes
                                    // straight to the home screen.
                                    ObjectFactory.getInstance().getAppPreference(getContext()).setLoginStatus(true);
                                    startActivity(new Intent(getActivity(), MainActivity.class));
                                    // Finishing the host activity keeps Back on the home screen
                                    // from returning to the login form.
                                    getActivity().finish();
                                } else {
                                    // Any status other than success shows the message field; if
                                    // message is missing, getString throws a JSONException, which
                                    // is only logged.
                                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A rejected key clears the login state and the key and restarts at the
                        // splash, which gets a new key.
                        if (response.code() == 403) {
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                            startActivity(new Intent(getActivity(), SplashActivity.class));
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "error", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Binds the session key to the customer who just logged in.
     */
    private void apiCallUpdateKey(String customerId) {
        // Both callbacks are empty, so the update's result is never checked.
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService()
                .updateUserKey("Basic BASIC_AUTH_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(), customerId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }
}
