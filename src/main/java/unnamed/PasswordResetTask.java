/*
 * Shows the shared loading indicator in onPreExecute and hides it in both onPostExecute and
 * onCancelled, so it is cleared whether the task completes or is cancelled. doInBackground calls
 * LoginService.recuperarSenha and keeps any CodedException or ErrorListException in fields.
 * onPostExecute checks those fields first and parses the reply as a MessageResult only when
 * neither is set. A reply counts as success only when its return code is the string "0".
 */
package unnamed;

import br.com.calrelor.R;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import br.com.calrelor.pojo.MessageResult;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Requests a password reset for the e-mail in params[0] and reports the server answer as a toast.
 */
public class PasswordResetTask extends AsyncTask<String, Void, String> {

    private final Activity activity;
    private final LoginService authService;
    private final Gson jsonMapper;

    private CodedException codedException;
    private ErrorListException errorListException;

    public PasswordResetTask(final Activity activity, final LoginService authService, final Gson jsonMapper) {
        this.activity = activity;
        this.authService = authService;
        this.jsonMapper = jsonMapper;
    }

    @Override
    protected void onCancelled() {
        // A cancelled task does not run onPostExecute, so the indicator has to be hidden here as
        // well.
        super.onCancelled();
        LoadingIndicator.hide();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        LoadingIndicator.show(activity);
    }

    @Override
    protected String doInBackground(final String... params) {

        String json = null;
        String email = null;

        try {

            // Missing params leave email null, which is still passed to the service.
            if (params != null && params.length >= 1) {
                email = params[0];
            }

            json = authService.recuperarSenha(activity, email);
        } catch (CodedException exception) {
            // The exception message holds a string resource id; it is resolved here for the log
            // and again in onPostExecute for the toast.
            Log.e(this.getClass().getName(), "Erro ao alterar senha: " + activity.getString(Integer.valueOf(exception.getMessage())), exception);
            codedException = exception;
        } catch (ErrorListException exception) {
            for (Integer mensagemId : exception.getErrors()) {
                Log.e(this.getClass().getName(), "Erro ao validar os campos para recuperar a senha!\n\n" + activity.getString(mensagemId),
                        exception);
            }
            errorListException = exception;
            // Returning early leaves json null; onPostExecute never parses it, because
            // errorListException is checked first.
            return null;
        }

        return json;
    }

    @Override
    protected void onPostExecute(final String json) {

        LoadingIndicator.hide();

        if (codedException != null) {

            // A null or zero code counts as nothing to show, and neither the success nor the
            // invalid toast follows.
            if (codedException.getCode() != null && !codedException.getCode().equals(0)) {
                Integer messageCode = Integer.valueOf(codedException.getMessage());
                Toast.makeText(activity, messageCode, Toast.LENGTH_LONG).show();
            }

        } else if (errorListException != null) {
            // With a null error list, no toast is shown at all.
            if (errorListException.getErrors() != null) {
                for (Integer codigoMensagem : errorListException.getErrors()) {
                    Toast.makeText(activity, codigoMensagem, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            MessageResult messageResult;
            try {
                messageResult = jsonMapper.fromJson(json, MessageResult.class);

                // Comparing through "0".equals keeps a null return code on the failure branch:
                // codReturn "0" shows success, while "1" or null shows the invalid message.
                if (messageResult != null && "0".equals(messageResult.getCodReturn())) {
                    Toast.makeText(activity, R.string.success_password_reset, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, R.string.invalid_password_reset, Toast.LENGTH_LONG).show();
                }
            } catch (JsonSyntaxException e) {
                // Malformed JSON gets the same toast as a rejected request.
                Toast.makeText(activity, R.string.invalid_password_reset, Toast.LENGTH_LONG).show();
            }
        }
    }

}
