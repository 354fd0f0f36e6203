/*
 * One entry of a CityListProfile list; Gson maps the JSON keys city_id and city_name into cityId
 * and cityName, which only getters expose.
 */
package com.app.charteringroro.model.cityListing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("city_id")
    @Expose
    private String cityId;
    @SerializedName("city_name")
    @Expose
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
