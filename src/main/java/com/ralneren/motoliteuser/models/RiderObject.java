/*
 * Holds an assigned rider's id, name, plate number, contact number, image URL and current
 * location.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class RiderObject {
    @SerializedName("id")
    public int riderId;
    @SerializedName("name")
    public String name;
    @SerializedName("plate_num")
    public String plateNum;
    @SerializedName("contact_num")
    public String contactNum;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("location")
    public PendingJobOrderLocation location;

    public RiderObject() {
    }

    public int getRiderId() {
        return riderId;
    }

    public String getName() {
        return name;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public String getContactNum() {
        return contactNum;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public PendingJobOrderLocation getLocation() {
        return location;
    }
}
