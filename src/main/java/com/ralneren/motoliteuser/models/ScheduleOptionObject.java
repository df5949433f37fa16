/*
 * Reads the display_schedule_choice flag.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class ScheduleOptionObject {
    @SerializedName("display_schedule_choice")
    public Boolean displayScheduleChoice;

    public Boolean getDisplayScheduleChoice() {
        return displayScheduleChoice;
    }
}
