package com.soltenix.mobilemonitor.service;

/**
 * Type of the device on which the app is installed.
 */
public enum DeviceType {

    /**
     * Only these two kinds exist, so every device must map to one.
     */
    SMARTPHONE,
    TABLET
}
