/*
 * Builds an AlertDialog once in the constructor from a title, a message and optional button
 * labels, and shows it on demand. Each button dismisses the dialog and reports which one was
 * pressed to the subclass's onOk as POSITIVE_BUTTON_CLICK or NIGATIVE_BUTTON_CLICK. The short
 * constructor passes null labels, so its dialog has no buttons.
 */
package aot.com.vscdl.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public abstract class InfoDialog {
    private AlertDialog mDialog;

    /**
     * Codes handed to onOk: 1 for the positive button, 2 for the negative.
     */
    public static final int POSITIVE_BUTTON_CLICK = 1;
    public static final int NIGATIVE_BUTTON_CLICK = 2;

    public InfoDialog(Context context, String title, String message, boolean isCancelable) throws Exception {
        // With both labels null no buttons are added, so the dialog closes only by cancelling when
        // isCancelable is true, or through getDialog.
        this(context,title,message, null, null, isCancelable);
    }

    public InfoDialog(final Context context, String title, String message, String positiveBtnText, String negativeBtnText, boolean isCancelable) throws Exception {
        AlertDialog.Builder mPopUp = new AlertDialog.Builder(context);
        mPopUp.setCancelable(isCancelable);

        mPopUp.setTitle(title);
        mPopUp.setMessage(message);

        // A null label leaves that button out, and onOk then never receives its code.
        if (positiveBtnText != null) {
            mPopUp.setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Dismissal happens before onOk, and any exception from onOk is caught and
                        // printed instead of escaping the click handler.
                        dialog.dismiss();
                        onOk(POSITIVE_BUTTON_CLICK);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        if (negativeBtnText != null) {
            mPopUp.setNegativeButton(negativeBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                        onOk(NIGATIVE_BUTTON_CLICK);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Created here but not shown; show displays this same instance each time.
        mDialog =       mPopUp.create();
    }

    public AlertDialog show() throws Exception {
        mDialog.show();
        return mDialog;
    }

    public AlertDialog getDialog(){
        return mDialog;
    }

    public abstract void onOk(int buttonPressedId);
}
