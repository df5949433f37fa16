/*
 * Describes one partner location: its name, branch, address, contact numbers, hours, coordinates,
 * average rating and reviews, filled by Gson from the keys in each SerializedName.
 * PartnerDataObject holds one of these.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PartnerDetailsObject {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("branch")
    public String branch;
    @SerializedName("address")
    public String address;
    /**
     * Contact numbers arrive as one string, which is not split here.
     */
    @SerializedName("contact_nums")
    public String contactNums;
    /**
     * Opening and closing times are kept as raw strings and are never parsed.
     */
    @SerializedName("time_open")
    public String timeOpen;
    @SerializedName("time_close")
    public String timeClose;
    @SerializedName("longitude")
    public Double longitude;
    @SerializedName("latitude")
    public Double latitude;
    @SerializedName("average_rating")
    public Double averageRating;
    @SerializedName("reviews")
    public List<PartnerReviewObject> reviews;

    /**
     * With an explicit no-arg constructor, Gson builds instances through it rather than by
     * allocation alone.
     */
    public PartnerDetailsObject() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBranch() {
        return branch;
    }

    public String getAddress() {
        return address;
    }

    public String getContactNums() {
        return contactNums;
    }

    public String getTimeOpen() {
        return timeOpen;
    }

    public String getTimeClose() {
        return timeClose;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getAverageRating() {
        return averageRating;
    }

    public List<PartnerReviewObject> getReviews() {
        return reviews;
    }
}
