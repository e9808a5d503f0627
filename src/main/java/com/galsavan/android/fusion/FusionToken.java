/*
 * Holds the fields of the Fusion server's login-check answer. The fields are fixed at
 * construction, and only code in this package can build one.
 */
package com.galsavan.android.fusion;

import org.json.JSONObject;

/** The Fusion server's answer to a login check. */
public class FusionToken {
    private final boolean success;
    private final String uKey;
    private final String token;
    private final String message;

    FusionToken(JSONObject response) {
        uKey = response.optString("ukey");
        token = response.optString("token");
        message = response.optString("msg");
        // optString gives "" for a missing key, so {"code":0,"ukey":"u1"} without a token is not a
        // success. A missing code counts as -1.
        success = response.optInt("code", -1) == 0 && !uKey.isEmpty() && !token.isEmpty();
    }

    public boolean isSuccess() {
        return success;
    }

    public String getUKey() {
        return uKey;
    }

    public String getToken() {
        return token;
    }

    /** Leaves the session token out: it is logged. */
    @Override
    public String toString() {
        return "FusionToken{success=" + success + ", uKey=" + uKey + ", msg=" + message + "}";
    }
}
