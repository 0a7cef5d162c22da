package br.com.calrelor;

/**
 * The application Robolectric runs in tests (it picks it by its name): points the back ends at the
 * stand-in server before CalrelorApplication initialises Parse, once per process, with them.
 */
public class TestCalrelorApplication extends CalrelorApplication {

	@Override
	public void onCreate() {
		Backend.start();
		super.onCreate();
	}
}
