/*
 * Declares one call that returns the Intent required before starting a VPN.
 */
package com.soltenix.mobilemonitor.common;

import android.content.Intent;

public interface IVpnService {
    Intent prepare();
}
