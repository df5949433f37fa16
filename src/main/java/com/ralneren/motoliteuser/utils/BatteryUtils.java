/*
 * Retrofit API that lists the batteries compatible with a vehicle make, with the make id in the
 * path and the key as a query parameter.
 */
package com.ralneren.motoliteuser.utils;

import com.ralneren.motoliteuser.models.BatteryListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BatteryUtils {

    @GET("/api/vehicle/makes/{makeId}/compatible_batteries")
    Call<BatteryListResponse> getCompatibleBattery (@Path("makeId") String makeId, @Query("api_key") String api_key);
}
