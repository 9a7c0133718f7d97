/*
 * Handles a tap that opens the line-up screen for one match, putting an interstitial ad in front
 * of every third view. A tap while offline only shows an error toast. Online taps count views in
 * the ADMOB_VISUALIZACION preference, which the other click listeners here also read and write, so
 * the count runs across all of them. Set the match id and team names before the tap, because
 * mostrarAlineacion reads them when it builds the Intent, possibly later from the ad's close
 * callback.
 */
package com.ralmerix.widget.listener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.ralmerix.widget.R;
import com.ralmerix.widget.activities.AlineacionActivity;
import com.ralmerix.widget.ads.AdManager;
import com.ralmerix.widget.utils.NetworkUtils;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class AlineacionOnClickListener implements View.OnClickListener {

    private int idPartido;
    private String nombreLocal;
    private String nombreVisitante;
    /**
     * Kept from the last tap so mostrarAlineacion has a Context when it runs later from
     * onAdClosed.
     */
    private View view;

    public String getNombreVisitante() {
        return nombreVisitante;
    }

    public void setNombreVisitante(String nombreVisitante) {
        this.nombreVisitante = nombreVisitante;
    }

    public String getNombreLocal() {
        return nombreLocal;
    }

    public void setNombreLocal(String nombreLocal) {
        this.nombreLocal = nombreLocal;
    }

    public int getIdPartido() {
        return idPartido;
    }

    public void setIdPartido(int idPartido) {
        this.idPartido = idPartido;
    }

    @Override
    public void onClick(View v) {
        //CONTROLAR CONEXION A INTERNET
        if (NetworkUtils.isOnline(v.getContext())) {
            // FLURRY EVENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                // Analytics event, sent only on API level 10 (GINGERBREAD_MR1) and above.
                FlurryAgent.logEvent("VER_ALINEACION");
            }

            view = v;

            final SharedPreferences notif_preferences = v.getContext().getSharedPreferences("NOTIF_RussianWidget", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor_notif = notif_preferences.edit();

            int visualizacionSinAd = notif_preferences.getInt("ADMOB_VISUALIZACION", 0);
            // Counter trace: a stored 0 becomes 1 and a stored 1 becomes 2; both open the screen
            // directly and save the new value. A stored 2 becomes 3 and takes the ad branch.
            visualizacionSinAd++;

            if (visualizacionSinAd == 3) {
                AdManager adManager = new AdManager();

                //RECOGER AD
                InterstitialAd ad = adManager.getAd();

                // Set before show, so closing the ad opens the line-up and requests the next ad.
                // Each ad-branch tap replaces the previous listener.
                ad.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        //MOSTRAR INFO AL SALIR DEL INTERSTITIAL DE ADMOB
                        mostrarAlineacion();
                        crearAd();
                    }
                });

                // COMPROBAR SI ESTA CARGADO EL AD
                if (ad.isLoaded()) {
                    ad.show();
                    // 3 % 3 stores 0 and restarts the cycle. When no ad is loaded nothing is
                    // stored, so the saved 2 stays and the next tap tries the ad again.
                    editor_notif.putInt("ADMOB_VISUALIZACION", (visualizacionSinAd % 3));
                } else {

                    // SI NO ESTA LISTO NI CARGANDO, CREAMOS UNO NUEVO
                    if (!ad.isLoading()) {
                        // A new ad is requested only when none is already loading, which avoids a
                        // duplicate request. The screen still opens at once.
                        crearAd();
                    }
                    mostrarAlineacion();
                }

            } else {
                mostrarAlineacion();
                editor_notif.putInt("ADMOB_VISUALIZACION", (visualizacionSinAd % 3));
            }

            // commit writes synchronously. On the not-loaded path the editor holds no change, so
            // the counter is left as it was.
            editor_notif.commit();

        } else {
            Toast.makeText(v.getContext(), R.string.error,
                    Toast.LENGTH_LONG).show();

        }
    }

    private void mostrarAlineacion(){
        // CREAR ACTIVITY DE ALINEACIONES
        Intent myIntent = new Intent().setClass(view.getContext(), AlineacionActivity.class);
        //ENVIAR ID DEL PARTIDO SELECCIONADO
        myIntent.putExtra("idPartido", getIdPartido());
        // The receiving activity must read these same extra keys.
        myIntent.putExtra("nombreLocal", getNombreLocal());
        myIntent.putExtra("nombreVisitante", getNombreVisitante());
        //LANZAR ACTIVITY
        view.getContext().startActivity(myIntent);
    }

    private void crearAd(){
        AdManager adManager = new AdManager();
        adManager.createAd();
    }
}
