package unnamed;

import android.content.DialogInterface;

import br.com.calrelor.activity.CallbackActivity;

/**
 * Logout dialog's cancel button: only closes the dialog.
 */
public class LogoutCancelListener implements DialogInterface.OnClickListener {
    final CallbackActivity activity;

    public LogoutCancelListener(CallbackActivity callbackActivity) {
        this.activity = callbackActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // Only the dialog closes; no SessionState flag or activity state changes.
        dialog.dismiss();
    }
}
