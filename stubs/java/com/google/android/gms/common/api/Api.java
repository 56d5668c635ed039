// Stand-in for Google Play services common, which no registry here serves: called members only.
package com.google.android.gms.common.api;

public final class Api<O> {
    public Api(String name) {
    }
}
