/*
 * Gson model for one battery entry. It holds ids and display names for maker, model and size, an
 * image URL, two warranty figures and a price, and each field can be read through a getter.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class BatteryObject {
    /**
     * Fields missing from the JSON keep Java defaults, so an absent id reads as 0 and an absent
     * name as null.
     */
    @SerializedName("id")
    public int batteryId;
    @SerializedName("mfg_id")
    public int mfgId;
    @SerializedName("mfg_name")
    public String mfgName;
    @SerializedName("model_id")
    public int modelId;
    @SerializedName("model_name")
    public String modelName;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("size_id")
    public int sizeId;
    @SerializedName("size_name")
    public String sizeName;
    /**
     * The warranty figures are stored as whole numbers exactly as the server sends them.
     */
    @SerializedName("wty_personal")
    public int wtyPersonal;
    @SerializedName("wty_commercial")
    public int wtyCommercial;
    /**
     * The price is kept as the server's text, so any arithmetic on it needs parsing first.
     */
    @SerializedName("price")
    public String price;

    public int getBatteryId() {
        return batteryId;
    }

    public int getMfgId() {
        return mfgId;
    }

    public String getMfgName() {
        return mfgName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public int getSizeId() {
        return sizeId;
    }

    public String getSizeName() {
        return sizeName;
    }

    public String getPrice() {
        return price;
    }

    public int getWtyPersonal() {
        return wtyPersonal;
    }

    public int getWtyCommercial() {
        return wtyCommercial;
    }
}
