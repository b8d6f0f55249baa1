/*
 * Turns a server JSON reply into video list rows on a background thread, then hands them to the
 * VideoList on the UI thread through setProcessedServerResponse. doInBackground builds a
 * VideoListItem for each element of "items" and drops those whose id is already in the
 * constructor's list. It then orders them one of two ways: sortLiveList groups them under
 * DayHeader rows, while sortVideoList ranks followed teams, the user's team, programs and imminent
 * live items using moveToHead and moveToTail.
 */
package es.zenvivex.laligatv;

import android.content.Context;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import es.zenvivex.laligatv.Constants.COMPETICION;
import es.zenvivex.laligatv.Constants.PREFERENCE;
import es.zenvivex.laligatv.Constants.SUBFILTER;
import es.zenvivex.laligatv.Constants.TASK;
import es.zenvivex.laligatv.VideoListArrayAdapter.DayHeader;
import es.zenvivex.laligatv.VideoListArrayAdapter.ListItem;

public class JSONVideoListProcessor extends AsyncTask<JSONObject, String, List<ListItem>>{ 

	private Context context;
	private VideoListArrayAdapter adapter;
	private List<ListItem> list;
	private VideoList videoList;
	private SUBFILTER filter;
	private Boolean isLive;
	private TASK webservice;
	private int errorString=0;
	
	JSONVideoListProcessor(Context context, VideoListArrayAdapter adapter, List<ListItem> list, VideoList videoList, SUBFILTER filter, Boolean isLive, TASK webservice){
		this.context=context;
		this.adapter=adapter;
		this.list=list;
		this.filter=filter;
		this.isLive=isLive;
		this.videoList=videoList;
		this.webservice=webservice;
	}
	
	@Override
	protected List<ListItem> doInBackground(JSONObject... params) {
		
		// Only the first argument is read; a null reply makes the task return null, which is still
		// passed to setProcessedServerResponse.
		JSONObject jsonObject = params[0];
		List<VideoListItem> list = new ArrayList<VideoListItem>();
		
		if (jsonObject!=null){
			if (jsonObject.has("items")){
		        try {
		            JSONArray jArray = jsonObject.getJSONArray("items");
		            for (int i = 0 ; i < jArray.length() ; i++){
		            	 // A bad element is logged and skipped so the rest of the array still
		            	 // loads; if "items" itself is not an array, the new list stays empty.
		            	 try {
		                     JSONObject oneObject = jArray.getJSONObject(i);
		                     // Pulling items from the array
		                     VideoListItem item=new VideoListItem(context, adapter, oneObject, isLive, webservice==TASK.LISTAR_PORTADA);
		                     list.add(item);
		                     
		                 } catch (JSONException e) {e.printStackTrace();} 
		             }
		         } catch (JSONException e) {e.printStackTrace();}
			}
			
			//REMOVE FROM new list videos duplicated in old list...
			for (ListItem item: this.list){
				// Rows already shown are matched against the new items by id; rows that are not
				// VideoListItems, such as day headers, are ignored.
				if (item instanceof VideoListItem){
					VideoListItem videoItem=(VideoListItem)item;
					for (ListItem itemSearched: list){
						VideoListItem itemSearchedFieldsCasted=(VideoListItem)itemSearched;
						if (videoItem.getId().equals(itemSearchedFieldsCasted.getId())){
							list.remove(itemSearched);
							// Leaving the for-each right after remove keeps its iterator from
							// advancing over a changed list; at most one new item is dropped per
							// old row.
							break;
						}
					}
				}
			}
			return this.isLive ? sortLiveList(list):sortVideoList(list);
		}
		return null;
	}
	
	/**
	 * Compares by reference and moves only the first match to index 0; calling it for several
	 * items in turn leaves the last one called on top.
	 */
	private <T> void moveToHead(List<T> generics, T myObject){
		for (int i=0; i<generics.size(); i++){
			if (generics.get(i) == myObject){
				generics.remove(i);
				generics.add(0, myObject);
				break;
			}
		}
	}
	
	private <T> void moveToTail(List<T> generics, T myObject){
		for (int i=0; i<generics.size(); i++){
			if (generics.get(i) == myObject){
				generics.remove(i);
				generics.add(myObject);
				break;
			}
		}
	}
	
	/**
	 * Prepends matches so toHead is reversed, then moving each to the head reverses again and
	 * keeps their original order. Example: [A,B,C,D] with B and D preferred gives toHead [D,B],
	 * then [D,A,B,C], then [B,D,A,C].
	 */
	private void movePreferencesToHead(List<VideoListItem> videoList, Set<String> preferences){
		
		List<VideoListItem> toHead = new LinkedList<VideoListItem>();
		
		//Check matchs with team preference checked
		for (int i=0;i<videoList.size();i++){
			String id_local = videoList.get(i).getIdLocal();
			String id_visitante = videoList.get(i).getIdVisitante();
			
			if (preferences.contains(id_local) || preferences.contains(id_visitante))
				toHead.add(0,videoList.get(i));
		}
	
		//Move to head all team preference matchs
		for (VideoListItem obj : toHead) {moveToHead(videoList, obj);}
	}
	
