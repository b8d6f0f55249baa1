/*
 * Schedules and cancels one-shot alarms that, at an absolute wall-clock time, broadcast a message
 * and params to GcmBroadcastReceiver; each alarm is identified by its integer id, and removeAlarm
 * must be given the same id that setAlarm used.
 */
package es.zenvivex.laligatv;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

public class Alarm {

	public static void setAlarm(Date date, int id, String message, String params) {
		
		Intent intent = new Intent(MainActivity.getContext(), GcmBroadcastReceiver.class);
		intent.putExtra("message", message);
		intent.putExtra("params", params);
		intent.putExtra("alert", "1");
		Context context = MainActivity.getContext();
		
		// The id is the request code, so FLAG_UPDATE_CURRENT makes a second setAlarm with the same
		// id replace the pending extras rather than add a second alarm.
		PendingIntent pending_intent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		// Absolute time 
		alarm.set(AlarmManager.RTC, date.getTime(), pending_intent);
	}
	
	public static void removeAlarm(int id) {

		// Extras are left out because they take no part in PendingIntent matching; the receiver
		// class and id alone find the one set by setAlarm.
		Intent intent = new Intent(MainActivity.getContext(), GcmBroadcastReceiver.class);
		Context context = MainActivity.getContext();
		PendingIntent pending_intent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(pending_intent);
		pending_intent.cancel();
	}
}
