/*
 * Gson envelope pairing the status in error with one PartnerDataObject in data, null when absent.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class GetPartnerResponse {
    @SerializedName("error")
    public ErrorObject error;
    @SerializedName("data")
    public PartnerDataObject data;

    public ErrorObject getError() {
        return error;
    }

    public PartnerDataObject getData() {
        return data;
    }
}
