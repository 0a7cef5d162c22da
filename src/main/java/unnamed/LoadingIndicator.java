package unnamed;

import br.com.calrelor.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * O diálogo de carregamento compartilhado pelas telas e tarefas.
 */
public class LoadingIndicator {

    /**
     * Only the last shown dialog is held; a second show() replaces it here, and hide() then closes
     * only the newer one.
     */
    public static ProgressDialog dialog;

    /**
     * Mostra o diálogo; uma tela que ouve o fechamento de diálogos é avisada quando ele fecha.
     */
    public static void show(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.aguarde_carregando));
        if (context instanceof DialogInterface.OnDismissListener) {
            dialog.setOnDismissListener((DialogInterface.OnDismissListener) context);
        }
        dialog.show();
    }

    public static void hide() {
        // With no dialog or one already closed, nothing happens.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
