package unnamed;

import android.content.DialogInterface;
import android.view.View;

import br.com.calrelor.activity.ProvedoresActivity;

/**
 * Logout dialog's confirm button: closes the dialog and the side menu, asks the other screens to
 * end the session, then closes this screen.
 */
public class ProvedoresLogoutConfirmListener implements DialogInterface.OnClickListener {
    final ProvedoresActivity activity;
    private final View view;

    public ProvedoresLogoutConfirmListener(ProvedoresActivity provedoresActivity, View view) {
        this.activity = provedoresActivity;
        this.view = view;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.onClickMenu(this.view);
        // Set before finish so the other screens end the session when they come back.
        SessionState.exitRequested = true;
        // Closing this screen returns to the previous one, which sees exitRequested and closes in
        // turn.
        this.activity.finish();
    }
}
