/*
 * Pairs the error with the vehicle add result under data. Either is null when that key is missing.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class VehicleAddResponse {
    @SerializedName("error")
    public ErrorObject error;
    @SerializedName("data")
    public VehicleAddObject data;
    public ErrorObject getError() {
        return error;
    }
    public VehicleAddObject getData() {
        return data;
    }
}
