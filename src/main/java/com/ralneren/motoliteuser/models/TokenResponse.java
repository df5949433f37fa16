/*
 * Holds a token reply. With no SerializedName, Gson maps the keys error and data by the field
 * names.
 */
package com.ralneren.motoliteuser.models;

public class TokenResponse {
    public ErrorObject error;
    public SessionObject data;

    public TokenResponse() {
    }

    public ErrorObject getError() {
        return error;
    }

    /**
     * This returns the data field under a different name.
     */
    public SessionObject getSession() {
        return data;
    }
}
