/*
 * Refreshes the user's credit balance: the background step asks LoginService for the user's
 * status, and the UI step parses the JSON into a Pessoa, shows the balance, notifies the listener
 * and caches the person in preferences. onPreExecute swaps the balance text for a progress bar and
 * onBalanceResult swaps them back. The "atualizar_credito" preference is cleared when the task
 * starts, set again as soon as a result arrives and cleared only after a successful parse, so it
 * stays true after any failure.
 */
package unnamed;

import br.com.calrelor.R;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.calrelor.activity.CallbackActivity;
import br.com.calrelor.pojo.Pessoa;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.math.BigDecimal;
import java.util.Locale;

public class CreditBalanceTask extends AsyncTask {


    private final LoginService loginService;

    private final Activity activity;

    private final SharedPreferences prefs;

    private final Gson jsonConverter;

    private final TextView balanceView;
    private CodedException error;
    private Pessoa person;

    /**
     * Called without a null check whenever a response parses, so it must be set before the task
     * runs.
     */
    public BalanceListener balanceListener = null;
    private ProgressBar progressBar;

    public CreditBalanceTask(
            Activity activity,
            SharedPreferences prefs,
            LoginService loginService,
            TextView balanceView,
            Gson jsonConverter ) {
        this.activity = activity;
        this.prefs = prefs;
        this.loginService = loginService;
        this.balanceView = balanceView;
        this.jsonConverter = jsonConverter;
        this.progressBar = (ProgressBar) activity.findViewById( R.id.progress_main_balance );
    }

    protected String fetchBalance( String... params ) {
        String serviceResponse = null;
        try {
            serviceResponse = loginService.consultarStatusUsuario( activity );
        } catch ( CodedException exc ) {
            // The failure is kept rather than thrown so the UI step can report it; the response
            // stays null.
            this.error = exc;
        }
        return serviceResponse;
    }

    protected void onBalanceResult( String result ) {
        ProgressBar savedBar = (ProgressBar) activity.findViewById( R.id.progress_main_balance );
        savedBar.setVisibility( View.GONE );
        balanceView.setVisibility( View.VISIBLE );

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean( "atualizar_credito", Boolean.TRUE );

        if ( error != null ) {
            // A null or zero code is silent; otherwise the exception message is parsed as an int
            // and shown as a string resource id.
            if ( error.getCode() != null && !error.getCode().equals( 0 ) ) {
                Toast.makeText( activity,
                                Integer.valueOf( error.getMessage() ),
                                Toast.LENGTH_LONG ).show();
            }
        } else {
            try {
                person = jsonConverter.fromJson( result, Pessoa.class );

                if (person != null) {
                    // The " %.2f" pattern with Locale.US gives a dot and two decimals, so a
                    // balance of 12.5 is shown as " 12.50 USD".
                    balanceView.setText(
                            new StringBuilder().append(StringUtils.format(person.getSaldoCliente(), " %.2f", Locale.US)).append(" USD"));


                    // A balance of 3 or less is colored as an error, so 3.00 turns red while 3.01
                    // does not.
                    if ( person.getSaldoCliente().compareTo( new BigDecimal( 3 ) ) <= 0 ) {
                        CallbackActivity.setErrorColor( balanceView );
                    }
                    balanceListener.onBalanceUpdated( person.getSaldoCliente() );
                    editor.putString( "usuario_logado", jsonConverter.toJson( person ) );
                    editor.putBoolean( "atualizar_credito", Boolean.FALSE );
                } else {
                    // A null parse, as Gson returns for an empty response, shows the not-found
                    // message and reports a zero balance while leaving the refresh flag set.
                    balanceView.setText( R.string.message_falha_erro_pessoa_nao_encontrada );
                    balanceListener.onBalanceUpdated( BigDecimal.ZERO );
                }

            } catch ( JsonSyntaxException e ) {
                Log.e( "CreditosActivity", "Erro ao converter Json", e );
                Toast.makeText( activity, R.string.message_problema_log_login, Toast.LENGTH_LONG ).show();
            }
        }
        // Committed on every path, so the flag written above is saved even on error.
        editor.commit();
    }

    @Override
    protected Object doInBackground( Object... args ) {
        return fetchBalance( (String[]) args );
    }

    @Override
    protected void onPostExecute( Object result ) {
        onBalanceResult( (String) result );
    }

    @Override
    protected void onPreExecute() {
        progressBar.setVisibility( ProgressBar.VISIBLE );
        balanceView.setVisibility( TextView.GONE );

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean( "atualizar_credito", Boolean.FALSE );
        editor.commit();
    }

}
