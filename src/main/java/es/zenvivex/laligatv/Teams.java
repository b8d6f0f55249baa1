/*
 * Keeps an in-memory catalogue of football teams grouped by competition, filled first from JSON
 * arrays embedded in the class and later replaced by lists cached in shared preferences and
 * refreshed from a remote listing. The static initializer picks one season's pair of arrays and
 * passes each through processTeamsString, which parses it, sorts it by nickname and stores it in
 * the shared map. init reloads any cached pair, then starts an HTTPTask whose callback splits the
 * response by competition, saves the non-empty groups and reloads them. getTeam, getCompetition
 * and get read whatever lists the map holds at the time of the call.
 */
package es.zenvivex.laligatv;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import es.zenvivex.laligatv.Constants.COMPETICION;
import es.zenvivex.laligatv.Constants.TASK;

public class Teams {
	
	/**
	 * Wraps one team's JSON object. The constructor reads four string keys and throws
	 * JSONException if any is absent, which aborts the whole list being built in
	 * processJSONTeamArray. The raw object is kept in data, so keys not copied into fields (such
	 * as nombre or slug) stay reachable.
	 */
	static class Team {
		public String  id = "";
		public String  name = "";
		public String  nickname = "";
		public String  shortname = "";
		/**
		 * Set from the group the team was loaded under, not read from the JSON object.
		 */
		public Constants.COMPETICION competicion;
		JSONObject data;
		
		public Team(JSONObject data, Constants.COMPETICION competicion) throws JSONException {
			this.data = data;
			this.competicion = competicion;
			id = data.getString("id");
			// The display name comes from the shortened "nombre_acotado" key, not the full
			// "nombre" key.
			name = data.getString("nombre_acotado");
			nickname = data.getString("nickname");
			// shortname doubles as the crest file name in getEscudo, so it must match an asset
			// such as "BAR.png".
			shortname = data.getString("shortname");
		}
		
		public Bitmap getEscudo(Context ctx) {
			// Defaults to the small crest unless the screen width alone selects the large folder.
			return getEscudo(ctx, false);
		}
		
		/**
		 * Example: on API 10 sampleSize becomes 2, so the decoded bitmap has half the width and
		 * height. On a 1080-pixel-wide screen the path is "escudos/BAR.png", while a 720-pixel
		 * screen with isLarge false gives "escudos_70x70/BAR.png". Because || short-circuits, a
		 * null isLarge is unboxed, and throws NullPointerException, only when the width is 800 or
		 * less.
		 */
		public Bitmap getEscudo(Context ctx, Boolean isLarge) {
			int sampleSize = 1;
			if (Build.VERSION.SDK_INT < 11) sampleSize = 2;
			
			String folder = "escudos_70x70";
			if (Utils.getScreenWidth(ctx) > 800 || isLarge) {
				folder = "escudos";
			}
						
			return getBitmapFromAsset(
					ctx,
					folder + "/" + shortname + ".png",
					sampleSize);

		}
		
	    /**
	     * Returns null when the asset cannot be opened, because the IOException is swallowed, and
	     * also when BitmapFactory cannot decode the data. The finally block closes the stream on
	     * both the success and the failure path. A sample size of 0 or less leaves the decoder's
	     * default.
	     */
	    private static Bitmap getBitmapFromAsset(Context ctx, String strName, int inSampleSize) {
	        AssetManager assetManager = ctx.getAssets();

	        InputStream istr = null;
	        Bitmap bitmap = null;
	        try {
	            istr = assetManager.open(strName);
	            BitmapFactory.Options options = new BitmapFactory.Options();
	            if (inSampleSize > 0) options.inSampleSize = inSampleSize;
	            bitmap = BitmapFactory.decodeStream(istr, null, options);
	        } catch (IOException e) {
	        } finally {
	            if (istr != null) try { istr.close(); } catch (IOException e) {}
	        }

	        return bitmap;
	    }
	}
	
	/**
	 * Prefix of the preference key for the first-division list. The full key is this prefix
	 * followed by the season string, so each season is cached separately.
	 */
	private static final String ligaBBVA = "ligaBBVA";
	private static final String ligaAdelante = "ligaAdelante";
	/**
	 * Name of the private SharedPreferences file that holds the cached team lists.
	 */
	private static final String preferencesName = "teams";
	
