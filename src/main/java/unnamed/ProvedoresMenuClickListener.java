package unnamed;

import android.content.DialogInterface;
import android.view.View;

import br.com.calrelor.activity.ProvedoresActivity;

/**
 * Menu dialog action: dismisses, routes the menu click, then closes this screen.
 */
public class ProvedoresMenuClickListener implements DialogInterface.OnClickListener {
    final ProvedoresActivity activity;
    private final View view;

    public ProvedoresMenuClickListener(ProvedoresActivity provedoresActivity, View view) {
        this.activity = provedoresActivity;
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
