/*
 * Gson model of the inner "messagelist" object of a JSON error reply, holding only its "message"
 * text; MessageModel nests one of these.
 */
package com.cyralia.surveyapp.PPN.model_json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ErrorMessageModel implements Serializable {

    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
