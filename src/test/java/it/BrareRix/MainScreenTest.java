/*
 * Robolectric checks of the main screen's buttons (the how-to dialog, the settings screen and a
 * market link to the ad-free package) and of how the end-of-run popup formats its totals.
 */
package it.BrareRix;

import static it.BrareRix.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void eachButtonOpensWhatItNames() {
		MainFragmentActivity main = mainAfterEula();
		main.findViewById(R.id.btnHowTo).performClick();
		idle();
		assertTrue(dialogMessage().startsWith("Choose a training program"));

		main.findViewById(R.id.btnSettings).performClick();
		next(main, SettingsFragmentActivity.class);

		main.findViewById(R.id.btnRemoveADS).performClick();
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=it.BrareRixNoADS", market.getDataString());
	}

	@Test
	public void theEndOfRunScreenShowsItsTotalsAndCloses() {
		// Totals are milliseconds: 3725000 is 3725 s, or 1 h 2 min 5 s, shown as 01:02:05; 59999
		// shows as 00:00:59, so partial seconds are dropped.
		Intent totals = new Intent().putExtra("nTotalRun", 3725000).putExtra("nTotalRest", 59999);
		EndRunPopUpActivity end = Robolectric.buildActivity(EndRunPopUpActivity.class, totals).setup().get();
		assertEquals("01:02:05", text(end.getWindow().getDecorView(), R.id.txtTotalRunTime));
		assertEquals("00:00:59", text(end.getWindow().getDecorView(), R.id.txtTotalRestTime));
		// Rate opens the app's market page, and the popup finishes itself.
		end.findViewById(R.id.btnRate).performClick();
		assertEquals("market://details?id=it.BrareRix", shadowOf(end).getNextStartedActivity().getDataString());
		assertTrue(end.isFinishing());
	}
}
