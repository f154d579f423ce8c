package com.veldevik.games.stub;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game engine, which is not part of this source. SamTactics hands it every
 * result the engine would receive, as "name|value|value..."; it logs each and keeps them in
 * order for a run to read, and a run sends the game's handler messages through it.
 */
public final class GameEngine {
	private static final List<String> received = new ArrayList<String>();
	private static Handler sdkHandler = null;
	private static Handler gameHandler = null;

	private GameEngine() {
	}

	public static void attach(Handler sdk, Handler game) {
		sdkHandler = sdk;
		gameHandler = game;
	}

	public static synchronized void receive(String name, Object... values) {
		StringBuilder line = new StringBuilder(name);
		for (Object value : values) {
			line.append('|').append(value);
		}
		Log.i("GameEngine", line.toString());
		received.add(line.toString());
	}

	/** Everything received since the last take, in order. */
	public static synchronized List<String> take() {
		List<String> out = new ArrayList<String>(received);
		received.clear();
		return out;
	}

	/** A StaticSet.HB_HANDLER_* message, for the SDK. */
	public static void sendSdk(int what, int arg1, Object obj) {
		sdkHandler.obtainMessage(what, arg1, 0, obj).sendToTarget();
	}

	/** A StaticSet.HANDLER_* message, for the game. */
	public static void sendGame(int what, int arg1, Object obj) {
		gameHandler.obtainMessage(what, arg1, 0, obj).sendToTarget();
	}
}
