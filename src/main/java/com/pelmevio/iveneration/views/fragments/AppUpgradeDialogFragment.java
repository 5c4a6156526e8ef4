/*
 * Shows a two-button upgrade prompt and passes the button that was pressed back to the hosting
 * activity. The host must implement the nested listener interface. onAttach stores the host as the
 * listener, and then onCreateDialog builds the AlertDialog whose buttons call that listener with
 * this fragment.
 */
package com.pelmevio.iveneration.views.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.MainActivity;
import com.orhanobut.logger.Logger;

public class AppUpgradeDialogFragment extends DialogFragment {

    /**
     * The host activity, stored in onAttach. Both button callbacks dereference it, so they depend
     * on onAttach having run first.
     */
    AppUpgradeDialogListener listener;

    public interface AppUpgradeDialogListener {
        void onDialogPositiveClick(DialogFragment dialogFragment);
        void onDialogNegativeClick(DialogFragment dialogFragment);
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        Logger.d("onAttach called...");

        try {

            // A host that does not implement the interface fails here at attach time rather than
            // on a later button press. The rethrown exception names MainActivity as the expected
            // host.
            this.listener = (AppUpgradeDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(MainActivity.class.getCanonicalName() + " must implement AppUpgradeDialogListener");
        }
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Logger.d("onCreateDialog called");

        // The builder is tied to the hosting activity, so the dialog can only be built while the
        // fragment is attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(R.string.UPGRADE_APP_MESSAGE)
                .setPositiveButton(R.string.UPGRADE_APP_CONFIRM, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Send the positive button event back to the host activity
                        listener.onDialogPositiveClick(AppUpgradeDialogFragment.this);
                    }
                })
                .setNegativeButton(R.string.UPGRADE_APP_CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Send the negative button event back to the host activity
                        listener.onDialogNegativeClick(AppUpgradeDialogFragment.this);
                    }
                });

        return builder.create();
    }
}
