/*
 * Gson envelope pairing the status in error with a PartnersObject in data, null when absent.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class GetPartnersResponse {
    @SerializedName("error")
    public ErrorObject error;
    @SerializedName("data")
    public PartnersObject data;

    public ErrorObject getError() {
        return error;
    }

    public PartnersObject getData() {
        return data;
    }
}
