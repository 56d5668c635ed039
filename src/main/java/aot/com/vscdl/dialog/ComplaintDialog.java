/*
 * Shows a title-less, non-cancelable Dialog holding a complaint text box with add and cancel
 * buttons. The add button hands the typed text and the dialog itself to the subclass's
 * getComplaintMessage, while cancel only dismisses. Construct first, then call show to display it.
 */
package aot.com.vscdl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import aot.com.vscdl.R;
import aot.com.vscdl.sharedprefrence.SharedPrefrenceManager;

public abstract class ComplaintDialog {
    /**
     * Built once in the constructor and shared by both button listeners and show.
     */
    private Dialog myDialog = null;

    public ComplaintDialog(Context context) {
        myDialog = new Dialog(context);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.complaint_dialog);
        myDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back press and outside taps do nothing, so only the cancel button or the subclass can
        // close it.
        myDialog.setCancelable(false);
        SharedPrefrenceManager.getInstance();

        final EditText editTextComplaint=(EditText)myDialog.findViewById(R.id.editTextComplaint);
        Button btn = (Button) myDialog.findViewById(R.id.addbutton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String complaintMessage = editTextComplaint.getText().toString();
                // The add listener does not dismiss, so the dialog stays open after this call and
                // closing it is left to the subclass through the dialog it receives; empty text is
                // passed through as is.
                getComplaintMessage(complaintMessage,myDialog);
            }
        });

        Button cancelbutton = (Button) myDialog.findViewById(R.id.cancelbutton);
        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

    abstract public void getComplaintMessage(String message,Dialog myDialog);

    public Dialog show() throws Exception {
        myDialog.show();
        return myDialog;
    }
}
