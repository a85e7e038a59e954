/*
 * Implements IVpnService through VpnService.prepare with the application context; a null result
 * means VPN consent is already granted.
 */
package com.soltenix.mobilemonitor.common;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

public class VpnServiceWrapper implements IVpnService {
    private Context mContext;

    public VpnServiceWrapper(Context context) {
        mContext = context;
    }

    @Override
    public Intent prepare() {
        return VpnService.prepare(mContext.getApplicationContext());
    }
}
