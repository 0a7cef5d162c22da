/*
 * Turns a location into a postal address off the main thread, then records an app-opened event
 * with that address as a Parse object. doInBackground geocodes the first argument, or the
 * service's last known location when that argument is null. It writes country, city, state,
 * address line and a geo point into the OpenDialForMeParseService through its static accessors.
 * onPostExecute reads those same values back to build and save the object. Location updates on the
 * service are stopped after every run, whether an address was found or not.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import br.com.calrelor.service.impl.OpenDialForMeParseService;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationSaveTask extends AsyncTask{

    Context context;
    final OpenDialForMeParseService openDialForMeParseService;
    public LocationSaveTask(OpenDialForMeParseService openDialForMeParseService, Context context){

        this.openDialForMeParseService = openDialForMeParseService;
        this.context = context;
    }
    /**
     * Returns true when the geocoder gave at least one address; the service fields are filled only
     * when that first address is non-null.
     */
    protected Boolean resolveAddress(Location... params) {
        Boolean isFindLocation = false;
        Geocoder geocoder;

        geocoder = new Geocoder(OpenDialForMeParseService.getContext(openDialForMeParseService), Locale.getDefault());

        Location locationAux = params[0];

        // A successful lookup or an IOException ends the loop, so a second attempt happens only
        // after an IllegalArgumentException from invalid coordinates.
        List<Address> addresses = null;
        // loop de tentativas
        for (int repeatTimes = 0; 2 > repeatTimes; ++repeatTimes) {

            try {

                if (locationAux != null) {

                    addresses = geocoder.getFromLocation(locationAux.getLatitude(), locationAux.getLongitude(), 1);
                } else {


                    addresses = geocoder.getFromLocation(LocationUtils.getLatitude(OpenDialForMeParseService.getLastLocation(openDialForMeParseService)), LocationUtils.getLongitude(OpenDialForMeParseService.getLastLocation(openDialForMeParseService)), 1);

                }
                // On the first attempt the loop ends silently; on the second attempt the attempt
                // number is logged before leaving.
                if (repeatTimes < 1) {

                    break;
                }
                Log.w("Loop de tentativas pra pegar enderecos", "" + repeatTimes);
                break;
            }  catch (IOException ioException) {
                // Catch network or other I/O problems.
                String errorMessage = "IO Exception in Geocoder.getFromLocation()";
                Log.e("br.com.calrelor.service.impl.OpenDialForMeParseService", errorMessage, ioException);
                // Cleared so a network failure yields false and nothing is saved.
                addresses = null;
                break;

            } catch (IllegalArgumentException illegalArgumentException) {
                // Catch invalid latitude or longitude values.

                Log.e(getClass().getName(), String.format("Illegal arguments: Latitude %1$.8f Longitude %2$.8f", OpenDialForMeParseService.getLastLocation(openDialForMeParseService).getLatitude(), OpenDialForMeParseService.getLastLocation(openDialForMeParseService).getLongitude()), illegalArgumentException);
            }

        }
        if (addresses != null && addresses.size() > 0){


            Address address = addresses.get(0);
            if(address != null){
                OpenDialForMeParseService.setCountry(openDialForMeParseService, address.getCountryName());
                // City comes from the sub-admin area and state from the admin area of the address.
                OpenDialForMeParseService.setCity(openDialForMeParseService, address.getSubAdminArea());
                OpenDialForMeParseService.setState(openDialForMeParseService, address.getAdminArea());
                OpenDialForMeParseService.setAddress(openDialForMeParseService, address.getAddressLine(0));
                // The geo point uses the service's last location, not the geocoded argument.
                ParseGeoPoint geoPoint = new ParseGeoPoint(LocationUtils.getLatitude(OpenDialForMeParseService.getLastLocation(openDialForMeParseService)), LocationUtils.getLongitude(OpenDialForMeParseService.getLastLocation(openDialForMeParseService)));
                OpenDialForMeParseService.setGeoPoint(openDialForMeParseService, geoPoint);
            }

            isFindLocation = true;
        } else {
            isFindLocation = false;
        }
        return isFindLocation;
    }
    protected void saveLocationInfo(Boolean isFindLocation ) {

        if(isFindLocation){
            // Null service values become empty strings, including the location field, which then
            // holds a string instead of a geo point.
            ParseObject parseObject = new ParseObject("OpenCalrelor");

            parseObject.put("address", OpenDialForMeParseService.getAddress(openDialForMeParseService) != null ? OpenDialForMeParseService.getAddress(openDialForMeParseService) : "");
            parseObject.put("city", OpenDialForMeParseService.getCity(openDialForMeParseService) != null ? OpenDialForMeParseService.getCity(openDialForMeParseService) : "");
            parseObject.put("country", OpenDialForMeParseService.getCountry(openDialForMeParseService)  != null ? OpenDialForMeParseService.getCountry(openDialForMeParseService) : "");
            parseObject.put("location", OpenDialForMeParseService.getGeoPoint(openDialForMeParseService)  != null ? OpenDialForMeParseService.getGeoPoint(openDialForMeParseService) : "");
            parseObject.put("state", OpenDialForMeParseService.getState(openDialForMeParseService)  != null ? OpenDialForMeParseService.getState(openDialForMeParseService) : "");

            PackageInfo pInfo = null;
            try {
                // If the package lookup fails, the version field is left out and the object is
                // still saved.
                pInfo = openDialForMeParseService.getPackageManager().getPackageInfo(openDialForMeParseService.getPackageName(), 0);
                parseObject.put("calrelor_version", pInfo.versionName == null? "" : pInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("DialDialForMeParseService", e.getMessage(), e);
            }

            parseObject.put("so_version", Build.VERSION.RELEASE);
            parseObject.put("device_type", "ANDROID");
            // Saved asynchronously with no callback, so the outcome is not reported here.
            parseObject.saveInBackground();

        } else {
            Log.e("br.com.calrelor.service.impl.OpenDialForMeParseService", "Localização não encontrada!");
        }


        // Runs on both branches, so updates end even when no address was found.
        openDialForMeParseService.stopLocationUpdates();
        Log.w("br.com.calrelor.service.impl.OpenDialForMeParseService", " ******** serviço do Parse salva o momento que o aplicativo foi aberto Finalizado! ******** ");
    }
    @Override
    protected Object doInBackground(Object... params) {
        // The argument array must be a Location[] for this cast to succeed, and it must hold at
        // least one element because resolveAddress reads params[0].
        return resolveAddress((Location[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the main thread with the Boolean produced by doInBackground.
        saveLocationInfo((Boolean) result);

    }
}
