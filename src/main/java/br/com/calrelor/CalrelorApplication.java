package br.com.calrelor;

import android.app.Application;

import com.parse.Parse;

/**
 * Initialises Parse once per process; the server comes from the system property "parse.url".
 */
public class CalrelorApplication extends Application {

	private static boolean parseInitialized;

	@Override
	public void onCreate() {
		super.onCreate();
		synchronized (CalrelorApplication.class) {
			// Parse refuses a second initialisation in the same process.
			if (!parseInitialized) {
				Parse.initialize(new Parse.Configuration.Builder(this)
						.applicationId(getString(R.string.parse_app_id))
						.clientKey(getString(R.string.parse_client_key))
						.server(System.getProperty("parse.url", "https://api.parse.com/1/"))
						.build());
				// Set only after initialize returns, so if it throws the flag stays false and the
				// next onCreate tries again.
				parseInitialized = true;
			}
		}
	}
}
