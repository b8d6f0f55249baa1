/*
 * Gives each installation a stable random identifier, created once, saved in the "stats"
 * preferences and kept in memory after the first call.
 */
package es.zenvivex.laligatv;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.security.SecureRandom;

public class ClientIdentifier {
	private static SecureRandom random = new SecureRandom();
	private static String userId = null;

	public static String getClientId(Context context) {
		if (userId == null) {
			SharedPreferences prefs = context.getSharedPreferences("stats", Context.MODE_PRIVATE);
			String pref_name = "user_id";
			userId = prefs.getString(pref_name, null);
			if (userId == null) {
				// A 130-bit random number written in base 32 gives at most 26 characters.
				userId = new BigInteger(130, random).toString(32);
				prefs.edit().putString(pref_name, userId).commit();
			}
		}
		return userId;
	}
}
