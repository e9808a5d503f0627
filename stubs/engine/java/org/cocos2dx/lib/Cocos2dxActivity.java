// Stand-in for the Cocos Creator engine's org.cocos2dx.lib.Cocos2dxActivity (called members only).
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
    // One daemon thread standing in for the engine's GL thread.
    private static final ExecutorService GL = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "GLThread");
        t.setDaemon(true);
        return t;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this)); // stands in for the game's GL surface
    }

    public void runOnGLThread(Runnable runnable) {
        GL.execute(runnable);
    }
}
