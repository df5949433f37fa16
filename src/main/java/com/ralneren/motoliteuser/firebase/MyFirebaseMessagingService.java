/*
 * Receives Firebase Cloud Messaging callbacks: each refreshed registration token is logged and
 * stored as the device id on the Globals application object, and incoming messages are ignored.
 */
package com.ralneren.motoliteuser.firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralneren.motoliteuser.utils.Globals;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        Log.d("TEST", "Refreshed token: " + token);
        ((Globals) this.getApplication()).setDeviceId(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

}