	/**
	 * Embedded fallback for the first division, 2013-2014. Only id, nombre_acotado, nickname and
	 * shortname are read into fields. The other keys stay in Team.data.
	 */
	private static String teamsBBVA20132014 = "[{\"id\":\"1\",\"nombre\":\"Uni\\u00f3n Deportiva Almer\\u00eda SAD\",\"nickname\":\"Almer\\u00eda\",\"nombre_acotado\":\"UD Almer\\u00eda\",\"shortname\":\"ALM\",\"slug\":\"almeria\"},{\"id\":\"3\",\"nombre\":\"Athletic Club\",\"nickname\":\"Athletic\",\"nombre_acotado\":\"Athletic Club\",\"shortname\":\"ATH\",\"slug\":\"athletic\"},{\"id\":\"2\",\"nombre\":\"Club Atl\\u00e9tico de Madrid SAD\",\"nickname\":\"Atl\\u00e9tico\",\"nombre_acotado\":\"Atl\\u00e9tico Madrid\",\"shortname\":\"ATL\",\"slug\":\"atletico\"},{\"id\":\"4\",\"nombre\":\"F\\u00fatbol Club Barcelona\",\"nickname\":\"FC Barcelona\",\"nombre_acotado\":\"FC Barcelona\",\"shortname\":\"BAR\",\"slug\":\"barcelona\"},{\"id\":\"6\",\"nombre\":\"Real Club Celta de Vigo SAD\",\"nickname\":\"Celta\",\"nombre_acotado\":\"RC Celta\",\"shortname\":\"CEL\",\"slug\":\"celta\"},{\"id\":\"7\",\"nombre\":\"Elche Club de F\\u00fatbol SAD\",\"nickname\":\"Elche\",\"nombre_acotado\":\"Elche CF\",\"shortname\":\"ELC\",\"slug\":\"elche\"},{\"id\":\"8\",\"nombre\":\"Reial Club Deportiu Espanyol de Barcelona SAD\",\"nickname\":\"Espanyol\",\"nombre_acotado\":\"RCD Espanyol\",\"shortname\":\"ESP\",\"slug\":\"espanyol\"},{\"id\":\"9\",\"nombre\":\"Getafe Club de F\\u00fatbol SAD\",\"nickname\":\"Getafe\",\"nombre_acotado\":\"Getafe CF\",\"shortname\":\"GET\",\"slug\":\"getafe\"},{\"id\":\"10\",\"nombre\":\"Granada Club de F\\u00fatbol SAD\",\"nickname\":\"Granada\",\"nombre_acotado\":\"Granada CF\",\"shortname\":\"GRA\",\"slug\":\"granada\"},{\"id\":\"11\",\"nombre\":\"Levante Uni\\u00f3n Deportiva SAD\",\"nickname\":\"Levante\",\"nombre_acotado\":\"Levante UD\",\"shortname\":\"LEV\",\"slug\":\"levante\"},{\"id\":\"12\",\"nombre\":\"M\\u00e1laga Club de F\\u00fatbol SAD\",\"nickname\":\"M\\u00e1laga\",\"nombre_acotado\":\"M\\u00e1laga CF\",\"shortname\":\"MAG\",\"slug\":\"malaga\"},{\"id\":\"13\",\"nombre\":\"Club Atl\\u00e9tico Osasuna\",\"nickname\":\"Osasuna\",\"nombre_acotado\":\"CA Osasuna\",\"shortname\":\"OSA\",\"slug\":\"osasuna\"},{\"id\":\"5\",\"nombre\":\"Real Betis Balompi\\u00e9 SAD\",\"nickname\":\"R. Betis\",\"nombre_acotado\":\"Real Betis\",\"shortname\":\"BET\",\"slug\":\"betis\"},{\"id\":\"15\",\"nombre\":\"Real Madrid Club de F\\u00fatbol\",\"nickname\":\"R. Madrid\",\"nombre_acotado\":\"Real Madrid\",\"shortname\":\"RMD\",\"slug\":\"real-madrid\"},{\"id\":\"16\",\"nombre\":\"Real Sociedad de F\\u00fatbol SAD\",\"nickname\":\"R. Sociedad\",\"nombre_acotado\":\"Real Sociedad\",\"shortname\":\"RSO\",\"slug\":\"real-sociedad\"},{\"id\":\"14\",\"nombre\":\"Rayo Vallecano de Madrid SAD\",\"nickname\":\"Rayo\",\"nombre_acotado\":\"Rayo Vallecano\",\"shortname\":\"RAY\",\"slug\":\"rayo\"},{\"id\":\"17\",\"nombre\":\"Sevilla F\\u00fatbol Club SAD\",\"nickname\":\"Sevilla\",\"nombre_acotado\":\"Sevilla FC\",\"shortname\":\"SEV\",\"slug\":\"sevilla\"},{\"id\":\"18\",\"nombre\":\"Valencia Club de F\\u00fatbol SAD\",\"nickname\":\"Valencia\",\"nombre_acotado\":\"Valencia CF\",\"shortname\":\"VAL\",\"slug\":\"valencia\"},{\"id\":\"19\",\"nombre\":\"Real Valladolid Club de F\\u00fatbol SAD\",\"nickname\":\"Valladolid\",\"nombre_acotado\":\"R Valladolid CF\",\"shortname\":\"VID\",\"slug\":\"valladolid\"},{\"id\":\"20\",\"nombre\":\"Villarreal Club de F\\u00fatbol SAD\",\"nickname\":\"Villarreal\",\"nombre_acotado\":\"Villarreal CF\",\"shortname\":\"VLL\",\"slug\":\"villarreal\"}]";
	
