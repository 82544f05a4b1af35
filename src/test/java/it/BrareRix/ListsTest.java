/*
 * Robolectric tests of the list screens: the trainings list leads to a program's 25 sessions, a
 * session leads to its 11 intervals, and tapping an interval starts the running service.
 * Context-menu items change a session's state, and screens opened without their ids show numbered
 * errors whose OK finishes them.
 */
package it.BrareRix;

import static it.BrareRix.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import it.BrareRix.services.NewBrareRixCoreService;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	/**
	 * Walks from the main screen to the trainings list, checks its two rows, then taps the program
	 * numbered from 1, so workoutsOf(2) taps row 1.
	 */
	private WorkoutsFragmentActivity workoutsOf(int training) throws InterruptedException {
		MainFragmentActivity main = mainAfterEula();
		main.findViewById(R.id.btnStart).performClick();
		TrainingsFragmentActivity trainings = next(main, TrainingsFragmentActivity.class);
		ListView list = rows(trainings, R.id.listTrainings, 2);
		assertEquals("Run 60 minutes", text(row(list, 0), R.id.txtTitle));
		assertEquals("25 sessions of walk and run intervals, from 10-minute runs to one 120-minute run.",
				text(row(list, 1), R.id.txtDescription));
		tap(list, training - 1);
		return next(trainings, WorkoutsFragmentActivity.class);
	}

	@Test
	public void aProgramShowsItsSessionsWithStateAndTotalMinutes() throws InterruptedException {
		ListView list = rows(workoutsOf(2), R.id.listWorkouts, 25);
		// The second program's first session shows id 26, after the first program's 25 sessions.
		assertEquals("26", text(row(list, 0), R.id.idWorkout));
		assertEquals("Session 1", text(row(list, 0), R.id.txtTitle));
		assertEquals("New", text(row(list, 0), R.id.txtState));
		assertEquals("68", text(row(list, 0), R.id.txtTotalTime));
		assertEquals("Session 25", text(row(list, 24), R.id.txtTitle));
		assertEquals("126", text(row(list, 24), R.id.txtTotalTime));
	}

	@Test
	public void markCompletedAndMarkNewChangeTheSessionState() throws InterruptedException {
		WorkoutsFragmentActivity workouts = workoutsOf(1);
		ListView list = rows(workouts, R.id.listWorkouts, 25);
		row(list, 2).performLongClick();
		chooseContextItem("Mark completed");
		// The state label changes only after the list reloads, so the test waits for it; row 3
		// stays New because only the chosen session is marked.
		waitFor(() -> "Completed".equals(text(row(list, 2), R.id.txtState)));
		assertEquals("New", text(row(list, 3), R.id.txtState));

		row(list, 2).performLongClick();
		chooseContextItem("Mark new");
		waitFor(() -> "New".equals(text(row(list, 2), R.id.txtState)));
	}

	/**
	 * Clicks every item of the latest dialog's list whose text equals title, then idles; with no
	 * match nothing is clicked and the caller's wait decides.
	 */
	private void chooseContextItem(String title) {
		ListView items = ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).getListView();
		for (int i = 0; i < items.getCount(); i++) {
			if (title.equals(items.getItemAtPosition(i).toString())) {
				items.performItemClick(null, i, i);
			}
		}
		idle();
	}

	@Test
	public void aSessionShowsItsIntervalsAndATapStartsTheRun() throws InterruptedException {
		WorkoutsFragmentActivity workouts = workoutsOf(1);
		tap(rows(workouts, R.id.listWorkouts, 25), 0);
		TimesFragmentActivity times = next(workouts, TimesFragmentActivity.class);
		ListView list = rows(times, R.id.listTimes, 11);
		assertEquals("3", text(row(list, 0), R.id.txtTime));
		assertEquals("Walk", text(row(list, 0), R.id.txtTimeKind));
		assertEquals("Run", text(row(list, 1), R.id.txtTimeKind));
		assertEquals("New", text(row(list, 1), R.id.txtState));

		// Row 2 is interval id 3, so the tap starts the service with workout 1 and interval 3 and
		// stores both in the application; the running screen opens too.
		tap(list, 2);
		Intent service = shadowOf(times.getApplication()).getNextStartedService();
		assertEquals(NewBrareRixCoreService.class.getName(), service.getComponent().getClassName());
		assertEquals(1, service.getIntExtra("idWorkout", -1));
		assertEquals(3, service.getIntExtra("idTime", -1));
		BrareRixApp app = (BrareRixApp) times.getApplication();
		assertEquals(1, app.getLastWorkout());
		assertEquals(3, app.getLastTime());
		next(times, RunningCoreFragmentActivity.class);
	}

	@Test
	public void missingIdsShowErrorsWhoseOkClosesTheScreen() {
		// Built with no extras, each screen lacks the id it needs and shows its own error, whose
		// OK finishes it.
		mainAfterEula();
		WorkoutsFragmentActivity workouts = Robolectric.buildActivity(WorkoutsFragmentActivity.class).setup().get();
		assertEquals("Error: err0001", dialogMessage());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(workouts.isFinishing());

		TimesFragmentActivity times = Robolectric.buildActivity(TimesFragmentActivity.class).setup().get();
		assertEquals("Error: err0002", dialogMessage());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(times.isFinishing());
	}
}
