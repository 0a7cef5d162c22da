/*
 * Looks up the advertising ID and its limit-ad-tracking flag for the activity's tracker, and
 * stores the ANDROID_ID setting instead when that lookup fails.
 */
package unnamed;

import android.provider.Settings;

import br.com.calrelor.activity.DialForMe;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingIdFetcher implements Runnable {
    final DialForMe dialForMe;

    public AdvertisingIdFetcher(DialForMe dialForMe) {
        this.dialForMe = dialForMe;
    }

    @Override
    public void run() {
        AdvertisingIdClient.Info adInfo;
        try {
            // This is a blocking call that the client library refuses on the main thread, so run
            // this Runnable on a worker thread.
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(dialForMe.getApplicationContext());
            dialForMe.tracker.saveAdvertisingId(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
        } catch (Exception e) {
            // Any exception lands here, including one thrown by saveAdvertisingId.
            dialForMe.tracker.storeAndroidId(Settings.Secure.getString(dialForMe.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
    }
}
