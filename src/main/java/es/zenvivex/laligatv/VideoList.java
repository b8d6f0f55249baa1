/*
 * Fills one GridView with video items for one list type, using either a server request built by
 * loadPlaylistMetadata or locally stored bookmarks that loadBookmarks shapes like a server reply.
 * Both paths go through processServerResponse. setProcessedServerResponse then merges the
 * processed items into the shared videoList behind the adapter, replacing the trailing message
 * row. On the front page list, scrolling to the bottom steps jornada and jornadaAux back one round
 * and fetches again, so older rounds are appended as the user scrolls. Taps reach the on-device
 * player by way of an advert screen, or go to a connected cast device; close() removes the list's
 * callback from WaitingCallbacks.
 */
package es.zenvivex.laligatv;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.sample.castcompanionlibrary.cast.VideoCastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoList implements AbsListView.OnScrollListener {

    Context context;
    GridView listView;
    String competicion;
    int jornada;
    int jornadaAux;
    List<VideoListArrayAdapter.ListItem> videoList;
    VideoListArrayAdapter adapter;
    Constants.SUBFILTER subfilter;
    Constants.TASK webservice;
    String param;
    /**
     * Replaced on every load, so close() unregisters only the callback from the most recent
     * request.
     */
    private HTTPTask.Callback callback = null;
    /**
     * Makes close() act at most once.
     */
    private Boolean closed = false;
    /**
     * Highest bottom position that already triggered a load. Starting at 1 keeps a list holding
     * only the single loading row (total 1) from firing a fetch.
     */
    private int preLast = 1;

    /**
     * For lists without a second round or subfilter: jornadaAux becomes 0 and subfilter null.
     */
    public static VideoList createInstance(Context context, Constants.TASK webservice, Constants.COMPETICION competicion, int jornada, GridView listView, String param) {
        return createInstance(context, webservice, competicion, jornada, 0, null, listView, param);
    }

    public static VideoList createInstance(Context context, Constants.TASK webservice, Constants.COMPETICION competicion, int jornada, int jornadaAux, Constants.SUBFILTER subfilter, GridView listView, String param) {
        // Zero padding and a StateListDrawable with no states remove the grid's edge spacing and
        // pressed highlight before the list is built.
        listView.setPadding(0, 0, 0, 0);
        listView.setSelector(new StateListDrawable());
        return new VideoList(context, webservice, listView, competicion, jornada, jornadaAux, subfilter, param);
    }

    private VideoList(final Context context, Constants.TASK webservice, GridView listView, Constants.COMPETICION competicion, int jornada, int jornadaAux, Constants.SUBFILTER subfilter, String param) {
        this.webservice = webservice;
        this.listView = listView;
        this.context = context;
        this.competicion = competicion.toString();
        this.jornada = jornada;
        this.jornadaAux = jornadaAux;
        this.subfilter = subfilter;
        this.param = param;

        // Message and live-header rows are ignored; only VideoListItem rows react to taps.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoListArrayAdapter.ListItem listItem = (VideoListArrayAdapter.ListItem) parent.getItemAtPosition(position);
                if (listItem.getViewType() != VideoListArrayAdapter.TYPE.LIVE_HEADER && listItem.getViewType() != VideoListArrayAdapter.TYPE.MESSAGE && listItem instanceof VideoListItem) {
                    VideoListItem item = (VideoListItem) listItem;
                    if (item.hasTechnicalProblems()) {
                        String message = context.getString(R.string.TECHNICAL_PROBLEMS);
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else if (item.isPlayable()) {
                        VideoCastManager castManager = Chromecast.getVideoCastManager(context);
                        if (!castManager.isConnected()) {
                            Class<?> activity;
                            Intent nextIntent;
                            int flags = 0;
                            Map<String, String> playerOptions = new HashMap<String, String>();
                            // YouTube videos go to the YouTube player with their video id. Other
                            // types use the generic player, with a direct stream URL for MEDIAPRO
                            // and the item id as match id for the rest.
                            if (item.getVideoType() == VideoListItem.VideoType.YOUTUBE) {
                                activity = ShowYoutubeVideoActivity.class;
                                playerOptions.put("es.zenvivex.laligatv.VIDEO_ID", item.getVideoId());
                                playerOptions.put("es.zenvivex.laligatv.VIDEO_TITLE", item.getTitle());
                            } else {
                                activity = ShowVideoActivity.class;
                                playerOptions.put("es.zenvivex.laligatv.VIDEO_TITLE", item.getTitle());
                                if (item.getVideoType() == VideoListItem.VideoType.MEDIAPRO) {
                                    playerOptions.put("es.zenvivex.laligatv.STREAM_URL", item.getStreamURL());
                                } else {
                                    playerOptions.put("es.zenvivex.laligatv.MATCH_ID", item.getId());
                                }
                            }
                            nextIntent = new Intent(context, activity);
                            nextIntent.setFlags(nextIntent.getFlags() | flags);
                            for (Map.Entry<String, String> entry : playerOptions.entrySet()) {
                                nextIntent.putExtra(entry.getKey(), entry.getValue());
                            }

                            // The advert screen is shown first and then launches the player
                            Intent intent = new Intent(context, ShowAdvertActivity.class);
                            // The player intent travels as an extra, and FLAG_ACTIVITY_NO_HISTORY
                            // keeps the advert screen off the back stack once it is left.
                            intent.putExtra("intent", nextIntent);
                            intent.putExtra("es.zenvivex.laligatv.MATCH_ID", item.getIdPartido());
                            intent.putExtra("es.zenvivex.laligatv.LOCAL_ID", item.getIdLocal());
                            intent.putExtra("es.zenvivex.laligatv.VISITANTE_ID", item.getIdVisitante());
                            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                            context.startActivity(intent);
                        } else {
                            // Each supported type uses its own Chromecast call. A type matching
                            // none of the three sends nothing, yet the statistics event below is
                            // still recorded.
                            if (item.getVideoType() == VideoListItem.VideoType.MEDIAPRO) {
                                Chromecast.playVideo(context, item.getStreamURL(), item.getTitle(), item.getImg(), item.isLive());
                            } else if (item.getVideoType() == VideoListItem.VideoType.LIVE) {
                                Chromecast.playVideoWithMatchId(context, item.getId(), item.getTitle(), item.getImg(), item.isLive());
                            } else if (item.getVideoType() == VideoListItem.VideoType.YOUTUBE) {
                                Chromecast.playYoutubeVideo(context, item.getVideoId(), item.getTitle(), item.getImg());
                            }
                            Statistics s = Statistics.getInstance(context);
                            s.setEvent("chromecast", "play_video", item.getTitle());
                        }
                    } else
                        item.onClickNoPlayable(view);
                }
            }
        });

        // Starts with one loading message row; setProcessedServerResponse removes that trailing
        // message before adding results.
        videoList = new LinkedList<VideoListArrayAdapter.ListItem>();
        videoList.add(new VideoListArrayAdapter.Message(context.getString(R.string.LOADING), false));

        adapter = new VideoListArrayAdapter(context, videoList);
        listView.setAdapter(adapter);
        // Only the front page pages back through earlier rounds, so only it listens for
        // scroll-to-bottom.
        if (webservice == Constants.TASK.LISTAR_PORTADA) {
            listView.setOnScrollListener(this);
        }

        // Bookmark lists are read synchronously from the local database; every other type goes to
        // the server.
        if (webservice == Constants.TASK.LISTAR_FAVORITOS || webservice == Constants.TASK.LISTAR_MAS_TARDE) {
            loadBookmarks(webservice == Constants.TASK.LISTAR_FAVORITOS ? Database.BOOKMARK_TYPE.BOOKMARK
                    : Database.BOOKMARK_TYPE.WATCH_LATER);
        } else {
            loadPlaylistMetadata();
        }
    }

    /**
     * Builds the request from the current jornada and jornadaAux, so callers change those fields
     * before calling it to fetch another round.
     */
    private void loadPlaylistMetadata() {
        callback = new HTTPTask.Callback() {
            @Override
            public void onDataReceived(JSONObject result) {
                processServerResponse(result);
            }
        };

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The local copy lets a subfiltered front page switch the request to
        // LISTAR_DOS_COMPETICIONES while the field, which drives list handling and close(), stays
        // LISTAR_PORTADA.
        Constants.TASK webservice = this.webservice;
        params.add(new BasicNameValuePair("temporada", CurrentRound.getCurrentSeason()));
        if (this.webservice == Constants.TASK.LISTAR_EQUIPO) {
            // A team passed in as param takes precedence over the user's configured team.
            String myTeamId = (param != null) ? param : Configuration.getMyTeam(context);
            params.add(new BasicNameValuePair("id_equipo", myTeamId));
            // ALL adds no tipo filter.
            if (this.subfilter != Constants.SUBFILTER.ALL) {
                params.add(new BasicNameValuePair("tipo", this.subfilter.toString()));
            }
        } else if (this.webservice == Constants.TASK.LISTAR_PORTADA) {
            // Both competitions' rounds are sent together; appending "" turns the ints into
            // strings.
            params.add(new BasicNameValuePair("jornada_bbva", jornada + ""));
            params.add(new BasicNameValuePair("jornada_adelante", jornadaAux + ""));
            if (this.subfilter != Constants.SUBFILTER.ALL) {
                webservice = Constants.TASK.LISTAR_DOS_COMPETICIONES;
                params.add(new BasicNameValuePair("tipo", this.subfilter.toString()));
            }
        } else {
            params.add(new BasicNameValuePair("competicion", competicion + ""));
            params.add(new BasicNameValuePair("jornada", jornada + ""));
        }
        new HTTPTask(webservice, callback).execute(params);
    }

    /**
     * Repeated calls do nothing after the first.
     */
    public void close() {
        if (!closed) {
            WaitingCallbacks.removeCallback(webservice.toString(), callback);
            closed = true;
        }
    }

    public VideoListArrayAdapter getListAdaper() {
        return adapter;
    }

    /**
     * Each stored metadata string is parsed as a JSON object, and strings that fail to parse are
     * skipped with a stack trace. The rest are wrapped as {"items": [...]} so the processor used
     * for server replies can handle them.
     */
    private void loadBookmarks(Database.BOOKMARK_TYPE bookmarkType) {
        Database db = new Database(context);
        Set<String> set = db.getBookmarksMetadata(bookmarkType);
        JSONArray array = new JSONArray();
        for (String metadata : set) {
            try {
                JSONObject obj = new JSONObject(metadata);
                array.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject result = new JSONObject();
        try {
            result.put("items", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        processServerResponse(result);
    }

    /**
     * Only LISTAR_DIRECTOS marks items as live. The processor is given this list, its adapter and
     * this VideoList.
     */
    private void processServerResponse(JSONObject result) {
        Boolean isLive = (webservice == Constants.TASK.LISTAR_DIRECTOS);
        new JSONVideoListProcessor(context, adapter, videoList, this, subfilter, isLive, webservice).execute(result);
    }

    /**
     * Merges one processed batch. A trailing message row (loading or error) is dropped first so
     * the results or a new message take its place.
     */
    public void setProcessedServerResponse(List<VideoListArrayAdapter.ListItem> result) {
        if (!videoList.isEmpty()) {
            VideoListArrayAdapter.ListItem lastItem = videoList.get(videoList.size() - 1);
            if (lastItem.getViewType() == VideoListArrayAdapter.TYPE.MESSAGE) {
                videoList.remove(videoList.size() - 1);
            }
        }
        // null means a failed load. An empty list gets the full download error; a list with
        // earlier items gets the "more videos" error appended after them.
        if (result == null) {
            int stringId;
            if (videoList.isEmpty()) {
                stringId = R.string.ERROR_DONWLOADING_VIDEOLIST;
            } else {
                stringId = R.string.ERROR_DONWLOADING_MORE_VIDEOS;
            }
            videoList.add(new VideoListArrayAdapter.Message(context.getString(stringId), !videoList.isEmpty() ? true : false));
        } else if (result.isEmpty()) {
            // && binds tighter than ||, so this reads: items are already shown, or this is a front
            // page (not the live filter) with an earlier round left in either competition.
            if (!videoList.isEmpty() || (webservice == Constants.TASK.LISTAR_PORTADA && subfilter != Constants.SUBFILTER.DIRECTO) && (jornada > 1 || jornadaAux > 1)) {
                // A front page with an empty round steps back and fetches again: jornada 3 and
                // jornadaAux 1 become 2 and 0, and the request repeats. On any other list that
                // already shows items nothing is added, so the list simply ends.
                if ((jornada > 1 || jornadaAux > 1)
                        && webservice == Constants.TASK.LISTAR_PORTADA && subfilter != Constants.SUBFILTER.DIRECTO) {
                    videoList.add(new VideoListArrayAdapter.Message(context.getString(R.string.LOADING), !videoList.isEmpty() ? true : false));
                    jornada--;
                    jornadaAux--;
                    loadPlaylistMetadata();
                }
            } else {
                // With nothing at all to show, the empty message is picked by list type and
                // defaults to NO_VIDEOS.
                int emptyListMessage = R.string.NO_VIDEOS;
                if (webservice == Constants.TASK.LISTAR_EXTRAS && competicion.equalsIgnoreCase(Constants.COMPETICION.BBVA.toString())) {
                    emptyListMessage = R.string.NO_VIDEOS_FOR_CATEGORY;
                } else if (webservice == Constants.TASK.LISTAR_DIRECTOS) {
                    emptyListMessage = R.string.NO_LIVES;
                } else if (webservice == Constants.TASK.LISTAR_PORTADA || webservice == Constants.TASK.LISTAR_EQUIPO) {
                    emptyListMessage = R.string.NO_VIDEOS_FOR_SECTION;
                } else if (webservice == Constants.TASK.LISTAR_FAVORITOS || webservice == Constants.TASK.LISTAR_MAS_TARDE) {
                    emptyListMessage = R.string.NO_BOOKMARKS;
                }
                videoList.add(new VideoListArrayAdapter.Message(context.getString(emptyListMessage), false));
            }
        } else {
            videoList.addAll(result);
            // While an earlier round may remain on the front page, a loading row stays at the
            // tail; reaching it at the bottom triggers onScroll's next fetch.
            if ((jornada > 1 || jornadaAux > 1)
                    && webservice == Constants.TASK.LISTAR_PORTADA && subfilter != Constants.SUBFILTER.DIRECTO) {
                videoList.add(new VideoListArrayAdapter.Message(context.getString(R.string.LOADING), !videoList.isEmpty() ? true : false));
            }
        }

        // One notify after all edits, so the grid redraws with the final list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The live filter shows a single batch and never pages back.
        if (subfilter != Constants.SUBFILTER.DIRECTO) {
            // The last visible position equals the item count exactly when the bottom row is on
            // screen: first 5 and visible 4 give 9, matching a total of 9.
            final int lastItem = firstVisibleItem + visibleItemCount;
            if (lastItem == totalItemCount) {
                // preLast stops repeated scroll events at the same bottom from firing more
                // requests; a load starts only once the list has grown past the last trigger
                // point.
                if (preLast < lastItem) {
                    Log.d("VideList", "Hit the bottom!");
                    preLast = lastItem;
                    jornada--;
                    jornadaAux--;
                    // Both rounds count down together, and while either is still positive there is
                    // a round to fetch: jornada 1 and jornadaAux 2 become 0 and 1, and a load
                    // starts. Once both reach 0 or below, the trailing loading row is removed so
                    // the list ends.
                    if (jornada > 0 || jornadaAux > 0) {
                        loadPlaylistMetadata();
                    } else if (!videoList.isEmpty()) {
                        VideoListArrayAdapter.ListItem itemAux = videoList.get(videoList.size() - 1);
                        if (itemAux.getViewType() == VideoListArrayAdapter.TYPE.MESSAGE) {
                            videoList.remove(videoList.size() - 1);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Only scroll positions matter here, not the scroll state.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
