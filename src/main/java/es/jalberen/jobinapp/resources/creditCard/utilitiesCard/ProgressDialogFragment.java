/*
 * Shows an indeterminate spinner dialog whose message is a string resource id stored in the
 * argument Bundle under "message" by newInstance. onCreateDialog resolves that id with getString
 * when the dialog is built, so the fragment must come from newInstance or requireArguments throws.
 */
package es.jalberen.jobinapp.resources.creditCard.utilitiesCard;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A waiting dialog with a message.
 */
public class ProgressDialogFragment extends DialogFragment {

    public static ProgressDialogFragment newInstance(int messageRes) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt("message", messageRes);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(requireArguments().getInt("message")));
        return dialog;
    }
}