	/**
	 * Embedded fallback for the second division, 2013-2014, in the same format as the arrays
	 * above.
	 */
	private static String teamsAdelante20132014 = "[{\"id\":\"21\",\"nombre\":\"Deportivo Alav\\u00e9s SAD\",\"nickname\":\"Alav\\u00e9s\",\"nombre_acotado\":\"D. Alav\\u00e9s\",\"shortname\":\"ALV\",\"slug\":\"alaves\"},{\"id\":\"22\",\"nombre\":\"Agrupaci\\u00f3n Deportiva Alcorc\\u00f3n SAD\",\"nickname\":\"Alcorc\\u00f3n\",\"nombre_acotado\":\"AD Alcorc\\u00f3n\",\"shortname\":\"ALC\",\"slug\":\"alcorcon\"},{\"id\":\"23\",\"nombre\":\"F\\u00fatbol Club Barcelona B\",\"nickname\":\"FC Barcelona B\",\"nombre_acotado\":\"FC Barcelona B\",\"shortname\":\"BAB\",\"slug\":\"barcelona-b\"},{\"id\":\"24\",\"nombre\":\"Real Madrid Castilla\",\"nickname\":\"Castilla\",\"nombre_acotado\":\"RM Castilla\",\"shortname\":\"CAS\",\"slug\":\"castilla\"},{\"id\":\"25\",\"nombre\":\"C\\u00f3rdoba Club de F\\u00fatbol SAD\",\"nickname\":\"C\\u00f3rdoba\",\"nombre_acotado\":\"C\\u00f3rdoba CF\",\"shortname\":\"COR\",\"slug\":\"cordoba\"},{\"id\":\"26\",\"nombre\":\"Real Club Deportivo de La Coru\\u00f1a SAD\",\"nickname\":\"Deportivo\",\"nombre_acotado\":\"RC Deportivo\",\"shortname\":\"DEP\",\"slug\":\"deportivo\"},{\"id\":\"27\",\"nombre\":\"Sociedad Deportiva Eibar SAD\",\"nickname\":\"Eibar\",\"nombre_acotado\":\"SD Eibar\",\"shortname\":\"EIB\",\"slug\":\"eibar\"},{\"id\":\"28\",\"nombre\":\"Girona F\\u00fatbol Club SAD\",\"nickname\":\"Girona\",\"nombre_acotado\":\"Girona FC\",\"shortname\":\"GIR\",\"slug\":\"girona\"},{\"id\":\"29\",\"nombre\":\"H\\u00e9rcules Club de F\\u00fatbol SAD\",\"nickname\":\"H\\u00e9rcules\",\"nombre_acotado\":\"H\\u00e9rcules CF\",\"shortname\":\"HER\",\"slug\":\"hercules\"},{\"id\":\"30\",\"nombre\":\"Real Ja\\u00e9n Club de F\\u00fatbol SAD\",\"nickname\":\"Ja\\u00e9n\",\"nombre_acotado\":\"R. Ja\\u00e9n\",\"shortname\":\"JAN\",\"slug\":\"jaen\"},{\"id\":\"31\",\"nombre\":\"Uni\\u00f3n Deportiva Las Palmas SAD\",\"nickname\":\"Las Palmas\",\"nombre_acotado\":\"UD Las Palmas\",\"shortname\":\"LPA\",\"slug\":\"las-palmas\"},{\"id\":\"32\",\"nombre\":\"Club Deportivo Lugo SAD\",\"nickname\":\"Lugo\",\"nombre_acotado\":\"CD Lugo\",\"shortname\":\"LUG\",\"slug\":\"lugo\"},{\"id\":\"33\",\"nombre\":\"Real Club Deportivo Mallorca SAD\",\"nickname\":\"Mallorca\",\"nombre_acotado\":\"RCD Mallorca\",\"shortname\":\"MLL\",\"slug\":\"mallorca\"},{\"id\":\"34\",\"nombre\":\"Club Deportivo Mirand\\u00e9s\",\"nickname\":\"Mirand\\u00e9s\",\"nombre_acotado\":\"CD Mirand\\u00e9s\",\"shortname\":\"MIR\",\"slug\":\"mirandes\"},{\"id\":\"42\",\"nombre\":\"Real Murcia Club de F\\u00fatbol  SAD\",\"nickname\":\"Murcia\",\"nombre_acotado\":\"Real Murcia\",\"shortname\":\"MUR\",\"slug\":\"murcia\"},{\"id\":\"35\",\"nombre\":\"Club Deportivo Numancia de Soria SAD\",\"nickname\":\"Numancia\",\"nombre_acotado\":\"CD Numancia\",\"shortname\":\"NUM\",\"slug\":\"numancia\"},{\"id\":\"36\",\"nombre\":\"Sociedad Deportiva Ponferradina SAD\",\"nickname\":\"Ponferradina\",\"nombre_acotado\":\"SD Ponferradina\",\"shortname\":\"PON\",\"slug\":\"ponferradina\"},{\"id\":\"37\",\"nombre\":\"Real Club Recreativo de Huelva SAD\",\"nickname\":\"Recreativo\",\"nombre_acotado\":\"RC Recreativo\",\"shortname\":\"REC\",\"slug\":\"recreativo\"},{\"id\":\"38\",\"nombre\":\"Centre d\\u2019 Esports Sabadell F\\u00fatbol Club SAD\",\"nickname\":\"Sabadell\",\"nombre_acotado\":\"CE Sabadell\",\"shortname\":\"SAB\",\"slug\":\"sabadell\"},{\"id\":\"39\",\"nombre\":\"Real Sporting de Gij\\u00f3n SAD\",\"nickname\":\"Sporting\",\"nombre_acotado\":\"R. Sporting\",\"shortname\":\"SPO\",\"slug\":\"sporting\"},{\"id\":\"40\",\"nombre\":\"Club Deportivo Tenerife SAD\",\"nickname\":\"Tenerife\",\"nombre_acotado\":\"CD Tenerife\",\"shortname\":\"TEN\",\"slug\":\"tenerife\"},{\"id\":\"41\",\"nombre\":\"Real Zaragoza SAD\",\"nickname\":\"Zaragoza\",\"nombre_acotado\":\"R. Zaragoza\",\"shortname\":\"ZAR\",\"slug\":\"zaragoza\"}]";
	
	
	/**
	 * Embedded first-division list for 2014-2015. It has 20 entries, which become 20 rows under
	 * the first header in get().
	 */
	private static String teamsBBVA20142015 = "[{\"id\":\"1\",\"nombre\":\"Uni\\u00f3n Deportiva Almer\\u00eda SAD\",\"nickname\":\"Almer\\u00eda\",\"nombre_acotado\":\"UD Almer\\u00eda\",\"shortname\":\"ALM\",\"slug\":\"almeria\"},{\"id\":\"3\",\"nombre\":\"Athletic Club\",\"nickname\":\"Athletic\",\"nombre_acotado\":\"Athletic Club\",\"shortname\":\"ATH\",\"slug\":\"athletic\"},{\"id\":\"2\",\"nombre\":\"Club Atl\\u00e9tico de Madrid SAD\",\"nickname\":\"Atl\\u00e9tico\",\"nombre_acotado\":\"Atl\\u00e9tico Madrid\",\"shortname\":\"ATL\",\"slug\":\"atletico\"},{\"id\":\"4\",\"nombre\":\"F\\u00fatbol Club Barcelona\",\"nickname\":\"FC Barcelona\",\"nombre_acotado\":\"FC Barcelona\",\"shortname\":\"BAR\",\"slug\":\"barcelona\"},{\"id\":\"6\",\"nombre\":\"Real Club Celta de Vigo SAD\",\"nickname\":\"Celta\",\"nombre_acotado\":\"RC Celta\",\"shortname\":\"CEL\",\"slug\":\"celta\"},{\"id\":\"25\",\"nombre\":\"C\\u00f3rdoba Club de F\\u00fatbol SAD\",\"nickname\":\"C\\u00f3rdoba\",\"nombre_acotado\":\"C\\u00f3rdoba CF\",\"shortname\":\"COR\",\"slug\":\"cordoba\"},{\"id\":\"26\",\"nombre\":\"Real Club Deportivo de La Coru\\u00f1a SAD\",\"nickname\":\"Deportivo\",\"nombre_acotado\":\"RC Deportivo\",\"shortname\":\"DEP\",\"slug\":\"deportivo\"},{\"id\":\"27\",\"nombre\":\"Sociedad Deportiva Eibar SAD\",\"nickname\":\"Eibar\",\"nombre_acotado\":\"SD Eibar\",\"shortname\":\"EIB\",\"slug\":\"eibar\"},{\"id\":\"7\",\"nombre\":\"Elche Club de F\\u00fatbol SAD\",\"nickname\":\"Elche\",\"nombre_acotado\":\"Elche CF\",\"shortname\":\"ELC\",\"slug\":\"elche\"},{\"id\":\"8\",\"nombre\":\"Reial Club Deportiu Espanyol de Barcelona SAD\",\"nickname\":\"Espanyol\",\"nombre_acotado\":\"RCD Espanyol\",\"shortname\":\"ESP\",\"slug\":\"espanyol\"},{\"id\":\"9\",\"nombre\":\"Getafe Club de F\\u00fatbol SAD\",\"nickname\":\"Getafe\",\"nombre_acotado\":\"Getafe CF\",\"shortname\":\"GET\",\"slug\":\"getafe\"},{\"id\":\"10\",\"nombre\":\"Granada Club de F\\u00fatbol SAD\",\"nickname\":\"Granada\",\"nombre_acotado\":\"Granada CF\",\"shortname\":\"GRA\",\"slug\":\"granada\"},{\"id\":\"11\",\"nombre\":\"Levante Uni\\u00f3n Deportiva SAD\",\"nickname\":\"Levante\",\"nombre_acotado\":\"Levante UD\",\"shortname\":\"LEV\",\"slug\":\"levante\"},{\"id\":\"12\",\"nombre\":\"M\\u00e1laga Club de F\\u00fatbol SAD\",\"nickname\":\"M\\u00e1laga\",\"nombre_acotado\":\"M\\u00e1laga CF\",\"shortname\":\"MAG\",\"slug\":\"malaga\"},{\"id\":\"15\",\"nombre\":\"Real Madrid Club de F\\u00fatbol\",\"nickname\":\"R. Madrid\",\"nombre_acotado\":\"Real Madrid\",\"shortname\":\"RMD\",\"slug\":\"real-madrid\"},{\"id\":\"16\",\"nombre\":\"Real Sociedad de F\\u00fatbol SAD\",\"nickname\":\"R. Sociedad\",\"nombre_acotado\":\"Real Sociedad\",\"shortname\":\"RSO\",\"slug\":\"real-sociedad\"},{\"id\":\"14\",\"nombre\":\"Rayo Vallecano de Madrid SAD\",\"nickname\":\"Rayo\",\"nombre_acotado\":\"Rayo Vallecano\",\"shortname\":\"RAY\",\"slug\":\"rayo\"},{\"id\":\"17\",\"nombre\":\"Sevilla F\\u00fatbol Club SAD\",\"nickname\":\"Sevilla\",\"nombre_acotado\":\"Sevilla FC\",\"shortname\":\"SEV\",\"slug\":\"sevilla\"},{\"id\":\"18\",\"nombre\":\"Valencia Club de F\\u00fatbol SAD\",\"nickname\":\"Valencia\",\"nombre_acotado\":\"Valencia CF\",\"shortname\":\"VAL\",\"slug\":\"valencia\"},{\"id\":\"20\",\"nombre\":\"Villarreal Club de F\\u00fatbol SAD\",\"nickname\":\"Villarreal\",\"nombre_acotado\":\"Villarreal CF\",\"shortname\":\"VLL\",\"slug\":\"villarreal\"}]";
	
	
	/**
	 * Embedded second-division list for 2014-2015, with 22 entries. Ids are shared across seasons,
	 * so a team such as id 5 appears here after appearing in the 2013-2014 first-division list.
	 */
	private static String teamsAdelante20142015 = "[{\"id\":\"21\",\"nombre\":\"Deportivo Alav\\u00e9s SAD\",\"nickname\":\"Alav\\u00e9s\",\"nombre_acotado\":\"D. Alav\\u00e9s\",\"shortname\":\"ALV\",\"slug\":\"alaves\"},{\"id\":\"47\",\"nombre\":\"Albacete Balompi\\u00e9 SAD\",\"nickname\":\"Albacete\",\"nombre_acotado\":\"Albacete B.\",\"shortname\":\"ALB\",\"slug\":\"albacete\"},{\"id\":\"22\",\"nombre\":\"Agrupaci\\u00f3n Deportiva Alcorc\\u00f3n SAD\",\"nickname\":\"Alcorc\\u00f3n\",\"nombre_acotado\":\"AD Alcorc\\u00f3n\",\"shortname\":\"ALC\",\"slug\":\"alcorcon\"},{\"id\":\"23\",\"nombre\":\"F\\u00fatbol Club Barcelona B\",\"nickname\":\"FC Barcelona B\",\"nombre_acotado\":\"FC Barcelona B\",\"shortname\":\"BAB\",\"slug\":\"barcelona-b\"},{\"id\":\"28\",\"nombre\":\"Girona F\\u00fatbol Club SAD\",\"nickname\":\"Girona\",\"nombre_acotado\":\"Girona FC\",\"shortname\":\"GIR\",\"slug\":\"girona\"},{\"id\":\"31\",\"nombre\":\"Uni\\u00f3n Deportiva Las Palmas SAD\",\"nickname\":\"Las Palmas\",\"nombre_acotado\":\"UD Las Palmas\",\"shortname\":\"LPA\",\"slug\":\"las-palmas\"},{\"id\":\"54\",\"nombre\":\"Club Deportivo Legan\\u00e9s SAD\",\"nickname\":\"Legan\\u00e9s\",\"nombre_acotado\":\"C.D. Legan\\u00e9s\",\"shortname\":\"LEG\",\"slug\":\"leganes\"},{\"id\":\"168\",\"nombre\":\"Uni\\u00f3 Esportiva Llagostera\",\"nickname\":\"Llagostera\",\"nombre_acotado\":\"U.E. Llagostera\",\"shortname\":\"LLA\",\"slug\":\"llagostera\"},{\"id\":\"32\",\"nombre\":\"Club Deportivo Lugo SAD\",\"nickname\":\"Lugo\",\"nombre_acotado\":\"CD Lugo\",\"shortname\":\"LUG\",\"slug\":\"lugo\"},{\"id\":\"33\",\"nombre\":\"Real Club Deportivo Mallorca SAD\",\"nickname\":\"Mallorca\",\"nombre_acotado\":\"RCD Mallorca\",\"shortname\":\"MLL\",\"slug\":\"mallorca\"},{\"id\":\"34\",\"nombre\":\"Club Deportivo Mirand\\u00e9s\",\"nickname\":\"Mirand\\u00e9s\",\"nombre_acotado\":\"CD Mirand\\u00e9s\",\"shortname\":\"MIR\",\"slug\":\"mirandes\"},{\"id\":\"35\",\"nombre\":\"Club Deportivo Numancia de Soria SAD\",\"nickname\":\"Numancia\",\"nombre_acotado\":\"CD Numancia\",\"shortname\":\"NUM\",\"slug\":\"numancia\"},{\"id\":\"13\",\"nombre\":\"Club Atl\\u00e9tico Osasuna\",\"nickname\":\"Osasuna\",\"nombre_acotado\":\"CA Osasuna\",\"shortname\":\"OSA\",\"slug\":\"osasuna\"},{\"id\":\"36\",\"nombre\":\"Sociedad Deportiva Ponferradina SAD\",\"nickname\":\"Ponferradina\",\"nombre_acotado\":\"SD Ponferradina\",\"shortname\":\"PON\",\"slug\":\"ponferradina\"},{\"id\":\"5\",\"nombre\":\"Real Betis Balompi\\u00e9 SAD\",\"nickname\":\"R. Betis\",\"nombre_acotado\":\"Real Betis\",\"shortname\":\"BET\",\"slug\":\"betis\"},{\"id\":\"49\",\"nombre\":\"Real Racing Club SAD\",\"nickname\":\"Racing\",\"nombre_acotado\":\"R. Racing C.\",\"shortname\":\"RAC\",\"slug\":\"racing\"},{\"id\":\"37\",\"nombre\":\"Real Club Recreativo de Huelva SAD\",\"nickname\":\"Recreativo\",\"nombre_acotado\":\"RC Recreativo\",\"shortname\":\"REC\",\"slug\":\"recreativo\"},{\"id\":\"38\",\"nombre\":\"Centre d\\u2019 Esports Sabadell F\\u00fatbol Club SAD\",\"nickname\":\"Sabadell\",\"nombre_acotado\":\"CE Sabadell\",\"shortname\":\"SAB\",\"slug\":\"sabadell\"},{\"id\":\"39\",\"nombre\":\"Real Sporting de Gij\\u00f3n SAD\",\"nickname\":\"Sporting\",\"nombre_acotado\":\"R. Sporting\",\"shortname\":\"SPO\",\"slug\":\"sporting\"},{\"id\":\"40\",\"nombre\":\"Club Deportivo Tenerife SAD\",\"nickname\":\"Tenerife\",\"nombre_acotado\":\"CD Tenerife\",\"shortname\":\"TEN\",\"slug\":\"tenerife\"},{\"id\":\"19\",\"nombre\":\"Real Valladolid Club de F\\u00fatbol SAD\",\"nickname\":\"Valladolid\",\"nombre_acotado\":\"R Valladolid CF\",\"shortname\":\"VID\",\"slug\":\"valladolid\"},{\"id\":\"41\",\"nombre\":\"Real Zaragoza SAD\",\"nickname\":\"Zaragoza\",\"nombre_acotado\":\"R. Zaragoza\",\"shortname\":\"ZAR\",\"slug\":\"zaragoza\"}]";

	
	/**
	 * One sorted list per competition. Each successful load replaces a competition's list as a
	 * whole through put. Lists are never merged, and there is no entry for a competition whose
	 * load has never succeeded.
	 */
	private static Map<COMPETICION, List<Team>> teams = new HashMap<COMPETICION, List<Teams.Team>>();
	
