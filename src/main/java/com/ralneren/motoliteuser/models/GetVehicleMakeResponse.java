/*
 * Gson envelope pairing the status in error with the manufacturers and makes lists in data, null
 * when absent.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class GetVehicleMakeResponse {

    @SerializedName("error")
    public ErrorObject error;

    @SerializedName("data")
    public GetVehicleMakeObject data;

    public ErrorObject getError() {
        return error;
    }

    public GetVehicleMakeObject getData() {
        return data;
    }
}
