/*
 * Has no getters, so callers read the two fields directly. needUpdate is a boxed Boolean and is
 * null when absent.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class VersionCheckObject {
    @SerializedName("need_update")
    public Boolean needUpdate;
    @SerializedName("message")
    public String message;
}
