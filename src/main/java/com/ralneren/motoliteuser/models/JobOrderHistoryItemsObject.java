/*
 * Holds one line item of a past job order, with its id, title, quantity and price.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class JobOrderHistoryItemsObject {
    @SerializedName("id")
    public int historyItemId;
    @SerializedName("title")
    public String itemTitle;
    @SerializedName("qty")
    public int qty;
    @SerializedName("price")
    public String price;

    public int getHistoryItemId() {
        return historyItemId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public int getQty() {
        return qty;
    }

    public String getPrice() {
        return price;
    }
}
