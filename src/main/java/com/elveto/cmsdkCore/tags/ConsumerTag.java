package com.elveto.cmsdkCore.tags;

import android.content.Context;

import com.elveto.cmsdkCore.dao.ConsumerRecord;
import com.elveto.cmsdkCore.db.DbEntity;
import com.elveto.cmsdkCore.db.DbHelper;
import com.elveto.cmsdkCore.logic.reporting.StatisticsReporter;
import com.elveto.cmsdkCore.logic.tags.BaseTagSendingContext;
import com.elveto.cmsdkCore.managers.comm.RequestBuilder;
import com.elveto.cmsdkCore.managers.comm.base.RequestHolderFactory;
import com.elveto.cmsdkCore.managers.comm.base.RequestManager;

import java.util.Map;

/**
 * A tag object which is used for holding tag information (key and value) which is sent to the CM backend.<br/>
 * It also provides a way to persist tag information for the case the data couldn't be sent to the CM backend.<br/>
 */
public class ConsumerTag extends BaseTag {

    private static final long serialVersionUID = -1091129093031845020L;

    public ConsumerRecord record = null;

    /**
     * Constructor for a {@link BaseTag} type that is stored in the database.<br/>
     * The database entry must already exist.
     *
     * @param dbTag database entry holding information about the tag.
     */
    public ConsumerTag(ConsumerRecord dbTag) {
        // dbTag must not be null. The text flag is copied from the record, so values are sent the
        // same way they were stored.
        super(dbTag.getKey(), dbTag.getValue());
        this.record = dbTag;
        this.textValue = dbTag.isTextValue();
    }

    public ConsumerTag() {
        super();
    }

    /**
     * Returns the database record backing the given tag.
     *
     * @param dbTag the tag whose record is returned.
     * @return the record, or null if there is none.
     */
    public static ConsumerRecord recordOf(ConsumerTag dbTag) {
        return dbTag.record;
    }

    @Override
    public void send(final Context ctx, BaseTagSendingContext btsc) {
        // Only tags backed by a record whose id is not -1 are sent. Others return silently, and no
        // listener is called.
        if (this.record == null || this.record.getId() == -1) {
            return;
        }
        this.sendRequest(ctx, this.record.getId(), btsc);

    }

    @Override
    public DbEntity getRecord() {
        return this.record;
    }

    @Override
    public String getTagType() {
        return ConsumerTag.class.toString();
    }


    /**
     * Sends a tag request to the CMSDK Backend.<br/>
     *
     * @param ctx the application {@link Context}
     */
    public final void sendRequest(final Context ctx, final long tagId, BaseTagSendingContext btsc) {
        // Created here, before the request, so the callback can still delete the record when the
        // response arrives later.
        final DbHelper dbHelper = new DbHelper(ctx);
        RequestManager.getInstance().addRequest(
                RequestHolderFactory.createHolder(
                        ctx,
                        RequestHolderFactory.Priority.MEDIUM,
                        tagId,
                        new RequestBuilder().buildTagRequest(this, this.isTextValue()),
                        new RequestHolderFactory.ResultCallback() {
                            @Override
                            public void onResult(Map<?, ?> map) {
                                BaseTag.BaseTagProcessResponseResult result = ConsumerTag.this.processResponse(map);

                                switch (result) {
                                    case DeleteFromDb:
                                        // Only a record that is already persisted is deleted. An
                                        // unsaved one has nothing to remove.
                                        if (ConsumerTag.recordOf(ConsumerTag.this) != null) {
                                            if (ConsumerTag.recordOf(ConsumerTag.this).isPersisted()) {
                                                dbHelper.delete(ConsumerTag.recordOf(ConsumerTag.this));
                                            }
                                        }
                                        break;
                                    case KeepInDb:
                                    case KeepInDbOnServerFailure:
                                        // The tag is saved only if it is not already stored.
                                        // Repeated failures then do not insert the same tag again.
                                        if (ConsumerTag.recordOf(ConsumerTag.this) != null) {
                                            if (!ConsumerTag.recordOf(ConsumerTag.this).isPersisted()) {
                                                saveToDb(ctx, tagId);
                                            }
                                        } else {
                                            saveToDb(ctx, tagId);
                                        }
                                        break;
                                }

                                // Runs after the database step, for every result including
                                // KeepInDb. btsc and its tag may be null.
                                if (btsc != null) {
                                    if (btsc.tag != null) {
                                        btsc.tag.onTagProcessed(ctx, ConsumerTag.this, tagId, result, btsc
                                        );
                                    }
                                }
                            }
                        })
        );

    }


    /**
     * Saves all information about the tag into the local database.<br/>
     *
     * @param ctx the application {@link Context}
     */
    public long saveToDb(Context ctx, long id) {
        DbHelper dbHelper = new DbHelper(ctx);
        long insertedId = dbHelper.insertConsumerTag(id, this.getKey(), this.getValue(), this.isTextValue());

        if (insertedId >= 0) {
            StatisticsReporter.report(1, 5);
        }

        return insertedId;
    }
}
