/*
 * Each endpoint sends the session id as the api_key query parameter; the POST endpoints add form
 * fields. MainActivity uses getOngoingJobOrder, cancelJobOrder and rateRider, and it loads the
 * pending order again after a successful cancel or rating.
 */
package com.ralneren.motoliteuser.utils;

import com.ralneren.motoliteuser.models.GenericResponse;
import com.ralneren.motoliteuser.models.InvoiceEstimateResponse;
import com.ralneren.motoliteuser.models.JobOrderHistoryResponse;
import com.ralneren.motoliteuser.models.JobOrderResponse;
import com.ralneren.motoliteuser.models.PendingJobOrderResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Job orders: submitting one, the customer's pending one, cancelling, rating the rider, and past
 * orders with their invoices.
 */
public interface JOUtils {

    /**
     * Coordinates go as strings under the form names "long" and "lat". has_document is a primitive
     * and always sent, while a null hasSchedule, like any null String field, is left out of the
     * form.
     */
    @FormUrlEncoded
    @POST("/api/job_order")
    Call<JobOrderResponse> sendNewJobOrder (@Query("api_key") String api_key, @Field("cv_id") String cvId, @Field("batt_id") String batteryId,
                                            @Field("tire_id") String tireId, @Field("coupon_code") String couponCode,
                                            @Field("long") String longitude, @Field("lat") String latitude, @Field("place_mode") String placeMode,
                                            @Field("service_type") String serviceType, @Field("payment_method") String paymentMethod,
                                            @Field("delivery_address") String deliveryAddress, @Field("delivery_instructions") String deliveryInstructions,
                                            @Field("has_document") boolean hasDocument, @Field("has_schedule") Boolean hasSchedule,
                                            @Field("schedule_hub") String scheduleHub, @Field("schedule_slot") String scheduleSlot,
                                            @Field("schedule_date") String scheduleDate);

    @GET("/api/job_order/ongoing")
    Call<PendingJobOrderResponse> getOngoingJobOrder (@Query("api_key") String api_key);

    /**
     * joId is the id taken from the pending order.
     */
    @FormUrlEncoded
    @POST("/api/job_order/cancel")
    Call<GenericResponse> cancelJobOrder (@Query("api_key") String api_key, @Field("jo_id") int joId);

    /**
     * The rating is a whole number; MainActivity refuses 0 before calling this.
     */
    @FormUrlEncoded
    @POST("/api/job_order/rate")
    Call<GenericResponse> rateRider (@Query("api_key") String api_key, @Field("jo_id") int joId, @Field("rating") int rating);

    @GET("/api/job_orders")
    Call<JobOrderHistoryResponse> getHistory (@Query("api_key") String api_key);

    /**
     * Returns the same response type as the estimate, here for one past order chosen by jo_id.
     */
    @GET("/api/job_order/invoice")
    Call<InvoiceEstimateResponse> getJOInvoice (@Query("api_key") String api_key, @Query("jo_id") int joId);
}
