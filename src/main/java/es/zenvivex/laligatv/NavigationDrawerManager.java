/*
 * Keeps the drawer's section entries in the shared menu list in step with a menu described as a
 * JSON array. On construction it fills the list from the copy cached in SharedPreferences, or from
 * the built-in JSON string when nothing is cached or the cache fails to parse. It then starts an
 * HTTP request, and a non-empty "items" array in the reply is applied the same way and then cached
 * for the next start. Each application keeps the visible entries in order and replaces the items
 * below the categories header with one button per known section name, then notifies the adapter.
 */
package es.zenvivex.laligatv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationDrawerManager {

	Context context;
	MainMenuArrayAdapter adapter;
	List<MainMenuArrayAdapter.Viewable> menuList;
	
	private static final String sharedPreferencesName = "menu";

	/**
	 * Maps section names from the menu JSON to a label string resource, an icon and the task the
	 * button runs. Names not found here are skipped when the list is rebuilt.
	 */
	static Map<String, SectionDescriber> sectionDescribers = new HashMap<String, SectionDescriber>();
	static {
	    sectionDescribers.put("frontpage", new SectionDescriber(R.string.frontpage, R.drawable.icon_lfp_w, Constants.TASK.LISTAR_PORTADA));
	    sectionDescribers.put("live", new SectionDescriber(R.string.live, R.drawable.icon_live, Constants.TASK.LISTAR_DIRECTOS));
	    sectionDescribers.put("highlights", new SectionDescriber(R.string.highlights, R.drawable.icon_summary, Constants.TASK.LISTAR_RESUMENES));
	    sectionDescribers.put("goals", new SectionDescriber(R.string.goals, R.drawable.icon_goal, Constants.TASK.LISTAR_EXTRAS));
	    sectionDescribers.put("programs", new SectionDescriber(R.string.programs, R.drawable.icon_tv, Constants.TASK.LISTAR_PROGRAMAS));    
	}

	/**
	 * Array order does not matter because parse sorts by the "order" field. Here live (order 1)
	 * lands before highlights (order 2) even though it comes later in the array.
	 */
	private String menu = "[{\"order\":\"0\",\"visible\":\"1\",\"name\":\"frontpage\",\"entity_type\":\"Section\"},{\"order\":\"2\",\"visible\":\"1\",\"name\":\"highlights\",\"entity_type\":\"Section\"},{\"visible\":\"1\",\"order\":\"1\",\"name\":\"live\",\"entity_type\":\"Section\"},{\"visible\":\"1\",\"order\":\"3\",\"name\":\"goals\",\"entity_type\":\"Section\"},{\"visible\":\"1\",\"order\":\"4\",\"name\":\"programs\",\"entity_type\":\"Section\"}]";
	
	public NavigationDrawerManager(Context context, MainMenuArrayAdapter adapter, List<MainMenuArrayAdapter.Viewable> menuList)  {
		this.context = context;
		this.adapter = adapter;
		this.menuList = menuList;
		
		// The cache or the defaults fill the list right away, so the drawer has sections before
		// the server replies.
		if (!fillUpFromCachedInfo()) {
			// If there is not cached info, rely on some hard coded information
			fillUpFromHardCodedInfo();
		}
		
		// Retrieve new info and cache it if available
		retrieveNewInfoFromServer();
	}
	
	/**
	 * Until the callback runs, the list keeps what the constructor put in it. A null response, or
	 * an "items" array that is missing or empty, leaves the list as it is. A server menu is cached
	 * only after it has been applied.
	 */
	private void retrieveNewInfoFromServer() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		new HTTPTask(Constants.TASK.LISTAR_MENU, new HTTPTask.Callback() {
			@Override 
			public void onDataReceived(JSONObject jsonObject) {
				if (jsonObject != null) {
					try {
						JSONArray jsonArray = jsonObject.getJSONArray("items");
						if (jsonArray != null && jsonArray.length() > 0) {
							parse(jsonArray);			
							cacheInfo(jsonArray);
						}
					} catch (JSONException e) {
						e.printStackTrace();						
					}
				}
			}
		}).execute(params);
	}
	
	private void cacheInfo(JSONArray jsonArray) {
		SharedPreferences prefs = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);	
		// Stored under the key "menu" in the same preferences file that fillUpFromCachedInfo
		// reads.
		prefs.edit().putString("menu", jsonArray.toString()).commit();
	}
	
	/**
	 * Returns true only when a cached string exists and parses as a JSON array. A parse failure
	 * falls through to false, so the constructor uses the built-in menu instead.
	 */
	private Boolean fillUpFromCachedInfo() {
		SharedPreferences prefs = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
		String cachedMenu = prefs.getString("menu", null);
		if (cachedMenu != null) {
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(cachedMenu);
				parse(jsonArray);
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return false;
	}
	
	private void fillUpFromHardCodedInfo()  {	
		try {
			JSONArray jsonArray = new JSONArray(menu);
			parse(jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Entries whose "visible" is "1" (any case) go into a TreeMap keyed by the parsed order, so
	 * they come out ascending. If two entries share an order, the later one replaces the earlier.
	 * An entry missing any of the three fields is logged and skipped.
	 */
	private void parse(JSONArray jsonArray) {			
		SortedMap<Integer, String> sections = new TreeMap<Integer, String> ();

		for (int i=0; i<jsonArray.length(); i++) {
			JSONObject jsonObject;

			try {
				jsonObject = jsonArray.getJSONObject(i);
				String order = jsonObject.getString("order");
				String visible = jsonObject.getString("visible");
				String name = jsonObject.getString("name");

				if (visible.equalsIgnoreCase("1")) {
					sections.put(Integer.parseInt(order), name);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}				
		}

		insert(sections);
	}	
	
	/**
	 * Does nothing if no categories header exists. Otherwise buttons are inserted right after that
	 * header: with the header at index 3, the first button goes to 4 and the next to 5.
	 */
	private void insert(SortedMap<Integer, String> sections) {
		Set <Integer> keys = sections.keySet();
		int index = getSectionsIndex();
		
		if (index != -1) {
			index++;
			removeOldSections(index);
			for (Integer key: keys) {
				String region = sections.get(key);
				SectionDescriber describer = sectionDescribers.get(region); 
				if (describer != null) {
					MainMenuButton section = new MainMenuButton(getString(describer.name), describer.drawable, describer.task);
					menuList.add(index++, section);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Finds the first MainMenuHeader whose text matches the categories string, ignoring case.
	 * Returns -1 if there is none.
	 */
	private int getSectionsIndex() {
		MainMenuArrayAdapter.Viewable item;
		int index = -1;
		for (int i = 0; i < menuList.size(); i++) {
			item = menuList.get(i);
			if (item instanceof MainMenuHeader) {
				String headerText = ((MainMenuHeader) item).getText();
				if (headerText != null && headerText.equalsIgnoreCase(getString(R.string.categories))) {
					index = i;
					break;
				}
			}
		}		
		return index;
	}
	
	/**
	 * Removes the items from startIndex up to the next header. It walks backwards so that each
	 * removal leaves the indexes still to remove unchanged. For example, with startIndex 4 and a
	 * header at 7, it removes 6, 5 and 4. If no later header is found, nothing is removed.
	 */
	private void removeOldSections(int startIndex) {
		MainMenuArrayAdapter.Viewable item;
		int i = startIndex;
		while (i < menuList.size()) {
			item = menuList.get(i);
			if (item instanceof MainMenuHeader) {				
				for (int j = i-1; j>=startIndex; j--) {
					menuList.remove(j);
				}
				break;
			} else {
				i++;
			}
		}
	}

	private String getString(int id) {
		return context.getString(id);
	}

	/**
	 * Holds a section's label string resource id, its drawable resource id and the task its button
	 * runs.
	 */
	private static class SectionDescriber {
		public int name;
		public int drawable;
		public Constants.TASK task;

		public SectionDescriber(int name, int drawable, Constants.TASK task) {
			this.name = name;
			this.drawable = drawable;
			this.task = task;
		}
	}
}
