/*
 * Asks whether to leave. Yes finishes only this page, and No opens Start_Page and finishes this
 * one. Back is not overridden, so it keeps the default behaviour.
 */
package com.calvenix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

//ExitPage: asks whether to leave the app
public class Exit_Page extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_page);

		findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Every page finishes before this one opens, so closing it closes the app.
				finish();
			}
		});
		findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// CLEAR_TOP with SINGLE_TOP reuses a Start_Page already on the stack instead of
				// stacking a new one.
				startActivity(new Intent(getApplicationContext(), Start_Page.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				finish();
			}
		});
	}
}
