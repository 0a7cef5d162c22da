package unnamed;

import android.content.DialogInterface;
import android.view.View;

import br.com.calrelor.activity.CallbackActivity;

/**
 * Logout dialog's confirm button: closes the dialog and ends the session and the app.
 */
public class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final CallbackActivity activity;

    public LogoutConfirmListener(CallbackActivity callbackActivity, View view) {
        this.activity = callbackActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // This screen ends the session itself; the Provedores and Recentes screens set
        // SessionState.exitRequested instead.
        CallbackActivity.triggerExit(this.activity);
    }
}
