/*
 * Screen for an active run, redrawn from the state the service broadcasts back. onResume registers
 * the display and kill receivers and, if the service is not running, starts it with the last saved
 * workout and time ids. onPause removes only the display receiver. The kill receiver stays
 * registered until onDestroy, so a kill broadcast can close the screen while it is in the
 * background. Each display update first replies with an imalive broadcast, then shows an error
 * dialog for an invalid state or lays out buttons, counters and music title. Buttons map to start,
 * pause, stop and skip broadcasts; confirming the error dialog stops the service and finishes.
 */
package it.BrareRix;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import it.BrareRix.classes.OkButtonDialogFragment;
import it.BrareRix.services.NewBrareRixCoreService;

/**
 * The screen drives NewBrareRixCoreService only through broadcasts. The service sends the UI
 * state back on "it.BrareRix.displayevent".
 */
public class RunningCoreFragmentActivity extends SherlockFragmentActivity
		implements OkButtonDialogFragment.OkButtonDialogListener {
	// COSTANTI
	public final static String BROADCAST_ACTION_STARTRUN = "it.BrareRix.startrun";
	public final static String BROADCAST_ACTION_PAUSERUN = "it.BrareRix.pauserun";
	public final static String BROADCAST_ACTION_STOPRUN = "it.BrareRix.stoprun";
	public final static String BROADCAST_ACTION_STOPSERVICE = "it.BrareRix.stopservice";
	public final static String BROADCAST_ACTION_SKIPSONG = "it.BrareRix.skipsong";
	/**
	 * Sent in reply to every display event that updateUI handles.
	 */
	public final static String BROADCAST_ACTION_IMALIVE = "it.BrareRix.imalive";
	// Variabili di stato
	private boolean bFirstCreated = true;
	// Oggetti/variabili di sistema
	private BrareRixApp app;
	private SherlockFragmentActivity myContext;
	ActionBar actionBar;
	private FragmentManager fragmentManager;
	/**
	 * These intents are built once in onCreate and reused for every send. They carry only an
	 * action and no extras.
	 */
	Intent intentStartRun;
	Intent intentPauseRun;
	Intent intentStopRun;
	Intent intentStopService;
	Intent intentSkipSong;
	Intent intentImAlive;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.runningcore);

		myContext = this;
		app = (BrareRixApp) myContext.getApplication();
		actionBar = getSupportActionBar();
		fragmentManager = getSupportFragmentManager();

		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		intentStopService = new Intent(BROADCAST_ACTION_STOPSERVICE);
		intentStartRun = new Intent(BROADCAST_ACTION_STARTRUN);
		intentStopRun = new Intent(BROADCAST_ACTION_STOPRUN);
		intentPauseRun = new Intent(BROADCAST_ACTION_PAUSERUN);
		intentSkipSong = new Intent(BROADCAST_ACTION_SKIPSONG);
		intentImAlive = new Intent(BROADCAST_ACTION_IMALIVE);
	}

	/**
	 * Scans all running services, with no limit on the list size, and matches the class name as a
	 * string. The string must change if the service class is renamed or moved.
	 */
	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("it.BrareRix.services.NewBrareRixCoreService"
					.equals(service.service.getClassName())) {
				Log.i("service running", "service running");
				return true;
			}
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		registerReceiver(UpdateUIReceiver,
				new IntentFilter("it.BrareRix.displayevent"));
		registerReceiver(KillActivityReceiver, new IntentFilter(
				"it.BrareRix.killactivity"));
		// The service is started only when none is running. Returning to this screen mid-run keeps
		// the existing run rather than restarting it with the saved ids.
		if (!isMyServiceRunning()) {
			Log.i("service not running", "service not running");
			Intent service = new Intent(this,
					NewBrareRixCoreService.class);
			service.putExtra("idWorkout", app.getLastWorkout());
			service.putExtra("idTime", app.getLastTime());
			startService(service);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Display updates stop while the screen is paused. The catch covers a receiver that
			// was never registered.
			unregisterReceiver(UpdateUIReceiver);
		} catch (IllegalArgumentException e) {
			Log.i("Illegal Argument", "Receiver not registered!");
		}
	}

	@Override
	public void onDestroy() {
		try {
			// The kill receiver is removed only here, so a kill broadcast still finishes the
			// screen while it is paused.
			unregisterReceiver(KillActivityReceiver);
		} catch (IllegalArgumentException e) {
			Log.i("Illegal Argument", "Receiver not registered!");
		}
		super.onDestroy();
	}

	private BroadcastReceiver KillActivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes only this screen in response to the kill broadcast.
			myContext.finish();
		}
	};
	private BroadcastReceiver UpdateUIReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateUI(intent);
		}
	};

	private void updateUI(Intent intent) {
		// The reply is sent before the state is checked, so invalid updates are acknowledged too.
		sendBroadcast(intentImAlive);

		// The default is true, so an update without the "invalid" extra is treated as an error.
		boolean bInvalid = intent.getBooleanExtra("invalid", true);
		if (bInvalid) {
			// Repeated invalid updates find the existing dialog by tag and do not stack new ones.
			// The same tag is checked again in onOkButtonDialogPositiveClick.
			OkButtonDialogFragment okDialogFragment = (OkButtonDialogFragment) fragmentManager
					.findFragmentByTag("dialogErrorNoTimeWork");
			if (okDialogFragment == null) {
				Bundle args = new Bundle();
				String sMessage = myContext.getString(R.string.txtError)
						+ " err0003";
				args.putString("dialogMessage", sMessage);

				OkButtonDialogFragment dialogFragment = new OkButtonDialogFragment();
				dialogFragment.setArguments(args);
				dialogFragment.show(fragmentManager, "dialogErrorNoTimeWork");
			}
		} else {

			Button btnStart = (Button) findViewById(R.id.btnStart);
			Button btnStop = (Button) findViewById(R.id.btnStop);
			Button btnPause = (Button) findViewById(R.id.btnPause);
			ImageButton btnNext = (ImageButton) findViewById(R.id.btnNext);

			// Listeners and the banner are set up on the first valid update only. Later updates
			// change just text and visibility. The flag starts true again only in a new activity
			// instance.
			if (bFirstCreated) {
				btnStart.setOnClickListener(new click_events());
				btnStop.setOnClickListener(new click_events());
				btnPause.setOnClickListener(new click_events());
				btnNext.setOnClickListener(new click_events());
				
				AdView adView = new AdView(this, AdSize.SMART_BANNER,
						"YOUR_ADMOB_PUBLISHER_ID");
				LinearLayout layout = (LinearLayout) findViewById(R.id.layoutAd);
				layout.addView(adView);
				
				AdRequest adAdRequest = new AdRequest();
				adView.loadAd(adAdRequest);
				
				bFirstCreated = false;
			}
			boolean bKindVisible = intent.getBooleanExtra("bKindVisible", false);
			boolean bStartVisible = intent.getBooleanExtra("bStartVisible",
					true);
			boolean bRest = intent.getBooleanExtra("bRest", true);
			boolean bUserPaused = intent.getBooleanExtra("bUserPaused", false);

			int nTimesDoneCounter = intent.getIntExtra("nTimesDoneCounter", 0);
			int nTimesCounter = intent.getIntExtra("nTimesCounter", 0);

			String sTxtTimer = intent.getStringExtra("sTxtTimer");
			String sTxtKind = intent.getStringExtra("sTxtKind");
			String sTxtMusicTitle = intent.getStringExtra("sTxtMusicTitle");
			TextView txtView;
			
			txtView = (TextView) findViewById(R.id.txtKind);
			txtView.setVisibility(bKindVisible ? View.VISIBLE : View.GONE);
			// While the user has paused, the kind label shows the pause text instead of the
			// service's text.
			if (bUserPaused)
				sTxtKind = myContext.getString(R.string.txtPause);

			txtView.setText(sTxtKind);
			txtView = (TextView) findViewById(R.id.txtTimeCounter);
			// For example, 3 done out of 8 displays "3 / 8".
			txtView.setText(Integer.toString(nTimesDoneCounter) + " / "
					+ Integer.toString(nTimesCounter));
			txtView = (TextView) findViewById(R.id.txtCountDown);

			txtView.setText(sTxtTimer);
			txtView = (TextView) findViewById(R.id.txtMusicTitle);
			// Titles longer than 32 characters are cut to their first 30. A title of 31 or 32
			// characters is kept whole.
			if (sTxtMusicTitle.length()>32)
				sTxtMusicTitle =sTxtMusicTitle.substring(0, 30);
			txtView.setText(sTxtMusicTitle);
			
			// bStartVisible true means idle, so only Start shows. False means running, so Stop and
			// Pause show instead.
			btnStart.setVisibility(bStartVisible ? View.VISIBLE : View.GONE);
			btnStop.setVisibility(bStartVisible ? View.GONE : View.VISIBLE);
			btnPause.setVisibility(bStartVisible ? View.GONE : View.VISIBLE);
			// Next is hidden when idle, when music is off, or during rest if music is not set to
			// continue. For example, bRest true with getContinueMusic false hides it.
			btnNext.setVisibility(bStartVisible || !app.getActiveMusic()
					|| (bRest && !app.getContinueMusic())? View.GONE
					: View.VISIBLE);
			// txtView still points at txtMusicTitle, so the title follows the same rule as Next.
			txtView.setVisibility(bStartVisible || !app.getActiveMusic()
					|| (bRest && !app.getContinueMusic()) ? View.GONE
					: View.VISIBLE);
			// A user pause overrides the layout above. Start, used to resume, and Stop are shown;
			// Pause, Next and the title are hidden.
			if (bUserPaused){
				btnStart.setVisibility(View.VISIBLE);
				btnStop.setVisibility(View.VISIBLE);
				
				btnNext.setVisibility(View.GONE);
				txtView.setVisibility(View.GONE);
				btnPause.setVisibility(View.GONE);
			}
		}
	}

	private class click_events implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Each button only sends its broadcast. The screen changes when the service answers on
			// the display event.
			switch (v.getId()) {
			case R.id.btnStart:
				sendBroadcast(intentStartRun);
				break;
			case R.id.btnPause:
				sendBroadcast(intentPauseRun);
				break;
			case R.id.btnStop:
				sendBroadcast(intentStopRun);
				break;
			case R.id.btnNext:
				sendBroadcast(intentSkipSong);
				break;
			}
		}
	}

	@Override
	public void onOkButtonDialogPositiveClick(DialogFragment dialog) {
		// Only the error dialog's tag stops the service and closes the screen. Any other OK dialog
		// is ignored here.
		if ("dialogErrorNoTimeWork".equals(dialog.getTag())) {
			sendBroadcast(intentStopService);
			myContext.finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue;

		switch (item.getItemId()) {
		case android.R.id.home:
			// Up navigation closes the screen without sending any broadcast, so the service is not
			// told to stop.
			myContext.finish();
			returnValue = true;
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
		}

		return returnValue;
	}
}
