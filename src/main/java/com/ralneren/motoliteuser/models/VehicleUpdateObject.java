/*
 * Reads the cv_id value from a vehicle update reply. It is 0 when the key is absent.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class VehicleUpdateObject {
    @SerializedName("cv_id")
    public int cv_id;
    public int getCvId() {
        return cv_id;
    }
}
