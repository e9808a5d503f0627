/*
 * Read-only lookup of ad settings by name, falling back to the given default when a name is unset.
 */
package com.dalretra.adunify;

public interface IParametersProvider {
    String getString(String name, String def);
    boolean getBoolean(String name, boolean def);
}
