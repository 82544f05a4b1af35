/* Stand-in for the ad SDK (not served by any registry here): an empty banner view; no ad is served. */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		// No ad is ever loaded, so the banner takes no room
		setVisibility(GONE);
	}

	public void loadAd(AdRequest adRequest) {
	}
}
