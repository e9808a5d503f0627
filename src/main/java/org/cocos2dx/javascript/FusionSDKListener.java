/*
 * Receives Fusion SDK callbacks and forwards their outcomes to the Cocos script side through
 * SDKBridge, mostly as small JSON strings under event names such as JD_ON_AUTH_RESULT,
 * JD_ON_PAY_RESULT and JD_ON_LOGOUT. Init results are also reported through JD_AFReport.
 * onSwitchAccount sets a flag that onAuthResponse copies into its success payload and that each
 * onLoginResponse call clears. The activity is held through a weak reference and is used only in
 * the status 601 exit path, where it is finished after a delay and the process is killed.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.FusionToken;
import com.galsavan.android.fusion.open.iface.IFusionSDKListener;
import com.galsavan.android.fusion.open.response.InitResponse;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *      SDK回调接口相关实现
 */
public class FusionSDKListener implements IFusionSDKListener
{
    private static final String TAG = "FusionSDKListener";

    /**
     * A weak reference does not keep the activity alive and can return null once the activity is
     * collected, which the exit path checks. It starts as an empty reference that the constructor
     * replaces.
     */
    private WeakReference<Activity> mActivityWeakRef = new WeakReference<>(null);

    private boolean mIsSwitchAccount = false;

    //构造函数
    public FusionSDKListener(Activity activity)
    {
        mActivityWeakRef = new WeakReference<Activity>(activity);
    }

    private Activity getActivity()
    {
        return mActivityWeakRef.get();
    }

    /**
     * 游戏初始化结果回调
     *
     * @param status
     *            初始化结果状态码, 1 为成功
     * @param response
     *            返回结果
     */
    @Override
    public void onInitResponse(int status, InitResponse response)
    {
        // Any status other than 1 counts as failure and sends only the report; the Cocos side gets
        // no JD_ON_RESULT message in that case.
        if (status != 1)
        {
            Log.i(TAG, "# >>> sdk init fail");
            SDKBridge.getInstance().JD_AFReport("sdk_init_fail", null, null, null, null, null);
        } else
        {
            Log.i(TAG, "# >>> sdk init success");
            String json = response.getExtension();

            //发送初始化完成的消息到CocosCreator代码
            SDKBridge.getInstance().JD_AFReport("sdk_init_success", null, null, null, null, null);

            // The SDK's extension string is passed as the payload without being parsed or wrapped.
            SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_RESULT", json);
        }
    }

