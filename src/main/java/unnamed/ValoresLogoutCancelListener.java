package unnamed;

import android.content.DialogInterface;

import br.com.calrelor.activity.ValoresCreditoActivity;

/**
 * Logout dialog's cancel button: only closes the dialog; the held activity is never used.
 */
public class ValoresLogoutCancelListener implements DialogInterface.OnClickListener {
    final ValoresCreditoActivity activity;

    public ValoresLogoutCancelListener(ValoresCreditoActivity valoresCreditoActivity) {
        this.activity = valoresCreditoActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // Cancel only dismisses the dialog; the session, the side menu and this screen stay as
        // they are.
        dialog.dismiss();
    }
}
