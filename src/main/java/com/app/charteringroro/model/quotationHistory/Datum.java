/*
 * One row of the quotation history as Gson reads it: request id, registration number, destination,
 * status text and creation time. Each field comes from its own snake_case key and is kept as the
 * server's raw string.
 */
package com.app.charteringroro.model.quotationHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("order_req_id")
    @Expose
    private String orderReqId;
    @SerializedName("order_reg_no")
    @Expose
    private String orderRegNo;
    @SerializedName("destination")
    @Expose
    private String destination;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Left as text; nothing here parses it as a date.
     */
    @SerializedName("created_on")
    @Expose
    private String createdOn;

    public String getOrderReqId() {
        return orderReqId;
    }

    public String getOrderRegNo() {
        return orderRegNo;
    }

    public String getDestination() {
        return destination;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedOn() {
        return createdOn;
    }
}
