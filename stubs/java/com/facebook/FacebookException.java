// Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here: it hands the app the account that the result Intent carries.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
