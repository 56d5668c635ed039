/*
 * Gives its subclasses a short Snackbar on the content root, one progress dialog at a time, and a
 * shortcut to the store page.
 */
package aot.com.vscdl.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;

import aot.com.vscdl.config.Constants;

/**
 * Snackbar, progress dialog and store helpers shared by the screens that extend it.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * The dialog shown last, kept so hideProgressDialog can close it.
     */
    private ProgressDialog progressDialog;

    void showSnackBar(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }

    void showProgressDialog(Context context, String message) {
        // Closes any dialog still showing, so a second call never leaves an earlier one on screen.
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    void launchMarket() {
        Constants.launchMarket(this);
    }
}
