/*
 * Opens the settings screen as a user does, from the launcher after accepting the EULA, and checks
 * that each change reaches the app object at once. The first test turns every option off, then
 * builds a fresh settings screen to see the stored values reloaded. The second goes through the
 * song-folder flow: dialog, file chooser, its result, then the reset to the default folder.
 */
package it.BrareRix;

import static it.BrareRix.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import group.pals.android.lib.ui.filechooser.FileChooserActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The Settings button must have started SettingsFragmentActivity; next fails the test
	 * otherwise and builds that screen with the intent that was used.
	 */
	private SettingsFragmentActivity openSettings() {
		MainFragmentActivity main = mainAfterEula();
		main.findViewById(R.id.btnSettings).performClick();
		return next(main, SettingsFragmentActivity.class);
	}

	@Test
	public void eachOptionIsStoredAtOnceAndReloaded() {
		SettingsFragmentActivity settings = openSettings();
		BrareRixApp app = (BrareRixApp) settings.getApplication();
		settings.findViewById(R.id.chkVoiceEnabled).performClick();
		settings.findViewById(R.id.chkBellEnabled).performClick();
		settings.findViewById(R.id.chkContinueMusic).performClick();
		settings.findViewById(R.id.chkActiveMusic).performClick();
		// One click on each box turns every option off, so the boxes start checked, and the app's
		// getters already show the change before the screen is left.
		assertFalse(app.getVoiceEnabled() || app.getBellEnabled() || app.getContinueMusic() || app.getActiveMusic());
		// Music off disables what depends on it
		assertFalse(settings.findViewById(R.id.chkContinueMusic).isEnabled());
		assertFalse(settings.findViewById(R.id.btnMusicFolder).isEnabled());

		// This screen is built with no intent and no saved state, so its boxes can only reflect
		// the values stored above.
		SettingsFragmentActivity again = Robolectric.buildActivity(SettingsFragmentActivity.class).setup().get();
		assertFalse(((CheckBox) again.findViewById(R.id.chkVoiceEnabled)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.chkActiveMusic)).isChecked());
		again.findViewById(R.id.chkActiveMusic).performClick();
		assertTrue(app.getActiveMusic());
		assertTrue(again.findViewById(R.id.btnDefaultMusicFolder).isEnabled());
	}

	@Test
	public void theChosenSongsFolderIsStoredAndTheDefaultClearsIt() throws Exception {
		File music = new File(Environment.getExternalStorageDirectory(), "Running");
		music.mkdirs();
		new File(music, "song.mp3").createNewFile();
		SettingsFragmentActivity settings = openSettings();
		BrareRixApp app = (BrareRixApp) settings.getApplication();

		settings.findViewById(R.id.btnMusicFolder).performClick();
		idle();
		assertEquals("Pick any song in the folder you want to play.", dialogMessage());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		// The chooser is started for a result, and this same request intent is handed back to
		// receiveResult below.
		Intent choose = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(R.style.DarkAppTheme, choose.getIntExtra(FileChooserActivity._Theme, 0));
		FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class, choose).setup().get();
		ListView list = chooser.getListView();
		// The chooser lists storage entries in sorted order; the assertion after this tap shows
		// that it opened the Running folder, and the second tap picks its only file, which
		// finishes the chooser.
		tap(list, 0);
		assertEquals("song.mp3", list.getItemAtPosition(0));
		tap(list, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		shadowOf(settings).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		// What is stored is the folder that holds the chosen file, not the file itself.
		assertEquals(music.getAbsolutePath(), app.getPath());
		assertEquals("Music folder set", ShadowToast.getTextOfLatestToast());

		settings.findViewById(R.id.btnDefaultMusicFolder).performClick();
		idle();
		assertEquals("The default music folder is used.", dialogMessage());
		assertEquals("", app.getPath());
	}
}
