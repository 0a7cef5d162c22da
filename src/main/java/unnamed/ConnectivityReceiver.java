/*
 * Answers a received broadcast by asking its Tracker to reconnect, but only while that Tracker's
 * connected flag is set.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConnectivityReceiver extends BroadcastReceiver {

    final Tracker owner;

    ConnectivityReceiver(Tracker owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The broadcast's context and intent are not read.
        if (owner.connected) {
            owner.reconnect();
        }
    }
}
