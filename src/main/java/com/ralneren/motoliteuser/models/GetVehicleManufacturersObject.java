/*
 * Gson model holding only the manufacturers list, which is null rather than empty when the key is
 * missing.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetVehicleManufacturersObject {
    @SerializedName("manufacturers")
    public List<ManufacturerObject> manufacturers;

    public List<ManufacturerObject> getManufacturers(){return manufacturers;}

}
