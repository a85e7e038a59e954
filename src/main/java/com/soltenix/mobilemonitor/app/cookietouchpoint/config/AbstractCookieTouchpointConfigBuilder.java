/*
 * Turns an IConfiguration into a CookieTouchpointConfig. build() first requires
 * COOKIE_TOUCHPOINT_ACTIVE to be set and returns null when it is false. Otherwise it checks the
 * shared mandatory keys, then the subclass's extra keys, and throws IllegalArgumentException
 * naming every missing key of a list. Only then does it copy the settings into a config.
 * Subclasses supply the extra key list and the target URI.
 */
package com.soltenix.mobilemonitor.app.cookietouchpoint.config;

import android.net.Uri;

import com.soltenix.mobilemonitor.common.IConfiguration;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCookieTouchpointConfigBuilder {

    public CookieTouchpointConfig build(IConfiguration config) throws IllegalArgumentException {
        if (!isCookieTouchpointActivated(config)) {
            // A null result means the touchpoint is switched off rather than misconfigured;
            // CookieTouchpointManager then cancels its schedule and schedules nothing.
            return null;
        }
        validateParm(MANDATORY_PARMS, config);
        validateParm(getAdditionalParm(), config);

        return new CookieTouchpointConfig.Builder()
                .setRequiredProvider(config.getSetting("COOKIE_TOUCHPOINT_PROVIDER"))
                .setRequiredTouchpointActive(config.getBooleanSetting("COOKIE_TOUCHPOINT_ACTIVE"))
                .setRequiredPrivacyPolicyAccepted(config.getBooleanSetting("COOKIE_TOUCHPOINT_PRIVACY_POLICY_ACCEPTED"))
                .setRequiredCronExpression(config.getSetting("COOKIE_TOUCHPOINT_CRON_EXPRESSION_NOTIFICATION"))
                .setRepeatIntervalMillis(convertFromSecondsToMillis(config.getIntSetting("COOKIE_TOUCHPOINT_REMINDER_NOTIFICATION_INTERVAL", 0)))
                .setRepeatMaxCount(config.getIntSetting("COOKIE_TOUCHPOINT_REMINDER_NOTIFICATION_MAX_COUNTER", 0))
                .setRequiredUri(buildUri(config))
                .build();
    }

    public abstract boolean isSupported(IConfiguration config);

    public abstract List<String> getAdditionalParm();

    public abstract Uri buildUri(IConfiguration config);

    private static final List<String> MANDATORY_PARMS = new ArrayList<String>();

    static {
        MANDATORY_PARMS.add("COOKIE_TOUCHPOINT_PROVIDER");
        MANDATORY_PARMS.add("COOKIE_TOUCHPOINT_ACTIVE");
        MANDATORY_PARMS.add("COOKIE_TOUCHPOINT_URL");
        MANDATORY_PARMS.add("COOKIE_TOUCHPOINT_PRIVACY_POLICY_ACCEPTED");
        MANDATORY_PARMS.add("COOKIE_TOUCHPOINT_CRON_EXPRESSION_NOTIFICATION");
        MANDATORY_PARMS.add("COOKIE_TOUCHPOINT_REMINDER_NOTIFICATION_INTERVAL");
        MANDATORY_PARMS.add("COOKIE_TOUCHPOINT_REMINDER_NOTIFICATION_MAX_COUNTER");
    }

    // check if all parameter required by a given provider are correct set
    private void validateParm(List<String> parmList, IConfiguration config) {
        // Collects every missing key before throwing, so one message lists them all, separated by
        // spaces.
        StringBuilder parmMissing = new StringBuilder();
        for (String parm : parmList) {
            if (!config.valueForKeyWasSet(parm)) {
                parmMissing.append(parm + " ");
            }
        }
        if (parmMissing.length() > 0) {
            throw new IllegalArgumentException(String.format("Following configuration parameter missing: %s", parmMissing));
        }
    }

    private boolean isCookieTouchpointActivated(IConfiguration config) throws IllegalArgumentException {
        // A missing activation flag is an error, whereas a flag set to false only turns the
        // touchpoint off.
        if (!config.valueForKeyWasSet("COOKIE_TOUCHPOINT_ACTIVE")) {
            throw new IllegalArgumentException(String.format("Configuration parameter %s is missing", "COOKIE_TOUCHPOINT_ACTIVE"));
        }
		return config.getBooleanSetting("COOKIE_TOUCHPOINT_ACTIVE");
    }

    private long convertFromSecondsToMillis(long seconds) {
        // The int setting is widened to long before multiplying, so large values such as 3,000,000
        // s give 3,000,000,000 ms without int overflow.
        return seconds * 1000;
    }

}
