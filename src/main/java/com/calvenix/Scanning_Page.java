/*
 * Runs a simulated card scan over a live camera preview. surfaceCreated opens the camera with the
 * torch where supported, surfaceChanged starts the preview, and surfaceDestroyed releases the
 * camera. Tapping the start text once starts vibration and a sweeping scan line, then takes a
 * picture 6 seconds later. The picture callback rotates the photo and sets it as
 * relative_layout1's background; 2 seconds later that layout is rendered to image1.jpg, referenced
 * by the static file field, and control passes to Decoding_Completed_Page. dispatchKeyEvent
 * consumes the volume keys and records them in the static volume_value, which Result_Page reads.
 */
package com.calvenix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

@SuppressLint("ShowToast")
@SuppressWarnings("unused")
public class Scanning_Page extends Activity implements Camera.PictureCallback,
		SurfaceHolder.Callback, Animation.AnimationListener {
	LinearLayout layout;
	LinearLayout strip1;
	private static final int CAMERA_REQUEST = 2;
	TextView scan;
	TextView scan1;
	TextView start_scan;
	/**
	 * Holds the rotated photo from the last onPictureTaken; being static, it outlives this
	 * activity.
	 */
	public static Bitmap img;
	RelativeLayout relativeLayout;
	RelativeLayout relative_layout1;
	RelativeLayout relative_layout2;
	ImageView image;
	Ads_Page ad = new Ads_Page();
	public static Bitmap b1;
	public static Bitmap b2;
	/**
	 * Reset to 0 in onCreate; set to 1 after a volume-up release and 2 after a volume-down press.
	 * Result_Page checks only for 1.
	 */
	public static int volume_value;
	Camera camera;
	/**
	 * Assigned when the delayed snapshot is saved, and null when the snapshot or its save fails.
	 * Result_Page decodes this file.
	 */
	public static File file;
	/**
	 * 0 while idle and 1 once a scan has started. It stops a second start and blocks back
	 * navigation; onResume resets it.
	 */
	int scanval = 0;
	AnimationDrawable startanimation;
	public Vibrator vibrator;
	Handler timerUpdateHandler;
	SurfaceView CameraView;
	FrameLayout frameLayout;
	static TranslateAnimation mAnimation;
	ByteArrayOutputStream bs;
	boolean AutoBrightnessOpen = false;
	int normal;
	SurfaceHolder surfaceHolder;
	boolean timelapseRunning = false;
	int currentTime = 0;
	final int SECONDS_BETWEEN_PHOTOS = 60;
	String fullPath;

	@SuppressLint("ShowToast")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanning_page);

		// Reset so a volume press from an earlier scan does not carry over into this one.
		volume_value = 0;

		layout = (LinearLayout) findViewById(R.id.Ad1);
		strip1 = ad.layout_strip(this);
		layout.addView(strip1);
		ad.AdMobBanner(this);
		
		layout = (LinearLayout) findViewById(R.id.Ad2);
		strip1 = ad.layout_strip(this);
		layout.addView(strip1);
		ad.AdMobBanner1(this);

		image = (ImageView) findViewById(R.id.image_next_main_activity);
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout01);

		relative_layout1 = (RelativeLayout) findViewById(R.id.relative11);
		relative_layout2 = (RelativeLayout) findViewById(R.id.relative12);

		scan = (TextView) findViewById(R.id.scan);
		scan1 = (TextView) findViewById(R.id.scan1);

		start_scan = (TextView) findViewById(R.id.start_scan);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		int height = displayMetrics.heightPixels;

		scan1.setHeight(height / 1);

		// scan line moves horizontally, back and forth
		mAnimation = new TranslateAnimation(0, height - (height / 9), 0, 0);
		mAnimation.setDuration(600);
		mAnimation.setFillAfter(true);
		// INFINITE repeats until clearAnimation runs at the end of the capture sequence.
		mAnimation.setRepeatCount(Animation.INFINITE);
		mAnimation.setRepeatMode(Animation.REVERSE);
		scanval = 0;
		start_scan.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (scanval == 0) {
					scanval = 1;

					vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
					// Durations in milliseconds alternate delay and vibration. Repeating from
					// index 0 loops the pattern until vibrator.cancel in the finally block below.
					long[] pattern = { 0, 200, 100, 300, 400 };

					// repeat the pattern from index 0
					vibrator.vibrate(pattern, 0); // start vibrating

					scan.setVisibility(View.VISIBLE);

					scan.startAnimation(mAnimation);

					// The nested delays add up: the picture is taken 5000 + 1000 = 6000 ms after
					// the tap, and the snapshot at 8000 ms.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							new Handler().postDelayed(new Runnable() {
								public void run() {
									// onPictureTaken has to set relative_layout1's background
									// within the following 2000 ms, or the snapshot lacks the
									// photo. Without a camera (surface destroyed) no picture is taken.
									if (camera != null)
										camera.takePicture(null, null, null,
												Scanning_Page.this);

									new Handler().postDelayed(new Runnable() {
										// Writes image1.jpg as JPEG at quality 100 to the external
										// storage root, creating the directory if absent. On
										// failure, file is reset to null so Result_Page shows no
										// image.
										private void saveImageToExternalStorage(
												Bitmap b2) {
											fullPath = Environment
													.getExternalStorageDirectory()
													.getAbsolutePath();
											try {
												File dir = new File(fullPath);
												if (!dir.exists()) {
													dir.mkdirs();
												}

												file = new File(fullPath,
														"image1.jpg");
												OutputStream fOut = new FileOutputStream(
														file);
												b2.compress(
														Bitmap.CompressFormat.JPEG,
														100, fOut);
												fOut.flush();
												fOut.close();
											} catch (Exception e) {
												file = null;
												Log.e("saveToExternalStorage()",
														e.getMessage());
											}
										}

										public void run() {

											// The layout is rendered with the camera photo as its
											// background, so the snapshot holds the photo plus
											// whatever the layout draws over it.
											relative_layout1
													.setDrawingCacheEnabled(true);

											try {
												relative_layout1
														.buildDrawingCache(true);
												b2 = Bitmap
														.createBitmap(relative_layout1
																.getDrawingCache());
												relative_layout1
														.setDrawingCacheEnabled(false);
												ImageView img = new ImageView(
														Scanning_Page.this);
												img.setImageBitmap(b2);
												BitmapDrawable drawable = (BitmapDrawable) img
														.getDrawable();
												Bitmap b1 = drawable
														.getBitmap();

												// bs receives a PNG encoding of the same pixels;
												// only b2 is written to disk.
												bs = new ByteArrayOutputStream();

												b1.compress(
														Bitmap.CompressFormat.PNG,
														100, bs);
												saveImageToExternalStorage(b2);

											}

											catch (Exception e) {
												file = null;
												Log.e("saveToExternalStorage()",
														"Snapshot failed", e);
											}

											finally {

												// Runs whether or not the snapshot succeeded, so
												// vibration and animation always stop and the flow
												// always continues to Decoding_Completed_Page.
												// finish keeps back navigation from returning to a
												// completed scan.
												vibrator.cancel();
												scan.clearAnimation();
												Intent i = new Intent(
														getApplicationContext(),
														Decoding_Completed_Page.class);
												startActivity(i);
												finish();
											}

										}

									}, 2000);

								}
							}, 1000);

						}
					}, 5000);

				}

			}
		});

		CameraView = (SurfaceView) findViewById(R.id.CameraView);

		surfaceHolder = CameraView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);

		 
		timerUpdateHandler = new Handler();

		 
		// The current system brightness, or 255 when the setting is absent.
		normal = android.provider.Settings.System.getInt(getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS, 255);

		 
		 
		PackageManager pm = getPackageManager();
		FeatureInfo[] features = pm.getSystemAvailableFeatures();
		// Only logs whether the device reports a flash; nothing else depends on this loop.
		for (FeatureInfo f : features) {
			if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) { // 判断设备是否支持闪光灯
				Log.d("huahua", "Support flash");
			}
		}
	}

	/**
	 * Volume keys are consumed (handled stays true) and never reach the default dispatch, so they
	 * do not change the volume. Volume-up acts on release and volume-down on press; all other keys
	 * go to the default dispatch.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean handled = true;

		int action = event.getAction();

		int keyCode = event.getKeyCode();

		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (action == KeyEvent.ACTION_UP) {
				volume_value = 1;

			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:

			if (action == KeyEvent.ACTION_DOWN) {
				volume_value = 2;

			}
			break;

		default:

			handled = super.dispatchKeyEvent(event);

			break;
		}
		return handled;

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		 
		// Opened per surface and released in surfaceDestroyed. If setPreviewDisplay fails, it is
		// released early and the field is cleared.
		camera = Camera.open();
		// Torch mode is set on this local Parameters object and takes effect only when
		// setParameters runs below.
		Camera.Parameters parameters = camera.getParameters();
		// setParameters throws on a camera that has no torch.
		List<String> flashModes = parameters.getSupportedFlashModes();
		if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH))
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		try {
			camera.setPreviewDisplay(holder);
			// In portrait, the preview is turned 90 degrees to match the screen.
			if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
				{
				parameters.set("orientation", "portrait");
				camera.setDisplayOrientation(90);
				}

			camera.setParameters(parameters);

		} catch (IOException e) {
			camera.release();
			camera = null;
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// surfaceCreated clears camera when setPreviewDisplay fails, so the preview must not be
		// started then.
		if (camera == null)
			return;
		camera.startPreview();
		camera.getParameters().setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the field after release lets the delayed takePicture check see that no camera
		// is available.
		if (camera == null)
			return;
		camera.stopPreview();

		camera.release();
		camera = null;

	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {

		ContentResolver cr = getContentResolver();
		// Inserts an empty row into the media store; the row is not linked to the file written
		// below.
		cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());

		try {
			// The format string has no specifier, so the timestamp is ignored and the path is
			// always image.jpg in external storage.
			FileOutputStream outStream = new FileOutputStream(String.format(
					Environment.getExternalStorageDirectory() + "/image.jpg", System.currentTimeMillis()));
			outStream.write(data);
			outStream.close();
			Log.d("Log", "onPictureTaken - wrote bytes: " + data.length);

			// The JPEG is decoded back from disk rather than from data, then rotated 90 degrees
			// clockwise. b1 is recycled only after the rotated copy exists.
			b1 = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg");

			// Create matrix object
			Matrix matrix = new Matrix();

			// Rotate Bitmap by 90 degree
			matrix.postRotate(90);

			img = Bitmap.createBitmap(b1, 0, 0, b1.getWidth(), b1.getHeight(),
					matrix, true);

			// Convert Bitmap to drawable object
			Drawable d = new BitmapDrawable(getResources(), img);

			relative_layout1.setVisibility(View.VISIBLE);
			// This background is what the delayed snapshot captures. If any step above throws, the
			// error is logged and the layout gets no photo.
			relative_layout1.setBackgroundDrawable(d);

			b1.recycle();

		} catch (Exception e) {
			Log.e("saveToExternalStorage()", e.getMessage());
		}

	}

	/**
	 * Rotates into a new bitmap and stores it in b1 as well as returning it.
	 */
	public Bitmap RotateBitmap(Bitmap source, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		b1 = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
		return b1;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * Resets the screen to its pre-scan state each time it becomes visible: the photo layout and
	 * scan line are hidden, the start text is shown, and a new scan is allowed.
	 */
	protected void onResume() {
		super.onResume();
		scanval = 0;
		relative_layout1.setVisibility(View.INVISIBLE);

		scan.setVisibility(View.INVISIBLE);
		start_scan.setVisibility(View.VISIBLE);

	}

	public void onBackPressed() {

		// While a scan runs, the back key only shows a toast, so the user cannot leave while the
		// delayed capture is pending.
		if (scanval == 0) {
			startActivity(new Intent(getApplicationContext(),
					Show_Card_Page.class).addFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(
					Intent.FLAG_ACTIVITY_SINGLE_TOP));
			finish();

		} else {

			Toast.makeText(getApplicationContext(),
					"Please Complete the Scanning", Toast.LENGTH_SHORT).show();

		}

	}

}
