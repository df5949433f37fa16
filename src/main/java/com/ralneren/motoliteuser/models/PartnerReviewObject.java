/*
 * Holds one partner review: its id, numeric rating, message text and creation date string.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class PartnerReviewObject {
    @SerializedName("id")
    public int id;
    @SerializedName("rating")
    public Double rating;
    @SerializedName("message")
    public String message;
    @SerializedName("date_create")
    public String dateCreate;

    public int getId() {
        return id;
    }

    public Double getRating() {
        return rating;
    }

    public String getMessage() {
        return message;
    }

    public String getDateCreate() {
        return dateCreate;
    }
}
