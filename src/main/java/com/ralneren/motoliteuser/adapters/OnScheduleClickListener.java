/*
 * Callback that receives the id of a schedule slot the user selects.
 */
package com.ralneren.motoliteuser.adapters;

public interface OnScheduleClickListener {
    void onScheduleClick(String id);
}
