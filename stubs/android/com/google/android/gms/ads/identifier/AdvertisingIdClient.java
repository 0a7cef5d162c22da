package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Play services' AdvertisingIdClient: answers this device's advertising id
 * (made once per process, ad tracking not limited), or fails as the real client does when Play
 * services cannot be reached; setAvailable(false) makes it fail.
 */
public class AdvertisingIdClient {

	private static final String DEVICE_ID = UUID.randomUUID().toString();
	private static volatile boolean available = true;

	public static void setAvailable(boolean isAvailable) {
		available = isAvailable;
	}

	public static Info getAdvertisingIdInfo(Context context) throws IOException {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
		}
		// Never throws the Play services exceptions the real client declares.
		if (!available) {
			throw new IOException("Google Play services not available");
		}
		return new Info(DEVICE_ID, false);
	}

	public static final class Info {
		private final String id;
		private final boolean limitAdTracking;

		Info(String id, boolean limitAdTracking) {
			this.id = id;
			this.limitAdTracking = limitAdTracking;
		}

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limitAdTracking;
		}
	}
}
