/*
 * Holds one warranty record as Gson reads it from JSON. Each field is filled from the key named in
 * its SerializedName annotation, not from the Java field name. The getters only return the fields,
 * and toString lists every field for logging. Dates stay as the raw strings the JSON carries and
 * are never parsed here. A key missing from the JSON leaves a String field null and an int field
 * 0.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class WarrantyObject {

    @SerializedName("id")
    public int id;

    @SerializedName("serial")
    public String serial;

    @SerializedName("warranty_class")
    public String warrantyClass;

    @SerializedName("plate_number")
    public String plateNumber;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("mobile_number")
    public String mobileNumber;

    @SerializedName("battery_model")
    public String batteryModel;

    @SerializedName("battery_size")
    public String batterySize;

    @SerializedName("sap_battery")
    public String sapBattery;

    @SerializedName("status")
    public String status;

    @SerializedName("date_create")
    public String dateCreate;

    @SerializedName("date_purchase")
    public String datePurchase;

    @SerializedName("date_expire")
    public String dateExpire;

    @SerializedName("date_claim")
    public String dateClaim;

    @SerializedName("claim_from")
    public String claimFrom;

    /**
     * Kept as an int rather than a boolean, so the JSON must carry a number under this key; a
     * missing key reads as 0.
     */
    @SerializedName("is_activated")
    public int is_activated;

    public int getId() {
        return id;
    }

    public String getSerial() {
        return serial;
    }

    public String getWarrantyClass() {
        return warrantyClass;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getBatteryModel() {
        return batteryModel;
    }

    public String getBatterySize() {
        return batterySize;
    }

    public String getSapBattery() {
        return sapBattery;
    }

    public String getStatus() {
        return status;
    }

    public String getDateCreate() {
        return dateCreate;
    }

    public String getDatePurchase() {
        return datePurchase;
    }

    public String getDateExpire() {
        return dateExpire;
    }

    public String getDateClaim() {
        return dateClaim;
    }

    public String getClaimFrom() {
        return claimFrom;
    }

    public int getIs_activated() {
        return is_activated;
    }

    @Override
    public String toString() {
        // A null field prints as the word null inside the quotes, for example serial='null',
        // because string concatenation turns a null reference into "null". The name and mobile
        // number appear in full.
        return "WarrantyObject{" +
                "id=" + id +
                ", serial='" + serial + '\'' +
                ", warrantyClass='" + warrantyClass + '\'' +
                ", plateNumber='" + plateNumber + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", batteryModel='" + batteryModel + '\'' +
                ", batterySize='" + batterySize + '\'' +
                ", sapBattery='" + sapBattery + '\'' +
                ", status='" + status + '\'' +
                ", dateCreate='" + dateCreate + '\'' +
                ", datePurchase='" + datePurchase + '\'' +
                ", dateExpire='" + dateExpire + '\'' +
                ", dateClaim='" + dateClaim + '\'' +
                ", claimFrom='" + claimFrom + '\'' +
                ", is_activated=" + is_activated +
                '}';
    }
}
