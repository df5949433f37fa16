/*
 * Runs as a started background service that listens for control messages over MQTT and turns each
 * one into an in-app event and a notification. onCreate builds the Paho client with a client id
 * made of the mobile number and session id from the application object. It then installs one
 * callback that subscribes after each connection and handles each arriving message. Each payload
 * is first parsed and posted on the EventBus, then shown as a notification that opens
 * MainActivity. onDestroy disconnects the client if it is connected and releases its resources.
 */
package com.ralneren.motoliteuser.mqtt;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.main.MainActivity;
import com.ralneren.motoliteuser.models.MQTTPayload;
import com.ralneren.motoliteuser.models.MqttPayloadHandler;
import com.ralneren.motoliteuser.utils.Globals;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

public class MqttMessageService extends Service {

    private static final String TAG = "MqttMessageService";
    private static final String CHANNEL_ID = "job_order";
    private PahoMqttClient pahoMqttClient;
    private MqttAndroidClient mqttAndroidClient;

    @Override
    public void onCreate() {
        super.onCreate();
        final Globals app = (Globals) getApplication();
        pahoMqttClient = new PahoMqttClient();
        mqttAndroidClient = pahoMqttClient.getMqttClient(getApplicationContext(), app.getMQTTBrokerUrl(),
                "ralneren:" + app.getMobileNumber() + ":" + app.getSessionId());

        mqttAndroidClient.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                Log.d("TEST","mqtt connection completed");

                try {
                    // Subscribing on every connectComplete, whatever the reconnect flag says, sets
                    // the subscription up again after each automatic reconnect. QoS 1 asks for
                    // at-least-once delivery, so the same message may arrive twice.
                    mqttAndroidClient.subscribe("ralneren.control."+app.getMobileNumber(), 1);
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void connectionLost(Throwable throwable) {
                Log.d("TEST", "Connection Lost");
            }

            @Override
            public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
                // The payload bytes are decoded with the platform default charset, once for
                // parsing and once for the notification. Parsing comes first, so EventBus
                // subscribers hear of a message before it is shown.
                processMessage(new String(mqttMessage.getPayload()));
                setMessageNotification(topic, new String(mqttMessage.getPayload()));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and builds a new client. The intent may then be null, and it is not read
        // here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so other components can only start this service, not bind to it.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // The connection and the binding to Paho's service end with this service.
        try {
            if (mqttAndroidClient.isConnected()) {
                mqttAndroidClient.disconnect();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
        mqttAndroidClient.unregisterResources();
    }

    private void processMessage(String message){
        try {
            Gson gson = new Gson();
            // Malformed JSON is logged and skipped here, and so is an empty payload, which Gson reads
            // as null. The notification for that message is still shown afterwards.
            MQTTPayload mqttPayload = gson.fromJson(message, MQTTPayload.class);
            if (mqttPayload == null) {
                return;
            }
            Log.d("TEST","The payload is "+mqttPayload.event);
            // Subscribers receive the parsed payload wrapped in MqttPayloadHandler.
            EventBus.getDefault().post(new MqttPayloadHandler(mqttPayload));
        }catch (JsonParseException e){
            e.printStackTrace();
        }
    }

    private void setMessageNotification(@NonNull String topic, @NonNull String msg) {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_rider)
                .setContentTitle(topic)
                .setContentText(msg);
        Intent notifyIntent = new Intent(this, MainActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // The parent stack of MainActivity is added before its own intent, so Back from the opened
        // activity follows its declared parent chain.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(notifyIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every message and
        // updates it in place.
        PendingIntent notifyPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        mBuilder.setContentIntent(notifyPendingIntent);

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Since Android 8 a notification shows only on a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same values does nothing, so calling
            // this for each message adds no new channels.
            mNotificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Job order updates", NotificationManager.IMPORTANCE_DEFAULT));
        }

        // mId allows you to update the notification later on.
        mNotificationManager.notify(100, mBuilder.build());
    }
}