	static {
		// 2014-2015 is the default. The 2013-2014 arrays are used only when the check below holds.
		String teamsBBVA = teamsBBVA20142015;
		String teamsAdelante = teamsAdelante20142015;
		
		// The condition is evaluated once, at class load, so a later season change does not switch
		// the embedded lists. Only processSharedPreferences, which reads the season each time it
		// runs, follows such a change.
		if (CurrentRound.getCurrentSeason() == Constants.SEASON_2013_2014) {
			teamsBBVA = teamsBBVA20132014;
			teamsAdelante = teamsAdelante20132014;
		}
		
		// Both lists are loaded before any static method can run. If either parse failed, the map
		// would have no entry for that competition, and the loops in getTeam, getCompetition and
		// get would then throw NullPointerException.
		processTeamsString(COMPETICION.BBVA, teamsBBVA);
		processTeamsString(COMPETICION.ADELANTE, teamsAdelante);
	}
	
	/**
	 * Returns true only when the string parses and yields at least one team, in which case the
	 * stored list is replaced. An empty array, or a JSONException from parsing or from a Team
	 * missing a key, leaves the previous list untouched and returns false. The callers in this
	 * class ignore the result.
	 */
	private static Boolean processTeamsString(COMPETICION competicion, final String str) {
		try {
			JSONArray teamsJSONArray = new JSONArray(str);
			List<Team> t = processJSONTeamArray(teamsJSONArray, competicion);
			if (t.size() > 0) {
				Teams.teams.put(competicion, t);
				return true;
			}
		} catch (JSONException e) { e.printStackTrace(); }
		return false;
	}
	
