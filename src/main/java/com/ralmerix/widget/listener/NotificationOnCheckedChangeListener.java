/*
 * Keeps a notification channel's on/off state and its Firebase Cloud Messaging topic subscription
 * in step with a toggle. The canal value is both the boolean's key in the NOTIF_RussianWidget
 * preferences and the topic name, so it must be set before the toggle fires.
 */
package com.ralmerix.widget.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.CompoundButton;

import com.google.firebase.messaging.FirebaseMessaging;

public class NotificationOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private String canal;

    public String getCanal() {
        return canal;
    }

    public void setCanal(String canal) {
        this.canal = canal;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        final SharedPreferences preferences = compoundButton.getContext().getSharedPreferences("NOTIF_RussianWidget", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor_notif = preferences.edit();

        // Stores the toggle state as it is: true when checked, false otherwise.
        if (!isChecked) {
            editor_notif.putBoolean(getCanal(), false);
        } else {
            editor_notif.putBoolean(getCanal(), true);
        }

        // SUSCRIPCION AL TOPIC DE NOTIFICACIONES
        if (!isChecked) {
            // The subscribe or unsubscribe request goes out before the preference is committed,
            // and its result is not checked here.
            FirebaseMessaging.getInstance().unsubscribeFromTopic(getCanal());
            Log.d("NOTIF", "UNSUSCRIBE: " + getCanal());
        } else {
            FirebaseMessaging.getInstance().subscribeToTopic(getCanal());
            Log.d("NOTIF", "SUSCRIBE: " + getCanal());
        }

        // Guardamos los cambios
        editor_notif.commit();
    }
}
