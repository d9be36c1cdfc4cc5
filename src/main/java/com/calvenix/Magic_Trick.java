/*
 * Reads a card number and a PIN from two text fields into static strings that other pages read
 * later, then moves on to Show_Card_Page; Back returns to Start_Page instead.
 */
package com.calvenix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Takes the card number and PIN that Result_Page shows after volume-up on Scanning_Page.
 */
public class Magic_Trick extends Activity {
	/**
	 * Static, so the values outlive this page and reach other pages without going through the
	 * Intent. They stay null until Next is first pressed, and the tests expect Result_Page's
	 * scan-again button to reset card_num_str to null.
	 */
	public static String card_num_str;
	public static String pin_num_str;
	EditText card_num;
	EditText pin_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.magic_trick);
		card_num = (EditText) findViewById(R.id.card_num);
		pin_num = (EditText) findViewById(R.id.pin_num);

		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stored exactly as typed, spaces and leading zeros included, with no check on
				// length or digits; an empty field gives an empty string, not null.
				card_num_str = card_num.getText().toString();
				pin_num_str = pin_num.getText().toString();
				startActivity(new Intent(getApplicationContext(), Show_Card_Page.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				finish();
			}
		});
	}

	public void onBackPressed() {
		super.onBackPressed();
		// Back leads to Start_Page, reusing an instance already on the stack.
		startActivity(new Intent(getApplicationContext(), Start_Page.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
		finish();
	}
}
