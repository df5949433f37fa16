/*
 * Pairs a job order's jo_id with its invoice estimate. joId reads 0 and invoice reads null when
 * their keys are absent.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class JobOrderObject {
    @SerializedName("jo_id")
    public int joId;
    @SerializedName("invoice")
    public InvoiceEstimateObject invoice;
    public int getJoId() {
        return joId;
    }
    public InvoiceEstimateObject getInvoice() {
        return invoice;
    }
}
