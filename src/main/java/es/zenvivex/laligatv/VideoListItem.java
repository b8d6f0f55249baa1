/*
 * Turns one JSON object into a row of a video list. The constructor reads every field once,
 * derives the title, the type label and the video kind, and parses the kick-off date. getView then
 * draws either a compact live row or a grid cell with an image, labels and action buttons. Four
 * static id sets, loaded lazily from Database, are shared by every item; the click handlers change
 * both those sets and the database, so later rebinds show the new state. isPlayable and isPast
 * define a time window around the date, and this window decides which banners, bells and hours
 * appear.
 */
package es.zenvivex.laligatv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance keeps its source JSON, its adapter and its context. The static fields below are
 * shared by all instances, so a change one row makes is seen by every other row on its next bind.
 */
public class VideoListItem implements VideoListArrayAdapter.ListItem {
	
	/**
	 * Sorts by getDate, with each null date placed after the dated items when ascending and before
	 * them when descending. For example, with asc true and only v1 undated, the result is 1, so v1
	 * sorts last.
	 */
	public static class DateComparator implements Comparator<VideoListItem>{

		Boolean asc;
		public DateComparator(Boolean asc){
			this.asc = asc;
		}
		
		public int compare(VideoListItem v1, VideoListItem v2) {
			int comparation = 1;
			Date d1 = v1.getDate();
			Date d2 = v2.getDate();
			if (d1 == null && d2 == null){
				comparation = 0;
			}
			else if(d1 == null){
				comparation = asc?1:-1;
			}
			else if(d2 == null){
				comparation =  asc?-1:1;
			}
			else{
				// Date.compareTo returns -1, 0 or 1, so negating it reverses the order for
				// descending sorts without overflow.
				comparation = d1.compareTo(d2);
				if (!asc){
					comparation *= -1;
				}
			}
			
			return comparation;
		}
		
	}
	
	/**
	 * Sorts higher rounds first: round 5 against round 3 gives -1, so 5 comes before 3. Items
	 * whose round could not be parsed hold 0 and sort after every positive round.
	 */
	public static class RoundComparator implements Comparator<VideoListItem>{	
		
		public RoundComparator(){
		}
		
		public int compare(VideoListItem v1, VideoListItem v2) {
			int ret;
			
			if (v1.round == v2.round)
				ret = 0;
			else
				if (v1.round > v2.round)
					ret = -1;
				else
					ret = 1;
						
			return ret;
		}
		
	}
	
	/**
	 * Created by the first constructed item, using that item's context, and then reused by every
	 * ViewHolder's ImageDownloader.
	 */
	private static BitmapCache cache = null;
	/**
	 * The four sets hold ids per bookmark kind. Each one is filled once, from the first item that
	 * finds it null, and is replaced only by reloadDatabase.
	 */
	private static Set<String> bookmarks = null;
	private static Set<String> watchLater = null;
	private static Set<String> notify = null;
	private static Set<String> alreadySeen = null;
	/**
	 * Per-row flags copied from the static sets at each bind; the click listeners toggle on these
	 * values.
	 */
	private Boolean		bookmarked = false;
	private Boolean		watchlatered = false;
	private Boolean		notified = false;
	private Boolean		markAsAlreadySeen = false;
	private Context		context;
	private JSONObject	jsonObject;
	private Boolean		liveStyle;
	/**
	 * String fields start empty so that a key missing from the JSON, or a parse that stops early,
	 * leaves "" rather than null; equalsIgnoreCase and isEmpty calls rely on that.
	 */
	private String		codigo = "";
	private VideoType	videoType = VideoType.YOUTUBE;
	private String		titulo = "";
	private String		type = "";
	private int			typeColor;
	private String		imgURL = "";
	private String		id = "";
	private String		fecha = "";
	private String		hora = "";
	private String		id_local = "";
	private String		id_visitante = "";
	private String		id_partido = "";
	private String		entity_type = "";
	/**
	 * Null means stream_url has not been read yet; getStreamURL fills it on first use.
	 */
	private String		streamURL = null;
	private Boolean		technicalProblems = false;
	private Date		date;
	private VideoListArrayAdapter adapter;
	/**
	 * Stays 0 when numero_jornada is missing or not numeric.
	 */
	private int			round = 0;
	private Boolean		isFrontPage;
	private int			placeHolderId;
	private int			bookmarkSelectedId;
	private int			bookmarkUnselectedId;	
	private Boolean		bitmapFailed = false;
	private Boolean		downloading = false;
	private static int		numDownloading = 0;
	
