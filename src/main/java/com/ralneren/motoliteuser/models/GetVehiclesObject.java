/*
 * Gson model wrapping the list of vehicles, which is null when the vehicles key is absent.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetVehiclesObject {
    @SerializedName("vehicles")
    public List<GetVehicleObject> vehicles;

    public List<GetVehicleObject> getVehicles() {
        return vehicles;
    }
}
