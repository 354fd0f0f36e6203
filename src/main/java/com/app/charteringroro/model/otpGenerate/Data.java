/*
 * Holds the one-time code from an OTP answer; Gson fills it from the otp key.
 */
package com.app.charteringroro.model.otpGenerate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("otp")
    @Expose
    private String otp;

    public String getOtp() {
        return otp;
    }
}
