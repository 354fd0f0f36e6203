/*
 * Gson reads the messages from the JSON data array into a list of Datum; the list is null when
 * data is absent.
 */
package com.app.charteringroro.model.chatHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatHistory {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
