/*
 * Lists the time entries of one workout, identified by the idWorkout intent extra. A CursorLoader
 * loads that workout's rows from TimesContentProvider into a timeCursorAdapter. Tapping a row
 * starts NewBrareRixCoreService with the workout and time ids, saves both on BrareRixApp as
 * the last choice, requests an interstitial ad and opens RunningCoreFragmentActivity. The
 * interstitial is shown from onReceiveAd once it arrives. A missing workout id shows an error
 * dialog whose OK closes the screen.
 */
package it.BrareRix;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import it.BrareRix.classes.OkButtonDialogFragment;
import it.BrareRix.classes.timeCursorAdapter;
import it.BrareRix.db.TimesContentProvider;
import it.BrareRix.services.NewBrareRixCoreService;

public class TimesFragmentActivity extends SherlockFragmentActivity implements LoaderManager.LoaderCallbacks<Cursor>, OkButtonDialogFragment.OkButtonDialogListener, AdListener {
	/**
	 * Loader id for the times query. Calling initLoader with the same id reconnects to an existing
	 * loader instead of starting a new query.
	 */
	private static final int LOADER_ID = 2;
	ListView list;
	private SherlockFragmentActivity myContext;
	ActionBar actionBar;
	private timeCursorAdapter adapter;
	/**
	 * A single Intent is reused for every tap, and putExtra overwrites the previous idWorkout and
	 * idTime each time.
	 */
	private Intent coreService;
	private int idWorkout;
	private FragmentManager fragmentManager;
	private BrareRixApp app;
	private InterstitialAd interstitial;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.times);
		myContext = this;
		app = (BrareRixApp) myContext.getApplication();
		this.actionBar = getSupportActionBar();
		
		fragmentManager = getSupportFragmentManager();
		this.actionBar.setSubtitle(myContext.getString(R.string.txtTimes));
		this.actionBar.setDisplayShowTitleEnabled(true);
		this.actionBar.setDisplayHomeAsUpEnabled(true);
		coreService = new Intent(this, NewBrareRixCoreService.class);

		list = (ListView) findViewById(R.id.listTimes);
		list.setDividerHeight(8);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	    		coreService.putExtra("idWorkout", idWorkout);
	    		// The time id is parsed from the text of the row's idTime view, so the row layout
	    		// must show it there as an integer string.
	    		coreService.putExtra("idTime", Integer.parseInt(((TextView)v.findViewById(R.id.idTime)).getText().toString()));
				startService(coreService);
				app.setLastWorkout(idWorkout);
				app.setLastTime(Integer.parseInt(((TextView)v.findViewById(R.id.idTime)).getText().toString()));
				
				interstitial = new InterstitialAd(myContext, "YOUR_ADMOB_PUBLISHER_ID");
		    	interstitial.loadAd(new AdRequest());
		    	// The listener is this activity, so onReceiveAd is what shows the interstitial
		    	// once it has loaded.
		    	interstitial.setAdListener((AdListener) myContext);
				Intent i = new Intent(myContext, RunningCoreFragmentActivity.class);
				startActivity(i);
			}
		});
		
    	// When the activity is recreated, for example on rotation, the FragmentManager restores
    	// the error dialog under this tag. Finding it means the error is already on screen, so
    	// setup is skipped and no second dialog is added.
    	OkButtonDialogFragment oldDialog = (OkButtonDialogFragment) fragmentManager.findFragmentByTag("dialogErrorNoTime");
        if (oldDialog == null) {	
    		// -1 is returned when the extra is absent and selects the error branch below.
    		idWorkout = getIntent().getIntExtra("idWorkout",-1);
    		if (idWorkout != -1) {
    			fillData();
    	    	
    	    	AdView adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_ADMOB_PUBLISHER_ID");
    			LinearLayout layout = (LinearLayout) findViewById(R.id.layoutAd);
    		    layout.addView(adView);
    		    adView.loadAd(new AdRequest());
    		} else {
		    	Bundle extras = new Bundle();
		        // The message is the generic error text with the fixed code err0002 appended.
		        extras.putString("dialogMessage", myContext.getString(R.string.txtError) + " err0002");
		    	OkButtonDialogFragment newDialog = new OkButtonDialogFragment();
		    	newDialog.setArguments(extras);
		    	newDialog.show(fragmentManager, "dialogErrorNoTime");
    		}
        }
	}
	
	@Override
	public void onOkButtonDialogPositiveClick(DialogFragment dialog) {
		// Only the missing-workout error dialog closes the screen; OK presses on any other dialog
		// are ignored here.
		if("dialogErrorNoTime".equals(dialog.getTag())) this.myContext.finish();		
	}
	
	/**
	 * The adapter starts with no cursor, and rows appear when onLoadFinished swaps in the loaded
	 * one.
	 */
	private void fillData() {
		adapter = new timeCursorAdapter(myContext, null ,0);
		list.setAdapter(adapter);
		
		getSupportLoaderManager().initLoader(LOADER_ID, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		    // Creo una nuova CursorLoader
       	String[] projection = {"_id", "rest", "duration", "datacomplete"};
    	// Restricts the query to the current workout, e.g. idWorkout 3 gives idworkout=? with
    	// argument "3", with rows sorted by _id.
    	String[] selectionArgs = {Integer.toString(idWorkout)};
    	String selection = "idworkout=?";
    	String sort = "_id";
    	CursorLoader cursorLoader = new CursorLoader(this,
    				TimesContentProvider.CONTENT_URI, projection, selection, selectionArgs, sort);
    	return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		adapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's cursor when the loader resets, so the list stops reading from a
		// cursor that is about to be released.
		adapter.swapCursor(null);		
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    // Home is handled like Back and simply finishes this activity.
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

	@Override
	public void onDismissScreen(Ad ad) {}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {}

	@Override
	public void onLeaveApplication(Ad ad) {}

	@Override
	public void onPresentScreen(Ad ad) {}

	@Override
	public void onReceiveAd(Ad ad) {
	// Only the interstitial built on a row tap is shown; any other ad reported to this listener is
	// ignored.
	if (ad==interstitial) {
		interstitial.show();
	}
	}
}
