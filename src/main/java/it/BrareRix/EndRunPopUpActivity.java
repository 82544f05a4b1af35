/*
 * Summary screen shown after a run. It reads total rest and run times in milliseconds from the
 * launching intent and shows each as hh:mm:ss. OK closes the screen; Rate opens the store page and
 * then closes. Pressing back starts loading an interstitial ad and then leaves the screen.
 * onReceiveAd shows the ad only when the loaded ad is the one stored in the field.
 */
package it.BrareRix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.text.DecimalFormat;

public class EndRunPopUpActivity extends Activity implements AdListener {
	private Activity myContext;
	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.endrunpopup);

		myContext = this;
		
		TextView txtView;
		txtView = (TextView) findViewById(R.id.txtTotalRestTime);
		// getExtras() must be non-null here. A missing key makes getInt return 0, which displays
		// "00:00:00".
		txtView.setText(getTime(getIntent().getExtras().getInt("nTotalRest")));
		txtView = (TextView) findViewById(R.id.txtTotalRunTime);
		txtView.setText(getTime(getIntent().getExtras().getInt("nTotalRun")));
		
		Button btnOk = (Button) findViewById(R.id.btnOk);
		// A single listener class handles both buttons by switching on the view id.
		btnOk.setOnClickListener(new click_events());
		
		Button btnRate = (Button) findViewById(R.id.btnRate);
		btnRate.setOnClickListener(new click_events());
	}

	private class click_events implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.btnOk:
				myContext.finish();
				break;
				
			case R.id.btnRate:
				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				marketIntent.setData(Uri.parse("market://details?id=it.BrareRix"));
				startActivity(marketIntent);
				myContext.finish();
				break;
			}
		}
	}

	/**
	 * Converts milliseconds to hh:mm:ss, dropping leftover milliseconds by integer division.
	 * Example: 3,725,000 ms is 3725 s, giving 1 h, 2 min and 5 s, so "01:02:05". Hours do not
	 * wrap, and "00" only pads, so 100 hours shows as "100:00:00".
	 */
	private String getTime(int nTime) {
		int nSec;
		int nMin;
		int nHour;
		DecimalFormat dFormat = new DecimalFormat("00");

		nSec = (nTime / 1000) % 60;
		nMin = ((nTime / 1000) / 60) % 60;
		nHour = (nTime / 1000) / 3600;

		return dFormat.format(nHour) + ":" + dFormat.format(nMin) + ":"
				+ dFormat.format(nSec);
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
	    
		// The activity finishes right after the request is sent. If the ad still arrives,
		// onReceiveAd shows it.
		super.onBackPressed();
	}
	
	@Override
	public void onDismissScreen(Ad view) {
	}

	@Override
	public void onFailedToReceiveAd(Ad view, AdRequest.ErrorCode errorCode) {
	}

	@Override
	public void onLeaveApplication(Ad view) {
	}

	@Override
	public void onPresentScreen(Ad view) {
	}

	@Override
	public void onReceiveAd(Ad ad) {
	    // The identity check makes sure only the interstitial created in onBackPressed is shown.
	    if (ad == interstitial) {
	    	interstitial.show();
	    }

	}

}
