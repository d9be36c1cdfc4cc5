/*
 * Shows the about screen and sends each way out to another page through open: Next goes to
 * Show_Card_Page, Preview to Preview_Page and Back to Start_Page. This page is always finished as
 * the next one starts, so it never stays on the stack behind it.
 */
package com.calvenix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

//AboutPage
public class About_Page extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_page);

		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				open(Show_Card_Page.class);
			}
		});
		findViewById(R.id.preview).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				open(Preview_Page.class);
			}
		});
	}

	// Opens the page, reusing an instance already on the stack, and closes this one.
	private void open(Class<?> page) {
		startActivity(new Intent(getApplicationContext(), page)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
		finish();
	}

	public void onBackPressed() {
		super.onBackPressed();
		// The default onBackPressed has already finished this page, so Back always lands on
		// Start_Page rather than on whatever lay below.
		open(Start_Page.class);
	}
}
