package br.com.calrelor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import br.com.calrelor.service.impl.OpenDialForMeParseService;

import unnamed.AdvertisingIdFetcher;
import unnamed.StringUtils;
import unnamed.Tracker;

/**
 * Launcher: records the opening, hands the device's ids to the tracker and sends the user on to
 * the tour (first run), the main screen (a user is stored) or the login screen.
 */
public class DialForMe extends Activity {

	/**
	 * The tracker; AdvertisingIdFetcher gives it the advertising id or the Android id.
	 */
	public Tracker tracker;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startService(new Intent(this, OpenDialForMeParseService.class));

		tracker = Tracker.getInstance();
		tracker.init(this);
		// The advertising id lookup blocks, so it runs on a worker thread.
		new Thread(new AdvertisingIdFetcher(this)).start();

		final SharedPreferences prefs = getSharedPreferences("usuario_ativo", Context.MODE_PRIVATE);
		final Intent next;
		// Only a missing or false flag shows the tour.
		if (!prefs.getBoolean("tour_exibido", false)) {
			// Saved with commit before the tour starts, so the tour shows once even if the user
			// leaves it early.
			prefs.edit().putBoolean("tour_exibido", true).commit();
			next = new Intent(this, TourActivity.class);
		} else if (!StringUtils.isEmpty(prefs.getString("login_usuario_ativo", null))) {
			next = new Intent(this, CallbackActivity.class);
		} else {
			next = new Intent(this, LoginActivity.class);
		}
		startActivity(next);
		// Finishing takes the launcher off the back stack, so back from the next screen does not
		// return here.
		finish();
	}
}
