/*
 * Gson wrapper for the data array of countryList entries; the list starts empty, so getData is
 * non-null when data is absent.
 */
package com.app.charteringroro.model.countryList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CountryList1 {

    @SerializedName("data")
    @Expose
    private List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }
}
