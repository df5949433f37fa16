/*
 * Reads a coordinate pair from the JSON keys lat and long. PendingJobOrderObject uses it for the
 * destination and RiderObject for the rider's position.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class PendingJobOrderLocation {
    @SerializedName("lat")
    public Double latitude;
    @SerializedName("long")
    public Double longitude;

    public PendingJobOrderLocation() {
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }
}
