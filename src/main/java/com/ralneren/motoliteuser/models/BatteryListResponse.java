/*
 * Gson envelope for a battery list reply: status and message in error, the vehicle and batteries
 * in data, and data stays null when absent.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class BatteryListResponse {

    public ErrorObject getError() {
        return error;
    }

    public BatteryListObject getData() {
        return data;
    }

    @SerializedName("error")
    public ErrorObject error;

    @SerializedName("data")
    public BatteryListObject data;
}
