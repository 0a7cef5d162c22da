package unnamed;

import android.content.DialogInterface;

import br.com.calrelor.activity.ProvedoresActivity;

/**
 * Logout dialog's cancel button: only closes the dialog; the held activity is never used.
 */
public class ProvedoresLogoutCancelListener implements DialogInterface.OnClickListener {
    final ProvedoresActivity activity;

    public ProvedoresLogoutCancelListener(ProvedoresActivity provedoresActivity) {
        this.activity = provedoresActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // exitRequested is left untouched, so no screen closes when it comes back.
        dialog.dismiss();
    }
}
