/*
 * Shows and edits the app's voice, bell and music preferences, which are stored on the
 * BrareRixApp object. Each checkbox writes its value straight through a setter. For voice, bell
 * and active music, it then reruns ActivityInitialize so every control is reloaded from the stored
 * values. Choosing a music folder takes two steps: the folder button opens an OK dialog, and its
 * positive click (onOkButtonDialogPositiveClick) launches the file chooser under _ReqChooseFile.
 * onActivityResult then stores the parent directory of the picked file. A banner ad is added to
 * the layoutAd container on creation.
 */
package it.BrareRix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import group.pals.android.lib.ui.filechooser.FileChooserActivity;
import group.pals.android.lib.ui.filechooser.io.localfile.LocalFile;

import it.BrareRix.classes.NoButtonDialogFragment;
import it.BrareRix.classes.OkButtonDialogFragment;

import java.io.File;
import java.util.List;

public class SettingsFragmentActivity extends SherlockFragmentActivity implements OkButtonDialogFragment.OkButtonDialogListener {
/**
 * Request code that ties the file-chooser launch in onOkButtonDialogPositiveClick to its case in
 * onActivityResult.
 */
private static final int _ReqChooseFile = 0;
private SherlockFragmentActivity myContext;
private BrareRixApp app;
private FragmentManager fragmentManager;
ActionBar actionBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		myContext = this;
		app = (BrareRixApp) myContext.getApplication();
		this.actionBar = getSupportActionBar();
		
		fragmentManager = getSupportFragmentManager();
		this.actionBar.setSubtitle(myContext.getString(R.string.btnSettings));
		this.actionBar.setDisplayShowTitleEnabled(true);
		// ActivityInitialize must run after app and actionBar are set above, because it reads the
		// stored settings from app and enables the up button on actionBar.
		ActivityInitialize();
		
    	AdView adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		LinearLayout layout = (LinearLayout) findViewById(R.id.layoutAd);
	    layout.addView(adView);
	    adView.loadAd(new AdRequest());
	}
	
	/**
	 * The checkbox listeners rerun this method, so all control state is derived from app here
	 * rather than kept in fields, and each run attaches fresh listeners in place of the previous
	 * ones.
	 */
	private void ActivityInitialize() {
		this.actionBar.setDisplayHomeAsUpEnabled(true);
		
		CheckBox chkVoiceEnabled = (CheckBox) findViewById(R.id.chkVoiceEnabled);
		chkVoiceEnabled.setChecked(app.getVoiceEnabled());
		CheckBox chkBellEnabled = (CheckBox) findViewById(R.id.chkBellEnabled);
		chkBellEnabled.setChecked(app.getBellEnabled());
		// bActiveMusic gates the continue-music checkbox and both folder buttons, which stay
		// disabled while music is off. Toggling chkActiveMusic reruns this method so they follow
		// the new value.
		Boolean bActiveMusic = app.getActiveMusic();
		CheckBox chkActiveMusic = (CheckBox) findViewById(R.id.chkActiveMusic);
		chkActiveMusic.setChecked(bActiveMusic);
		CheckBox chkContinueMusic = (CheckBox) findViewById(R.id.chkContinueMusic);
		chkContinueMusic.setChecked(app.getContinueMusic());
		chkContinueMusic.setEnabled(bActiveMusic);
    	Button btnMusicFolder = (Button) findViewById(R.id.btnMusicFolder);
    	btnMusicFolder.setEnabled(bActiveMusic);
    	btnMusicFolder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog reads its text from the "dialogMessage" argument. Its OK press
				// returns to this activity through onOkButtonDialogPositiveClick, which opens the
				// file chooser.
				Bundle extras = new Bundle();
				extras.putString("dialogMessage", myContext.getString(R.string.txtSelectSong));
				OkButtonDialogFragment newDialog = new OkButtonDialogFragment();
				newDialog.setArguments(extras);
				newDialog.show(fragmentManager, "dialogSelectSong");
			}
		});
       	Button btnDefaultMusicFolder = (Button) findViewById(R.id.btnDefaultMusicFolder);
    	btnDefaultMusicFolder.setEnabled(bActiveMusic);
    	btnDefaultMusicFolder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle extras = new Bundle();
				extras.putString("dialogMessage", myContext.getString(R.string.txtDefaultMusicFolder));
		    	NoButtonDialogFragment newDialog = new NoButtonDialogFragment();
		    	newDialog.setArguments(extras);
		    	newDialog.show(fragmentManager, "dialogDefaultMusicFolder");
				// The empty path is stored right after the dialog is shown, without waiting for
				// any response from it.
				setMusicFolder("");
			}
		});
    	
    	chkVoiceEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				app.setVoiceEnabled(isChecked);
				// Reloads every control from app. setChecked with the value just stored does not
				// change the checkbox, so the listeners are not fired again and no loop starts.
				ActivityInitialize();
			}
		});
    	
    	chkBellEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				app.setBellEnabled(isChecked);
				ActivityInitialize();
			}
		});
    	
    	chkActiveMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				app.setActiveMusic(isChecked);
				ActivityInitialize();
			}
		});
		
    	chkContinueMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// No rerun of ActivityInitialize here, since no other control depends on the
				// continue-music value.
				app.setContinueMusic(isChecked);
			}
		});
	}
	
	@Override
	public void onOkButtonDialogPositiveClick(DialogFragment dialog) {
        Intent intent = new Intent(this.myContext, FileChooserActivity.class);
        // Passes the app's dark theme for the chooser screen to use.
        intent.putExtra(FileChooserActivity._Theme, R.style.DarkAppTheme);
        startActivityForResult(intent, _ReqChooseFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    switch (requestCode) {
	    case _ReqChooseFile:
	        // A cancelled or failed pick falls through, and the stored path is left unchanged.
	        if (resultCode == RESULT_OK) {
	            @SuppressWarnings("unchecked")
	            List<LocalFile> files = (List<LocalFile>) data.getSerializableExtra(
	                FileChooserActivity._Results);
	            // Only the first selected file is used; the folder is derived from its path.
	            LocalFile myFile = files.get(0);
	            String absolutePath =  myFile.getAbsolutePath();
	            // Keeps everything before the last separator, e.g. "/sdcard/Music/a.mp3" gives
	            // "/sdcard/Music".
	            String myPath = absolutePath.substring(0, absolutePath.lastIndexOf(File.separator)); 
	            setMusicFolder(myPath);
	            Toast.makeText(myContext,R.string.txtMusicFolderSetted,Toast.LENGTH_SHORT).show();
	        }
	        break;
	    }
	}
	
	/**
	 * The one place where the music path is written to app, used by both the default-folder button
	 * and the chooser result.
	 */
	private void setMusicFolder(String folder){
		app.setPath(folder);
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    // The Home (up) button is handled the same way as Back: it finishes this activity and
	    // returns to the screen that started it.
	    case android.R.id.home:
	        // Ho messo il case per il tasto "Home"
	    	// La gestione e’ analoga a quella del tasto "Back"
	    	myContext.finish();
	    	return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
}
