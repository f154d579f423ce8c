package com.veldevik.games.SamTactics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.veldevik.games.stub.GameEngine;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the game as the launcher does and waits for what the engine is handed. */
public final class GameRun {
	private GameRun() {
	}

	/** SamTactics through onCreate and onResume, once the SDK's init request has answered. */
	public static SamTactics start() {
		SamTactics game = Robolectric.buildActivity(SamTactics.class).setup().get();
		received("initializeSession|onResult");
		return game;
	}

	/** Runs the main looper until the engine has received the line; returns all it received. */
	public static List<String> received(String line) {
		List<String> got = new ArrayList<String>();
		idleUntil(() -> {
			got.addAll(GameEngine.take());
			return got.contains(line);
		});
		return got;
	}

	public static void idleUntil(BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The activity that from started last, created and shown. */
	public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, intent).setup();
	}
}
