package unnamed;

import android.content.DialogInterface;

import br.com.calrelor.activity.WebViewCentralAjudaActivity;

/**
 * Logout dialog's cancel button: only closes the dialog; the held activity is never used.
 */
public class CentralAjudaLogoutCancelListener implements DialogInterface.OnClickListener {
    final WebViewCentralAjudaActivity activity;

    public CentralAjudaLogoutCancelListener(WebViewCentralAjudaActivity webViewCentralAjudaActivity) {
        this.activity = webViewCentralAjudaActivity;
    }

    /**
     * The which argument is ignored, so this listener behaves the same whichever dialog button it
     * is attached to.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
