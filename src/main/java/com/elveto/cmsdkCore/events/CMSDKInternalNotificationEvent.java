/*
 * Represents a notification event rebuilt from a stored NotificationRecord and saved to the
 * NotificationEvents table, reusing MediaEvent's fields and its toMap output. Its single
 * constructor copies timestamp, type, media id and location from the record and fixes mediaKind to
 * "notification". It goes through MediaEvent's no-argument constructor, so no fresh timestamp,
 * location lookup or markers are taken.
 */
package com.elveto.cmsdkCore.events;

import android.content.Context;

import com.elveto.cmsdkCore.dao.NotificationRecord;
import com.elveto.cmsdkCore.db.DbEntity;
import com.elveto.cmsdkCore.db.DbHelper;
import com.elveto.json.JsonMap;

public class CMSDKInternalNotificationEvent extends MediaEvent {

    private static final long serialVersionUID = -1267031282909248269L;

    public transient NotificationRecord dbRecord;

    public CMSDKInternalNotificationEvent(NotificationRecord dbRecord) {
        this.timestamp = dbRecord.getTimestamp();
        this.eventType = dbRecord.getEventType();
        this.mediaId = dbRecord.getMediaId();
        this.mediaKind = "notification";
        this.latitude = dbRecord.getLatitude();
        this.longitude = dbRecord.getLongitude();

        this.dbRecord = dbRecord;
    }

    @Override
    public DbEntity getDbRecord() {
        return dbRecord;
    }

    @Override
    public String getTableName() {
        return "NotificationEvents";
    }

    @Override
    public void saveToDb(Context context, long dbId) {
        // The record's media id and event type are written back, with extras as JSON or an empty
        // string when null.
        new DbHelper(context).saveNotificationEvent(
                eventType,
                mediaId,
                dbId,
                timestamp,
                getLatitude(),
                getLongitude(),
                extras != null ? new JsonMap(extras).toString() : ""
        );
    }
}