	/**
	 * Builds one Team per element, then sorts the list. getJSONObject throws if an element is not
	 * an object, so one bad entry rejects the whole array. Example of the sort: the nicknames "R.
	 * Sociedad", "Rayo" and "R. Betis" come out as "R. Betis", "R. Sociedad", "Rayo", because '.'
	 * sorts before 'a'.
	 */
	private static List<Team> processJSONTeamArray(JSONArray teamsJSONArray, COMPETICION competicion) throws JSONException {
		List<Team> t = new ArrayList<Teams.Team>();
		
		for (int i=0; i<teamsJSONArray.length(); i++) {
			JSONObject o = teamsJSONArray.getJSONObject(i);
			t.add(new Team(o, competicion));
		}
		
		Collections.sort(t, new TeamComparator());
		return t;
	}
	
	/**
	 * Applies the cached lists for the current season only when both keys are present. With just
	 * one league cached, neither list is applied, and the map keeps whatever it already held. The
	 * season is read on every call, unlike in the static initializer.
	 */
	private static void processSharedPreferences(final Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		String season = CurrentRound.getCurrentSeason();
		String bbvaString = preferences.getString(ligaBBVA + season, null);
		String adelanteString = preferences.getString(ligaAdelante + season, null);
		
		if (bbvaString != null && adelanteString != null) {
			processTeamsString(COMPETICION.BBVA, bbvaString);
			processTeamsString(COMPETICION.ADELANTE, adelanteString);
		}
	}
	
