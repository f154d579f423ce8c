/*
 * Receives GCM pushes for the game. Registration stores the id in the "PrefSpace" preferences
 * under "PUSHKEY", the same place FCMMessageService stores its token, so whichever arrives last is
 * kept. A message's "title" extra becomes a notification that opens the SamTactics activity. No
 * notification is posted when the game is in front or when the launcher tested in
 * getActivityDefault is on top; if the game is in front, the screen is also briefly woken.
 */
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
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.veldevik.games.SamTactics.R;
import com.veldevik.games.SamTactics.SamTactics;

import java.util.List;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Sender id passed to GCMBaseIntentService by the constructor, which registers with it.
	 */
	public static final String PROJECT_ID = "YOUR_GCM_SENDER_ID"; //sender ID
	
	public GCMIntentService()
	{
		super(PROJECT_ID);
	}

	@Override
	protected void onError(Context context, String errorId)
	{	

	}

	@Override
	protected void onMessage(Context context, Intent intent)
	{
		handleMessage(context, intent);
	}

	@Override
	protected void onRegistered(Context context, String registrationId)
	{
		Manager_Util.DevLog("GCM - " + registrationId);
		
		SharedPreferences prefs = context.getSharedPreferences( "PrefSpace", MODE_PRIVATE );
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString( "PUSHKEY", registrationId );
		// commit writes synchronously, so the key is on disk when this returns.
		ed.commit();
	}

	@Override
	protected void onUnregistered(Context context, String arg1)
	{	
	}
	
	private void handleMessage(Context context, Intent intent)
	{
		Manager_Util.DevLog("C2DM - handleMessage" + intent.getStringExtra("title"));
		
		String msg = intent.getStringExtra("title");
		KeyguardManager km = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);		
		km.inKeyguardRestrictedInputMode();
		
		boolean topActivity = getActivityTop(context);
		Manager_Util.DevLog("C2DM - handleMessage" + intent.getStringExtra("title"));
		// Cases: game in front, so wake the screen and post no notification; launcher on top with
		// the game not in front, so do nothing; otherwise, post a notification.
		if(getActivityDefault(context) || topActivity)
		{
			if(topActivity)
			{
				PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
				PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK  | PowerManager.ON_AFTER_RELEASE | PowerManager.ACQUIRE_CAUSES_WAKEUP,"WakeLock");
				// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire, and ON_AFTER_RELEASE lets
				// it stay on a little after this immediate release, so no lock is held afterwards.
				wl.acquire();
				wl.release();
			}
		}
		else
		{

			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every push, so
			// tapping any of them starts the same SamTactics intent.
			PendingIntent intentObj =  PendingIntent.getActivity(context, 0, new Intent(context, SamTactics.class), PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationManager manager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// Android 8 and later show a notification only on a channel: FCMMessageService's.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				// The id must match the one given to the builder below; creating a channel whose
				// id already exists is allowed, so this runs on every push.
				NotificationChannel channel = new NotificationChannel("삼국지 책략전", "삼국지 책략전", NotificationManager.IMPORTANCE_HIGH);
				channel.setDescription("삼국지 책략전 푸시 채널");
				manager.createNotificationChannel(channel);
			}
			
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "삼국지 책략전");
			builder.setSmallIcon(R.drawable.icon_noti);
			builder.setTicker("삼국지 책략전");
			builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon1));
			builder.setContentTitle("삼국지 책략전");
			builder.setContentText(msg);
			builder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
			builder.setContentIntent(intentObj);
			
			Notification notification = builder.build();
			// The fixed id 1992, also used by FCMMessageService, makes each new push replace the
			// previous notification instead of stacking beside it.
			manager.notify(1992, notification);
		}
	
	}
	
	//check for front activity
	private boolean getActivityTop(Context context)
	{
		// The game is in front when its own process is: since Android 5 the running tasks hold only
		// the game's own, on top whether it is in front or not.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		// Fills the info for this app's own process; its importance is IMPORTANCE_FOREGROUND
		// while, for example, one of its activities is in front.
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
		
		// Takes the single most recent task and is true only when its top activity belongs to
		// exactly that launcher package.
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
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);		
		
		// Scans up to 100 tasks and is true if any of them has an activity from this game's
		// package on top.
		for(int i = 0 ; i < list.size() ; i++)
		{
			String runningInfo = list.get(i).topActivity.getPackageName();
			if( runningInfo.equals("com.veldevik.games.SamTactics") )
				return true;
		}
		return false;
	}
}
