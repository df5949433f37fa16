/*
 * Reads the session_id string from a reply, and getSessionId returns it.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class SessionObject {
    @SerializedName("session_id")
    public String session_id;

    public String getSessionId() {
        return session_id;
    }
}
