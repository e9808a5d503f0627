/*
 * Typed lookup of configuration values, each keyed by mode and name, with a default for absent
 * values.
 */
package com.galsavan.android.fusion.open.iface;

/** Parameters by mode (group): 1 = Fusion SDK, 2 = channel. */
public interface IParameterProvider {
    String getParameter(int mode, String name);

    boolean containsParameter(int mode, String name);

    String getString(int mode, String name, String defaultValue);

    int getInteger(int mode, String name, int defaultValue);

    Boolean getBoolean(int mode, String name, boolean defaultValue);
}
