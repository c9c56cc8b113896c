// Stand-in for the native AESEncrypt library, which can't be had: it returns a hex MD5 digest of its
// input (HashUtils) in place of the library's signature, so requests carry a well-formed hash parameter.
package com.android.aesjni;

import android.content.Context;

import app.common.util.HashUtils;

public class AESEncrypt {

    public static String encoded(Context context, String text) {
        return HashUtils.hash(text);
    }

    public static String encodeda(Context context, String text) {
        return HashUtils.hash(text);
    }
}
