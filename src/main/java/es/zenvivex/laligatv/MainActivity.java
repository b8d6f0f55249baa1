/*
 * Hosts the app's one screen, a navigation drawer whose selections replace a PlaceholderFragment
 * in the container, each fragment built for a TASK web service. onCreate wires the drawer, then
 * starts push-token registration, a server version check, a cast session reconnect and cache and
 * team initialisation. The lifecycle callbacks pair the analytics sessions and the cast UI
 * counter. The push token is sent with the client id, platform and language flag, and local
 * preferences change only after the server answers with a non-null JSON object. When the back
 * stack is empty, exiting needs a second back press within three seconds.
 */
package es.zenvivex.laligatv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.comscore.analytics.comScore;
import com.flurry.android.FlurryAgent;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.callbacks.VideoCastConsumerImpl;

import es.zenvivex.laligatv.Constants.TASK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks {
	
	/**
	 * Set to the application context in onCreate, so getContext returns null until the first
	 * onCreate has run. Fragments use it for statistics events and animations.
	 */
	static Context context;
	public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
	
	public static Context getContext()
	{
		return context;
	}

	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;

	/**
	 * Used to store the last screen title.
	 */
	private CharSequence mTitle;
	/**
	 * Counts back presses made while the back stack is empty. It is reset to 0 when the press is
	 * passed on, and 3000 ms after a press that only showed the toast.
	 */
	private int numBack = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);

		// Stored before anything else so getContext already has a value when the layout and its
		// fragments are created.
		context = getApplicationContext();
		
		MyTextView.init(context);
		setContentView(R.layout.activity_main);		
		comScore.setAppContext(this.getApplicationContext());
	    comScore.enableAutoUpdate(300, false);

		// The drawer fragment is declared in the layout, so it can only be found after
		// setContentView.
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mTitle = getTitle();

		FrameLayout container = (FrameLayout)findViewById(R.id.container);

		// Set up the drawer.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout),
				container);
		
    	// These run on every onCreate, including when the activity is recreated, so each one
    	// repeats its network or setup work then.
    	manageGCM();
    	checkAppVersion();
    	Chromecast.getVideoCastManager(this).reconnectSessionIfPossible(this, false);
    	HTTPCache.init(this);
    	Teams.init(this);
    	
	}

    /**
     * Posts platform=android to LISTAR_VERSION_ACTUAL and compares numero_version with this
     * build's versionCode. Example: server "13", versionCode 12, obligatorio "1" gives a blocking
     * dialog, while obligatorio "0" shows nothing. Any missing key, non-numeric version or null
     * response throws inside the try, so no dialog appears.
     */
    private void checkAppVersion()
    {    	
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	params.add(new BasicNameValuePair("platform", "android"));

    	new HTTPTask(TASK.LISTAR_VERSION_ACTUAL, new HTTPTask.Callback() {
			
			@Override
			public void onDataReceived(JSONObject jsonObject) {
				try {
					float currentVersion = Float.parseFloat(jsonObject.getString("numero_version"));
					String mandatory = jsonObject.getString("obligatorio");
					
					PackageInfo pInfo = getPackageManager().getPackageInfo( getPackageName(), 0);
					// The int versionCode is widened to float so it can be compared with a decimal
					// numero_version.
					float appVersion = pInfo.versionCode;
					
					if( currentVersion > appVersion && mandatory.equalsIgnoreCase("1") )
					{
						AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this)    
					    .setTitle( getString(R.string.REQUIRED_UPDATE) )
					    .setMessage( getString(R.string.GO_TO_GOOGLE_PLAY) )
					    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int which) {   
					            Uri uri = Uri.parse("market://details?id=" + getPackageName());
					        	Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					            startActivity(goToMarket);
					            // Finishing after launching the store leaves no way back into the
					            // outdated app from this dialog.
					            finish();
					        }
					    })
					    .setCancelable(false);
						dialog.show();	
					}
					
					// Checked separately from the update test, so a server message can appear on
					// top of the mandatory-update dialog.
					if( jsonObject.has("message") )
					{
						String message = jsonObject.getString("message");
						if( message != null && !message.equals("") )
						{
							AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this)    
						    .setTitle( getString(R.string.MESSAGE_FROM_LFP) )
						    .setMessage( message );
							dialog.show();
						}
					}
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).execute(params);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Opens an analytics session that onEndSession in onStop closes.
        FlurryAgent.onStartSession(this, FLURRY_API_KEY);

    	// Resets the per-session video counts each time the activity becomes visible.
    	Configuration.resetVideoVisualizationsNewSession(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onResume() {
    	super.onResume();	    
	    comScore.onEnterForeground();
	    // Increment here and decrement in onPause keep the cast manager's count of visible UIs
	    // balanced.
	    Chromecast.getVideoCastManager(MainActivity.this).incrementUiCounter();
    }
    
    @Override
    public void onPause(){
    	super.onPause();
	    comScore.onExitForeground();
	    Chromecast.getVideoCastManager(MainActivity.this).decrementUiCounter();
    }
    
    /**
     * Takes one of two paths depending on whether a push registration id is already stored.
     */
    private void manageGCM()
    {    	
    	final GCM gcm = new GCM(this);    	
    	String registrationId = gcm.getToken();
    	final Boolean isSpanish = Configuration.isSpanish();
    	
    	Log.v("", "userId=" + ClientIdentifier.getClientId(this));
    	
        // With no stored token, a new one is requested and sent. It is stored only once the server
        // acknowledges it, so a failed send leaves it empty and the next launch registers again.
        if (registrationId == null || registrationId.isEmpty()) 
        {
        	gcm.registerInBackground(new SendPushToken() {						
				@Override
				public void send(final String token) {
					MainActivity.this.sendToken(token, isSpanish, new SendToken() {							
						@Override
						public void onServerACK() {
							gcm.storeRegistrationId(token);
							Configuration.setIsSpanishPreference(MainActivity.this, isSpanish);
							Configuration.setHasSentTokenForVersion1_9(MainActivity.this, true);
						}
					});
				}
			});
        }
        else
        {
        	// With a stored token, it is resent if the language preference is missing, differs
        	// from the current language, or the version1_9 flag is false. Example: isSpanish true
        	// with a stored "0" fails the match, so the token goes out again with is_spanish=1.
        	String isSpanishPreference = Configuration.getIsSpanishPreference(this);
        	if( isSpanishPreference == null || isSpanishPreference.isEmpty() 
        			|| !isSpanishPreference.equalsIgnoreCase(isSpanish?"1":"0")// si la configuración es distinta a la configuración de language, lo damos de alta de nuevo 
        			|| !Configuration.getHasSentTokenForVersion1_9(this) )
        	{
            	sendToken(registrationId, isSpanish, new SendToken() {							
    				@Override
    				public void onServerACK() 
    				{
    					Configuration.setIsSpanishPreference(MainActivity.this, isSpanish);
    					Configuration.setHasSentTokenForVersion1_9(MainActivity.this, true);
    				}
    			});
        	}
        }
    }
    
	/**
	 * Run only after the server has replied to a token upload.
	 */
	private interface SendToken
	{
		void onServerACK();
	}
    
	/**
	 * Sends the client id, platform, token and language flag ("1" for Spanish, otherwise "0") to
	 * SET_PUSH_TOKEN.
	 */
	private void sendToken(final String token, final Boolean isSpanish, final SendToken handler) 
	{
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	params.add( new BasicNameValuePair("id", ClientIdentifier.getClientId(this)) );
    	params.add( new BasicNameValuePair("platform", "android") );
    	params.add( new BasicNameValuePair("token", token) );
    	params.add( new BasicNameValuePair("is_spanish", isSpanish?"1":"0") );
    	
    	Log.v("", "Sending token to server. id="+ClientIdentifier.getClientId(this));

    	new HTTPTask(TASK.SET_PUSH_TOKEN, new HTTPTask.Callback() {
			
			@Override
			public void onDataReceived(JSONObject jsonObject) 
			{
				// A null response counts as failure, so the handler is not called and the
				// preferences stay unset, which makes the next launch resend.
				if (jsonObject != null) 
				{
					handler.onServerACK();
				}
			}
		}).execute(params);
    }

	/**
	 * Empties the back stack, swaps in a fresh fragment for the chosen section, then logs the
	 * section opening to analytics.
	 */
	@Override
	public void onNavigationDrawerItemSelected(String title, TASK webservice) {
		// update the main content by replacing fragments
		FragmentManager fragmentManager = getSupportFragmentManager();
		
		// popBackStack is asynchronous, so the count does not drop while this loop runs, and one
		// pop is queued per entry.
		for( int i=0; i<fragmentManager.getBackStackEntryCount(); ++i )
		{
			fragmentManager.popBackStack();
		}
		
	    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	    transaction.replace(R.id.container, PlaceholderFragment.newInstance(title, webservice));
	    // commitAllowingStateLoss lets the swap go through even after the state has been saved,
	    // though that swap is not restored.
	    transaction.commitAllowingStateLoss();
	    
	    Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("sectionTitle", title );
		FlurryAgent.logEvent("SectionOpen", articleParams, true);
		
		Statistics.getInstance(this).setEvent("lateral_menu", "open_section", title);
	}

	public void onSectionAttached(String title) {
		mTitle = title;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the menu key so it opens nothing.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section title for a fragment.
		 */
		private static final String ARG_SECTION_TITLE = "section_number";
		private static final String ARG_WEBSERVICE = "webservice";
		private static final String ARG_PARAM = "param";
				
		/**
		 * Static, so it is shared by every fragment instance for the life of the process.
		 */
		private static boolean sponsorFadedIn = false;

		private ViewPager pager;
		private Constants.TASK webservice;
		private ConfigurationManager configurationManager = null;
		private View competitionSelector = null;
		private VideoCastConsumerImpl mCastConsumer = null;
		
		Constants.COMPETICION selectedCompetition;
		private Constants.COMPETICION defaultCompetition = Constants.COMPETICION.ADELANTE;
		ViewPagerAdapter pagerAdapter;

		/**
		 * Static, so a new fragment's cast button starts from the last availability any fragment
		 * reported.
		 */
		static Boolean chromecastPresent = false;
		
		/**
		 * Returns a new instance of this fragment for the given section title.
		 */
		public static PlaceholderFragment newInstance(String sectionTitle, TASK webservice)
		{
			return newInstance( sectionTitle, webservice, null );
		}
		/**
		 * The TASK is stored as its string and rebuilt by TASK.create in onCreateView. param is
		 * only put into the arguments when it is non-null.
		 */
		public static PlaceholderFragment newInstance(String sectionTitle, TASK webservice, String param)
		{
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putString(ARG_SECTION_TITLE, sectionTitle);
			args.putString(ARG_WEBSERVICE, webservice.toString() );
			if( param != null )
				args.putString(ARG_PARAM, param );
			fragment.setArguments(args);
			return fragment;
		}

		public PlaceholderFragment() {
			selectedCompetition = defaultCompetition;
		}
		
		@Override
		public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
				Bundle savedInstanceState) {
			
			// The TASK picks the layout: configuration, one of two team selectors, or the pager
			// with sponsor, cast button and competition controls.
			webservice = Constants.TASK.create(getArguments().getString(ARG_WEBSERVICE));
			String title = getArguments().getString(ARG_SECTION_TITLE);
			String param = getArguments().getString(ARG_PARAM);
			final View rootView;
			
			if( webservice == TASK.TEAM_CONFIGURATION )
			{
				rootView = inflater.inflate(R.layout.fragment_configuration, container, false);
				configurationManager = new ConfigurationManager(this, rootView);
			}
			else
			{
				if(webservice == TASK.ELEGIR_EQUIPO )
				{
					rootView = ConfigurationManager.TeamSelectorFragment.inflate(inflater, container, this, ConfigurationManager.TeamSelectorFragment.CONTEXT.MY_TEAM);
				}
				else if (webservice == TASK.SEARCH_BY_TEAM)
				{
					rootView = ConfigurationManager.TeamSelectorFragment.inflate(inflater, container, this, ConfigurationManager.TeamSelectorFragment.CONTEXT.SEARCH);
				}
				else
				{
					rootView = inflater.inflate(R.layout.fragment_main, container, false);
					TextView sponsorText = (TextView)rootView.findViewById(R.id.sponsor_text);
					MyTextView.setFont(sponsorText, MyTextView.FONT_TYPE.OpenSans_Italic );
					rootView.findViewById(R.id.sponsor).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Statistics.getInstance(context).setEvent("sponsor", "external_link", "hyundai");
							
							String url = "http://m.hyundai.es";
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							startActivity(i);							
						}
					});

					// The sponsor fades in only the first time; afterwards it is shown directly
					if( !sponsorFadedIn )
					{
						sponsorFadedIn = true;
						// Only the first pager fragment in the process fades the sponsor in, after
						// 2000 ms. Later ones show it at once.
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								View sponsor = rootView.findViewById(R.id.sponsor);
								sponsor.setVisibility(View.VISIBLE);
								Animation animation = AnimationUtils.loadAnimation( context, R.anim.fade_in);
						        sponsor.startAnimation(animation);								
							}
						}, 2000);
					}
					else
					{
						rootView.findViewById(R.id.sponsor).setVisibility(View.VISIBLE);
					}
					
					PagerTabStrip pagerTabStrip = (PagerTabStrip)rootView.findViewById(R.id.pager_header);
					MyTextView.setFont(pagerTabStrip);
					
					final MediaRouteButton mMediaRouterButton = (MediaRouteButton) rootView.findViewById(R.id.media_route_button);
					VideoCastManager castManager = Chromecast.getVideoCastManager(getActivity());
					castManager.addMediaRouterButton(mMediaRouterButton);
					// The button starts from the shared availability, since the consumer below
					// only reacts to later changes.
					mMediaRouterButton.setVisibility(chromecastPresent?View.VISIBLE:View.INVISIBLE);
					// Registered for each created view and removed in onDestroyView, so listeners
					// do not pile up on the cast manager.
					mCastConsumer = new VideoCastConsumerImpl() 
					{
						@Override
						public void onCastAvailabilityChanged(boolean castPresent) 
						{
							mMediaRouterButton.setVisibility(castPresent?View.VISIBLE:View.INVISIBLE);
							chromecastPresent = castPresent;
						}
						@Override
						public void onCastDeviceDetected(final MediaRouter.RouteInfo info) 
						{
							mMediaRouterButton.setVisibility(View.VISIBLE);
							chromecastPresent = true;
						}
					};					
					castManager.addVideoCastConsumer(mCastConsumer);

					final ImageView buttonCompetition = (ImageView)rootView.findViewById(R.id.icon_competition);
					// These list types hide the competition button. Apart from the front page,
					// they also pin the cast button to the parent's right edge.
					if( webservice == TASK.LISTAR_FAVORITOS 
							|| webservice == TASK.LISTAR_MAS_TARDE 
							|| webservice == TASK.LISTAR_DIRECTOS 
							|| webservice == TASK.LISTAR_PORTADA 
							|| webservice == TASK.LISTAR_EQUIPO
							|| webservice == TASK.SEARCH_BY_TEAM
							|| webservice == TASK.LISTAR_PROGRAMAS
							)
					{
						buttonCompetition.setVisibility(View.INVISIBLE);
						
						if( webservice != TASK.LISTAR_PORTADA )
						{
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mMediaRouterButton.getLayoutParams();
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							mMediaRouterButton.setLayoutParams(layoutParams);
						}
						
						if( webservice == TASK.LISTAR_DIRECTOS )
						{
							// The live list always shows the selector, with the bbva container
							// hidden, inserted at child index 2. Because competitionSelector is
							// non-null, the toggle would treat it as open.
							competitionSelector = inflater.inflate(R.layout.competition_selector, container, false);
							View container_bbva = competitionSelector.findViewById(R.id.container_bbva);
							container_bbva.setVisibility(View.GONE);
							((ViewGroup)rootView).addView(competitionSelector, 2);
						}
						else if( webservice == TASK.LISTAR_PORTADA )
						{
							View buttonSearch = rootView.findViewById(R.id.icon_search);
							buttonSearch.setVisibility(View.VISIBLE);
							buttonSearch.setOnClickListener( new View.OnClickListener()
							{
							    @Override
							    public void onClick(View view)
							    {
							    	FragmentTransaction transaction = getFragmentManager().beginTransaction();
							        Fragment fragment = ConfigurationManager.TeamSelectorFragment.newInstance(ConfigurationManager.TeamSelectorFragment.CONTEXT.FAVORTIES);
							        
							        transaction.replace(R.id.container, fragment);
							        transaction.addToBackStack(null);
							        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
							        transaction.commit();
							    }
							});

							View titleView = rootView.findViewById(R.id.header_title);
							View menuView = rootView.findViewById(R.id.icon_menu);
							// Passes the title, search and menu views so the front-page showcase
							// can point at them.
							MyShowCase.fronPage(getActivity(), titleView, buttonSearch, menuView);
						}
					}
					else
					{
						buttonCompetition.setOnClickListener(new View.OnClickListener() 
						{
							@Override
							public void onClick(View view) 
							{
								onButtonCompetitionClick(inflater, container, rootView, buttonCompetition, false);
							}
						});
					}
										
					pager = ((ViewPager)rootView.findViewById(R.id.pager));

					// The pager starts with defaultCompetition, not selectedCompetition.
					pagerAdapter = new ViewPagerAdapter(getActivity(), webservice, defaultCompetition, pager, param);
					pager.setAdapter( pagerAdapter );
					
					// Example: with 5 pages, the front page and team lists open on item 2 and
					// other lists on item 4. The live list stays on item 0.
					if( webservice == TASK.LISTAR_PORTADA || webservice == TASK.LISTAR_EQUIPO )
					{
						pager.setCurrentItem(pagerAdapter.getCount()/2);
					}
					else if(webservice != TASK.LISTAR_DIRECTOS )
					{
						pager.setCurrentItem(pagerAdapter.getCount()-1);
					}
					
					pager.setOffscreenPageLimit(1);
				}
			}
			
			// Only some layouts have this button, hence the null check.
			View openMenuButon = rootView.findViewById(R.id.open_menu);
			if (openMenuButon != null) 
			{
				openMenuButon.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						MainActivity.openMenu();
					}
				});
			}
			
			// Every layout chosen above must contain header_title, since the lookup result is used
			// with no null check.
			TextView textView = (TextView) rootView.findViewById(R.id.header_title);
			MyTextView.setFont(textView);
			textView.setText(title);
			
			return rootView;
		}
		
		/**
		 * Toggles the selector: a null competitionSelector means it is closed, and opening
		 * inflates it and inserts it at child index 2.
		 */
		final void onButtonCompetitionClick(LayoutInflater inflater, final ViewGroup container, final View rootView,
				final ImageView buttonCompetition, boolean grayBBVA)
		{
			if( competitionSelector == null )
			{
				// OPEN COMPETITON SELECTOR
				competitionSelector = inflater.inflate(R.layout.competition_selector, container, false);

                final ImageView bbva = (ImageView)competitionSelector.findViewById(R.id.selector_bbva);
                final View adelante = competitionSelector.findViewById(R.id.selector_adelante);
                
                // grayBBVA only swaps in the black-and-white logo and does not disable the button.
                if( grayBBVA )
                	bbva.setImageResource(R.drawable.logo_bbva_bw);
                
                // Enlarges the current choice to 1.3x about its centre. fillAfter keeps the scale
                // once the animation ends.
                if (selectedCompetition == Constants.COMPETICION.BBVA) {
			        ScaleAnimation ani = new ScaleAnimation(1, 1.3f, 1, 1.3f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			        ani.setFillAfter(true);
			        bbva.startAnimation(ani);
                }
                else
                {
                	ScaleAnimation ani = new ScaleAnimation(1, 1.3f, 1, 1.3f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			        ani.setFillAfter(true);
			        adelante.startAnimation(ani);
                }
                                    			
			    // LISTENERS
			    bbva.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// The adapter is switched first, then the selected logo grows to 1.3x and
						// the other shrinks back to 1 over 300 ms. Tapping the logo that is
						// already selected replays both animations.
						pagerAdapter.setCompeticion(Constants.COMPETICION.BBVA);
						selectedCompetition = Constants.COMPETICION.BBVA;
						
						{							
							ScaleAnimation ani = new ScaleAnimation(1, 1.3f, 1, 1.3f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
							ani.setDuration(300);
							ani.setFillAfter(true);
					        bbva.startAnimation(ani);
						}
						{							
							ScaleAnimation ani = new ScaleAnimation(1.3f, 1, 1.3f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
							ani.setDuration(300);
							ani.setFillAfter(true);
							adelante.startAnimation(ani);
						}
	                }
			    });
			    adelante.setOnClickListener(new View.OnClickListener() {
	            	
	                @Override
	                public void onClick(View view) {
	                	// Mirror of the bbva listener, with the roles of the two logos swapped.
	                	pagerAdapter.setCompeticion(Constants.COMPETICION.ADELANTE);
	                	selectedCompetition = Constants.COMPETICION.ADELANTE;
	                	
						{							
							ScaleAnimation ani = new ScaleAnimation(1, 1.3f, 1, 1.3f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
							ani.setDuration(300);
							ani.setFillAfter(true);
					        adelante.startAnimation(ani);
						}
						{							
							ScaleAnimation ani = new ScaleAnimation(1.3f, 1, 1.3f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
							ani.setDuration(300);
							ani.setFillAfter(true);
							bbva.startAnimation(ani);
						}
	                }
	            });
				((ViewGroup)rootView).addView(competitionSelector, 2);
				buttonCompetition.setImageResource(R.drawable.icon_selector_opened);
			}
			else
			{
				((ViewGroup)rootView).removeView(competitionSelector);
				// Clearing the field marks the selector as closed, so the next click inflates a
				// new one.
				competitionSelector = null;
				buttonCompetition.setImageResource(R.drawable.icon_selector);
			}
		}

		@Override
		public void onAttach(Activity activity) {
			// Casts the host to MainActivity, so this fragment can only be attached to that
			// activity. It passes the section title into mTitle.
			super.onAttach(activity);
			((MainActivity) activity).onSectionAttached(getArguments()
					.getString(ARG_SECTION_TITLE));
		}
		
		@Override
		public void onDestroyView() 
		{
		    super.onDestroyView();
		    // Null for layouts that never registered a consumer, and cleared after removal so this
		    // runs once per view.
		    if( mCastConsumer != null )
		    {
		    	Chromecast.getVideoCastManager(getActivity()).removeVideoCastConsumer(mCastConsumer);
		    	mCastConsumer = null;
		    }
		}
		@Override
		public void onDestroy() 
		{
		    super.onDestroy();
		    // pagerAdapter is only set for pager layouts, so configuration and team-selector
		    // fragments skip this.
		    if(pagerAdapter != null){
		    	pagerAdapter.close();
		    }
		}
		@Override
		public void onResume() {
			super.onResume();
			// Only the front page forwards resume events to its adapter.
			if( pagerAdapter != null && webservice != null && ( webservice == TASK.LISTAR_PORTADA ) )
			{
				pagerAdapter.onResume();
			}
		}
	}
		
	public static void openMenu()
	{
		NavigationDrawerFragment.openDrawer();
	}

	@Override
	public void onBackPressed()
	{
		// Example: the first press on an empty back stack sets numBack to 1 and shows the toast. A
		// second press within 3000 ms reaches 2 and exits. After the delay the count returns to 0
		// and the cycle starts over. With back-stack entries, every press is passed on directly.
		numBack++;
		FragmentManager fragmentManager = getSupportFragmentManager();
		if( numBack >= 2 || fragmentManager.getBackStackEntryCount() > 0 )
		{ 
			numBack = 0;
			super.onBackPressed();
		}
		else
		{
			Toast.makeText(getApplicationContext(), getString(R.string.back_again_to_exit), Toast.LENGTH_SHORT).show();

			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					numBack = 0;
				}
			}, 3000);
		}
	}
}
