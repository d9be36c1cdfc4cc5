/*
 * Robolectric tests that walk the app's simple pages. Each test builds a page through its
 * lifecycle, clicks a button or presses Back, then checks which activity the page asked for by
 * reading the next started Intent from the application's shadow. The static helpers are shared
 * with ResultPageTest, ScanningTest and Start. Started Intents queue up on the shared application,
 * and each assertOpened consumes exactly one. A clicked page is finishing, so tests open a fresh
 * instance before each further check.
 */
package com.calvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	static <T extends Activity> T open(Class<T> page) {
		// setup() runs create, start, post-create, resume and visible, so listeners set in
		// onCreate are already in place.
		return Robolectric.buildActivity(page).setup().get();
	}

	static Intent next() {
		// Returns and removes the oldest Intent not yet read, or null when nothing was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void assertOpened(Class<?> page) {
		// Compares only the target class name and ignores flags and extras.
		assertEquals(page.getName(), next().getComponent().getClassName());
	}

	/** Waits for a page whose own thread sleeps before it hands on and finishes. */
	static long awaitFinish(Activity page) throws InterruptedException {
		long started = System.currentTimeMillis();
		// Polls every 50 ms because the page hands on from its own thread, not from the main
		// looper. After 20 seconds it gives up and still returns the elapsed time, so callers must
		// check that time or the next Intent to catch a page that never finished.
		while (!page.isFinishing() && System.currentTimeMillis() - started < 20000) {
			Thread.sleep(50);
		}
		return System.currentTimeMillis() - started;
	}

	@Test
	public void splashOpensStartPageAfterThreeSeconds() throws Exception {
		Splash_Page splash = open(Splash_Page.class);
		// Nothing is started while the splash is still waiting.
		assertNull(next());
		// Three seconds less 100 ms of slack for timer granularity.
		assertTrue(awaitFinish(splash) >= 2900);
		assertOpened(Start_Page.class);
	}

	@Test
	public void startPageShowsAppWallAndOpensItsPages() {
		Start_Page start = open(Start_Page.class);
		// With the stub app wall, the promoted strip is one empty LinearLayout, so the slot holds
		// exactly one child.
		assertEquals(1, ((LinearLayout) start.findViewById(R.id.recyclerView_layout)).getChildCount());
		start.findViewById(R.id.start).performClick();
		assertOpened(About_Page.class);
		// Clicking Start finishes the page, so the later checks use fresh Start_Page instances.
		assertTrue(start.isFinishing());
		open(Start_Page.class).findViewById(R.id.magictrick).performClick();
		assertOpened(Magic_Trick.class);
		// Back on Start_Page asks to leave through Exit_Page instead of closing the app.
		open(Start_Page.class).onBackPressed();
		assertOpened(Exit_Page.class);
	}

	@Test
	public void aboutPageOpensShowCardPreviewAndStart() {
		open(About_Page.class).findViewById(R.id.next).performClick();
		assertOpened(Show_Card_Page.class);
		open(About_Page.class).findViewById(R.id.preview).performClick();
		assertOpened(Preview_Page.class);
		open(About_Page.class).onBackPressed();
		assertOpened(Start_Page.class);
	}

	@Test
	public void magicTrickStoresCardAndPinThenOpensShowCard() {
		Magic_Trick trick = open(Magic_Trick.class);
		((EditText) trick.findViewById(R.id.card_num)).setText("1111 2222 3333 4444");
		((EditText) trick.findViewById(R.id.pin_num)).setText("1234");
		trick.findViewById(R.id.next).performClick();
		assertEquals("1111 2222 3333 4444", Magic_Trick.card_num_str);
		assertEquals("1234", Magic_Trick.pin_num_str);
		assertOpened(Show_Card_Page.class);
		open(Magic_Trick.class).onBackPressed();
		assertOpened(Start_Page.class);
	}

	@Test
	public void showCardPageShowsAdStripAndOpensScanning() {
		Show_Card_Page show = open(Show_Card_Page.class);
		// The Ad slot holds only the banner strip, which is empty in the stub.
		assertEquals(1, ((LinearLayout) show.findViewById(R.id.Ad)).getChildCount());
		show.findViewById(R.id.next).performClick();
		assertOpened(Scanning_Page.class);
		open(Show_Card_Page.class).onBackPressed();
		assertOpened(About_Page.class);
	}

	private static void swipe(Activity page, float fromX, float toX) {
		// Down and up at the same y of 100, with only x changing: 200 to 50 is a leftward swipe
		// and 50 to 200 a rightward one.
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void previewSwipesStopAtBothEnds() {
		Preview_Page preview = open(Preview_Page.class);
		swipe(preview, 200, 50);
		// The first left swipe moves to the other image without a toast.
		assertEquals(0, ShadowToast.shownToastCount());
		// the splash placeholder is dark blue, the preview one pale
		Bitmap shown = ((BitmapDrawable) preview.findViewById(R.id.imageView1).getBackground()).getBitmap();
		assertEquals(Color.rgb(0x1A, 0x23, 0x7E), shown.getPixel(0, 0));
		swipe(preview, 200, 50);
		// A second left swipe finds no further image and shows the end toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("No More Images To Swipe", ShadowToast.getTextOfLatestToast());
		swipe(preview, 50, 200);
		assertEquals(1, ShadowToast.shownToastCount());
		swipe(preview, 50, 200);
		// The first right swipe moves back without a toast; the second passes the start and toasts
		// again, because ShadowToast counts every toast shown during the test.
		assertEquals(2, ShadowToast.shownToastCount());
		preview.onBackPressed();
		assertOpened(Exit_Page.class);
	}

	@Test
	public void exitPageClosesOnYesAndGoesBackToStartOnNo() {
		Exit_Page exit = open(Exit_Page.class);
		exit.findViewById(R.id.yes).performClick();
		assertTrue(exit.isFinishing());
		// Yes finishes without starting anything, so no Intent is queued.
		assertNull(next());
		open(Exit_Page.class).findViewById(R.id.no).performClick();
		assertOpened(Start_Page.class);
	}
}
