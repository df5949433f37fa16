/*
 * Gson model for one hub slot with a label, an availability flag and an id; being Serializable, it
 * can be put in an Intent or Bundle.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HubSlotsObject implements Serializable {
    @SerializedName("label")
    public String label;
    /**
     * Boxed, so a missing value is null rather than false.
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
