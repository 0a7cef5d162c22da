package br.com.calrelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import br.com.calrelor.Backend;
import br.com.calrelor.R;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.Tracker;

/** The push bonus and the tracker's device id. */
@RunWith(RobolectricTestRunner.class)
public class PushBonusTest {

	static final String SENHA = "s3nha";

	Context app;
	String login;

	@Before
	public void setUp() {
		Backend.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
		// Each test gets a new login, because the server keeps its accounts for the whole run.
		login = "push" + System.nanoTime();
		Backend.signUp(login, SENHA, login + "@calrelor.example");
		Backend.storeUser(app, login, SENHA);
	}

	CallbackActivity start() {
		// The "usuario" extra carries the server's status answer, the way login passes it to the
		// main screen.
		Intent intent = new Intent(app, CallbackActivity.class).putExtra("usuario",
				Backend.request("GET", "/rest-web/servicos/usuario/status", login, SENHA, null));
		CallbackActivity main = Robolectric.buildActivity(CallbackActivity.class, intent).setup().get();
		idle();
		return main;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String saldo(Activity a) {
		return ((TextView) a.findViewById(R.id.txtSaldo)).getText().toString();
	}

	/** GCM hands the registration to the app's service, which handles it on its worker thread. */
	static void deliver(Intent registration) {
		// handleIntent runs the service's handler on the test thread, so the balance is final
		// after the idle.
		Robolectric.buildIntentService(GCMIntentService.class, registration).create().handleIntent();
		idle();
	}

	@Test
	public void aRegistrationIdActivatesTheBonusOnceAndTheBalanceRefreshes() {
		CallbackActivity main = start();
		// The leading space belongs to this display path; the offline path below shows no space.
		assertEquals(" 0.00 USD", saldo(main));

		GCMRegistrar.register(main, main.getString(R.string.GCM_ID));
		// register() starts a service, and that same intent is handed back to the app as the
		// registration.
		Intent registration = shadowOf(main).getNextStartedService();
		deliver(registration);
		assertEquals(" 1.00 USD", saldo(main));

		// The same id again: the server credits no second bonus.
		deliver(registration);
		assertEquals(" 1.00 USD", saldo(main));
		// The registrar kept the id carried by the delivered intent.
		assertEquals(GCMRegistrar.getRegistrationId(main), registration.getStringExtra("registration_id"));
	}

	@Test
	public void offlineTheBroadcastShowsAZeroBalance() {
		Backend.addCredit(login, SENHA, "7");
		CallbackActivity main = start();
		assertEquals(" 7.00 USD", saldo(main));

		// Offline only after the screen has loaded, so only the broadcast's refresh sees no
		// network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("atualizar_credito"));
		idle();
		assertEquals("0.00 USD", saldo(main));
		assertEquals(View.GONE, main.findViewById(R.id.progress_main_balance).getVisibility());
	}

	static <T> T await(Supplier<T> value) throws InterruptedException {
		// Polls up to 200 × 25 ms = 5 s, because the ids are filled off the main thread. Returns
		// the first non-null value.
		for (int i = 0; i < 200; i++) {
			T v = value.get();
			if (v != null) {
				return v;
			}
			Thread.sleep(25);
		}
		fail("nothing arrived");
		// Never reached, since fail() throws; it satisfies the compiler.
		return null;
	}

	@Test
	public void theTrackerGetsTheAdvertisingIdOrTheAndroidIdWhenTheClientFails() throws Exception {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-" + login);
		Tracker tracker = Tracker.getInstance();
		// The tracker is a singleton that outlives tests, so both ids are cleared before the
		// launcher fills one.
		tracker.advertisingId = null;
		tracker.androidId = null;

		DialForMe launcher = Robolectric.buildActivity(DialForMe.class).setup().get();
		String adId = await(() -> tracker.advertisingId);
		assertEquals(adId, launcher.tracker.getDeviceId());
		// Once the advertising id is found, the Android id is not looked up.
		assertNull(tracker.androidId);

		tracker.advertisingId = null;
		// With the client unavailable, the tracker falls back to ANDROID_ID. The finally block
		// restores it for later tests.
		AdvertisingIdClient.setAvailable(false);
		try {
			Robolectric.buildActivity(DialForMe.class).setup();
			assertEquals("android-" + login, await(() -> tracker.androidId));
			assertNull(tracker.advertisingId);
			assertEquals("android-" + login, tracker.getDeviceId());
		} finally {
			AdvertisingIdClient.setAvailable(true);
		}
	}
}
