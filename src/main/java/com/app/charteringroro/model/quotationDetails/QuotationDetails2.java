package com.app.charteringroro.model.quotationDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The status and data answer of quotation/details.
 */
public class QuotationDetails2 {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
