/*
 * Gson envelope pairing the status in error with the estimate in data, which is null when absent.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class InvoiceEstimateResponse {

    @SerializedName("error")
    public ErrorObject error;
    @SerializedName("data")
    public InvoiceEstimateObject data;

    public ErrorObject getError() {
        return error;
    }

    public InvoiceEstimateObject getData() {
        return data;
    }
}
