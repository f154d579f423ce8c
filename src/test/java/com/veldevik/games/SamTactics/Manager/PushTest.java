/*
 * Robolectric tests of the two push receivers, the FCM service and the GCM intent service. A new
 * token or registration id is stored under PUSHKEY in the PrefSpace preferences. An incoming
 * message's title becomes the text of notification 1992, which opens SamTactics and sits on a
 * channel that exists. state() sets the process importance and the top task that decide whether
 * anything is posted.
 */
package com.veldevik.games.SamTactics.Manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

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
	/**
	 * Used both as the process name and as the top task's package when the game itself is on top.
	 */
	private static final String GAME = "com.veldevik.games.SamTactics";
	/**
	 * A background importance; the foreground case uses IMPORTANCE_FOREGROUND instead.
	 */
	private static final int BACKGROUND = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;

	/** The game's process at that importance, with the package's task on top (none when null). */
	private static void state(int importance, String packageName) {
		ActivityManager am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(GAME, Process.myPid(), null);
		process.importance = importance;
		shadowOf(am).setProcesses(Collections.singletonList(process));
		// Tasks are cleared first, so a task from an earlier state() call does not stay on top
		// when packageName is null.
		shadowOf(am).setTasks(Collections.emptyList());
		if (packageName != null) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = new ComponentName(packageName, packageName + ".Main");
			shadowOf(am).setTasks(Collections.singletonList(task));
		}
	}

	private static NotificationManager notifications() {
		return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
	}

	private static Notification posted() {
		// Null when nothing has been posted under id 1992.
		return shadowOf(notifications()).getNotification(1992);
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

		// In the background with another app on top, the message is posted as a notification.
		state(BACKGROUND, "com.other.app");
		fcm.onMessageReceived(message("A new event"));
		assertEquals("A new event", shadowOf(posted()).getContentText());
		assertEquals(SamTactics.class.getName(),
				shadowOf(posted().contentIntent).getSavedIntent().getComponent().getClassName());
		assertNotNull(notifications().getNotificationChannel(String.valueOf(posted().getChannelId())));
	}

	@Test
	public void notifiesWhileTheGameIsBehindOrHasNoTask() {
		FCMMessageService fcm = Robolectric.setupService(FCMMessageService.class);
		// Even with the game's own task on top, a background process still gets a notification,
		// and so does one with no task at all.
		state(BACKGROUND, GAME);
		fcm.onMessageReceived(message("Behind"));
		assertEquals("Behind", shadowOf(posted()).getContentText());

		state(BACKGROUND, null);
		fcm.onMessageReceived(message("No task"));
		assertEquals("No task", shadowOf(posted()).getContentText());
	}

	@Test
	public void notifiesOnlyWhenNeitherTheGameNorTheLauncherIsOnTop() {
		FCMMessageService fcm = Robolectric.setupService(FCMMessageService.class);
		// With the launcher package on top, nothing is posted and no wake lock is even created.
		state(BACKGROUND, "com.sec.android.app.twlauncher");
		fcm.onMessageReceived(message("A new event"));
		assertNull(posted());
		assertNull(ShadowPowerManager.getLatestWakeLock());

		state(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND, GAME);
		// In the foreground, nothing is posted, but a wake lock is created and is already released
		// afterwards.
		fcm.onMessageReceived(message("A new event"));
		assertNull(posted());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void gcmRegistersAndNotifies() {
		GCMIntentService gcm = Robolectric.setupService(GCMIntentService.class);
		// The registration intent's registration_id extra is stored as the push key, like an FCM
		// token.
		gcm.onHandleIntent(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("registration_id", "gcm-id"));
		assertEquals("gcm-id", pushKey());

		state(BACKGROUND, null);
		gcm.onHandleIntent(new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("title", "A new event"));
		assertEquals("A new event", shadowOf(posted()).getContentText());
		assertNotNull(notifications().getNotificationChannel(String.valueOf(posted().getChannelId())));
	}
}
