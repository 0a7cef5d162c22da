package unnamed;

import android.content.DialogInterface;
import android.view.View;

import br.com.calrelor.activity.ValoresCreditoActivity;

/**
 * Logout dialog's confirm button: closes the dialog and the side menu, asks the other screens to
 * end the session, then closes this screen.
 */
public class ValoresLogoutConfirmListener implements DialogInterface.OnClickListener {
    final ValoresCreditoActivity activity;
    private final View view;

    public ValoresLogoutConfirmListener(ValoresCreditoActivity valoresCreditoActivity, View view) {
        this.activity = valoresCreditoActivity;
        this.view = view;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed before finish, so no dialog window is left open on a finishing screen.
        dialog.dismiss();
        // Closes the side menu through the menu button's handler, with the view given to the
        // constructor.
        this.activity.onClickMenu(this.view);
        // Set before finish so the other screens end the session when they come back.
        SessionState.exitRequested = true;
        this.activity.finish();
    }
}
