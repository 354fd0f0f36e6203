package com.app.charteringroro.model.chatHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One message; type "0" is the customer's own, any other type a reply from the office.
 */
public class Datum {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("created_on")
    @Expose
    private String createdOn;

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedOn() {
        return createdOn;
    }
}
