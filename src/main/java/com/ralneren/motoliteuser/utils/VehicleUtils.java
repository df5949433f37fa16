/*
 * Declares a Retrofit service interface for the vehicle API, where each method maps to one HTTP
 * endpoint and returns a Call that a Retrofit instance executes or enqueues. Every method sends
 * api_key as a URL query parameter. The add and update calls send the vehicle details as
 * form-encoded fields, and update also names one vehicle through a path segment.
 */
package com.ralneren.motoliteuser.utils;

import com.ralneren.motoliteuser.models.GetVehicleMakeResponse;
import com.ralneren.motoliteuser.models.GetVehicleManufacturersResponse;
import com.ralneren.motoliteuser.models.GetVehiclesResponse;
import com.ralneren.motoliteuser.models.VehicleAddResponse;
import com.ralneren.motoliteuser.models.VehicleUpdateResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VehicleUtils {

    /**
     * The leading slash makes this path resolve from the host root, dropping any path segment in
     * the base URL; the same holds for every endpoint here.
     */
    @GET("/api/vehicle/mfgs")
    Call<GetVehicleManufacturersResponse> getVehicleManufacturers (@Query("api_key") String api_key);

    /**
     * Retrofit substitutes manufacturerId into the path and URL-encodes it by default.
     */
    @GET("/api/vehicle/mfgs/{manufacturerId}/makes")
    Call<GetVehicleMakeResponse> getVehicleMakes (@Path("manufacturerId") String manufacturerId, @Query("api_key") String api_key);

    @FormUrlEncoded
    @POST("/api/vehicles")
    Call<VehicleAddResponse> addVehicle (@Query("api_key") String api_key,@Field("make_id") int make_id, @Field("name") String modelName, @Field("plate_num") String plateNumber, @Field("model_year") String yearOfPurchase,
                                          @Field("color") String color, @Field("condition") String condition, @Field("fuel_type") String fuel_type,
                                          @Field("wty_code") String wty_code, @Field("wty_expire") String wty_expire, @Field("curr_batt_id") String curr_batt_id,
                                          @Field("is_ralneren") int is_ralneren, @Field("is_active") int is_active);

    /**
     * Takes the same form fields in the same order as addVehicle, after the vehicleId path value
     * and api_key.
     */
    @FormUrlEncoded
    @POST("/api/vehicles/{vehicleId}")
    Call<VehicleUpdateResponse> updateVehicle (@Path("vehicleId") String vehicleId, @Query("api_key") String api_key, @Field("make_id") int make_id, @Field("name") String modelName, @Field("plate_num") String plateNumber, @Field("model_year") String yearOfPurchase,
                                         @Field("color") String color, @Field("condition") String condition, @Field("fuel_type") String fuel_type,
                                         @Field("wty_code") String wty_code, @Field("wty_expire") String wty_expire, @Field("curr_batt_id") String curr_batt_id,
                                         @Field("is_ralneren") int is_ralneren, @Field("is_active") int is_active);

    @GET("/api/vehicles")
    Call<GetVehiclesResponse> getVehicles (@Query("api_key") String api_key);

}
