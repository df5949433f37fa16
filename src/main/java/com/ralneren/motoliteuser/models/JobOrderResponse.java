/*
 * Wraps the error and data keys of a job order reply. data holds the JobOrderObject, or null when
 * the key is missing.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class JobOrderResponse {
    @SerializedName("error")
    public ErrorObject error;
    @SerializedName("data")
    public JobOrderObject data;
    public ErrorObject getError() {
        return error;
    }
    public JobOrderObject getData() {
        return data;
    }
}
