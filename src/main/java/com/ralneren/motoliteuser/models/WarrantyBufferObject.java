/*
 * Carries one battery warranty record in a mutable, Serializable form, which lets
 * VehicleBufferObject's warranty list be serialized too. The constructor sets every field except
 * warrantyClass; after that, each getter returns its field and each setter replaces it, with no
 * checks. Dates and identifiers are all plain strings, and activation is an int rather than a
 * boolean.
 */
package com.ralneren.motoliteuser.models;

import java.io.Serializable;

public class WarrantyBufferObject implements Serializable {
    // constructor
    public WarrantyBufferObject(int id, String serial, String plateNumber, String firstName, String lastName
    , String mobileNumber, String batteryModel, String batterySize, String sapBattery, String status, String dateCreate
    , String datePurchase, String dateExpire, String dateClaim, String claimFrom, int isActivated) {
        // Arguments are stored as given, with no null check or validation. A null argument
        // therefore replaces the empty-string default, and getters return null for it.
        this.id = id;
        this.serial = serial;
        this.plateNumber = plateNumber;
        this.firstName = firstName;
        this.lastName = lastName;
        this.mobileNumber = mobileNumber;
        this.batteryModel = batteryModel;
        this.batterySize = batterySize;
        this.sapBattery = sapBattery;
        this.status = status;
        this.dateCreate = dateCreate;
        this.datePurchase = datePurchase;
        this.dateExpire = dateExpire;
        this.dateClaim = dateClaim;
        this.claimFrom = claimFrom;
        this.isActivated = isActivated;
    }


    /**
     * These initializers run before the constructor body, which overwrites all of them except
     * warrantyClass.
     */
    private int id = 0;
    private String serial = "";
    /**
     * This is the only field the constructor does not take, so it stays an empty string until
     * setWarrantyClass is called.
     */
    private String warrantyClass = "";
    private String plateNumber = "";
    private String firstName = "";
    private String lastName = "";
    private String mobileNumber = "";
    private String batteryModel = "";
    private String batterySize = "";
    private String sapBattery = "";
    private String status = "";
    /**
     * The dates are plain strings that nothing here parses or checks, so their format is whatever
     * the constructor or setters receive. Comparing two of them compares text, not dates.
     */
    private String dateCreate = "";
    private String datePurchase = "";
    private String dateExpire = "";
    private String dateClaim = "";
    private String claimFrom = "";
    /**
     * This is a plain int, so any value is accepted; the class gives meaning only to the default
     * of 0.
     */
    private int isActivated = 0;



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
    public int getIsActivated() {
        return isActivated;
    }

    /**
     * Each setter replaces its field outright, with no check, so null strings and any int are
     * accepted.
     */
    public void setId(int id) {
        this.id = id;
    }
    public void setSerial(String serial) {
        this.serial = serial;
    }
    /**
     * Calling this is the only way to give warrantyClass a value, because the constructor leaves
     * it out.
     */
    public void setWarrantyClass(String warrantyClass) {
        this.warrantyClass = warrantyClass;
    }
    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
    public void setBatteryModel(String batteryModel) {
        this.batteryModel = batteryModel;
    }
    public void setBatterySize(String batterySize) {
        this.batterySize = batterySize;
    }
    public void setSapBattery(String sapBattery) {
        this.sapBattery = sapBattery;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setDateCreate(String dateCreate) {
        this.dateCreate = dateCreate;
    }
    public void setDatePurchase(String datePurchase) {
        this.datePurchase = datePurchase;
    }
    public void setDateExpire(String dateExpire) {
        this.dateExpire = dateExpire;
    }
    public void setDateClaim(String dateClaim) {
        this.dateClaim = dateClaim;
    }
    public void setClaimFrom(String claimFrom) {
        this.claimFrom = claimFrom;
    }
    public void setIsActivated(int isActivated) {
        // This accepts any int, including negative ones, and nothing here limits it to 0 or 1.
        this.isActivated = isActivated;
    }

}
