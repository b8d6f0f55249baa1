/*
 * Models an application-level event with an action, action text, title, event type and string
 * extras, which can be built fresh, restored from a stored AppEventRecord, serialized for sending,
 * or saved to the AppEvents table. A fresh event takes the configured timestamp and the device
 * location through Event, resolves its type against EventTypes, and collects markers as extras.
 * toMap flattens the fields and extras into one encoded attribute blob, and either returns it as
 * an embedded entry or wraps it in an event array inside an outer map.
 */
package com.elveto.cmsdkCore.events;

import android.content.Context;
import android.text.TextUtils;

import com.elveto.cmsdkCore.configuration.ConfigSingleton;
import com.elveto.cmsdkCore.dao.AppEventRecord;
import com.elveto.cmsdkCore.db.DbEntity;
import com.elveto.cmsdkCore.db.DbHelper;
import com.elveto.cmsdkCore.util.EventDataUtils;
import com.elveto.cmsdkCore.util.JsonUtils;
import com.elveto.json.JsonMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppEvent extends Event {

    private static final long serialVersionUID = 4641741338710717414L;

    public transient AppEventRecord dbRecord;
    public String action;

    public AppEvent() {}

    @Override
    public void putExtra(String key, String value) {

        if (key.equals("action")) {
            key = "_action";
        }
        if (key.equals("_network")) {
            key = "__network";
        }

        if (extras != null) {
            extras.put(key, value);
        }
    }

    public String actionText;
    public String eventType;
    public String title;

    public enum EventTypes {
        app_action,
        background,
        resume,
        uninstall,
        purchase,
        install,
        file_scan,
        restore,
        upload,
        download,
        service_upgrade,
        error,
        service_limit,
        media_consumption,
        earn_points,
        redeem_points,
        consumer_create,
        device_create,
        subscription_create,
        playlist_create,
        coupon_redeem,
        coupon_create,
        search,
    }


    /**
     * An empty type becomes app_action and a type found in EventTypes is kept. Any other type is
     * still sent as app_action, and the given text goes straight into extras under "action",
     * bypassing putExtra's renaming: "login" gives event_type app_action with extra action=login.
     */
    public AppEvent(String action, String actionText, String title, String eventType) {
        super(ConfigSingleton.getInstance().getTimestamp());
        this.action = action;
        this.actionText = actionText;
        this.title = title;
        if (TextUtils.isEmpty(eventType)) {
            this.eventType = EventTypes.app_action.toString();
        } else if ( isValidEventType(eventType)) {
            this.eventType = eventType;

        } else {
            this.eventType = EventTypes.app_action.name();
            if (extras == null) extras = new HashMap<>();
            extras.put("action", eventType);
        }

        addMarkers();
    }

    public AppEvent (String eventType) {
        this(eventType, null);
    }
    /**
     * The delegated constructor has already added markers; adding them again after the caller's
     * extras means a marker value replaces any caller extra with the same key.
     */
    public AppEvent(String eventType, HashMap<String, String> extras) {
        this(null, null, null, eventType);

        addExtras(extras);
        addMarkers();
    }

    public enum CMSDKInternalEventTypes {
        start,
        stop,
        upgrade,
        _startup_seq,
        set_profile
    }

    /**
     * Delegation first builds a fresh event with a new timestamp, a location lookup and markers;
     * every one of these is then overwritten from the record, and the extras are replaced by the
     * stored JSON.
     */
    public AppEvent(AppEventRecord dbRecord) {
        this(null,null);
        this.dbRecord = dbRecord;

        this.timestamp = dbRecord.getTimestamp();
        this.latitude = dbRecord.getLatitude();
        this.longitude = dbRecord.getLongitude();
        this.eventType = dbRecord.getEventType();

        this.extras = JsonUtils.parse(dbRecord.getExtras());
    }


    @Override
    public DbEntity getDbRecord() {
        return dbRecord;
    }

    @Override
    public String describe() {
        return "AppEvent:" + this.getEventType()
                + "; extra:" + (this.extras != null ? this.extras.toString():"null");
    }

    @Override
    public String getTableName() {
        return "AppEvents";
    }

    @Override
    public String getEventName() {
        return "AppEvent";
    }

    @Override
    public Map<Object, Object> toMap(boolean embedded) {
        Map<Object, Object> map = super.toMap(embedded);
        Map<Object, Object> eventMap = new HashMap<>();
        Map<Object, Object> attributes = new HashMap<>();

        if (!TextUtils.isEmpty(this.getAction())) {
            attributes.put("action", this.getAction());
        }
        if (!TextUtils.isEmpty(this.getActionText())) {
            attributes.put("action_text", this.getActionText());
        }

        if (!TextUtils.isEmpty(this.getTitle())) {
            attributes.put("title", this.getTitle());
        }

        if (this.extras != null && !this.extras.isEmpty()) {
            attributes.putAll(extras);
        }

        eventMap.put("event_type", getEventType());
        if (!attributes.isEmpty()) {
            eventMap.put("extra_event_data", EventAttributes.encode(new JsonMap(attributes)));
        } else {
            eventMap.put("extra_event_data", EventAttributes.encodeEmpty(null));
        }

        if (embedded) {
            eventMap.putAll(map);
            return  eventMap;
        } else {
            eventMap.putAll(super.toMap(false));

            map.remove("event_time");

            List<Map<Object, Object>>  eventList = new ArrayList<>();
            eventList.add(eventMap);
            map.put("event_data_arr", EventDataUtils.toEventArray(eventList));
            return map;
        }


    }


    @Override
    public void saveToDb(Context ctx, long dbId) {
        // A null extras map is stored as an empty string, not as JSON.
        new DbHelper(ctx).saveAppEvent(
                eventType,
                dbId,
                timestamp,
                getLatitude(),
                getLongitude(),
                extras != null ? new JsonMap(extras).toString() : ""
        );
    }

    public String getAction() {
        return action;
    }
    public String getActionText() {
        return actionText;
    }

    public String getEventType() {
        return eventType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Comparison is exact and case-sensitive, unlike parseContentType.
     */
    public boolean isValidEventType(String eventType) {

        EventTypes[] values = EventTypes.values();
        for(EventTypes e : values) {
            if (e.name().equals(eventType)) return  true;
        }

        return  false;
    }
}
