/*
 * Builds Retrofit service proxies and declares every HTTP endpoint the app calls. Each
 * getApiService call assembles a fresh OkHttp client and Retrofit instance, then creates a
 * WebServiceApi proxy whose methods return unexecuted Call objects. Most endpoints send an
 * Authorization header and a session header with URL-encoded form fields, and updateProfile sends
 * multipart parts. Every response comes back as a raw ResponseBody, and callers parse the JSON
 * into models such as Data.
 */
package com.app.charteringroro.manager;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public class RestClient {

    /**
     * This is always an application Context, because both assignments call getApplicationContext,
     * so a long-lived client does not hold on to a screen.
     */
    private Context context;

    public RestClient(Context context) {
        // Throws NullPointerException if context is null, unlike updateContext, which ignores
        // null.
        this.context = context.getApplicationContext();
    }

    public void updateContext(Context context) {
        // A null argument is skipped, so the previously stored application Context stays in place.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Builds a new OkHttpClient and Retrofit on every call. Each starts from a new OkHttpClient,
     * so services returned by separate getApiService calls share no connection pool.
     */
    private Retrofit getAdapter() {

        // Connect, write and read each time out after 50 seconds; a multipart upload fails with an
        // IOException once a single write stalls that long.
        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(50, TimeUnit.SECONDS)
                .writeTimeout(50, TimeUnit.SECONDS)
                .readTimeout(50, TimeUnit.SECONDS)
                .build();

        return new Retrofit.Builder()
                .baseUrl(System.getProperty("freight.api.url", "https://freight.example/api/"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Returns a new proxy on each call; each Call it yields runs once, through execute or enqueue,
     * and must be cloned to retry.
     */
    public WebServiceApi getApiService() {
        return getAdapter().create(WebServiceApi.class);
    }

    public interface WebServiceApi {


        @GET("country/list")
        public Call<ResponseBody> getCountryList(@Header("Authorization") String api_key, @Header("session") String session);

        @FormUrlEncoded
        @POST("customer/signup")
        public Call<ResponseBody> signup(@Header("Authorization") String api_key, @Header("session") String session, @Field("country_code") String country_code, @Field("mobile") String mobile, @Field("name") String name, @Field("email") String email, @Field("password") String password, @Field("platform") String platform, @Field("connect") String connect);

        /**
         * The country code key is countrycode here, while signup, signupOTP and checkUserExistance
         * use country_code.
         */
        @FormUrlEncoded
        @POST("customer/login")
        public Call<ResponseBody> login(@Header("Authorization") String api_key, @Header("session") String session, @Field("mobile") String mobile, @Field("password") String password, @Field("countrycode") String countryCode);

        @FormUrlEncoded
        @POST("customer/generate_otp")
        public Call<ResponseBody> signupOTP(@Header("Authorization") String api_key, @Header("session") String session, @Field("country_code") String country_code, @Field("mobile") String mobile);

        @FormUrlEncoded
        @POST("customer/verify_mobile")
        public Call<ResponseBody> checkUserExistance(@Header("Authorization") String api_key, @Header("session") String session, @Field("country_code") String country_code, @Field("mobile") String mobile);

        /**
         * Unlike every other endpoint, this one sends neither an Authorization nor a session
         * header; its country code key is countrycode, as in login.
         */
        @FormUrlEncoded
        @POST("customer/forgot")
        public Call<ResponseBody> forgotPassword(@Field("countrycode") String country_code, @Field("mobile") String mobile, @Field("password") String password);

        @FormUrlEncoded
        @POST("customer/profile")
        public Call<ResponseBody> getProfileUpdate(@Header("Authorization") String api_key, @Header("session") String session, @Field("user_id") String user_id);

        @POST("customer/updateprofile")
        @Multipart
        public Call<ResponseBody> updateProfile(@Header("Authorization") String api_key, @Header("session") String session, @Part("user_id") RequestBody user_id, @Part("firstname") RequestBody first_name, @Part("lastname") RequestBody last_name, @Part("email") RequestBody email, @Part("company") RequestBody company, @Part("address") RequestBody address, @Part("country") RequestBody country, @Part("city") RequestBody city, @Part("business_type") RequestBody business_type, @Part("frequency") RequestBody frequency, @Part MultipartBody.Part photo);

        @GET("quotation/shippingmodes")
        public Call<ResponseBody> getShippingModes(@Header("Authorization") String api_key, @Header("session") String session);

        @GET("quotation/shippingincoterms")
        public Call<ResponseBody> getIncotermList(@Header("Authorization") String api_key, @Header("session") String session);

        @GET("quotation/currency")
        public Call<ResponseBody> getCurrencyList(@Header("Authorization") String api_key, @Header("session") String session);

        /**
         * Movement types and package types are both requested for one shipping mode, posted under
         * the same shippingmode key.
         */
        @FormUrlEncoded
        @POST("quotation/shippingmovementtypes")
        public Call<ResponseBody> getMovementTypeList(@Header("Authorization") String api_key, @Header("session") String session, @Field("shippingmode") String shippingMode);

        @FormUrlEncoded
        @POST("quotation/packagetypes")
        public Call<ResponseBody> getPackageList(@Header("Authorization") String api_key, @Header("session") String session, @Field("shippingmode") String shippingMode);

        @FormUrlEncoded
        @POST("city/list")
        public Call<ResponseBody> getCities(@Header("Authorization") String api_key, @Header("session") String session, @Field("country") String countryId);

        @FormUrlEncoded
        @POST("quotation/shippingcitiesfrom")
        public Call<ResponseBody> getFromCities(@Header("Authorization") String api_key, @Header("session") String session, @Field("shippingmovementtype") String shippingmovementtype, @Field("country") String countryId);

        @FormUrlEncoded
        @POST("quotation/shippingcitiesto")
        public Call<ResponseBody> getToCities(@Header("Authorization") String api_key, @Header("session") String session, @Field("shippingmovementtype") String shippingmovementtype, @Field("country") String countryId);

        /**
         * Each itemList entry becomes an extra form field beside the fixed ones, so an entry with
         * key k and value v adds k=v to the body. Retrofit throws if the map itself, or any key or
         * value in it, is null.
         */
        @FormUrlEncoded
        @POST("quotation/request")
        public Call<ResponseBody> addRequest(@Header("Authorization") String api_key, @Header("session") String session, @Field("customer") String customer, @Field("shipping_mode") String shipping_mode, @Field("shipping_movement_type") String shipping_movement_type, @Field("shipping_incoterm") String shipping_incoterm, @Field("from_country") String from_country, @Field("from_city") String from_city, @Field("to_country") String to_country, @Field("to_city") String to_city, @Field("comments") String comments, @Field("datepicker") String datepicker, @Field("currency") String currency, @Field("preferred_carrier") String preferred_carrier, @Field("rate_indication") String rate_indication, @FieldMap HashMap<String, String> itemList);

        @FormUrlEncoded
        @POST("quotation/history")
        public Call<ResponseBody> getOrderHistory(@Header("Authorization") String api_key, @Header("session") String session, @Field("customer") String customer);

        @FormUrlEncoded
        @POST("quotation/details")
        public Call<ResponseBody> getQuotationDetails(@Header("Authorization") String api_key, @Header("session") String session, @Field("order") String order);

        @FormUrlEncoded
        @POST("quotation/addchat")
        public Call<ResponseBody> addChat(@Header("Authorization") String api_key, @Header("session") String session, @Field("order") String order, @Field("customer") String customer, @Field("message") String message);

        @FormUrlEncoded
        @POST("quotation/chathistory")
        public Call<ResponseBody> getChatHistory(@Header("Authorization") String api_key, @Header("session") String session, @Field("order") String order);

        /**
         * acceptQuote identifies the order by order_id, while rejectQuote sends a reason instead.
         */
        @FormUrlEncoded
        @POST("quotation/acceptquote")
        public Call<ResponseBody> acceptQuote(@Header("Authorization") String api_key, @Header("session") String session, @Field("quotation_id") String quotation_id, @Field("order_id") String order_id);

        @FormUrlEncoded
        @POST("quotation/rejectquote")
        public Call<ResponseBody> rejectQuote(@Header("Authorization") String api_key, @Header("session") String session, @Field("quotation_id") String quotation_id, @Field("reason") String reason);

        @FormUrlEncoded
        @POST("page/details")
        public Call<ResponseBody> getPolicies(@Header("Authorization") String api_key, @Header("session") String session, @Field("id") String id);

        /**
         * payment_method is an int that Retrofit sends as its decimal text, so 2 becomes
         * payment_method=2.
         */
        @FormUrlEncoded
        @POST("quotation/addpayment")
        public Call<ResponseBody> addPayment(@Header("Authorization") String api_key, @Header("session") String session, @Field("order_id") String order_id, @Field("payment_method") int payment_method, @Field("payment_reference") String payment_reference);

        @FormUrlEncoded
        @POST("quotation/track")
        public Call<ResponseBody> trackStatus(@Header("Authorization") String api_key, @Header("session") String session, @Field("order_code") String order_code);

        @GET("alert/list")
        public Call<ResponseBody> getAlertMessage(@Header("Authorization") String api_key, @Header("session") String session);

        @FormUrlEncoded
        @POST("key/createkey")
        public Call<ResponseBody> createApiKey(@Header("Authorization") String api_key, @Header("session") String session, @Field("customer_id") String customer_id, @Field("device_id") String device_id, @Field("firebase_token") String firebase_token, @Field("app_version") String appVersion, @Field("platform") String platform);

        /**
         * Sends only the Authorization header, with no session header.
         */
        @FormUrlEncoded
        @POST("key/customer")
        public Call<ResponseBody> updateUserKey(@Header("Authorization") String api_key, @Field("key") String key, @Field("customer_id") String customer_id);

        @FormUrlEncoded
        @POST("enquiry/add")
        public Call<ResponseBody> addEnquire(@Header("Authorization") String api_key, @Header("session") String session, @Field("customer") String customer, @Field("subject") String subject, @Field("message") String message);


    }
}
