/*
 * Drives the settings screen inside a given fragment's view: it records the screen for statistics,
 * styles the headers and wires three rows that each open a team list. TeamSelectorFragment shows
 * that list for one CONTEXT, which travels as an enum ordinal in the fragment arguments and
 * decides the header text and what the adapter is given. updateMyTeam refreshes the current team
 * row from the saved team id and can be called again after it changes.
 */
package es.zenvivex.laligatv;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class ConfigurationManager {
	private Context context;
	private View view;
	private TeamListArrayAdapter teamListArrayAdapter;

	/**
	 * The view must be the already inflated settings layout, since each lookup below dereferences
	 * its result without a null check.
	 */
	public ConfigurationManager(final Fragment fragment, View view) {
		context = fragment.getActivity();
		this.view = view;
		String screenName = "Configuración";
		Statistics s = Statistics.getInstance(context);
		s.setScreen(screenName);

		TextView tv = (TextView) view.findViewById(R.id.config_header1);
		MyTextView.setFont(tv);
		
		tv = (TextView) view.findViewById(R.id.config_header2_text);
		MyTextView.setFont(tv);

		tv = (TextView) view.findViewById(R.id.config_header3_text);
		MyTextView.setFont(tv);

		View v = view.findViewById(R.id.config_header2);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Replacing the container and adding to the back stack lets Back return to this
				// screen; the three rows differ only in the CONTEXT passed.
				FragmentTransaction fragment_transaction = fragment.getFragmentManager().beginTransaction();
				Fragment f = TeamSelectorFragment.newInstance(TeamSelectorFragment.CONTEXT.NOTIFICATIONS);
				fragment_transaction.replace(R.id.container, f);
				fragment_transaction.addToBackStack(null);
				fragment_transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				fragment_transaction.commit();
			}
		});


		v = view.findViewById(R.id.config_header3);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FragmentTransaction fragment_transaction = fragment.getFragmentManager().beginTransaction();
				Fragment f = TeamSelectorFragment.newInstance(TeamSelectorFragment.CONTEXT.FAVORTIES);
				fragment_transaction.replace(R.id.container, f);
				fragment_transaction.addToBackStack(null);
				fragment_transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				fragment_transaction.commit();
			}
		});


		tv = (TextView) view.findViewById(R.id.current_team_name);
		MyTextView.setFont(tv);
		
		View current_team_view = view.findViewById(R.id.current_team);
		current_team_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FragmentTransaction fragment_transaction = fragment.getFragmentManager().beginTransaction();
				// The current-team row opens the same list in MY_TEAM_STACK_POP context.
				Fragment f = TeamSelectorFragment.newInstance(TeamSelectorFragment.CONTEXT.MY_TEAM_STACK_POP);
				fragment_transaction.replace(R.id.container, f);
				fragment_transaction.addToBackStack(null);
				fragment_transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				fragment_transaction.commit();
			}
		});


		// Fills the current team row once at construction.
		updateMyTeam();
	}
	
	public void updateMyTeam() {
		String my_team_id = Configuration.getMyTeam(context);
		Teams.Team team = Teams.getTeam(my_team_id);
		TextView tv = (TextView) view.findViewById(R.id.current_team_name);
		// When Teams.getTeam returns null, for example for the empty default id, the name shows
		// the choose-a-team prompt and the image is left as it was.
		if (team != null) {
			tv.setText(team.name);
			ImageView img = (ImageView) view.findViewById(R.id.current_team_image);
			Bitmap bitmap = team.getEscudo(context);
			img.setImageBitmap(bitmap);
		}
		else {
			tv.setText(context.getString(R.string.choose_a_team));
		}
	}

	/**
     * Fragment showing the list of teams for a given context.
     */
    public static class TeamSelectorFragment extends Fragment {

    	/**
         * The fragment argument representing the current context
         */
        private static final String ARG_FRAGMENT_CONTEXT = "fragment_context";
        public enum CONTEXT {NOTIFICATIONS, FAVORTIES, MY_TEAM, MY_TEAM_STACK_POP, SEARCH};
        
        /**
         * Returns a new instance of this fragment for a context.
         */
        static public TeamSelectorFragment newInstance(CONTEXT fragment_context) {
            TeamSelectorFragment fragment = new TeamSelectorFragment();
            Bundle args = new Bundle();
            // Stored by ordinal, so reading it back depends on CONTEXT keeping the same order in
            // values().
            args.putInt(ARG_FRAGMENT_CONTEXT, fragment_context.ordinal());
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        	int fragment_context_in = getArguments().getInt(ARG_FRAGMENT_CONTEXT);
        	// Turns the stored ordinal back into the enum, e.g. 1 becomes FAVORTIES.
        	CONTEXT fragment_context = CONTEXT.values()[fragment_context_in];
        	return inflate(inflater, container, this, fragment_context);
        }

        /**
         * Static so the same list screen can be built for any fragment, not only this class.
         */
        static public  View inflate(final LayoutInflater inflater, final ViewGroup container, final Fragment fragment, CONTEXT fragment_context) {
            final View rootView = inflater.inflate(R.layout.fragment_team_list, container, false);

            final View openMenuButon = rootView.findViewById(R.id.open_menu);
				// The menu button is optional in the layout and is wired only when present.
				if (openMenuButon != null) {
					openMenuButon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							MainActivity.openMenu();
						}
					});
			}

            TextView t = (TextView) rootView.findViewById(R.id.header_title);
            MyTextView.setFont(t);
            
            // Only SEARCH and FAVORTIES override the title; other contexts keep the layout's text.
            if (fragment_context == CONTEXT.SEARCH) {
            	t.setText(fragment.getString(R.string.search_by_team));
            }
            if (fragment_context == CONTEXT.FAVORTIES) {
            	t.setText(fragment.getString(R.string.customize_frontpage));
            }

            ListView lv = (ListView) rootView.findViewById(R.id.team_list);
            // The adapter receives the activity, the fragment manager and the context; a fresh one
            // is built on each inflate.
            TeamListArrayAdapter teamListArrayAdapter = new TeamListArrayAdapter(fragment.getActivity(), fragment.getFragmentManager(), fragment_context);
            lv.setAdapter(teamListArrayAdapter);
            return rootView;
        }
    }
}
