package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Localização do aparelho e serviços em execução.
 */
public class CoordinateUtils {

    /**
     * Ouvinte compartilhado pelos serviços de localização; eles o removem do LocationManager ao
     * parar.
     */
    public static final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d("CoordinateUtils", "Nova localização: " + location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * A última localização conhecida mais recente entre os provedores ativos; sem nenhuma, a
     * localização dada. Sem LocationManager, usa o serviço de sistema de nome serviceName.
     */
    public static Location getLocation(Location last, Context context, LocationManager locationManager, String serviceName) {
        // The cast throws ClassCastException if serviceName names another kind of system service.
        final LocationManager manager = locationManager != null ? locationManager
                : (LocationManager) context.getSystemService(serviceName);
        Location newest = null;
        // Only enabled providers are asked, so a disabled provider's old fix is ignored.
        for (final String provider : manager.getProviders(true)) {
            final Location location = manager.getLastKnownLocation(provider);
            // Strictly newer wins, so on equal times the provider listed first is kept; getTime is
            // wall-clock milliseconds.
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        // last may itself be null, so with no fix anywhere and none passed the caller gets null.
        return newest != null ? newest : last;
    }

    public static boolean isServiceRunning(Context context, String className) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // MAX_VALUE puts no cap on how many services are listed; names are compared fully
        // qualified.
        for (final ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
