package com.veldevik.games.sdk;

import android.graphics.Bitmap;

/**
 * A captcha: the picture shown to the player and the text that answers it.
 */
public abstract class Captcha {
	public Bitmap image;
	public String answer = "";
}
