package com.soltenix.mobilemonitor.tracking.vpn;

/**
 * The VPN through which the data traffic of the apps is metered.
 */
public interface IVpnProvider {

    void stopVpnConnection();

    void reconfigureSupportedApps();

    void establishVpnConnection();

    /**
     * True while the user has not yet allowed the app's VPN.
     */
    boolean isVpnPermissionRequired();

    /**
     * False where the Android version cannot run the VPN.
     */
    boolean isVPNStartNecessary();

    boolean isActionRequired();

    boolean isVpnServiceBound();

    /**
     * Binds the VPN library; the callback's onSuccess comes once it is bound.
     */
    void startVpnServices(VpnManager.IVpnCallBack callBack);
}
