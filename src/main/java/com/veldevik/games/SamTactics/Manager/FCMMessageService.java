package com.veldevik.games.SamTactics.Manager;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.veldevik.games.SamTactics.R;
import com.veldevik.games.SamTactics.SamTactics;

import java.util.List;

/**
 * Stores the push token. When neither this game nor the launcher package is on top, it posts each
 * message's title as a notification.
 */
public class FCMMessageService extends FirebaseMessagingService
{
	@Override
	public void onNewToken(String token)
	{
		super.onNewToken(token);
	
		Manager_Util.DevLog("FCM - " + token);
		
		// The same "PUSHKEY" slot in "PrefSpace" is written by GCMIntentService, so the last
		// registration wins. commit() writes synchronously.
		SharedPreferences prefs = getSharedPreferences( "PrefSpace", MODE_PRIVATE );
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString( "PUSHKEY", token );
		ed.commit();		
	}
	
	@Override
	public void onMessageReceived(RemoteMessage message)
	{
		if (message.getData() == null) return;

		Context context = getApplicationContext();
		
		Intent intent = message.toIntent();
		Bundle bundle = intent.getExtras();
		// The text comes from the intent extras, not getData(). A missing "title" gives a
		// notification with null text.
		String title = bundle.getString("title");
		
		handleMessage(context, title);
	}

	private void handleMessage(Context context, String title)
	{
		Manager_Util.DevLog("C2DM - handleMessage" + title);

		KeyguardManager km = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);		
		km.inKeyguardRestrictedInputMode();
		
		boolean topActivity = getActivityTop(context);
		
		Manager_Util.DevLog("C2DM - handleMessage" + title);
		
		// No notification is posted when this game or the launcher package is on top. For the
		// game, the screen is only woken.
		if(getActivityDefault(context) || topActivity)
		{
			if(topActivity)
			{
				PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
				// Acquire and release back to back still lights the screen: ACQUIRE_CAUSES_WAKEUP
				// turns it on at acquire, and ON_AFTER_RELEASE keeps it on for the normal timeout.
				PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK  | PowerManager.ON_AFTER_RELEASE | PowerManager.ACQUIRE_CAUSES_WAKEUP,"WakeLock");
				wl.acquire();
				wl.release();
			}
		}
		else
		{
			NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	      
				  // Check Build Version for Android Level 26 or Higher
		      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		      {
		          // Add Channel to Notification Manager
		          String channel_id = "삼국지 책략전";						// Channel ID
		          String channel_name = "삼국지 책략전";				// Set the name that the user can see
		          String channel_desc = "삼국지 책략전 푸시 채널";		// Set the description user can see
		          int importance = NotificationManager.IMPORTANCE_HIGH;
		          // Once a channel exists, later calls can change only its name and description.
		          // Importance, lights and vibration keep their first values.
		          NotificationChannel channel = new NotificationChannel(channel_id, channel_name, importance);
		          channel.setDescription(channel_desc);
		          channel.enableLights(true);											// Set if it is okay to flash lights for notification
		          channel.enableVibration(true);									// Set if it is okay to vibrate for notification
		          channel.setVibrationPattern(new long[] {100, 200, 100, 200});
		          channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);			
		          manager.createNotificationChannel(channel);							// Channel will create or update
		      }

			Intent notificationIntent = new Intent(context, SamTactics.class);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent that opens
			// SamTactics.
			PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT); 
			
		  NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "삼국지 책략전");
		  builder.setSmallIcon(R.drawable.icon_noti);
		  builder.setTicker("삼국지 책략전");
		  builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon1));
		  builder.setContentTitle("삼국지 책략전");			
		  builder.setContentText(title);
		  builder.setStyle(new NotificationCompat.BigTextStyle().bigText(title));
		  builder.setContentIntent(intent);
				
		  Notification notification = builder.build();
		  // The fixed id 1992 makes each new message replace the previous notification instead of
		  // stacking.
		  manager.notify(1992, notification);
		}	
	}
	
	//check for front activity
	private boolean getActivityTop(Context context)
	{
		// The game is in front when its own process is: since Android 5 the running tasks hold only
		// the game's own, on top whether it is in front or not.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		ActivityManager.getMyMemoryState(process);
		
		if( process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND )
		{
			return true;
		}
		else 
		{
			return false;
		}
	}
	
	//check for HomeActivity
	private boolean getActivityDefault(Context context)
	{
		ActivityManager am = (ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		// Empty when the game has no task left, since Android 5 lists only the game's own tasks.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		
		if( !tasks.isEmpty() && tasks.get(0).topActivity.getPackageName().equals("com.sec.android.app.twlauncher") )
		{
			return true;
		}
		
		return false;
	}
	
	//check for all activity
	private boolean getActivityOpen(Context context)
	{
		ActivityManager am = (ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);		
		// True if any of up to 100 running tasks has a top activity from this package.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);		
		
		for(int i = 0 ; i < list.size() ; i++)
		{
			String runningInfo = list.get(i).topActivity.getPackageName();
			if( runningInfo.equals("com.veldevik.games.SamTactics") )
				return true;
		}
		return false;
	}	
}
