/*
 * Base class for request data: subclasses write fields into one JSONObject through set, and toJson
 * hands out that same object, which TfzPlatform extends and posts as the HTTP body.
 */
package com.ralrirex.game.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/** Data kept as the JSON fields sent to the TFZ server (null values are left out). */
abstract class TfzServerFields {
    private final JSONObject json = new JSONObject();

    void set(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The fields as sent to the server (the object itself, not a copy). */
    public JSONObject toJson() {
        return json;
    }
}
