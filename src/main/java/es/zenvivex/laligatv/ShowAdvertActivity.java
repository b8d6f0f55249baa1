/*
 * Shows one YouTube advert and then opens the Intent carried in the "intent" extra. onCreate sends
 * the favourite team and match ids to the server, and the reply callback stores the adverts array
 * in a static field. If Configuration says it is advert time, it embeds a YouTube player fragment;
 * otherwise it moves straight on. When the player initializes, one matching advert is picked at
 * random, weighted by presence, and a one-second handler refreshes the countdown and skip label.
 * Video end, player errors, init failures and the enabled skip button all leave through
 * skipAdvert.
 */
package es.zenvivex.laligatv;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.comscore.analytics.comScore;
import com.flurry.android.FlurryAgent;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowAdvertActivity extends Activity implements YouTubePlayer.OnInitializedListener {

	/**
	 * Intent extra keys. LOCAL_ID and VISITANTE_ID are later parsed as integers to match
	 * team-restricted adverts, so non-numeric values make those adverts ineligible.
	 */
	public static final String MATCH_ID = "es.zenvivex.laligatv.MATCH_ID";
	public static final String LOCAL_ID = "es.zenvivex.laligatv.LOCAL_ID";
	public static final String VISITANTE_ID = "es.zenvivex.laligatv.VISITANTE_ID";
	
	/**
	 * Static and shared by every instance: the reply callback in retrieveFromServer writes it and
	 * onInitializationSuccess reads it. It stays null when the reply has no "adverts" key or fails
	 * to parse.
	 */
	private static JSONArray advertJSONArray;
	private static final String TAG = ShowAdvertActivity.class.getName();
	
	/**
	 * One parsed advert: skipTime is in seconds and is compared with the playback position, and
	 * presence is its weight in the random pick.
	 */
	class AdvertInfo {
		boolean adQuota = false;
		String name;
		String youtubeId;
		int skipTime;
		int team;
		float presence;
		
	}
	private Statistics.TimingEvent timingEvent;
	private YouTubePlayerFragment playerFragment;
	/**
	 * Set by updateTime once playback passes skipTime; until then the skip button's click does
	 * nothing.
	 */
	private boolean skippable = false;
	boolean hasPLayed = false;

	/**
	 * Set when playback actually starts, so skipAdvert can reset the visualization counter before
	 * counting this one.
	 */
	boolean advertHasBeenPlayed = false;
	/**
	 * Kept so onDestroy can cancel the self-rescheduling refresh runnable.
	 */
	private Handler timerHandler;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timerHandler != null){
			// Passing null removes every pending callback, so no refresh tick touches views after
			// destruction.
			timerHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_advert);
		findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (skippable){
					skipAdvert();
				}
			}
		});
		
		Intent intent = getIntent();
		// The runnable runs from the HTTP callback, only after advertJSONArray has been replaced
		// with the new reply.
		retrieveFromServer(this, Configuration.getMyTeam(this), 
				intent.getStringExtra(MATCH_ID), 
				intent.getStringExtra(LOCAL_ID), 
				intent.getStringExtra(VISITANTE_ID), 
				new Runnable() {
		
			@Override
			public void run() {
				final ShowAdvertActivity that = ShowAdvertActivity.this;
				if (Configuration.isAdvertTime(that))	{
					findViewById(R.id.label).setVisibility(View.VISIBLE);
					FragmentManager fm = getFragmentManager();

					
					// A fragment tagged "video" may already exist because it retains its instance;
					// it is initialized again rather than added twice.
					playerFragment = 
					(YouTubePlayerFragment) fm
					        .findFragmentByTag("video");
					if (playerFragment== null){
						playerFragment = YouTubePlayerFragment.newInstance();

						playerFragment.setRetainInstance(true);
						playerFragment.initialize("YOUR_YOUTUBE_API_KEY", that);
						// The fragment is added only while the activity is not finishing, since
						// skipAdvert may already have ended it.
						if (!isFinishing()){
							fm.beginTransaction().add(R.id.container, playerFragment, "video")
					        .commit();
						}
					}
					else {
						playerFragment.initialize("YOUR_YOUTUBE_API_KEY", that);
					}
				}
				else {
					skipAdvert();
				}

			}
		
		});
		
		comScore.setAppContext(this.getApplicationContext());
	}
	

	/**
	 * Records the start of playback: it sets the played flag, opens a Flurry session with the
	 * timed event "AdvertWatch" and stores a Statistics timing that onStop finishes.
	 */
	private void onAdvertStart(final String videoTitle) {

		advertHasBeenPlayed = true;
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

		final Map<String, String> flurry = new HashMap<String, String>();
		flurry.put("provider", "Advert");
		flurry.put("videoId", videoTitle);
		flurry.put("title", videoTitle);
		FlurryAgent.logEvent("AdvertWatch", flurry, true);
		Statistics statistics = Statistics.getInstance(this);
		statistics.setEvent("video_player", "play_advert", videoTitle);
		this.timingEvent = statistics.setTiming("video_player", "play_advert", videoTitle);
		statistics.setScreen("Advert");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs even if playback never started; timingEvent is null in that case and is skipped.
		FlurryAgent.endTimedEvent("AdvertWatch");
		if (timingEvent != null){
			timingEvent.finish();
		}
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		comScore.onEnterForeground();
		comScore.onUxActive();
	}

	@Override
	public void onPause() {
		super.onPause();
		comScore.onExitForeground();
		comScore.onUxInactive();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// See if it was the menu key being pressed
	    if (keyCode == KeyEvent.KEYCODE_MENU) {
	        // Return true to prevent this event from propagating further
	        return true;
	    }

	    // Let the system handle all other key events
	    return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
        Log.v("YouTubePlayer", "Error: "+ error.toString());

		// Recoverable errors show a dialog and move on if it is cancelled; its button leaves for
		// the fix instead. Other errors move on straight away.
		if (error.isUserRecoverableError()) {
	           Dialog dialog = error.getErrorDialog(this, 0);
	           dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	               @Override
	               public void onCancel(DialogInterface d) {
	                   skipAdvert();
	               }
	           });
	           dialog.show();
	       }
		else {
			skipAdvert();
		}
	}
	
	/**
	 * Example: fullTime 95 and currentTime 30 leave 65 seconds, shown as "01:05". With skipTime 5
	 * and currentTime 3, the label reads the wait text plus 2. If skipTime exceeds fullTime, the
	 * button is hidden and skippable is never set, so only the video's end or an error moves on.
	 */
	private void updateTime(int fullTime, int currentTime, int skipTime){
		int secondsRemaining = fullTime - currentTime;
		TextView timer = (TextView) findViewById(R.id.timer);
		int minutes = secondsRemaining / 60;
		int seconds = secondsRemaining % 60;
		String sminutes = (minutes < 10 ? "0" : "") + minutes;
		String sseconds = (seconds < 10 ? "0" : "") + seconds;
		timer.setText(sminutes + ":" + sseconds);
		
		TextView skip = (TextView) findViewById(R.id.skip);
		if (skipTime > fullTime)
			skip.setVisibility(View.INVISIBLE);
		else {
			skip.setVisibility(View.VISIBLE);
			if (skipTime > currentTime)
			{
				int timeToSkip = (skipTime - currentTime);
				skip.setText(getString(R.string.wait_for_skip) + " " + timeToSkip);
			}
			else
			{
				skippable = true;
				skip.setText(getString(R.string.skip));
			}
		}
		
	}


	/**
	 * Public and static: it needs only a Context, and the Runnable runs after the parsed adverts
	 * are stored in the shared static field.
	 */
	public static void retrieveFromServer(final Context context, final String myTeam, 
			final String matchId, final String localId, final String visitanteId, 
			final Runnable runnable) {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("platform", "android"));
		params.add(new BasicNameValuePair("id_equipo_favorito", myTeam));
		params.add(new BasicNameValuePair("id_local", localId));
		params.add(new BasicNameValuePair("id_visitante", visitanteId));
		params.add(new BasicNameValuePair("id_partido", matchId));
		
		HTTPTask httpTask = new HTTPTask(Constants.TASK.GET_ADVERTS, new HTTPTask.Callback() {
			
			@Override
			public void onDataReceived(JSONObject json) {
				advertJSONArray = processServerResponse(context, json);
				runnable.run();
				
			}
		});
		
		// Nothing here waits for the reply; work that depends on advertJSONArray belongs in the
		// runnable.
		httpTask.execute(params);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player,
			boolean wasRestored) {
		// When the player restores earlier state, no new video is loaded and no new timer is
		// started.
		if (!wasRestored){
			final AdvertInfo advertInfo = processAdvertsArray(advertJSONArray);
			// Null means there was no array or no advert passed the team and day filters; either
			// way the user moves on.
			if (advertInfo != null && advertInfo.youtubeId != null){
				player.loadVideo(advertInfo.youtubeId);
				// Chromeless hides the player's own controls, leaving the countdown and skip label
				// as the only controls.
				player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
				final Handler handler = new Handler();
				timerHandler = handler;
				// Refresh the countdown and skip label every second while the activity is alive
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isFinishing()){
							// Positions are converted from milliseconds to whole seconds; the
							// label only changes while the video is playing.
							if (player.isPlaying()){
								updateTime(player.getDurationMillis() / 1000, 
									player.getCurrentTimeMillis() / 1000, 
									advertInfo.skipTime);
							}
							Log.v("", "POST");
							// The tick reschedules itself until the activity is finishing or
							// onDestroy clears the handler.
							handler.postDelayed(this, 1000);
						}
					}
				}, 1000);
				
				player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
					
					@Override
					public void onVideoStarted() {
						onAdvertStart(advertInfo.name);
					}
					
					@Override
					public void onVideoEnded() {
						skipAdvert();
					}
					
					@Override
					public void onLoading() {
					}
					
					@Override
					public void onLoaded(String videoId) {
					}
					
					@Override
					public void onError(YouTubePlayer.ErrorReason reason) {
						skipAdvert();
					}
					
					@Override
					public void onAdStarted() {
					}
				});

			}
			else {
				skipAdvert();
			}
			
		}
	}
	
	/**
	 * Called from several listeners, so the isFinishing guard keeps a second call from launching
	 * the next screen twice. After a played advert the counter is reset and then increased,
	 * leaving it one above the reset value.
	 */
	private void skipAdvert(){
		if (isFinishing()){
			return;
		}
		if (advertHasBeenPlayed){
			Configuration.resetVideoVisualizations(this);
		}
		Configuration.increaseVideoVisualizations(this);
		Intent newIntent = (Intent) getIntent().getParcelableExtra("intent");
		
		startActivity(newIntent);
		finish();
	}


    /**
     * Copies each optional setting into Configuration independently. A JSONException stops parsing
     * at that point; because "adverts" is read last, a bad earlier value makes the method return
     * null.
     */
    private static JSONArray processServerResponse(final Context context, final JSONObject json) {
    	JSONArray advertArray = null;
    	try {
    		if (json != null){
    			if (json.has("advertFrequency")){
    				int advertFrequency = json.getInt("advertFrequency");
    				Configuration.setAdvertFrequency(context, advertFrequency);
    				Log.w(TAG, "Setting advertFrequency = " + advertFrequency);
    			}
    			else {
    				Log.w(TAG, "No advertFrequency");    				
    			}
    			if (json.has("resetOnNewSession")){
    				// Only the value 1 enables the reset; any other integer disables it.
    				Configuration.setAdvertReset(context, json.getInt("resetOnNewSession") == 1);
    			}
    			if (json.has("customAdvertPresence")){
    				Configuration.setCustomAdvertPresence(context, (float) json.getDouble("customAdvertPresence"));
    			}
    			if (json.has("adQuotaAdvertPresence")){
    				Configuration.setAdQuotaAdvertPresence(context, (float) json.getDouble("adQuotaAdvertPresence"));
    			}
    			
    			if (json.has("adverts")){
    				advertArray = json.getJSONArray("adverts");
    			}
    			else{
    				Log.w(TAG, "No adverts");
    			}
    		}
    	}
    	catch (JSONException e){
    		Log.w(TAG, e.toString());
    	}
    	return advertArray;
    }
    /**
     * Filters adverts by team and weekday, then picks one with probability proportional to its
     * presence.
     */
    private AdvertInfo processAdvertsArray(JSONArray array) {
    	if (array != null){
    		List<AdvertInfo> availableAdverts = new ArrayList<AdvertInfo>();
    		float addedPresence = 0;
			for (int i = 0; i < array.length(); i++){
				// A missing name, youtube_id, skip_time or presence throws here and drops only
				// this advert.
				try {
					/*
					 * Advert structure
					 * name
					 * youtube_id
					 * day_from
					 * day_to
					 * team
					 * skip_time
					 * presence
					 */
					JSONObject object = array.getJSONObject(i);
					
					AdvertInfo advertInfo = new AdvertInfo();
					advertInfo.name = object.getString("name");
					advertInfo.youtubeId = object.getString("youtube_id");
					advertInfo.skipTime = object.getInt("skip_time");
					advertInfo.presence = (float) object.getDouble("presence");
					boolean matches = true;
					// A numeric team makes the advert eligible only when it equals the home or
					// away id. If team is not numeric, the parse throws before matches is cleared,
					// so the advert stays eligible.
					if (object.has("team")){
						String team = object.getString("team");
						try {
						advertInfo.team = Integer.parseInt(team);
						matches = false;
						Intent intent = getIntent();
						int local = Integer.parseInt(intent.getStringExtra(LOCAL_ID));
						int visitante = Integer.parseInt(intent.getStringExtra(VISITANTE_ID));
						if (local == advertInfo.team || visitante == advertInfo.team){
							matches = true;
						}
						}
						catch (NumberFormatException e){
							
						}

					}
					
					// The range may wrap around the week: with day_from 6 and day_to 2, Thursday
					// (4) is excluded because 4 > 2 and 4 < 6, while Sunday (7) is kept.
					if (object.has("day_from") && object.has("day_to")){
						try {
						int dayFrom = Integer.parseInt(object.getString("day_from"));
						int dayTo = Integer.parseInt(object.getString("day_to"));
						Calendar cal = Calendar.getInstance();
						cal.setFirstDayOfWeek(Calendar.MONDAY);
						// Monday = 1 ... Sunday = 7
						int dayOfTheWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
						// DAY_OF_WEEK gives Sunday as 1, which the subtraction turns into 0, so it
						// is moved to 7.
						if (dayOfTheWeek == 0) dayOfTheWeek = 7;
						if (dayFrom <= dayTo){
							if (dayOfTheWeek < dayFrom  || dayOfTheWeek > dayTo){
								matches = false;
							}
						}
						else {
							if (dayOfTheWeek > dayTo && dayOfTheWeek < dayFrom){
								matches = false;
							}
						}
						}
						catch (NumberFormatException e){
						}
					}
					
					
					if (matches){
						addedPresence += advertInfo.presence;
						availableAdverts.add(advertInfo);
					}
					
				} catch (JSONException e) {
				}

			}
			// Weighted random pick by presence
			Random r = new Random();
			// Example: presences 2, 3 and 5 give a total of 10; a draw of 6.2 fails at 2 and at 5,
			// then reaches 10 and picks the third advert. If every presence is 0, the draw is 0
			// and the first eligible advert wins.
			float randomNum = r.nextFloat() * addedPresence;
			float accumulatedPresence = 0;
			for (AdvertInfo advert : availableAdverts){
				if (advert.presence + accumulatedPresence >= randomNum){
					return advert;
				}
				else {
					accumulatedPresence += advert.presence;
				}
			}
    	}
		// Reached when the array is null or no eligible advert is left.
		return null;
	}
}
