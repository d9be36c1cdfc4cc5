/*
 * Shows two animated GIF progress images for six seconds and then replaces itself with
 * Result_Page. A background thread sleeps, sets val to 1, starts the result screen and finishes
 * this one. As a result, this activity is gone from the back stack once the result appears, and
 * back presses are ignored while it waits.
 */
package com.calvenix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.widget.TextView;

import java.util.Random;

public class Decoding_Completed_Page extends Activity{
	TextView text;
	Ads_Page ad = new Ads_Page();
	SpannableString redSpannable;
	StringBuilder str = new StringBuilder();
	Handler handler = new Handler();
	private static final String dCase = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ!@#$%^&*0123456789<>/!().-";
	private static Random r = new Random();
	private AnimatedGifImageView_ASB animatedGifImageView1;
	private AnimatedGifImageView_ASB animatedGifImageView2;
	TextView et;
	TextView et1;
	TextView et2;
	TextView et3;
	TextView et4;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	int length=0;
	int val=0;
	/**
	 * Left empty so the back key can neither cut the six-second wait short nor leave the flow
	 * between scanning and result.
	 */
	public void onBackPressed() {
		
		
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.decoding_completed_page);
		
		
		
		animatedGifImageView1 = (AnimatedGifImageView_ASB) findViewById(R.id.animatedGifImageView1);
		animatedGifImageView2 = (AnimatedGifImageView_ASB) findViewById(R.id.animatedGifImageView2);
		 
		//Set GIF image from resources
		animatedGifImageView1.setAnimatedGif(R.drawable.progressbar2,AnimatedGifImageView_ASB.TYPE.FIT_CENTER);
		
		animatedGifImageView2.setAnimatedGif(R.drawable.progress_bar_opt,AnimatedGifImageView_ASB.TYPE.FIT_CENTER);
		
		// A plain thread does the delay rather than the handler field. Any exception, including an
		// interrupt during sleep, is swallowed, and then no result screen is started.
		final Thread timer = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(6000);
                    val=1;
                    Intent i=new Intent(getApplicationContext(), Result_Page.class);
					startActivity(i);
					// Finishing here keeps this screen off the back stack, so back on Result_Page
					// does not return to it.
					finish();
                }
                catch (Exception e) {
                }
            }
        };
        timer.start();
		 

		
		
		
		



}}
