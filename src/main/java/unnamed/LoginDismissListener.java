/*
 * Dialog button handler for LoginActivity that only closes the dialog; the activity it holds is
 * never read.
 */
package unnamed;

import android.content.DialogInterface;

import br.com.calrelor.activity.LoginActivity;

public class LoginDismissListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    public LoginDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
