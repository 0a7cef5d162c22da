/*
 * Runs the login call through LoginService off the UI thread and completes it on the UI thread. On
 * success it saves the user as the active login in preferences, starts the app's login service
 * with a profile bundle, sends a "login" event to the Tracker with the last GPS position, opens
 * CallbackActivity and finishes the calling activity; errors become toasts. The completed flag
 * links the result handler to onDismiss, so dismissing the loading dialog cancels the task only
 * while it has not finished.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import br.com.calrelor.activity.CallbackActivity;
import br.com.calrelor.enums.TipoAutenticacao;
import br.com.calrelor.pojo.Usuario;

import com.google.gson.Gson;

import java.util.Locale;

/**
 * Cliente para o serviço de login
 */
public class LoginTask extends AsyncTask implements DialogInterface.OnDismissListener {

    private final LoginService loginService;
    private final Gson jsonConverter;
    private final Activity activity;
    private final SharedPreferences prefs;
    private final Usuario user;
    private CodedException loginError;
    private ErrorListException validationError;
    /**
     * Set once a result has been reported or acted on; onDismiss reads it to decide whether to
     * cancel.
     */
    private boolean completed;

    /**
     * Construtor.
     * 
     * @param activity
     *            activity que invoca o serviço.
     * @param user
     *            Usuário.
     * @param prefs
     *            SharedPreferences da aplicação.
     */
    public LoginTask( Activity activity, SharedPreferences prefs, Usuario user,
            LoginService loginService,
            Gson jsonConverter ) {
        this.activity = activity;
        this.user = user;
        this.prefs = prefs;
        this.loginService = loginService;
        this.jsonConverter = jsonConverter;
    }

    protected String performLogin( String... params ) {
        String serviceResponse = null;
        try {
            // The device language code from the default locale, such as "en" or "pt", goes out
            // with the request.
            user.setLocaleDevice( Locale.getDefault().getLanguage() );
            serviceResponse = loginService.login( user, activity, jsonConverter );
        } catch ( CodedException exc ) {
            this.loginError = exc;
        } catch ( ErrorListException exc ) {
            this.validationError = exc;
        }
        return serviceResponse;
    }

    protected void onLoginResult( String result ) {
        LoadingIndicator.hide();
        if ( loginError != null ) {
            // A null or zero code shows nothing and leaves completed false, so a later dismiss
            // still cancels the task; otherwise the message is parsed as an int and shown as a
            // string resource.
            if ( loginError.getCode() != null && !loginError.getCode().equals( 0 ) ) {
                Toast.makeText( activity,
                                Integer.valueOf( loginError.getMessage() ),
                                Toast.LENGTH_LONG ).show();
                completed = true;
            }
        } else if ( validationError != null ) {
            // Each entry is a string resource id, shown as its own toast.
            for ( Integer message : validationError.getErrors() ) {
                Toast.makeText( activity, message, Toast.LENGTH_LONG ).show();
            }
            completed = true;
        } else {

            // A null or empty response with no error does nothing, and completed stays false.
            if ( !StringUtils.isEmpty( result ) ) {
                Usuario loggedInUser = jsonConverter.fromJson( result, Usuario.class );
                // Only the e-mail is copied from the server's copy; the JSON stored below is the
                // local user with that e-mail, not the raw response.
                user.setEmail( loggedInUser.getEmail() );

                SharedPreferences.Editor editor = prefs.edit();
                String usuarioString = jsonConverter.toJson( user );
                editor.putString( "login_usuario_ativo", usuarioString );
                editor.putBoolean( "callRecentes", false );
                editor.commit();

                Intent intent = new Intent( "br.com.calrelor.service.impl.LoginDialForMeParseService" );
                intent.setPackage( activity.getPackageName() );
                Bundle bundle = new Bundle();
                // Age is always "0", gender "-" and the access type NORMAL; the name comes from
                // the server's response.
                bundle.putString( "age", String.valueOf( 0 ) );
                bundle.putString( "gender", "-" );
                bundle.putString( "login", user.getLogin() );
                bundle.putString( "name", loggedInUser.getNome() );
                bundle.putString( "tipoAcesso", TipoAutenticacao.NORMAL.getValor() );
                intent.putExtras( bundle );
                this.activity.startService( intent );

                try {
                    LocationManager locationManager = (LocationManager) activity.getSystemService( Activity.LOCATION_SERVICE );
                    Location lastKnownLocation = locationManager.getLastKnownLocation( LocationManager.GPS_PROVIDER );
                    // Without a last known GPS fix each coordinate falls back to 0.0.
                    double longitude = lastKnownLocation != null ? lastKnownLocation.getLongitude() : 0.0D;
                    double latitude = lastKnownLocation != null ? lastKnownLocation.getLatitude() : 0.0D;
                    double altitude = lastKnownLocation != null ? lastKnownLocation.getAltitude() : 0.0D;

                    Tracker tracker = Tracker.getInstance();
                    tracker.init( activity );
                    tracker.reset();
                    tracker.setEmail( user.getEmail() );
                    tracker.setName( user.getNome() );
                    tracker.setAge( 0 );
                    tracker.setLogin( jsonConverter.fromJson( result, Usuario.class ).getLogin() );
                    tracker.setLatitude( latitude );
                    tracker.setLongitude( longitude );
                    tracker.setAltitude( altitude );
                    tracker.trackEvent( "login" );
                } catch ( Exception e ) {
                    Log.e( "AutenticacaoTask", "Erro ao enviar para MobileAppTracker", e );
                }

                // CLEAR_TOP removes activities above an existing CallbackActivity; the raw
                // response JSON is handed over under "usuario".
                Intent activityIntent = new Intent( activity, CallbackActivity.class ).setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                Bundle extras = new Bundle();
                extras.putString( "usuario", result );
                activityIntent.putExtras( extras );

                activity.startActivity( activityIntent );
                // Set before finish, so any dismissal from here on leaves the task alone.
                completed = true;
                activity.finish();
            }
        }
    }

    @Override
    protected Object doInBackground( Object... args ) {
        return performLogin( (String[]) args );
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }


    @Override
    public void onDismiss( DialogInterface dialog ) {
        if ( !completed ) {
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so none of the
            // success steps run; true also interrupts the background thread.
            cancel( true );
        }
    }

    @Override
    protected void onPostExecute( Object result ) {
        onLoginResult( (String) result );
    }

    @Override
    protected void onPreExecute() {
        // Shows the indicator only when none is showing, so an open one is reused rather than
        // stacked.
        if ( LoadingIndicator.dialog == null || !LoadingIndicator.dialog.isShowing() ) {
            LoadingIndicator.show( activity );
        }
    }

}
