/*
 * Gson envelope pairing the status in error with the vehicle list wrapper in data, null when
 * absent.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class GetVehiclesResponse {

    @SerializedName("error")
    public ErrorObject error;

    @SerializedName("data")
    public GetVehiclesObject data;

    public ErrorObject getError() {
        return error;
    }

    public GetVehiclesObject getData() {
        return data;
    }
}
