/*
 * Gson envelope pairing the status in error with customer details in data, which is null when
 * absent.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class GetCustomerResponse {

    @SerializedName("error")
    public ErrorObject error;

    @SerializedName("data")
    public GetCustomerObject data;

    public ErrorObject getError() {
        return error;
    }

    public GetCustomerObject getData() {
        return data;
    }
}
