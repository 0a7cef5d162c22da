package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import br.com.calrelor.service.impl.DialDialForMeParseService;

import com.parse.ParseObject;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes the location of a call and saves a "DialCalrelor" object in Parse with the
 * call's extras (name, login, both numbers), the address when one was found, and app and device
 * details.
 */
public class DialGeocodeTask extends AsyncTask {

    Context context;
    final DialDialForMeParseService dialDialForMeParseService;

    public DialGeocodeTask(DialDialForMeParseService dialDialForMeParseService, Context context) {
        this.dialDialForMeParseService = dialDialForMeParseService;
        this.context = context;
    }

    /**
     * Stores the first address of the given location, or of the service's last location when none
     * is given, on the service; answers whether one was found.
     */
    protected Boolean resolveAddress(Location... params) {
        // params needs at least one element; a null first one falls back to the service's last
        // location.
        Geocoder geocoder = new Geocoder(DialDialForMeParseService.getContext(dialDialForMeParseService), Locale.getDefault());
        Location location = params[0] != null ? params[0] : DialDialForMeParseService.getLastLocation(dialDialForMeParseService);

        List<Address> addresses;
        try {
            // Asks for one result only; the lookup blocks on a backend, which is why it runs in
            // doInBackground.
            addresses = geocoder.getFromLocation(LocationUtils.getLatitude(location), LocationUtils.getLongitude(location), 1);
        } catch (IOException ioException) {
            Log.e("br.com.calrelor.service.impl.DialDialForMeParseService", "IO Exception in Geocoder.getFromLocation()", ioException);
            addresses = null;
        } catch (IllegalArgumentException illegalArgumentException) {
            Log.e(getClass().getName(), "Illegal arguments: Latitude / Longitude", illegalArgumentException);
            addresses = null;
        }

        if (addresses == null || addresses.isEmpty() || addresses.get(0) == null) {
            return false;
        }
        Address address = addresses.get(0);
        DialDialForMeParseService.setCountry(dialDialForMeParseService, address.getCountryName());
        // The city is taken from the sub-admin area, the state from the admin area.
        DialDialForMeParseService.setCity(dialDialForMeParseService, address.getSubAdminArea());
        DialDialForMeParseService.setState(dialDialForMeParseService, address.getAdminArea());
        DialDialForMeParseService.setAddress(dialDialForMeParseService, address.getAddressLine(0));
        return true;
    }

    /**
     * The call is recorded either way; without an address the address fields are empty.
     */
    protected void saveCallInfo(Boolean isFindLocation) {
        if (!isFindLocation) {
            Log.e("br.com.calrelor.service.impl.DialDialForMeParseService", "Localização não encontrada!");
        }
        ParseObject parseObject = new ParseObject("DialCalrelor");

        Bundle extras = DialDialForMeParseService.getExtras(dialDialForMeParseService);
        if (extras != null) {
            // Only keys present are copied, so a missing key leaves that field absent from the
            // object.
            for (String key : new String[] { "name", "login", "source_number", "destination_number" }) {
                if (extras.containsKey(key)) {
                    parseObject.put(key, extras.getString(key));
                }
            }
        }

        String address = DialDialForMeParseService.getAddress(dialDialForMeParseService);
        String city = DialDialForMeParseService.getCity(dialDialForMeParseService);
        String country = DialDialForMeParseService.getCountry(dialDialForMeParseService);
        String state = DialDialForMeParseService.getState(dialDialForMeParseService);
        // Nulls become empty strings so every saved object carries all four address fields.
        parseObject.put("address", address != null ? address : "");
        parseObject.put("city", city != null ? city : "");
        parseObject.put("country", country != null ? country : "");
        parseObject.put("state", state != null ? state : "");

        try {
            PackageInfo pInfo = dialDialForMeParseService.getPackageManager().getPackageInfo(dialDialForMeParseService.getPackageName(), 0);
            parseObject.put("calrelor_version", pInfo.versionName == null ? "" : pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("DialDialForMeParseService", e.getMessage(), e);
        }

        parseObject.put("so_version", Build.VERSION.RELEASE);
        parseObject.put("device_type", "ANDROID");
        // Queued, not awaited: this returns before the save ends, and a failed save is not
        // reported here.
        parseObject.saveInBackground();

        // Runs whether or not the save succeeds.
        dialDialForMeParseService.stopLocationUpdates();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return resolveAddress((Location[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the main thread; a cancelled task never gets here, so then nothing is saved or
        // stopped.
        saveCallInfo((Boolean) result);
    }
}
