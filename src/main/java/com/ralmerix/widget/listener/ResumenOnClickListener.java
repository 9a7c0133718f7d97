/*
 * Opens a match-summary video in whichever app handles its address, with an interstitial ad on
 * every third view. The count is kept in the ADMOB_VISUALIZACION preference, shared with the other
 * click listeners. Offline taps only show an error toast. The address must be set through
 * setResumen before the tap, because mostrarVideo parses it at the moment it runs.
 */
package com.ralmerix.widget.listener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.ralmerix.widget.R;
import com.ralmerix.widget.ads.AdManager;
import com.ralmerix.widget.utils.NetworkUtils;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class ResumenOnClickListener implements View.OnClickListener {

    private String resumen;
    /**
     * Kept from the tap so the video can still be launched from onAdClosed.
     */
    private View view;

    public String getResumen() {
        return resumen;
    }

    public void setResumen(String resumen) {
        this.resumen = resumen;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isOnline(v.getContext())) {

            // Flurry Event
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                // Logged only on API level 10 and above.
                FlurryAgent.logEvent("VER_RESUMEN");
            }

            view = v;

            final SharedPreferences notif_preferences = v.getContext().getSharedPreferences("NOTIF_RussianWidget", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor_notif = notif_preferences.edit();

            int visualizacionSinAd = notif_preferences.getInt("ADMOB_VISUALIZACION", 0);
            // Trace: 0→1 and 1→2 open the video directly; 2→3 takes the ad branch.
            visualizacionSinAd++;

            if (visualizacionSinAd == 3) {
                AdManager adManager = new AdManager();

                //RECOGER AD
                InterstitialAd ad = adManager.getAd();

                // Closing the ad opens the video and requests the next ad. A later ad-branch tap
                // replaces this listener.
                ad.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        //MOSTRAR INFO AL SALIR DEL INTERSTITIAL DE ADMOB
                        mostrarVideo();
                        crearAd();
                    }
                });

                // COMPROBAR SI ESTA CARGADO EL AD
                if (ad.isLoaded()) {
                    ad.show();
                    // Resets the saved count to 0. On the not-loaded path nothing is saved, so the
                    // next tap tries the ad again.
                    editor_notif.putInt("ADMOB_VISUALIZACION", (visualizacionSinAd % 3));
                } else {

                    // SI NO ESTA LISTO NI CARGANDO, CREAMOS UNO NUEVO
                    if (!ad.isLoading()) {
                        crearAd();
                    }
                    mostrarVideo();
                }

            } else {
                // The new count is only put here and written by the commit below, so its place
                // before mostrarVideo changes nothing.
                editor_notif.putInt("ADMOB_VISUALIZACION", (visualizacionSinAd % 3));
                mostrarVideo();
            }

            editor_notif.commit();
        } else {
            Toast.makeText(v.getContext(), R.string.error,
                    Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Fires an ACTION_VIEW Intent so the system picks the app for the URI. If no app can handle
     * it, startActivity throws ActivityNotFoundException.
     */
    private void mostrarVideo() {
        // Open the video
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResumen()));
        view.getContext().startActivity(intent);
    }

    private void crearAd() {
        AdManager adManager = new AdManager();
        adManager.createAd();
    }
}
