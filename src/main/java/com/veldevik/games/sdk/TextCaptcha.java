/*
 * Builds the answer from length letters drawn uniformly from A–Z, then paints a white bitmap. Four
 * noise lines in colors with channels below 200 go down first, so the letters, darker at below
 * 150, are drawn over them. Each letter gets its own skew in [-0.5, 0.5).
 */
package com.veldevik.games.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * A captcha of random letters drawn on a width x height bitmap, each letter at its own slant,
 * over a few noise lines.
 */
public class TextCaptcha extends Captcha {
	public enum TextOptions {
		UPPERCASE_ONLY
	}

	private static final Random random = new Random();

	public TextCaptcha(int width, int height, int length, TextOptions options) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < length; i++) {
			builder.append((char) ('A' + random.nextInt(26)));
		}
		answer = builder.toString();

		image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawColor(Color.WHITE);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(2);
		for (int i = 0; i < 4; i++) {
			paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
			canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height), paint);
		}

		paint.setTextSize(height * 0.6f);
		// Width is split into length + 1 slots, and letter i's left edge sits at step*(i+0.5). For
		// width 200 and length 4, step is 40 and the letters start at 20, 60, 100 and 140, on a
		// baseline at 70% of the height.
		float step = width / (float) (length + 1);
		for (int i = 0; i < length; i++) {
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			paint.setTextSkewX(random.nextFloat() - 0.5f);
			canvas.drawText(answer.substring(i, i + 1), step * (i + 0.5f), height * 0.7f, paint);
		}
	}
}
