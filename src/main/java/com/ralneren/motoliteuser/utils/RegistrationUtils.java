/*
 * Declares the registration calls in the order Host.verifiedSession and registerCustomer make
 * them. A session is opened first, then the mobile number and its SMS code are submitted, then the
 * name and privacy choices are saved.
 */
package com.ralneren.motoliteuser.utils;

import com.ralneren.motoliteuser.models.GenericResponse;
import com.ralneren.motoliteuser.models.GetCustomerResponse;
import com.ralneren.motoliteuser.models.TokenResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Session, mobile number verification and the customer's own details. As in VehicleUtils, the
 * session id goes as the api_key query parameter.
 */
public interface RegistrationUtils {

    /**
     * The one call without api_key: it opens the session, from device details alone, and its id is
     * what every later call sends.
     */
    @FormUrlEncoded
    @POST("/api/session")
    Call<TokenResponse> getToken (@Field("device_model") String deviceModel, @Field("platform") String platform,
                                  @Field("os_version") String osVersion, @Field("device_id") String deviceId);

    @FormUrlEncoded
    @POST("/api/number")
    Call<GenericResponse> sendMobile (@Query("api_key") String api_key, @Field("phone_number") String phoneNumber);

    @FormUrlEncoded
    @POST("/api/code")
    Call<GenericResponse> validateCode (@Query("api_key") String api_key, @Field("code") String code);

    @FormUrlEncoded
    @POST("/api/customer")
    Call<GenericResponse> saveCustomer (@Query("api_key") String api_key, @Field("first_name") String firstName, @Field("last_name") String lastName);

    /**
     * Host sends the two choices as the strings "1" and "0" rather than as booleans.
     */
    @FormUrlEncoded
    @POST("/api/privacy")
    Call<GenericResponse> savePrivacy (@Query("api_key") String api_key, @Field("priv_third_party") String privThirdParty, @Field("priv_promo") String privPromo);

    @GET("/api/customer")
    Call<GetCustomerResponse> getCustomer (@Query("api_key") String api_key);
}
