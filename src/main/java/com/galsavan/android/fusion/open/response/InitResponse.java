/*
 * Immutable holder for the extension text that goes with the init result; it is set once in the
 * constructor.
 */
package com.galsavan.android.fusion.open.response;

public class InitResponse {
    private final String extension;

    public InitResponse(String extension) {
        this.extension = extension;
    }

    /** JSON text handed to the game with the init result. */
    public String getExtension() {
        return extension;
    }
}
