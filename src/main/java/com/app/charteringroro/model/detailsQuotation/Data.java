/*
 * Holds one quotation's order details as Gson reads them from JSON: the requester's contact data,
 * the route, the shipping mode, vessel and cut-off fields, payment and document fields, plus the
 * order items and quotation entries. Gson sets the fields directly by reflection, using the
 * @SerializedName keys rather than the setters, and a key missing from the JSON leaves its field
 * null. Every value except the two lists keeps the raw string the server sent, with no parsing of
 * dates, numbers or status codes.
 */
package com.app.charteringroro.model.detailsQuotation;

import com.app.charteringroro.model.quotationDetails.Orderitem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("order_req_id")
    @Expose
    private String orderReqId;
    /**
     * orderRegNo reads from order_reg_no, a different key from order_req_id above, so the two hold
     * separate values.
     */
    @SerializedName("order_reg_no")
    @Expose
    private String orderRegNo;
    @SerializedName("order_user_id")
    @Expose
    private String orderUserId;
    @SerializedName("order_user_name")
    @Expose
    private String orderUserName;
    @SerializedName("order_user_country_code")
    @Expose
    private String orderUserCountryCode;
    @SerializedName("order_user_mobile_no")
    @Expose
    private String orderUserMobileNo;
    @SerializedName("order_user_email")
    @Expose
    private String orderUserEmail;
    /**
     * Date and time values such as created_on and schedule_date stay as text in whatever format
     * the server sends, and callers parse them if needed.
     */
    @SerializedName("created_on")
    @Expose
    private String createdOn;
    @SerializedName("schedule_date")
    @Expose
    private String scheduleDate;
    @SerializedName("preferred_carrier")
    @Expose
    private String preferredCarrier;
    @SerializedName("rate_indication")
    @Expose
    private String rateIndication;
    @SerializedName("comments")
    @Expose
    private String comments;
    /**
     * status is a string, so comparisons must use equals against the server's exact value.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The route keys are lowercase run-together words such as fromcountry, unlike the snake_case
     * keys above.
     */
    @SerializedName("fromcountry")
    @Expose
    private String fromcountry;
    @SerializedName("fromcity")
    @Expose
    private String fromcity;
    @SerializedName("destinationcountry")
    @Expose
    private String destinationcountry;
    @SerializedName("destinationcity")
    @Expose
    private String destinationcity;
    @SerializedName("shippingmode")
    @Expose
    private String shippingmode;
    @SerializedName("shippingmovementtype")
    @Expose
    private String shippingmovementtype;
    /**
     * Declared as List<Object>, so Gson turns each JSON object element into a map of keys to
     * values and each number into a Double, not into a typed model; callers cast the elements or
     * read the map keys.
     */
    @SerializedName("quotation_details")
    @Expose
    private List<Object> quotationDetails = null;
    /**
     * Each element is built as an Orderitem from the quotationDetails package; an empty JSON array
     * gives an empty list, and a missing key leaves null.
     */
    @SerializedName("orderitems")
    @Expose
    private List<Orderitem> orderitems = null;
    /**
     * The vessel, booking and cut-off fields through si_cut_off are all strings and stay null when
     * the server omits them.
     */
    @SerializedName("vessel_name")
    @Expose
    private String vesselName;
    @SerializedName("booking_number")
    @Expose
    private String bookingNumber;
    @SerializedName("voyage_number")
    @Expose
    private String voyageNumber;
    @SerializedName("expected_departure")
    @Expose
    private String expectedDeparture;
    @SerializedName("gate_open")
    @Expose
    private String gateOpen;
    @SerializedName("gate_close")
    @Expose
    private String gateClose;
    @SerializedName("vgm_cut_off")
    @Expose
    private String vgmCutOff;
    @SerializedName("si_cut_off")
    @Expose
    private String siCutOff;
    /**
     * payment_method is held as text although RestClient.addPayment sends it as an int; Gson's
     * String reading also accepts a JSON number here and keeps its digits as written.
     */
    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;
    @SerializedName("payment_reference")
    @Expose
    private String paymentReference;
    /**
     * The two package copy fields hold whatever string the server returns for them.
     */
    @SerializedName("packageinvoicecopy")
    @Expose
    private String packageinvoicecopy;
    @SerializedName("packagebillcopy")
    @Expose
    private String packagebillcopy;

    /**
     * Each getter returns the field as stored, so it can return null for any key absent from the
     * JSON.
     */
    public String getOrderReqId() {
        return orderReqId;
    }

    /**
     * Setters change only this object; Gson does not call them while parsing, so checks added here
     * would not run on server data.
     */
    public void setOrderReqId(String orderReqId) {
        this.orderReqId = orderReqId;
    }

    public String getOrderRegNo() {
        return orderRegNo;
    }

    public void setOrderRegNo(String orderRegNo) {
        this.orderRegNo = orderRegNo;
    }

    public String getOrderUserId() {
        return orderUserId;
    }

    public void setOrderUserId(String orderUserId) {
        this.orderUserId = orderUserId;
    }

    public String getOrderUserName() {
        return orderUserName;
    }

    public void setOrderUserName(String orderUserName) {
        this.orderUserName = orderUserName;
    }

    public String getOrderUserCountryCode() {
        return orderUserCountryCode;
    }

    public void setOrderUserCountryCode(String orderUserCountryCode) {
        this.orderUserCountryCode = orderUserCountryCode;
    }

    public String getOrderUserMobileNo() {
        return orderUserMobileNo;
    }

    public void setOrderUserMobileNo(String orderUserMobileNo) {
        this.orderUserMobileNo = orderUserMobileNo;
    }

    public String getOrderUserEmail() {
        return orderUserEmail;
    }

    public void setOrderUserEmail(String orderUserEmail) {
        this.orderUserEmail = orderUserEmail;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public String getPreferredCarrier() {
        return preferredCarrier;
    }

    public void setPreferredCarrier(String preferredCarrier) {
        this.preferredCarrier = preferredCarrier;
    }

    public String getRateIndication() {
        return rateIndication;
    }

    public void setRateIndication(String rateIndication) {
        this.rateIndication = rateIndication;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFromcountry() {
        return fromcountry;
    }

    public void setFromcountry(String fromcountry) {
        this.fromcountry = fromcountry;
    }

    public String getFromcity() {
        return fromcity;
    }

    public void setFromcity(String fromcity) {
        this.fromcity = fromcity;
    }

    public String getDestinationcountry() {
        return destinationcountry;
    }

    public void setDestinationcountry(String destinationcountry) {
        this.destinationcountry = destinationcountry;
    }

    public String getDestinationcity() {
        return destinationcity;
    }

    public void setDestinationcity(String destinationcity) {
        this.destinationcity = destinationcity;
    }

    public String getShippingmode() {
        return shippingmode;
    }

    public void setShippingmode(String shippingmode) {
        this.shippingmode = shippingmode;
    }

    public String getShippingmovementtype() {
        return shippingmovementtype;
    }

    public void setShippingmovementtype(String shippingmovementtype) {
        this.shippingmovementtype = shippingmovementtype;
    }

    public String getVesselName() {
        return vesselName;
    }

    public void setVesselName(String vesselName) {
        this.vesselName = vesselName;
    }

    public String getBookingNumber() {
        return bookingNumber;
    }

    public void setBookingNumber(String bookingNumber) {
        this.bookingNumber = bookingNumber;
    }

    public String getVoyageNumber() {
        return voyageNumber;
    }

    public void setVoyageNumber(String voyageNumber) {
        this.voyageNumber = voyageNumber;
    }

    public String getExpectedDeparture() {
        return expectedDeparture;
    }

    public void setExpectedDeparture(String expectedDeparture) {
        this.expectedDeparture = expectedDeparture;
    }

    public String getGateOpen() {
        return gateOpen;
    }

    public void setGateOpen(String gateOpen) {
        this.gateOpen = gateOpen;
    }

    public String getGateClose() {
        return gateClose;
    }

    public void setGateClose(String gateClose) {
        this.gateClose = gateClose;
    }

    public String getVgmCutOff() {
        return vgmCutOff;
    }

    public void setVgmCutOff(String vgmCutOff) {
        this.vgmCutOff = vgmCutOff;
    }

    public String getSiCutOff() {
        return siCutOff;
    }

    public void setSiCutOff(String siCutOff) {
        this.siCutOff = siCutOff;
    }

    /**
     * Returns the payment method as received, for example the text 2 rather than a number.
     */
    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPaymentReference() {
        return paymentReference;
    }

    public void setPaymentReference(String paymentReference) {
        this.paymentReference = paymentReference;
    }

    public String getPackageinvoicecopy() {
        return packageinvoicecopy;
    }

    public void setPackageinvoicecopy(String packageinvoicecopy) {
        this.packageinvoicecopy = packageinvoicecopy;
    }

    public String getPackagebillcopy() {
        return packagebillcopy;
    }

    public void setPackagebillcopy(String packagebillcopy) {
        this.packagebillcopy = packagebillcopy;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this object;
     * it may be null.
     */
    public List<Object> getQuotationDetails() {
        return quotationDetails;
    }

    /**
     * Stores the given list reference as is, without copying.
     */
    public void setQuotationDetails(List<Object> quotationDetails) {
        this.quotationDetails = quotationDetails;
    }

    /**
     * May be null when the JSON has no orderitems key, so check before iterating.
     */
    public List<Orderitem> getOrderitems() {
        return orderitems;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getOrderitems.
     */
    public void setOrderitems(List<Orderitem> orderitems) {
        this.orderitems = orderitems;
    }

}
