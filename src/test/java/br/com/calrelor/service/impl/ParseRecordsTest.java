package br.com.calrelor.service.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;

import br.com.calrelor.Backend;
import br.com.calrelor.activity.CallbackActivity;
import br.com.calrelor.activity.DialForMe;
import br.com.calrelor.pojo.Compra;
import br.com.calrelor.pojo.Usuario;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.DialCallTask;
import unnamed.CallbackClient;
import unnamed.PurchaseAdder;
import unnamed.PurchaseFinalizeTask;
import unnamed.RegisterTask;
import unnamed.UserAuthService;

/** The five Parse services record their objects on the stand-in's Parse API. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ParseRecordsTest.KnownPlaces.class)
public class ParseRecordsTest {

	/** A geocoder that knows the addresses the test puts at a coordinate, and nothing else. */
	@Implements(Geocoder.class)
	public static class KnownPlaces {
		/**
		 * Static, so every geocoder shadow sees the same list; setUp clears it so places don't
		 * carry over between tests.
		 */
		static final List<Address> PLACES = new ArrayList<Address>();

		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			for (Address a : PLACES) {
				// Exact double equality: the fix must carry the address's own coordinates, as
				// placeAt gives it.
				if (a.getLatitude() == latitude && a.getLongitude() == longitude) {
					return Collections.singletonList(a);
				}
			}
			return Collections.emptyList();
		}
	}

	private final Gson mapper = new Gson();
	private Context app;
	private Activity activity;
	private String login;

	@Before
	public void setUp() {
		Backend.start();
		// AsyncTasks run on the calling thread, so execute() returns only after the task and its
		// result callback have run.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// An 8-character random suffix keeps the where-queries from matching records of other
		// tests or earlier runs on the same server.
		login = "rec" + UUID.randomUUID().toString().substring(0, 8);
		KnownPlaces.PLACES.clear();
	}

	/** Runs the services the app started, as Android would. */
	@SuppressWarnings("unchecked")
	private void runStartedServices() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedService()) != null) {
			// An explicit intent names its class. An implicit one must carry the service's class
			// name as its action, as the last test's does.
			String name = intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
			// Started services may start more, so the loop goes on until none is left.
			Robolectric.buildService((Class<Service>) Class.forName(name), intent).create().startCommand(0, 1);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static JsonArray query(String parseClass, String where) throws Exception {
		return JsonParser.parseString(Backend.request("GET", "/parse/classes/" + parseClass + "?where="
				+ URLEncoder.encode(where, StandardCharsets.UTF_8.name()), null, null, null)).getAsJsonObject().getAsJsonArray("results");
	}

	/** Waits for the background save; the objects of the class whose field holds the value. */
	private static JsonArray stored(String parseClass, String field, String value) throws Exception {
		String where = "{\"" + field + "\":\"" + value + "\"}";
		// Polls up to 200 times at 50 ms, about 10 s, draining the main looper each round so
		// posted saves can run.
		for (int i = 0; i < 200 && query(parseClass, where).size() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The extra wait lets a late duplicate save arrive, so one() would see two objects and
		// fail.
		Thread.sleep(100);
		return query(parseClass, where);
	}

	/** The one stored object, with the app and device fields every record carries. */
	private static JsonObject one(JsonArray found) {
		assertEquals(1, found.size());
		JsonObject o = found.get(0).getAsJsonObject();
		assertEquals("ANDROID", o.get("device_type").getAsString());
		assertEquals(Build.VERSION.RELEASE, o.get("so_version").getAsString());
		assertEquals("1.0", o.get("calrelor_version").getAsString());
		return o;
	}

	private static void assertFields(JsonObject o, String... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			// pairs alternate field name and expected value, and the name also serves as the
			// failure message. An odd count throws.
			assertEquals(pairs[i], pairs[i + 1], o.get(pairs[i]).getAsString());
		}
	}

	/**
	 * Registers the address for the geocoder, then simulates a GPS fix at the same point, so
	 * geocoding the fix finds it.
	 */
	private Location placeAt(double latitude, double longitude, String line) {
		Address a = new Address(Locale.getDefault());
		a.setLatitude(latitude);
		a.setLongitude(longitude);
		a.setAddressLine(0, line);
		a.setSubAdminArea("Campinas");
		a.setAdminArea("SP");
		a.setCountryName("Brasil");
		KnownPlaces.PLACES.add(a);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(fix);
		return fix;
	}

	@Test
	public void registeringRecordsRegisterAndLogin() throws Exception {
		Usuario user = new Usuario("Ana Souza", null, login, "senha1", login + "@example.com", 32);
		new RegisterTask(activity, new UserAuthService(), mapper, app.getSharedPreferences("usuario_ativo", 0)).execute(new Usuario[] { user });
		runStartedServices();

		assertFields(one(stored("Register", "login", login)), "name", "Ana Souza", "email", login + "@example.com");
		// The login record holds age 0, gender "-" and tipoAcesso normal even though the user
		// registered with age 32.
		assertFields(one(stored("Login", "login", login)), "name", "Ana Souza", "age", "0", "gender", "-", "tipoAcesso", "normal");
	}

	@Test
	public void paidAndUnpaidPurchasesRecordPayments() throws Exception {
		Backend.signUp(login, "senha1", login + "@example.com");
		Backend.storeUser(app, login, "senha1");
		// 5.00 is finalized as paid (true), 10.00 as unpaid; the payment_confirmed values below
		// follow from that.
		for (String value : new String[] { "5.00", "10.00" }) {
			Compra compra = new Compra();
			compra.setValorCredito(value);
			compra.setIdTransaction(UUID.randomUUID().toString());
			compra.setOrigem("GOOGLE_PLAY_STORE");
			compra.setLogin(login);
			new PurchaseFinalizeTask(activity, app.getSharedPreferences("usuario_ativo", 0), new PurchaseAdder(),
					new UserAuthService(), mapper, compra, value.equals("5.00")).execute("");
			runStartedServices();
		}

		assertFields(one(stored("Payment", "value", "5.00")), "login", login, "payment_type", "GOOGLE_PLAY_STORE",
				"payment_confirmed", "TRUE");
		assertFields(one(stored("Payment", "value", "10.00")), "login", login, "payment_confirmed", "FALSE");
	}

	@Test
	public void launchAndCallRecordTheGeocodedPlace() throws Exception {
		Location fix = placeAt(-22.9056, -47.0608, "Rua " + login + ", 10");
		Robolectric.buildActivity(DialForMe.class).setup();
		runStartedServices();
		JsonObject open = one(stored("OpenCalrelor", "address", "Rua " + login + ", 10"));
		assertFields(open, "city", "Campinas", "state", "SP", "country", "Brasil");
		JsonObject point = open.getAsJsonObject("location");
		assertEquals(fix.getLatitude(), point.get("latitude").getAsDouble(), 1e-6);
		assertEquals(fix.getLongitude(), point.get("longitude").getAsDouble(), 1e-6);

		Backend.signUp(login, "senha1", login + "@example.com");
		Backend.addCredit(login, "senha1", "10.00");
		Backend.storeUser(app, login, "senha1");
		new DialCallTask(activity, new CallbackClient(), new UserAuthService(), "551130000000", "5511987650000", mapper).execute();
		runStartedServices();
		assertFields(one(stored("DialCalrelor", "login", login)), "name", login, "source_number", "551130000000",
				"destination_number", "5511987650000", "address", "Rua " + login + ", 10", "city", "Campinas", "country", "Brasil");
	}

	@Test
	public void openingTheMainScreenRecordsOneAppOpenedEvent() throws Exception {
		Backend.signUp(login, "senha1", login + "@example.com");
		Backend.storeUser(app, login, "senha1");
		// Counts existing events so that only the ones this screen adds are measured; the new one
		// is expected right after them in the results.
		int events = query("_Event", "{}").size();
		Robolectric.buildActivity(CallbackActivity.class, new Intent(app, CallbackActivity.class).putExtra("usuario",
				Backend.request("GET", "/rest-web/servicos/usuario/status", login, "senha1", null))).setup();
		for (int i = 0; i < 200 && query("_Event", "{}").size() == events; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The extra 200 ms gives a second AppOpened time to arrive, so the +1 check catches
		// duplicates.
		Thread.sleep(200);
		JsonArray all = query("_Event", "{}");
		assertEquals(events + 1, all.size());
		assertEquals("AppOpened", all.get(events).getAsJsonObject().get("event").getAsString());
	}

	@Test
	public void withoutAnAddressTheOpeningIsNotRecordedButTheCallIs() throws Exception {
		int openings = query("OpenCalrelor", "{}").size();
		// The fix is simulated but its place is removed at once, so geocoding it finds no address.
		placeAt(-23.5, -46.6, null);
		KnownPlaces.PLACES.clear();
		Robolectric.buildActivity(DialForMe.class).setup();
		// Implicit start by action; runStartedServices loads the class named by that action.
		activity.startService(new Intent("br.com.calrelor.service.impl.DialDialForMeParseService").setPackage(app.getPackageName())
				.putExtra("name", "Bia").putExtra("login", login).putExtra("source_number", "551130000000")
				.putExtra("destination_number", "5521912340000"));
		runStartedServices();

		// With no address, the call is still recorded, with each place field an empty string.
		assertFields(one(stored("DialCalrelor", "login", login)), "name", "Bia", "destination_number", "5521912340000",
				"address", "", "city", "", "country", "", "state", "");
		assertEquals(openings, query("OpenCalrelor", "{}").size());
	}
}
