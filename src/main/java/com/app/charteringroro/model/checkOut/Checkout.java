package com.app.charteringroro.model.checkOut;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of quotation/request: data is the new order's registration number.
 */
public class Checkout {

    @SerializedName("data")
    @Expose
    private String data;

    public String getData() {
        return data;
    }
}
