/*
 * Adapts the Fusion SDK's init, login, logout, pay, role-data and exit requests to TfzPlatform,
 * and turns the platform's callbacks back into FusionSDK results. It is a lazily created singleton
 * whose SdkState field moves from default through initing and inited to login and logined;
 * isInitialized and the login and pay guards compare states by ordinal. Initialisation is reported
 * only after two independent events have both happened: the platform's onInitResult and an
 * external onListenerReady call. A single TfzSDKCallBack, registered during init, receives every
 * later login, pay, logout and exit outcome, and login callbacks use the Activity held by the weak
 * reference saved on the last login call.
 */
package com.galsavan.android.fusion.platform;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galsavan.android.common.Numeric;
import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.open.helper.InitResponseHelper;
import com.galsavan.android.fusion.open.iface.IParameterProvider;
import com.galsavan.android.fusion.open.parameters.ExtraParameters;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;
import com.galsavan.android.fusion.open.response.InitResponse;
import com.galsavan.android.fusion.open.utils.FusionTools;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkBridge {

    private static final String tag = "Fusion_" + SdkBridge.class.getSimpleName();
    /**
     * Set by onListenerReady; one of the two conditions checkInitComplete waits for.
     */
    private AtomicBoolean listenerReady = new AtomicBoolean(false);
    /**
     * Set once the platform's onInitResult has arrived, whatever its status; initSuccess holds
     * that status.
     */
    private AtomicBoolean initCallbackDone = new AtomicBoolean(false);
    /**
     * Written both from public calls and from platform callbacks; the ordinal order of SdkState
     * decides what counts as initialised.
     */
    private SdkState state = SdkState.STATE_DEFAULT;
    /**
     * Starts empty and is replaced on every login call, so onLoginResult, which receives no
     * Activity, can look one up. get returns null once the Activity has been collected.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private AtomicBoolean initSuccess = new AtomicBoolean(false);
    private long lastTime = 0;
    private OrientationConfig config;
    /**
     * When true, the next login call clears it and reports the most recent entry in pendingLogins
     * instead of starting a platform login.
     */
    private AtomicBoolean loginBlocked = new AtomicBoolean(false);
    private LinkedList<LoginInfo> pendingLogins = new LinkedList<LoginInfo>();

    private SdkBridge() {
    }

    /**
     * Passes data types 1 through 5 unchanged and maps every other value to -255, which
     * submitRoleData treats as a signal to send nothing.
     */
    private int normalizeDataType(int dataType) {
        int i;
        switch (dataType) {
            case 1:
                i = 1;
                break;
            case 2:
                i = 2;
                break;
            case 3:
                i = 3;
                break;
            case 4:
                i = 4;
                break;
            case 5:
                i = 5;
                break;
            default:
                i = -255;
        }
        return i;
    }

    public static SdkBridge getInstance() {
        return SdkBridge.InstanceHolder.instance;
    }

    /**
     * Builds the platform payment request from the Fusion parameters. Any exception outside the
     * two inner JSON blocks is caught and turned into a null return, which pay reports as a
     * parameter error.
     */
    private TfzPayParams buildPayParams(
            String orderId,
            String reserved1,
            String payExtra,
            String reserved2,
            String reserved3,
            PaymentParameters param) {
        try {
            JSONObject jsonObject = null;
            int buyNum = 1;
            int coinNum = 100;

            // buynum and coinnum come from the payExtra JSON. If it does not parse, or a key is
            // absent or not numeric, the defaults 1 and 100 remain.
            try {
                jsonObject = new JSONObject(payExtra);
                buyNum = jsonObject.optInt("buynum", 1);
                coinNum = jsonObject.optInt("coinnum", 100);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.i(tag, "# >>> [P] BuyNum: " + buyNum);
            Log.i(tag, "# >>> [P] CoinNum: " + coinNum);

            // The price is divided by 100 and formatted with no decimals using DecimalFormat's
            // default half-even rounding, so 1999 becomes "20" and 650 (6.5) becomes "6".
            DecimalFormat df = new DecimalFormat("0");
            String amount = df.format(param.getPrice() / 100.0);
            Log.i(tag, "# >>> [P] ProductId: " + param.getProductId());
            Log.i(tag, "# >>> [P] Price: " + amount);

            // If building the extension JSON fails, the empty string is sent as the extension.
            String extension = "";
            jsonObject = new JSONObject();
            try {
                jsonObject.put("orderid", orderId);
                jsonObject.put("gameid", FusionSDK.getInstance().getParameter("TFZ350_GAME_ID", 0));
                extension = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            TfzPayParams payParams = new TfzPayParams();
            payParams.setOrderID(orderId);
            payParams.setBuyNum(buyNum);
            payParams.setCoinNum(coinNum);
            payParams.setExtension(extension);
            payParams.setPrice(amount);
            payParams.setProductId(param.getProductId());
            payParams.setProductName(param.getProductName());
            payParams.setProductDesc(param.getProductDesc());
            payParams.setRoleId(param.getRoleId());
            payParams.setRoleLevel(Numeric.convertToNumber(param.getRoleLevel(), 1));
            payParams.setRoleName(param.getRoleName());
            payParams.setServerId(param.getServerId());
            payParams.setServerName(param.getServerName());
            payParams.setVip(param.getRoleVip());

            return payParams;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Runs only when both initCallbackDone and listenerReady are true. Whichever of onInitResult
     * or onListenerReady arrives second triggers the report; the first caller returns here.
     */
    private void checkInitComplete() {
        if (!initCallbackDone.get() || !listenerReady.get()) {
            return;
        }

        // The report is posted through FusionSDK with a 50 ms delay rather than run inline in the
        // callback that completed the pair.
        FusionSDK.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InitResponse initResponse = InitResponseHelper.ZoneInitResponseFactory(true);

                    // Success moves state to STATE_INITED and reports code 1. Failure resets state
                    // to STATE_DEFAULT, which lets init run again, and reports code 2. Both carry
                    // the same InitResponse.
                    if (initSuccess.get()) {
                        state = SdkState.STATE_INITED;
                        Log.i(tag, "# >>> [P] Initialize success");
                        FusionSDK.getInstance().onInitResponse(1, initResponse);
                    } else {
                        state = SdkState.STATE_DEFAULT;
                        Log.i(tag, "# >>> [P] Initialize fail");
                        FusionSDK.getInstance().onInitResponse(2, initResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 50L);
    }

    private void startSdkInit(Activity activity, Bundle bundle) {
        Log.i(tag, "# >>> [P] Configuration orientation: " + activity.getResources().getConfiguration().orientation);
        Log.i(tag, "# >>> [P] SDK call init");

        initTfzSdk(activity, bundle);
    }

    /**
     * Registers the one callback object for this bridge; every later platform outcome, not only
     * initialisation, arrives through it.
     */
    private void initTfzSdk(Activity activity, Bundle bundle) {

        TfzPlatform.getInstance().tfzInitSDK(activity, bundle, new TfzSDKCallBack() {
            @Override
            public void onInitResult(int status) {
                // Only status 1 counts as success. Both branches mark the callback as done, so
                // checkInitComplete can proceed once the listener is also ready.
                if (status == 1) {
                    Log.i(tag, "# >>> [P] initSDK onInitResult: " + status);
                    initCallbackDone.set(true);
                    initSuccess.set(true);
                } else {
                    Log.w(tag, "# >>> [P] InitNotifier onFailed");
                    initCallbackDone.set(true);
                    initSuccess.set(false);
                }
                checkInitComplete();
            }

            @Override
            public void onLoginResult(TfzToken userInfo) {
                Log.i(tag, "# >>> [P] onLoginResult");

                // A null token, or one not flagged successful, is only logged; no login result
                // reaches FusionSDK in that case.
                if ((userInfo != null) && (userInfo.isSuc())) {
                    LoginInfo info = new LoginInfo();
                    info.userId = userInfo.getUserID();
                    info.username = userInfo.getUsername();
                    info.sdkUsername = userInfo.getSdkUsername();
                    info.token = userInfo.getToken();
                    info.extension = userInfo.getExtension();
                    info.password = userInfo.getPassword();
                    info.timestamp = userInfo.getTimestamp();

                    // The callback carries no Activity, so the one saved by the latest login call
                    // is passed.
                    handleLoginSuccess(activityRef.get(), info);
                } else {
                    Log.i(tag, "# >>> [P] LoginNotifier onSuccess userInfo = null");
                }
            }

            @Override
            public void onPayResult(int status) {
                Log.i(tag, "# >>> [P] onPayResult " + status);

                final int newStatus;
                final String msg;

                // Platform statuses 10 and 11 pass through unchanged, and 33 is forwarded as 502.
                // Any other status returns without notifying FusionSDK.
                switch (status) {
                    case 10:
                        newStatus = 10;
                        msg = "支付成功";
                        break;
                    case 11:
                        newStatus = 11;
                        msg = "支付失败";
                        break;
                    case 33:
                        newStatus = 502;
                        msg = "支付取消";
                        break;
                    default:
                        return;
                }

                FusionSDK.getInstance().onPayResult(newStatus, msg);
            }

            @Override
            public void onLogoutResult(int status) {
                int newStatus;
                String msg;

                // Only status 8 is success. State then falls back to STATE_INITED if it was at or
                // past initialisation, otherwise to STATE_DEFAULT. Every other status is forwarded
                // as 9 and leaves state unchanged.
                if (status == 8) {
                    state = isInitialized() ? SdkState.STATE_INITED : SdkState.STATE_DEFAULT;
                    newStatus = 8;
                    msg = "注销成功";

                    Log.i(tag, "# >>> [P] onLogoutResult onSuccess");
                } else {
                    newStatus = 9;
                    msg = "注销失败";

                    Log.i(tag, "# >>> [P] onLogoutResult onFailed: " + status);
                }

                FusionSDK.getInstance().onLogout(newStatus, msg);
            }

            @Override
            public void onExit() {
                FusionSDK.getInstance().onExitResult(true);
            }
        });
    }

    private void startPay(Activity activity, TfzPayParams payParams) {
        Log.i(tag, "# >>> [P] Amount: " + payParams.getPrice());
        Log.i(tag, "# >>> [P] ProductId: " + payParams.getProductId());
        Log.i(tag, "# >>> [P] ProductName: " + payParams.getProductName());

        TfzPlatform.getInstance().tfzPay(activity, payParams);
    }

    /**
     * State becomes STATE_LOGIN before the platform call; the outcome arrives later in
     * onLoginResult.
     */
    private void startLogin(Activity activity) {
        state = SdkState.STATE_LOGIN;
        TfzPlatform.getInstance().tfzLogin(activity);
    }

    /**
     * Marks the user as logged in and reports code 4 with a JSON extension holding uid, timestamp,
     * token and the game id parameter. If the JSON cannot be built, an empty extension is sent.
     */
    private void handleLoginSuccess(Activity activity, LoginInfo info) {
        state = SdkState.STATE_LOGINED;

        String extension = "";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", info.userId);
            jsonObject.put("timestamp", info.timestamp);
            jsonObject.put("token", info.token);
            jsonObject.put("gameid", FusionSDK.getInstance().getParameter("TFZ350_GAME_ID", 0));
            extension = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The extension carries the login token, so only the uid is logged
        Log.i(tag, "# >>> [P] extension built for uid: " + info.userId);

        FusionSDK.getInstance().onLoginResult(4, "登录成功", extension);
    }

    private void logoutSdk(Activity activity) {
        TfzPlatform.getInstance().tfzLogout(activity);
    }

    private void exitSdk(Activity activity) {
        TfzPlatform.getInstance().tfzExit(activity);
    }

    /**
     * Returns early while initialising or once initialised, so repeated calls do nothing until a
     * failed init resets state to STATE_DEFAULT.
     */
    public void init(Activity activity, Bundle bundle, IParameterProvider ip) {
        if ((state == SdkState.STATE_INITING)
                || (state == SdkState.STATE_INITED)
                || isInitialized()) {
            return;
        }

        state = SdkState.STATE_INITING;

        // An orientation parse failure is only logged; platform initialisation still starts.
        try {
            config = new OrientationConfig.OrientationConfigFactory()
                    .create(ip);
        } catch (Exception e) {
            Log.e(tag, "# >>> [P] parameters parse failed!");
        }

        startSdkInit(activity, bundle);
    }

    /**
     * Checks run in this order: a pending blocked login, then initialisation, then network. A
     * platform login starts only when all three pass.
     */
    public void login(Activity activity) {
        activityRef = new WeakReference<>(activity);

        // getAndSet clears the flag atomically, so each setting diverts a single login call.
        // Queued logins are reduced to the latest entry before it is reported.
        if (loginBlocked.getAndSet(false)) {
            Log.d(tag, "# >>> [P] login blocked");

            if (pendingLogins.size() > 0) {
                LoginInfo info = pendingLogins.getLast();
                pendingLogins.clear();

                handleLoginSuccess(activityRef.get(), info);
            }
            return;
        }

        // Comparing ordinals lets STATE_LOGIN and STATE_LOGINED pass as well, so login can be
        // started again while already logged in.
        if (state.ordinal() < SdkState.STATE_INITED.ordinal()) {
            Log.e(tag, "# EE: SDK未初始化");
            return;
        }

        // Without a network the caller gets code 5 with an empty extension, and state does not
        // change.
        if (!FusionTools.isNetworkAvailable(activity)) {
            FusionSDK.getInstance().onLoginResult(5, "网络不可用", "");
            return;
        }

        startLogin(activity);
    }

    /**
     * Clears any pending login block before asking the platform to log out; the result comes back
     * through onLogoutResult.
     */
    public void logout(Activity activity) {
        loginBlocked.set(false);

        logoutSdk(activity);
    }

    /**
     * Every failure before reaching the platform is reported as code 11 with a message: SDK not
     * initialised, no network, or parameters that could not be built.
     */
    public void pay(Activity activity, String orderId, String reserved1, String payExtra, String reserved2, String reserved3, PaymentParameters param) {
        if (!isInitialized()) {
            FusionSDK.getInstance().onPayResult(11, "SDK未初始化！");
            return;
        }

        if (FusionTools.isNetworkAvailable(activity)) {
            TfzPayParams payParams = buildPayParams(orderId, reserved1, payExtra, reserved2, reserved3, param);
            if (payParams != null) {
                startPay(activity, payParams);
            } else {
                FusionSDK.getInstance().onPayResult(11, "支付参数错误");
            }
            return;
        }

        FusionSDK.getInstance().onPayResult(11, "网络不可用！");
    }

    /**
     * Any exception from submitRoleData is caught and discarded, so a bad payload never reaches
     * the caller.
     */
    public void submitExtraData(Activity activity, ExtraParameters param) {
        Log.i(tag, "# II: Extra Data: " + param.getDataType() + " - " + param.toString());

        try {
            submitRoleData(activity, param);
        } catch (Exception e) {
        }
    }

    /**
     * Copies role details into the platform's extra-data object. Guild id, guild leader, guild
     * level and the profession and gender fields are sent as fixed values, and an empty guild name
     * becomes null.
     */
    public void submitRoleData(Activity activity, ExtraParameters param) {
        int dataType = normalizeDataType(param.getDataType());
        if (dataType == -255) {
            return;
        }

        Log.i(tag, "# >>> [P] RoleId: " + param.getRoleId());
        Log.i(tag, "# >>> [P] RoleName: " + param.getRoleName());
        Log.i(tag, "# >>> [P] RoleCreateTime: " + param.getRoleCreateTime());

        TfzUserExtraData extraData = new TfzUserExtraData();
        extraData.setDataType(dataType);
        extraData.setServerID(param.getServerId());
        extraData.setServerName(param.getServerName());
        extraData.setRoleName(param.getRoleName());
        extraData.setRoleLevel(param.getRoleLevel());
        extraData.setRoleID(param.getRoleId());
        extraData.setMoneyNum(param.getRoleBalance());
        extraData.setRoleCreateTime(param.getRoleCreateTime());
        extraData.setGuildId(null);
        extraData.setGuildName(TextUtils.isEmpty(param.getRoleSociaty()) ? null : param.getRoleSociaty());
        extraData.setGuildLevel("0");
        extraData.setGuildLeader(null);
        // Battle power and VIP level go through Numeric.convertToNumber with 0 as the default,
        // whereas the pay path passes 1 for role level.
        extraData.setPower(Numeric.convertToNumber(param.getRoleBattlePower(), 0));
        extraData.setProfessionid(0);
        extraData.setProfession("无");
        extraData.setGender("无");
        extraData.setProfessionroleid(0);
        extraData.setProfessionrolename("无");
        extraData.setVip(Numeric.convertToNumber(param.getRoleVip(), 0));

        TfzPlatform.getInstance().tfzSubmitExtendData(activity, extraData);
    }

    /**
     * True for STATE_INITED and every later state, since the check compares enum ordinals.
     */
    public boolean isInitialized() {
        return state.ordinal() >= SdkState.STATE_INITED.ordinal();
    }

    /**
     * This is the second half of the pair that checkInitComplete waits for, and it may arrive
     * before or after the platform's init callback.
     */
    public void onListenerReady() {
        Log.i(tag, "# >>> [P] Listener ready");

        listenerReady.set(true);
        checkInitComplete();
    }

    public void exit(Activity activity) {
        exitSdk(activity);
    }

    /**
     * Declaration order matters: isInitialized and login compare ordinals, so a constant inserted
     * before STATE_INITED would change what counts as initialised.
     */
    enum SdkState {
        STATE_DEFAULT,
        STATE_INITING,
        STATE_INITED,
        STATE_LOGIN,
        STATE_LOGINED
    }

    /**
     * Fields copied from the platform token; handleLoginSuccess reads userId, timestamp and token.
     */
    private static class LoginInfo {
        protected String userId;
        protected String username;
        protected String sdkUsername;
        protected String token;
        protected String extension;
        protected String password;

        protected String timestamp;
    }

    /**
     * The JVM creates the instance when this class is first accessed, which is the first
     * getInstance call, and class initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final SdkBridge instance = new SdkBridge();
    }
}
