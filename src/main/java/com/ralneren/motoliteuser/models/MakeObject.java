/*
 * Maps the JSON id and make keys to a vehicle make's id and name. makeId is 0 when absent.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class MakeObject {
    @SerializedName("id")
    public int makeId;
    @SerializedName("make")
    public String makeName;
    public int getMakeId() {
        return makeId;
    }

    public String getMakeName() {
        return makeName;
    }
}
