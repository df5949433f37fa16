/*
 * Gson model carrying two lists in one reply, manufacturers and makes; each list is null, not
 * empty, if its key is absent.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetVehicleMakeObject {
    @SerializedName("manufacturers")
    public List<ManufacturerObject> manufacturers;

    @SerializedName("makes")
    public List<MakeObject> makes;

    public List<ManufacturerObject> getManufacturers(){return manufacturers;}

    public List<MakeObject> getMakes(){return makes;}
}
