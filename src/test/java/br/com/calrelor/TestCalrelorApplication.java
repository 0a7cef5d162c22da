package br.com.calrelor;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application Robolectric runs in tests (it picks it by its name): points the back ends at the
 * stand-in server before CalrelorApplication initialises Parse, once per process, with them.
 */
public class TestCalrelorApplication extends CalrelorApplication {

	@Override
	public void onCreate() {
		// Must come before super.onCreate, so the properties are set when Parse reads them.
		Backend.start();
		// What an install grants: Parse starts its command queue only with this permission.
		shadowOf(this).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
		super.onCreate();
	}
}
