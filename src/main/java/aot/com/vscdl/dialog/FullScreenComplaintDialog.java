/*
 * A DialogFragment that fills the screen with a toolbar titled "Complaint" and a save label. Its
 * style is chosen in onCreate before any view exists, the view is inflated in onCreateView, and
 * onStart stretches the dialog window to full width and height. The toolbar's close icon finishes
 * the hosting activity rather than only dismissing the fragment.
 */
package aot.com.vscdl.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import aot.com.vscdl.R;

public class FullScreenComplaintDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the fragment's dialog is created, which is why it sits here
        // and not in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.layout_full_screen_dialog, container, false);
       Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel);
        toolbar.setTitle("Complaint");
        TextView txtSave = (TextView) v.findViewById(R.id.txtSave);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });


        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is shown embedded rather than as a dialog, so
        // the resize is skipped in that case.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Overrides the window size so the dialog covers the screen in both directions.
            dialog.getWindow().setLayout(width, height);
        }
    }

}
