/*
 * Wraps the partners array of PartnerObject entries. The list is null when the key is missing.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PartnersObject {
    @SerializedName("partners")
    public List<PartnerObject> partners;

    public List<PartnerObject> getPartners() {
        return partners;
    }
}
