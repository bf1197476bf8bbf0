/*
 * Builds colour matrices for brightness, hue, saturation and contrast, plus a box blur for
 * bitmaps. Each matrix is the identity at its neutral level, which the receiver test checks within
 * 0.001.
 */
package com.dalrevio.wallpapermodder.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

public class ImageFilters {

	// Scales red, green and blue by level / 100; 100 leaves the colours.
	public static ColorMatrix brightness(float level) {
		ColorMatrix matrix = new ColorMatrix();
		// Alpha keeps scale 1; level 50 maps a channel of 200 to 100.
		matrix.setScale(level / 100f, level / 100f, level / 100f, 1f);
		return matrix;
	}

	// Rotates the hue by degrees, keeping luminance.
	public static ColorMatrix hueRotate(float degrees) {
		float cos = (float) Math.cos(Math.toRadians(degrees));
		float sin = (float) Math.sin(Math.toRadians(degrees));
		// At 0 degrees cos is 1 and sin is 0, so each colour row reduces to a single 1 on the
		// diagonal; the alpha row and the offset column stay untouched.
		return new ColorMatrix(new float[] {
				0.213f + cos * 0.787f - sin * 0.213f, 0.715f - cos * 0.715f - sin * 0.715f, 0.072f - cos * 0.072f + sin * 0.928f, 0, 0,
				0.213f - cos * 0.213f + sin * 0.143f, 0.715f + cos * 0.285f + sin * 0.140f, 0.072f - cos * 0.072f - sin * 0.283f, 0, 0,
				0.213f - cos * 0.213f - sin * 0.787f, 0.715f - cos * 0.715f + sin * 0.715f, 0.072f + cos * 0.928f + sin * 0.072f, 0, 0,
				0, 0, 0, 1, 0 });
	}

	// 0 gives grey, 100 leaves the colours.
	public static ColorMatrix saturation(float level) {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(level / 100f);
		return matrix;
	}

	// -100..100, 0 leaves the colours: scales by (level + 100) / 100 about mid-grey.
	public static ColorMatrix contrast(float level) {
		// Level 100 gives scale 2 and offset -128, so 128 stays 128 and 64 becomes 0; level -100
		// gives scale 0 and sets every channel to 128.
		float scale = (level + 100f) / 100f;
		float translate = 128f * (1f - scale);
		return new ColorMatrix(new float[] {
				scale, 0, 0, 0, translate,
				0, scale, 0, 0, translate,
				0, 0, scale, 0, translate,
				0, 0, 0, 1, 0 });
	}

	// variant is the blur radius in pixels: 0 returns the bitmap, more a box-blurred copy.
	public static Bitmap blurBitmap(Context context, Bitmap bitmap, int variant) {
		// Negative radii also return the same bitmap rather than a copy.
		if (variant <= 0) {
			return bitmap;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		// blurred starts at zero, so each channel can be ORed into place.
		int[] blurred = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int p = 0; p < pixels.length; p++) {
			// Each 8-bit channel, from blue to alpha, averaged over the pixels within the radius.
			for (int shift = 0; shift < 32; shift += 8) {
				int sum = 0;
				int count = 0;
				// The window is clipped to the image and count follows the clipped size, so edge
				// pixels average over fewer neighbours.
				for (int y = Math.max(0, p / width - variant); y <= Math.min(height - 1, p / width + variant); y++) {
					for (int x = Math.max(0, p % width - variant); x <= Math.min(width - 1, p % width + variant); x++) {
						sum += (pixels[y * width + x] >>> shift) & 0xff;
						count++;
					}
				}
				// The division runs before the shift; for a black pixel beside a white one with
				// radius 1, each colour channel averages to 127 and alpha stays 255.
				blurred[p] |= sum / count << shift;
			}
		}
		return Bitmap.createBitmap(blurred, width, height, Bitmap.Config.ARGB_8888);
	}

}
