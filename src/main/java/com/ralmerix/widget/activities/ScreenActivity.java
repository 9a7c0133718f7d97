package com.ralmerix.widget.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.Toast;

import com.ralmerix.widget.R;
import com.ralmerix.widget.ads.AdManager;
import com.ralmerix.widget.utils.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Actividad que se mostrará al iniciar la aplicación, en ella se muestra una pantalla tipo Splash durante
 * el tiempo de espera que se fije y cuando termina el tiempo se accede al Activity CalendarioActivity.
 *
 */
public class ScreenActivity extends AppCompatActivity {

	/**
	 * The splash screen stays up for 3000 ms, which is 3 seconds, before the calendar opens.
	 */
	private static final long SPLASH_SCREEN_DELAY = 3000;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When offline, the app shows an error and closes at once, without setting a layout.
		if (NetworkUtils.isOnline(getApplicationContext())==true ) {

			AdManager ad = new AdManager(this);
			// An ad is requested only when none is loaded or loading, so a later screen can show
			// it.
			if (!ad.getAd().isLoaded() && !ad.getAd().isLoading()) {
				ad.createAd();
			}

			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// The window feature must be requested before setContentView, or the platform throws.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.activity_screen);

		    /* Task that starts CalendarioActivity
			 * and closes this splash screen. */
			TimerTask task = new TimerTask() {

				@Override
				public void run() {

					// This runs on the Timer thread. Starting an activity and calling finish()
					// from there works, but nothing here may touch views.
					Intent intent= new Intent().setClass(ScreenActivity.this,CalendarioActivity.class);

					// "mostrarPubli" set to true lets the first calendar screen show an ad.
					intent.putExtra("mostrarPubli", true);
					startActivity(intent);
					ScreenActivity.this.finish();

				}
			};

			// Start task after x seconds
			timer = new Timer();
			timer.schedule(task, SPLASH_SCREEN_DELAY);

		}else {
			Toast.makeText(getApplicationContext(), R.string.error,Toast.LENGTH_LONG).show();
			this.finish();
		}

	}

	/**
	 * Leaving the splash before the delay ends cancels the task, so the calendar does not open
	 * afterwards, and ends the timer's thread.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}
}
