/*
 * Checks that the script sent to JS, logged under the CocosJS tag, escapes the JSON so that JS
 * decoding it gets the data back unchanged.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvilio.evvilio.AppHarness;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** sendJsonToCocos2dx must hand JS a string literal that gives back the data unchanged. */
public class SDKBridgeEscapingTest extends AppHarness {

    @Test
    public void quotesAndBackslashesSurviveTheStringLiteral() throws Exception {
        // The data holds both backslashes and escaped quotes, the two characters a JS string
        // literal must escape.
        String data = "{\"path\":\"C:\\\\games\\\\x\",\"say\":\"a \\\"b\\\"\"}";
        SDKBridge.getInstance().sendJsonToCocos2dx("JD_TEST", data);
        pump(300);
        String script = ShadowLog.getLogsForTag("CocosJS").get(0).msg;
        assertTrue(script.startsWith("cc.director.emit(\"RECEIVE_SDK_JSON\", \"{\\\"action\\\":\\\"JD_TEST\\\""));
        assertEquals(data, js().get(0).getString("data"));
    }
}
