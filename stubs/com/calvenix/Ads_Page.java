// Stand-in for the app's ad layer over the AdMob and StartApp networks, which are not served
// here: the ads show nothing and the banner strips stay empty. rateMe does its real work.
package com.calvenix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

public class Ads_Page {

	public void StartAppAds(Activity activity) {
	}

	public void StartAppFullPage(Activity activity) {
	}

	public void AdMobInterstitial1(Activity activity) {
	}

	public void AdMobBanner(Activity activity) {
	}

	public void AdMobBanner1(Activity activity) {
	}

	// The banner strip that a page adds to its Ad slot.
	public LinearLayout layout_strip(Activity activity) {
		return new LinearLayout(activity);
	}

	// Opens the app's page in the store.
	public void rateMe(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