	@SuppressLint("NewApi")
	VideoListItem(Context context, VideoListArrayAdapter adapter, JSONObject jsonObject, Boolean liveStyle, Boolean isFrontPage) {
		this.context 		= context;
		this.adapter 		= adapter;
		this.jsonObject		= jsonObject;
		this.liveStyle		= liveStyle;
		this.isFrontPage	= isFrontPage;
	
		// Each static resource is created or loaded only while it is still null, so building many
		// items costs a single load per set.
		if (cache == null){
			cache = new BitmapCache(context);
		}
		
		if (bookmarks == null){
			Database db = new Database(context);
			bookmarks = db.getBookmarks(Database.BOOKMARK_TYPE.BOOKMARK);
		}
		
		if (watchLater == null){
			Database db = new Database(context);
			watchLater = db.getBookmarks(Database.BOOKMARK_TYPE.WATCH_LATER);
		}
		
		if (notify == null){
			Database db = new Database(context);
			notify = db.getBookmarks(Database.BOOKMARK_TYPE.NOTIFY);
		}
		
		if (alreadySeen == null){
			Database db = new Database(context);
			alreadySeen = db.getBookmarks(Database.BOOKMARK_TYPE.ALREADY_SEEN);
		}
		
		// Drawables are looked up by name at runtime; getIdentifier returns 0 if no drawable with
		// that name exists.
		placeHolderId	= context.getResources().getIdentifier("placeholder", "drawable", context.getPackageName());
		bookmarkSelectedId	= context.getResources().getIdentifier("icon_bookmark_selected", "drawable", context.getPackageName());
		bookmarkUnselectedId	= context.getResources().getIdentifier("icon_bookmark", "drawable", context.getPackageName());
		// Picks which JSON key supplies the title when the teams cannot be resolved.
		Boolean isSpanish = Configuration.isSpanish();
		
		try {
			
			id = getField(jsonObject, "id");
			String paramTitulo;
			if (isSpanish)
				paramTitulo = "titulo";
			else
				paramTitulo = "titulo_en";
			
			String idVisitante = getField(jsonObject, "id_visitante");
			String idLocal = getField(jsonObject, "id_local");
			Teams.Team visitante = Teams.getTeam(idVisitante);
			Teams.Team local	   = Teams.getTeam(idLocal);
			entity_type = getField(jsonObject, "entity_type");
					
			// The title is built from team names only when both ids resolve to known teams;
			// otherwise it comes from the JSON title field.
			if (visitante != null && local != null){
				titulo = local.name + " - " + visitante.name;
				String resultadoEquipoVisitante = getField(jsonObject, "resultado_equipo_visitante");
				String resultadoEquipoLocal = getField(jsonObject, "resultado_equipo_local");
				
				// Each entity_type maps to a label and a color. Any other type leaves type empty,
				// and getView then hides the label, so the unset typeColor is never drawn.
				if (entity_type.equalsIgnoreCase("Resumen")){
					type = context.getString(R.string.highlight);
					typeColor = R.color.lfp_blue;
				}
				else if (entity_type.equalsIgnoreCase("Directo")){
					type = context.getString(R.string.single_live);
					typeColor = R.color.lfp_red;
				}
				else if (entity_type.equalsIgnoreCase("Extras")){
					type = context.getString(R.string.goals);
					// getField returns "" for missing keys, so these comparisons cannot throw. A
					// 0-0 Extras item gets the opportunities label instead of goals.
					if (resultadoEquipoVisitante.equalsIgnoreCase("0") && resultadoEquipoLocal.equalsIgnoreCase("0"))
						type = context.getString(R.string.opportunities);
					typeColor = R.color.lfp_purple;
				}
				
				// A JSON null reaches here as the text "null", which this check filters out. With
				// local "2" and visitante "1", the title becomes "Local - Visitante (2-1)".
				if (resultadoEquipoVisitante != null && resultadoEquipoLocal != null
						&& !resultadoEquipoVisitante.isEmpty() && !resultadoEquipoVisitante.equalsIgnoreCase("null")
						&& !resultadoEquipoLocal.isEmpty() && !resultadoEquipoLocal.equalsIgnoreCase("null"))
					titulo += " (" + resultadoEquipoLocal + "-" + resultadoEquipoVisitante + ")";
			}
			else{
				titulo = getField(jsonObject, paramTitulo);
				if (entity_type.equalsIgnoreCase("Programa")){
					type = context.getString(R.string.program);
					typeColor = R.color.lfp_green;
				}
			}
			imgURL 			= getField(jsonObject, "img");
			fecha 			= getField(jsonObject, "fecha");
			hora 			= getField(jsonObject, "hora");
			id_visitante 	= getField(jsonObject, "id_visitante");
			id_local		= getField(jsonObject, "id_local");
			id_partido		= getField(jsonObject, "id_partido");
			try {
				// An absent key yields "", and parseInt then throws NumberFormatException, which
				// resets round to 0.
				round		= Integer.parseInt(getField(jsonObject, "numero_jornada"));
			} catch (NumberFormatException e) {
				round		= 0;
			}
		
			
			if(jsonObject.has("problemas_tecnicos")) {

				// Only the value "1", compared case-insensitively, marks the item; any other value
				// leaves technicalProblems false.
				if (jsonObject.getString("problemas_tecnicos").equalsIgnoreCase("1"))
					technicalProblems = true;
			}
		
			
			// The checks run in order: codigo takes precedence over stream, and an object with
			// neither is treated as MEDIAPRO.
			if (jsonObject.has("codigo")) {
				codigo = jsonObject.getString("codigo");
				videoType = VideoType.YOUTUBE;
			}
			else if (jsonObject.has("stream")) {
				videoType = VideoType.LIVE;
			}
			else {
				videoType = VideoType.MEDIAPRO;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Always assigns date, so getDate is non-null for every constructed item.
		calculateDate();	
	}
	
	/**
	 * Replaces all four shared sets at once. Existing items pick up the new sets on their next
	 * bind, because they read the static fields at bind time rather than keeping copies.
	 */
	public static void reloadDatabase(Context context){
		Database db = new Database(context);
		bookmarks = db.getBookmarks(Database.BOOKMARK_TYPE.BOOKMARK);
		watchLater = db.getBookmarks(Database.BOOKMARK_TYPE.WATCH_LATER);
		notify = db.getBookmarks(Database.BOOKMARK_TYPE.NOTIFY);
		alreadySeen = db.getBookmarks(Database.BOOKMARK_TYPE.ALREADY_SEEN);
	}


	/**
	 * Live items are playable from 5 minutes before the start to 110 minutes after it, and every
	 * other kind is always playable. For a 20:00 start, the item is playable strictly between
	 * 19:55 and 21:50; the (long) casts keep the millisecond arithmetic in long.
	 */
	public Boolean isPlayable(){
		Boolean		ret;	
		
		if (videoType == VideoType.LIVE){
			Date 	currentDate = Utils.getCurrentDate();
			Date	finishDate = new Date(getDate().getTime()+(long)1000*60*110);
			Date	startDate = new Date(getDate().getTime()-(long)1000*60*5);
			
			if (currentDate.after(startDate) && currentDate.before(finishDate))
				ret = true;
			else
				ret = false;
		}
		else
			ret = true;
		
		return ret;
	}
	
	/**
	 * A live item is past only after start plus 110 minutes, and non-live items are never past. At
	 * exactly that instant, neither isPlayable nor isPast is true, so the row is shown as
	 * upcoming.
	 */
	public Boolean isPast(){
		Boolean ret = false;
		
		if (videoType == VideoType.LIVE){
			Date currentDate = Utils.getCurrentDate();
			Date finishDate = new Date(getDate().getTime()+(long)1000*60*110);
			
			if (currentDate.after(finishDate))
				ret = true;
		}
		return ret;
	}
	
	public String getImg(){
		return imgURL;
	}
	
	public Boolean hasTechnicalProblems(){
		return technicalProblems;
	}
	
	public Boolean isLive(){
		return (videoType == VideoType.LIVE);
	}
	
	public boolean isPrograma() {
		return entity_type.equalsIgnoreCase("Programa");
	}

	
	/**
	 * A missing key yields "" instead of an exception. A present key goes through getString, which
	 * turns numbers into text, so numeric ids also come back as strings.
	 */
	private String getField(JSONObject jsonObject, String name) throws JSONException {
		String ret = "";
		
		if (jsonObject.has(name)){
			ret = jsonObject.getString(name);
		}
		
		return ret;
	}
	
	public String getVideoId(){
		return codigo;
	}
	/**
	 * The value is cached after the first call, including the "" stored when the key is absent or
	 * reading it fails.
	 */
	public String getStreamURL(){
		if (streamURL == null){
			try {		
				streamURL = getField(jsonObject, "stream_url");
			} catch (JSONException e) {
				e.printStackTrace();
				streamURL = "";
			}
		}
		
		return streamURL;
	}
	
	public VideoType getVideoType(){
		return videoType;
	}
	
	/**
	 * Returns the same id as getId.
	 */
	public String getGAEId(){
		return id;
	}
	
	public String getTitle(){
		return titulo;
	}
	
	public String getIdLocal(){
		return id_local;
	}
	
	public String getIdVisitante(){
		return id_visitante;
	}
	
	public String getIdPartido() {
		return id_partido;
	}
	
	public String getId(){
		return id;
	}
	/**
	 * Parses "fecha hora" as Europe/Madrid time, then falls back in stages: midnight on fecha,
	 * then a fixed 2000-01-01 00:00, then the current time. For example, fecha "2014-03-02" with
	 * an empty hora fails the first parse and yields midnight of that day in Madrid.
	 */
	private void calculateDate(){
		TimeZone timeZone = TimeZone.getTimeZone("Europe/Madrid");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		dateFormat.setTimeZone(timeZone);
		
		try {
			date = dateFormat.parse(fecha + " " + hora);
		} catch (ParseException e) {
			try{
				date = dateFormat.parse(fecha + " " + "00:00");
			} catch (ParseException e1) {
				try{
					date = dateFormat.parse("2000-01-01 00:00");
				} catch (ParseException e2) {
					date = new Date();
				}
			}
		}
	}
	
	/**
	 * Neither formatter sets a time zone, so the Madrid-based date is shown in the device's
	 * default zone. A 20:00 Madrid kick-off in winter displays as 19:00 on a device set to London.
	 */
	private String getLocalHour(){
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		return dateFormat.format(date);
	}
	
	private String getLocalDate(){
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
		return dateFormat.format(date);
	}
	
	public Date getDate(){
		return date;
	}
	
	/**
	 * Holds the child views of a grid cell so that a recycled view skips the findViewById calls.
	 * It is stored in the view's tag, and each holder owns an ImageDownloader that works on the
	 * shared cache.
	 */
	class ViewHolder{
		TextView title;
		TextView type;
		TextView roundView;
		ImageView bookmarkView;
		TextView loading;
		ImageView watchLaterView;
		View doubleCheck;
		ImageView typeView;
		View shareView;
		View optionsView;
		View optionsPanelView;
		ImageView bellView;
		View hourDateView;
		TextView hourView;
		TextView dateView;
		View typeBackground;
		RecyclingImageView placeHolder;
		ImageDownloader imageDownloader;
		
		public ViewHolder(BitmapCache cache) {
			imageDownloader = new ImageDownloader(cache);
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Live rows use their own layout and do not use ViewHolder.
		if (liveStyle){
			view = getLiveStyleView(position, view, parent);
		}
		else{
			ViewHolder viewHolder;
			// A view is inflated only when none is recycled; otherwise its holder is recovered
			// from the tag. Because views are reused, the code below sets each visibility in both
			// directions on every bind.
			if (view == null) {
	            LayoutInflater inf = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            view = inf.inflate(R.layout.video_list_item, parent, false);

	            viewHolder = new ViewHolder(cache);
	            viewHolder.title = (TextView) view.findViewById(R.id.title);
	            viewHolder.type = (TextView) view.findViewById(R.id.type);
	            viewHolder.typeBackground = view.findViewById(R.id.type_background);
	            viewHolder.doubleCheck = view.findViewById(R.id.double_check);
	            viewHolder.bookmarkView = (ImageView) view.findViewById(R.id.bookmark);
	            viewHolder.watchLaterView = (ImageView) view.findViewById(R.id.watch_later);
	            viewHolder.loading = (TextView) view.findViewById(R.id.loading);
	            viewHolder.roundView = (TextView) view.findViewById(R.id.round);
	            viewHolder.typeView = (ImageView) view.findViewById(R.id.type_icon);
	            viewHolder.shareView = view.findViewById(R.id.share);
	            viewHolder.optionsView = view.findViewById(R.id.options);
	            viewHolder.bellView = (ImageView) view.findViewById(R.id.bell);
	            viewHolder.hourDateView = view.findViewById(R.id.hour_date);
	            viewHolder.placeHolder = (RecyclingImageView) view.findViewById(R.id.placeholder);
	            viewHolder.hourView = (TextView) view.findViewById(R.id.hour);
	            viewHolder.dateView = (TextView) view.findViewById(R.id.date);
	            viewHolder.optionsPanelView = view.findViewById(R.id.options_panel);
	          
	            
	            MyTextView.setFont(viewHolder.title, MyTextView.FONT_TYPE.OpenSans_Bold);
	            MyTextView.setFont(viewHolder.type, MyTextView.FONT_TYPE.OpenSans_Bold);
	            MyTextView.setFont(viewHolder.loading);
	            MyTextView.setFont(viewHolder.roundView);
	            view.setTag(viewHolder);
	        } else {
	            viewHolder = (ViewHolder) view.getTag();
	        }
	
			// The flags are refreshed from the shared sets on every bind, since another row or
			// reloadDatabase may have changed them. alreadySeen is keyed by codigo, while the
			// other sets are keyed by id.
			bookmarked = bookmarks.contains(id);
			watchlatered = watchLater.contains(id);
			notified = notify.contains(id);
			markAsAlreadySeen = alreadySeen.contains(codigo);
			
			viewHolder.title.setText(titulo);
			// The colored type label appears only on the front page and only for entity types that
			// set a label.
			if (!type.isEmpty() && isFrontPage){
				viewHolder.typeBackground.setVisibility(View.VISIBLE);
				viewHolder.typeBackground.setBackgroundColor(context.getResources().getColor(typeColor));
				viewHolder.type.setText(type);
				viewHolder.doubleCheck.setVisibility(markAsAlreadySeen?View.VISIBLE:View.GONE);
			}
			else
				viewHolder.typeBackground.setVisibility(View.GONE);
			
			ImageView bookmarkView = viewHolder.bookmarkView;
			bookmarkView.setImageResource(bookmarked?bookmarkSelectedId:bookmarkUnselectedId);
	        
	        ImageView watchLaterView = viewHolder.watchLaterView;
	        watchLaterView.setImageResource(watchlatered?R.drawable.icon_later_selected:R.drawable.icon_later);
	        
	        final TextView loading = viewHolder.loading;
	        TextView roundView = viewHolder.roundView;
	        roundView.setText("" + round);
	        
	        ImageView typeView = viewHolder.typeView;
	        typeView.setVisibility(View.VISIBLE);
	        // icon_filler is the default for unrecognized types, while summaries and extras hide
	        // the icon entirely.
	        int resId = R.drawable.icon_filler;
	        if (entity_type.equalsIgnoreCase("Resumen")){
	        	resId = R.drawable.icon_summary;
	        	typeView.setVisibility(View.GONE);
	        }
	        else if (entity_type.equalsIgnoreCase("Programa"))
	        	resId = R.drawable.icon_tv;
	        else if (entity_type.equalsIgnoreCase("Directo"))
				resId = R.drawable.icon_live;
	        else if (entity_type.equalsIgnoreCase("Extras")){
	        	resId = R.drawable.icon_goal;
	        	typeView.setVisibility(View.GONE);
	        }
	        typeView.setImageResource(resId);
	        
	        View shareView = viewHolder.shareView;
	        // INVISIBLE keeps the space these views take up, so the row layout does not shift
	        // between video kinds. Share appears only for YouTube items and options only for
	        // non-live items.
	        shareView.setVisibility(getVideoType() == VideoType.YOUTUBE?View.VISIBLE:View.INVISIBLE);
	        
	        View optionsView = viewHolder.optionsView;
	        optionsView.setVisibility(videoType != VideoType.LIVE?View.VISIBLE:View.INVISIBLE);
	        
	        ImageView bellView = viewHolder.bellView;
	        
	        // The bell is offered only for live items that have not started yet: not playable and
	        // not past.
	        if (videoType == VideoType.LIVE && !isPlayable() && !isPast()){
	        	if (notified) resId = R.drawable.icon_bell_white_on;
	        	else resId = R.drawable.icon_bell_white;
	        	bellView.setImageResource(resId);
	        	bellView.setVisibility(View.VISIBLE);
	        	
	        	manageBellClick(bellView);
	        }
	        else bellView.setVisibility(View.INVISIBLE);
	        
	        View hourDateView = viewHolder.hourDateView;
	        // The hour and date are shown for live items until they finish. The hour is red while
	        // the item is playable and grey before that.
	        if (videoType == VideoType.LIVE && !isPast()){
	        	hourDateView.setVisibility(View.VISIBLE);
	        	
	        	TextView hourView = viewHolder.hourView;
	        	TextView dateView = viewHolder.dateView;
	        	hourView.setText(getLocalHour());
	        	dateView.setText(getLocalDate());
	        	if (isPlayable())
	        		hourView.setTextColor(context.getResources().getColor(R.color.red));
	        	else
	        		hourView.setTextColor(context.getResources().getColor(R.color.grey));
	        		
	        }
	        else hourDateView.setVisibility(View.INVISIBLE);
	        
	        RecyclingImageView placeHolder = viewHolder.placeHolder;
	        	
			ViewGroup.LayoutParams params = placeHolder.getLayoutParams();
			// On API level 10 and below a single column is assumed; above that, parent must be a
			// GridView, or the cast throws.
			int numCols = 1;
			if (Build.VERSION.SDK_INT > 10)
				numCols = ((GridView) parent).getNumColumns();
	
			// Each image is sized to a 0.6 aspect ratio of one column's width. A 720-pixel parent
			// with 2 columns gives cells 360 wide and 216 high.
			int cellWidth = parent.getWidth() / numCols;
			params.width = cellWidth;
			params.height = (int)((double)cellWidth*0.6);
		
			
	        View optionsPanelView = viewHolder.optionsPanelView;
	        // The options panel is hidden on each bind and sized to match the image so that it
	        // covers it exactly when opened.
	        optionsPanelView.setVisibility(View.INVISIBLE);
	        params = optionsPanelView.getLayoutParams();
			params.width = cellWidth;
			params.height = (int)((double)cellWidth*0.6);
	        	
	        
			
			// The placeholder is reset first so that a recycled view does not briefly show the
			// previous item's image.
			placeHolder.setImageResource(placeHolderId);
	        
			
			loading.setVisibility(View.VISIBLE);
			// The callback hides the loading text on success and replaces it with an error message
			// on failure.
			viewHolder.imageDownloader.download(context, imgURL, placeHolder, new ImageDownloader.OnImageDownloadedListener() {
				@Override
				public void onImageDownloaded(boolean success) {
					if (success)
						loading.setVisibility(View.INVISIBLE);
					else
						loading.setText(context.getString(R.string.IMAGE_ERROR));
				}
			});
			    
            // Listeners are attached again on every bind so that they capture this item, not the
            // item previously bound to a recycled view.
            manageClickListeners(view);
		}
		return view;
	}

	
	/**
	 * Looks each child up by id in the row itself rather than through the ViewHolder, which is why
	 * live rows never reach this method.
	 */
	private void manageClickListeners(final View view){
		//Options
        View optionsView = view.findViewById(R.id.options);
		// Opening options shows the panel and its subpanel and hides the buttons that would sit on
		// top of them, including any not_playable message.
		optionsView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				view.findViewById(R.id.options_panel).setVisibility(View.VISIBLE);
				view.findViewById(R.id.options_subpanel).setVisibility(View.VISIBLE);
				view.findViewById(R.id.options).setVisibility(View.INVISIBLE);
				view.findViewById(R.id.share).setVisibility(View.INVISIBLE);
				view.findViewById(R.id.not_playable).setVisibility(View.INVISIBLE);
			}
		});
		
		//Close options
		View closeView = view.findViewById(R.id.options_panel);
		// Tapping the panel closes it and restores options and share using the same rules getView
		// applies.
		closeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				view.findViewById(R.id.options_panel).setVisibility(View.INVISIBLE);
				if (videoType != VideoType.LIVE)
					view.findViewById(R.id.options).setVisibility(View.VISIBLE);
				if (getVideoType() == VideoType.YOUTUBE)
					view.findViewById(R.id.share).setVisibility(View.VISIBLE);
			}
		});
		
		//Bookmarks
        View p = view.findViewById(R.id.bookmark);
        // Toggles on the bookmarked value captured at bind time, updating the icon, the shared set
        // and the database together. Adding a bookmark also stores the full JSON and logs an
        // analytics event.
        p.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Database db = new Database(context);
				ImageView imageView = (ImageView)v;
	        
		        if (bookmarked){
		        	imageView.setImageResource(bookmarkUnselectedId);
		        	bookmarks.remove(id);
		        	db.removeBookmark(id, Database.BOOKMARK_TYPE.BOOKMARK);
		        	bookmarked = false;
		        }
		        else{
		        	imageView.setImageResource(bookmarkSelectedId);
		        	bookmarks.add(id);
		        	db.addBookmark(id, jsonObject.toString(), Database.BOOKMARK_TYPE.BOOKMARK);
		        	bookmarked = true;
		        	
		        	Map<String, String> eventParams = new HashMap<String, String>();
		        	eventParams.put("videoId", codigo);
		        	eventParams.put("title", titulo);
		        	FlurryAgent.logEvent("VideoBookmarked", eventParams, true);
		        }
			}
		});
        
        //Watch Later
        View wlView = view.findViewById(R.id.watch_later);
        // Follows the same toggle pattern as bookmarks, using the watch-later set and icons.
        wlView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Database db = new Database(context);
		        ImageView imageView = (ImageView)v;
		        
		        if (watchlatered){
		        	imageView.setImageResource(R.drawable.icon_later);
		        	watchLater.remove(id);
		        	db.removeBookmark(id, Database.BOOKMARK_TYPE.WATCH_LATER);
		        	watchlatered = false;
		        }
		        else{
		        	imageView.setImageResource(R.drawable.icon_later_selected);
		        	watchLater.add(id);
		        	db.addBookmark(id, jsonObject.toString(), Database.BOOKMARK_TYPE.WATCH_LATER);
		        	watchlatered = true;
		        	
		        	Map<String, String> eventParams = new HashMap<String, String>();
		        	eventParams.put("videoId", codigo);
		        	eventParams.put("title", titulo);
		        	FlurryAgent.logEvent("VideoWatchLatered", eventParams, true);
		        }
			}
		});
        
        //Share
        View shareView = view.findViewById(R.id.share);
        // Only YouTube items get a link as text; the share button is hidden for other kinds in
        // getView. The event is logged whether or not an app was found.
        shareView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
		        shareIntent.setType("text/plain");
		        if (getVideoType() == VideoType.YOUTUBE)
		        	shareIntent.putExtra(Intent.EXTRA_TEXT, "http://www.youtube.com/watch?v=" + codigo);
	
		        // Starting an intent that no activity can handle would throw
		        // ActivityNotFoundException, so a toast is shown instead.
		        if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
		        	context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.SHARE_WITH)));
		        } else {
		            String text = context.getString(R.string.NO_APPS_TO_SHARE_WITH);
		            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	        	}
	        	
	        	Map<String, String> eventParams = new HashMap<String, String>();
	        	eventParams.put("videoId", codigo);
	        	eventParams.put("title", titulo);
	        	FlurryAgent.logEvent("VideoShared", eventParams, true);
			}
		});
	}

	/**
	 * Inflating with a null parent means the root's layout parameters from the XML are not
	 * applied. Rows alternate background colors by position parity, with even rows using
	 * actionbar_background.
	 */
	private View getLiveStyleView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inf = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inf.inflate(R.layout.live_list_item, null);
		}
		
		bookmarked = bookmarks.contains(id);
		watchlatered = watchLater.contains(id);
		notified = notify.contains(id);
		markAsAlreadySeen = alreadySeen.contains(codigo);

		View background = convertView.findViewById(R.id.background);
		if (position%2 == 0)
			background.setBackgroundResource(R.color.actionbar_background);
		else
			background.setBackgroundResource(R.color.background);
		
		// Each team's nickname and crest are filled in only when its id resolves to a known team.
		Teams.Team team = Teams.getTeam(id_local);
		
		if (team != null){
			TextView teamName = (TextView) convertView.findViewById(R.id.team_name_1);
			teamName.setText(team.nickname);
			MyTextView.setFont(teamName);
			
			ImageView teamImage	= (ImageView) convertView.findViewById(R.id.team_icon_1);			
			Bitmap bitmap = team.getEscudo(context);
	        teamImage.setImageBitmap(bitmap);
		}
		
		team = Teams.getTeam(id_visitante);
		
		if (team != null){
			TextView teamName = (TextView) convertView.findViewById(R.id.team_name_2);
			teamName.setText(team.nickname);
			MyTextView.setFont(teamName);
			
			ImageView teamImage	= (ImageView) convertView.findViewById(R.id.team_icon_2);			
			Bitmap bitmap = team.getEscudo(context);
			teamImage.setImageBitmap(bitmap);
		}
		
		TextView timeView = (TextView) convertView.findViewById(R.id.time);
		String localTime = getLocalHour();
	    timeView.setText(localTime);
	    
	    MyTextView.setFont(timeView);

		ImageView bellView = (ImageView) convertView.findViewById(R.id.bell);
        TextView liveView = (TextView) convertView.findViewById(R.id.live_banner);
        TextView finishedView = (TextView) convertView.findViewById(R.id.finished_banner);

        MyTextView.setFont(liveView);
        MyTextView.setFont(finishedView);
        
        // Exactly one of three states is shown: live (playable), finished (past), or upcoming with
        // a bell to request a notification.
        if (isPlayable()){
        	bellView.setVisibility(View.INVISIBLE);
        	liveView.setVisibility(View.VISIBLE);
        	finishedView.setVisibility(View.INVISIBLE);
        }
        else if (isPast()){
        	bellView.setVisibility(View.INVISIBLE);
        	liveView.setVisibility(View.INVISIBLE);
        	finishedView.setVisibility(View.VISIBLE);
        }
        else{
        	bellView.setVisibility(View.VISIBLE);
        	liveView.setVisibility(View.INVISIBLE);
        	finishedView.setVisibility(View.INVISIBLE);
        	manageBellClick(bellView);
        }
        
		return convertView;
	}


	/**
	 * The initial icon follows the notify set. Grid rows use the white bell variants and live rows
	 * the plain ones, and the click handler picks icons by the same rule.
	 */
	private void manageBellClick(final ImageView bellView) {
		int resId;
		
		if (notify.contains(id))
			resId = R.drawable.icon_bell_white_on;
		else
			resId = R.drawable.icon_bell_white;
		
		if (liveStyle){
			if (notify.contains(id))
				resId = R.drawable.icon_bell;
			else
				resId = R.drawable.icon_bell_off;
		}

		bellView.setImageResource(resId);
        bellView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Database db = new Database(context);
				// Branches on the notified field set at bind time. Integer.parseInt requires id to
				// be a decimal integer and throws otherwise.
				if (notified){
					Alarm.removeAlarm(Integer.parseInt(id));
			        db.removeBookmark(id, Database.BOOKMARK_TYPE.NOTIFY);
			        notify.remove(id);
				}
				else{
					Teams.Team t = Teams.getTeam(id_local);
					String local = "";
					String visitante = "";
					if (t != null)
						local = t.nickname;
					t = Teams.getTeam(id_visitante);
					if (t != null)
						visitante = t.nickname;
					// The alarm payload is an array of the two team nicknames, using empty strings
					// for unknown teams, for example ["A" ,"B"].
					Alarm.setAlarm(getDate(), Integer.parseInt(id), "NEW_LIVE", "[\""+local+"\" ,\""+visitante+"\"]");
					db.addBookmark(id, "", Database.BOOKMARK_TYPE.NOTIFY);
					notify.add(id);
				}
				
				// The flag is flipped only after the alarm, database and set updates above.
				notified = !notified;
				
				int resId;
				if (notified) resId = R.drawable.icon_bell_white_on;
	        	else resId = R.drawable.icon_bell_white;
				
				if (liveStyle){
					if (notified) resId = R.drawable.icon_bell;
		        	else resId = R.drawable.icon_bell_off;
				}
				
				bellView.setImageResource(resId);
				
				// Rebinding all rows makes getView recompute notified and the bell icons from the
				// updated set.
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Applies only to grid rows. It opens the panel without the options subpanel and shows
	 * NOT_PLAYABLE once the item is past, or NOT_PLAYABLE_YET before that.
	 */
	public void onClickNoPlayable(View view) {		
		if (!liveStyle){
			view.findViewById(R.id.options_panel).setVisibility(View.VISIBLE);
			view.findViewById(R.id.options_subpanel).setVisibility(View.INVISIBLE);
			TextView notPlayable = (TextView) view.findViewById(R.id.not_playable);
			int resId = isPast()?R.string.NOT_PLAYABLE:R.string.NOT_PLAYABLE_YET;
			notPlayable.setText(context.getString(resId));
			notPlayable.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public VideoListArrayAdapter.TYPE getViewType() {
		// Reports which of the two layouts getView builds for this item, matching its liveStyle
		// branch.
		return liveStyle?VideoListArrayAdapter.TYPE.LIVE:VideoListArrayAdapter.TYPE.VIDEO;
	}

	/**
	 * Chosen in the constructor from which keys the JSON object contains.
	 */
	public enum VideoType{
		YOUTUBE,
		MEDIAPRO,
		LIVE
	}
	

}
