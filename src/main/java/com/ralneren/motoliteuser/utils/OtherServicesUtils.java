/*
 * Retrofit endpoints for the extra services screen: the service list, the partners near a point
 * for one service, and warranty activation by plate number. Every call carries the session id as
 * the api_key query parameter.
 */
package com.ralneren.motoliteuser.utils;

import com.ralneren.motoliteuser.models.GenericResponse;
import com.ralneren.motoliteuser.models.GetOtherServicesResponse;
import com.ralneren.motoliteuser.models.GetPartnersResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OtherServicesUtils {

    /**
     * The session id is the only parameter; no location is sent.
     */
    @GET("/api/services")
    Call<GetOtherServicesResponse> getOtherServices (@Query("api_key") String api_key);

    /**
     * Partners offering the service within radius kilometres of the point.
     */
    @GET("/api/partners")
    Call<GetPartnersResponse> getPartners (@Query("api_key") String api_key, @Query("lat") double latitude, @Query("long") double longitude,
                                           @Query("radius") int radius, @Query("service_id") int serviceId);

    @FormUrlEncoded
    @POST("/api/warranty/activate")
    Call<GenericResponse> activateWarranty (@Query("api_key") String api_key, @Field("plate_number") String plateNumber);
}
