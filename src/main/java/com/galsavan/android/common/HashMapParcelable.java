package com.galsavan.android.common;

import java.util.HashMap;

/** Name/value parameters of an IPlatformSDK.any action. */
public class HashMapParcelable extends HashMap<String, String> {
}
