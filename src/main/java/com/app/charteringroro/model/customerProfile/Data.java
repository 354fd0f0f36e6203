/*
 * Gson fills the nine fields from the JSON keys named in each annotation, turning company_name and
 * business_type into camel case; without setters, values change only by parsing again.
 */
package com.app.charteringroro.model.customerProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The customer's profile as customer/profile answers it in data.
 */
public class Data {

    /**
     * MainActivity's profile menu opens the complete-profile screen (id 4) when this is null or
     * empty, and the edit screen (id 3) otherwise.
     */
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("business_type")
    @Expose
    private String businessType;
    @SerializedName("frequency")
    @Expose
    private String frequency;

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getFrequency() {
        return frequency;
    }
}
