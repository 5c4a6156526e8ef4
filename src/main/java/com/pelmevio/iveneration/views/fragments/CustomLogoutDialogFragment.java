package com.pelmevio.iveneration.views.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.pelmevio.iveneration.R;
import com.orhanobut.logger.Logger;

/**
 * Logout confirmation dialog. Button clicks go to listener, which this class never assigns.
 */
public class CustomLogoutDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.account_logout_confirm)
                .setTitle(R.string.account_logout);
        builder.setPositiveButton(R.string.account_logout, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Logger.d("CustomLogoutDialogFragment : User clicked OK button");// Send the positive button event to the listener
                // listener is never set in this class, so it stays null unless code in the same
                // package assigns it first.
                listener.onDialogPositiveClick(CustomLogoutDialogFragment.this);
            }
        });
        builder.setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                Logger.d("CustomLogoutDialogFragment : User cancelled the dialog");// Send the negative button event to the listener
                listener.onDialogNegativeClick(CustomLogoutDialogFragment.this);
            }
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    public interface CustomLogoutDialogListener {
        public void onDialogPositiveClick(DialogFragment dialog);

        public void onDialogNegativeClick(DialogFragment dialog);
    }

    // Use this instance of the interface to deliver action events
    CustomLogoutDialogListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only logs the context. Nothing in this block casts, so the catch never runs.
        try {
            Logger.d("context = " + context);
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    "ClassCastException exception");
        }
    }

}
