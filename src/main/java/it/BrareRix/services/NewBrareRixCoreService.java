package it.BrareRix.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import it.BrareRix.BrareRixApp;
import it.BrareRix.EndRunPopUpActivity;
import it.BrareRix.R;
import it.BrareRix.RunningCoreFragmentActivity;
import it.BrareRix.classes.AlarmReceiver;
import it.BrareRix.classes.timeController;
import it.BrareRix.db.TimesContentProvider;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

/**
 * Runs a workout from the interval named by the "idTime" extra to the last interval of workout
 * "idWorkout". RunningCoreFragmentActivity drives it only through broadcasts and shows only the
 * state this service sends back on "it.BrareRix.displayevent".
 */
public class NewBrareRixCoreService extends Service {
	private BrareRixApp app;
	private timeController timeController;
	private Handler handler;
	private TextToSpeech textToSpeech;
	private ToneGenerator toneGenerator;
	private MediaPlayer mediaPlayer;
	private File[] songs;
	private int nSong = -1;
	// The workout and its current interval; the arrays hold all of the workout's intervals
	private int idWorkout = -1;
	private int idTime = -1;
	private int[] timeIds = new int[0];
	private int[] durations = new int[0];
	private boolean[] rests = new boolean[0];
	private int nCurrent;
	private boolean bInvalid = true;
	private boolean bStarted;
	private boolean bUserPaused;
	private boolean bAlive;
	private long nPausedElapsed;
	private int nTotalRun;
	private int nTotalRest;

