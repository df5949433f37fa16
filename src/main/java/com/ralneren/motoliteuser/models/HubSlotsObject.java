package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

/**
 * One bookable slot. Its id is a string, not a number.
 */
public class HubSlotsObject {
    @SerializedName("label")
    public String label;
    /**
     * Boxed, so an absent key stays null. Unboxing it throws.
     */
    @SerializedName("available")
    public Boolean available;
    @SerializedName("id")
    public String id;

    public String getLabel() {
        return label;
    }

    public Boolean getAvailable() {
        return available;
    }
}
