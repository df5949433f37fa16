/*
 * Plain serializable holder for one partner, filled only through its constructor. MainActivity
 * reads the name, branch and coordinates from the list it receives in onActivityResult to place
 * map markers.
 */
package com.ralneren.motoliteuser.models;

import java.io.Serializable;

/**
 * A partner copied out of a response so that it can travel in a Bundle.
 */
public class PartnerBufferObject implements Serializable {

    private int id;
    private String name;
    private String branch;
    private String address;
    private String contactNums;
    private String timeOpen;
    private String timeClose;
    /**
     * Boxed coordinates must be non-null for MainActivity, which unboxes them into addMarker's
     * double parameters.
     */
    private Double longitude;
    private Double latitude;
    private Double dbDistance;

    /**
     * Longitude comes before latitude in the argument order, so callers must not swap the two.
     */
    public PartnerBufferObject(int id, String name, String branch, String address, String contactNums,
                               String timeOpen, String timeClose, Double longitude, Double latitude, Double dbDistance) {
        this.id = id;
        this.name = name;
        this.branch = branch;
        this.address = address;
        this.contactNums = contactNums;
        this.timeOpen = timeOpen;
        this.timeClose = timeClose;
        this.longitude = longitude;
        this.latitude = latitude;
        this.dbDistance = dbDistance;
    }

    public String getName() {
        return name;
    }

    public String getBranch() {
        return branch;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }
}
