package it.BrareRix.classes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A message with no button, its text from the "dialogMessage" argument; back or a touch outside
 * closes it.
 */
public class NoButtonDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String messageString = getArguments().getString("dialogMessage");

		// Create the AlertDialog object and return it
		return new AlertDialog.Builder(getActivity()).setMessage(messageString).create();
	}
}
