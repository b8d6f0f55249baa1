/*
 * Shows a grid of app icons in the main menu, each opening its app or, if it is not installed, its
 * store page. The constructor creates the ImageAdapter and starts getApps, which asks the server
 * for the app list and fills the adapter as icons come from a BitmapCache shared by all instances
 * or from DownloadImageTask. getView only attaches that adapter to a fixed-height GridView, so the
 * grid fills in place as addBitmap notifies it.
 */
package es.zenvivex.laligatv;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import es.zenvivex.laligatv.Constants.TASK;
import es.zenvivex.laligatv.MainMenuArrayAdapter.ViewType;
import es.zenvivex.laligatv.MainMenuArrayAdapter.Viewable;

public class MainMenuAppList implements Viewable {
	
	/**
	 * Static so every instance shares one cache; it is created lazily on the first getApps call,
	 * with the first context seen.
	 */
	private static BitmapCache cache = null;
	
    private ImageAdapter adapter;

    public MainMenuAppList(final Context context) {
    	
    	 adapter = new ImageAdapter(context);
    	
    	 getApps(context);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	if (convertView == null) {
    		 LayoutInflater vi = (LayoutInflater) parent.getContext()
    		 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	         convertView = vi.inflate(R.layout.main_menu_grid, null);
	    }

    	GridView gridview = (GridView) convertView.findViewById(R.id.gridview);
    	gridview.setAdapter(adapter);
    	
    	// The grid row is fixed at 100dp tall whatever the icon count.
    	AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, convertDpToPixels(100f, parent.getContext()));
    	gridview.setLayoutParams(lp);
    	
    	return convertView;
    }
    
    /**
     * Converts density-independent pixels with the display metrics and truncates; at density 2.0,
     * 100dp gives 200 pixels.
     */
    public static int convertDpToPixels(float dp, Context context){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    
    private void getApps(final Context context){
    	
    	if (cache==null){
    		cache = new BitmapCache(context);
    	}
    	
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
 		params.add(new BasicNameValuePair("platform", "android"));
    	 
    	new HTTPTask(TASK.LISTAR_APPS, new HTTPTask.Callback() {
    		
    	    @Override
    	    public void onDataReceived( JSONObject jsonObject ) {
	    	    
	    		if (jsonObject!=null){
	    	        try {
	    	            JSONArray jArray = jsonObject.getJSONArray("items");
	    	            for (int i = 0 ; i < jArray.length() ; i++){
	    	                     
	    	            		 // Each entry must have android_id and img; a missing one throws
	    	            		 // JSONException, and since the catch is outside the loop the
	    	            		 // remaining entries are not read.
	    	            		 final String packageId = jArray.getJSONObject(i).getString("android_id");
	    	            		 String img = jArray.getJSONObject(i).getString("img");
	    	            		 
	    	            		// img_android, when present and non-empty, replaces the generic
	    	            		// image and is also the key used for the cache.
	    	            		if (jArray.getJSONObject(i).has("img_android")){
	    	            			String androidImg = jArray.getJSONObject(i).getString("img_android");
	    	            			if (androidImg!=null && !androidImg.isEmpty())
	    	            				img = androidImg;
	    	            		}
	    	            		
	    	            		final String imgFinal = img;
	    	            		RCBitmapWrapper bitmapWrapper = cache.get(img, true);
	    	            		
	    	            		Bitmap bitmap = null;
	    	            		
	    	            		if (bitmapWrapper!=null)
	    	            			bitmap = bitmapWrapper.getBitmap();
	    	            		
	    	            		// The server position is kept so addBitmap can put icons back near
	    	            		// their listed order even though downloads finish in any order.
	    	            		final int index = i;
	    	            		
	    	            		if (bitmap!=null){
	    	            			adapter.addBitmap(bitmap, packageId, index);
	    	            		}
	    	            		else{
	                      
			                     	new DownloadImageTask(context, cache, new DownloadImageTask.ReceiveBitmap()
				                    {
				                        public void onReceive(Bitmap bitmap) {
				                            // The icon is added even when the download returned
				                            // null; only a non-null bitmap is stored in the cache,
				                            // as PNG, under the image string.
				                            adapter.addBitmap(bitmap, packageId, index);
				                            if (bitmap!=null){
				                            	// Save bitmap to local cache
				                            	cache.put(imgFinal, new RCBitmapWrapper(bitmap, false), BitmapCache.TYPE.PNG);
				                            }
				                        }
				                    }).execute(img);
	    	            		}
	    	             }
	    	         } catch (JSONException e) {e.printStackTrace();}
	    		}
    	    }
    	}).execute(params);
    }
    
    public class ImageAdapter extends BaseAdapter {
    	
        private Context context;
        private List<AppIcon> appIcons;

        public ImageAdapter(Context c) {
            context = c;
            appIcons = new ArrayList<AppIcon>();
        }

        public int getCount() {
            return appIcons.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }
        
        /**
         * Inserts at index when that is within the list, otherwise appends. Example: icons 0, 1, 2
         * arriving as 2, 0, 1 give [2], then [0,2], then [0,1,2]; other arrival orders may not
         * restore the server order.
         */
        public void addBitmap(Bitmap bitmap, String packageId, int index){

			if (index>appIcons.size())
				appIcons.add(new AppIcon(bitmap, packageId));
			else
				appIcons.add(index, new AppIcon(bitmap, packageId));
           
            // Tells the GridView to rebuild its cells from appIcons.
            notifyDataSetChanged();
        }
        
        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            
            if (convertView == null) {  // if it's not recycled, initialize some attributes
                imageView = new ImageView(context);
                imageView.setScaleType(ScaleType.CENTER_INSIDE);
                imageView.setAdjustViewBounds(true);
            } else {
                imageView = (ImageView) convertView;
            }

            // A recycled view gets both its image and its click target replaced here, so it does
            // not keep the previous app.
            imageView.setImageBitmap(appIcons.get(position).bitmap);
            
            final String packageId = appIcons.get(position).packageId;
            imageView.setOnClickListener(new OnClickListener() {
            	
				@Override
				public void onClick(View v) {
					if (!launchApp(packageId))
						launchStore(packageId); //If not installed, we launch store for user installation
				}
			});
            return imageView;
        }
        
        /**
         * getLaunchIntentForPackage returns null for an app that is not installed; throwing
         * NameNotFoundException sends that case to the same false result, which makes the click
         * open the store instead.
         */
        private Boolean launchApp(String packageId){
        	
        	PackageManager manager = context.getPackageManager();
        	
        	try {
		        Intent i = manager.getLaunchIntentForPackage(packageId);
		        
		        if (i == null) {
		            throw new NameNotFoundException();
		        }
		        i.addCategory(Intent.CATEGORY_LAUNCHER);
		        context.startActivity(i);
		        return true;
		        
		    } catch (NameNotFoundException e) {
		        return false;
		    }
		}
        
        private void launchStore(String packageId){
        	context.startActivity(Utils.getStoreIntent(context,packageId));
		}
        
        private class AppIcon{
        	
        	public Bitmap bitmap;
        	public String packageId;
        	
        	public AppIcon(Bitmap bitmap, String packageId){
        		this.bitmap=bitmap;
        		this.packageId=packageId;
        	}
        }
    }

	/**
	 * Occupies a grid row, is not selectable as a menu button, and has no title or web service.
	 */
	@Override
	public ViewType getViewType() {
		return ViewType.GRID;
	}

	@Override
	public Boolean isButton() {
		return false;
	}

	@Override
	public String getTitle() {
		return "";
	}

	@Override
	public Constants.TASK getWebservice() {
		return null;
	}
}
