package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Verifica se o aparelho tem uma rede conectada.
 */
public class ConnectivityChecker {

    public static boolean isConnected(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null with no default network; connected means data can pass,
        // not just connecting.
        return networkInfo != null && networkInfo.isConnected();
    }
}
