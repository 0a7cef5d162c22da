package unnamed;

import android.content.DialogInterface;

import br.com.calrelor.activity.RecentesActivity;

/**
 * Logout dialog's cancel button: only closes the dialog; the held activity is never used.
 */
public class RecentesLogoutCancelListener implements DialogInterface.OnClickListener {
    final RecentesActivity activity;

    public RecentesLogoutCancelListener(RecentesActivity recentesActivity) {
        this.activity = recentesActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // exitRequested is left untouched, so no screen closes when it comes back.
        dialog.dismiss();
    }
}
