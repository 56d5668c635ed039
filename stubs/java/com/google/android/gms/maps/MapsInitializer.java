// Stand-in for Google Play services maps, which no registry here serves: it keeps what the app gives it and draws nothing.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    public static int initialize(Context context) {
        return 0;
    }
}
