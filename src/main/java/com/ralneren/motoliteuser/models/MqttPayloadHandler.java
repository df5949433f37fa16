/*
 * Wraps the one MQTTPayload given at construction and returns it through getData. There is no
 * setter, but the payload's public fields stay mutable.
 */
package com.ralneren.motoliteuser.models;

public class MqttPayloadHandler {
    // Constructor Class
    // ------------------------------------------------------------------------
    public MqttPayloadHandler(MQTTPayload data) {
        // The payload is stored as given, with no copy and no null check.
        this.data = data;
    }
    // Class Variables
    // ------------------------------------------------------------------------
    private MQTTPayload data;

    // Getters
    // ------------------------------------------------------------------------
    public MQTTPayload getData() {
        return data;
    }

}
