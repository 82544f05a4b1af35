package it.BrareRix.classes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import it.BrareRix.R;

/**
 * Explains how to use the training programs; OK just closes it.
 */
public class HowToRunDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
		.setTitle(R.string.btnHowTo)
		.setMessage(R.string.txtHowToRun)
		.setPositiveButton(android.R.string.ok, null);

		// Create the AlertDialog object and return it
		return builder.create();
	}
}
