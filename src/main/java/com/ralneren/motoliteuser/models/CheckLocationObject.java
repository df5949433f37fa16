/*
 * Gson model for a location check result: the coordinates as strings and whether the location is
 * supported.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class CheckLocationObject {
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;
    /**
     * Reads false when the key is missing from the JSON.
     */
    @SerializedName("supported")
    public boolean supported;

    public String getLatitude(){
        return latitude;
    }
    public String getLongitude(){
        return longitude;
    }

    public boolean getSupported(){
        return supported;
    }
}
