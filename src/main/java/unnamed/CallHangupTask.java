/*
 * Runs two server requests off the UI thread, the hangup status request and then the callback
 * status request, and records the outcome in the shared AppState.hangupDone flag. Each request is
 * tried on its own, so a failure in the first does not skip the second. Both branches overwrite
 * the flag, so its final value reflects only the second request.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

public class CallHangupTask extends AsyncTask<String, Void, Boolean> {

    private final Activity activity;
    private final CallbackService callbackService;
    private final Gson jsonMapper;

    public CallHangupTask(final Activity activity, final CallbackService callbackService, final Gson jsonMapper) {
        this.activity = activity;
        this.callbackService = callbackService;
        this.jsonMapper = jsonMapper;
    }

    @Override
    protected Boolean doInBackground(final String... params) {

        try {
            callbackService.consultarStatusHangup(activity, jsonMapper);
            AppState.hangupDone = true;
        } catch (CodedException exception) {
            Log.e("DialActivity", "erro ao dar hangup ou end na ligação", exception);
            AppState.hangupDone = false;
        }

        try {
            callbackService.consultarStatusCallback(activity, jsonMapper);
            AppState.hangupDone = true;
        } catch (CodedException exception) {
            Log.e("DialActivity", "erro ao dar hangup ou end na ligação", exception);
            AppState.hangupDone = false;
        }

        // The result is always true; callers learn the outcome from AppState.hangupDone, which
        // DialCallTask reads before dialing.
        return true;
    }
}
