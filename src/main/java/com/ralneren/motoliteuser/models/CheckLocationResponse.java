/*
 * Gson envelope pairing the status in error with the location check result in data, which is null
 * when absent.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class CheckLocationResponse {

    @SerializedName("error")
    public ErrorObject error;
    @SerializedName("data")
    public CheckLocationObject data;

    public ErrorObject getError() {
        return error;
    }

    public CheckLocationObject getData() {
        return data;
    }
}
