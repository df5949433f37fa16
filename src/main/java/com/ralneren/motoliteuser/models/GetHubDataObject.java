/*
 * Gson model for a hub's id and its slots, grouped in a map from the string keys the server sends
 * to lists of slot entries; the map is null if absent.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class GetHubDataObject {
    @SerializedName("hub_id")
    public int hub_id;
    @SerializedName("hub_slots")
    public HashMap<String, ArrayList<HubSlotsObject>> hub_slots;

    public int getHubId() {
        return hub_id;
    }

    public HashMap<String, ArrayList<HubSlotsObject>> getHubSlots() {
        return hub_slots;
    }
}
