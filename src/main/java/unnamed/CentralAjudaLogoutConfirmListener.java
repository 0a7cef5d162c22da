package unnamed;

import android.content.DialogInterface;
import android.view.View;

import br.com.calrelor.activity.WebViewCentralAjudaActivity;

/**
 * Logout dialog's confirm button: closes the dialog and the side menu, asks the other screens to
 * end the session, then closes this screen.
 */
public class CentralAjudaLogoutConfirmListener implements DialogInterface.OnClickListener {
    final WebViewCentralAjudaActivity activity;
    private final View view;

    public CentralAjudaLogoutConfirmListener(WebViewCentralAjudaActivity webViewCentralAjudaActivity, View view) {
        this.activity = webViewCentralAjudaActivity;
        this.view = view;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed before finish so the dialog's window is not leaked by the finishing activity.
        dialog.dismiss();
        // The menu is closed through the same handler its button uses, given the stored view.
        this.activity.onClickMenu(this.view);
        // Set before finish so the other screens end the session when they come back.
        SessionState.exitRequested = true;
        this.activity.finish();
    }
}