    /**
     * 登录结果回调
     *
     * @param status 登录结果状态码, 5 和 202 为失败
     * @param message
     *            登录结果说明
     */
    @Override
    public void onLoginResponse(int status, String message)
    {
        //切换账户标量复位
        mIsSwitchAccount = false;
        // Only statuses 202 and 5 are handled here, and any other status sends nothing from this
        // method; the success payload for JD_ON_AUTH_RESULT is built in onAuthResponse.
        switch (status)
        {
            case 202:
            case 5:

                Log.i(TAG, "# >>> login fail: " + message);

                // If building the JSON throws, the payload stays empty and is still sent; the
                // handlers below follow the same pattern.
                String args = "";
                try
                {
                    JSONObject obj = new JSONObject();
                    obj.put("suc", false);
                    obj.put("msg", message);
                    args = obj.toString();
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

                SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_AUTH_RESULT", args);
                break;
        }

    }

    /**
     * 返回游戏的 token 验证结果
     *
     * @param token FusionToken
     */
    @Override
    public void onAuthResponse(FusionToken token)
    {
        if (token.isSuccess())
        {
            String uKey = token.getUKey();
            String sessionID = token.getToken();

            Log.i(TAG, "# >>> uKey: " + token.getUKey());
            Log.i(TAG, "# >>> Token received");

            String args = "";
            try
            {
                JSONObject obj = new JSONObject();
                obj.put("suc", true);
                obj.put("msg", "");
                //赋值给不同的字段
                obj.put("userID", uKey);
                obj.put("sdkUserID", uKey);
                obj.put("userName", uKey);
                obj.put("sdkUserName", uKey);
                obj.put("sdkCID", FusionSDK.getInstance().getChannelId());
                obj.put("token", sessionID);
                obj.put("sdkExtArgs", "");
                // True only if onSwitchAccount ran after the most recent onLoginResponse.
                obj.put("switch", mIsSwitchAccount);
                obj.put("sandBox", false);

                args = obj.toString();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_AUTH_RESULT", args);

        } else
        {
            // The failure payload carries a fixed message and none of the user fields.
            Log.i(TAG, "# >>> login fail: " + token);

            String args = "";
            try
            {
                JSONObject obj = new JSONObject();
                obj.put("suc", false);
                obj.put("msg", "登录令牌错误");

                args = obj.toString();
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_AUTH_RESULT", args);
        }
    }


    /**
     * 支付结果回调
     *
     * @param status
     *            10 支付成功 11 支付失败
     * @param message
     *            支付结果说明
     */
    @Override
    public void onPayResponse(int status, final String message)
    {
        // Status 10 wraps the SDK message in an extension field for JD_ON_PAY_RESULT; status 11 is
        // only logged and any other status is ignored, so the script side is told only of
        // successful payments.
        switch (status)
        {
            case 10:
            {
                //将支付成功信息传给 CocosCreator代码
                String json = "";
                try
                {
                    JSONObject obj = new JSONObject();
                    obj.put("extension", message);
                    json = obj.toString();
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_PAY_RESULT", json);
                break;
            }
            case 11:

                Log.i(TAG, "# >>> pay fail: " + message);

                break;
        }
    }

    /**
     * 登出账户的回调
     *
     * @param status code, 8 成功 9 失败
     * @param message 消息
     */
    @Override
    public void onLogoutResponse(int status, String message)
    {
        // Success (8) and failure (9) send the same JD_ON_LOGOUT shape, differing only in suc and
        // the echoed code; any other status sends nothing.
        switch (status)
        {
            case 8:
            {
                String json = "";
                try
                {
                    JSONObject obj = new JSONObject();
                    obj.put("suc", true);
                    obj.put("code", status);
                    obj.put("msg", message);
                    json = obj.toString();
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

                SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_LOGOUT", json);
                break;
            }
            case 9:
            {
                Log.i(TAG, "# >>> logout fail");
                String json = "";
                try
                {
                    JSONObject obj = new JSONObject();
                    obj.put("suc", false);
                    obj.put("code", status);
                    obj.put("msg", message);
                    json = obj.toString();
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

                SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_LOGOUT", json);
                break;
            }
        }
    }

    /**
     * 游戏扩展退出提示的回调
     *
     * @param status
     *            退出提示的按钮结果状态码, 601 退出 602 取消
     */
    @Override
    public void onExitResponse(int status, String message)
    {
        Log.i(TAG, "# >>> onExitResult: " + message);

        switch (status)
        {
            case 601:
                // The exit event is sent first; finishing the activity and killing the process
                // wait 650 ms on the SDK's postDelayed.
                SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_EXIT_GAME", "{}");

                // 延迟结束界面并杀掉进程
                FusionSDK.getInstance().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Activity activity = getActivity();
                        // The weak reference may already be cleared; the process is killed either
                        // way.
                        if (null != activity)
                        {
                            activity.finish();
                        }

                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }, 650);
                break;
            case 602:
                // Cancelling only logs; nothing is sent to the script side.
                Log.i(TAG, "# >>> exit cancel");
                break;
        }
    }

    /**
     * 游戏在设置按钮中的切换账号回调
     */
    @Override public void onSwitchAccount()
    {
        //置位切换账号标量
        mIsSwitchAccount = true;
        // Neither this method nor onAuthResponse resets the flag; only onLoginResponse does.
        Log.i(TAG, "# >>> SDK 切换帐号并登录成功");
    }

}
