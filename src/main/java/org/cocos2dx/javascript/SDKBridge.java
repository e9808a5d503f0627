/*
 * Bridges the Cocos2d-x JavaScript layer and native Android SDKs for login, payment, role data,
 * rewarded ads, device details and event reporting. One shared instance holds the current Activity
 * weakly. Most public entry points post a Runnable to a main-looper Handler, where a matching
 * private method fetches the Activity, returns quietly if it is gone, and calls FusionSDK,
 * TfzPlatform, AdUnifyManager or AndroidUtil. Results and ad callbacks go back through
 * sendJsonToCocos2dx, which wraps an action name and a JSON payload into a cc.director.emit call
 * run on the GL thread. setActivity must be called first; until then every call that needs the
 * Activity does nothing or returns null.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.galsavan.android.common.AssetHelper;
import com.galsavan.android.common.Numeric;
import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.open.parameters.ExtraParameters;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;
import com.dalretra.adunify.AdUnifyManager;
import com.dalretra.adunify.reward.IRewardAdListener;
import com.dalretra.adunify.reward.IRewardAdStatusListener;
import com.ralrirex.mobile.TfzPlatform;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKBridge {
    private static final String TAG = "SDKBridge";

    /**
     * Starts as a reference to null, so getActivity returns null until setActivity runs. Holding
     * it weakly means a destroyed Activity can be collected; later calls then become no-ops
     * instead of touching a dead screen.
     */
    private WeakReference<Activity> mActivityWeakRef = new WeakReference<>(null);
    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread whatever thread the
     * JavaScript bridge called from.
     */
    private Handler mHandle = new Handler(Looper.getMainLooper());

    private void adsInitInMainThread() {
    }

    private void afReportInMainThread(String data) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
    }

    private void exitInMainThread() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        FusionSDK.getInstance().exit(activity);
    }

    private Activity getActivity() {
        return mActivityWeakRef.get();
    }

    /**
     * Sends the device ID if AndroidUtil returns a non-empty one. Otherwise it falls back to the
     * OAID, looked up on a new background thread so the main thread is not held while it is
     * fetched. Either way the answer reaches JavaScript as action JD_DEVICE_ID with a device_id
     * field.
     */
    private void getDeviceIdInMainThread() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        String deviceID = AndroidUtil.getDeviceID(activity);
        if(!TextUtils.isEmpty(deviceID)) {
            JSONObject deviceObject = new JSONObject();

            try {
                deviceObject.put("device_id", deviceID);
                sendJsonToCocos2dx("JD_DEVICE_ID", deviceObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // The worker keeps the captured Activity reference for its whole run. Calling
            // sendJsonToCocos2dx from this thread is fine because that method hands the script to
            // the GL thread itself.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String oaid = AndroidUtil.getOAID(activity);

                    JSONObject deviceObject = new JSONObject();

                    try {
                        // If the OAID comes back null, JSONObject.put removes the key instead of
                        // storing it, so JavaScript then receives the payload "{}" with no
                        // device_id at all.
                        deviceObject.put("device_id", oaid);
                        sendJsonToCocos2dx("JD_DEVICE_ID", deviceObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            thread.start();
        }
    }

    /**
     * Same pattern as the operator and network-type lookups: read one value through AndroidUtil,
     * wrap it under a single key and emit it. A null value again yields "{}".
     */
    private void getIMSIInMainThread() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        String imsi = AndroidUtil.getIMSI(activity);
        JSONObject imsiObject = new JSONObject();

        try {
            imsiObject.put("imsi", imsi);
            sendJsonToCocos2dx("JD_IMSI", imsiObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getNetworkTypeInMainThread() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        String networkType = AndroidUtil.getNetworkType(activity);
        JSONObject networkObject = new JSONObject();

        try {
            networkObject.put("network_type", networkType);
            sendJsonToCocos2dx("JD_NETWORK_TYPE", networkObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getOperatorInMainThread() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        String operator = AndroidUtil.getOperator(activity);
        JSONObject operatorObject = new JSONObject();

        try {
            operatorObject.put("operator", operator);
            sendJsonToCocos2dx("JD_OPERATOR", operatorObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The listener is registered before init so that callbacks fired during initialisation already
     * have a receiver. The loading_start report then goes out through JD_AFReport with every role
     * field null.
     */
    private void initInMainThread() {
        Log.i(TAG, "# >>> [B] JD_Init");

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        FusionSDK.getInstance().setSDKListener(new FusionSDKListener(activity));

        FusionSDK.getInstance().init(activity);

        JD_AFReport("loading_start", null, null, null, null, null);
    }

    /**
     * Returns true only when the text parses as a JSON object; any parse failure is printed and
     * gives false.
     */
    private boolean isJsonString(String content) {
        try {
            new JSONObject(content);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void loginInMainThread() {
        Log.i(TAG, "# >>> [B] JD_Login");

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        FusionSDK.getInstance().login(activity);
    }

    private void logoutInMainThread() {
        Log.i(TAG, "# >>> [B] JD_Logout");

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        FusionSDK.getInstance().logout(activity);
    }

    private void openCustomerServiceInMainThread(String json) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        TfzPlatform.getInstance().tfzOpenUserCenter(activity, "customer_service");
    }

    private void openUserCenterInMainThread(String json) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        TfzPlatform.getInstance().tfzOpenUserCenter(activity, "change_pwd");
    }

    /**
     * Reads every field with optString, so a missing key becomes an empty string rather than an
     * error. Any exception, including malformed JSON, is printed and the purchase is silently
     * dropped.
     */
    private void payInMainThread(String json) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);

            String productId = jsonObject.optString("productId");
            String productName = jsonObject.optString("productName");
            String productDesc = jsonObject.optString("productDesc");
            String price = jsonObject.optString("price");
            String ratio = jsonObject.optString("ratio");
            String buyNum = jsonObject.optString("buyNum");
            String serverID = jsonObject.optString("serverID");
            String serverName = jsonObject.optString("serverName");
            String roleID = jsonObject.optString("roleID");
            String roleName = jsonObject.optString("roleName");
            String roleLevel = jsonObject.optString("roleLevel");
            String payNotifyUrl = jsonObject.optString("payNotifyUrl");
            String vipLv = jsonObject.optString("vip");
            String extension = jsonObject.optString("extension");
            String unionID = jsonObject.optString("union");

            // The client order ID is the current local time to the millisecond, always 17 digits
            // (4 for the year, 2 each for month, day, hour, minute and second, then 3 for
            // milliseconds). Two purchases started in the same millisecond would get the same ID.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
            String cpOrderID = simpleDateFormat.format(new Date());

            PaymentParameters paymentParameters = new PaymentParameters();
            paymentParameters.setCpOrderId(cpOrderID);

            paymentParameters.setProductId(productId);
            paymentParameters.setProductName(productName);
            // Falls back to the product name when no description was sent. For example,
            // productName "Gems" with an empty productDesc sends "Gems" as both.
            paymentParameters.setProductDesc(!TextUtils.isEmpty(productDesc) ? productDesc : productName);
            // The price arrives as a string and is converted through Numeric with int 0 as the
            // second argument. Here it is int 0; the two times below use 0L, which selects the
            // long form.
            paymentParameters.setPrice(Numeric.convertToNumber(price, 0));
            paymentParameters.setServerId(serverID);
            paymentParameters.setServerName(serverName);
            paymentParameters.setRoleId(roleID);
            paymentParameters.setRoleName(roleName);
            paymentParameters.setRoleVip(vipLv);
            paymentParameters.setRoleLevel(roleLevel);
            paymentParameters.setExtension(extension);
            // The notify URL is set only when JavaScript supplied one, leaving the SDK's own value
            // in place otherwise.
            if (!TextUtils.isEmpty(payNotifyUrl)) {
                paymentParameters.setNotifyUrl(payNotifyUrl);
            }
            paymentParameters.setFixedPayments(true);
            FusionSDK.getInstance().pay(activity, paymentParameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports role and server data to FusionSDK. dataType is a numeric code, and the two
     * timestamps are converted as longs. Only a JSONException from parsing is caught here.
     */
    private void submitExtraDataInMainThread(String json) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);

            String dataType = jsonObject.optString("dataType");
            String roleId = jsonObject.optString("roleID");
            String roleName = jsonObject.optString("roleName");
            String roleLevel = jsonObject.optString("roleLevel");
            String roleCreateTime = jsonObject.optString("roleCreateTime");
            String roleLevelUpTime = jsonObject.optString("roleLevelUpTime");
            String serverId = jsonObject.optString("serverID");
            String serverName = jsonObject.optString("serverName");
            String moneyTotal = jsonObject.optString("moneyNum");
            String vipLevel = jsonObject.optString("vipLv");
            String unionName = jsonObject.optString("unionName");

            ExtraParameters extraParameters = new ExtraParameters();
            extraParameters.setDataType(Numeric.convertToNumber(dataType, 0));
            extraParameters.setServerId(serverId);
            extraParameters.setServerName(serverName);
            extraParameters.setRoleId(roleId);
            extraParameters.setRoleName(roleName);
            extraParameters.setRoleLevel(roleLevel);
            extraParameters.setRoleVip(vipLevel);
            extraParameters.setRoleSociaty(unionName);
            extraParameters.setRoleCreateTime(Numeric.convertToNumber(roleCreateTime, 0L));
            extraParameters.setRoleLevelUpTime(Numeric.convertToNumber(roleLevelUpTime, 0L));
            FusionSDK.getInstance().submitExtraData(activity, extraParameters);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switching account is done by logging out through FusionSDK; nothing else happens in this
     * method.
     */
    private void switchLoginInMainThread() {
        Log.i(TAG, "# >>> [B] JD_SwitchLogin");

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        FusionSDK.getInstance().logout(activity);
    }

    /**
     * The holder class makes the instance lazily created on first use. Initialisation is
     * thread-safe through JVM class-loading rules, with no locking.
     */
    public static SDKBridge getInstance() {
        return SDKBridgeHolder.instance;
    }

    private static class SDKBridgeHolder {

        private static final SDKBridge instance = new SDKBridge();
    }

    private SDKBridge() {
    }

    /**
     * Only defers the work to the main thread; the JSON is passed through unchanged.
     */
    public void afReport(final String json) {
        mHandle.post(new Runnable() {
            public void run() {
                afReportInMainThread(json);
            }
        });

    }

    /**
     * Builds the report JSON from the given event and role fields. Any field passed as null is
     * left out, since JSONObject.put removes a key whose value is null. The call from
     * initInMainThread therefore produces {"eventName":"loading_start"}.
     */
    void JD_AFReport(String eventName, String roleID, String roleName, String serverID, String serverName, String vipLv) {
        try {
            JSONObject json = new JSONObject();
            json.put("eventName", eventName);
            json.put("roleID", roleID);
            json.put("roleName", roleName);
            json.put("serverID", serverID);
            json.put("serverName", serverName);
            json.put("vip",  vipLv);

            afReport(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void exit() {
        mHandle.post(new Runnable() {
            public void run() {
                exitInMainThread();
            }
        });
    }

    public void getDeviceId() {
        mHandle.post(new Runnable() {
            public void run() {
                getDeviceIdInMainThread();
            }
        });
    }

    public void getIMSI() {
        mHandle.post(new Runnable() {
            public void run() {
                getIMSIInMainThread();
            }
        });
    }

    public void getNetworkType() {
        mHandle.post(new Runnable() {
            public void run() {
                getNetworkTypeInMainThread();
            }
        });
    }

    public void getOperator() {
        mHandle.post(new Runnable() {
            public void run() {
                getOperatorInMainThread();
            }
        });
    }

    /**
     * Runs on the caller's thread with no posting and reads the tfz350Config.ini asset. It returns
     * the second "/"-separated segment, trimmed. For example "abc/ 123 /x" splits into three parts
     * and returns "123". It returns null when there is no Activity, the file is empty, or the text
     * has no "/". A trailing-only slash such as "abc/" also gives null, because split drops
     * trailing empty strings and leaves length 1.
     */
    public String getSubChannelId() {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }

        String s = AssetHelper.readAssetsFileContent(activity, "tfz350Config.ini");

        if (!TextUtils.isEmpty(s)) {
            Log.i(TAG, "# >>> content: " + s);

            String[] split = s.split("/");

            if (split.length > 1) {
                return split[1].trim();
            }
        }

        return null;
    }

    public void init() {
        mHandle.post(new Runnable() {
            public void run() {
                initInMainThread();
            }
        });
    }

    /**
     * An empty ad ID is rejected on the calling thread before anything is posted. Load results
     * come back as JD_ON_REWARDED_AD_LOADED or JD_ON_REWARDED_AD_FAILED_TO_LOAD, each carrying the
     * ad ID.
     */
    public void loadRewardedAd(String adId) {
        if (TextUtils.isEmpty(adId)) {
            Log.e(TAG, "# >>> [B] Load rewardAdId is empty");
            return;
        }

        mHandle.post(new Runnable() {
            public void run() {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                AdUnifyManager.getInstance().loadRewardAd(activity, adId, new IRewardAdListener() {

                    @Override
                    public void onAdFailed(int code, String reason) {
                        Log.i(TAG, "# >>> [B] onAdFailed: " + adId + " reason: " + reason + " (" + code + ")");

                        JSONObject data = new JSONObject();
                        String payload;

                        // If building the payload fails, an empty string is sent, so JavaScript
                        // still learns the load failed but gets no details.
                        try {
                            data.put("id", adId);
                            data.put("error", code);
                            data.put("reason", reason);
                            payload = data.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            payload = "";
                        }

                        sendJsonToCocos2dx("JD_ON_REWARDED_AD_FAILED_TO_LOAD", payload);
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.i(TAG, "# >>> [B] onAdLoaded: " + adId);

                        JSONObject data = new JSONObject();
                        String payload = "";

                        try {
                            data.put("id", adId);
                            payload = data.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        sendJsonToCocos2dx("JD_ON_REWARDED_AD_LOADED", payload);
                    }


                }
                );
            }
        });
    }

    public void login() {
        mHandle.post(new Runnable() {
            public void run() {
                loginInMainThread();
            }
        });
    }

    public void logout() {
        mHandle.post(new Runnable() {
            public void run() {
                logoutInMainThread();
            }
        });
    }

    /**
     * Both this and openUserCenter open the TfzPlatform user center on the main thread. They
     * differ only in the page key passed: "customer_service" here and "change_pwd" there.
     */
    public void openCustomerService(final String json) {
        mHandle.post(new Runnable() {
            public void run() {
                openCustomerServiceInMainThread(json);
            }
        });
    }

    public void openUserCenter(final String json) {
        mHandle.post(new Runnable() {
            public void run() {
                openUserCenterInMainThread(json);
            }
        });
    }

    public void pay(final String json) {
        mHandle.post(new Runnable() {
            public void run() {
                payInMainThread(json);
            }
        });
    }

    /**
     * Events are silently dropped unless the current Activity is an AppActivity, because only that
     * type offers runOnGLThread. The inner event JSON is stored under "data" as a string, not as a
     * nested object. JavaScript therefore has to parse "data" a second time.
     */
    void sendJsonToCocos2dx(String eventName, String eventJson) {
        Activity activity = getActivity();
        if (!(activity instanceof AppActivity)) {
            return;
        }

        try {
            JSONObject json = new JSONObject();
            json.put("action", eventName);
            json.put("data", eventJson);

            String js = json.toString();

            isJsonString(js);

            // Escape backslashes and quotes so the JSON can sit inside a double-quoted JS string literal
            js = js.replace("\\", "\\\\");
            // Backslashes are escaped before quotes. Reversing the order would double the
            // backslashes just added for quotes. For example {"a":"b"} must become {\"a\":\"b\"},
            // not {\\"a\\":\\"b\\"}.
            js = js.replace("\"", "\\\"");

            // The escaped text becomes the second argument of cc.director.emit. Script listeners
            // for RECEIVE_SDK_JSON then get the whole envelope as one string.
            final String str = String.format("cc.director.emit(\"RECEIVE_SDK_JSON\", \"%s\")", js);

            Log.i(TAG, "# >>> [B] sendJsonToCocos2dx: action: " + eventName + " | " + str);

            ((AppActivity) activity).runOnGLThread(new Runnable() {

                @Override
                public void run() {
                    // evalString is run on the GL thread, where the Cocos2d-x script engine lives,
                    // so callers on the main or worker threads never touch the engine directly.
                    Cocos2dxJavascriptJavaBridge.evalString(str);
                }
            });

        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the reference on each call, so the most recently set Activity wins. Calls already
     * queued on the Handler pick up whichever Activity is current when they run.
     */
    public void setActivity(Activity activity) {
        mActivityWeakRef = new WeakReference<Activity>(activity);
    }

    /**
     * Each ad-status callback is mapped to its own action name and carries the ad ID. Shown,
     * clicked, completed, rewarded and closed map to JD_ON_REWARDED_AD_OPENED,
     * JD_ON_REWARDED_VIDEO_AD_PLAY_CLICKED, JD_ON_REWARDED_VIDEO_AD_PLAY_END,
     * JD_ON_USER_EARNED_REWARD and JD_ON_REWARDED_AD_CLOSED. An empty ad ID is only logged as a
     * warning and ignored.
     */
    public void showRewardedVideo(final String adId) {
        if (TextUtils.isEmpty(adId)) {
            Log.w(TAG, "# >>> [B] Show rewardAdId is empty");
            return;
        }

        mHandle.post(new Runnable() {
            public void run() {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                AdUnifyManager.getInstance().showRewardAd(activity, adId, new IRewardAdStatusListener() {

                            @Override
                            public void onAdClicked() {
                                Log.i(TAG, "# >>> [B] onAdClicked");

                                JSONObject data = new JSONObject();
                                String payload = "";

                                try {
                                    data.put("id", adId);
                                    payload = data.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                sendJsonToCocos2dx("JD_ON_REWARDED_VIDEO_AD_PLAY_CLICKED", payload);
                            }

                            @Override
                            public void onAdClosed() {
                                Log.i(TAG, "# >>> [B] onAdClosed");

                                JSONObject data = new JSONObject();
                                String payload = "";

                                try {
                                    data.put("id", adId);
                                    payload = data.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                sendJsonToCocos2dx("JD_ON_REWARDED_AD_CLOSED", payload);
                            }

                            @Override
                            public void onAdCompleted() {
                                Log.i(TAG, "# >>> [B] onAdCompleted");

                                JSONObject data = new JSONObject();
                                String payload = "";

                                try {
                                    data.put("id", adId);
                                    payload = data.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                sendJsonToCocos2dx("JD_ON_REWARDED_VIDEO_AD_PLAY_END", payload);
                            }

                            // Show errors add the numeric code and reason next to the ID. If
                            // serialising fails, the payload falls back to an empty string, as in
                            // onAdFailed.
                            @Override
                            public void onAdError(int code, String reason) {
                                Log.i(TAG, "# >>> [B] onAdError: " + reason + "(" + code + ")");

                                JSONObject data = new JSONObject();
                                String payload;

                                try {
                                    data.put("id", adId);
                                    data.put("error", code);
                                    data.put("reason", reason);
                                    payload = data.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    payload = "";
                                }

                                sendJsonToCocos2dx("JD_ON_REWARDED_AD_FAILED_TO_SHOW", payload);
                            }

                            @Override
                            public void onAdReward() {
                                Log.i(TAG, "# >>> [B] onAdReward");

                                JSONObject data = new JSONObject();
                                String payload = "";

                                try {
                                    data.put("id", adId);
                                    payload = data.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                sendJsonToCocos2dx("JD_ON_USER_EARNED_REWARD", payload);
                            }

                            @Override
                            public void onAdShow() {
                                Log.i(TAG, "# >>> [B] onAdShow");

                                JSONObject data = new JSONObject();
                                String payload = "";

                                try {
                                    data.put("id", adId);
                                    payload = data.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                sendJsonToCocos2dx("JD_ON_REWARDED_AD_OPENED", payload);
                            }
                        }
                );
            }
        });
    }

    /**
     * The JSON string is parsed only later on the main thread, so a malformed payload fails there
     * rather than in the caller.
     */
    public void submitExtraData(final String json) {
        mHandle.post(new Runnable() {
            public void run() {
                submitExtraDataInMainThread(json);
            }
        });
    }

    public void switchLogin() {
        mHandle.post(new Runnable() {
            public void run() {
                switchLoginInMainThread();
            }
        });
    }
}
