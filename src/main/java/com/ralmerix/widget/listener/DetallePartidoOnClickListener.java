/*
 * Handles a tap that opens the match-detail screen, showing an interstitial ad on every third
 * view. The views are counted in the ADMOB_VISUALIZACION preference, which is shared with the
 * other click listeners in this package. Offline taps only show an error toast. Set the match id
 * and both team names first, because mostrarDetallePartido reads them either right away or later
 * from the ad's close callback.
 */
package com.ralmerix.widget.listener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.ralmerix.widget.R;
import com.ralmerix.widget.activities.DetallePartidoActivity;
import com.ralmerix.widget.ads.AdManager;
import com.ralmerix.widget.utils.NetworkUtils;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class DetallePartidoOnClickListener implements View.OnClickListener {

    private int idPartido;
    private String equipoLocal;
    private String equipoVisitante;
    /**
     * Holds the tapped view so the deferred call from onAdClosed can still reach a Context.
     */
    private View view;

    public int getIdPartido() {
        return idPartido;
    }

    public void setIdPartido(int idPartido) {
        this.idPartido = idPartido;
    }

    public String getEquipoLocal() {
        return equipoLocal;
    }

    public void setEquipoLocal(String equipoLocal) {
        this.equipoLocal = equipoLocal;
    }

    public String getEquipoVisitante() {
        return equipoVisitante;
    }

    public void setEquipoVisitante(String equipoVisitante) {
        this.equipoVisitante = equipoVisitante;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isOnline(v.getContext())) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                // Logged only on API level 10 and above.
                FlurryAgent.logEvent("VER_DETALLE_PARTIDO");
            }

            view = v;

            final SharedPreferences notif_preferences = v.getContext().getSharedPreferences("NOTIF_RussianWidget", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor_notif = notif_preferences.edit();

            int visualizacionSinAd = notif_preferences.getInt("ADMOB_VISUALIZACION", 0);
            // Trace: stored values 0 and 1 become 1 and 2 and open the screen directly. A stored 2
            // becomes 3 and tries to show an ad.
            visualizacionSinAd++;

            if (visualizacionSinAd == 3) {
                AdManager adManager = new AdManager();

                //RECOGER AD
                InterstitialAd ad = adManager.getAd();

                // Registered before show, so closing the ad opens the detail screen and then
                // requests another ad. A later ad-branch tap overwrites this listener.
                ad.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        //MOSTRAR INFO AL SALIR DEL INTERSTITIAL DE ADMOB
                        mostrarDetallePartido();
                        crearAd();
                    }
                });

                // COMPROBAR SI ESTA CARGADO EL AD
                if (ad.isLoaded()) {
                    ad.show();
                    // Saves 3 % 3 = 0. If the ad was not loaded, nothing is saved, the counter
                    // stays at 2, and the next tap again tries the ad.
                    editor_notif.putInt("ADMOB_VISUALIZACION", (visualizacionSinAd % 3));
                } else {

                    // SI NO ESTA LISTO NI CARGANDO, CREAMOS UNO NUEVO
                    if (!ad.isLoading()) {
                        // Requests an ad only when none is loading, so a pending request is not
                        // repeated. The detail screen opens without waiting.
                        crearAd();
                    }
                    mostrarDetallePartido();
                }

            } else {
                mostrarDetallePartido();
                editor_notif.putInt("ADMOB_VISUALIZACION", (visualizacionSinAd % 3));
            }

            // Synchronous write of whichever counter value was put above, if any.
            editor_notif.commit();
        } else {
            Toast.makeText(v.getContext(), R.string.error,
                    Toast.LENGTH_LONG).show();

        }
    }

    private void mostrarDetallePartido() {
        // CREAR ACTIVITY DE DETALLE DEL PARTIDO
        Intent myIntent = new Intent().setClass(view.getContext(), DetallePartidoActivity.class);
        //ENVIAR ID DEL PARTIDO SELECCIONADO
        myIntent.putExtra("idPartido", getIdPartido());
        // Extra keys the detail activity must read back under the same names.
        myIntent.putExtra("equipoLocal", getEquipoLocal());
        myIntent.putExtra("equipoVisitante", getEquipoVisitante());
        //LANZAR ACTIVITY
        view.getContext().startActivity(myIntent);
    }

    private void crearAd() {
        AdManager adManager = new AdManager();
        adManager.createAd();
    }
}
