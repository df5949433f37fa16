/*
 * Gson envelope pairing the status in error with the hub id and slot map in data, null when
 * absent.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class HubSlotsResponse {

    @SerializedName("error")
    public ErrorObject error;

    @SerializedName("data")
    public GetHubDataObject data;

    public ErrorObject getError() {
        return error;
    }

    public GetHubDataObject getData() {
        return data;
    }
}
