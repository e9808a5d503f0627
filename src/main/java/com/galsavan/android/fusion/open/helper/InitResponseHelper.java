/*
 * Static factory for init responses; FusionSDK calls it with zone true when no platform is loaded.
 */
package com.galsavan.android.fusion.open.helper;

import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.open.response.InitResponse;

import org.json.JSONObject;

public final class InitResponseHelper {
    private InitResponseHelper() {
    }

    /** Init response whose extension names the channel and whether the game has zones (servers). */
    public static InitResponse ZoneInitResponseFactory(boolean zone) {
        JSONObject json = new JSONObject();
        try {
            json.put("channel_id", FusionSDK.getInstance().getChannelId());
            json.put("zone", zone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The extension is the JSON text, e.g. {"channel_id":0,"zone":true} when no channel id is
        // configured.
        return new InitResponse(json.toString());
    }
}
