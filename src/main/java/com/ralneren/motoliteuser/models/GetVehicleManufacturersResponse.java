/*
 * Gson envelope pairing the status in error with the manufacturers-only data object, which is null
 * when the server omits it.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class GetVehicleManufacturersResponse {
    @SerializedName("error")
    public ErrorObject error;

    @SerializedName("data")
    public GetVehicleManufacturersObject data;

    public ErrorObject getError() {
        return error;
    }

    public GetVehicleManufacturersObject getData() {
        return data;
    }
}
