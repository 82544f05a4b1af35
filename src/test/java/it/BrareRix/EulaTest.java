/*
 * Robolectric tests of the licence dialog that MainFragmentActivity shows on start. Accepting it
 * stores acceptance in the application, and no later launch shows it; cancelling finishes the
 * activity with nothing stored.
 */
package it.BrareRix;

import static it.BrareRix.Screens.clickDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EulaTest {

	@Test
	public void firstStartShowsEulaUntilAcceptedForThisVersion() {
		ActivityController<MainFragmentActivity> first = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		// The dialog is already up after setup, so the latest dialog is the licence.
		AlertDialog eula = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(eula.isShowing());
		assertEquals("BrareRix v1.0", shadowOf(eula).getTitle().toString());
		assertTrue(((TextView) eula.findViewById(android.R.id.message)).getText().toString().contains("Licence"));

		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(((BrareRixApp) first.get().getApplication()).getEulaAccepted());
		first.get().findViewById(R.id.btnStart).performClick();
		assertEquals(TrainingsFragmentActivity.class.getName(),
				shadowOf(first.get()).getNextStartedActivity().getComponent().getClassName());

		// A second launch in the same test reads the stored acceptance from the shared
		// application, so no fragment with the dialog's tag is added.
		MainFragmentActivity next = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		assertNull(next.getSupportFragmentManager().findFragmentByTag("eulaDialogFragment"));
	}

	@Test
	public void cancelClosesTheAppWithoutAccepting() {
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		// Nothing has been accepted in this test, so the licence is the latest dialog and its
		// negative button cancels it.
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
		assertFalse(((BrareRixApp) main.getApplication()).getEulaAccepted());
	}
}
