package com.elveto.cmsdkCore.tags;

import android.content.Context;

import com.elveto.cmsdkCore.dao.MediaRecord2;
import com.elveto.cmsdkCore.db.DbEntity;
import com.elveto.cmsdkCore.db.DbHelper;
import com.elveto.cmsdkCore.logic.reporting.StatisticsReporter;
import com.elveto.cmsdkCore.logic.tags.BaseTagSendingContext;
import com.elveto.cmsdkCore.managers.comm.MediaRequestBuilder;
import com.elveto.cmsdkCore.managers.comm.base.RequestHolderFactory;
import com.elveto.cmsdkCore.managers.comm.base.RequestManager;

import java.util.Map;

/**
 * A tag object holding tag information for a media item (media id and kind, key and value).
 */
public class MediaTag extends BaseTag {
    private static final long serialVersionUID = 9156169332259303633L;
    public String mediaId;

    public String mediaKind;

    @Override
    public DbEntity getRecord() {
        return record;
    }

    public MediaRecord2 record = null;

    /**
     * Constructor for a {@link BaseTag} type that is stored in the database.<br/>
     * The database entry must already exist.
     */
    public MediaTag(MediaRecord2 record) {
        super(record.getKey(), record.getValue());
        this.record = record;
        this.mediaId = record.getMediaId();
        this.mediaKind = record.getMediaKind();
        this.textValue = record.isTextValue();
    }

    public MediaTag() {
        super();
    }

    /**
     * Returns the database record backing the given tag.
     */
    public static MediaRecord2 recordOf(MediaTag dbTag) {
        return dbTag.record;
    }

    @Override
    public void send(final Context ctx, BaseTagSendingContext btsc) {
        // Only tags backed by a record whose id is not -1 are sent. Others return silently, and
        // the listener is not called.
        if (this.record == null || this.record.getId() == -1) {
            return;
        }
        this.sendRequest(ctx, this.record.getId(), btsc);

    }


    @Override
    public String getTagType() {
        return MediaTag.class.toString();
    }

    /**
     * Converts the tag data to a map.<br/>
     * The map can be used to send the tag information to the CM backend.
     *
     * @return tag data wrapped in the returned object.
     */
    @Override
    public Map<Object, Object> toMap() {
        // Adds media_id and media_kind to the base map. Both are put even when null.
        Map<Object, Object> tagData = super.toMap();

        tagData.put("media_id", this.mediaId);
        tagData.put("media_kind", this.mediaKind);

        // For numeric tags the string is replaced by an Integer, so "42" becomes 42. "4.5", a
        // value beyond int range, or a null value throws. The base entry is then left as it was:
        // the string, or absent for null.
        if (!this.isTextValue()) {
            try {
                tagData.put("value", Integer.parseInt(this.getValue()));
            } catch (NumberFormatException nmbe) {
                // the value is kept as text
            }
        }
        return tagData;
    }


    /**
     * Sends a tag request to the CMSDK Backend.<br/>
     *
     * @param ctx the application {@link Context}
     */
    public final void sendRequest(final Context ctx, final long tagId, BaseTagSendingContext btsc) {
        // Created before the request so the later callback can delete the record.
        final DbHelper dbHelper = new DbHelper(ctx);
        RequestManager.getInstance()
                .addRequest(
                        RequestHolderFactory.createHolder(
                                ctx,
                                RequestHolderFactory.Priority.MEDIUM,
                                tagId,
                                new MediaRequestBuilder().buildTagRequest(this, this.isTextValue()),
                                new RequestHolderFactory.ResultCallback() {
                                    @Override
                                    public void onResult(Map<?, ?> map) {
                                        BaseTag.BaseTagProcessResponseResult result = MediaTag.this.processResponse(map);

                                        switch (result) {
                                            case DeleteFromDb:
                                                // Only a persisted record is deleted. An unsaved one
                                                // has nothing to remove.
                                                if (MediaTag.recordOf(MediaTag.this) != null) {
                                                    if (MediaTag.recordOf(MediaTag.this).isPersisted()) {
                                                        dbHelper.delete(MediaTag.recordOf(MediaTag.this));

                                                    }
                                                }
                                                break;
                                            case KeepInDb:
                                            case KeepInDbOnServerFailure:
                                                // The tag is saved only if not already stored, so
                                                // repeated failures do not insert the same tag
                                                // again.
                                                if (MediaTag.recordOf(MediaTag.this) != null) {
                                                    if (!MediaTag.recordOf(MediaTag.this).isPersisted()) {
                                                        saveToDb(ctx, tagId);
                                                    }
                                                } else {
                                                    saveToDb(ctx, tagId);
                                                }
                                                break;
                                        }
                                        // Runs after the database step, for every result. btsc and
                                        // its tag may be null.
                                        if (btsc != null) {
                                            if (btsc.tag != null) {
                                                btsc.tag.onTagProcessed(ctx, MediaTag.this, tagId, result, btsc);
                                            }
                                        }
                                    }
                                }
                        )
                );

    }


    /**
     * Saves all information about the tag into the local database.<br/>
     *
     * @param ctx the application {@link Context}
     */
    public long saveToDb(Context ctx, long id) {
        DbHelper dbHelper = new DbHelper(ctx);
        long insertedId = dbHelper.insertMediaTag(id, this.mediaId, this.mediaKind, this.getKey(), this.getValue(), this.isTextValue());

        if (insertedId >= 0) {
            StatisticsReporter.report(1, 5);
        }

        return insertedId;
    }

}
