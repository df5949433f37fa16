/*
 * Builds an MqttAndroidClient for a broker URL and client id and starts an asynchronous connect
 * before returning it. The client is therefore handed back while the connection may still be in
 * progress.
 */
package com.ralneren.motoliteuser.mqtt;

import android.content.Context;
import android.util.Log;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Makes the MQTT client for the broker and starts connecting it. The caller sets its callback,
 * whose connectComplete runs once the connection is up, and again after each reconnect.
 */
public class PahoMqttClient {

    private static final String TAG = "PahoMqttClient";

    public MqttAndroidClient getMqttClient(Context context, String brokerUrl, String clientId) {
        MqttAndroidClient mqttAndroidClient = new MqttAndroidClient(context, brokerUrl, clientId);
        MqttConnectOptions options = new MqttConnectOptions();
        // After a lost connection the library reconnects by itself.
        options.setAutomaticReconnect(true);
        // A persistent session makes the broker keep subscriptions and queued messages across
        // reconnects, keyed by clientId, so the id must stay the same between runs.
        options.setCleanSession(false);
        try {
            // connect returns at once; this listener only logs the outcome.
            IMqttToken token = mqttAndroidClient.connect(options);
            token.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.d(TAG, "Connected to " + brokerUrl);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.d(TAG, "Failed to connect to " + brokerUrl, exception);
                }
            });
        } catch (MqttException e) {
            // If connect throws, the stack trace is printed and the unconnected client is still
            // returned.
            e.printStackTrace();
        }
        return mqttAndroidClient;
    }
}
