package com.ralneren.motoliteuser.utils;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.maps.model.LatLng;

/**
 * The app's Application: where the backend and the broker are, the stored session, one shared
 * progress dialog, message dialogs, and the place a service order goes to.
 */
public class Globals extends Application {

    /**
     * Base URL of the backend, ending in "/". A setting: it points at this machine unless the
     * "ralneren.domain" property says otherwise.
     */
    public static final String DOMAIN = System.getProperty("ralneren.domain", "http://127.0.0.1:8080/");

    private static final String MQTT_BROKER_URL = System.getProperty("ralneren.broker", "tcp://127.0.0.1:1883");

    private SweetAlertDialog loader;
    private LatLng currentPlacemark;
    private LatLng selectedPlacemark;
    private String selectedAddress = "";

    public String getSessionId() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString("session_id", null);
    }

    public String getMobileNumber() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString("mobile_number", null);
    }

    public String getMQTTBrokerUrl() {
        return MQTT_BROKER_URL;
    }

    /**
     * Shows the progress dialog with the given message, in place of any that is already showing.
     */
    public void displayLoader(Context context, String message) {
        hideLoader();
        loader = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE).setTitleText(message);
        loader.setCancelable(false);
        loader.show();
    }

    public void hideLoader() {
        if (loader != null) {
            if (loader.isShowing()) {
                loader.dismiss();
            }
            loader = null;
        }
    }

    public void displayError(Context context, String message) {
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Oops...")
                .setContentText(message)
                .show();
    }

    public void displayAlert(Context context, String message) {
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Notice")
                .setContentText(message)
                .show();
    }

    public LatLng getCurrentPlacemark() {
        return currentPlacemark;
    }

    public void setCurrentPlacemark(LatLng currentPlacemark) {
        this.currentPlacemark = currentPlacemark;
    }

    public LatLng getSelectedPlacemark() {
        return selectedPlacemark;
    }

    public void setSelectedPlacemark(LatLng selectedPlacemark) {
        this.selectedPlacemark = selectedPlacemark;
    }

    public String getSelectedAddress() {
        return selectedAddress;
    }

    public void setSelectedAddress(String selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    /**
     * Keeps the push token with the session, under "device_id".
     */
    public void setDeviceId(String deviceId) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("device_id", deviceId).apply();
    }
}
