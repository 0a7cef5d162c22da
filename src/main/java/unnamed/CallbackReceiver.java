/*
 * Refreshes the credit balance shown by the CallbackActivity it is bound to whenever a broadcast
 * arrives. With a connection, it starts a CreditBalanceTask built from that activity's prefs,
 * credit service, balance text and mapper, and makes the activity the task's balance listener.
 * Without a connection, it shows a zero balance at once and swaps the loading bar for the text.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import br.com.calrelor.activity.CallbackActivity;

public class CallbackReceiver extends BroadcastReceiver {

    final CallbackActivity activity;

    public CallbackReceiver(final CallbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        if (ConnectivityChecker.isConnected(activity)) {
            Log.d("CallbackActivity", "Executando CallbackSaldoUsuarioTask");
            CreditBalanceTask balanceTask =
                    new CreditBalanceTask(activity,
                            CallbackActivity.getPrefs(activity), CallbackActivity.getCreditService(activity),
                            CallbackActivity.getSaldoText(activity), CallbackActivity.getJsonMapper(activity));
            // The listener is attached before the task is handed to TaskExecutor, so it is in
            // place before the task runs.
            balanceTask.balanceListener = activity;
            TaskExecutor.executeTask(balanceTask);
        } else {
            // Offline fallback: the text reads "0.00 USD", so the loading bar is not left
            // spinning.
            CallbackActivity.getSaldoText(activity).setText("0.00" + " USD");
            CallbackActivity.getLoadingBar(activity).setVisibility(View.GONE);
            CallbackActivity.getSaldoText(activity).setVisibility(View.VISIBLE);
        }

    }
}
