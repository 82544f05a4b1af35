package it.BrareRix.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * A single OK dialog whose text comes from the "dialogMessage" argument; the host tells dialogs
 * apart by fragment tag in the callback.
 */
public class OkButtonDialogFragment extends DialogFragment {
	
	/* The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks.
     * Each method passes the DialogFragment in case the host needs to query it. 
     */
	public interface OkButtonDialogListener {
		public void onOkButtonDialogPositiveClick(DialogFragment dialog);
	}
	
	// Use this instance of the interface to deliver action events
	OkButtonDialogListener mListener;
	private FragmentActivity myActivity;

	// Override the Fragment.onAttach() method to instantiate the OkButtonDialogListener
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Verify that the host activity implements the callback interface
		try {
			// Instantiate the OkButtonDialogListener so we can send events to the host
			mListener = (OkButtonDialogListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString() + " must implement OkButtonDialogListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Not cancelable, so the host's positive-click handler is the only way out of the dialog.
		setCancelable(false);
		// Get activity
		myActivity = getActivity();

		// getArguments() is null if no bundle was set, so callers must always call setArguments
		// with "dialogMessage".
		String messageString = getArguments().getString("dialogMessage");

		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(myActivity)
		.setMessage(messageString)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User clicked OK button
				mListener.onOkButtonDialogPositiveClick(OkButtonDialogFragment.this);
			}
		});

		// Create the AlertDialog object and return it
		return builder.create();
	}
}
