/*
 * Wraps the job_orders array so that JobOrderHistoryResponse reaches the list through its data
 * field. The list is null, not empty, when the key is missing.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JobOrderHistoryContainerObject {
    @SerializedName("job_orders")
    public List<JobOrderHistoryObject> jobOrders;

    public List<JobOrderHistoryObject> getJobOrders() {
        return jobOrders;
    }
}
