/*
 * Gson model of a JSON service's error reply: a type string plus one nested ErrorMessageModel read
 * from the "messagelist" key.
 */
package com.cyralia.surveyapp.PPN.model_json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Error reply of a JSON service: its type ("ERROR", "ERR_TECH", ...) and message.
 */
public class MessageModel implements Serializable {

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Mapped as a single object despite the key's name; callers reach the text through
     * getMessagelist().getMessage(), so it is null when the key is absent from the reply.
     */
    @Expose
    @SerializedName("messagelist")
    private ErrorMessageModel messagelist;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ErrorMessageModel getMessagelist() {
        return messagelist;
    }

    public void setMessagelist(ErrorMessageModel messagelist) {
        this.messagelist = messagelist;
    }
}
