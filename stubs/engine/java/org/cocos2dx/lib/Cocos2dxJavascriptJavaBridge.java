// Stand-in for the Cocos engine's JS bridge: the "JS side" here is the log tag CocosJS.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("CocosJS", script);
    }
}
