package unnamed;

import android.location.Location;

/**
 * Coordenadas de uma localização; sem localização, 0.
 */
public class LocationUtils {

    /**
     * A null location gives 0.0 rather than an exception.
     */
    public static double getLatitude(Location location) {
        return location != null ? location.getLatitude() : 0;
    }

    public static double getLongitude(Location location) {
        return location != null ? location.getLongitude() : 0;
    }
}
