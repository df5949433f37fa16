/*
 * Plain holder pairing a vehicle plate number with an integer index, exposed through getters and
 * setters with no checks or logic.
 */
package com.ralneren.motoliteuser.adapters;

public class VehicleAdapter {
    private String plateNumber;
    private int vIndex;

    public VehicleAdapter(String plateNumber, int vIndex) {
        this.plateNumber = plateNumber;
        this.vIndex = vIndex;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public int getvIndex() {
        return vIndex;
    }

    public void setvIndex(int vIndex) {
        this.vIndex = vIndex;
    }
}
