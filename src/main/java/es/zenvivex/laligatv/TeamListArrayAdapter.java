/*
 * Backs a list of competition headers and teams, where each item draws its own row, and keeps an
 * in-memory cache of per-team preferences. The constructor loads that cache from Database into a
 * static map and registers itself as the static singleton. Rows and other code change preferences
 * through the static setPreferences, which merges values into the map, stores the following flag
 * and refreshes the list. When notification flags are passed, it also sends an HTTPTask, and the
 * response callback stores every flag and reloads the map. Each team row picks its behaviour from
 * the adapter's fragment context: a selectable tick in most contexts, follow or bell icons in
 * FAVORTIES and NOTIFICATIONS.
 */
package es.zenvivex.laligatv;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TeamListArrayAdapter extends ArrayAdapter<TeamListArrayAdapter.TeamListItem> {
    /**
     * Id of the team that shows the tick; filled from Configuration.getMyTeam in the MY_TEAM
     * contexts and replaced whenever a row is clicked.
     */
    String selectedTeamId = null;

    private Context context;
    ConfigurationManager.TeamSelectorFragment.CONTEXT fragmentContext = null;
    FragmentManager fragmentManager;
    /**
     * Preferences keyed by team id and shared by all adapters; replaced by each construction and
     * by each successful server response.
     */
    private static Map<String, Map<Constants.PREFERENCE, Boolean>> preferences = null;
    /**
     * Latest constructed adapter; the static setPreferences uses its context and redraws it, so
     * setPreferences returns without effect before any adapter exists.
     */
    private static TeamListArrayAdapter singleton = null;

    /**
     * A null argument keeps the stored value, or false if the team has no entry. Example: ("x",
     * true, null, null, null) with no entry stores FOLLOWING=true and the other three false,
     * writes only following, and sends no request.
     */
    public static void setPreferences(final String id, Boolean following, Boolean resumenes, Boolean directos, Boolean extras)
    {
        if(singleton == null)
            return;

        // are any notifications involved (any notification value given)?
        Boolean notificationsInvolved = null;

        // get previous preferences
        final Map<Constants.PREFERENCE, Boolean> teamPrefs = preferences.get(id);

        // Computed before the nulls are filled in, so only notification flags the caller passed
        // explicitly lead to a server request.
        notificationsInvolved =  (resumenes != null || directos != null || extras != null);

        // if any value is null use the previous one
        if(following == null)
            following = (teamPrefs == null ? false : teamPrefs.get(Constants.PREFERENCE.FOLLOWING));
        if(resumenes == null)
            resumenes = (teamPrefs == null ? false : teamPrefs.get(Constants.PREFERENCE.RESUMEN));
        if(directos == null)
            directos = (teamPrefs == null ? false : teamPrefs.get(Constants.PREFERENCE.DIRECTO));
        if(extras == null)
            extras = (teamPrefs == null ? false : teamPrefs.get(Constants.PREFERENCE.EXTRAS));

        // if there are no previous preferences save a new entry
        if(teamPrefs == null) {
            Map<Constants.PREFERENCE, Boolean> map = new HashMap<Constants.PREFERENCE, Boolean>();
            preferences.put(id, map);
        }

        // set new values
        preferences.get(id).put(Constants.PREFERENCE.FOLLOWING, following);
        preferences.get(id).put(Constants.PREFERENCE.RESUMEN, resumenes);
        preferences.get(id).put(Constants.PREFERENCE.DIRECTO, directos);
        preferences.get(id).put(Constants.PREFERENCE.EXTRAS, extras);

        // change the same bit in db (just following value)
        final Database db = new Database(singleton.context);
        // Only the following flag is written here; the three notification flags reach the database
        // only in the callback after the server answers.
        db.addTeamPreference(id, following);

        // Redraw right away so rows show the in-memory values without waiting for the server.
        singleton.notifyDataSetChanged();

        // if there any notification send the request to server
        if(notificationsInvolved)
        {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("team_id", id));
            params.add(new BasicNameValuePair("user_id", ClientIdentifier.getClientId(singleton.context)));

            Constants.TASK task;
            // When all three flags are false, a remove request carries only the team and user ids.
            // Otherwise a set request also carries each flag as "1" or "0". Example: resumenes
            // true, directos false, extras false sends resumenes=1, directos=0, extras=0.
            if(!resumenes.booleanValue() && !directos.booleanValue() && !extras.booleanValue())
            {
                task =  Constants.TASK.REMOVE_USER_TEAM_CONFIGURATION;
            }
            else
            {
                task = Constants.TASK.SET_USER_TEAM_CONFIGURATION;

                params.add(new BasicNameValuePair("resumenes", resumenes.booleanValue() ? "1" : "0"));
                params.add(new BasicNameValuePair("directos", directos.booleanValue() ? "1" : "0"));
                params.add(new BasicNameValuePair("extras", extras.booleanValue() ? "1" : "0"));
            }

            // The locals above were reassigned, so final copies are needed for the anonymous
            // callback to read them.
            final Boolean followingFinal = following;
            final Boolean resumenesFinal = resumenes;
            final Boolean directosFinal = directos;
            final Boolean extrasFinal = extras;

            new HTTPTask(task, new HTTPTask.Callback() {
                @Override
                public void onDataReceived(JSONObject response)
                {
                    // On a null response nothing is stored; the map keeps the values set above
                    // while the database holds only the following flag.
                    if(response == null)
                        return;

                    // change locally and update preferences
                    db.addTeamPreference(id, followingFinal, resumenesFinal, directosFinal, extrasFinal);

                    if(singleton != null)
                    {
                        // Reloading from the database makes the cache match what was stored,
                        // overwriting every team's in-memory entry.
                        preferences = db.getTeamPreferences();
                        singleton.notifyDataSetChanged();
                    }
                }
            }).execute(params);
        }
    }


    /**
     * Returns the shared map itself, so changes made by callers show up in the adapter; it is null
     * until the first adapter is constructed.
     */
    public static Map<String, Map<Constants.PREFERENCE, Boolean>> getPreferences()
    {
        return preferences;
    }

    /**
     * Items come from Teams.get(), and construction reloads the shared preference map from the
     * database.
     */
    public TeamListArrayAdapter(Context context, FragmentManager fragmentManager, ConfigurationManager.TeamSelectorFragment.CONTEXT fragmentContext) {
        super(context, 0, Teams.get());
        TeamListArrayAdapter.singleton = this;

        this.context = context;
        this.fragmentManager = fragmentManager;
        this.fragmentContext = fragmentContext;

        Database db = new Database(context);
        preferences = db.getTeamPreferences();

        // get selected team
        if(fragmentContext == ConfigurationManager.TeamSelectorFragment.CONTEXT.MY_TEAM || fragmentContext == ConfigurationManager.TeamSelectorFragment.CONTEXT.MY_TEAM_STACK_POP)
            selectedTeamId = Configuration.getMyTeam(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each item draws its own row, so headers and teams need no type check here.
        return getItem(position).getView(position, convertView, parent, this);
    }

    @Override
    public int getViewTypeCount() {
        // One view type per TYPE constant lets the list recycle header rows and team rows
        // separately, so an item's convertView was always inflated from its own layout.
        // getItemViewType must return an ordinal below this count.
        return TYPE.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType().ordinal();
    }

    public interface TeamListItem {
        public View getView(int position, View convertView, ViewGroup parent, TeamListArrayAdapter adapter);
        public String getId();
        public TYPE getViewType();
    }

    /*
     * Constants
     */
    public enum TYPE {
        TEAM,
        HEADER;
    }

    /**
     * Non-clickable row showing the logo of a competition.
     */
    public static class Header implements TeamListItem {
        Constants.COMPETICION competicion;

        public Header(Constants.COMPETICION competicion) {
            this.competicion = competicion;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, TeamListArrayAdapter adapter) {
            // Inflate only when the list has no recycled header row to reuse.
            if (convertView == null) {
                LayoutInflater inf = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inf.inflate(R.layout.team_list_header, null);
            }

            int img;
            // BBVA maps to logo_bbva; any other competition falls through to logo_adelante.
            if(competicion == Constants.COMPETICION.BBVA)
                img = R.drawable.logo_bbva;
            else
                img = R.drawable.logo_adelante;

            ImageView image = (ImageView)convertView.findViewById(R.id.logo);
            image.setImageResource(img);

            return convertView;
        }

        @Override
        public String getId() {
            // Headers have no team id.
            return null;
        }

        @Override
        public TYPE getViewType() {
            return TYPE.HEADER;
        }
    }

    /**
     * Row for one team; its click and icon behaviour depend on the adapter's fragment context.
     */
    public static class Team implements TeamListItem {
        Teams.Team team;

        public Team(Teams.Team team) {
            this.team = team;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent, final TeamListArrayAdapter adapter) {
            if (convertView == null) {
                LayoutInflater inf = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inf.inflate(R.layout.team_list_item, null);
            }

            // escudo
            RecyclingImageView image = (RecyclingImageView) convertView.findViewById(R.id.escudo);

            // The shield bitmap is wrapped anew on every bind before it is handed to the recycling
            // image view.
            final Bitmap bitmap = team.getEscudo(parent.getContext());
            final RCBitmapWrapper bitmapWrapper = new RCBitmapWrapper(bitmap);
            image.setImageBitmap(bitmapWrapper);

            // nombre
            TextView textView = (TextView) convertView.findViewById(R.id.name);
            textView.setText(team.name);
            MyTextView.setFont(textView);

            // tick
            final View tickView = (View) convertView.findViewById(R.id.tick);

            final View followNotificationView = (View) convertView.findViewById(R.id.follow_notification);

            // Outside the FAVORTIES and NOTIFICATIONS contexts the row acts as a single-choice
            // selector with a tick; otherwise it shows the follow and notification icons instead.
            if(adapter.fragmentContext != ConfigurationManager.TeamSelectorFragment.CONTEXT.FAVORTIES && adapter.fragmentContext != ConfigurationManager.TeamSelectorFragment.CONTEXT.NOTIFICATIONS)
            {
                followNotificationView.setVisibility(View.INVISIBLE);

                // team.id must be non-null, while selectedTeamId may be null, in which case no
                // tick shows.
                if(team.id.equals(adapter.selectedTeamId))
                    tickView.setVisibility(View.VISIBLE);
                else
                    tickView.setVisibility(View.INVISIBLE);

                // The listener is set on every bind because recycled rows would otherwise keep the
                // previous team's listener.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.selectedTeamId = team.id;
                        // Redrawing moves the tick to the clicked row.
                        adapter.notifyDataSetChanged();

                        // In SEARCH a click only moves the tick and navigates. Elsewhere the team
                        // becomes my team and gets all four preferences set to true, which also
                        // sends a set request to the server.
                        if(adapter.fragmentContext != ConfigurationManager.TeamSelectorFragment.CONTEXT.SEARCH) {
                            // update my team
                            Configuration.setMyTeam(parent.getContext(), team.id);

                            // update navigation drawer
                            NavigationDrawerFragment.updateMyTeam();

                            // update teams preferences
                            setPreferences(team.id, true, true, true, true);
                        }

                        // Navigation after selection: MY_TEAM opens the team's list,
                        // MY_TEAM_STACK_POP returns to the previous screen, SEARCH pushes the
                        // team's list fragment.
                        switch (adapter.fragmentContext)
                        {
                            case MY_TEAM:
                                NavigationDrawerFragment.selectItem(team.name, Constants.TASK.LISTAR_EQUIPO);
                                break;
                            case MY_TEAM_STACK_POP:
                                // Pops only when there is a back stack entry to return to.
                                if(adapter.fragmentManager.getBackStackEntryCount() > 0)
                                    adapter.fragmentManager.popBackStack();
                                break;
                            case SEARCH:
                                // open team list
                                FragmentTransaction transaction = adapter.fragmentManager.beginTransaction();

                                Fragment notificationsFragment = MainActivity.PlaceholderFragment.newInstance(team.nickname, Constants.TASK.LISTAR_EQUIPO, team.id);
                                transaction.replace(R.id.container, notificationsFragment);
                                // Added to the back stack so Back returns to the search list.
                                transaction.addToBackStack(null);
                                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                                transaction.commit();

                                break;
                            default:
                                break;
                        }
                    }
                });
            }
            else {
                // This branch is reached only in FAVORTIES or NOTIFICATIONS.
                tickView.setVisibility(View.INVISIBLE);
                followNotificationView.setVisibility(View.VISIBLE);

                Boolean following = false, resumenes = false, directos = false, extras = false;
                // A team with no entry, or with missing keys, is treated as false for each flag.
                Map<Constants.PREFERENCE, Boolean> teamPrefs = preferences.get(team.id);

                if (teamPrefs != null) {
                    if (teamPrefs.containsKey(Constants.PREFERENCE.FOLLOWING))
                        following = teamPrefs.get(Constants.PREFERENCE.FOLLOWING);
                    if (teamPrefs.containsKey(Constants.PREFERENCE.RESUMEN))
                        resumenes = (teamPrefs == null ? false : teamPrefs.get(Constants.PREFERENCE.RESUMEN));
                    if (teamPrefs.containsKey(Constants.PREFERENCE.DIRECTO))
                        directos = (teamPrefs == null ? false : teamPrefs.get(Constants.PREFERENCE.DIRECTO));
                    if (teamPrefs.containsKey(Constants.PREFERENCE.EXTRAS))
                        extras = (teamPrefs == null ? false : teamPrefs.get(Constants.PREFERENCE.EXTRAS));
                }

                // Snapshot of the values at bind time; the click handlers below act on these, not
                // on the current map.
                final Boolean followingFinal = following;
                final Boolean resumenesFinal = resumenes;
                final Boolean directosFinal = directos;
                final Boolean extrasFinal = extras;

                //
                // Follow
                //
                ImageView followImage = (ImageView) followNotificationView.findViewById(R.id.follow);

                // The follow icon is shown only in FAVORTIES and hidden in NOTIFICATIONS.
                if (adapter.fragmentContext == ConfigurationManager.TeamSelectorFragment.CONTEXT.FAVORTIES) {
                    int id = following ? R.drawable.icon_tip : R.drawable.icon_tip_off;
                    followImage.setImageResource(id);

                    followImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // With everything off, a click turns all four on; otherwise it flips
                            // only following and resends the bound notification flags. Since the
                            // notification flags are always non-null here, every click sends a
                            // request. Example: following true and all notifications false gives
                            // all false, so a remove request is sent.
                            if (!resumenesFinal && !directosFinal && !extrasFinal && !followingFinal)
                                setPreferences(team.id, true, true, true, true);
                            else
                                setPreferences(team.id, !followingFinal, resumenesFinal, directosFinal, extrasFinal);

                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                else
                    followImage.setVisibility(View.GONE);

                //
                // Notification
                //
                ImageView notificationImage = (ImageView) followNotificationView.findViewById(R.id.notification);

                // The bell is on when any of the three notification flags is true.
                if (adapter.fragmentContext == ConfigurationManager.TeamSelectorFragment.CONTEXT.NOTIFICATIONS) {
                    int id = resumenes || directos || extras ? R.drawable.icon_bell : R.drawable.icon_bell_off;
                    notificationImage.setImageResource(id);

                    notificationImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // open team notifications screen
                            FragmentTransaction transaction = adapter.fragmentManager.beginTransaction();

                            // set teamId for the notifications screen
                            NotificationsFragment.teamId = team.id;

                            Fragment notificationsFragment = new NotificationsFragment();

                            transaction.replace(R.id.container, notificationsFragment);
                            transaction.addToBackStack(null);
                            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                            transaction.commit();
                        }
                    });
                } else
                    notificationImage.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public String getId() {
            // Identifies the row by its team.
            return team.id;
        }

        @Override
        public TYPE getViewType() {
            return TYPE.TEAM;
        }
    }
}
