/*
 * Gson model for the vehicle a battery list was fetched for: its id, maker id and name, make, and
 * a range of model years.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class BatteryVehicleObject {
    @SerializedName("id")
    public int vehicleId;
    @SerializedName("mfg_id")
    public int mfgId;
    @SerializedName("mfg_name")
    public String mfgName;
    @SerializedName("make")
    public String make;
    /**
     * The year bounds are plain ints, so a missing bound reads as 0 rather than null.
     */
    @SerializedName("model_year_from")
    public int modelYearFrom;
    @SerializedName("model_year_to")
    public int modelYearTo;

    public int getVehicleId() {
        return vehicleId;
    }

    public int getMfgId() {
        return mfgId;
    }

    public String getMfgName() {
        return mfgName;
    }

    public String getMake() {
        return make;
    }

    public int getModelYearFrom() {
        return modelYearFrom;
    }

    public int getModelYearTo() {
        return modelYearTo;
    }
}
