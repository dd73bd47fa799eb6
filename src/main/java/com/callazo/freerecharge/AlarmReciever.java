/*
 * Runs the notice check and the recharge notification check from a repeating hourly alarm, holding
 * a partial wake lock so the CPU stays awake while they start.
 */
package com.callazo.freerecharge;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public class AlarmReciever extends BroadcastReceiver {

	@SuppressLint("Wakelock")
	@Override
	public void onReceive(Context context, Intent intent) {
		
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);

		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"");
		wl.acquire(60 * 1000); // both checks' requests time out within a minute
		new NewNoticeCheck(context).checkNotice();
		new RechargeNotification(context).checkRechargeNotification();
		
	}
 
	/**
	 * Uses RTC_WAKEUP starting at the current time, so the first check fires at once and then
	 * about every hour, waking the device if it is asleep.
	 */
	public static void SetAlarm(Context context)
	{
	     AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	     Intent i = new Intent(context, AlarmReciever.class);
	     PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
	     am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HOUR,pi);
	}

	public void CancelAlarm(Context context)
	{
	     Intent intent = new Intent(context, AlarmReciever.class);
	     // Builds the same intent and request code 0 as SetAlarm, so the PendingIntent matches and
	     // cancel removes that alarm.
	     PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
	     AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	     alarmManager.cancel(sender);
	}
}
