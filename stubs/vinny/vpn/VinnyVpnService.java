package vinny.vpn;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the Vinny VPN library (a tun2socks VPN with a local SOCKS server), which cannot be
 * had here: a plain bound service that records what the app asks of the VPN (establish,
 * reconfigure, stop) instead of routing traffic.
 */
public class VinnyVpnService extends Service {

    private static final List<String> calls = new ArrayList<>();
    private static boolean established;

    /**
     * The library's interface to the app.
     */
    public static class VpnLibrary {
        public void establish(List<String> allowedApps, List<String> disallowedApps) {
            record("establish allowed=" + allowedApps.size() + " disallowed=" + disallowedApps.size());
            established = true;
        }

        public void reconfigure(List<String> allowedApps, List<String> disallowedApps) {
            record("reconfigure allowed=" + allowedApps.size() + " disallowed=" + disallowedApps.size());
        }

        public void stop() {
            record("stop");
            established = false;
        }
    }

    public class LibraryBinder extends Binder {
        public VpnLibrary getLibrary() {
            return library;
        }
    }

    private final VpnLibrary library = new VpnLibrary();

    @Override
    public IBinder onBind(Intent intent) {
        return new LibraryBinder();
    }

    private static synchronized void record(String call) {
        calls.add(call);
    }

    /**
     * What the app asked of the VPN so far, oldest first.
     */
    public static synchronized List<String> getCalls() {
        return new ArrayList<>(calls);
    }

    public static synchronized boolean isEstablished() {
        return established;
    }
}
