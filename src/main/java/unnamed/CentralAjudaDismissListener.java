package unnamed;

import android.content.DialogInterface;

import br.com.calrelor.activity.WebViewCentralAjudaActivity;

/**
 * Dialog button handler that only closes the dialog; the held activity is never used.
 */
public class CentralAjudaDismissListener implements DialogInterface.OnClickListener {
    final WebViewCentralAjudaActivity activity;

    public CentralAjudaDismissListener(WebViewCentralAjudaActivity webViewCentralAjudaActivity) {
        this.activity = webViewCentralAjudaActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
