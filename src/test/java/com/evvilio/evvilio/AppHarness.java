/*
 * Before each test, launchApp starts and resets StubServer, resets two SDK singletons in place,
 * sets up the splash, gives it three seconds of main-looper time and takes the activity it started
 * as game. Tests then call bridge, let time pass with pump and read what JS received by parsing
 * each CocosJS log line back into JSON.
 */
package com.evvilio.evvilio;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evvilio.stubs.StubServer;
import com.galsavan.android.fusion.platform.SdkBridge;
import com.ralrirex.mobile.TfzPlatform;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the app as its host does: the server stand-in, the splash, then the game activity it opens.
 * The SDK singletons start fresh for each test, as in a new process. Events are read where the JS
 * side reads them: the engine stand-in's "CocosJS" log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected ActivityController<AdviceActivity> splash;
    protected AppActivity game;
    protected final SDKBridge bridge = SDKBridge.getInstance();

    @Before
    public void launchApp() throws Exception {
        StubServer.start();
        StubServer.reset();
        fresh(SdkBridge.getInstance(), SdkBridge.class);
        fresh(TfzPlatform.getInstance(), TfzPlatform.class);
        splash = Robolectric.buildActivity(AdviceActivity.class).setup();
        // Virtual time only. It runs the splash's delayed tasks, and one of them must start the
        // game activity, or the launch below fails its assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        game = (AppActivity) launchStarted(splash.get());
    }

    /** Starts the activity that {@code from} asked for, as the system would. */
    protected static Activity launchStarted(Activity from) throws Exception {
        // Takes the intent off the shadow's queue of started activities; null means nothing has
        // been started yet.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the new activity through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Builds a throwaway instance with the no-argument constructor (private is allowed) and copies
     * each of its instance fields into the singleton. Code already holding the singleton therefore
     * sees freshly built state. Static fields are left alone.
     */
    static void fresh(Object singleton, Class<?> type) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object clean = constructor.newInstance();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(singleton, field.get(clean));
            }
        }
    }

    /** Lets the main looper, the HTTP threads and the GL thread run for about {@code ms}. */
    protected static void pump(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            // Each round advances the main looper's clock by 50 ms, then sleeps 10 ms of real time
            // so other threads can run. The virtual clock can therefore run up to five times
            // ahead: pump(300) makes about 30 rounds, about 1500 ms of virtual time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Every {action, data} the JS side has received so far. */
    protected static List<JSONObject> js() throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CocosJS")) {
            String script = item.msg;
            // Keeps the text between the first comma-space-quote and the last two characters,
            // which is the quoted JSON argument.
            String body = script.substring(script.indexOf(", \"") + 3, script.length() - 2);
            StringBuilder json = new StringBuilder();
            for (int i = 0; i < body.length(); i++) {
                // Drops each backslash and keeps the next character as it is, so \"action\"
                // becomes "action".
                json.append(body.charAt(i) == '\\' ? body.charAt(++i) : body.charAt(i));
            }
            events.add(new JSONObject(json.toString()));
        }
        return events;
    }

    /** Pumps until JS receives {@code action}; returns its data, or null when it never comes. */
    protected static JSONObject awaitJs(String action, long ms) throws Exception {
        // Checks before each pump, so an action already in the log returns at once; the first
        // matching event in log order wins.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; pump(50)) {
            for (JSONObject event : js()) {
                if (action.equals(event.getString("action"))) {
                    String data = event.getString("data");
                    // A data value that is not a JSON object, such as a plain string, gives an
                    // empty object.
                    return data.startsWith("{") ? new JSONObject(data) : new JSONObject();
                }
            }
        }
        return null;
    }

    protected static JSONObject awaitJs(String action) throws Exception {
        return awaitJs(action, 8000);
    }

    protected static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    protected void initSdk() throws Exception {
        bridge.init();
        assertNotNull("JD_ON_RESULT", awaitJs("JD_ON_RESULT"));
    }

    /**
     * Runs initSdk first, so a test needs only this call to reach a logged-in state.
     */
    protected JSONObject login() throws Exception {
        initSdk();
        bridge.login();
        JSONObject auth = awaitJs("JD_ON_AUTH_RESULT");
        assertNotNull("JD_ON_AUTH_RESULT", auth);
        return auth;
    }
}
