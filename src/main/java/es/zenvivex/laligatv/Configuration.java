/*
 * Reads and writes app settings and counters in the private "config" SharedPreferences file,
 * committing every write synchronously. The advert methods work together: frequency and reset flag
 * are set from outside, increaseVideoVisualizations counts views, isAdvertTime compares the count
 * with the frequency, and the reset methods zero the count.
 */
package es.zenvivex.laligatv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Date;
import java.util.Locale;

public class Configuration {
	private static String PreferenceName = "config";
	
	/**
	 * True when the default locale's ISO 639-2 language code is spa, cat or eus, compared
	 * case-insensitively.
	 */
	static Boolean isSpanish() {

		String ISO3Language = Locale.getDefault().getISO3Language();
		
		if (ISO3Language.equalsIgnoreCase("spa") ||
			ISO3Language.equalsIgnoreCase("cat") ||
			ISO3Language.equalsIgnoreCase("eus") ) {
			return true;
		}
		return false;
	}
	
	static String getMyTeam(Context context) {
		SharedPreferences myPref = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
		// Empty string when no team has been chosen.
		return myPref.getString("my_team_id", "");
	}
	
	static void setMyTeam(Context context, String id) {
		SharedPreferences myPref = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
		myPref.edit().putString("my_team_id", id).commit();
	}
	
	public static void setIsSpanishPreference(Context context, Boolean isSpanish) {
		SharedPreferences myPref = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
		myPref.edit().putString("is_spanish", (isSpanish ? "1" : "0")).commit();
	}
	
	/**
	 * Returns "1" or "0" as stored by setIsSpanishPreference, or an empty string if never set, so
	 * callers can tell unset from false.
	 */
	public static String getIsSpanishPreference(Context context) {
		SharedPreferences myPref = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
		String isSpanish = myPref.getString("is_spanish", "");
		return isSpanish;
	}
	
	/**
	 * Defaults to true, so each tutorial type shows until setTutorialSeen stores false under the
	 * same "tutorial_" key.
	 */
	static boolean getShouldShowTutorial(Context context, String tutorialType) {
		SharedPreferences myPref = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
		return myPref.getBoolean("tutorial_" + tutorialType, true);
	}
	
	static void setTutorialSeen(Context context, String tutorialType) {
		SharedPreferences myPref = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
		myPref.edit().putBoolean("tutorial_" + tutorialType, false).commit();
	}
	
	public static void setAdvertFrequency(Context context, int freq) {
		SharedPreferences myPref = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
		myPref.edit().putInt("advert_frequency", freq).commit();
	}
	
	public static void setCustomAdvertPresence(Context context, float advertPresence) {
		SharedPreferences myPref = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
		myPref.edit().putFloat("custom_advert_presence", advertPresence).commit();
	}
	
	public static void setAdvertReset(Context context, boolean advertReset) {
		SharedPreferences myPref = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
		myPref.edit().putBoolean("advert_reset", advertReset).commit();
	}
	
	static boolean getAdvertReset(Context context) {
		SharedPreferences myPref = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
		boolean advertReset = myPref.getBoolean("advert_reset", false);
		return advertReset;
	}
	
	public static void setAdQuotaAdvertPresence(Context context, float advertPresence) {
		SharedPreferences myPref = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
		myPref.edit().putFloat("adquota_advert_presence", advertPresence).commit();
	}
	
	/**
	 * Both presence values default to 0 when never set.
	 */
	static float getCustomAdvertPresence(Context context) {
		SharedPreferences myPref = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
		float advertPresence = myPref.getFloat("custom_advert_presence", 0);
		return advertPresence;
	}
	
	static float getAdQuotaAdvertPresence(Context context) {
		SharedPreferences myPref = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
		float advertPresence = myPref.getFloat("adquota_advert_presence", 0);
		return advertPresence;
	}
	
	
    /**
     * No adverts while the frequency is 0 or unset. With a frequency of 3, counts 0 and 3 or more
     * give true and counts 1 and 2 give false; the count only returns to 0 through the reset
     * methods.
     */
    public static boolean isAdvertTime(Context context) {
        SharedPreferences myPref = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
        int advertFreq = myPref.getInt("advert_frequency", 0);
        int visualization = myPref.getInt("video_visualizations", 0);
        return advertFreq > 0 && (visualization == 0 || visualization >= advertFreq);
    }
	
	
	/**
	 * Read then write, so each call raises the stored count by one.
	 */
	public static void increaseVideoVisualizations(Context context) {
        Log.v("Configuration", "increaseVideoVisualizations");
        SharedPreferences myPref = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
		int visualization = myPref.getInt("video_visualizations", 0);
		myPref.edit().putInt("video_visualizations", visualization + 1).commit();
	}
	
	public static void resetVideoVisualizations(Context context) {
        Log.v("Configuration", "resetVideoVisualizations");
		SharedPreferences myPref = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
		myPref.edit().putInt("video_visualizations", 0).commit();
	}

	/**
	 * Acts only when the advert reset flag is on. It stores the current time on each such call and
	 * zeroes the count when more than 30 minutes (1,800,000 ms) have passed since the previously
	 * stored time; the first call finds 0 stored and always resets.
	 */
	public static void resetVideoVisualizationsNewSession(Context context) {
        Log.v("Configuration", "Checking if should resetVideoVisualizations");
        if (Configuration.getAdvertReset(context) == true) {
	        SharedPreferences myPref = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);	        
			long timeOfLastAppClose = myPref.getLong("visualizations_reset_time", 0);
			Date date = new Date();
			long timeElapsed = date.getTime();
			// The new time is saved before the comparison, which uses the old value read above, so
			// each call restarts the 30-minute window.
			myPref.edit().putLong("visualizations_reset_time", timeElapsed).commit();
			if (timeOfLastAppClose + 30*60*1000 < timeElapsed) {
		        Log.v("Configuration", "resetVideoVisualizations");
				myPref.edit().putInt("video_visualizations", 0).commit();
			}
        }
	}

    public static void setHasSentTokenForVersion1_9(Context context, boolean has_sent) {
        SharedPreferences myPref = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
        myPref.edit().putBoolean("has_sent_token_for_version_1_9", has_sent).commit();
    }

    /**
     * False until setHasSentTokenForVersion1_9 stores true.
     */
    public static boolean getHasSentTokenForVersion1_9(Context context) {
        SharedPreferences myPref = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
        return myPref.getBoolean("has_sent_token_for_version_1_9", false);
    }

}
