/*
 * Gson model of one service entry, read from the JSON keys "id" and "name".
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class OtherServiceObject {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