	@Override
	public void onCreate() {
		super.onCreate();
		app = (BrareRixApp) getApplication();
		timeController = new timeController(app, this);
		handler = new Handler(Looper.getMainLooper());
		textToSpeech = new TextToSpeech(this, null);
		toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
		IntentFilter filter = new IntentFilter();
		filter.addAction(RunningCoreFragmentActivity.BROADCAST_ACTION_STARTRUN);
		filter.addAction(RunningCoreFragmentActivity.BROADCAST_ACTION_PAUSERUN);
		filter.addAction(RunningCoreFragmentActivity.BROADCAST_ACTION_STOPRUN);
		filter.addAction(RunningCoreFragmentActivity.BROADCAST_ACTION_STOPSERVICE);
		filter.addAction(RunningCoreFragmentActivity.BROADCAST_ACTION_SKIPSONG);
		filter.addAction(RunningCoreFragmentActivity.BROADCAST_ACTION_IMALIVE);
		registerReceiver(CommandReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A running workout first catches up with what AlarmReceiver did while the screen slept
		if (isRunning() && !advance()) {
			return START_NOT_STICKY;
		}
		int nWorkout = intent.getIntExtra("idWorkout", -1);
		int nTime = intent.getIntExtra("idTime", -1);
		if (nWorkout != idWorkout || nTime != idTime) {
			load(nWorkout, nTime);
		}
		bAlive = false;
		tick.run();
		return START_NOT_STICKY;
	}

	private void load(int nWorkout, int nTime) {
		app.setScheduleAlarm(false);
		pauseMusic();
		idWorkout = nWorkout;
		idTime = nTime;
		bStarted = false;
		bUserPaused = false;
		nPausedElapsed = 0;
		nTotalRun = 0;
		nTotalRest = 0;
		String[] projection = { "_id", "duration", "rest" };
		Cursor cursor = getContentResolver().query(TimesContentProvider.CONTENT_URI, projection,
				"idworkout=?", new String[] { Integer.toString(nWorkout) }, "_id");
		timeIds = new int[cursor.getCount()];
		durations = new int[timeIds.length];
		rests = new boolean[timeIds.length];
		bInvalid = true;
		while (cursor.moveToNext()) {
			int n = cursor.getPosition();
			timeIds[n] = cursor.getInt(0);
			durations[n] = cursor.getInt(1);
			rests[n] = cursor.getInt(2) != 0;
			if (timeIds[n] == nTime) {
				nCurrent = n;
				bInvalid = false;
			}
		}
		cursor.close();
	}

	private boolean isRunning() {
		return bStarted && !bUserPaused;
	}

	/**
	 * Lets timeController complete the intervals whose time is over, then follows LastTime,
	 * adding each finished interval to the run or rest total. Returns false once the run ended.
	 */
	private boolean advance() {
		timeController.calcElapsedTime(app.getLastTime(), app.getLastWorkout());
		int nLastTime = app.getLastTime();
		int nNext = nCurrent;
		while (nNext < timeIds.length && timeIds[nNext] != nLastTime) {
			nNext++;
		}
		if (nNext == timeIds.length && nLastTime != -1) {
			// Another interval was tapped in the times list: its start command loads it
			return true;
		}
		if (nNext == nCurrent) {
			return true;
		}
		for (; nCurrent < nNext; nCurrent++) {
			addToTotals(durations[nCurrent] * 60000);
		}
		if (nCurrent == timeIds.length) {
			endRun();
			return false;
		}
		idTime = nLastTime;
		intervalStarted();
		return true;
	}

	private void addToTotals(int nMillis) {
		if (rests[nCurrent]) {
			nTotalRest += nMillis;
		} else {
			nTotalRun += nMillis;
		}
	}

	private long elapsedInInterval() {
		if (!bStarted) {
			return 0;
		}
		return bUserPaused ? nPausedElapsed : System.nanoTime() - app.getLastNanoTime();
	}

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			handler.removeCallbacks(tick);
			if (isRunning() && !advance()) {
				return;
			}
			sendState();
			// Resent every second until the screen answers, and every second while running
			if (!bAlive || isRunning()) {
				handler.postDelayed(tick, 1000);
			}
		}
	};

	/** The current interval's kind as the screen and the voice say it; rest 0 is run. */
	private String kindText() {
		return getString(rests[nCurrent] ? R.string.txtWalk : R.string.txtRun);
	}

	private void sendState() {
		Intent state = new Intent("it.BrareRix.displayevent");
		state.putExtra("invalid", bInvalid);
		if (!bInvalid) {
			long nLeft = (durations[nCurrent] * timeController.NANOS_PER_MINUTE - elapsedInInterval() + 999999999L) / 1000000000L;
			state.putExtra("sTxtTimer", String.format("%02d:%02d", nLeft / 60, nLeft % 60));
			state.putExtra("sTxtKind", kindText());
			state.putExtra("bRest", rests[nCurrent]);
			state.putExtra("bKindVisible", bStarted);
			state.putExtra("bStartVisible", !bStarted);
			state.putExtra("bUserPaused", bUserPaused);
			state.putExtra("nTimesDoneCounter", nCurrent);
			state.putExtra("nTimesCounter", timeIds.length);
			state.putExtra("sTxtMusicTitle", mediaPlayer == null ? "" : songs[nSong].getName());
		}
		sendBroadcast(state);
	}

	private final BroadcastReceiver CommandReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (RunningCoreFragmentActivity.BROADCAST_ACTION_IMALIVE.equals(action)) {
				// The screen answers every state it gets, so this sends nothing back
				bAlive = true;
				return;
			} else if (RunningCoreFragmentActivity.BROADCAST_ACTION_STOPSERVICE.equals(action)) {
				stopSelf();
				return;
			} else if (RunningCoreFragmentActivity.BROADCAST_ACTION_SKIPSONG.equals(action)) {
				playNextSong();
			} else if (bInvalid) {
				return;
			} else if (RunningCoreFragmentActivity.BROADCAST_ACTION_STARTRUN.equals(action)) {
				startRun();
			} else if (isRunning() && !advance()) {
				return;
			} else if (RunningCoreFragmentActivity.BROADCAST_ACTION_PAUSERUN.equals(action)) {
				if (isRunning()) {
					nPausedElapsed = elapsedInInterval();
					bUserPaused = true;
					app.setScheduleAlarm(false);
					pauseMusic();
				}
			} else if (RunningCoreFragmentActivity.BROADCAST_ACTION_STOPRUN.equals(action)) {
				addToTotals((int) (elapsedInInterval() / 1000000));
				endRun();
				return;
			}
			tick.run();
		}
	};

	private void startRun() {
		if (isRunning()) {
			return;
		}
		// Resuming moves the interval's start back by the time already run in it
		app.setLastNanoTime(System.nanoTime() - nPausedElapsed);
		app.setLastWorkout(idWorkout);
		app.setLastTime(idTime);
		app.setScheduleAlarm(true);
		if (bStarted) {
			bUserPaused = false;
			musicForInterval();
		} else {
			bStarted = true;
			intervalStarted();
		}
		nPausedElapsed = 0;
		// AlarmReceiver re-arms itself every 2 s while the run goes on
		sendBroadcast(new Intent(this, AlarmReceiver.class));
	}

	/** Voice and bell cues at the start of an interval, as the settings say. */
	private void intervalStarted() {
		if (app.getVoiceEnabled()) {
			textToSpeech.speak(kindText(), TextToSpeech.QUEUE_FLUSH, null);
		}
		if (app.getBellEnabled()) {
			toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 300);
		}
		musicForInterval();
	}

	private void musicForInterval() {
		if (!app.getActiveMusic() || (rests[nCurrent] && !app.getContinueMusic())) {
			pauseMusic();
		} else if (mediaPlayer == null) {
			playNextSong();
		} else {
			mediaPlayer.start();
		}
	}

	private void pauseMusic() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/** Plays the audio files of the music folder in turn; an empty path is the device's Music folder. */
	private void playNextSong() {
		if (songs == null) {
			File folder = app.getPath().length() == 0
					? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
					: new File(app.getPath());
			songs = folder.listFiles(new FileFilter() {
				@Override
				public boolean accept(File file) {
					return file.isFile() && file.getName().toLowerCase().matches(".*\\.(mp3|ogg|wav|m4a|flac|aac)");
				}
			});
		}
		releaseMusic();
		if (songs == null || songs.length == 0) {
			return;
		}
		nSong = (nSong + 1) % songs.length;
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(songs[nSong].getPath());
			mediaPlayer.prepare();
		} catch (IOException e) {
			Log.e("NewBrareRixCoreService", "cannot play " + songs[nSong], e);
			releaseMusic();
			return;
		}
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playNextSong();
			}
		});
		mediaPlayer.start();
	}

	private void releaseMusic() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/** The end of the run: the summary opens, the running screen closes and the service stops. */
	private void endRun() {
		app.setScheduleAlarm(false);
		app.setLastNanoTime(0);
		app.setLastWorkout(-1);
		app.setLastTime(-1);
		Intent popUp = new Intent(this, EndRunPopUpActivity.class);
		popUp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		popUp.putExtra("nTotalRun", nTotalRun);
		popUp.putExtra("nTotalRest", nTotalRest);
		startActivity(popUp);
		sendBroadcast(new Intent("it.BrareRix.killactivity"));
		stopSelf();
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(tick);
		unregisterReceiver(CommandReceiver);
		app.setScheduleAlarm(false);
		releaseMusic();
		textToSpeech.shutdown();
		toneGenerator.release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
