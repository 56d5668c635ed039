// Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here: it hands the app the account that the result Intent carries.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

/** Passes the sign-in screen's result to the callback registered through a LoginButton. */
public class CallbackManager {
    FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /** The result's extras id, name, email and birthday are the account's profile. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FacebookSdk.LOGIN_REQUEST_CODE || loginCallback == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            loginCallback.onCancel();
            return true;
        }
        JSONObject profile = new JSONObject();
        try {
            for (String key : new String[]{"id", "name", "email", "birthday"}) {
                if (data.getStringExtra(key) != null) {
                    profile.put(key, data.getStringExtra(key));
                }
            }
        } catch (JSONException e) {
            loginCallback.onError(new FacebookException(e.getMessage()));
            return true;
        }
        loginCallback.onSuccess(new LoginResult(new AccessToken(profile)));
        return true;
    }
}
