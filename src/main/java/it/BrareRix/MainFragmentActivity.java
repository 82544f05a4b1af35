/*
 * Home screen. While the EULA for the current version is unaccepted, it shows the EULA dialog and
 * leaves the buttons unwired. Once accepted, ActivityInitialize wires the four buttons and starts
 * loading a banner and an interstitial. The buttons open the how-to dialog, the store page of the
 * ad-free package, settings, or the trainings screen. The interstitial is shown from onReceiveAd
 * as soon as it loads. Back press replaces it with a freshly loaded one before the screen closes.
 */
package it.BrareRix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import it.BrareRix.classes.EulaDialogFragment;
import it.BrareRix.classes.HowToRunDialogFragment;

public class MainFragmentActivity extends SherlockFragmentActivity implements
		EulaDialogFragment.EulaDialogListener, AdListener {
	// Oggetti/variabili di sistema
	private BrareRixApp app;
	private SherlockFragmentActivity myContext;
	private FragmentManager fragmentManager;
	private InterstitialAd interstitial;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		myContext = this;
		app = (BrareRixApp) myContext.getApplication();
		fragmentManager = getSupportFragmentManager();

		// Display eula dialog if necessary
		if (!app.getEulaAccepted()) {
			// After recreation, for example on rotation, the FragmentManager restores a dialog
			// already shown. The tag lookup keeps a second EULA dialog from being stacked on top.
			EulaDialogFragment dialogFragment = (EulaDialogFragment) fragmentManager
					.findFragmentByTag("eulaDialogFragment");
			if (dialogFragment == null) {
				EulaDialogFragment eulaDialogFragment = new EulaDialogFragment();
				eulaDialogFragment.show(fragmentManager, "eulaDialogFragment");
			}
		} else {

			// The EULA is already accepted for this version, so setup runs at once.
			ActivityInitialize();
		}
	}

	/**
	 * Runs at most once per activity instance, from onCreate or from the EULA callback, because
	 * the two paths exclude each other. A second call would add another banner to layoutAd.
	 */
	private void ActivityInitialize() {
		Button btnHowTo = (Button) findViewById(R.id.btnHowTo);
		btnHowTo.setOnClickListener(new click_events());
		Button btnSettings = (Button) findViewById(R.id.btnSettings);
		btnSettings.setOnClickListener(new click_events());
		Button btnRemoveADS = (Button) findViewById(R.id.btnRemoveADS);
		btnRemoveADS.setOnClickListener(new click_events());
		Button btnStart = (Button) findViewById(R.id.btnStart);
		btnStart.setOnClickListener(new click_events());

		// Loaded straight away, so this interstitial pops up over the home screen as soon as
		// onReceiveAd gets it.
		interstitial = new InterstitialAd(this, "YOUR_ADMOB_PUBLISHER_ID");
		AdRequest adRequest = new AdRequest();
	    interstitial.loadAd(adRequest);
	    interstitial.setAdListener(this);		
		
		AdView adView = new AdView(this, AdSize.SMART_BANNER,
				"YOUR_ADMOB_PUBLISHER_ID");

		// The banner is created in code and placed inside the layoutAd container from the layout.
		LinearLayout layout = (LinearLayout)findViewById(R.id.layoutAd);
		layout.addView(adView);
		
		AdRequest adAdRequest = new AdRequest();
		adView.loadAd(adAdRequest);
	}
	private class click_events implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Set only by the settings and start cases; it stays null for how-to and remove-ads.
			Intent intent = null;
			switch (v.getId()) {
			case R.id.btnHowTo:
				HowToRunDialogFragment dialogFragment = new HowToRunDialogFragment();
				dialogFragment.show(fragmentManager, "howToRunDialogFragment");
				break;
			case R.id.btnRemoveADS:
				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				marketIntent.setData(Uri
						.parse("market://details?id=it.BrareRixNoADS"));
				startActivity(marketIntent);
				break;
			case R.id.btnSettings:
				intent = new Intent(myContext, SettingsFragmentActivity.class);
				startActivity(intent);
				break;
			case R.id.btnStart:
				intent = new Intent(myContext, TrainingsFragmentActivity.class);
				startActivity(intent);
				break;
			}
		}
	}

	@Override
	public void onEulaDialogPositiveClick(DialogFragment dialog) {
		// The buttons only get wired after acceptance, which the dialog has already stored.
		ActivityInitialize();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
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
	public void onBackPressed() {
		// Create an ad.
	    interstitial = new InterstitialAd(this, "YOUR_ADMOB_PUBLISHER_ID");

	    // Create ad request.
	    AdRequest adRequest = new AdRequest();

	    // Begin loading your ad.
	    interstitial.loadAd(adRequest);
	    
	    // Set Ad listener to use the callbacks below
	    interstitial.setAdListener(this);
	    
		// The field was just replaced, so an interstitial still loading from ActivityInitialize no
		// longer matches in onReceiveAd and will not be shown.
		super.onBackPressed();
	}

	@Override
	public void onDismissScreen(Ad ad) {
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onReceiveAd(Ad ad) {
	    // Only the ad currently held in interstitial is shown. The banner has no listener set to
	    // this activity, so it never arrives here.
	    if (ad == interstitial) {
	    	interstitial.show();
	    }

	}
}
