/*
 * Holds one past job order: its id, service type, status, rider, vehicle, line items, and the
 * dates it was created, fulfilled or cancelled. Every date is kept as the raw string, with no
 * parsing. JobOrderHistoryContainerObject collects these into a list.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JobOrderHistoryObject {
    @SerializedName("id")
    public int historyId;
    @SerializedName("date_create")
    public String dateCreate;
    @SerializedName("service_type")
    public String serviceType;
    @SerializedName("status")
    public String status;
    @SerializedName("customer_vehicle")
    public CustomerVehicleObject customerVehicle;
    /**
     * The rider is a plain String here, whereas PendingJobOrderObject expects a nested
     * RiderObject, so a JSON object under this key would make Gson fail to parse it.
     */
    @SerializedName("rider")
    public String rider;
    /**
     * Both dates stay null when their keys are absent, so a caller must check each one before use.
     */
    @SerializedName("date_fulfilled")
    public String dateFulfilled;
    @SerializedName("date_cancelled")
    public String dateCancelled;
    @SerializedName("items")
    public List<JobOrderHistoryItemsObject> items;

    public int getHistoryId() {
        return historyId;
    }

    public String getDateCreate() {
        return dateCreate;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getStatus() {
        return status;
    }

    public CustomerVehicleObject getCustomerVehicle() {
        return customerVehicle;
    }

    public String getRider() {
        return rider;
    }

    public String getDateFulfilled() {
        return dateFulfilled;
    }

    public String getDateCancelled() {
        return dateCancelled;
    }

    public List<JobOrderHistoryItemsObject> getItems() {
        return items;
    }
}