	/**
	 * Runs in two stages. The cached lists are applied immediately, in the calling thread, and
	 * then a request for the current season ("temporada") is started, whose result replaces them
	 * later.
	 */
	public static void init(final Context ctx) {
		processSharedPreferences(ctx);
		
		// The callback captures this preferences instance and the season, so the saved keys match
		// the season that was requested, even if the current season changes before the response
		// arrives.
		final SharedPreferences preferences = ctx.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		final String season = CurrentRound.getCurrentSeason();
		nvps.add(new BasicNameValuePair("temporada", season));
		
		HTTPTask t = new HTTPTask(TASK.LISTAR_EQUIPOS, new HTTPTask.Callback() {
			@Override
			public void onDataReceived(JSONObject result) {
				// A null result, or a result without an "items" array, is ignored, leaving both
				// the cache and the map unchanged.
				if (result != null && result.has("items")) {
					try {
						JSONArray teamsJSONArray = result.getJSONArray("items");
						// One empty array is created per competition value up front. This lets the
						// grouping loop and the reads below call get without a null check for any
						// competition that create returns.
						Map<COMPETICION, JSONArray> competiciones = new HashMap<Constants.COMPETICION, JSONArray>();
						for (COMPETICION c : COMPETICION.values()) {
							JSONArray o = new JSONArray();
							competiciones.put(c, o);
						}
						
						for(int i=0; i<teamsJSONArray.length(); i++) {
							JSONObject o = teamsJSONArray.getJSONObject(i);
							// getString throws if an item lacks "competicion". The catch below
							// then abandons the whole response before anything is written.
							String comp = o.getString("competicion");
							COMPETICION estaCompe = COMPETICION.create(comp);
							// Items whose competition string makes create return null are dropped
							// rather than failing the response.
							if (estaCompe != null) {
								JSONArray arr = competiciones.get(estaCompe);
								arr.put(o);
							}
						}
						
						// A group is written only when it is non-empty. A response with no teams
						// for one league therefore keeps that league's earlier cached string for
						// the season.
						Editor editor = preferences.edit();
						JSONArray bbva = competiciones.get(COMPETICION.BBVA);
						if (bbva.length() > 0) {
							editor.putString(ligaBBVA + season, bbva.toString());
						}
						JSONArray adelante = competiciones.get(COMPETICION.ADELANTE);
						if (adelante.length() > 0) {
							editor.putString(ligaAdelante + season, adelante.toString());
						}
						// commit writes synchronously, so the processSharedPreferences call that
						// follows reads the new strings. Both keys must exist for the reload to
						// apply either list.
						editor.commit();
						processSharedPreferences(ctx);
					} catch (JSONException e) { e.printStackTrace(); }
				}
			}
		});
		t.execute(nvps);
	}
	
