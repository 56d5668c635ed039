// Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here: it hands the app the account that the result Intent carries.
package com.facebook;

import org.json.JSONObject;

/** Holds the profile of the account the sign-in result carried. */
public final class AccessToken {
    final JSONObject profile;

    public AccessToken(JSONObject profile) {
        this.profile = profile;
    }
}
