/*
 * Pairs the error with the pending job order under data. Either is null when the JSON omits that
 * key.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class PendingJobOrderResponse {
    @SerializedName("error")
    public ErrorObject error;
    @SerializedName("data")
    public PendingJobOrderObject data;

    public PendingJobOrderResponse() {
    }

    public ErrorObject getError() {
        return error;
    }

    public PendingJobOrderObject getData() {
        return data;
    }
}
