/*
 * Pairs the error with the vehicle update result under data. Either is null when the key is
 * missing.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class VehicleUpdateResponse {
    @SerializedName("error")
    public ErrorObject error;
    @SerializedName("data")
    public VehicleUpdateObject data;
    public ErrorObject getError() {
        return error;
    }
    public VehicleUpdateObject getData() {
        return data;
    }
}
