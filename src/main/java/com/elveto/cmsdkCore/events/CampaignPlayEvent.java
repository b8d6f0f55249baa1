/*
 * Represents one play of campaign media, rebuilt from a CampaignRecord and written to the
 * CampaignEvents table. The constructor hands the record's timestamp and coordinates to Event's
 * three-argument constructor, so the stored location is kept and no new lookup happens. toMap
 * produces a flat map of campaign fields in which timestamp replaces the base event_time key.
 */
package com.elveto.cmsdkCore.events;

import android.content.Context;

import com.elveto.cmsdkCore.dao.CampaignRecord;
import com.elveto.cmsdkCore.db.DbEntity;
import com.elveto.cmsdkCore.db.DbHelper;

import java.util.Map;

public class CampaignPlayEvent extends Event {

    private static final long serialVersionUID = 5013801360612228362L;

    public transient CampaignRecord dbRecord;

    public String mediaId;
    public long campaignId;
    public String playType;
    public boolean completePlay;
    public long duration;

    public CampaignPlayEvent(CampaignRecord dbRecord) {
        // Only the location fields pass through Event; the rest are copied one by one below.
        super(dbRecord.getTimestamp(), dbRecord.getLatitude(), dbRecord.getLongitude());
        mediaId       = dbRecord.getMediaId();
        campaignId    = dbRecord.getCampaignId();
        playType      = dbRecord.getPlayType();
        completePlay  = dbRecord.isCompletePlay();
        duration      = dbRecord.getDuration();

        this.dbRecord = dbRecord;
    }
    
    @Override
    public DbEntity getDbRecord() {
        return dbRecord;
    }

    @Override
    public String describe() {
        return "CampaignPlayEvent:" + mediaId + "; extra:" + (this.extras != null ? this.extras.toString():"null");
    }

    @Override
    public String getTableName() {
        return "CampaignEvents";
    }

    @Override
    public String getEventName() {
        return "CampaignPlayEvent";
    }

    @Override
    public Map<Object, Object> toMap(boolean embedded) {
        // complete_play is sent as the text "true" or "false", while duration and campaign_id stay
        // numeric. The base map's event_time is removed because the same timestamp goes out under
        // "timestamp".
        Map<Object, Object>  map = super.toMap(embedded);

        map.put("campaign_media_id", mediaId);
        map.put("campaign_id", campaignId);

        map.put("complete_play", String.valueOf(completePlay));
        map.put("duration", duration);
        map.put("play_type", playType);
        map.put("timestamp", this.timestamp);
        map.remove("event_time");

        return map;
    }

    @Override
    public void saveToDb(Context ctx, long dbId) {
        new DbHelper(ctx).saveCampaignPlay( mediaId, campaignId, dbId, duration,
                completePlay, playType, timestamp, getLatitude(), getLongitude());
    }
}
