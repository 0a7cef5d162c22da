/*
 * Starts a reverse-geocoding lookup each time the service gets a start command. It saves the base
 * context and the intent's extras, checks that a geocoder exists and the device is connected, and
 * then passes a location from CoordinateUtils to a DialGeocodeTask. The fields are state shared
 * with that task through the static getters and setters, and address, country, state and city stay
 * null until the setters are called. On destroy it unregisters CoordinateUtils.locationListener
 * when a LocationManager is set, and logs the teardown.
 */
package br.com.calrelor.service.impl;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import unnamed.ConnectivityChecker;
import unnamed.CoordinateUtils;
import unnamed.DialGeocodeTask;

/**
 * Started service that takes the current location and hands it to a DialGeocodeTask, which
 * reverse-geocodes it and reads and writes its fields through the static accessors below.
 */
public class DialDialForMeParseService extends Service {
	
	private Context context;
	private Location lastLocation = null;
	private Bundle extras;
	private String address;
	private String country;
	private String state;
	private String city;
	private LocationManager locationManager;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	    // Context and extras are assigned before lookupAddress runs, so anything reading them
	    // through getContext or getExtras sees the current start; a later start command overwrites
	    // both.
	    context = this.getBaseContext();
		// The super call at the end returns a sticky mode by default, and under that mode the
		// system can restart the service with a null intent, so extras falls back to null.
		extras = (intent != null) ? intent.getExtras() : null;
		lookupAddress();
	    return super.onStartCommand(intent, flags, startId);
	}
	
	@SuppressLint("NewApi")
	public void lookupAddress() {
		// Geocoder.isPresent exists only from API 9, so the version test guards the call and
		// @SuppressLint silences lint; on older devices the check is skipped and the lookup goes
		// ahead.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) && !Geocoder.isPresent()) {
			Log.e(this.getClass().getCanonicalName(), "Aplicativo não possui geocoder");
			return;
		}
		
		// When offline nothing is scheduled and nothing retries; the next start command is the
		// next attempt.
		if (ConnectivityChecker.isConnected(context)) {
			Location location = CoordinateUtils.getLocation(lastLocation, context, locationManager, Context.LOCATION_SERVICE);
			DialGeocodeTask geocodeTask = new DialGeocodeTask(this, this);
			geocodeTask.execute(new Location[]{location});
		}
	}
	
	public static Context getContext(DialDialForMeParseService dialForMeParseService) {
		return dialForMeParseService.context;
	}
	
	public static Location getLastLocation(DialDialForMeParseService dialForMeParseService) {
		return dialForMeParseService.lastLocation;
	}
	
	public static Bundle getExtras(DialDialForMeParseService dialForMeParseService) {
		return dialForMeParseService.extras;
	}
	
	public static String getAddress(DialDialForMeParseService dialForMeParseService) {
		return dialForMeParseService.address;
	}
	
	public static String getCountry(DialDialForMeParseService dialForMeParseService) {
		return dialForMeParseService.country;
	}
	
	public static String getCity(DialDialForMeParseService dialForMeParseService) {
		return dialForMeParseService.city;
	}
	
	public static String getState(DialDialForMeParseService dialForMeParseService) {
		return dialForMeParseService.state;
	}

	public static void setAddress(DialDialForMeParseService dialForMeParseService, String address) {
		dialForMeParseService.address = address;
	}
	
	public static void setCountry(DialDialForMeParseService dialForMeParseService, String country) {
		dialForMeParseService.country = country;
	}
	
	public static void setCity(DialDialForMeParseService dialForMeParseService, String city) {
		dialForMeParseService.city = city;
	}
	
	public static void setState(DialDialForMeParseService dialForMeParseService, String state) {
		dialForMeParseService.state = state;
	}
	
	/**
	 * Called from onDestroy; it does nothing while locationManager is null.
	 */
	public void stopLocationUpdates() {
		if (locationManager != null) {
			locationManager.removeUpdates(CoordinateUtils.locationListener);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.stopLocationUpdates();
		String mensagem = " ******** Destroi o serviço do Parse salva o momento que o usuário efetuou uma ligação! ******** ";
		Log.w(this.getClass().getCanonicalName(), mensagem);
	}
}
