/*
 * Tracks playback of one media item and reports it as a PlayEvent, either built fresh with the
 * playback settings or rebuilt from a ConsumptionRecord and stored in the ConsumptionEvents table.
 * Positions and durations sit in public fields that playback code updates. reportPosition hands
 * the event to EventManager and sets the volatile reporting flag, which setReportedPosition or
 * stopReporting clear, so only one report runs at a time unless forced. toMap can start such a
 * report itself when autoSend is on and canReport holds.
 */
package com.elveto.cmsdkCore.events;

import android.content.Context;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.elveto.cmsdkCore.configuration.ConfigSingleton;
import com.elveto.cmsdkCore.dao.ConsumptionRecord;
import com.elveto.cmsdkCore.db.DbHelper;
import com.elveto.cmsdkCore.managers.events.EventManager;
import com.elveto.cmsdkCore.util.JsonUtils;
import com.elveto.cmsdkCore.util.Logger;
import com.elveto.json.JsonMap;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ConsumptionEvent extends Event {
    private static final long serialVersionUID = 790891709187556491L;

    public transient ConsumptionRecord dbRecord;

    public String mediaId;
    public String mediaKind;

    public CMSDKTypes.ContentType contentType;
    public String playingSourceType = CMSDKTypes.ConsumptionType.none.name();

    public String playbackToken;
    public long playDuration = 0;
    public long startPosition = 0;
    public long stopPosition = 0;
    public long totalTime;
    public boolean completePlay=false;

    public boolean autoSend = false;
    public int reportInterval = 0;
    public int segmentCount = 0;
    public long lastPosition = 0;
    public boolean ready = false;
    public long lastReportTime = 0;
    public long lastReportedPosition = 0;
    /**
     * Volatile so that a flag set or cleared on one thread is seen by the thread that next calls
     * reportPosition.
     */
    public volatile boolean reporting = false;

    public int eventCount = 0;

    public long startedAt = 0;

    public String eventKey;

    public ConsumptionEvent() {}

    /**
     * Records how much has been reported and clears the reporting flag that reportPosition set;
     * getUnreportedDuration measures from this value.
     */
    public void setReportedPosition(long pos) {
        this.lastReportedPosition = pos;
        this.reporting = false;
    }

    public void stopReporting() {
        this.reporting = false;
    }
    /**
     * The flag is set before the event is submitted, so a second unforced call made while the
     * first report is still running is skipped. lastReportTime is wall-clock milliseconds taken
     * after submit returns.
     */
    public final void reportPosition(boolean force) {
        if (reporting && !force) {
            Logger.log("ConsumptionEvent" , "isReportingPosition, skipping reporting");
            return;
        }
        this.reporting = true;

        EventManager.getInstance().submit(this);
        this.lastReportTime = new Date().getTime();
    }

    public final boolean canReport() {
        // All four must hold: a positive report interval, a non-negative last position, the ready
        // flag, and some play duration.
        return reportInterval > 0 && (lastPosition >= 0) && (ready) && (playDuration > 0);
    }

    @Override
    public void putExtra(String key, String value) {

        if (key.equals("action")) {
            key = "_action";
        }
        if (key.equals("auto_send")) {
            key = "_auto_send";
        }
        if (key.equals("_network")) {
            key = "__network";
        }

        if (extras != null) {
            extras.put(key, value);
        }
    }

    public ConsumptionEvent(String mediaId, CMSDKTypes.ContentType contentType, CMSDKTypes.ConsumptionType consumptionType, HashMap<String, String> extras) {
        this(mediaId, contentType, consumptionType, null, extras, 0L, 0, 0);
    }

    /**
     * mediaId and contentType must be non-null, since mediaKind and the event key are derived from
     * them. The key joins the absolute hash of the media id, the kind name and the absolute hash
     * of a freshly read timestamp, giving a form such as <n>_album_<m>.
     */
    public ConsumptionEvent(String mediaId, CMSDKTypes.ContentType contentType, CMSDKTypes.ConsumptionType consumptionType, String granttoken, HashMap<String, String> extras, long totalDuration, int reportInterval, int segments) {
        super(ConfigSingleton.getInstance().getTimestamp());
        
        this.mediaId = mediaId;
        this.contentType = contentType;
        this.mediaKind = contentType.name();

        this.totalTime = totalDuration;
        this.playingSourceType = consumptionType.name();

        this.playbackToken = granttoken;
        this.reportInterval = reportInterval;
        this.segmentCount = segments;

        // Key built from the hashes of media id and timestamp plus the media kind
        this.eventKey = "" + Math.abs(mediaId.hashCode()) + "_" + mediaKind + "_" + Math.abs(ConfigSingleton.getInstance().getTimestamp().hashCode());

        this.addExtras(extras);
        this.addMarkers();
    }
    public ConsumptionEvent(ConsumptionRecord dbRecord) {
        // Track and stream are placeholders: mediaKind and playingSourceType are overwritten from
        // the record, and a missing source type becomes "none". totalTime, report interval and
        // segment count are not restored.
        this(dbRecord.getMediaId(), CMSDKTypes.ContentType.track, CMSDKTypes.ConsumptionType.stream, null);

        this.dbRecord = dbRecord;

        this.mediaKind = dbRecord.getMediaKind();
        this.playingSourceType = dbRecord.getPlayingSourceType() == null ? CMSDKTypes.ConsumptionType.none.name() : dbRecord.getPlayingSourceType();
        this.timestamp = dbRecord.getTimestamp();
        this.playDuration = dbRecord.getDuration();
        this.completePlay = dbRecord.isCompletePlay();
        this.startPosition = dbRecord.getStartPosition();
        this.stopPosition = dbRecord.getStopPosition();
        this.latitude = dbRecord.getLatitude();
        this.longitude = dbRecord.getLongitude();

        this.extras = JsonUtils.parse(dbRecord.getExtras());
    }
    
    @Override
    public com.elveto.cmsdkCore.db.DbEntity getDbRecord() {
        return dbRecord;
    }

    @Override
    public String describe() {
        return "PlayEvent:" + mediaId + "; extra:" + (this.extras != null ? this.extras.toString():"null");
    }

    @Override
    public String getTableName() {
        return "ConsumptionEvents";
    }

    @Override
    public String getEventName() {
        return "PlayEvent";
    }

    @Override
    public Map<Object, Object> toMap(boolean embedded) {

        // Serializing an auto-send event can submit a report. ready is cleared first, so the next
        // toMap call does not submit again until playback code sets ready again.
        if (isAutoSend() && canReport()) {
            this.ready = false;
            reportPosition(false);
        }

        Map<Object, Object> map = super.toMap(embedded);

        // Ebooks send only a page_num of -1 and none of the playback fields.
        if (mediaKind.equals(CMSDKTypes.ContentType.ebook.toString())) {
            //Add page_no for ebooks
            map.put("page_num", -1);
        } else {
            map.put("complete_play", String.valueOf(completePlay));
            // Integer division truncates, so 125500 becomes 125.
            map.put("duration", playDuration / 1000);
            map.put("playing_source_type", playingSourceType.toString());
            map.put("start_position", startPosition / 1000);
            map.put("stop_position", stopPosition / 1000);
        }

        map.put("media_id", mediaId);
        map.put("media_kind", mediaKind);

        // A null extras map is encoded as an empty JSON map, so extra_data is always present.
        HashMap<String, String> attributes = this.extras != null ? this.extras : new HashMap<String, String>();

        map.put("extra_data", EventAttributes.encode(new JsonMap(attributes)));
        map.put("timestamp", this.timestamp);
        map.remove("event_time");

        return map;
    }

    @Override
    public void saveToDb(Context ctx, long dbId) {
        new DbHelper(ctx).saveConsumption(mediaId, mediaKind, dbId, playDuration,
                startPosition, stopPosition, completePlay, playingSourceType,
                timestamp, getLatitude(), getLongitude(),
                extras != null ? new JsonMap(extras).toString() : "");
    }

    public boolean hasDuration() {
        return playDuration > 0;
    }

    public long getDuration() {
        return playDuration;
    }

    public int getEventCount() {
        return eventCount;
    }
    public int getSegmentCount() {
        return segmentCount;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaKind() {
        return mediaKind;
    }

    public long getLastPosition() {
        return lastPosition;
    }

    public String getEventKey() {
        return eventKey;
    }

    //Returns the part of the play duration that has not been reported yet
    public long getUnreportedDuration() {
        // With playDuration 90000 and lastReportedPosition 60000 this returns 30000; a reported
        // position past the duration yields 0, never a negative value.
        return Math.max(playDuration - lastReportedPosition, 0);
    }

    public boolean isAutoSend() {
        return autoSend;
    }


}
