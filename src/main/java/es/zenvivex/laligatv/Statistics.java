/*
 * Wraps a single analytics Tracker shared by the whole process and sends screen views, events and
 * timings through it. getInstance creates the instance on its first call, keeping that caller's
 * context; later contexts are ignored. TimingEvent records its start time when created, and finish
 * sends the elapsed milliseconds through the outer tracker.
 */
package es.zenvivex.laligatv;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Statistics
{
	private Tracker tracker;
	private Context context;
	private static Statistics singleton = null;

	private Statistics(Context context)
	{
		this.context = context;
		tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.tracker);
		// Turns on the tracker's automatic activity tracking.
		tracker.set("ga_autoActivityTracking", "true");
	}
	
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized Statistics getInstance(Context context)
	{
		if(singleton == null)
		{
			singleton = new Statistics(context);
		}
		
		return singleton;
	}
	
	public void setScreen(String name)
	{
		tracker.setScreenName(name);
		tracker.send(new HitBuilders.AppViewBuilder().build());
		Log.v("Statistics", "setScreen: " + name);
	}
	
	public void setView()
	{
	}
	
	public void setEvent(String category, String action, String label)
	{
		tracker.send(new HitBuilders.EventBuilder()
			.setCategory(category)
			.setAction(action)
			.setLabel(label)
			.build());
	}
	
	public TimingEvent setTiming(String category, String name, String label)
	{
		return new TimingEvent(category, name, label);
	}
	
	public class TimingEvent
	{
		private long startTime;
		private String category;
		private String name;
		private String label;
		
		public TimingEvent(String category, String name, String label)
		{
			this.category = category;
			this.name = name;
			this.label = label;			
			this.startTime = System.currentTimeMillis();
		}
		
		/**
		 * Example: a start at 1000 ms and a finish at 4500 ms send a value of 3500. Each call
		 * sends another hit, measured from the same start time.
		 */
		public void finish()
		{
			long endTime = System.currentTimeMillis();
			long differenceInTiming = (endTime - startTime);

			tracker.send(new HitBuilders.TimingBuilder()
				.setCategory(category)
				.setValue(differenceInTiming)
				.setVariable(name)
				.setLabel(label)
				.build());
		}
	}
}