	private List<ListItem> sortVideoList(List<VideoListItem> videoList){
		
		//Remove live items that are already past
		Iterator<VideoListItem> it = videoList.iterator();
		while (it.hasNext()){
		    VideoListItem item = it.next();
		    if (item.isLive() && item.isPast())
		        it.remove();
		}
		
		//Portada rounds and programs order
		if (webservice!=TASK.LISTAR_EQUIPO){
			
			//Extract team preferences
			Database database = new Database(context);
			Set<String> preferences = new HashSet<String>();
			
			for (Map.Entry<String, Map<PREFERENCE, Boolean>> entry : database.getTeamPreferences().entrySet()) {
				// Only teams flagged FOLLOWING with a non-empty id count as preferences.
				if (entry.getValue().get(PREFERENCE.FOLLOWING) && entry.getKey()!=null && !entry.getKey().equalsIgnoreCase("")){
					preferences.add(entry.getKey());
				}
			}
			
			// Step order matters because each later moveToHead lands above earlier ones: followed
			// teams rise first, then the program, then the user's own team, and imminent live
			// items end on top.
			Collections.sort(videoList, new VideoListItem.DateComparator(false));
			movePreferencesToHead(videoList, preferences);
			
			String myTeamId = Configuration.getMyTeam(context);
			COMPETICION competicion = Teams.getCompetition(myTeamId);
			
			//Move the first program to the head if my team is in ADELANTE. Only in PORTADA
			if (webservice==TASK.LISTAR_PORTADA && competicion==COMPETICION.ADELANTE){
				VideoListItem itemAdelantader = null;
				for (VideoListItem item: videoList){
					if (item.isPrograma()){
						itemAdelantader = item;
						break;
					}
				}
				if (itemAdelantader!=null)
					moveToHead(videoList, itemAdelantader);
			}
				
			//Add first myteam matchs, if available, as more priority
			if (myTeamId!=null && !myTeamId.equalsIgnoreCase("")){
				// The user's team joins the preference set only here, so the portada filter below
				// keeps its matches even when it is not flagged FOLLOWING.
				preferences.add(myTeamId);
				
				Set<String> preferences2 = new HashSet<String>();
				preferences2.add(myTeamId);
				movePreferencesToHead(videoList, preferences2);
			}
			
			//During portada, keep only team preference matches, live items and programs
			if (webservice==TASK.LISTAR_PORTADA && !preferences.isEmpty()){
			
		        // Runs only with at least one preference, so a user with none keeps the full list.
		        it = videoList.iterator();
		        while (it.hasNext()){
		            VideoListItem item = it.next();
		    		String id_local = item.getIdLocal();
					String id_visitante = item.getIdVisitante();
					
					//Remove matches of other teams that are neither live nor programs
		    		if (!preferences.contains(id_local) && !preferences.contains(id_visitante) && !item.isLive() && !item.isPrograma())
		            	it.remove();
		        }
			}
			
			
			//Set LIVE upwards. Live matchs from (expected hour - 1h) sorted from bottom of the list
			List<VideoListItem> toHead = new LinkedList<VideoListItem>();
			List<VideoListItem> toTail = new LinkedList<VideoListItem>();
			
			// A live item counts as imminent from one hour before its time: for an 18:00 item, at
			// 17:30 the 17:00 cutoff has passed and it goes up, while at 16:30 it goes to the
			// tail.
			it = videoList.iterator();
			while (it.hasNext()){
			
					VideoListItem item = it.next();
				
					if (item.isLive()){
						Date currentDate = Utils.getCurrentDate();
						Date previaDate = new Date(item.getDate().getTime() - (60*60*1000));
				
						if (currentDate.after(previaDate)){
							toHead.add(item);
						}
						else{
							toTail.add(0,item);
						}
					}
			}
			
			//Move to head live matchs sorted by date
			for (VideoListItem obj : toHead) {moveToHead(videoList, obj);}
			// Both groups end reversed against the current order: head items L1,L2 finish as L2,L1
			// at the top, and tail items T1,T2, stored as [T2,T1], finish as T2,T1 at the bottom.
			for (VideoListItem obj : toTail) {moveToTail(videoList, obj);}
		}
		else
			Collections.sort(videoList, new VideoListItem.RoundComparator());
		
		return new ArrayList<ListItem>(videoList);
	}
	
	/**
	 * Expects a non-empty string; the day format used below always yields one.
	 */
	private String upperCaseFirst(String val){
		  char[] arr = val.toCharArray();
		  arr[0] = Character.toUpperCase(arr[0]);
		  return new String(arr);
	}
	
	/**
	 * Sorts by date and inserts a DayHeader whenever the formatted day changes, so each day gets
	 * one header because the sort groups its items. Example: items on Saturday, Saturday, Sunday
	 * become header, item, item, header, item.
	 */
	private List<ListItem> sortLiveList(List<VideoListItem> videoList){

		ArrayList<ListItem> resultList = new ArrayList<ListItem>();
		
		//We need to reorder by date
		Collections.sort(videoList, new VideoListItem.DateComparator(true));
		
		String prevDayOfWeek="";
		
		for (VideoListItem item: videoList){
			
	        SimpleDateFormat shortenedDateFormat = new SimpleDateFormat("EEEE, dd/MM/yy", Locale.getDefault());
	        String dayOfWeek = shortenedDateFormat.format(item.getDate());
	        
	        dayOfWeek = upperCaseFirst(dayOfWeek);
	        
	        if (!prevDayOfWeek.equals(dayOfWeek)){
		        DayHeader dHeader = new DayHeader(dayOfWeek);
				resultList.add(dHeader);
	        }
	        prevDayOfWeek=dayOfWeek;
	        
			resultList.add(item);
		}

		return resultList;
	}
	

	@Override
	protected void onPostExecute(List<ListItem> resultList) {
		videoList.setProcessedServerResponse(resultList);
	}
}
