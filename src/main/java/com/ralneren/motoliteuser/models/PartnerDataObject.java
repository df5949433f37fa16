/*
 * Wraps the single PartnerDetailsObject found under the partner key. It is null when the key is
 * absent.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class PartnerDataObject {
    @SerializedName("partner")
    public PartnerDetailsObject partner;

    public PartnerDetailsObject getPartner() {
        return partner;
    }
}
