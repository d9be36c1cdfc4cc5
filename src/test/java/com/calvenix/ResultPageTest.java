/*
 * Tests Result_Page, which shows the picture named by Scanning_Page.file and card numbers taken
 * from Magic_Trick or made at random. openResult writes a small JPEG there before each open,
 * because the page loads that file as it starts. The static fields and the default
 * SharedPreferences persist across pages within a test, so each test sets what it relies on first.
 */
package com.calvenix;

import static com.calvenix.PagesTest.assertOpened;
import static com.calvenix.PagesTest.next;
import static com.calvenix.PagesTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResultPageTest {

	/** Opens Result_Page over an image1.jpg such as a scan leaves. */
	static Result_Page openResult() {
		// Always image1.jpg in external storage, overwritten on every call.
		Scanning_Page.file = new File(Environment.getExternalStorageDirectory(), "image1.jpg");
		try (FileOutputStream out = new FileOutputStream(Scanning_Page.file)) {
			// A 32 by 24 blank bitmap; the width checked later proves the page showed this file.
			Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			// Turns a write failure into a test failure at setup rather than a puzzling missing
			// picture later.
			throw new AssertionError(e);
		}
		return open(Result_Page.class);
	}

	@Test
	public void resultShowsPictureAndNumbersAndClearsTrickOnLeaving() {
		Magic_Trick.card_num_str = "1111 2222 3333 4444";
		// With no volume key the numbers are random, so only their shape is checked: four groups
		// of four digits, each group starting with 1 to 9, and a four-digit PIN of the same kind.
		Scanning_Page.volume_value = 0; // no volume key during the scan
		Result_Page result = openResult();
		Bitmap shown = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.image)).getDrawable()).getBitmap();
		assertEquals(32, shown.getWidth());
		assertTrue(((TextView) result.findViewById(R.id.card_num)).getText().toString()
				.matches("[1-9]\\d{3} [1-9]\\d{3} [1-9]\\d{3} [1-9]\\d{3}"));
		assertTrue(((TextView) result.findViewById(R.id.pin_num)).getText().toString().matches("[1-9]\\d{3}"));

		result.findViewById(R.id.scan_again).performClick();
		assertOpened(Scanning_Page.class);
		// Scan again must clear the stored trick card number.
		assertNull(Magic_Trick.card_num_str);
		openResult().findViewById(R.id.next).performClick();
		assertOpened(Exit_Page.class);
		// Next and Back both lead to Exit_Page.
		openResult().onBackPressed();
		assertOpened(Exit_Page.class);
	}

	@Test
	public void rateDialogYesOpensStoreAndStopsAskingWhileNoKeepsAsking() {
		openResult();
		Dialog rate = ShadowDialog.getLatestDialog();
		// No closes the rate dialog and starts nothing; the dialog is shown again on the next
		// open.
		rate.findViewById(R.id.no_button_onnet).performClick();
		assertFalse(rate.isShowing());
		assertNull(next());

		openResult();
		rate = ShadowDialog.getLatestDialog();
		assertTrue(rate.isShowing());
		rate.findViewById(R.id.yes_button_onnet).performClick();
		assertFalse(rate.isShowing());
		Intent store = next();
		// Yes opens the store page for the app's package and stores RATEME as false. The read
		// defaults to true, so a missing key fails the check.
		assertEquals(Uri.parse("market://details?id=com.calvenix"), store.getData());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getBoolean("RATEME", true));

		// reset clears the latest dialog, so a null afterwards proves the third open made no
		// dialog at all.
		ShadowDialog.reset();
		openResult();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void shareWritesImageAndOffersItWithAppNameAndLink() {
		openResult().findViewById(R.id.share).performClick();
		// Share must first write the picture as hi.jpg. The stream extra must be that literal file
		// URI, and the text must be the app name, a blank line and the store link.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "hi.jpg").length() > 0);
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse("file:///sdcard/hi.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Card Scanner\n \n https://play.google.com/store/apps/details?id=com.calvenix",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
