/*
 * Holds the screen orientation choice read from the parameter provider. Instances are made only
 * through OrientationConfigFactory, and landscape is the default.
 */
package com.galsavan.android.fusion.platform;

import com.galsavan.android.fusion.open.iface.IParameterProvider;

public class OrientationConfig {

    private boolean landscape = true;

    private OrientationConfig() {
    }

    public OrientationConfig setLandscape(boolean b) {
        landscape = b;
        return this;
    }

    public static class OrientationConfigFactory {

        public OrientationConfig create(IParameterProvider provider) {
            // Only the value PORTRAIT, in any letter case, yields portrait. Any other value,
            // including the Landscape fallback used when the entry is missing, yields landscape.
            boolean landscape = !"PORTRAIT".equalsIgnoreCase(provider.getString(2, "orientation", "Landscape"));

            OrientationConfig config = new OrientationConfig();
            config.setLandscape(landscape);

            return config;
        }
    }
}
