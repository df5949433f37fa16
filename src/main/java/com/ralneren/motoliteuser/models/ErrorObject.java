/*
 * Gson model for the status and message that every response envelope here carries; the history
 * screen compares status with "success" and "error".
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class ErrorObject {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
