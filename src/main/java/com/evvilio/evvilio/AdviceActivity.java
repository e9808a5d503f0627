/*
 * Shows a full-screen splash screen and then hands off to the game activity. onCreate makes the
 * window full screen, lets it extend into display cutouts on Android P and later, hides the
 * navigation buttons, calls the TfzPlatform splash hook and sets the layout. It then posts a 3000
 * ms task that starts org.cocos2dx.javascript.AppActivity and finishes this screen. onResume and
 * onWindowFocusChanged hide the buttons again, the latter only while the window has focus, and
 * onDestroy cancels a hand-off that has not yet run. TfzPlatform also receives the resume and
 * new-intent events.
 */
package com.evvilio.evvilio;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.galsavan.android.utils.HideVirtualButtonUtil;
import com.ralrirex.mobile.TfzPlatform;
import com.evvilio.evvilio.res.ResourceIds;

public class AdviceActivity extends Activity
{
    private static final String TAG = "AdviceActivity";

    /**
     * Last focus state reported by onWindowFocusChanged; it starts false, so hideIfFocused does
     * nothing until the window first gains focus.
     */
    private boolean hasFocus = false;

    /** Holds the splash's pending switch to the game, which onDestroy drops. */
    private final Handler handler = new Handler();

    private void hideIfFocused()
    {
        if (hasFocus) HideVirtualButtonUtil.hide(this);
    }

    /**
     * *********************************************************************************************
     * <p>》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》</p> *************************************  Activity 生命周期  *************************************
     * <p>》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》</p> *********************************************************************************************
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //隐藏顶部的状态栏，同时隐藏全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 处理刘海屏问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // SHORT_EDGES lets the full-screen content extend into the cutout area along the short
            // screen edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        //隐藏底部虚拟按键
        HideVirtualButtonUtil.hide(this);
        //导航栏颜色设为半透明黑色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().setNavigationBarColor(Integer.MIN_VALUE);
        }

        TfzPlatform.getInstance().tfzSplashOnCreate(this);
        setContentView(ResourceIds.Layout.activity_advice);

        // After 3000 ms on the main thread, this opens the game activity and closes the splash,
        // unless the splash was destroyed first.
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                Class clazz = null;
                try
                {
                    // The game activity is looked up by name at run time; if the class is missing,
                    // the exception is only printed and no game screen opens, but the splash still
                    // finishes below.
                    clazz = Class.forName("org.cocos2dx.javascript.AppActivity");
                    Intent mainIntent = new Intent(AdviceActivity.this, clazz);
                    AdviceActivity.this.startActivity(mainIntent);
                } catch (ClassNotFoundException e)
                {
                    e.printStackTrace();
                }
                AdviceActivity.this.finish();
                // Called right after finish, so closing this screen uses a fade-out and the next
                // screen fades in.
                AdviceActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 3000);
    }

    @Override
    protected void onDestroy()
    {
        Log.i(TAG, "# >>> onDestroy");
        // A null token removes every callback and message on this handler, including the delayed
        // hand-off if it is still pending.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        Log.i(TAG, "# >>> onNewIntent");
        super.onNewIntent(intent);
        TfzPlatform.getInstance().tfzSplashNewIntent(intent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        HideVirtualButtonUtil.hide(this);
        hideIfFocused();
        TfzPlatform.getInstance().tfzSplashOnResume(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        Log.d(TAG, "# >>> onWindowFocusChanged() hasFocus=" + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        // Stored before hideIfFocused so that the check sees the new value.
        this.hasFocus = hasFocus;
        hideIfFocused();
    }
}
