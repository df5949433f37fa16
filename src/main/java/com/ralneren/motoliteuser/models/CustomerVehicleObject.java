/*
 * Gson model pairing a customer vehicle id with its plate number; a missing id reads as 0 and a
 * missing plate as null.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class CustomerVehicleObject {
    @SerializedName("id")
    public int customerVehicleId;
    @SerializedName("plate_number")
    public String plateNumber;

    public int getCustomerVehicleId() {
        return customerVehicleId;
    }

    public String getPlateNumber() {
        return plateNumber;
    }
}
