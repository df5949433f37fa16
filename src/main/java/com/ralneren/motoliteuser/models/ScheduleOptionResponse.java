/*
 * Pairs the error with the schedule option flag object under data. Either is null when its key is
 * absent.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class ScheduleOptionResponse {
    @SerializedName("error")
    public ErrorObject error;
    @SerializedName("data")
    public ScheduleOptionObject data;
    public ErrorObject getError() {
        return error;
    }
    public ScheduleOptionObject getData() {
        return data;
    }
}