	/**
	 * Linear search through the first-division list, then the second-division list, comparing ids
	 * as strings. A null id, or an id in neither list, returns null. If an id were present in both
	 * lists, the first-division team would be returned. Example: with the 2014-2015 lists, "5" is
	 * found only in the second loop.
	 */
	public static Team getTeam(final String idEquipo) {
		if (idEquipo != null) {
			for (Team t : Teams.teams.get(COMPETICION.BBVA)) {
				if (t.id.equals(idEquipo)) return t;
			}
			for (Team t : Teams.teams.get(COMPETICION.ADELANTE)) {
				if (t.id.equals(idEquipo)) return t;
			}
		}
		return null;
	}
	
	/**
	 * Uses the same search order as getTeam but returns the competition whose list contains the
	 * id. It returns null for a null or unknown id.
	 */
	public static COMPETICION getCompetition(final String idEquipo) {
		if (idEquipo != null) {
			for (Team t : Teams.teams.get(COMPETICION.BBVA)) {
				if (t.id.equals(idEquipo)) return COMPETICION.BBVA;
			}
			for (Team t : Teams.teams.get(COMPETICION.ADELANTE)) {
				if (t.id.equals(idEquipo)) return COMPETICION.ADELANTE;
			}
		}
		return null;
	}
	
