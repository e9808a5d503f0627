/*
 * Sets up the ad manager at application start: after the base onCreate, it names the ad
 * implementation class as a string, then passes the application to the manager.
 */
package com.evvilio.evvilio;

import com.galsavan.android.fusion.platform.BridgeApplication;
import com.dalretra.adunify.AdUnifyManager;

public class Tfz350Application extends BridgeApplication
{

    @Override
    public void onCreate()
    {
        super.onCreate();
        AdUnifyManager.setAdClassName("com.dalretra.adunify.bytedance.ByteDanceAdManager");
        AdUnifyManager.getInstance().onApplicationCreate(this);
    }
}
