/*
 * Singleton that reports whether an active network is available and connected. getInstance returns
 * one shared instance and stores the given context in a static field. isOnline uses its own
 * context argument instead.
 */
package jim.photoblur.dslrcam;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChecker {
    static Context appContext;
    private static NetworkChecker instance = new NetworkChecker();
    ConnectivityManager connectivityManager;
    boolean connected = false;

    /**
     * Returns the shared instance and remembers the given context
     *
     * @return NetworkChecker
     */
    public static NetworkChecker getInstance(final Context ctx) {
        appContext = ctx;
        return instance;
    }

    /**
     * Check if there is any connectivity
     *
     * @param ctx
     * @return boolean
     */
    public boolean isOnline(final Context ctx) {
        try {
            connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // All three conditions must hold; a null active network gives false.
            connected = activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();

            return connected;

        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        // On an exception, the result of the last completed check is returned, or false if no
        // check has completed yet.
        return connected;
    }

}
