/*
 * Represents a media-related event tied to a media id and kind, built fresh or rebuilt from a
 * MediaRecord, sent through toMap and saved to the MediaEvents table. The fresh constructor takes
 * the timestamp and location through Event, adds the caller's extras, then resolves the event type
 * against this class's own EventTypes, which differ from AppEvent's. Unknown types are sent as
 * app_action with the original text kept in extras. CMSDKInternalNotificationEvent reuses the
 * fields and toMap through the no-argument constructor.
 */
package com.elveto.cmsdkCore.events;

import android.content.Context;
import android.text.TextUtils;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.elveto.cmsdkCore.configuration.ConfigSingleton;
import com.elveto.cmsdkCore.dao.MediaRecord;
import com.elveto.cmsdkCore.db.DbEntity;
import com.elveto.cmsdkCore.db.DbHelper;
import com.elveto.cmsdkCore.util.JsonUtils;
import com.elveto.json.JsonMap;

import java.util.HashMap;
import java.util.Map;

public class MediaEvent extends Event {

    private static final long serialVersionUID = 84361374745154201L;

    public transient MediaRecord dbRecord;

    public enum EventTypes {
        open,
        close,
        download,
        setting,
        search,
        bookmark,
        highlight,
        credit_create,
        credit_redeem,
        purchase,
        coupon_create,
        coupon_redeem,
        purchase_cancel,
        coupon_cancel,
        uncache,
        fingerprint_id,
        app_action,
    }

    /**
     * Blank and "0" ids fail even with padding: " 0 " trims to "0" and returns false, while "00"
     * passes.
     */
    public static boolean isValidMediaId(String mediaId) {
        if (TextUtils.isEmpty(mediaId)) return false;
        // only test empty and 0 values, assume everything else is valid
        mediaId = mediaId.trim();
        return !TextUtils.isEmpty(mediaId) && ! mediaId.equals("0");
    }

    @Override
    public void putExtra(String key, String value) {

        if (key.equals("action")) {
            key = "_action";
        }

        if (extras != null) {
            extras.put(key, value);
        }
    }

    public String mediaId;
    public String mediaKind;
    public String eventType;
    public CMSDKTypes.ConsumptionType consumptionType = CMSDKTypes.ConsumptionType.none;


    /**
     * Extras are added before the type is resolved, so an invalid type such as "share" becomes
     * app_action and adds extra action=share next to the caller's extras. contentType must be
     * non-null.
     */
    public MediaEvent(String mediaId, CMSDKTypes.ContentType contentType, String eventType, HashMap<String, String> extras) {
        super(ConfigSingleton.getInstance().getTimestamp());
        setMediaId(mediaId);
        setMediaKind(contentType.toString());
        addExtras(extras);
        if (TextUtils.isEmpty(eventType)) {
            this.eventType = EventTypes.app_action.toString();
        } else if (isValidEventType(eventType)) {
            this.eventType = eventType;
        } else {
            this.eventType = EventTypes.app_action.name();
            if (this.extras == null) this.extras = new HashMap<>();
            this.extras.put("action", eventType);
        }

        addMarkers();
    }

    public MediaEvent(MediaRecord dbRecord) {
        // The media id and track kind are placeholders, replaced from the record together with
        // type, timestamp, location and extras; markers added during delegation are dropped when
        // extras are replaced.
        this(dbRecord.getMediaId(), CMSDKTypes.ContentType.track, null,  null);

        setMediaKind( dbRecord.getMediaKind());
        this.dbRecord = dbRecord;

        this.eventType = dbRecord.getEventType();

        this.timestamp = dbRecord.getTimestamp();
        this.latitude = dbRecord.getLatitude();
        this.longitude = dbRecord.getLongitude();
        this.extras = JsonUtils.parse(dbRecord.getExtras());
    }

    public MediaEvent() {}

    @Override
    public DbEntity getDbRecord() {
        return dbRecord;
    }

    @Override
    public String describe() {
        return "MediaEvent:" + this.getEventType()
                + "; extra:" + (this.extras != null ? this.extras.toString():"null");
    }

    @Override
    public String getTableName() {
        return "MediaEvents";
    }

    @Override
    public String getEventName() {
        return "MediaEvent";
    }

    @Override
    public Map<Object, Object> toMap(boolean embedded) {
        Map<Object, Object> map = super.toMap(embedded);

        map.put("media_id", mediaId);
        map.put("media_kind", mediaKind);

        map.put("event_type", eventType);

        // The enum is put as an object, and only when it differs from none, its default.
        if (consumptionType != CMSDKTypes.ConsumptionType.none) {
            map.put("consumption_type", consumptionType);
        }

        // Empty and null extras both go through encodeEmpty, so extra_event_data is always
        // present.
        if (extras != null && !extras.isEmpty()) {
            map.put("extra_event_data", EventAttributes.encode(new JsonMap(extras)));
        } else {
            map.put("extra_event_data", EventAttributes.encodeEmpty(null));
        }

        return map;
    }

    @Override
    public void saveToDb(Context ctx, long dbId) {
        // Extras are saved as JSON, or as an empty string when null.
        new DbHelper(ctx).saveMediaEvent(eventType, mediaId, mediaKind, dbId, timestamp,
                getLatitude(), getLongitude(),
                extras != null ? new JsonMap(extras).toString() : "");
    }

    public String getEventType() {
        return eventType;
    }

    public String getMediaId() {
        return mediaId;
    }

    /**
     * The match is exact and case-sensitive against this class's EventTypes.
     */
    public boolean isValidEventType(String eventType) {
        EventTypes[] values = EventTypes.values();
        for(EventTypes e : values) {
            if (e.name().equals(eventType)) return  true;
        }

        return  false;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaKind(String mediaKind) {
        this.mediaKind = mediaKind;
    }
}
