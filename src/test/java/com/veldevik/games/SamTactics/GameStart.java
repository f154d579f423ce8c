package com.veldevik.games.SamTactics;

import com.veldevik.games.sdk.Veldevik;
import com.veldevik.games.stub.GateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (README): the gate stand-in on this machine, the SDK pointed at it, SamTactics
 * through onCreate and onResume; the SDK's debug log shows what the session received, the
 * engine stand-in's log what it got.
 * Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() throws Exception {
		GateServer gate = GateServer.start();
		try {
			ShadowLog.stream = System.out;
			Veldevik.setAppTest(true);
			Veldevik.setAppDebug(true);
			GameRun.start();
		} finally {
			gate.stop();
		}
	}
}
