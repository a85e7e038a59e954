package com.soltenix.mobilemonitor.service;

/**
 * Required actions which the user needs to perform through the {@link com.soltenix.mobilemonitor.service.RequiredAction#mIntent}
 */
public enum RequiredActionType {

    /**
     * Each value names one setting the user must enable.
     */
    VPN_ACTIVATION_REQUIRED,
    APP_USAGE_ACTIVATION_REQUIRED,
    ADVERTISING_ID_ACTIVATION_REQUIRED,
    ACCESSIBILITY_ACTIVATION_REQUIRED
}
