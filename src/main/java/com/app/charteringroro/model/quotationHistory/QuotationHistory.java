/*
 * Wraps the history's data array. The field has no initializer, so it is null when the key is
 * absent; check before iterating.
 */
package com.app.charteringroro.model.quotationHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuotationHistory {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
