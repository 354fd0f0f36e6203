/*
 * Gives typed get and set pairs over one private preferences file, opened through the current
 * Context on every call, so a Context passed to updateContext is used from the next access on.
 * Most values are plain strings read with an empty default; the login flag is a boolean defaulting
 * to false. The login details, customer profile and chosen shipping mode are whole objects stored
 * as Gson JSON text. Every write goes through apply, so a read straight after a set already sees
 * the new value. Cost indication and preferred vessel have setters only.
 */
package com.app.charteringroro.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's stored values in one SharedPreferences file; objects are kept as Gson JSON and read
 * back as null while nothing is stored.
 */
public class AppPreference {

    /**
     * File name given to getSharedPreferences; changing it leaves every earlier value, login
     * status included, in a file nothing reads.
     */
    private static final String PREF_NAME = "charteringroro";
    /**
     * These strings are the keys actually persisted; renaming one makes its stored value
     * unreachable under the new name.
     */
    private static final String AUTH_KEY = "auth_key";
    private static final String LOGIN_STATUS = "login_status";
    private static final String USER_DETAILS = "user_details";
    private static final String USER_PROFILE = "user_profile";
    private static final String SHIP_ID = "ship_id";
    private static final String SHIPPING_MOVEMENT_ID = "shipping_movement_id";
    private static final String COUNTRY_ID = "country_id";
    private static final String DEST_COUNTRY_ID = "dest_country_id";
    private static final String CITY_FROM = "city_from";
    private static final String CITY_TO = "city_to";
    private static final String CITY_ID = "city_id";
    private static final String INCOTERM_ID = "incoterm_id";
    private static final String CURRENCY_ID = "currency_id";
    private static final String ORDER_ID = "order_id";
    private static final String QUOTATION_ID = "quotation_id";
    private static final String COST_INDICATION = "cost_indication";
    private static final String PREFERRED_VESSEL = "preferred_vessel";

    /**
     * Used only to open the file. Since name and mode are fixed, any Context of this app reaches
     * the same values.
     */
    private Context context;

    public AppPreference(Context context) {
        this.context = context;
    }

    public void updateContext(Context context) {
        this.context = context;
    }

    /**
     * Fetched on each call rather than held in a field, which is what lets updateContext take
     * effect at once.
     */
    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key never written reads back as the empty default, not null.
     */
    private String getString(String key) {
        return preferences().getString(key, "");
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background; it reports
     * no failure to the caller.
     */
    private void setString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public String getAuthKey() {
        return getString(AUTH_KEY);
    }

    public void setAuthKey(String authKey) {
        setString(AUTH_KEY, authKey);
    }

    /**
     * Until setLoginStatus(true) runs, this is false, so a fresh install reads as logged out.
     */
    public boolean getLoginStatus() {
        return preferences().getBoolean(LOGIN_STATUS, false);
    }

    public void setLoginStatus(boolean loginStatus) {
        preferences().edit().putBoolean(LOGIN_STATUS, loginStatus).apply();
    }

    /**
     * The stored JSON uses the SerializedName keys of login Data, so renaming one of them makes
     * earlier stored details lose that field on read.
     */
    public com.app.charteringroro.model.login.Data getUserDetails() {
        return new Gson().fromJson(getString(USER_DETAILS), com.app.charteringroro.model.login.Data.class);
    }

    /**
     * Gson writes a null argument as the text null, which parses back to null.
     */
    public void setUserDetails(com.app.charteringroro.model.login.Data userDetails) {
        setString(USER_DETAILS, new Gson().toJson(userDetails));
    }

    /**
     * Same JSON round trip as the login details, using the customerProfile Data type.
     */
    public com.app.charteringroro.model.customerProfile.Data getUserProfile() {
        return new Gson().fromJson(getString(USER_PROFILE), com.app.charteringroro.model.customerProfile.Data.class);
    }

    public void setUserProfile(com.app.charteringroro.model.customerProfile.Data userProfile) {
        setString(USER_PROFILE, new Gson().toJson(userProfile));
    }

    /**
     * Returns the whole stored shipping mode entry with both its id and name, not a bare id
     * string.
     */
    public com.app.charteringroro.model.shippingModeList.Datum getShipId() {
        return new Gson().fromJson(getString(SHIP_ID), com.app.charteringroro.model.shippingModeList.Datum.class);
    }

    public void setShipId(com.app.charteringroro.model.shippingModeList.Datum shipId) {
        setString(SHIP_ID, new Gson().toJson(shipId));
    }

    /**
     * Kept as a plain id string, unlike the shipping mode, which stores its whole entry.
     */
    public String getShippingMovementId() {
        return getString(SHIPPING_MOVEMENT_ID);
    }

    public void setShippingMovementId(String shippingMovementId) {
        setString(SHIPPING_MOVEMENT_ID, shippingMovementId);
    }

    /**
     * Origin country id; GetQuoteTest waits for it to read 1 after a country is chosen in the
     * search dialog.
     */
    public String getCountryId() {
        return getString(COUNTRY_ID);
    }

    public void setCountryId(String countryId) {
        setString(COUNTRY_ID, countryId);
    }

    /**
     * Separate key from the origin country, so origin and destination can be set independently.
     */
    public String getDestCountryId() {
        return getString(DEST_COUNTRY_ID);
    }

    public void setDestCountryId(String destCountryId) {
        setString(DEST_COUNTRY_ID, destCountryId);
    }

    public String getCityFrom() {
        return getString(CITY_FROM);
    }

    public void setCityFrom(String cityFrom) {
        setString(CITY_FROM, cityFrom);
    }

    public String getCityTo() {
        return getString(CITY_TO);
    }

    public void setCityTo(String cityTo) {
        setString(CITY_TO, cityTo);
    }

    public String getCityId() {
        return getString(CITY_ID);
    }

    public void setCityId(String cityId) {
        setString(CITY_ID, cityId);
    }

    public String getIncotermId() {
        return getString(INCOTERM_ID);
    }

    public void setIncotermId(String incotermId) {
        setString(INCOTERM_ID, incotermId);
    }

    public String getCurrencyId() {
        return getString(CURRENCY_ID);
    }

    public void setCurrencyId(String currencyId) {
        setString(CURRENCY_ID, currencyId);
    }

    /**
     * Each id getter returns the empty default until its setter has run once.
     */
    public String getOrderId() {
        return getString(ORDER_ID);
    }

    public void setOrderId(String orderId) {
        setString(ORDER_ID, orderId);
    }

    public String getQuotationId() {
        return getString(QUOTATION_ID);
    }

    public void setQuotationId(String quotationId) {
        setString(QUOTATION_ID, quotationId);
    }

    /**
     * Write-only here: no getter reads COST_INDICATION back.
     */
    public void setCostIndication(String costIndication) {
        setString(COST_INDICATION, costIndication);
    }

    /**
     * Stored under PREFERRED_VESSEL; there is no matching getter.
     */
    public void setPrefferdVessel(String prefferdVessel) {
        setString(PREFERRED_VESSEL, prefferdVessel);
    }
}
