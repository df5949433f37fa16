package com.ralneren.motoliteuser.utils;

import com.ralneren.motoliteuser.models.HubSlotsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ScheduleUtils {

    /**
     * The hub nearest the point, with its slots keyed by date ("yyyy-MM-dd").
     */
    @GET("/api/hub")
    Call<HubSlotsResponse> getNearestHubAndSlots (@Query("api_key") String api_key, @Query("lat") double latitude, @Query("long") double longitude);
}
