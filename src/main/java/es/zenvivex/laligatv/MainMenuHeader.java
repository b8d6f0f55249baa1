/*
 * Draws menu rows of three kinds chosen by ViewType: an upper-cased section header, an empty
 * bottom spacer, or the main header. Any type other than HEADER or BOTTOM draws the main header,
 * the only kind that acts as a button, titled with the frontpage string and loading
 * LISTAR_PORTADA.
 */
package es.zenvivex.laligatv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import es.zenvivex.laligatv.MainMenuArrayAdapter.ViewType;
import es.zenvivex.laligatv.MainMenuArrayAdapter.Viewable;

public class MainMenuHeader implements Viewable {
	
	private ViewType type;
	private String text;
	
	/**
	 * Leaves text null, which only the HEADER kind reads.
	 */
	MainMenuHeader(ViewType type){
		this.type=type;
	}
	
	MainMenuHeader(String text){
		// Upper-cased with the default locale when stored, so getText returns the upper-cased
		// form.
		this.text = text.toUpperCase(Locale.getDefault());
		type = ViewType.HEADER;
	}
	
	public String getText(){
		return text;
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	return type == ViewType.HEADER ? getViewHeader(position, convertView, parent) :
						   			type == ViewType.BOTTOM ? getViewBottom(position, convertView, parent):
										   		   		   			  getViewMainHeader(position, convertView, parent);
    }
    
    private View getViewMainHeader(int position, View convertView, ViewGroup parent) {
        
    	// Main header and spacer views are built once and returned unchanged on reuse, as they
    	// show no per-row data.
    	if (convertView == null) {
    		LayoutInflater vi = (LayoutInflater) parent.getContext()
    		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = vi.inflate(R.layout.main_menu_main_header, parent, false);
	    
	        TextView textViewPoweredBy = (TextView)convertView.findViewById(R.id.powered_by);
	        MyTextView.setFont(textViewPoweredBy, MyTextView.FONT_TYPE.OpenSans_Italic);
    	}

    	return convertView;
    }
    
    private View getViewBottom(int position, View convertView, ViewGroup parent) {
        
    	if (convertView == null) {
	        convertView = new LinearLayout(parent.getContext());
	        // 20 pixels of bottom padding leave space at the end of the list; the value is in
	        // pixels, not dp.
	        convertView.setPadding(0, 0, 0, 20);
    	}

    	return convertView;
    }
    
    private View getViewHeader(int position, View convertView, ViewGroup parent) {
        
    	TextView textView;
    	
    	if (convertView == null) {
    		LayoutInflater vi = (LayoutInflater) parent.getContext()
    		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = vi.inflate(R.layout.main_menu_header, null);
	        textView = (TextView)convertView.findViewById(R.id.text);
	        MyTextView.setFont(textView);
	    }
    	else
    		textView = (TextView)convertView.findViewById(R.id.text);
    	
    	textView.setText(text);

    	return convertView;
    }

	@Override
	public ViewType getViewType() {
		return type;
	}

	@Override
	public Boolean isButton() {
		return type == ViewType.MAIN_HEADER ? true : false;
	}

	@Override
	public String getTitle() {
		// Reads the string through MainActivity's static context, as this class holds none.
		return type == ViewType.MAIN_HEADER ? MainActivity.getContext().getString(R.string.frontpage) : null;
	}
	
	public Constants.TASK getWebservice() {
		return type == ViewType.MAIN_HEADER ? Constants.TASK.LISTAR_PORTADA : null;
	}
}
