/*
 * Runs a three-step first-launch tutorial on the front page, highlighting the title, then the
 * configuration button, then the menu button. Each step is a ShowcaseView whose did-hide callback
 * builds the next one, so the steps run strictly in order and the static field holds whichever
 * step is on screen. A full-screen layer laid over the activity content dismisses the current step
 * on any tap, and it is removed only when the last step finishes. The tutorial is marked as seen
 * once the first step is dismissed, so later calls skip it entirely.
 */
package es.zenvivex.laligatv;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

/**
 * Clase para mostrar tutorial la primera vez que se ejecuta la aplicación
 *
 */
public class MyShowCase {

	
	/**
	 * Read by the overlay's click handler and replaced by each chained step; it is null before the
	 * tutorial starts and after the final step.
	 */
	static ShowcaseView showCaseView=null;

	/**
	 * Tutorial agujereando con un show case en distintas partes de la aplicación 
	 */
	public static void fronPage(final Activity activity, final View title, final View configurationButton, final View menuButton) {


		// When the "frontPage" flag reports the tutorial as already seen, nothing is built or
		// added to the screen.
		if (Configuration.getShouldShowTutorial(activity,"frontPage")) {

			final LinearLayout ll = new LinearLayout(activity);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			ll.setLayoutParams(p);
			ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A tap anywhere on the layer hides the current step, which fires that step's
					// did-hide callback and so advances the chain.
					if (showCaseView!=null)	showCaseView.hide();
				}
			});

			// The content root sits under the window decor, so adding the layer here places it
			// above the activity's existing views.
			final ViewGroup v = (ViewGroup)activity.getWindow().getDecorView().findViewById(android.R.id.content);
			v.addView(ll);

			ViewTarget viewTarget= new ViewTarget(title);
			final ViewTarget configurationTarget= new ViewTarget(configurationButton);


			showCaseView = new ShowcaseView.Builder(activity).setTarget(viewTarget)
					.setContentTitle(activity.getString(R.string.tutorial_frontpage_title))
					.setContentText(activity.getString(R.string.tutorial_frontpage_description))
					.setStyle(R.style.CustomShowcaseTheme)
					.hideOnTouchOutside()
					.setShowcaseEventListener(new OnShowcaseEventListener() {

						@Override
						public void onShowcaseViewShow(ShowcaseView showcaseView) {}

						@Override
						public void onShowcaseViewHide(ShowcaseView showcaseView) {}

						@Override
						public void onShowcaseViewDidHide(ShowcaseView showcaseView) {



							showCaseView = new ShowcaseView.Builder(activity).setTarget(configurationTarget)
									.setContentTitle(activity.getString(R.string.tutorial_frontpage_configuration_title))
									.setContentText(activity.getString(R.string.tutorial_frontpage_configuration_description))
									.setStyle(R.style.CustomShowcaseTheme)
									.hideOnTouchOutside()
									.setShowcaseEventListener(new OnShowcaseEventListener() {

										@Override
										public void onShowcaseViewShow(ShowcaseView showcaseView) {}

										@Override
										public void onShowcaseViewHide(ShowcaseView showcaseView) {}

										@Override
										public void onShowcaseViewDidHide(ShowcaseView showcaseView) {



											ViewTarget menuTarget= new ViewTarget(menuButton);

											showCaseView = new ShowcaseView.Builder(activity).setTarget(menuTarget)
													.setContentTitle(activity.getString(R.string.tutorial_frontpage_menu_title))
													.setContentText(activity.getString(R.string.tutorial_frontpage_menu_description))
													.setStyle(R.style.CustomShowcaseTheme)
													.hideOnTouchOutside()
													.setShowcaseEventListener(new OnShowcaseEventListener() {

														@Override
														public void onShowcaseViewShow(ShowcaseView showcaseView) {}

														@Override
														public void onShowcaseViewHide(ShowcaseView showcaseView) {}

														@Override
														public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

															// Quita la capa que captura los clicks al terminar el tutorial
															v.removeView(ll);
															// Clearing the field makes any later tap on a
															// leftover layer do nothing.
															showCaseView = null;
														}
													}).build();

											// Each step hides its own button, so touch is the only
											// way to move on.
											showCaseView.hideButton();

										}
									}).build();

							showCaseView.hideButton();

							// This runs when the first step closes, not at the end, so leaving
							// during later steps does not replay the tutorial.
							Configuration.setTutorialSeen(activity,"frontPage");

						}
					}).build();
			
			showCaseView.hideButton();

		}

	}
}
