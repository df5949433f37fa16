/*
 * Retrofit API that posts the vehicle, battery, tire, coupon and service type as a form and
 * returns the estimated invoice, keyed by the api_key query parameter.
 */
package com.ralneren.motoliteuser.utils;

import com.ralneren.motoliteuser.models.InvoiceEstimateResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface InvoiceUtils {

    /**
     * A null batteryId is left out of the form.
     */
    @FormUrlEncoded
    @POST("/api/estimate")
    Call<InvoiceEstimateResponse> getEstimate (@Query("api_key") String api_key, @Field("cv_id") String cvId, @Field("batt_id") String batteryId,
                                               @Field("tire_id") String tireId, @Field("coupon_code") String couponCode, @Field("service_type") String serviceType);
}
