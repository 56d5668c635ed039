package aot.com.vscdl.activity;

import android.os.Bundle;

/**
 * Sign up is the mobile sign-in: the server makes the account on the first OTP login.
 */
public class SignUpTabActivity extends LoginTabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Sign up");
    }
}
