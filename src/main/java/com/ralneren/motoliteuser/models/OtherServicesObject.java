/*
 * Wraps the services array of OtherServiceObject entries. The list is null when the key is
 * missing.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OtherServicesObject {
    @SerializedName("services")
    public List<OtherServiceObject> services;

    public List<OtherServiceObject> getServices() {
        return services;
    }
}
