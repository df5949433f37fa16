/*
 * Holds one pending job order: its id, status text, service type, destination and assigned rider.
 * PendingJobOrderResponse carries it under data.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class PendingJobOrderObject {
    @SerializedName("jo_id")
    public int joId;
    @SerializedName("status")
    public String status;
    @SerializedName("service_type")
    public String serviceType;
    @SerializedName("destination")
    public PendingJobOrderLocation destination;
    @SerializedName("rider")
    public RiderObject rider;

    public PendingJobOrderObject() {
    }

    public String getStatus() {
        return status;
    }

    public int getJoId() {
        return joId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public PendingJobOrderLocation getDestination() {
        return destination;
    }

    public RiderObject getRider() {
        return rider;
    }
}
