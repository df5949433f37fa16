/*
 * Gson model for a price estimate: total, VAT-exclusive price, VAT, discount, a trade-in figure
 * and the line items.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvoiceEstimateObject {
    /**
     * The amounts are boxed Doubles, so a missing one is null and unboxing it throws, while
     * tradeIn is a plain int that reads 0 when absent.
     */
    @SerializedName("total_price")
    public Double totalPrice;
    @SerializedName("vat_ex_price")
    public Double vat_ex_price;
    @SerializedName("vat")
    public Double vat;
    @SerializedName("discount")
    public Double discount;
    @SerializedName("trade_in")
    public int tradeIn;
    @SerializedName("items")
    public List<InvoiceItemObject> items;

    public Double getTotalPrice() {
        return totalPrice;
    }

    public Double getVat_ex_price() {
        return vat_ex_price;
    }

    public Double getVat() {
        return vat;
    }

    public Double getDiscount() {
        return discount;
    }

    public int getTradeIn() {
        return tradeIn;
    }

    public List<InvoiceItemObject> getItems() {
        return items;
    }
}
