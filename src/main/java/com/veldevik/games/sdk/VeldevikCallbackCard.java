/*
 * Single-method listener that receives one result string.
 */
package com.veldevik.games.sdk;

public interface VeldevikCallbackCard {
	void onResult(String result);
}
