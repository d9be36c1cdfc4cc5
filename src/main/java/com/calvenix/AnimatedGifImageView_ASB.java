/*
 * Decodes a GIF resource with ImageDecoder, which needs API level 28, shows it in the view and
 * starts its animation; setAnimatedGif is the only way in and may be called again to swap the
 * image.
 */
package com.calvenix;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;

/**
 * An ImageView that plays a GIF resource, scaled as its TYPE says.
 */
public class AnimatedGifImageView_ASB extends ImageView {

	public enum TYPE {
		FIT_CENTER
	}

	public AnimatedGifImageView_ASB(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAnimatedGif(int rawResourceId, TYPE type) {
		// Each TYPE constant must share its name with a ScaleType constant: FIT_CENTER maps to
		// ScaleType.FIT_CENTER, and a name with no match throws IllegalArgumentException. The
		// scale type is set before decoding, so it holds even if decoding fails.
		setScaleType(ScaleType.valueOf(type.name()));
		try {
			Drawable gif = ImageDecoder.decodeDrawable(
					ImageDecoder.createSource(getResources(), rawResourceId));
			setImageDrawable(gif);
			// A GIF of one frame decodes to a still image, which has nothing to start.
			if (gif instanceof Animatable) {
				((Animatable) gif).start();
			}
		} catch (IOException e) {
			// On failure nothing is set, so the view keeps the drawable it had before.
			Log.e("AnimatedGifImageView_ASB", e.getMessage());
		}
	}
}