	/**
	 * Orders teams by nickname, ignoring case. For example, "Athletic" comes before "Atlético"
	 * because 'h' precedes 'l'. Equal nicknames compare as 0, and Collections.sort is stable, so
	 * tied teams keep their JSON order.
	 */
	public static class TeamComparator implements Comparator<Team> {
		@Override
		public int compare(Team t1, Team t2) {
			return t1.nickname.compareToIgnoreCase(t2.nickname);
		}
	}
	
	/**
	 * Builds a flat list for the team list adapter: a header row, then that competition's teams in
	 * sorted order, once for each competition. With the embedded 2014-2015 data this gives 1 + 20
	 * + 1 + 22 = 44 items. The result reflects the map at call time, so calling get again after
	 * init's callback picks up the refreshed lists.
	 */
	public static List<TeamListArrayAdapter.TeamListItem> get() {
		List<TeamListArrayAdapter.TeamListItem> c = new ArrayList<TeamListArrayAdapter.TeamListItem>();
		
		c.add(new TeamListArrayAdapter.Header(COMPETICION.BBVA));
		for(Team t : teams.get(COMPETICION.BBVA)) {
			TeamListArrayAdapter.TeamListItem cc = new TeamListArrayAdapter.Team(t);
			c.add(cc);
		}
		
		c.add(new TeamListArrayAdapter.Header(COMPETICION.ADELANTE));
		for(Team t : teams.get(COMPETICION.ADELANTE)) {
			TeamListArrayAdapter.TeamListItem cc = new TeamListArrayAdapter.Team(t);
			c.add(cc);
		}
		return c;
	}
}
