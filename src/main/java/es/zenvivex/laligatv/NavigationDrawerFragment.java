package es.zenvivex.laligatv;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {


	/**
	 * Remember the position of the selected item.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

	/**
	 * Shared preference that tracks whether the user has learned about the drawer.
	 */
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

	/**
	 * A pointer to the current callbacks instance (the Activity).
	 */
	private NavigationDrawerCallbacks mCallbacks;

	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	private ActionBarDrawerToggle mDrawerToggle;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerListView;
	private View mFragmentContainerView;

	private int mCurrentSelectedPosition = 0;
	private boolean mFromSavedInstanceState;
	private boolean mUserLearnedDrawer;

	private MainMenuArrayAdapter mainMenuArrayAdapter;

	private MainMenuButton mainMenuButtonMyTeam;

	/**
	 * The instance the static methods act on.
	 */
	private static NavigationDrawerFragment singleton=null;

	public NavigationDrawerFragment() {
	}

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Always points at the newest instance, so a recreated fragment replaces the old one kept here.
		singleton = NavigationDrawerFragment.this;

		// Read in the flag indicating whether or not the user has demonstrated awareness of the
		// drawer. See PREF_USER_LEARNED_DRAWER for details.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

		if (savedInstanceState != null) {
			// Restores the row that was checked before the fragment was recreated.
			mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
			mFromSavedInstanceState = true;
		}


		// Select either the default item (0) or the last selected item.
		selectItem(mCurrentSelectedPosition);


	}




	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Indicate that this fragment would like to influence the set of actions in the action bar.
		setHasOptionsMenu(true);
	}

	/**
	 * Needs the fragment to be attached; getActivity() is null otherwise.
	 */
	private String S(int resourceId) {

		return getActivity().getString(resourceId);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {




		View listWrapper = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

		mDrawerListView =(ListView) listWrapper.findViewById(R.id.listView); 





		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The cast holds because createMenuAdapter only adds Viewable entries.
				MainMenuArrayAdapter.Viewable item =(MainMenuArrayAdapter.Viewable) mDrawerListView.getItemAtPosition(position); 

				if (item.isButton()) { //Solo pasamos los click en botones, el resto se ignoran
					selectItem(position);
				}

			}
		});

		mDrawerListView.setAdapter(createMenuAdapter());





		// Positions count header rows too, so the default 0 is the main header.
		mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);






		return listWrapper;
	}

	/**
	 * The order of entries is the row order. A saved position refers to it, so reordering changes
	 * which row is restored.
	 */
	private MainMenuArrayAdapter createMenuAdapter() {

		List<MainMenuArrayAdapter.Viewable> menuList = new ArrayList<MainMenuArrayAdapter.Viewable>();

		menuList.add(new MainMenuHeader(MainMenuArrayAdapter.ViewType.MAIN_HEADER));

		menuList.add(new MainMenuHeader(S(R.string.my_team)));

		String myTeamId = Configuration.getMyTeam(getActivity());

		Teams.Team team = Teams.getTeam(myTeamId);

		Constants.TASK httpTask;
		String name;
		Bitmap bitmap;

		// Covers both no saved team and an id Teams does not know; the button then asks the user
		// to choose a team.
		if (team==null) {

			httpTask = Constants.TASK.ELEGIR_EQUIPO;
			name = getString(R.string.choose_a_team);
			bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_team_select);
		} else {

			httpTask = Constants.TASK.LISTAR_EQUIPO;	
			name = team.name;
			bitmap = team.getEscudo(getActivity());


			// Falls back to the generic icon when no crest is available.
			if (bitmap==null) {
				bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_team_select); 
			}
		}


		// Kept so updateMyTeam can change this row in place instead of rebuilding the list.
		mainMenuButtonMyTeam = new MainMenuButton(name,bitmap,httpTask);

		menuList.add(mainMenuButtonMyTeam);

		menuList.add(new MainMenuHeader(S(R.string.categories)));

		menuList.add(new MainMenuButton(S(R.string.frontpage),R.drawable.icon_lfp_w, Constants.TASK.LISTAR_PORTADA));
		menuList.add(new MainMenuButton(S(R.string.live),R.drawable.icon_live, Constants.TASK.LISTAR_DIRECTOS));
		menuList.add(new MainMenuButton(S(R.string.highlights),R.drawable.icon_summary, Constants.TASK.LISTAR_RESUMENES));
		menuList.add(new MainMenuButton(S(R.string.goals),R.drawable.icon_goal, Constants.TASK.LISTAR_EXTRAS));		
		menuList.add(new MainMenuButton(S(R.string.programs),R.drawable.icon_tv, Constants.TASK.LISTAR_PROGRAMAS));


		menuList.add(new MainMenuHeader(S(R.string.library)));


		menuList.add(new MainMenuButton(S(R.string.bookmarks),R.drawable.icon_bookmark, Constants.TASK.LISTAR_FAVORITOS));
		menuList.add(new MainMenuButton(S(R.string.watch_later),R.drawable.icon_later, Constants.TASK.LISTAR_MAS_TARDE));


		menuList.add(new MainMenuHeader(S(R.string.search)));

		menuList.add(new MainMenuButton(S(R.string.search_by_team2),R.drawable.icon_search_white, Constants.TASK.SEARCH_BY_TEAM));

		menuList.add(new MainMenuHeader(S(R.string.options)));

		menuList.add(new MainMenuButton(S(R.string.settings),R.drawable.icon_settings, Constants.TASK.TEAM_CONFIGURATION));

		menuList.add(new MainMenuHeader(S(R.string.other_apps)));

		menuList.add(new MainMenuAppList(getActivity()));




		menuList.add(new MainMenuHeader(MainMenuArrayAdapter.ViewType.BOTTOM));




		mainMenuArrayAdapter=new MainMenuArrayAdapter(getActivity(), menuList);


		new NavigationDrawerManager(getActivity(),mainMenuArrayAdapter,menuList);






		return mainMenuArrayAdapter; 
	}

	public static void updateMyTeam() {
		// The kept instance may be detached, and then getActivity() is null.
		if (singleton!=null && singleton.isAdded() && singleton.getActivity()!=null) { //El isAdded comprueba que el fragment está añadido a su actividad

			String myTeamId = Configuration.getMyTeam(singleton.getActivity());
			Teams.Team team = Teams.getTeam(myTeamId);
			// With an unknown id the row is left as it was.
			if (team!=null) {
				singleton.mainMenuButtonMyTeam.update(team.name,team.getEscudo(singleton.getActivity()),Constants.TASK.LISTAR_EQUIPO);

				
				singleton.mainMenuArrayAdapter.notifyDataSetChanged();
			}

		}
	}


	public boolean isDrawerOpen() {
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * setUp must already have run on the kept instance; isDrawerOpen returns false before that.
	 */
	public static void openDrawer() {
		if (singleton!=null) {
			if (!singleton.isDrawerOpen()) {
				singleton.mDrawerLayout.openDrawer(singleton.mFragmentContainerView);
				// Scrolls the list back to the top each time the drawer opens.
				singleton.mDrawerListView.setSelectionAfterHeaderView();
			} else {
				Log.v("openDrawe","Drawer is already open");
			}

		} else {
			Log.v("openDrawer","!singleton");
		}
	}

	/**
	 * Users of this fragment must call this method to set up the navigation drawer interactions.
	 *
	 * @param fragmentId   The android:id of this fragment in its activity's layout.
	 * @param drawerLayout The DrawerLayout containing this fragment's UI.
	 * @param containerLayout The layout moved along with the drawer while it slides.
	 */


	public void setUp(int fragmentId, DrawerLayout drawerLayout,final FrameLayout containerLayout) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;


		mDrawerToggle = new ActionBarDrawerToggle(
				getActivity(),                    /* host Activity */
				mDrawerLayout,                    /* DrawerLayout object */
				R.drawable.ic_drawer,             /* nav drawer image to replace 'Up' caret */
				R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
				R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
				) {
			// Desplaza el contenido a la par que el menú lateral
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

				// slideOffset goes from 0 (closed) to 1 (open). With a 300 px list at 0.5, content
				// moves 150 px.
				float moveFactor = mDrawerListView.getWidth() * slideOffset;

				// setTranslationX exists from API 11. Older devices use a zero-length animation
				// held with fill-after.
				if (Build.VERSION.SDK_INT >= 11)
					containerLayout.setTranslationX(moveFactor);
				else {
					// Starts from the position left by the previous slide, tracked in
					// lastTranslate.
					TranslateAnimation anim = new TranslateAnimation(lastTranslate, moveFactor, 0.0f, 0.0f);
					anim.setDuration(0);
					anim.setFillAfter(true);
					containerLayout.startAnimation(anim);

					lastTranslate = moveFactor;
				}
			}

			@Override
			public void onDrawerClosed(View drawerView) {
			
			}


			@Override
			public void onDrawerOpened(View drawerView) {
				// Sends one statistics event each time the drawer finishes opening.
				Statistics.getInstance(getActivity()).setEvent("lateral_menu", "open_menu", "open_menu");
			}



		};

		// Defer code dependent on restoration of previous instance state.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				// Posted so the indicator is synced after layout, once the drawer's restored open
				// or closed state is known.
				mDrawerToggle.syncState();
			}
		});

		// The toggle receives the drawer events, including the slide events that move the content.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	/**
	 * Used only by the pre-API 11 path.
	 */
	private float lastTranslate = 0.0f;

	private void selectItem(int position) {
		// When called from onCreate, the list and layout are still null because onCreateView and
		// setUp run later. The callback then gets the front page defaults below.
		mCurrentSelectedPosition = position;
		if (mDrawerListView != null) {
			mDrawerListView.setItemChecked(position, true);
		}
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		if (mCallbacks != null) {

			String title = getString(R.string.frontpage);
			Constants.TASK webservice = Constants.TASK.LISTAR_PORTADA;


			if (mDrawerListView!=null) {

				// Position must be a valid row; headers are rows too.
				MainMenuArrayAdapter.Viewable item =(MainMenuArrayAdapter.Viewable) mDrawerListView.getItemAtPosition(position);

				title = item.getTitle();
				webservice = item.getWebservice();
			}

			mCallbacks.onNavigationDrawerItemSelected(title,webservice);
		}



	}


	

	/**
	 * Notifies the activity directly without changing the checked row or closing the drawer.
	 */
	public static void selectItem(String title,Constants.TASK webservice) {

		if (singleton!=null && singleton.mCallbacks!=null)	singleton.mCallbacks.onNavigationDrawerItemSelected(title,webservice);
	}




	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// onAttach runs before onCreate, so the callback is already set for the first
			// selection.
			mCallbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// While detached, selections no longer reach the activity.
		mCallbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate to restore the checked row.
		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}



	/**
	 * Callbacks interface that all activities using this fragment must implement.
	 */
	public static interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(String title, Constants.TASK webservice);
	}

}
