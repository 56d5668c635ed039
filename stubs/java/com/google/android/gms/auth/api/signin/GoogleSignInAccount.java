// Stand-in for Google sign-in (Play services auth), a sign-in service that is not rebuilt here: it hands the app the account that the result Intent carries.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id, email, givenName, familyName;

    GoogleSignInAccount(String id, String email, String givenName, String familyName) {
        this.id = id;
        this.email = email;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getDisplayName() {
        return familyName == null ? givenName : givenName + " " + familyName;
    }
}
