/*
 * Stops each of two named services that isServiceRunning reports running; each string is used both
 * as the name to check and as the intent action.
 */
package unnamed;

import android.content.Intent;

import br.com.calrelor.activity.LoginActivity;

public class StopServicesRunnable implements Runnable {
    final LoginActivity activity;

    public StopServicesRunnable(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (CoordinateUtils.isServiceRunning(activity.getBaseContext(), "br.com.calrelor.service.impl.OpenDialForMeParseService")) {
            // setPackage limits the intent to this app, which makes it explicit, and recent
            // Android releases require that for stopService.
            activity.stopService(new Intent("br.com.calrelor.service.impl.OpenDialForMeParseService").setPackage(activity.getPackageName()));
        }

        if (CoordinateUtils.isServiceRunning(activity.getBaseContext(), "br.com.calrelor.service.impl.RegisterDialForMeParseService")) {
            activity.stopService(new Intent("br.com.calrelor.service.impl.RegisterDialForMeParseService").setPackage(activity.getPackageName()));
        }
    }

}
