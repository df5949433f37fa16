/*
 * Gson model for the data part of a battery list reply: one vehicle plus the batteries listed for
 * it.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BatteryListObject {

    public BatteryVehicleObject getVehicle() {
        return vehicle;
    }

    public List<BatteryObject> getBatteries() {
        return batteries;
    }

    /**
     * Maps the key "vehicles" to a single object, so Gson fails if the server sends an array under
     * that key.
     */
    @SerializedName("vehicles")
    public BatteryVehicleObject vehicle;

    @SerializedName("batteries")
    public List<BatteryObject> batteries;
}
