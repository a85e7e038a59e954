package com.soltenix.mobilemonitor.app.cookietouchpoint.config;

import com.soltenix.mobilemonitor.common.IConfiguration;

import java.util.Set;

import javax.inject.Inject;

/**
 * Builds the touchpoint configuration with the builder of the configured provider.
 */
public class CookieTouchpointConfigFactory {

    private final Set<AbstractCookieTouchpointConfigBuilder> builders;
    private final IConfiguration configuration;

    @Inject
    public CookieTouchpointConfigFactory(final Set<AbstractCookieTouchpointConfigBuilder> builders,
                                         final IConfiguration configuration) {
        this.builders = builders;
        this.configuration = configuration;
    }

    /**
     * @return the configuration, or null while the touchpoint is inactive
     * @throws IllegalArgumentException when no builder supports the provider or a setting is missing
     */
    public CookieTouchpointConfig build() throws IllegalArgumentException {
        for (AbstractCookieTouchpointConfigBuilder builder : builders) {
            if (builder.isSupported(configuration)) {
                return builder.build(configuration);
            }
        }
        throw new IllegalArgumentException(String.format("Cookie touchpoint provider '%s' is not supported",
                configuration.getSetting("COOKIE_TOUCHPOINT_PROVIDER")));
    }
}
