/*
 * Handles a tap that opens the head-to-head screen for a match, with an interstitial ad on every
 * third view. The count lives in the ADMOB_VISUALIZACION preference, which the sibling click
 * listeners share. Only the match id is passed on, so set it before the tap. Offline taps show an
 * error toast and leave the counter untouched.
 */
package com.ralmerix.widget.listener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.ralmerix.widget.R;
import com.ralmerix.widget.activities.Head2HeadActivity;
import com.ralmerix.widget.ads.AdManager;
import com.ralmerix.widget.utils.NetworkUtils;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class Head2HeadOnClickListener implements View.OnClickListener {

    private int idPartido;
    /**
     * Stored from the tap so mostrarH2H can still get a Context when onAdClosed calls it later.
     */
    private View view;

    public int getIdPartido() {
        return idPartido;
    }

    public void setIdPartido(int idPartido) {
        this.idPartido = idPartido;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isOnline(v.getContext())) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                // Event sent only on API level 10 and above.
                FlurryAgent.logEvent("VER_H2H");
            }

            view = v;

            final SharedPreferences notif_preferences = v.getContext().getSharedPreferences("NOTIF_RussianWidget", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor_notif = notif_preferences.edit();

            int visualizacionSinAd = notif_preferences.getInt("ADMOB_VISUALIZACION", 0);
            // Trace: 0→1 and 1→2 open the screen directly; 2→3 enters the ad branch.
            visualizacionSinAd++;

            if (visualizacionSinAd == 3) {
                AdManager adManager = new AdManager();

                //RECOGER AD
                InterstitialAd ad = adManager.getAd();

                // Closing the ad opens the head-to-head screen and requests the next ad. Each pass
                // through here replaces the previous listener.
                ad.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        //MOSTRAR INFO AL SALIR DEL INTERSTITIAL DE ADMOB
                        mostrarH2H();
                        crearAd();
                    }
                });

                // COMPROBAR SI ESTA CARGADO EL AD
                if (ad.isLoaded()) {
                    ad.show();
                    // Saves 0 after a shown ad. When no ad is ready nothing is saved, so the
                    // counter stays at 2 and the next tap retries.
                    editor_notif.putInt("ADMOB_VISUALIZACION", (visualizacionSinAd % 3));
                } else {

                    // SI NO ESTA LISTO NI CARGANDO, CREAMOS UNO NUEVO
                    if (!ad.isLoading()) {
                        // Starts a request only when none is loading, then opens the screen at
                        // once.
                        crearAd();
                    }
                    mostrarH2H();
                }

            } else {

                mostrarH2H();
                editor_notif.putInt("ADMOB_VISUALIZACION", (visualizacionSinAd % 3));
            }

            // Synchronous write; it is a no-op when the not-loaded ad path put nothing.
            editor_notif.commit();
        } else {
            Toast.makeText(v.getContext(), R.string.error,
                    Toast.LENGTH_LONG).show();
        }
    }

    private void mostrarH2H() {
        // CREAR ACTIVITY DE H2H
        Intent myIntent = new Intent().setClass(view.getContext(), Head2HeadActivity.class);
        //ENVIAR ID DEL PARTIDO SELECCIONADO
        myIntent.putExtra("idPartido", getIdPartido());
        //LANZAR ACTIVITY
        view.getContext().startActivity(myIntent);
    }

    private void crearAd() {
        AdManager adManager = new AdManager();
        adManager.createAd();
    }
}
