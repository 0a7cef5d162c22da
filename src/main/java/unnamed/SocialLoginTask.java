/*
 * Logs in a user coming from a social network through LoginService in the background and, on
 * success, finishes the login on the UI thread much like LoginTask: the user is saved as active in
 * preferences, the app's login service gets a profile bundle, a "login" event goes to the Tracker
 * and CallbackActivity opens in place of the calling activity. Birth date and sex are read in the
 * constructor and then cleared before the request, so the server does not receive them but the
 * login service bundle still can.
 */
package unnamed;

import br.com.calrelor.R;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import br.com.calrelor.activity.CallbackActivity;
import br.com.calrelor.pojo.Usuario;

import com.google.gson.Gson;

import java.util.Locale;

public class SocialLoginTask extends AsyncTask {

    private final LoginService loginService;
    private final Gson jsonConverter;
    private final Activity activity;
    private final SharedPreferences prefs;
    private final Usuario user;
    private final String birthDate;
    private final String sex;
    private CodedException loginError;
    private ErrorListException validationError;

    public SocialLoginTask( Activity activity,
                            SharedPreferences prefs,
                            Usuario user,
                            LoginService loginService,
            Gson jsonConverter ) {
        this.activity = activity;
        this.user = user;
        this.loginService = loginService;
        this.prefs = prefs;
        // Snapshots taken before performLogin nulls these fields; the Usuario is held by
        // reference, so the caller's object loses them too.
        this.birthDate = user.getDataNascimento();
        this.sex = user.getSexo();
        this.jsonConverter = jsonConverter;
    }

    protected String performLogin( String... params ) {
        String serviceResponse = null;
        try {
            user.setDataNascimento( null );
            user.setSexo( null );
            // The JSON stored later also lacks birth date and sex, since they are cleared on this
            // same object.
            user.setLocaleDevice( Locale.getDefault().getLanguage() );
            serviceResponse = loginService.loginRedesSociais( user, activity, jsonConverter );

        } catch ( CodedException exc ) {
            loginError = exc;
        } catch ( ErrorListException exc ) {
            validationError = exc;
        }
        return serviceResponse;
    }

    protected void onLoginResult( String result ) {
        LoadingIndicator.hide();
        if ( loginError != null ) {
            if ( loginError.getCode() != null && !loginError.getCode().equals( 0 ) ) {
                // A non-zero code other than the Twitter-login error resource is reported as a
                // generic connection error; that one code is shown as its own message.
                if ( !loginError.getCode().equals( R.string.message_erro_login_twitter ) ) {
                    Toast.makeText( activity, R.string.message_error_conexao, Toast.LENGTH_LONG ).show();
                } else {
                    Toast.makeText( activity, loginError.getCode(), Toast.LENGTH_LONG ).show();
                }
            }
        } else if ( validationError != null ) {
            for ( Integer message : validationError.getErrors() ) {
                Toast.makeText( activity, message, Toast.LENGTH_LONG ).show();
            }
        } else {

            // Unlike LoginTask there is no empty-response check: any result without an error takes
            // the success path.
            SharedPreferences.Editor editor = prefs.edit();
            String usuarioString = jsonConverter.toJson( user );
            editor.putString( "login_usuario_ativo", usuarioString );
            editor.putBoolean( "callRecentes", false );
            editor.commit();

            Intent intent = new Intent( "br.com.calrelor.service.impl.LoginDialForMeParseService" );
            intent.setPackage( activity.getPackageName() );
            Bundle bundle = new Bundle();
            // The birth date string is sent as "age" when present, otherwise "0"; gender falls
            // back to "-".
            bundle.putString( "age", birthDate == null ? "0" : birthDate );
            bundle.putString( "gender", sex == null ? "-" : sex );
            // The login comes from the server response, while name and access type come from the
            // local user.
            bundle.putString( "login", jsonConverter.fromJson( result, Usuario.class ).getLogin() );
            bundle.putString( "name", user.getNome() );
            bundle.putString( "tipoAcesso", user.getTipoAcesso().getValor() );
            intent.putExtras( bundle );
            this.activity.startService( intent );

            try {
                LocationManager locationManager = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
                Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                // Without a last known GPS fix each coordinate falls back to 0.0.
                double longitude = lastKnownLocation != null ? lastKnownLocation.getLongitude() : 0.0D;
                double latitude = lastKnownLocation != null ? lastKnownLocation.getLatitude() : 0.0D;
                double altitude = lastKnownLocation != null ? lastKnownLocation.getAltitude() : 0.0D;

                // The shared Tracker is used as is, without the init and reset calls LoginTask
                // makes.
                Tracker tracker = Tracker.getInstance();
                tracker.setEmail(user.getEmail());
                tracker.setName(user.getNome());
                tracker.setAge(0);
                tracker.setLogin(jsonConverter.fromJson(result, Usuario.class).getLogin());
                tracker.setLatitude(latitude);
                tracker.setLongitude(longitude);
                tracker.setAltitude(altitude);
                tracker.trackEvent("login");
            } catch (Exception e) {
                // Tracking errors are logged and skipped so the login still completes.
                Log.e("AutenticacaoRedesSociaisTask", "Erro ao enviar para MobileAppTracker", e );
            }

            // NEW_TASK is added on top of CLEAR_TOP; the raw response goes under "usuario".
            Intent activityIntent = new Intent( activity, CallbackActivity.class ).setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP ).addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            Bundle extras = new Bundle();
            extras.putString( "usuario", result );
            activityIntent.putExtras( extras );

            // The calling activity is finished before the next one starts, the reverse of
            // LoginTask's order.
            activity.finish();
            activity.startActivity( activityIntent );
        }
    }

    @Override
    protected Object doInBackground( Object... args ) {
        return performLogin((String[]) args);
    }

    @Override
    protected void onPostExecute( Object result ) {
        onLoginResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        // Reuses an indicator that is already showing instead of opening another.
        if ( LoadingIndicator.dialog == null || !LoadingIndicator.dialog.isShowing() ) {
            LoadingIndicator.show( activity );
        }
    }

}
