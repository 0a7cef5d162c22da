/*
 * Fetches the logged-in user's status from LoginService in the background. On the UI thread it
 * parses the reply as a Pessoa, shows the balance and currency, and paints balances of 3 or less
 * in the error colour. It then stores the parsed person as JSON under "usuario_logado" in the
 * shared preferences. A service error is kept in a field by doInBackground and turned into a toast
 * by onPostExecute. The sucessoAutenticacao flag set there decides, when a dialog this task
 * listens to is dismissed, whether the task is cancelled and the activity closed.
 */
package unnamed;

import br.com.calrelor.R;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import br.com.calrelor.activity.CallbackActivity;
import br.com.calrelor.pojo.Pessoa;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.math.BigDecimal;
import java.util.Locale;

public class CreditsLoadTask extends AsyncTask<String, Void, String>
implements DialogInterface.OnDismissListener {

	private final Activity activity;
    private final TextView saldoText;
    private final TextView moedaText;
    private final SharedPreferences prefs;
    private final LoginService authService;
    private final Gson jsonMapper;
    /**
     * Written only by doInBackground and read by onPostExecute; this relies on AsyncTask running
     * the two in that order.
     */
    private CodedException codedException;
    private Pessoa pessoa;
    /**
     * Stays false unless a person was parsed and shown; onDismiss reads it.
     */
    private boolean sucessoAutenticacao;

    public CreditsLoadTask(final Activity activity, final TextView saldoText, final TextView moedaText, final SharedPreferences prefs,
                           final LoginService authService, final Gson jsonMapper) {
        this.activity = activity;
        this.authService = authService;
        this.saldoText = saldoText;
        this.prefs = prefs;
        this.moedaText = moedaText;
        this.jsonMapper = jsonMapper;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String... params) {

        String json = null;

        try {
            // On failure json stays null, and the exception is kept for the UI thread instead of
            // being thrown.
            json = authService.consultarStatusUsuario(activity);
        } catch (CodedException exception) {
            codedException = exception;
        }

        return json;
    }

    @Override
    protected void onPostExecute(String json) {

        if (codedException != null) {

            // A null or zero code shows nothing. Otherwise the exception message is read as a
            // string resource id for the toast.
            if (codedException.getCode() != null && !codedException.getCode().equals(0)) {

                Integer messageCode = Integer.valueOf(codedException.getMessage());
                Toast.makeText(activity, messageCode, Toast.LENGTH_LONG).show();

                sucessoAutenticacao = false;

            }

        } else {
            try {
                // Gson returns null for a null reply, so pessoa stays null and the screen and
                // preferences are left untouched.
                pessoa = jsonMapper.fromJson(json, Pessoa.class);

                if (pessoa != null) {
                    saldoText.setText(StringUtils.format(pessoa.getSaldoCliente(), "%.2f", Locale.US));
                    moedaText.setText(pessoa.getCurrency());
                    sucessoAutenticacao = true;

                    // compareTo ignores scale and <= 0 includes equality, so a balance of 3.00 is
                    // painted in the error colour while 3.01 is not.
                    if (pessoa.getSaldoCliente().compareTo(new BigDecimal(3)) <= 0) {
                        CallbackActivity.setErrorColor(saldoText);
                        CallbackActivity.setErrorColor(moedaText);
                    }

                    // The whole person is re-serialised with the same mapper and replaces the
                    // stored usuario_logado value; commit writes it synchronously.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("usuario_logado", jsonMapper.toJson(pessoa));
                    editor.commit();
                }

            } catch (JsonSyntaxException exception) {
                Log.e("CreditosActivity", "Erro ao converter Json", exception);
                Toast.makeText(activity, R.string.error_login_unexpected, Toast.LENGTH_LONG).show();

                sucessoAutenticacao = false;
            }
        }
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // If no person was parsed and shown, dismissing the dialog cancels the task and closes the
        // activity; after a successful load it does nothing.
        if (!sucessoAutenticacao) {
            cancel(true);
            activity.finish();
        }
    }
}
