/*
 * Pairs the ErrorObject with the job order history container, read from the error and data keys.
 * Either one is null when the JSON omits it.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class JobOrderHistoryResponse {
    @SerializedName("error")
    public ErrorObject error;
    @SerializedName("data")
    public JobOrderHistoryContainerObject data;
    public ErrorObject getError() {
        return error;
    }
    public JobOrderHistoryContainerObject getData() {
        return data;
    }
}
