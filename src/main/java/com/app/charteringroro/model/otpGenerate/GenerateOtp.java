/*
 * Gson maps an OTP answer onto a status string and a nested Data holding the code; an absent key
 * leaves its field null.
 */
package com.app.charteringroro.model.otpGenerate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenerateOtp {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }
}
