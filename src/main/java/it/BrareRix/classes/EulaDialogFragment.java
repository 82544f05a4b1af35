package it.BrareRix.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import it.BrareRix.BrareRixApp;
import it.BrareRix.R;

/**
 * Shows the update notes and licence with the app version in the title; it cannot be dismissed
 * without choosing, and cancel closes the host activity.
 */
public class EulaDialogFragment extends DialogFragment {
	/* The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks.
     * Each method passes the DialogFragment in case the host needs to query it. 
     */
    public interface EulaDialogListener {
        void onEulaDialogPositiveClick(DialogFragment dialog);
    }
 
    // Use this instance of the interface to deliver action events
    EulaDialogListener mListener;
    private BrareRixApp app;
    private FragmentActivity myActivity;
    
    // Override the Fragment.onAttach() method to instantiate the EulaDialogListener
    @Override
    public void onAttach(Activity activity) {
        // The host is cast here so a missing listener fails at attach time, not when OK is
        // pressed.
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the EulaDialogListener so we can send events to the host
            mListener = (EulaDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement EulaDialogListener");
        }
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	// Not cancelable, so back or an outside touch cannot skip the choice.
    	setCancelable(false);
    	// Get activity
        myActivity = getActivity();
        
        // Get app context variable
        app = (BrareRixApp) myActivity.getApplication();
        
        // Use the Builder class for convenient dialog construction
        String appName = myActivity.getString(R.string.app_name) + " v" + app.versionInfo.versionName;
        // Update notes come first, then the licence, separated by a blank line.
        String msgEula = myActivity.getString(R.string.updates) + "\n\n" +  myActivity.getString(R.string.eula);
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(myActivity)
    	    .setTitle(appName)
    	    .setMessage(msgEula) 
    	    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
    	        public void onClick(DialogInterface dialog, int id) {
    	        	// User clicked OK button 
    	        	app.setEulaAccepted(true);
    	        	// Acceptance is stored before the host is told, so the host can rely on it in
    	        	// the callback.
    	        	mListener.onEulaDialogPositiveClick(EulaDialogFragment.this);
    	        }
    	    })
    	    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
    	        public void onClick(DialogInterface dialog, int id) {
    	           // User cancelled the dialog
    	        	myActivity.finish();
    	        }
    	    });
        
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
