package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

/**
 * A partner as listed near a point: its details plus its distance from that point, in kilometres.
 */
public class PartnerObject extends PartnerDetailsObject {

    @SerializedName("db_distance")
    public Double dbDistance;

    public Double getDbDistance() {
        return dbDistance;
    }
}
