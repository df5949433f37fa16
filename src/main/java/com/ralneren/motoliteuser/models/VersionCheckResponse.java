/*
 * Pairs the error with the version check fields under data. Either is null when that key is
 * absent.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class VersionCheckResponse {
    @SerializedName("error")
    public ErrorObject error;
    @SerializedName("data")
    public VersionCheckObject data;
    public ErrorObject getError() {
        return error;
    }
    public VersionCheckObject getData() {
        return data;
    }
}
