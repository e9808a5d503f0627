package com.evvilio.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evvilio.evvilio.AdviceActivity;

import org.cocos2dx.javascript.SDKBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the host's part, not a test. Robolectric hosts the app; this class plays the game's
 * JS side. It starts the server stand-in, launches the launcher activity, lets the splash open
 * AppActivity, then makes the SDKBridge calls listed in the file named by -Dgame.calls and prints
 * every script that reaches Cocos2dxJavascriptJavaBridge.evalString ("JS <- ...").
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    private final List<Activity> stack = new ArrayList<>();
    private int printed;

    @Test
    public void start() throws Exception {
        StubServer.start();
        stack.add(Robolectric.buildActivity(AdviceActivity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        if (!launchStarted()) throw new IllegalStateException("the splash started no activity");
        pump();

        String file = System.getProperty("game.calls", "stubs/start/sample.calls");
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int sp = line.indexOf(' ');
            String name = sp < 0 ? line : line.substring(0, sp);
            String arg = sp < 0 ? null : line.substring(sp + 1).trim();
            System.out.println("call -> " + line);
            SDKBridge bridge = SDKBridge.getInstance();
            Method m;
            try {
                m = arg == null ? SDKBridge.class.getMethod(name) : SDKBridge.class.getMethod(name, String.class);
            } catch (NoSuchMethodException e) {
                System.out.println("   no such call: " + name + (arg == null ? "()" : "(String)"));
                continue;
            }
            Object result = arg == null ? m.invoke(bridge) : m.invoke(bridge, arg);
            if (m.getReturnType() != void.class) System.out.println("   " + name + " returned " + result);
            pump();
        }
    }

    /** Idles the main looper and waits for background work; stops after ~1 s without JS events. */
    private void pump() throws InterruptedException {
        int quiet = 0;
        for (int i = 0; i < 30 && quiet < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            launchStarted();
            quiet = printJs() ? 0 : quiet + 1;
            Thread.sleep(100);
        }
    }

    /** Builds the activity that the foreground activity started, as the host does. */
    private boolean launchStarted() {
        while (stack.size() > 1 && stack.get(stack.size() - 1).isFinishing()) stack.remove(stack.size() - 1);
        Intent intent = shadowOf(stack.get(stack.size() - 1)).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return false;
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("host: starting " + cls.getSimpleName());
            // Each activity is built through resume here, but the one below it is never paused or
            // stopped, and finished ones are only dropped from the stack; Android pauses the
            // covered activity and destroys finished ones.
            stack.add(Robolectric.buildActivity(cls, intent).setup().get());
            return true;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean printJs() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CocosJS");
        boolean any = false;
        for (; printed < logs.size(); printed++, any = true) {
            System.out.println("JS <- " + logs.get(printed).msg);
        }
        return any;
    }
}
