/*
 * Tests Scanning_Page's camera flow, its volume-key trick and Decoding_Completed_Page. The fake
 * surface holder plays the phone's part: showSurface fires the callbacks that start the preview,
 * and idle advances the main looper's clock so timed steps run without real waiting. A full scan
 * goes: start it, let six seconds pass, hand in a JPEG through onPictureTaken, let two more
 * seconds pass, then expect a saved snapshot and Decoding_Completed_Page.
 */
package com.calvenix;

import static com.calvenix.PagesTest.assertOpened;
import static com.calvenix.PagesTest.awaitFinish;
import static com.calvenix.PagesTest.next;
import static com.calvenix.PagesTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class ScanningTest {

	@Before
	public void phoneListsItsFeatures() {
		// Every test runs with the camera flash listed as an available system feature.
		FeatureInfo flash = new FeatureInfo();
		flash.name = PackageManager.FEATURE_CAMERA_FLASH;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addSystemAvailableFeature(flash);
	}

	/** The phone creates the preview surface. */
	private static ShadowSurfaceView.FakeSurfaceHolder showSurface(Scanning_Page page) {
		ShadowSurfaceView.FakeSurfaceHolder holder =
				shadowOf((SurfaceView) page.findViewById(R.id.CameraView)).getFakeSurfaceHolder();
		// Calls created, then changed with a 320 by 470 RGBA surface, on every callback the page
		// registered, in the order a real surface reports them; the preview runs after this.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 320, 470);
		}
		return holder;
	}

	private static void idle(int seconds) {
		// Runs every main-looper task due within the given time at once, moving the clock forward
		// instead of sleeping.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void scanTakesPictureSavesSnapshotAndOpensDecoding() {
		Scanning_Page page = open(Scanning_Page.class);
		ShadowSurfaceView.FakeSurfaceHolder holder = showSurface(page);
		assertTrue(shadowOf(page.camera).isPreviewing());

		page.findViewById(R.id.start_scan).performClick();
		ShadowVibrator vibrator = shadowOf((Vibrator) page.getSystemService(Context.VIBRATOR_SERVICE));
		// Starting a scan vibrates and shows the scan view.
		assertTrue(vibrator.isVibrating());
		assertEquals(View.VISIBLE, page.findViewById(R.id.scan).getVisibility());
		// A second click during the scan; the later assertNull(next()) shows it starts no second
		// hand-off.
		page.findViewById(R.id.start_scan).performClick();
		page.onBackPressed();
		// Back is refused during a scan with a toast, and the page stays.
		assertEquals("Please Complete the Scanning", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());

		// After six seconds the picture has not arrived yet, so nothing is started.
		idle(6);
		// The phone's camera hands over the picture it took.
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GREEN);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		// A solid green 40 by 30 JPEG, delivered by calling the camera callback directly.
		page.onPictureTaken(jpeg.toByteArray(), page.camera);
		assertNull(next());

		// Two more seconds let the page save image1.jpg and hand on.
		idle(2);
		assertEquals("image1.jpg", Scanning_Page.file.getName());
		Bitmap saved = BitmapFactory.decodeFile(Scanning_Page.file.getPath());
		int pixel = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
		// JPEG is lossy, so the centre pixel is checked by range (green above 200, red below 60),
		// which shows the saved image carries the green picture.
		assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 60);
		assertFalse(vibrator.isVibrating());
		assertOpened(Decoding_Completed_Page.class);
		// Only one page is started per scan.
		assertNull(next());

		Camera camera = page.camera;
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		// Destroying the surface must release the camera held in page.camera.
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void failedSnapshotLeavesResultWithoutAnEarlierPicture() {
		ResultPageTest.openResult(); // an earlier scan's image1.jpg
		Scanning_Page page = open(Scanning_Page.class);
		showSurface(page);
		View frame = page.findViewById(R.id.relative11);
		// A zero-height frame leaves nothing to snapshot. The page must then clear
		// Scanning_Page.file, and Result_Page must show no bitmap rather than the older
		// image1.jpg. No onPictureTaken is delivered, and eight seconds covers both timed steps.
		frame.getLayoutParams().height = 0; // nothing to snapshot
		frame.requestLayout();
		page.findViewById(R.id.start_scan).performClick();
		idle(8);
		assertNull(Scanning_Page.file);
		assertNull(open(Result_Page.class).bmp);
	}

	@Test
	public void backOpensShowCardPageWhenNoScanRuns() {
		open(Scanning_Page.class).onBackPressed();
		assertOpened(Show_Card_Page.class);
	}

	@Test
	public void volumeUpShowsTrickValuesAndVolumeDownRandomOnes() {
		Magic_Trick.card_num_str = "0111 0222 0333 0444";
		Magic_Trick.pin_num_str = "0999";
		Scanning_Page page = open(Scanning_Page.class);
		// With volume up, Result_Page shows the trick values as typed. The leading zeros prove it,
		// because random groups always start with 1 to 9.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		Result_Page result = ResultPageTest.openResult();
		assertEquals("0111 0222 0333 0444", ((TextView) result.findViewById(R.id.card_num)).getText().toString());
		assertEquals("0999", ((TextView) result.findViewById(R.id.pin_num)).getText().toString());

		page = open(Scanning_Page.class);
		// Volume down alone makes the numbers random, so neither can equal the zero-led trick
		// values.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		result = ResultPageTest.openResult();
		assertNotEquals("0111 0222 0333 0444", ((TextView) result.findViewById(R.id.card_num)).getText().toString());
		assertNotEquals("0999", ((TextView) result.findViewById(R.id.pin_num)).getText().toString());
	}

	@Test
	public void decodingPlaysBothGifsThenOpensResult() throws Exception {
		Decoding_Completed_Page page = open(Decoding_Completed_Page.class);
		for (int id : new int[] { R.id.animatedGifImageView1, R.id.animatedGifImageView2 }) {
			// Both GIF views must hold a running Animatable once the page is set up.
			assertTrue(((Animatable) ((ImageView) page.findViewById(id)).getDrawable()).isRunning());
		}
		page.onBackPressed();
		// Back is ignored while decoding: the page neither finishes nor starts another page.
		assertFalse(page.isFinishing());
		assertNull(next());
		// The page hands on from its own thread after six seconds, less 100 ms of slack.
		assertTrue(awaitFinish(page) >= 5900);
		assertOpened(Result_Page.class);
	}
}
