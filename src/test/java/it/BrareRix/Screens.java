package it.BrareRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Walks the app's screens the way a user does, starting behind the EULA. */
final class Screens {
	private Screens() {
	}

	/** The launcher screen after the user accepted the EULA through its dialog. */
	static MainFragmentActivity mainAfterEula() {
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		return main;
	}

	static void clickDialog(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	static String dialogMessage() {
		return ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Builds the activity that the given screen started last, with the intent it used. */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Waits for the support CursorLoader, which queries on a thread pool, to fill the list. */
	static ListView rows(Activity screen, int listId, int count) throws InterruptedException {
		ListView list = (ListView) screen.findViewById(listId);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		// The list has room on the screen, under the action bar and above the banner
		assertTrue(row(list, 0).getBottom() <= list.getHeight());
		return list;
	}

	/** Waits until a list reloaded by a change notification shows what is expected. */
	static void waitFor(BooleanSupplier shown) throws InterruptedException {
		for (int i = 0; i < 200 && !shown.getAsBoolean(); i++) {
			idle();
			Thread.sleep(20);
		}
		assertTrue(shown.getAsBoolean());
	}

	/** Row n of a list as the screen shows it, scrolled to it. */
	static View row(ListView list, int n) {
		list.setSelection(n);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return list.getChildAt(n - list.getFirstVisiblePosition());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps row n of a list as a user does. */
	static void tap(ListView list, int n) {
		list.performItemClick(row(list, n), n, list.getItemIdAtPosition(n));
	}
}
