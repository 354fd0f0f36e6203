/*
 * Holds one quotation row from an order's quotation_details array, bound by Gson through
 * @SerializedName keys and marked with @Expose. Pricing is split into named charge lines, each
 * paired with its own currency field, alongside amount, tax and total. Every value, amounts
 * included, is a String, so nothing here adds, converts or compares money; any arithmetic must
 * parse the strings first. Separate fields record status, approval and acceptance details as raw
 * text.
 */
package com.app.charteringroro.model.quotationDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuotationDetails {

    /**
     * Identifier of this quotation row, distinct from orderReqId, which ties the row back to its
     * parent order.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Uses the same JSON key as the enclosing order record, so equal strings mean the row belongs
     * to that order.
     */
    @SerializedName("order_req_id")
    @Expose
    private String orderReqId;
    /**
     * Amount, tax and total are independent strings. No code here derives total from the other
     * two, so a mismatch in the data passes through unchanged.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("tax")
    @Expose
    private String tax;
    @SerializedName("total")
    @Expose
    private String total;
    /**
     * Kept as sent. No date parsing or expiry check happens in this class.
     */
    @SerializedName("validity")
    @Expose
    private String validity;
    @SerializedName("carrier_name")
    @Expose
    private String carrierName;
    /**
     * Each charge line below has its own currency field, so two lines may be in different
     * currencies. Summing them, for example basicFreight plus freightSurcharge, is only meaningful
     * after checking that both currency strings agree.
     */
    @SerializedName("basic_freight_currency")
    @Expose
    private String basicFreightCurrency;
    /**
     * An unparsed amount string. Calling Double.parseDouble on it throws NullPointerException when
     * the key was absent, so callers should null-check first.
     */
    @SerializedName("basic_freight")
    @Expose
    private String basicFreight;
    @SerializedName("freight_surcharge_currency")
    @Expose
    private String freightSurchargeCurrency;
    @SerializedName("freight_surcharge")
    @Expose
    private String freightSurcharge;
    @SerializedName("special_cargo_currency")
    @Expose
    private String specialCargoCurrency;
    @SerializedName("special_cargo")
    @Expose
    private String specialCargo;
    /**
     * Same pairing as the other charges: this currency applies only to terminalHandlingCharge, not
     * to the quotation as a whole.
     */
    @SerializedName("terminal_handling_charge_currency")
    @Expose
    private String terminalHandlingChargeCurrency;
    @SerializedName("terminal_handling_charge")
    @Expose
    private String terminalHandlingCharge;
    @SerializedName("documentation_charge_currency")
    @Expose
    private String documentationChargeCurrency;
    @SerializedName("documentation_charge")
    @Expose
    private String documentationCharge;
    @SerializedName("other_local_charge_currency")
    @Expose
    private String otherLocalChargeCurrency;
    @SerializedName("other_local_charge")
    @Expose
    private String otherLocalCharge;
    /**
     * The last currency/amount pair. Any code that totals the charge lines must include it
     * explicitly, because no list of lines exists here to iterate.
     */
    @SerializedName("service_charge_currency")
    @Expose
    private String serviceChargeCurrency;
    @SerializedName("service_charge")
    @Expose
    private String serviceCharge;
    /**
     * A separate field from approvedStatus. Both are stored independently and nothing here keeps
     * them consistent.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * This field and internalReason are two separate text fields bound to different keys. Neither
     * is filled from the other.
     */
    @SerializedName("customer_reason")
    @Expose
    private String customerReason;
    @SerializedName("internal_reason")
    @Expose
    private String internalReason;
    /**
     * This value and createdOn are stored verbatim from the response. No formatting happens in
     * this class.
     */
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    @SerializedName("created_on")
    @Expose
    private String createdOn;
    /**
     * Raw text compared by callers as-is, so exact server spelling matters.
     */
    @SerializedName("approved_status")
    @Expose
    private String approvedStatus;
    @SerializedName("approved_by")
    @Expose
    private String approvedBy;
    @SerializedName("approved_on")
    @Expose
    private String approvedOn;
    /**
     * Null when the JSON has no accepted_on key. Callers can use that null to tell a missing value
     * apart from any text the server sends.
     */
    @SerializedName("accepted_on")
    @Expose
    private String acceptedOn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderReqId() {
        return orderReqId;
    }

    public void setOrderReqId(String orderReqId) {
        this.orderReqId = orderReqId;
    }

    /**
     * Returns the raw string. Any numeric use must parse it, and null must be handled when the key
     * was missing.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getBasicFreightCurrency() {
        return basicFreightCurrency;
    }

    public void setBasicFreightCurrency(String basicFreightCurrency) {
        this.basicFreightCurrency = basicFreightCurrency;
    }

    public String getBasicFreight() {
        return basicFreight;
    }

    public void setBasicFreight(String basicFreight) {
        this.basicFreight = basicFreight;
    }

    public String getFreightSurchargeCurrency() {
        return freightSurchargeCurrency;
    }

    public void setFreightSurchargeCurrency(String freightSurchargeCurrency) {
        this.freightSurchargeCurrency = freightSurchargeCurrency;
    }

    public String getFreightSurcharge() {
        return freightSurcharge;
    }

    public void setFreightSurcharge(String freightSurcharge) {
        this.freightSurcharge = freightSurcharge;
    }

    public String getSpecialCargoCurrency() {
        return specialCargoCurrency;
    }

    public void setSpecialCargoCurrency(String specialCargoCurrency) {
        this.specialCargoCurrency = specialCargoCurrency;
    }

    public String getSpecialCargo() {
        return specialCargo;
    }

    public void setSpecialCargo(String specialCargo) {
        this.specialCargo = specialCargo;
    }

    public String getTerminalHandlingChargeCurrency() {
        return terminalHandlingChargeCurrency;
    }

    public void setTerminalHandlingChargeCurrency(String terminalHandlingChargeCurrency) {
        this.terminalHandlingChargeCurrency = terminalHandlingChargeCurrency;
    }

    public String getTerminalHandlingCharge() {
        return terminalHandlingCharge;
    }

    public void setTerminalHandlingCharge(String terminalHandlingCharge) {
        this.terminalHandlingCharge = terminalHandlingCharge;
    }

    public String getDocumentationChargeCurrency() {
        return documentationChargeCurrency;
    }

    public void setDocumentationChargeCurrency(String documentationChargeCurrency) {
        this.documentationChargeCurrency = documentationChargeCurrency;
    }

    public String getDocumentationCharge() {
        return documentationCharge;
    }

    public void setDocumentationCharge(String documentationCharge) {
        this.documentationCharge = documentationCharge;
    }

    public String getOtherLocalChargeCurrency() {
        return otherLocalChargeCurrency;
    }

    public void setOtherLocalChargeCurrency(String otherLocalChargeCurrency) {
        this.otherLocalChargeCurrency = otherLocalChargeCurrency;
    }

    public String getOtherLocalCharge() {
        return otherLocalCharge;
    }

    public void setOtherLocalCharge(String otherLocalCharge) {
        this.otherLocalCharge = otherLocalCharge;
    }

    public String getServiceChargeCurrency() {
        return serviceChargeCurrency;
    }

    public void setServiceChargeCurrency(String serviceChargeCurrency) {
        this.serviceChargeCurrency = serviceChargeCurrency;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCustomerReason() {
        return customerReason;
    }

    public void setCustomerReason(String customerReason) {
        this.customerReason = customerReason;
    }

    public String getInternalReason() {
        return internalReason;
    }

    public void setInternalReason(String internalReason) {
        this.internalReason = internalReason;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getApprovedStatus() {
        return approvedStatus;
    }

    public void setApprovedStatus(String approvedStatus) {
        this.approvedStatus = approvedStatus;
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public String getApprovedOn() {
        return approvedOn;
    }

    public void setApprovedOn(String approvedOn) {
        this.approvedOn = approvedOn;
    }

    public String getAcceptedOn() {
        return acceptedOn;
    }

    /**
     * Like every setter here, stores the value without validation, so null or non-date text is
     * accepted.
     */
    public void setAcceptedOn(String acceptedOn) {
        this.acceptedOn = acceptedOn;
    }

}
