/*
 * Gson model for one customer vehicle inside a vehicle list. It holds ids for the customer
 * vehicle, maker, make and current battery, along with text fields for name, plate, color,
 * condition and fuel type. It also carries a warranty code and expiry, two integer flags and a
 * list of warranty entries. Several getters rename their fields; for example, getVehicleName
 * returns name and getVehicleColor returns color.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetVehicleObject {
    @SerializedName("cv_id")
    public int cv_id;

    @SerializedName("mfg_id")
    public int mfg_id;

    @SerializedName("make_id")
    public int make_id;

    @SerializedName("name")
    public String name;

    @SerializedName("plate_num")
    public String plate_num;

    @SerializedName("model_year")
    public int model_year;

    @SerializedName("color")
    public String color;

    @SerializedName("condition")
    public String condition;

    @SerializedName("fuel_type")
    public String fuel_type;

    @SerializedName("wty_code")
    public String wty_code;

    @SerializedName("curr_batt_id")
    public int curr_batt_id;

    /**
     * These flags arrive as ints, not booleans, so callers compare them with numbers, and a
     * missing key reads as 0.
     */
    @SerializedName("is_ralneren")
    public int is_ralneren;

    @SerializedName("is_active")
    public int is_active;

    /**
     * The expiry is kept as the server's text and is not parsed into a date.
     */
    @SerializedName("wty_expire")
    public String wty_expire;

    @SerializedName("warranty")
    public List<WarrantyObject> warranty;


    public int getCvId() {
        return cv_id;
    }

    public int getMfgId() {
        return mfg_id;
    }

    public int getMakeId() {
        return make_id;
    }

    public String getVehicleName() {
        return name;
    }

    public String getPlateNum() {
        return plate_num;
    }

    public int getModel_year() {
        return model_year;
    }

    public String getVehicleColor() {
        return color;
    }

    public String getCondition() {
        return condition;
    }

    public String getFuelType() {
        return fuel_type;
    }

    public String getWtyCode() {
        return wty_code;
    }

    public String getWtyExpire() {
        return wty_expire;
    }

    public int getCurrBattId() {
        return curr_batt_id;
    }

    public int getIsRalneren() {
        return is_ralneren;
    }

    public int getIsActive() {
        return is_active;
    }

    public List<WarrantyObject> getWarranty() {
        return warranty;
    }
}
