/*
 * Maps the JSON id and name keys to a manufacturer's id and name. mfgId is 0 when absent.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class ManufacturerObject {
    @SerializedName("id")
    public int mfgId;
    @SerializedName("name")
    public String mfgName;

    public int getMfgId() {
        return mfgId;
    }

    public String getMfgName() {
        return mfgName;
    }
}
