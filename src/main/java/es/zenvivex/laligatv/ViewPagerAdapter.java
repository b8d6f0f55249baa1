/*
 * Supplies the pages of a ViewPager, one GridView-backed VideoList per page, for a given list
 * type. Pages are either rounds of a competition, with page p showing round p+1, or subfilter tabs
 * from a static ordered map that repeat across a very large page count so the user can swipe
 * either way. Current rounds come from CurrentRound, falling back to a cached copy while a fresh
 * value is fetched. When the fresh value has a different round, the pages are rebuilt and the
 * pager is repositioned. VideoLists are tracked by position so destroyItem, onResume and close can
 * refresh or close them.
 */
package es.zenvivex.laligatv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ViewPagerAdapter extends PagerAdapter {

    /**
     * Static and shared by every adapter, and fillSubfilter replaces it, so getSubfilter and the
     * tab titles follow the most recently built adapter with subfilters. Insertion order defines
     * the tab index.
     */
    private static Map<String, Constants.SUBFILTER> subfilter = null;
    /**
     * Screen width cached in a static field once first computed.
     */
    private static int screenWidth = 0;
    private Context context;
    private Constants.TASK webservice;
    /**
     * Stays empty for bookmark lists and a given team's list, which leaves getCount at 1.
     */
    private Map<Constants.COMPETICION, Integer> currentRounds = new HashMap<Constants.COMPETICION, Integer>();
    private Constants.COMPETICION competicion;
    private Boolean withSubfilter = false;
    private Map<Integer, VideoList> videoLists = new HashMap<Integer, VideoList>();
    private ViewPager viewPager;
    private Boolean closed = false;
    private String param;

    ViewPagerAdapter(final Context context, final Constants.TASK webservice, final Constants.COMPETICION competicion, final ViewPager viewPager, String param) {
        this.context = context;
        this.webservice = webservice;
        this.competicion = competicion;
        this.viewPager = viewPager;
        this.param = param;

        String screenName = webservice.toString();
        Statistics s = Statistics.getInstance(context);
        s.setScreen(screenName);
        // Bookmark lists, a specific team's list and the front page have a single page each, so
        // the tab header is hidden for them.
        if ((webservice == Constants.TASK.LISTAR_FAVORITOS || webservice == Constants.TASK.LISTAR_MAS_TARDE)
                || (webservice == Constants.TASK.LISTAR_EQUIPO && param != null)) {
            viewPager.findViewById(R.id.pager_header).setVisibility(View.GONE);
        } else {
            if (webservice == Constants.TASK.LISTAR_PORTADA || webservice == Constants.TASK.LISTAR_EQUIPO) {
                withSubfilter = true;
                fillSubfilter(context, webservice);
            }
            if (webservice == Constants.TASK.LISTAR_PORTADA) {
                viewPager.findViewById(R.id.pager_header).setVisibility(View.GONE);
            }
            currentRounds = CurrentRound.getCurrentRound();
            // null means no round is known yet: the cached rounds are used now and replaced when
            // the request answers.
            if (currentRounds == null) {
                currentRounds = CurrentRound.getCachedRound();
                CurrentRound.getCurrentRound(new CurrentRound.ReceiveRound() {
                    @Override
                    public void onReceive(Map<Constants.COMPETICION, Integer> rounds) {
                        // Only the selected competition's round is compared. The previous value is
                        // null when the cache was empty, and that always counts as a change.
                        final Integer prevRounds = currentRounds != null ? currentRounds.get(competicion) : null;
                        currentRounds = rounds;
                        if (!rounds.get(competicion).equals(prevRounds)) {
                            ViewPagerAdapter.this.notifyDataSetChanged();
                            // Subfilter pagers jump to the middle of the repeated range, leaving
                            // room to swipe both ways. Round pagers jump to the current round's
                            // page (round n sits at index n-1), except the live list, whose two
                            // pages already start at the current round.
                            if (withSubfilter) {
                                viewPager.setCurrentItem(ViewPagerAdapter.this.getCount() / 2);
                            } else if (webservice != Constants.TASK.LISTAR_DIRECTOS) {
                                viewPager.setCurrentItem(currentRounds.get(competicion) - 1);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Maps a tab index to its subfilter in insertion order: 0 ALL, 1 RESUMEN, 2 EXTRAS, then
     * PROGRAMA and DIRECTO for non-team lists.
     */
    public static Constants.SUBFILTER getSubfilter(int position) {
        return new ArrayList<Constants.SUBFILTER>(subfilter.values()).get(position);
    }

    /**
     * Team lists get three tabs; other lists get five.
     */
    private synchronized void fillSubfilter(final Context context, Constants.TASK webservice) {
        subfilter = new LinkedHashMap<String, Constants.SUBFILTER>();
        subfilter.put(context.getString(R.string.all), Constants.SUBFILTER.ALL);
        subfilter.put(context.getString(R.string.highlights), Constants.SUBFILTER.RESUMEN);
        subfilter.put(context.getString(R.string.goals), Constants.SUBFILTER.EXTRAS);
        if (webservice != Constants.TASK.LISTAR_EQUIPO) {
            subfilter.put(context.getString(R.string.programs), Constants.SUBFILTER.PROGRAMA);
            subfilter.put(context.getString(R.string.live), Constants.SUBFILTER.DIRECTO);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @SuppressLint("NewApi")
    private int getScreenWidth() {
        if (screenWidth == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Display.getSize exists from API 13 on; older devices use getWidth.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                display.getSize(size);
                screenWidth = size.x;
            } else {
                screenWidth = display.getWidth();
            }
        }
        return screenWidth;
    }

    private Boolean checkScreenSize(int layoutSize) {
        // Masks the size bits of screenLayout, so only an exact size class matches; a LARGE screen
        // does not match XLARGE.
        int screenSize = context.getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
        return (screenSize == layoutSize);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewPager pager = (ViewPager) container;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        VideoList videoList;
        GridView listView = new GridView(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT
        );
        listView.setLayoutParams(param);
        // A column as wide as the screen gives one column. On extra-large screens, except live
        // lists, half the width lets AUTO_FIT place two.
        int cellWidth = getScreenWidth();
        if (checkScreenSize(android.content.res.Configuration.SCREENLAYOUT_SIZE_XLARGE) && webservice != Constants.TASK.LISTAR_DIRECTOS) {
            cellWidth = cellWidth / 2;
        }
        listView.setColumnWidth(cellWidth);
        listView.setNumColumns(GridView.AUTO_FIT);

        if (webservice == Constants.TASK.LISTAR_PORTADA || webservice == Constants.TASK.LISTAR_EQUIPO) {
            // A competition missing from the map starts at round 0.
            int currentRoundBBVA = 0;
            if (currentRounds.containsKey(Constants.COMPETICION.BBVA)) {
                currentRoundBBVA = currentRounds.get(Constants.COMPETICION.BBVA);
            }

            int currentRoundAdelante = 0;
            if (currentRounds.containsKey(Constants.COMPETICION.ADELANTE)) {
                currentRoundAdelante = currentRounds.get(Constants.COMPETICION.ADELANTE);
            }
            // Tabs repeat every subfilter.size() pages. With three team tabs, middle page 1500
            // gives 1500 % 3 = 0, the ALL tab.
            videoList = VideoList.createInstance(context, webservice, competicion, currentRoundBBVA,
                    currentRoundAdelante,
                    getSubfilter(position % subfilter.size()),
                    listView, this.param);
        } else {
            // Other pages map position p to round p + 1.
            int round = position;
            if (webservice == Constants.TASK.LISTAR_DIRECTOS) {
                // Live pages start at the current round. With current round 20, page 0 maps to 19
                // here, and round 20 is requested.
                round = position + (currentRounds.get(competicion) - 1);
            }
            videoList = VideoList.createInstance(context, webservice, competicion, round + 1, listView, this.param);
        }
        // Keyed by position so destroyItem can find and close the matching list.
        synchronized (videoLists) {
            videoLists.put(position, videoList);
        }
        linearLayout.addView(listView);
        pager.addView(linearLayout);
        return linearLayout;
    }

    /**
     * Reloads VideoListItem's database state and redraws every page currently held, so its rows
     * reflect the reloaded data.
     */
    public void onResume() {
        VideoListItem.reloadDatabase(context);
        synchronized (videoLists) {
            for (Map.Entry<Integer, VideoList> pair : videoLists.entrySet()) {
                pair.getValue().getListAdaper().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        synchronized (videoLists) {
            ViewPager pager = (ViewPager) container;
            View v = (View) view;
            pager.removeView(v);
            VideoList videoList = videoLists.get(position);
            if (videoList != null) {
                videoList.close();
            }
            videoLists.remove(position);
        }
    }

    /**
     * Closes every tracked list once; later calls do nothing.
     */
    public void close() {
        if (!closed) {
            closed = true;
            synchronized (videoLists) {
                for (int position : videoLists.keySet()) {
                    videoLists.get(position).close();
                }
                videoLists.clear();
            }
        }
    }

    @Override
    public int getCount() {
        // Only one page exists while no rounds are known.
        int count = 1;
        if (currentRounds != null && !currentRounds.isEmpty()) {
            // Live lists show two pages (the current round and the next) and the front page shows
            // one. Subfilter lists show subfilter.size() * 1000 repeating tabs, and round lists
            // show one page per round up to the current one.
            if (webservice == Constants.TASK.LISTAR_DIRECTOS) {
                count = 2;
            } else if (webservice == Constants.TASK.LISTAR_PORTADA) {
                count = 1;
            } else {
                count = withSubfilter ? subfilter.size() * 1000 : currentRounds.get(competicion);
            }
        }
        return count;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, which
        // is how round or competition changes reach pages already shown.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same mapping as instantiateItem: the subfilter label at position %
        // size, or a round number. For example, non-live page 4 is titled with round 5.
        CharSequence title = "";
        if (withSubfilter) {
            title = new ArrayList<String>(subfilter.keySet()).get(position % subfilter.size());
        } else {
            int round = (webservice == Constants.TASK.LISTAR_DIRECTOS) ? position + (currentRounds.get(competicion) - 1) : position;
            title = context.getString(R.string.ROUND) + " " + (round + 1) + context.getString(R.string.ROUND_ORDINAL);
        }
        return title;
    }

    /**
     * Pages are rebuilt only when the competition actually changes.
     */
    public void setCompeticion(Constants.COMPETICION competicion) {
        if (this.competicion != competicion) {
            this.competicion = competicion;
            this.notifyDataSetChanged();
        }
    }
}
