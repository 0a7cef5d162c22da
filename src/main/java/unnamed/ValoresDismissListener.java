package unnamed;

import android.content.DialogInterface;

import br.com.calrelor.activity.ValoresCreditoActivity;

/**
 * Dialog button handler that only closes the dialog; the held activity is never used.
 */
public class ValoresDismissListener implements DialogInterface.OnClickListener {
    final ValoresCreditoActivity activity;

    public ValoresDismissListener(ValoresCreditoActivity valoresCreditoActivity) {
        this.activity = valoresCreditoActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
