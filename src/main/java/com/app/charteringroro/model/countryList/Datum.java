/*
 * One entry of a CountryList1 list; Gson maps the JSON keys country_id and country_name into
 * countryId and countryName, read only through getters.
 */
package com.app.charteringroro.model.countryList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("country_id")
    @Expose
    private String countryId;
    @SerializedName("country_name")
    @Expose
    private String countryName;

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }
}
