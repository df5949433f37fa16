/*
 * Gson envelope pairing the status in error with an OtherServicesObject in data, which is null
 * when absent.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class GetOtherServicesResponse {
    @SerializedName("error")
    public ErrorObject error;

    @SerializedName("data")
    public OtherServicesObject data;

    public ErrorObject getError() {
        return error;
    }

    public OtherServicesObject getData() {
        return data;
    }
}
