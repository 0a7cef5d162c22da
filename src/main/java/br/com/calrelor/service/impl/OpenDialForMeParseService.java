/*
 * Records where the app was opened. Each start command stores the base context and, if a geocoder
 * exists and the device is connected, gets a location from CoordinateUtils, keeps it as
 * lastLocation and hands it to a LocationSaveTask. The task and the service share the fields
 * through static getters and setters, and address, country, state, city and geoPoint stay null
 * until the setters fill them. On destroy the service unregisters CoordinateUtils.locationListener
 * when a LocationManager is set.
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
import android.os.IBinder;
import android.util.Log;

import com.parse.ParseGeoPoint;

import unnamed.ConnectivityChecker;
import unnamed.CoordinateUtils;
import unnamed.LocationSaveTask;

public class OpenDialForMeParseService extends Service {
	
	private Context context;
	/**
	 * Protected, so subclasses and classes in this package can reach it; it is handed to
	 * CoordinateUtils.getLocation and checked in stopLocationUpdates.
	 */
	protected LocationManager locationManager;
	private Location lastLocation = null;
	private String address;
	private String country;
	private String state;
	private String city;
	private ParseGeoPoint geoPoint;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Set before lookupAddress so the task can read it through getContext.
		context = this.getBaseContext();
		lookupAddress();
		return super.onStartCommand(intent, flags, startId);
	}
	
	@SuppressLint("NewApi")
	public void lookupAddress() {
		// Geocoder.isPresent needs API 9 or later, so devices below it skip the check and carry on
		// with the lookup.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) && !Geocoder.isPresent()) {
			Log.e(this.getClass().getCanonicalName(), "Aplicativo não possui geocoder");
			return;
		}
		
		// With no connection nothing is saved and nothing retries.
		if (ConnectivityChecker.isConnected(context)) {
			// The fix found is kept as lastLocation, from which the task takes the geo point.
			Location location = lastLocation = CoordinateUtils.getLocation(lastLocation, context, locationManager, Context.LOCATION_SERVICE);
			LocationSaveTask locationSaveTask = new LocationSaveTask(this, this);
			locationSaveTask.execute(new Location[]{location});
		}
	}
	
	public static Context getContext(OpenDialForMeParseService locationParseService) {
		return locationParseService.context;
	}

	public static Location getLastLocation(OpenDialForMeParseService locationParseService) {
		return locationParseService.lastLocation;
	}
	
	public static String getAddress(OpenDialForMeParseService locationParseService) {
		return locationParseService.address;
	}
	
	public static String getCountry(OpenDialForMeParseService locationParseService) {
		return locationParseService.country;
	}
	
	public static String getCity(OpenDialForMeParseService locationParseService) {
		return locationParseService.city;
	}
	
	public static String getState(OpenDialForMeParseService locationParseService) {
		return locationParseService.state;
	}
	
	public static ParseGeoPoint getGeoPoint(OpenDialForMeParseService locationParseService) {
		return locationParseService.geoPoint;
	}
	
	public static void setAddress(OpenDialForMeParseService locationParseService, String address) {
		locationParseService.address = address;
	}
	
	public static void setCountry(OpenDialForMeParseService locationParseService, String country) {
		locationParseService.country = country;
	}
	
	public static void setCity(OpenDialForMeParseService locationParseService, String city) {
		locationParseService.city = city;
	}
	
	public static void setState(OpenDialForMeParseService locationParseService, String state) {
		locationParseService.state = state;
	}
	
	/**
	 * Along with the address setters, this is how the task writes results back; the service itself
	 * never reads these fields.
	 */
	public static void setGeoPoint(OpenDialForMeParseService locationParseService, ParseGeoPoint geoPoint) {
		locationParseService.geoPoint = geoPoint;
	}
	
	/**
	 * Runs from onDestroy and is a no-op while locationManager is null.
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
		String mensagem = " ******** Destroi o serviço do Parse salva o momento que o aplicativo foi aberto! ******** ";
		Log.w(this.getClass().getCanonicalName(), mensagem);
	}
}
