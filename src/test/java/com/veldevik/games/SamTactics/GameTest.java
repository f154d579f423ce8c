package com.veldevik.games.SamTactics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.veldevik.games.sdk.Veldevik;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	@Test
	public void startOpensTheSessionFullScreen() {
		SamTactics game = GameRun.start();
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("&gameType=sam&dv=android&hp=&marketType=google&la=ko&hGoogle=1&hFacebook=1&hGuest=1",
				Veldevik.getCurrentSession().getAuthParams());
	}
}
