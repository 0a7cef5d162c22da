package unnamed;

import android.content.DialogInterface;

import br.com.calrelor.activity.RecentesActivity;

/**
 * Dialog button handler that only closes the dialog; the held activity is never used.
 */
public class RecentesDismissListener implements DialogInterface.OnClickListener {
    final RecentesActivity activity;

    public RecentesDismissListener(RecentesActivity recentesActivity) {
        this.activity = recentesActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
