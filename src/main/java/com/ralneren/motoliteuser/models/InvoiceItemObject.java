/*
 * Holds one invoice line that Gson fills from the JSON keys named in each SerializedName: title,
 * price, quantity and image URL.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class InvoiceItemObject {
    @SerializedName("title")
    public String title;
    @SerializedName("price")
    public Double price;
    @SerializedName("qty")
    public int qty;
    @SerializedName("image_url")
    public String imageUrl;
    public String getTitle() {
        return title;
    }

    public int getQty() {
        return qty;
    }

    public Double getPrice() {
        return price;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
