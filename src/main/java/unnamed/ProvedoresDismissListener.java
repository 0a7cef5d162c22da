package unnamed;

import android.content.DialogInterface;

import br.com.calrelor.activity.ProvedoresActivity;

/**
 * Dialog button handler that only closes the dialog; the held activity is never used.
 */
public class ProvedoresDismissListener implements DialogInterface.OnClickListener {
    final ProvedoresActivity activity;

    public ProvedoresDismissListener(ProvedoresActivity provedoresActivity) {
        this.activity = provedoresActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
