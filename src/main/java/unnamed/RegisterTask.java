/*
 * Runs the sign-up call through LoginService in the background with the Usuario passed to execute,
 * then reports the outcome on the UI thread. A successful non-empty response makes that user the
 * active login, starts the app's register service and then its login service, opens
 * CallbackActivity and finishes the activity; failures become toasts. The loading indicator is
 * shown on start and hidden on result, and onDismiss cancels and hides it only before the result
 * has been handled.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import br.com.calrelor.activity.CallbackActivity;
import br.com.calrelor.enums.TipoAutenticacao;
import br.com.calrelor.pojo.Usuario;

import com.google.gson.Gson;

/**
 * Registers a new user from the sign-up form, stores them as active and starts the register and
 * login services before the callback screen.
 */
public class RegisterTask extends AsyncTask
        implements DialogInterface.OnDismissListener {

    private final LoginService loginService;
    private final Gson jsonConverter;
    private final Activity activity;
    private final SharedPreferences prefs;
    private CodedException loginError;
    private ErrorListException validationError;
    private boolean completed;
    /**
     * Filled in on the background thread from the execute arguments and read on the UI thread
     * afterwards.
     */
    private Usuario user;

    /**
     * Construtor da tarefa.
     *
     * @param activity Activity.
     * @param loginService LoginService.
     * @param jsonConverter Gson.
     * @param prefs SharedPreferences.
     */
    public RegisterTask( Activity activity,
                         LoginService loginService,
            Gson jsonConverter,
                         SharedPreferences prefs ) {
        this.activity = activity;
        this.loginService = loginService;
        this.jsonConverter = jsonConverter;
        this.prefs = prefs;
    }

    protected String registerUser( Usuario... params ) {
        String serviceResponse = null;
        try {

            // Only the first argument is used; at least one Usuario is expected.
            user = params[0];

            serviceResponse = loginService.cadastrar( user, activity, jsonConverter );

        } catch ( CodedException exc ) {
            loginError = exc;
        } catch ( ErrorListException exc ) {
            validationError = exc;
        }
        return serviceResponse;
    }

    protected void onRegisterResult( String result ) {
        LoadingIndicator.hide();
        if ( loginError != null ) {
            if ( loginError.getCode() != null && !loginError.getCode().equals( 0 ) ) {
                // Unlike the login tasks, the error code itself is used as the string resource id
                // for the toast.
                Toast.makeText( activity, loginError.getCode(), Toast.LENGTH_LONG ).show();
            }
        } else if ( validationError != null ) {
            for ( Integer message : validationError.getErrors() ) {
                Toast.makeText( activity, message, Toast.LENGTH_LONG ).show();
            }
        } else {

            if ( !StringUtils.isEmpty( result ) ) {

                SharedPreferences.Editor editor = prefs.edit();
                // The stored JSON is the user as passed to execute, not the server's response.
                String usuarioString = jsonConverter.toJson( user );
                editor.putString( "login_usuario_ativo", usuarioString );
                editor.commit();


                Intent intent = new Intent( "br.com.calrelor.service.impl.RegisterDialForMeParseService" );
                intent.setPackage( activity.getPackageName() );
                Bundle bundle = new Bundle();
                bundle.putString( "login", user.getLogin() );
                bundle.putString( "name", user.getNome() );
                bundle.putString( "email", user.getEmail() );
                intent.putExtras( bundle );
                this.activity.startService( intent );

                // Started after the register service, with the same bundle as a normal login: age
                // "0", gender "-" and access type NORMAL.
                intent = new Intent( "br.com.calrelor.service.impl.LoginDialForMeParseService" );
                intent.setPackage( activity.getPackageName() );
                bundle = new Bundle();
                bundle.putString( "age", String.valueOf( 0 ) );
                bundle.putString( "gender", "-" );
                bundle.putString( "login", user.getLogin() );
                bundle.putString( "name", user.getNome() );
                bundle.putString( "tipoAcesso", TipoAutenticacao.NORMAL.getValor() );
                intent.putExtras( bundle );
                this.activity.startService( intent );

                Intent activityIntent = new Intent( activity, CallbackActivity.class ).setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                Bundle extras = new Bundle();
                // The raw response is forwarded to CallbackActivity under "usuario".
                extras.putString( "usuario", result );
                activityIntent.putExtras( extras );

                activity.startActivity( activityIntent );
                completed = true;
                activity.finish();

            } else {
                // An empty response with no error shows a fixed string resource instead of
                // continuing.
                Toast.makeText(activity, activity.getString(2131427556), Toast.LENGTH_LONG).show();
            }
        }
        // Reached on every path, so after any result a later dismissal no longer cancels or hides
        // anything.
        completed = true;
    }

    @Override
    protected Object doInBackground( Object... args ) {
        return registerUser( (Usuario[]) args );
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * Metódo invocado quando o diálogo é fechado. <br/>
     * Cancela a tarefa e fecha o indicador de carregamento se a tarefa ainda não foi concluída.
     */
    @Override
    public void onDismiss( DialogInterface dialog ) {
        if ( !completed ) {
            cancel( true );
            LoadingIndicator.hide();
        }
    }

    @Override
    protected void onPostExecute( Object result ) {
        onRegisterResult( (String) result );
    }

    @Override
    protected void onPreExecute() {
        // Unlike the login tasks, the indicator is shown without checking whether one is already
        // up.
        LoadingIndicator.show( activity );
    }
}
