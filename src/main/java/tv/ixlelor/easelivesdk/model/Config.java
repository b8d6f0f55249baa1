/*
 * Holds start-up settings in two sections, player and view, each a base URL plus a map of extra
 * parameters. `parse` reads them from a JSON object, and each section's `buildUrl` passes its URL
 * and parameters to `UrlBuilder`. The same data also travels through Android `Parcel`s: `Config`
 * writes the player section and then the view section, and each section writes its URL and then
 * its map. Every reader must keep that order.
 */
package tv.ixlelor.easelivesdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import util.UrlBuilder;

public class Config implements Parcelable {

    /**
     * Sections missing from the JSON keep the empty defaults made by the constructor, so neither
     * sub-config is null. For example, {"player":{"videoUrl":"a","params":{"x":1,"y":null}}}
     * yields videoUrl "a" and params {x=1}, a null webUrl and empty view params. A section that is
     * present but is not an object makes `getJSONObject` throw JSONException.
     */
    public static Config parse(JSONObject object) throws JSONException {
        Config config = new Config();
        if (object.has("player")) {
            JSONObject player = object.getJSONObject("player");
            if (player.has("videoUrl")) {
                PlayerConfig.setVideoUrl(config.playerConfig, player.getString("videoUrl"));
            }
            putParams(player, PlayerConfig.getParams(config.playerConfig));
        }
        if (object.has("view")) {
            JSONObject view = object.getJSONObject("view");
            if (view.has("webUrl")) {
                ViewConfig.setWebUrl(config.viewConfig, view.getString("webUrl"));
            }
            putParams(view, ViewConfig.getParams(config.viewConfig));
        }
        return config;
    }

    // Copies the non-null entries of the "params" object into the given map.
    public static void putParams(JSONObject map, HashMap<String, Object> params) throws JSONException {
        if (map.has("params")) {
            JSONObject playerParamsConfig = map.getJSONObject("params");
            Iterator<String> it = playerParamsConfig.keys();
            String k;
            while (it.hasNext()) {
                k = it.next();
                // `isNull` is true for explicit JSON null, so such keys are skipped instead of
                // being stored as `JSONObject.NULL`.
                if (!playerParamsConfig.isNull(k)) {
                    params.put(k, playerParamsConfig.get(k));
                }
            }
        }
    }

    /**
     * View section: the web page URL and the parameters for building it.
     */
    public static class ViewConfig implements Parcelable {
        public static final Creator<ViewConfig> CREATOR = new Creator<ViewConfig>() {
            @Override
            public ViewConfig createFromParcel(Parcel in) {
                return new ViewConfig(in);
            }

            @Override
            public ViewConfig[] newArray(int size) {
                return new ViewConfig[size];
            }
        };

        public String webUrl;
        public HashMap<String, Object> params = new HashMap<>();

        public ViewConfig() {
        }

        /**
         * Reads in the same order `writeToParcel` writes, URL then map. The map is filled into
         * `params`, which the field initializer has already created before this body runs.
         */
        public ViewConfig(Parcel in) {
            webUrl = in.readString();
            in.readMap(params, Object.class.getClassLoader());
        }

        @Nullable
        public String buildUrl() {
            return UrlBuilder.build(webUrl, params);
        }

        /**
         * Static setter used by `parse`; it returns the URL it just assigned.
         */
        public static String setWebUrl(ViewConfig config, String url) {
            return config.webUrl = url;
        }

        /**
         * Returns the live map under a raw type, so entries written by `putParams` land directly
         * in this config.
         */
        public static HashMap getParams(ViewConfig config) {
            return config.params;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(webUrl);
            dest.writeMap(params);
        }
    }

    /**
     * Player section: the video URL and its parameters, built the same way as the view section.
     */
    public static class PlayerConfig implements Parcelable {
        public static final Creator<PlayerConfig> CREATOR = new Creator<PlayerConfig>() {
            @Override
            public PlayerConfig createFromParcel(Parcel in) {
                return new PlayerConfig(in);
            }

            @Override
            public PlayerConfig[] newArray(int size) {
                return new PlayerConfig[size];
            }
        };

        public String videoUrl;
        public HashMap<String, Object> params = new HashMap<>();

        public PlayerConfig() {
        }

        /**
         * Same read order as `writeToParcel`: URL, then map.
         */
        public PlayerConfig(Parcel in) {
            videoUrl = in.readString();
            in.readMap(params, Object.class.getClassLoader());
        }

        @Nullable
        public String buildUrl() {
            return UrlBuilder.build(videoUrl, params);
        }

        public static String setVideoUrl(PlayerConfig config, String url) {
            return config.videoUrl = url;
        }

        /**
         * Returns the live map, not a copy; `parse` fills it through `putParams`.
         */
        public static HashMap getParams(PlayerConfig config) {
            return config.params;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(videoUrl);
            dest.writeMap(this.params);
        }
    }

    public static final Creator<Config> CREATOR = new Creator<Config>() {
        @Override
        public Config createFromParcel(Parcel in) {
            return new Config(in);
        }

        @Override
        public Config[] newArray(int size) {
            return new Config[size];
        }
    };

    /**
     * The no-argument constructor sets both fields, so `parse` can fill them without checking for
     * null.
     */
    public PlayerConfig playerConfig;
    public ViewConfig viewConfig;

    public Config() {
        playerConfig = new PlayerConfig();
        viewConfig = new ViewConfig();
    }

    /**
     * Reads player then view, matching `writeToParcel` below.
     */
    public Config(Parcel in) {
        playerConfig = in.readParcelable(PlayerConfig.class.getClassLoader());
        viewConfig = in.readParcelable(ViewConfig.class.getClassLoader());
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public ViewConfig getViewConfig() {
        return viewConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(playerConfig, flags);
        dest.writeParcelable(viewConfig, flags);
    }
}
