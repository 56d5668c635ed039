// Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here: it hands the app the account that the result Intent carries.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /** Request code of the sign-in screen, and the range of codes that belong to it. */
    public static final int LOGIN_REQUEST_CODE = 0xface;

    public static void sdkInitialize(Context context) {
    }

    public static boolean isFacebookRequestCode(int requestCode) {
        return requestCode >= LOGIN_REQUEST_CODE && requestCode < LOGIN_REQUEST_CODE + 100;
    }
}
