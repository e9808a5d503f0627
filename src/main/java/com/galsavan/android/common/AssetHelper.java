/*
 * Reads a packaged asset fully into a string, such as the properties text that FusionSDK loads at
 * startup.
 */
package com.galsavan.android.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class AssetHelper {
    private AssetHelper() {
    }

    /** The whole asset as UTF-8 text, or null when it is missing or unreadable. */
    public static String readAssetsFileContent(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream. The loop also stops on 0, which a stream returns
            // only for a zero-length buffer.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Decoding waits until the whole file is in memory, so a multi-byte character split
            // across two 4096-byte reads stays intact.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
