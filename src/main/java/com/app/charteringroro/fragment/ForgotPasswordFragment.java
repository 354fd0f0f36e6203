/*
 * Resets a password through an OTP sent to a mobile number. onCreate requests the OTP, and a
 * successful reply stores the code in mobile_otp for comparison on the device. A text watcher
 * checks the code as it is typed, and the update button checks it again before validating the new
 * password pair. apiCallForForgotPassword then sends country code "91", the number and the new
 * password. On "success" it swaps in LoginFragment.
 */
package com.app.charteringroro.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.app.charteringroro.R;
import com.app.charteringroro.manager.ObjectFactory;
import com.app.charteringroro.model.otpGenerate.GenerateOtp;
import com.app.charteringroro.utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordFragment extends Fragment implements View.OnClickListener {


    private AppCompatEditText etOtp,etPasswrd,etConfirmPasswrd;

    private AppCompatButton btnUpdate;

    private View rootView;

    private GenerateOtp otpResponse;

    /**
     * Stays null until the OTP reply succeeds, so until then every OTP check reports a wrong code.
     */
    private String mobile_otp;

    private String mobileNumber="";

    private int otpFor=0;

    public ForgotPasswordFragment() {
        // Required empty public constructor
    }

    public ForgotPasswordFragment(int otpFor, String mobile) {
        this.otpFor = otpFor;
        mobileNumber = mobile;
        // Kept as arguments too, since a recreated fragment comes back through the empty constructor.
        Bundle args = new Bundle();
        args.putInt("otpFor", otpFor);
        args.putString("mobile", mobile);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments take precedence, restoring the values after the fragment is recreated.
        if (getArguments() != null) {
            otpFor = getArguments().getInt("otpFor");
            mobileNumber = getArguments().getString("mobile");
        }

        // The request starts before onCreateView; its callback uses etOtp, so it relies on the
        // view having been inflated by the time the reply arrives.
        apiCallOtp();


    }

    private void apiCallOtp() {
        Call<ResponseBody> call = ObjectFactory.getInstance().getRestClient(getContext()).getApiService()
                .signupOTP("Basic BASIC_AUTH_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(),
                        "91", mobileNumber);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {

                    try {
                        String jsonData = new String(response.body().bytes());
                        // Parsing with JSONObject first makes malformed JSON throw a JSONException
                        // that is caught below, before Gson maps the text.
                        JSONObject jsonObj = new JSONObject(jsonData);
                        otpResponse = new Gson().fromJson(jsonData, GenerateOtp.class);

                        if (otpResponse != null && otpResponse.getStatus().equalsIgnoreCase("success")) {

                            // The code is kept only for comparison on the device.
                            mobile_otp = otpResponse.getData().getOtp();
                            etOtp.requestFocus();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_forgot_password, container, false);

        initViews();

        return rootView;
    }

    private void initViews() {

        etOtp = rootView.findViewById(R.id.etOtp);
        etPasswrd = rootView.findViewById(R.id.etPasswrd);
        etConfirmPasswrd = rootView.findViewById(R.id.etConfirmPasswrd);

        btnUpdate = rootView.findViewById(R.id.btnUpdate);

        btnUpdate.setOnClickListener(this);

        etOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks only at exactly 5 trimmed characters: if mobile_otp is "12345", "12345"
                // passes and "12346" gets "Wrong OTP". Longer untrimmed input gets "Check your
                // OTP"; shorter input gets nothing.
                if (etOtp.getText().toString().trim().length() == 5) {
                    // matches treats mobile_otp as a regex over the typed text; for a code made
                    // only of digits this behaves like an equality test.
                    if (mobile_otp == null || !mobile_otp.matches(etOtp.getText().toString().trim())) {
                        etOtp.setError("Wrong OTP");
                    }
                } else if (etOtp.getText().toString().length() > 5) {
                    etOtp.setError("Check your OTP");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnUpdate:
                // An exact equality check on tap, regardless of what the watcher showed.
                if (mobile_otp == null || !mobile_otp.equals(etOtp.getText().toString().trim()))
                    etOtp.setError("Wrong OTP");
                else if(ValidPassword())
                apiCallForForgotPassword();
                break;
        }
    }

    /**
     * Both fields are trimmed before checking, so "abc " and "abc" match. An empty field gets an
     * empty error, which still marks it with the error icon.
     */
    private boolean ValidPassword() {

        if (TextUtils.isEmpty(etPasswrd.getText().toString().trim())) {
            etPasswrd.setError("");
            return false;
        } else if (TextUtils.isEmpty(etConfirmPasswrd.getText().toString().trim())) {
            etConfirmPasswrd.setError("");
            return false;
        } else if (!etConfirmPasswrd.getText().toString().trim().equals(etPasswrd.getText().toString().trim())) {
            etConfirmPasswrd.setError("password should match");
            return false;
        } else {
            return true;
        }
    }

    private void apiCallForForgotPassword() {
        final Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();

        Call<ResponseBody> call = ObjectFactory.getInstance().getRestClient(getContext()).getApiService()
                .forgotPassword("91", mobileNumber, etConfirmPasswrd.getText().toString().trim());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                // Stops once the fragment is detached, so no toast or transaction runs against a
                // missing activity.
                if (!isAdded()) return;
                if (response.body() != null) {

                    try {
                        String jsonData = new String(response.body().bytes());
                        JSONObject jsonObj = new JSONObject(jsonData);

                        // Any status other than a full match of "success" shows "Try again".
                        if (jsonObj.getString("status").matches("success")) {
                            Toast.makeText(getActivity(), "Password updated successfully", Toast.LENGTH_SHORT).show();
                            loadSignInFragment();
                        } else {
                            Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                if (isAdded()) Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void loadSignInFragment() {
        Fragment myFragment = new LoginFragment();
        // Replaces whatever is in llContainer with a new LoginFragment; commit applies the change
        // asynchronously.
        getFragmentManager().beginTransaction().replace(R.id.llContainer, myFragment).commit();
    }

}
