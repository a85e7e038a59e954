package com.soltenix.mobilemonitor.service;

/**
 * Waypoints of the service, such as the user's reactions to required actions.
 */
public enum ServiceWaypointType {

    /**
     * Most prompts have paired OPENED and DISMISSED values recording the user's reaction.
     */
    ACTION_REQUIRED_NOTIFICATION_OPENED,
    ACTION_REQUIRED_NOTIFICATION_DISMISSED,
    VPN_INSTALLED,
    VPN_REINSTALLED,
    VPN_INSTALLATION_REJECTED,
    VPN_ACTIVATION_OPENED,
    VPN_ACTIVATION_DISMISSED,
    VPN_INSTALLATION_OPENED,
    APP_USAGE_ACTIVATION_DISMISSED,
    APP_USAGE_ACTIVATION_OPENED,
    ADVERTISING_ID_ACTIVATION_DISMISSED,
    ADVERTISING_ID_ACTIVATION_OPENED,
    ACCESSIBILITY_ACTIVATION_OPENED,
    ACCESSIBILITY_ACTIVATION_DISMISSED
}
