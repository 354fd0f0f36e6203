/*
 * Holds one order record read from JSON by Gson. Each field is bound to a JSON key through
 * @SerializedName. @Expose marks the field for inclusion when Gson is built to serialize or
 * deserialize only annotated fields. Every scalar value is kept as a String, including timestamps,
 * cut-offs, payment details and copy references, so any parsing or formatting happens wherever the
 * getters are read. Two nested lists carry the quotation rows (QuotationDetails) and the order
 * lines (Orderitem), which Gson fills element by element from the matching JSON arrays. No method
 * validates or transforms anything: each getter returns exactly what Gson or the last setter
 * stored.
 */
package com.app.charteringroro.model.quotationDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    /**
     * The same order_req_id key is bound on every QuotationDetails, so a nested quotation can be
     * matched to this order by comparing the two strings for equality.
     */
    @SerializedName("order_req_id")
    @Expose
    private String orderReqId;
    @SerializedName("order_reg_no")
    @Expose
    private String orderRegNo;
    /**
     * Raw status text with no enum or mapping, so any check against it must use the exact spelling
     * the server sends.
     */
    @SerializedName("payment_status")
    @Expose
    private String paymentStatus;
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
     * Kept as text in whatever format the JSON carries. Nothing here parses it, so ordering or
     * comparing dates needs a parse by the caller.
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
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The JSON key here is run together rather than snake_case. The Java field can be renamed
     * freely, but changing the annotation string stops Gson from binding it, and the field then
     * silently stays null.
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
    @SerializedName("vessel_name")
    @Expose
    private String vesselName;
    @SerializedName("booking_number")
    @Expose
    private String bookingNumber;
    @SerializedName("voyage_number")
    @Expose
    private String voyageNumber;
    /**
     * These four scheduling values and the two cut-offs below are unparsed strings. A missing key
     * leaves the matching field null rather than empty.
     */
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
    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;
    /**
     * Stored as received, so an absent reference is null and callers displaying it must handle
     * that.
     */
    @SerializedName("payment_reference")
    @Expose
    private String paymentReference;
    /**
     * This field and packagebillcopy are plain strings. Nothing here fetches, decodes or checks
     * what they refer to.
     */
    @SerializedName("packageinvoicecopy")
    @Expose
    private String packageinvoicecopy;
    @SerializedName("packagebillcopy")
    @Expose
    private String packagebillcopy;
    /**
     * The explicit null means this stays null when the key is absent or its value is JSON null.
     * Callers must null-check before iterating. An empty JSON array yields an empty list instead.
     */
    @SerializedName("quotation_details")
    @Expose
    private List<QuotationDetails> quotationDetails = null;
    /**
     * Same null rule as quotationDetails: absent key means null, [] means an empty list. Each
     * element is built as an Orderitem by Gson.
     */
    @SerializedName("orderitems")
    @Expose
    private List<Orderitem> orderitems = null;

    /**
     * Like every accessor in this class, the setter accepts any value including null, with no
     * trimming or validation.
     */
    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getOrderReqId() {
        return orderReqId;
    }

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
     * Returns the stored list itself rather than a copy, so adding or removing elements through
     * the result changes this object's contents.
     */
    public List<QuotationDetails> getQuotationDetails() {
        return quotationDetails;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setQuotationDetails(List<QuotationDetails> quotationDetails) {
        this.quotationDetails = quotationDetails;
    }

    public List<Orderitem> getOrderitems() {
        return orderitems;
    }

    /**
     * Passing null restores the same state as a response without an orderitems key.
     */
    public void setOrderitems(List<Orderitem> orderitems) {
        this.orderitems = orderitems;
    }

}
