/*
 * Keeps one customer vehicle and its warranties in a mutable, Serializable object. The single
 * constructor sets every field at once; getters and setters then read or replace single fields,
 * and toString renders all of them in one string. The field initializers give -1 ids, empty
 * strings and an empty list, but the constructor body runs after them and assigns every field, so
 * those defaults never survive construction.
 */
package com.ralneren.motoliteuser.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VehicleBufferObject implements Serializable {

    // Constructor Class
    // ------------------------------------------------------------------------
    public VehicleBufferObject(int cv_id, int make_id, String name, String plate_num, String model_year,
                               String color, String condition, String fuel_type, String wty_code, String wty_expire,
                               String curr_batt_id, Boolean is_ralneren, String manufacturer,
                               String model, int manufacturerId, List<WarrantyBufferObject> warrantyBufferObjects) {
        // Each argument is stored exactly as given, with no null or range check. A null string or
        // list passed here therefore replaces the empty default, and toString later prints it as
        // null.
        this.cv_id = cv_id;
        this.make_id = make_id;
        this.name = name;
        this.plate_num = plate_num;
        this.model_year = model_year;
        this.color = color;
        this.condition = condition;
        this.fuel_type = fuel_type;
        this.wty_code = wty_code;
        this.wty_expire = wty_expire;
        this.curr_batt_id = curr_batt_id;
        this.is_ralneren = is_ralneren;
        this.manufacturer = manufacturer;
        this.model = model;
        this.manufacturerId = manufacturerId;
        // The list reference is kept rather than copied, so the caller's later changes to that
        // list show up here, and the reverse.
        this.warranty = warrantyBufferObjects;
    }

    // Class Variables
    // ------------------------------------------------------------------------
    private int cv_id = -1;
    /**
     * These initializers run before the constructor body, which then overwrites every one of them.
     */
    private int make_id = -1;
    private String name = "";
    private String plate_num = "";
    private String model_year = "";
    private String color = "";
    private String condition = "";
    private String fuel_type = "";
    private String wty_code = "";
    private String wty_expire = "";
    private String curr_batt_id = "";
    /**
     * This is a boxed Boolean, so it can hold null even though its default is false.
     */
    private Boolean is_ralneren = false;
    private String manufacturer = "";
    private String model = "";
    private int manufacturerId = -1;
    /**
     * Java serialization succeeds only if the stored list and every element in it are
     * serializable. The default ArrayList and WarrantyBufferObject both are, but a list passed to
     * the constructor or to setWarranty might not be.
     */
    private List<WarrantyBufferObject> warranty = new ArrayList<>();

    // Getters and Setters
    // ------------------------------------------------------------------------
    public int getCvId() {
        return cv_id;
    }

    public void setCvId(int cv_id) {
        this.cv_id = cv_id;
    }

    public int getMakeId() {
        return make_id;
    }

    public void setMakeId(int make_id) {
        this.make_id = make_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlate_num() {
        return plate_num;
    }

    public void setPlate_num(String plate_num) {
        this.plate_num = plate_num;
    }

    public String getModel_year() {
        return model_year;
    }

    public void setModel_year(String model_year) {
        this.model_year = model_year;
    }

    public String getVehicleColor() {
        return color;
    }

    /**
     * Pairs with getVehicleColor despite the spelling, so callers must use this exact name. No
     * check is made, and null is accepted.
     */
    public void setVechileColor(String color) {
        this.color = color;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getFuelType() {
        return fuel_type;
    }

    public void setFuelType(String fuel_type) {
        this.fuel_type = fuel_type;
    }

    public String getWtyCode() {
        return wty_code;
    }

    public void setWtyCode(String wty_code) {
        this.wty_code = wty_code;
    }

    public String getWtyExpire() {
        return wty_expire;
    }

    public void setWtyExpire(String wty_expire) {
        this.wty_expire = wty_expire;
    }

    public String getCurrBattId() {
        return curr_batt_id;
    }

    public void setCurrBattId(String curr_batt_id) {
        this.curr_batt_id = curr_batt_id;
    }

    public Boolean getIsRalneren() {
        return is_ralneren;
    }

    /**
     * Pairs with getIsRalneren despite the differing name. It stores a boxed Boolean, so null is
     * accepted, and unboxing it later throws NullPointerException.
     */
    public void setIsMtolite(Boolean is_ralneren) {
        this.is_ralneren = is_ralneren;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(int manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public List<WarrantyBufferObject> getWarranty() {
        // Returns the live list, so a caller that adds or removes entries changes this object
        // directly.
        return warranty;
    }

    public void setWarranty(List<WarrantyBufferObject> warranty) {
        // Replaces the reference without copying it. A null here makes getWarranty return null and
        // toString print warranty=null.
        this.warranty = warranty;
    }

    // Class print string
    // ------------------------------------------------------------------------
    @Override
    public String toString() {
        // String concatenation turns a null field into the text null. The warranty list prints
        // through the list's own toString, and because WarrantyBufferObject does not override
        // toString, each element appears as its class name and hash. For example, cv_id=5 with an
        // empty list prints warranty=[].
        return "VehicleBufferObject{" +
                "cv_id=" + cv_id +
                ", make_id=" + make_id +
                ", name='" + name + '\'' +
                ", plate_num='" + plate_num + '\'' +
                ", model_year='" + model_year + '\'' +
                ", color='" + color + '\'' +
                ", condition='" + condition + '\'' +
                ", fuel_type='" + fuel_type + '\'' +
                ", wty_code='" + wty_code + '\'' +
                ", wty_expire='" + wty_expire + '\'' +
                ", curr_batt_id='" + curr_batt_id + '\'' +
                ", is_ralneren=" + is_ralneren +
                ", manufacturer='" + manufacturer + '\'' +
                ", model='" + model + '\'' +
                ", manufacturerId=" + manufacturerId +
                ", warranty=" + warranty +
                '}';
    }

}
