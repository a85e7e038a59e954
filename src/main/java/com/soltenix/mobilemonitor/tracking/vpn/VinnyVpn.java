/*
 * Wraps the library of a bound VPN service. startVpnServices binds the service and stores its
 * library when connected, and the other VPN calls act on that library only while it is set, so
 * they do nothing before binding or after a disconnect. Establishing and reconfiguring both pass
 * the supported and unsupported app lists, read fresh from the two providers on each call. The
 * library field is guarded by this object's monitor, which the synchronized methods and the
 * connection callbacks share.
 */
package com.soltenix.mobilemonitor.tracking.vpn;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.soltenix.mobilemonitor.common.IVpnService;
import com.soltenix.mobilemonitor.common.LeoLog;

import javax.inject.Inject;
import javax.inject.Singleton;

import vinny.vpn.VinnyVpnService;

/**
 * The VPN of the Vinny VPN library: its service is bound once and then establishes, reconfigures
 * and stops the VPN for the supported apps.
 */
@Singleton
public class VinnyVpn implements IVpnProvider {

    private static final String LOG_TAG = VinnyVpn.class.getName();
    private final Context context;
    private final IVpnService vpnService;
    private final ISupportedVpnAppsProvider supportedApps;
    private final IUnsupportedVpnAppsProvider unsupportedApps;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; every read and write
     * happens under this object's lock.
     */
    private VinnyVpnService.VpnLibrary library;

    @Inject
    public VinnyVpn(final Context context, final IVpnService vpnService, final ISupportedVpnAppsProvider supportedApps,
                    final IUnsupportedVpnAppsProvider unsupportedApps) {
        this.context = context;
        this.vpnService = vpnService;
        this.supportedApps = supportedApps;
        this.unsupportedApps = unsupportedApps;
    }

    @Override
    public synchronized void stopVpnConnection() {
        if (library != null) {
            library.stop();
        }
    }

    @Override
    public synchronized void reconfigureSupportedApps() {
        if (library != null) {
            library.reconfigure(supportedApps.getSupportedApps(), unsupportedApps.getUnsupportedApps());
        }
    }

    @Override
    public synchronized void establishVpnConnection() {
        // Establishing is skipped while the VPN permission is still required, and it is not
        // retried here.
        if (library != null && !isVpnPermissionRequired()) {
            library.establish(supportedApps.getSupportedApps(), unsupportedApps.getUnsupportedApps());
        }
    }

    @Override
    public boolean isVpnPermissionRequired() {
        return vpnService.prepare() != null;
    }

    @Override
    public boolean isVPNStartNecessary() {
        // True from Android 5.1 (API 22) on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    @Override
    public boolean isActionRequired() {
        return isVpnPermissionRequired();
    }

    @Override
    public synchronized boolean isVpnServiceBound() {
        return library != null;
    }

    @Override
    public void startVpnServices(final VpnManager.IVpnCallBack callBack) {
        // Binding is asynchronous: this method returns before onServiceConnected stores the
        // library, so callers wait for onSuccess before establishing the VPN.
        boolean binding = context.bindService(new Intent(context, VinnyVpnService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                synchronized (VinnyVpn.this) {
                    // The binder is cast to the library's LibraryBinder; a binder of any other
                    // type would throw ClassCastException here.
                    library = ((VinnyVpnService.LibraryBinder) service).getLibrary();
                }
                // The callback runs only after the lock has been released.
                callBack.onSuccess();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                synchronized (VinnyVpn.this) {
                    library = null;
                }
                // A disconnect is reported as onError, the same as a failed bind.
                callBack.onError();
            }
        }, Context.BIND_AUTO_CREATE);
        // When bindService returns false no connection callback follows, so onError is sent from
        // here instead.
        if (!binding) {
            LeoLog.e(LOG_TAG, "Vinny VPN library service cannot be bound");
            callBack.onError();
        }
    }
}
