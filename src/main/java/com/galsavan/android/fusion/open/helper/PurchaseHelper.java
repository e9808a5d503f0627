/*
 * Places a game order in two steps. First it posts the order fields, the channel signature and
 * FusionSDK's extra maps to the Fusion server's /order/create. When the server accepts the order,
 * it calls the platform's channel pay with the server's order id and pay data. Every failure is
 * reported through FusionSDK.onPayResult with code 11, the same path a platform result takes. The
 * server answer, and so channelPay, arrive on the main thread.
 */
package com.galsavan.android.fusion.open.helper;

import android.content.Context;
import android.util.Log;

import com.galsavan.android.fusion.FusionHttp;
import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.open.iface.IPlatformSDK;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;

import java.lang.reflect.Method;

import org.json.JSONObject;

/** Creates the order at the Fusion server, then starts the platform's channel pay with it. */
public class PurchaseHelper {
    private static final String TAG = "PurchaseHelper";

    public interface IPurchaseHelperDelegate {
        /** The channel's signature content for the order ("" when it signs nothing). */
        String getSignContent(PaymentParameters paymentParams);
    }

    /**
     * Optional; without a delegate the order goes out with an empty sign.
     */
    private IPurchaseHelperDelegate delegate;

    public void setDelegate(IPurchaseHelperDelegate delegate) {
        this.delegate = delegate;
    }

    public void payPrepar(final Context context, String currency, final PaymentParameters params) {
        final FusionSDK sdk = FusionSDK.getInstance();
        JSONObject body = new JSONObject();
        try {
            body.put("channel_id", sdk.getChannelId());
            body.put("currency", currency);
            // The delegate runs on the caller's thread, before any network work.
            body.put("sign", delegate == null ? "" : delegate.getSignContent(params));
            body.put("cp_order_id", params.getCpOrderId());
            body.put("product_id", params.getProductId());
            body.put("product_name", params.getProductName());
            body.put("product_desc", params.getProductDesc());
            body.put("price", params.getPrice());
            body.put("server_id", params.getServerId());
            body.put("server_name", params.getServerName());
            body.put("role_id", params.getRoleId());
            body.put("role_name", params.getRoleName());
            body.put("role_level", params.getRoleLevel());
            body.put("role_vip", params.getRoleVip());
            body.put("notify_url", params.getNotifyUrl());
            body.put("extension", params.getExtension());
            // Both maps are copies taken now, so later put or cleanup calls don't change this
            // order.
            body.put("extras", new JSONObject(sdk.getOrderExtraParameters()));
            body.put("signature_extras", new JSONObject(sdk.getOrderSignatureExtraParameters()));
        } catch (Exception e) {
            // Any failure while building is reported at once with code 11 on the calling thread,
            // and nothing is sent.
            sdk.onPayResult(11, "支付参数错误");
            return;
        }
        FusionHttp.post(sdk.getParameter(1, "FUSION_SERVER_URL") + "/order/create", body, new FusionHttp.Callback() {
            @Override
            public void onResult(JSONObject response) {
                if (response == null) {
                    sdk.onPayResult(11, "下单失败：无法连接服务器");
                } else if (response.optInt("code", -1) != 0) {
                    sdk.onPayResult(11, "下单失败：" + response.optString("msg"));
                } else {
                    // A missing order_id or pay_extra becomes an empty string through optString
                    // and is passed on as is.
                    channelPay(context, response.optString("order_id"), response.optString("pay_extra"), params);
                }
            }
        });
    }

    /** The platform's 7-argument pay is not part of IPlatformSDK: it is found by reflection. */
    private static void channelPay(Context context, String orderId, String payExtra, PaymentParameters params) {
        IPlatformSDK platform = FusionSDK.getInstance().getPlatform();
        try {
            // getMethod finds only public methods, declared or inherited, with exactly these seven
            // parameter types.
            Method pay = platform.getClass().getMethod("pay", Context.class, String.class, String.class,
                    String.class, String.class, String.class, PaymentParameters.class);
            // The arguments, in order: the context, the server's order id, an empty string,
            // pay_extra, two empty strings, and the game's parameters.
            pay.invoke(platform, context, orderId, "", payExtra, "", "", params);
        } catch (Exception e) {
            Log.e(TAG, "# >>> channel pay not reached", e);
            // A null platform, a missing method and an exception thrown inside pay all end here as
            // code 11.
            FusionSDK.getInstance().onPayResult(11, "渠道支付不可用");
        }
    }
}
