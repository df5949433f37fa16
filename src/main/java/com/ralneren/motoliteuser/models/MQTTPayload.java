/*
 * Has public fields and no accessors. With no SerializedName, Gson's default naming would use
 * these field names as the keys.
 */
package com.ralneren.motoliteuser.models;

public class MQTTPayload {
    public int jo_id;
    public Double latitude;
    public Double longitude;
    public String event;
    public String driver_name;
    public String driver_image;
    public int ts;
    public String reason;
}
