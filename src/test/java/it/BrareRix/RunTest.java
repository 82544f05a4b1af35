/*
 * Robolectric tests that drive a run as a user does, from the times list to the running screen.
 * They make time pass by moving the application's LastNanoTime back instead of waiting. They check
 * the countdown, the counter, pause, stop, the totals, the alarm and the cues.
 */
package it.BrareRix;

import static it.BrareRix.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.util.DataSource;

import it.BrareRix.services.NewBrareRixCoreService;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RunTest {
	private static final long MINUTE = 60000000000L;
	private BrareRixApp app;
	private WorkoutsFragmentActivity workouts;
	private TimesFragmentActivity times;
	private ServiceController<NewBrareRixCoreService> service;
	private RunningCoreFragmentActivity running;

	/** Opens session 1 of the first program and taps its interval n, as a user does. */
	private void openRun(int n) throws InterruptedException {
		MainFragmentActivity main = mainAfterEula();
		app = (BrareRixApp) main.getApplication();
		main.findViewById(R.id.btnStart).performClick();
		TrainingsFragmentActivity trainings = next(main, TrainingsFragmentActivity.class);
		tap(rows(trainings, R.id.listTrainings, 2), 0);
		workouts = next(trainings, WorkoutsFragmentActivity.class);
		tap(rows(workouts, R.id.listWorkouts, 25), 0);
		times = next(workouts, TimesFragmentActivity.class);
		tap(rows(times, R.id.listTimes, 11), n);
		// The service is built from the intent the tap started, then created and given its first
		// start command.
		service = Robolectric.buildService(NewBrareRixCoreService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		running = next(times, RunningCoreFragmentActivity.class);
		// The running screen starts the service again with the stored workout and interval
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		idle();
	}

	private String shown(int id) {
		return text(running.findViewById(id).getRootView(), id);
	}

	private void click(int id) {
		running.findViewById(id).performClick();
		idle();
	}

	/**
	 * Parses mm:ss into seconds: 02:59 gives 2 * 60 + 59 = 179.
	 */
	private static int seconds(String countDown) {
		return Integer.parseInt(countDown.substring(0, 2)) * 60 + Integer.parseInt(countDown.substring(3));
	}

	/** Lets minutes pass on the run's clock, then one second on the main looper. */
	private void pass(long minutes) {
		// The service counts an interval's time as System.nanoTime() minus LastNanoTime, so moving
		// LastNanoTime back adds that time at once; the one-second idle runs the service's tick,
		// which advances the run.
		app.setLastNanoTime(app.getLastNanoTime() - minutes * MINUTE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void startShowsTheIntervalsAndTheClockMovesTheRunOn() throws InterruptedException {
		openRun(0);
		// Before Start the elapsed time is 0, so the 3-minute first interval shows 180 s, or
		// 03:00.
		assertEquals("03:00", shown(R.id.txtCountDown));
		assertEquals("0 / 11", shown(R.id.txtTimeCounter));
		assertEquals(View.VISIBLE, running.findViewById(R.id.btnStart).getVisibility());

		click(R.id.btnStart);
		assertEquals("Walk", shown(R.id.txtKind));
		assertEquals(View.VISIBLE, running.findViewById(R.id.btnPause).getVisibility());
		assertTrue(app.getScheduleAlarm());

		// Three minutes complete the 3-minute walk: LastTime moves to interval 2, the walk's
		// 180000 ms go to the rest total, and the counter reads 1 / 11.
		pass(3);
		assertEquals("Run", shown(R.id.txtKind));
		assertEquals("1 / 11", shown(R.id.txtTimeCounter));
		assertEquals(2, app.getLastTime());
		ListView timesList = (ListView) times.findViewById(R.id.listTimes);
		waitFor(() -> "Completed".equals(text(row(timesList, 0), R.id.txtState)));
		assertEquals("New", text(row(timesList, 1), R.id.txtState));
		ListView workoutsList = (ListView) workouts.findViewById(R.id.listWorkouts);
		waitFor(() -> "In progress".equals(text(row(workoutsList, 0), R.id.txtState)));

		click(R.id.btnPause);
		assertEquals("Pause", shown(R.id.txtKind));
		assertFalse(app.getScheduleAlarm());
		// While paused, the service counts the time saved at the pause, so the 2 minutes passed
		// below leave the countdown alone; resuming sets LastNanoTime from that saved time.
		int held = seconds(shown(R.id.txtCountDown));
		pass(2);
		click(R.id.btnStart);
		// Real time goes on in the test: the countdown may have crossed one second, not two minutes
		assertTrue(held - seconds(shown(R.id.txtCountDown)) <= 1);
		assertEquals("Run", shown(R.id.txtKind));

		click(R.id.btnStop);
		Intent end = shadowOf(app).getNextStartedActivity();
		assertEquals(EndRunPopUpActivity.class.getName(), end.getComponent().getClassName());
		// Stop adds the time run in the current interval to the run total: the walk gave 180000 ms
		// of rest, and a few real seconds of running stay under 60000 ms.
		assertEquals(180000, end.getIntExtra("nTotalRest", -1));
		int nRun = end.getIntExtra("nTotalRun", -1);
		assertTrue(nRun > 0 && nRun < 60000);
		assertTrue(running.isFinishing());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertEquals(-1, app.getLastWorkout());
	}

	@Test
	public void anEarlierIntervalTappedDuringARunIsLoadedReadyToStart() throws InterruptedException {
		openRun(5);
		click(R.id.btnStart);
		tap((ListView) times.findViewById(R.id.listTimes), 1);
		// The tapped interval id 2 lies before the running index 5, so advance's forward search
		// misses it and does not end the run; load then resets to index 1, not started, with the
		// alarm off.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
		idle();
		assertEquals("1 / 11", shown(R.id.txtTimeCounter));
		assertEquals(View.VISIBLE, running.findViewById(R.id.btnStart).getVisibility());
		// No end of run: the only screen opened is the running screen the tap opens
		assertEquals(RunningCoreFragmentActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(app.getScheduleAlarm());
	}

	@Test
	public void theLastIntervalsEndClosesTheRunWithItsTotals() throws InterruptedException {
		openRun(9);
		click(R.id.btnStart);
		// Row 9 is a 3-minute run: 5 minutes complete it and leave 2 minutes into the final
		// 3-minute walk. One more minute completes the walk, LastTime becomes -1, and advance ends
		// the run with 180000 ms in each total.
		pass(5);
		assertEquals("Walk", shown(R.id.txtKind));
		pass(1);
		Intent end = shadowOf(app).getNextStartedActivity();
		assertEquals(180000, end.getIntExtra("nTotalRun", -1));
		assertEquals(180000, end.getIntExtra("nTotalRest", -1));
		assertTrue(running.isFinishing());
		assertFalse(app.getScheduleAlarm());
		assertEquals(0, app.getLastNanoTime());
	}

	@Test
	public void theAlarmAdvancesARunAfterALongSleepAndRearmsWhileNotPaused() throws Exception {
		openRun(0);
		click(R.id.btnStart);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm armed = alarms.getNextScheduledAlarm();
		assertTrue(armed != null);

		app.setLastNanoTime(app.getLastNanoTime() - 7 * MINUTE);
		alarms.getScheduledAlarms().clear();
		armed.operation.send();
		idle();
		// Seven minutes past the walk's start cover the first two intervals, so firing the alarm
		// moves LastTime to 3.
		assertEquals(3, app.getLastTime());
		assertTrue(alarms.getNextScheduledAlarm() != null);

		click(R.id.btnPause);
		alarms.getScheduledAlarms().clear();
		// Pausing turns the schedule flag off, so a firing after another 7 minutes neither
		// advances the run nor schedules a new alarm.
		app.setLastNanoTime(app.getLastNanoTime() - 7 * MINUTE);
		armed.operation.send();
		idle();
		assertEquals(3, app.getLastTime());
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void cuesAndMusicFollowTheSettings() throws Exception {
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
		folder.mkdirs();
		for (String song : new String[] { "a.mp3", "b.ogg" }) {
			File file = new File(folder, song);
			file.createNewFile();
			// ShadowMediaPlayer needs media info for a source before it can prepare it; each empty
			// file gets a 600000 ms duration with no preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));
		}
		openRun(0);
		// The service reads these settings at each interval start, so changes made after openRun
		// but before Start apply to every cue.
		app.setBellEnabled(false);
		app.setContinueMusic(false);
		click(R.id.btnStart);
		// The first interval is a walk and continue-music is off, so no song plays and the title
		// is empty.
		assertEquals("", shown(R.id.txtMusicTitle));

		pass(3);
		// The run interval starts a song, and Next releases it and plays the next file.
		assertEquals("a.mp3", shown(R.id.txtMusicTitle));
		assertEquals(View.VISIBLE, running.findViewById(R.id.btnNext).getVisibility());
		click(R.id.btnNext);
		assertEquals("b.ogg", shown(R.id.txtMusicTitle));

		pass(3);
		assertEquals(View.GONE, running.findViewById(R.id.btnNext).getVisibility());
		TextToSpeech voice = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Each interval start speaks its kind (walk, run, then walk again), while the disabled
		// bell plays no tone.
		assertEquals(Arrays.asList("Walk", "Run", "Walk"), shadowOf(voice).getSpokenTextList());
		assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
	}

	@Test
	public void noStoredWorkoutShowsErr0003WhoseOkStopsTheService() {
		mainAfterEula();
		// With no stored workout, the service finds no matching interval, so it stays invalid and
		// sends only that flag; the screen answers with err0003.
		running = Robolectric.buildActivity(RunningCoreFragmentActivity.class).setup().get();
		service = Robolectric.buildService(NewBrareRixCoreService.class,
				shadowOf(running.getApplication()).getNextStartedService()).create().startCommand(0, 1);
		idle();
		assertEquals("Error: err0003", dialogMessage());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertTrue(running.isFinishing());
	}
}
