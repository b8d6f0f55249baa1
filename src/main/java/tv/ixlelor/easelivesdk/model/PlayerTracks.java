/*
 * Models the player's tracks in three groups (video, audio and text), each a `TrackConfig` holding
 * the available `Track`s and the selected id. `parse` sets only the selected ids from JSON,
 * `toJson` writes the whole structure back, and parceling writes and reads the groups in the order
 * video, audio, text.
 */
package tv.ixlelor.easelivesdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerTracks implements Parcelable {

    /**
     * Only selected ids are read, so every track list stays empty. For example,
     * {"audio":{"selectedId":"en"}} gives the audio selection "en", null selections for video and
     * text, and no tracks. A group key that is present but not an object throws JSONException.
     */
    public static PlayerTracks parse(JSONObject object) throws JSONException {
        PlayerTracks playerTracks = new PlayerTracks();
        playerTracks.getVideoTracks().applySelection(object, "video");
        playerTracks.getAudioTracks().applySelection(object, "audio");
        playerTracks.getTextTracks().applySelection(object, "text");
        return playerTracks;
    }


    public static class TrackConfig implements Parcelable {
        public static final Creator<TrackConfig> CREATOR = new Creator<TrackConfig>() {
            @Override
            public TrackConfig createFromParcel(Parcel in) {
                return new TrackConfig(in);
            }

            @Override
            public TrackConfig[] newArray(int size) {
                return new TrackConfig[size];
            }
        };

        public ArrayList<Track> tracks = new ArrayList<>();
        public String selectedId;

        public TrackConfig() {
        }

        /**
         * `createTypedArrayList` pairs with `writeTypedList` and replaces the list made by the
         * field initializer; the id is read after the list, matching the write order.
         */
        public TrackConfig(Parcel in) {
            tracks = in.createTypedArrayList(Track.CREATOR);
            selectedId = in.readString();
        }

        /**
         * `key` picks the group ("video", "audio" or "text") and the local holds that group
         * whatever its name. If the key or its "selectedId" is absent, the current selection is
         * kept.
         */
        public void applySelection(JSONObject object, String key) throws JSONException {
            if (object.has(key)) {
                JSONObject audioTracks = object.getJSONObject(key);
                if (audioTracks.has("selectedId")) {
                    setSelectedId(audioTracks.getString("selectedId"));
                }
            }
        }

        public void setSelectedId(String selectedId) {
            this.selectedId = selectedId;
        }

        /**
         * For example, selectedId "en" and one track {"1","English","en"} give
         * {"selectedId":"en","available":[{"id":"1","name":"English","language":"en"}]}. Because
         * `JSONObject.put` with a null value removes the key, a null selection or a null track
         * field is left out instead of written as null.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("selectedId", selectedId);
            JSONArray tracks = new JSONArray();
            for (Track track: this.tracks ) {
                tracks.put(track.toJson());
            };
            json.put("available", tracks);
            return json;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(tracks);
            dest.writeString(selectedId);
        }
    }

    public static class Track implements Parcelable {
        public static final Creator<Track> CREATOR = new Creator<Track>() {
            @Override
            public Track createFromParcel(Parcel in) {
                return new Track(in);
            }

            @Override
            public Track[] newArray(int size) {
                return new Track[size];
            }
        };

        public String id;
        public String name;
        public String language;

        public Track() {
        }

        /**
         * Reads id, name, language, the same order `writeToParcel` uses.
         */
        public Track(Parcel in) {
            id = in.readString();
            name = in.readString();
            language = in.readString();
        }

        public JSONObject toJson() throws JSONException {
            JSONObject object = new JSONObject();
            object.put("id", id);
            object.put("name", name);
            object.put("language", language);
            return object;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(language);
        }
    }

    public static final Creator<PlayerTracks> CREATOR = new Creator<PlayerTracks>() {
        @Override
        public PlayerTracks createFromParcel(Parcel in) {
            return new PlayerTracks(in);
        }

        @Override
        public PlayerTracks[] newArray(int size) {
            return new PlayerTracks[size];
        }
    };

    /**
     * The three groups start non-null, so `parse` can call into them directly; the `Parcel`
     * constructor replaces them with whatever was read.
     */
    public TrackConfig videoTracks = new TrackConfig();

    public TrackConfig audioTracks = new TrackConfig();

    public TrackConfig textTracks = new TrackConfig();

    public PlayerTracks() {
    }

    /**
     * Reads video, audio, text, the same order as `writeToParcel`.
     */
    public PlayerTracks(Parcel in) {
        videoTracks = in.readParcelable(TrackConfig.class.getClassLoader());
        audioTracks = in.readParcelable(TrackConfig.class.getClassLoader());
        textTracks = in.readParcelable(TrackConfig.class.getClassLoader());
    }

    public TrackConfig getVideoTracks() {
        return videoTracks;
    }

    public TrackConfig getAudioTracks() {
        return audioTracks;
    }

    public TrackConfig getTextTracks() {
        return textTracks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(videoTracks, flags);
        dest.writeParcelable(audioTracks, flags);
        dest.writeParcelable(textTracks, flags);
    }

    /**
     * Uses the same group keys that `parse` reads, so parsing this output restores the selected
     * ids, but not the track lists, which `parse` ignores.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("video", videoTracks.toJson());
        object.put("audio", audioTracks.toJson());
        object.put("text", textTracks.toJson());

        return object;
    }
}
