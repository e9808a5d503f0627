/*
 * Contract for a channel plug-in. FusionSDK creates the implementation by class name and forwards
 * the game's calls to it, and the plug-in reports back through FusionSDK's result methods.
 */
package com.galsavan.android.fusion.open.iface;

import android.content.Context;

import com.galsavan.android.common.HashMapParcelable;
import com.galsavan.android.fusion.open.parameters.ExtraParameters;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;

/** A channel plug-in, as FusionSDK drives it. */
public interface IPlatformSDK {
    void initialize(Context context);

    void login(Context context);

    void logout(Context context);

    void switchAccount(Context context);

    void pay(Context context, PaymentParameters paymentParams);

    void submitExtraData(Context context, ExtraParameters extraData);

    void exit(Context context);

    /**
     * Lets a caller ask whether an action code is supported before passing it to any with
     * parameters.
     */
    boolean hasAny(Context context, String actionCode);

    void any(Context context, String actionCode, HashMapParcelable parameters);
}
