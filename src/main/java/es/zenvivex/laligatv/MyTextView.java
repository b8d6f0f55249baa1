/*
 * Applies bundled OpenSans typefaces to text views. The static init(Context) must run first to
 * load three fonts from assets into a shared map. Until then, or on API level 10 and below where
 * nothing is loaded, every setFont call does nothing. Each MyTextView applies the light font while
 * it is constructed, and the static overloads give other TextViews and a PagerTabStrip's tab
 * labels the same fonts.
 */
package es.zenvivex.laligatv;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import androidx.viewpager.widget.PagerTabStrip;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Clase que extiende textView para poder cambiar la fuente a una definida en assets/fonts
 *
 */
public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyTextView(Context context) {
		super(context);
		init();
	}

	public enum FONT_TYPE {
		OpenSans_Bold,
		OpenSans_Light,
		OpenSans_Italic
	}

	/**
	 * Null until init(Context) loads it; every setFont overload treats null as "fonts not
	 * available".
	 */
	private static Map<FONT_TYPE, Typeface> fonts=null;

	private void init() {

		// The layout editor preview has no app assets to load fonts from.
		if (!isInEditMode()) {//En modo edición no intenta cargar las fuentes

			setFont(this);
		}
	}

	public static void init(Context context) {


		// On API 10 and below the map stays null, so views keep the system font.
		if (Build.VERSION.SDK_INT >10) { //En versiones anteriores no se cargan las fuentes
			fonts = new HashMap<FONT_TYPE, Typeface>();
			fonts.put(FONT_TYPE.OpenSans_Bold, Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Bold.ttf")); 
			fonts.put(FONT_TYPE.OpenSans_Light, Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Light.ttf"));
			fonts.put(FONT_TYPE.OpenSans_Italic, Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Italic.ttf"));
		}

	}

	/**
	 * Por defecto se aplica la fuente open sans light
	 * @param textViewToConvert
	 */
	public static void setFont(TextView textViewToConvert) {

		setFont(textViewToConvert, FONT_TYPE.OpenSans_Light);
	}

	public static void setFont(TextView textViewToConvert,FONT_TYPE fontType) {



		if (fonts!=null && textViewToConvert!=null) {
			textViewToConvert.setTypeface(fonts.get(fontType));
			// OR-ing keeps the view's existing paint flags while adding subpixel text and, on the
			// next line, anti-aliasing.
			textViewToConvert.setPaintFlags(textViewToConvert.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
			textViewToConvert.setPaintFlags(textViewToConvert.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);
		}

	}








	public static void setFont(PagerTabStrip pagerTabStrip) {



		if (fonts!=null) {


			// Only direct TextView children are changed, and they get the light font without the
			// extra paint flags.
			for (int i=0;i <pagerTabStrip.getChildCount();i++) {

				View nextChild = pagerTabStrip.getChildAt(i);

				if (nextChild instanceof TextView) {
					TextView textViewToConvert = (TextView) nextChild;
					textViewToConvert.setTypeface(fonts.get(FONT_TYPE.OpenSans_Light));
				}

			}

		}

	}






}
