package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.UUID;

/**
 * Stand-in for Google Cloud Messaging's client library (gcm.jar): registering makes a
 * registration id on the device, keeps it, and hands it to the app's registration service
 * (the service named GCMIntentService) as GCM would.
 */
public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** Every device here can register. */
	public static void checkDevice(Context context) {
	}

	/** Fails when the app declares no registration service. */
	public static void checkManifest(Context context) {
		// Looks only for the service; GCM's checks the declared permission and broadcast
		// receivers.
		registrationService(context);
	}

	/** The kept registration id, or "" before the first registration. */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		String registrationId = "APA91" + UUID.randomUUID().toString().replace("-", "");
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(PROPERTY_REG_ID, registrationId).commit();
		context.startService(new Intent(ACTION_REGISTRATION)
				.setComponent(registrationService(context))
				.putExtra(EXTRA_REGISTRATION_ID, registrationId));
	}

	private static ComponentName registrationService(Context context) {
		try {
			ServiceInfo[] services = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
			if (services != null) {
				for (ServiceInfo service : services) {
					if (service.name.endsWith(".GCMIntentService")) {
						return new ComponentName(context.getPackageName(), service.name);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("No GCMIntentService declared in the manifest of " + context.getPackageName());
	}
}
