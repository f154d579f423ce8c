package com.veldevik.games.SamTactics.Manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.firebase.messaging.RemoteMessage;
import com.veldevik.games.SamTactics.SamTactics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private static void onTop(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
	}

	private static Notification posted() {
		return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(1992);
	}

	private static String pushKey() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getString("PUSHKEY", null);
	}

	private static RemoteMessage message(String title) {
		Bundle data = new Bundle();
		data.putString("title", title);
		return new RemoteMessage(data);
	}

	@Test
	public void fcmStoresTheTokenAndNotifies() {
		FCMMessageService fcm = Robolectric.setupService(FCMMessageService.class);
		fcm.onNewToken("fcm-token");
		assertEquals("fcm-token", pushKey());

		onTop("com.other.app");
		fcm.onMessageReceived(message("A new event"));
		assertEquals("A new event", shadowOf(posted()).getContentText());
		assertEquals(SamTactics.class.getName(),
				shadowOf(posted().contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void notifiesOnlyWhenNeitherTheGameNorTheLauncherIsOnTop() {
		FCMMessageService fcm = Robolectric.setupService(FCMMessageService.class);
		onTop("com.sec.android.app.twlauncher");
		fcm.onMessageReceived(message("A new event"));
		assertNull(posted());
		assertNull(ShadowPowerManager.getLatestWakeLock());

		onTop("com.veldevik.games.SamTactics");
		fcm.onMessageReceived(message("A new event"));
		assertNull(posted());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void gcmRegistersAndNotifies() {
		GCMIntentService gcm = Robolectric.setupService(GCMIntentService.class);
		gcm.onHandleIntent(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("registration_id", "gcm-id"));
		assertEquals("gcm-id", pushKey());

		onTop("com.other.app");
		gcm.onHandleIntent(new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("title", "A new event"));
		assertEquals("A new event", shadowOf(posted()).getContentText());
	}
}
