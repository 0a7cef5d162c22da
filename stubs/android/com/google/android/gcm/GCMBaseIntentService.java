package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google Cloud Messaging's GCMBaseIntentService (gcm.jar): on its worker thread it
 * delivers a registration intent to onRegistered.
 */
public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService() {
		super("GCMBaseIntentService");
	}

	protected abstract void onRegistered(Context context, String registrationId);

	@Override
	protected final void onHandleIntent(Intent intent) {
		// Drops other intents; GCM's delivers messages too.
		if (intent != null && GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
			String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
			if (registrationId != null) {
				onRegistered(getApplicationContext(), registrationId);
			}
		}
	}
}
