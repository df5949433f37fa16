/*
 * Gson model for a customer's first and last name and two privacy consent flags.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class GetCustomerObject {

    @SerializedName("first_name")
    public String first_name;

    @SerializedName("last_name")
    public String last_name;

    /**
     * The flags are boxed Booleans, so a missing flag is null rather than false, and unboxing it
     * throws NullPointerException.
     */
    @SerializedName("priv_third_party")
    public Boolean priv_third_party;

    @SerializedName("priv_promo")
    public Boolean priv_promo;

    public String getFirstName() {
        return first_name;
    }

    public String getLastName() {
        return last_name;
    }

    public Boolean getPrivThirdParty() {
        return priv_third_party;
    }

    public Boolean getPrivPromo() {
        return priv_promo;
    }
}
