/*
 * Entry screen before scanning: it sets up ads, and its next button opens Scanning_Page and
 * finishes itself. Back leads to About_Page.
 */
package com.calvenix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

@SuppressWarnings("unused")
public class Show_Card_Page extends Activity {
	
	LinearLayout layout;
	LinearLayout strip1;
	Ads_Page ad =new Ads_Page();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ad.StartAppAds runs before setContentView, while the banner code below needs the
		// inflated layout to find R.id.Ad.
		ad.StartAppAds(this);
		setContentView(R.layout.show_card_page);
		layout = (LinearLayout) findViewById(R.id.Ad);
        strip1 = ad.layout_strip(this);
		layout.addView(strip1);
		ad.AdMobBanner(this);
		
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
				
		public void onClick(View v) {
				
				// Clear-top and single-top reuse an existing Scanning_Page, and finish removes
				// this screen. Back from scanning therefore starts this page again rather than
				// resuming it.
				startActivity(new Intent(getApplicationContext(),
						Scanning_Page.class).addFlags(
								Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(
										Intent.FLAG_ACTIVITY_SINGLE_TOP));finish();
				 
			}
			
			});
		
		
		

	}
	public void onBackPressed() {
		super .onBackPressed();
		 Intent homeIntent = new Intent(getApplicationContext(), About_Page.class);  homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  startActivity(homeIntent); 
		finish();
	}
	
	
	
	
}
