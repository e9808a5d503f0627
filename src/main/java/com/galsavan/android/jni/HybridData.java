package com.galsavan.android.jni;

/** Peer handle of a hybrid Java/native object; this app has no native part, so it holds nothing. */
public class HybridData {
}
