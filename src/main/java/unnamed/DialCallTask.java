/*
 * Requests a server callback connecting sourceNumber to destinationNumber, then reports the result
 * on the UI thread. The background step first runs the hangup and callback status requests when
 * AppState.hangupDone is false. It then starts the callback and reloads the user, so the user's
 * name and login can be sent along. On success it starts the service registered for the
 * DialDialForMeParseService action with both numbers; on failure it shows one toast per error. The
 * two exception fields carry failures from the worker thread to onPostExecute.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import br.com.calrelor.pojo.Usuario;

import com.google.gson.Gson;

public class DialCallTask extends AsyncTask<String, Integer, Boolean>  {

    private final Activity activity;
    private final CallbackService callbackService;
    private final LoginService authService;
    private final String sourceNumber;
    private final String destinationNumber;
    private final Gson jsonMapper;

    private Usuario usuario;

    private CodedException codedException;
    private ErrorListException errorListException;

    public DialCallTask(final Activity activity, final CallbackService callbackService, final LoginService authService, final String sourceNumber, final String destinationNumber, final Gson jsonMapper) {
        this.activity = activity;
        this.callbackService = callbackService;
        this.authService = authService;
        this.sourceNumber = sourceNumber;
        this.destinationNumber = destinationNumber;
        this.jsonMapper = jsonMapper;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Boolean doInBackground(final String... params) {

        try {

            // Skipped when a finished hangup was recorded; an exception here stops the task before
            // the new callback is requested.
            if(!AppState.hangupDone) {
                callbackService.consultarStatusHangup(activity, jsonMapper);
                callbackService.consultarStatusCallback(activity, jsonMapper);
            }

            callbackService.iniciarCallback(sourceNumber, destinationNumber, activity, jsonMapper);

            // The user's status is fetched after the call starts; a failure here still reports an
            // error even though the callback was already requested.
            String json = authService.consultarStatusUsuario(activity);
            usuario = jsonMapper.fromJson(json, Usuario.class);

        } catch (CodedException exception) {
            codedException = exception;
            // Both failure paths return false, but onPostExecute decides what to show from which
            // exception field is set, not from the returned value.
            return false;
        } catch (ErrorListException exception) {
            errorListException = exception;
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(final Boolean sucesso) {
        LoadingIndicator.hide();

        if (codedException != null) {

            if (codedException.getCode() != null && !codedException.getCode().equals(0)) {
                // Here the code itself is shown as the string resource, unlike the tasks that read
                // the resource id from the message.
                Toast.makeText(activity, codedException.getCode(), Toast.LENGTH_LONG).show();
            }
        } else if (errorListException != null) {
            // Each error id becomes its own long toast, so several errors are shown one after
            // another.
            for (Integer mensagemId : errorListException.getErrors()) {
                Toast.makeText(activity, mensagemId, Toast.LENGTH_LONG).show();
            }
        } else {

            Intent intent = new Intent("br.com.calrelor.service.impl.DialDialForMeParseService");
            // setPackage limits the intent to this app, so only its own service declaring this
            // action receives it.
            intent.setPackage(activity.getPackageName());

            Bundle extras = new Bundle();
            extras.putString("name", usuario.getNome());
            extras.putString("login", usuario.getLogin());
            extras.putString("source_number", sourceNumber);
            extras.putString("destination_number", destinationNumber);

            intent.putExtras(extras);

            activity.startService(intent);
        }

    }
}
