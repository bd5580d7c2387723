/*
 * Builds an alert dialog whose title resource id and message text travel in the fragment's
 * argument Bundle under "title" and "message", so they survive the fragment being recreated.
 * Create it through newInstance, since onCreateDialog uses requireArguments and throws without
 * them; its one OK button only dismisses the dialog.
 */
package es.jalberen.jobinapp.resources.creditCard.utilitiesCard;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import es.jalberen.jobinapp.R;

/**
 * An error dialog with a title and a message.
 */
public class ErrorDialogFragment extends DialogFragment {

    public static ErrorDialogFragment newInstance(int titleRes, String message) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", titleRes);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getInt("title"))
                .setMessage(requireArguments().getString("message"))
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
