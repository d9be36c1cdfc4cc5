/*
 * Shows the result of a scan: the snapshot saved by Scanning_Page, a card number in four groups
 * and a four-digit PIN. The numbers are random unless Scanning_Page recorded a volume-up release;
 * in that case the strings held in Magic_Trick's static fields are shown instead. Ads are set up
 * first, and a rate dialog appears until the user accepts it once. Each of the three buttons
 * clears the Magic_Trick strings, then returns to scanning, goes to Exit_Page, or shares a PNG
 * rendering of the shown image.
 */
package com.calvenix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class Result_Page extends Activity {
	LinearLayout layout;
	LinearLayout strip1;
	TextView card_num;
	TextView pin_num;
	String card_num_string;
	String pin_num_string;
	ImageView image;
	String path;
	Ads_Page ad = new Ads_Page();
	Bitmap bmp;
	SharedPreferences pref;
	Dialog dialog;
	boolean isfirest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_page);
		ad.AdMobInterstitial1(this);
		layout = (LinearLayout) findViewById(R.id.Ad);
        strip1 = ad.layout_strip(this);
		layout.addView(strip1);
		
		 
		ad.AdMobBanner(this);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		// RATEME defaults to true, so the dialog shows on every visit until the Yes button stores
		// false; No only dismisses it for this visit.
		isfirest = pref.getBoolean("RATEME", true);
		if (isfirest == true) {
			ShowDailog();
		}
		{
			pin_num = (TextView) findViewById(R.id.pin_num);

			card_num = (TextView) findViewById(R.id.card_num);
			image = (ImageView) findViewById(R.id.image);
			// Scanning_Page's static file is null when its snapshot failed or the process was
			// restarted; then, as with an unreadable file, the image stays empty.
			if (Scanning_Page.file != null)
				path = Scanning_Page.file.getAbsolutePath();
			// With path null (no snapshot), decodeFile yields null and the ImageView is left
			// empty.
			bmp = BitmapFactory.decodeFile(path);
			if (bmp != null)
				RotateBitmap(bmp, 0);
			image.setImageBitmap(bmp);
			// get a random 4 digit code
			int small_min = 1000;

			Random rand1 = new Random();
			// nextInt(9000) gives 0..8999, so adding 1000 yields a four-digit group from 1000 to
			// 9999, e.g. 4321 + 1000 = 5321.
			int small1 =  rand1.nextInt(9000) + small_min;

			Random rand2 = new Random();
			int small2 = rand2.nextInt(9000) + small_min;

			Random rand3 = new Random();
			int small3 =  rand3.nextInt(9000) + small_min;

			Random rand4 = new Random();
			int small4 =  rand4.nextInt(9000) + small_min;

			card_num.setText(small1+" "+small2+" "+small3+" "+small4);
			// The displayed string is kept so the else branch below can put it back.
			card_num_string = card_num.getText().toString();

		}
		{
			int min_pin = 10;

			Random rand1 = new Random();
			// nextInt(90) + 10 gives 10..99. Two such parts concatenated form a four-digit PIN
			// from 1010 to 9999, e.g. 47 and 10 give "4710".
			int small1 =  rand1.nextInt(90) + min_pin;

			Random rand2 = new Random();
			int small2 = rand2.nextInt(90) + min_pin;

			pin_num.setText(small1+""+small2);
			pin_num_string = pin_num.getText().toString();

			
		
			
		
			
		
			
			
			

			// volume_value is 1 only after a volume-up release on Scanning_Page; any other value
			// keeps the random numbers.
			if (Scanning_Page.volume_value == 1) {
				pin_num.setText(Magic_Trick.pin_num_str);
				card_num.setText(Magic_Trick.card_num_str);

			} else {
				pin_num.setText(pin_num_string);
				card_num.setText(card_num_string);
			}

		}
		 
		findViewById(R.id.scan_again).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// Clearing both static strings means a later result only shows them again
						// if Magic_Trick assigns them anew.
						Magic_Trick.pin_num_str = null;

						Magic_Trick.card_num_str = null;

						startActivity(new Intent(getApplicationContext(),
								Scanning_Page.class)
								.addFlags(
										Intent.FLAG_ACTIVITY_CLEAR_TOP)
								.addFlags(
										Intent.FLAG_ACTIVITY_SINGLE_TOP));
						finish();
					}
				});
		findViewById(R.id.next).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Magic_Trick.pin_num_str = null;

						Magic_Trick.card_num_str = null;

						startActivity(new Intent(
								getApplicationContext(), Exit_Page.class)
								.addFlags(
										Intent.FLAG_ACTIVITY_CLEAR_TOP)
								.addFlags(
										Intent.FLAG_ACTIVITY_SINGLE_TOP));
						finish();
					}
				});
		findViewById(R.id.share).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {

						
					
						// The drawing cache renders the ImageView as displayed, including its
						// scaling. createBitmap copies it so the cache can be switched off right
						// after.
						image.setDrawingCacheEnabled(true);
						image.buildDrawingCache(true);

						bmp = Bitmap
								.createBitmap(image.getDrawingCache());

						image.setDrawingCacheEnabled(false);

						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						bmp.compress(Bitmap.CompressFormat.PNG, 100, bytes);

						// The file is overwritten on each share. If writing fails, the stack trace
						// is printed and the chooser still opens.
						File f = new File(
								Environment
										.getExternalStorageDirectory()
										+ File.separator
										+ "hi.jpg");
						try {
							f.createNewFile();
							FileOutputStream fo = new FileOutputStream(f);
							fo.write(bytes.toByteArray());
							fo.close();
						} catch (IOException e) {
							e.printStackTrace();
						}

						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("image/*");
						share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						share.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("file:///sdcard/" + "hi.jpg"));
						share.putExtra(
								Intent.EXTRA_TITLE,
								getString(R.string.app_name));
						share.putExtra(
								Intent.EXTRA_TEXT,
								getString(R.string.app_name) +"\n \n "+"https://play.google.com/store/apps/details?id="
										+ getApplicationContext()
												.getPackageName());

						startActivity(Intent.createChooser(share,
								"Share Image"));
					}
				});

	}

	/**
	 * Builds a full-screen, non-cancelable rate dialog: back presses and outside taps do not close
	 * it, so one of its two buttons has to be pressed.
	 */
	public void ShowDailog() {
		dialog = new Dialog(this,
				android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_rate);
		Button YesButton = (Button) dialog
				.findViewById(R.id.yes_button_onnet);
		Button NoButton = (Button) dialog.findViewById(R.id.no_button_onnet);
		YesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only this path writes RATEME=false, and commit writes it synchronously so the
				// next onCreate reads the new value.
				ad.rateMe(Result_Page.this);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("RATEME", false);
				editor.commit();
				dialog.cancel();
			}
		});
		NoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Returns a rotated copy of source and also stores it in bmp, so callers that ignore the
	 * return value still get the result through the field.
	 */
	public Bitmap RotateBitmap(Bitmap source, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		bmp = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
		return bmp;
	}

	public void onBackPressed() {
		super.onBackPressed();
		// Back leads to Exit_Page rather than to the decoding screen, which has already finished
		// itself.
		Intent homeIntent = new Intent(getApplicationContext(),
				Exit_Page.class);
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(homeIntent);

		finish();
	}

}
