/*
 * Parses the login answer once, in the constructor: a code of 0 marks success and fills the
 * fields, while any other code or a null answer leaves every string empty. hasPassword is the only
 * field that changes later, after a successful password change.
 */
package com.ralrirex.game.sdk.verify;

import org.json.JSONObject;

/** The TFZ sign-in result, built from the answer of the server's /login (null: failed). */
public class TfzToken {
    private final boolean suc;
    private final String userID;
    private final String username;
    private final String token;
    private final String timestamp;
    private boolean hasPassword;

    public TfzToken(JSONObject answer) {
        // A missing code counts as -1, which means failure.
        suc = answer != null && answer.optInt("code", -1) == 0;
        // On failure the fields are read from an empty object, so they are "" (never null) and
        // nothing from a failed answer is kept.
        JSONObject a = suc ? answer : new JSONObject();
        userID = a.optString("user_id");
        username = a.optString("username");
        token = a.optString("token");
        timestamp = a.optString("timestamp");
        hasPassword = a.optBoolean("has_password");
    }

    public boolean isSuc() { return suc; }

    public String getUserID() { return userID; }

    public String getUsername() { return username; }

    /**
     * Returns the same value as getUsername.
     */
    public String getSdkUsername() { return username; }

    public String getToken() { return token; }

    public String getExtension() { return ""; }

    /** The password is never sent back by the server. */
    public String getPassword() { return ""; }

    public String getTimestamp() { return timestamp; }

    public boolean hasPassword() { return hasPassword; }

    public void setHasPassword(boolean hasPassword) { this.hasPassword = hasPassword; }
}
