/*
 * Gson envelope for replies where only the status and message in error are read.
 */
package com.ralneren.motoliteuser.models;

import com.google.gson.annotations.SerializedName;

public class GenericResponse {

    @SerializedName("error")
    public ErrorObject error;

    public ErrorObject getError() {
        return error;
    }


}
