/*
 * Chains the PagesTest helpers: awaitFinish waits for the splash thread, next supplies the Intent
 * the splash started, and launch turns any Intent with a component into a built activity. Nothing
 * is asserted. A missing launcher, or a splash that never hands on, ends in a
 * NullPointerException.
 */
package com.calvenix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the phone would: launches the manifest's launcher activity, lets the splash
 * hand on to the next page, prints what that page shows and saves its screen as
 * target/start_page.png. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launch, 0);
		// The resolved component is set on the same Intent, so the splash receives the launch
		// action and category as it would from the phone's launcher.
		Activity splash = launch(launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
		System.out.println("Launched " + splash.getLocalClassName());

		PagesTest.awaitFinish(splash);
		Activity page = launch(PagesTest.next());
		System.out.println("Now showing " + page.getLocalClassName() + ":");
		View screen = page.getWindow().getDecorView();
		print(screen);

		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new android.graphics.Canvas(shot));
		// A path relative to the working directory, whose target folder must already exist.
		try (FileOutputStream out = new FileOutputStream("target/start_page.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved as target/start_page.png");
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		// Loads the class named in the Intent's component and passes the Intent on, so the page's
		// getIntent() returns it.
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	private static void print(View view) {
		// Only shown views print, so views under a hidden parent are skipped; buttons print too,
		// being TextViews.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  [" + ((TextView) view).getText() + "]");
		}
		if (view instanceof ViewGroup) {
			// Depth-first in child order, so text prints in layout order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
