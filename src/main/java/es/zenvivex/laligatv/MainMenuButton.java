/*
 * A main menu entry with a label and an icon that, as a button, carries the web service task the
 * menu should load. The icon is either a drawable resource or a bitmap, and update can swap in a
 * bitmap, title and task later.
 */
package es.zenvivex.laligatv;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import es.zenvivex.laligatv.MainMenuArrayAdapter.ViewType;
import es.zenvivex.laligatv.MainMenuArrayAdapter.Viewable;

public class MainMenuButton implements Viewable {
	
	private String text;
	/**
	 * -1 means no resource icon.
	 */
	private int iconId = -1;
	private Bitmap bitmap = null;
	private Constants.TASK webservice;
	private String title;

	public MainMenuButton(String text, int iconId, Constants.TASK webservice){
		this.text = text;
		this.iconId = iconId;
		this.title = text;
		this.webservice = webservice;
	}
	
	public MainMenuButton(String text, Bitmap bitmap, Constants.TASK webservice){
		this.text = text;
		this.bitmap = bitmap;
		this.title = text;
		this.webservice = webservice;
	}
	
	public MainMenuButton(String text, int iconId){
		// Without a task the button loads LISTAR_RESUMENES.
		this(text, iconId, Constants.TASK.LISTAR_RESUMENES);
	}
	
	/**
	 * Keeps iconId, but a non-null bitmap takes precedence over it in getView.
	 */
	public void update(String text, Bitmap bitmap, Constants.TASK webservice){
		this.bitmap = bitmap;
		this.title = text;
		this.webservice = webservice;
		this.text = text;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	TextView textView;
    	
    	if (convertView == null) {
    		LayoutInflater vi = (LayoutInflater) parent.getContext()
    		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = vi.inflate(R.layout.main_menu_button, null);
	        textView = (TextView)convertView.findViewById(R.id.text);
	        // The font is set only when inflating, since a recycled view already has it.
	        MyTextView.setFont(textView);
	    }
    	else
    		textView = (TextView)convertView.findViewById(R.id.text);
    	
    	textView.setText(text);
    	
    	ImageView imageView = (ImageView)convertView.findViewById(R.id.icon) ;
    	
    	// A bitmap wins over the resource; with neither, the recycled ImageView keeps whatever it
    	// showed.
    	if (bitmap != null)
    		imageView.setImageBitmap(bitmap);
    	else if (iconId != -1)
    		imageView.setImageResource(iconId);
    	
    	return convertView;
    }
    
	@Override
	public ViewType getViewType() {
		return ViewType.BUTTON;
	}

	@Override
	public Boolean isButton() {
		return true;
	}

	@Override
	public String getTitle() {
		return title;
	}
	
	public Constants.TASK getWebservice() {
		return webservice;
	}
}
