package unnamed;

import android.content.DialogInterface;
import android.view.View;

import br.com.calrelor.activity.WebViewCentralAjudaActivity;

/**
 * Menu dialog action: dismisses, routes the menu click, then closes this screen.
 */
public class CentralAjudaMenuClickListener implements DialogInterface.OnClickListener {
    final WebViewCentralAjudaActivity activity;
    private final View view;

    public CentralAjudaMenuClickListener(WebViewCentralAjudaActivity webViewCentralAjudaActivity, View view) {
        this.activity = webViewCentralAjudaActivity;
        this.view = view;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.onClickMenu(this.view);
        // Set before finish so later code can tell the screen closed through the menu.
        SessionState.exitRequested = true;
        this.activity.finish();
    }
}
