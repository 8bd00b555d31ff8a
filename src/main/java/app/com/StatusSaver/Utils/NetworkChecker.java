/*
 * Tracks whether any network is up, so callers can ask at any moment. On API 21 and above, a
 * NetworkCallback registered at construction keeps a set of live networks and a flag derived from
 * that set, and isNetworkAvailable just reads the flag. On older versions, isNetworkAvailable
 * queries the active network on each call instead. destroy unregisters the callback and drops the
 * context.
 */
package app.com.StatusSaver.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkChecker {


    private Context _context;
    private ConnectivityManager.NetworkCallback _networkCallback = null;
    /**
     * Written on the connectivity callback thread and read by callers, hence volatile; it is false
     * until the first onAvailable, so a read before that reports offline.
     */
    private volatile boolean _isNetworkAvailable;
    /**
     * Networks reported available and not yet lost; losing one leaves the status online while
     * another is still up.
     */
    private final Set<Network> _availableNetworks = ConcurrentHashMap.newKeySet();


    public NetworkChecker(Context context) {
        _context = context;
        registerConnectivityCallback();
    }


    /**
     * On the pre-Lollipop path, a missing ConnectivityManager counts as online, and only an absent
     * or non-connecting active network counts as offline.
     */
    public boolean isNetworkAvailable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return _isNetworkAvailable;
        }

        ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean networkStatus = true;
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
                networkStatus = false;
            }
        }
        return networkStatus;
    }


    // Registering connectivity Callback for realtime network status check
    private void registerConnectivityCallback() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        // The callback is created once and reused, so unregistering later removes the same
        // instance that was registered.
        if (_networkCallback == null) {
            _networkCallback = new ConnectivityManager.NetworkCallback() {

                @Override
                public void onAvailable(Network network) {

                    _availableNetworks.add(network);
                    _isNetworkAvailable = true;
                    Log.d("NetworkChecker", "Network Callback: onAvailable");
                }

                @Override
                public void onLost(Network network) {
                    _availableNetworks.remove(network);
                    // Example: with Wi-Fi and mobile both up, losing Wi-Fi leaves one network in
                    // the set, so the flag stays true; losing mobile as well empties the set and
                    // the flag becomes false.
                    _isNetworkAvailable = !_availableNetworks.isEmpty();
                    Log.d("NetworkChecker", "Network Callback: onLost");
                }


                @Override
                public void onUnavailable() {
                    // Clears the flag without touching the set, so a later onLost recomputes the
                    // flag from whatever networks are still listed.
                    _isNetworkAvailable = false;
                    Log.d("NetworkChecker", "Network Callback: onUnavailable");
                }

            };
        }

        ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();

        if (cm != null) {
            cm.registerNetworkCallback(builder.build(), _networkCallback);
        }
    }


    private void unregisterConnectivityCallback() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (_networkCallback != null) {
            ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                cm.unregisterNetworkCallback(_networkCallback);
            }
        }
    }


    /**
     * After this call, the pre-Lollipop branch of isNetworkAvailable must not run, because it
     * reads the cleared context.
     */
    public void destroy() {
        unregisterConnectivityCallback();
        _context = null;
    }
}
