/*
 * Holds one key/value tag and turns the backend's reply to it into a decision on the tag's
 * database record. A subclass sends the tag and passes the reply map to processResponse.
 * processResponse classifies the reply with parseFlushResult, reports a statistic and returns
 * whether the record should be deleted or kept. toMap builds the base request payload, and
 * subclasses supply sending, the backing record and the type name.
 */
package com.elveto.cmsdkCore.tags;

import android.content.Context;

import com.elveto.cmsdkCore.db.DbEntity;
import com.elveto.cmsdkCore.logic.reporting.StatisticsReporter;
import com.elveto.cmsdkCore.logic.tags.BaseTagSendingContext;
import com.elveto.cmsdkCore.util.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A base class for storing tag information, such as tag kind, key and value.
 *
 */
public abstract class BaseTag implements Serializable {

    private static final long serialVersionUID = 978425931998991474L;

    public static final String TAG = "BaseTag";

    public BaseTag() {
        super();
    }


    public BaseTag(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Sent as the "tag" entry by toMap and logged when the server rejects the key.
     */
    public String key;


    public String value;


    /**
     * true if a string is submitted in 'value'.
     * false if a numeric value is submitted in 'value'.
     */
    public boolean textValue;

    /**
     * The key of the tag.
     */
    public String getKey() {
        return this.key;
    }

    /**
     * The value of the tag.
     */
    public String getValue() {
        return this.value;
    }

    public boolean isTextValue() {
        return this.textValue;
    }


    public abstract String getTagType();

    /**
     * Method needs to be overridden by specific implementation.
     */
    public abstract DbEntity getRecord();


    public abstract void send(final Context ctx, BaseTagSendingContext tag);


    /**
     * ResultError leads to deletion just like Success, so a tag whose key or value was rejected is
     * dropped rather than kept. ServerError keeps it and reports code 6. NoConnection reaches the
     * default branch and returns KeepInDb without reporting anything. On Success the second report
     * argument is 0 for a numeric tag and 4 for a text tag.
     */
    public BaseTagProcessResponseResult processResponse(Map<?, ?> map) {

        BaseTagFlushResult result = this.parseFlushResult(map);

        switch (result) {

            case Success:
                StatisticsReporter.report(1, !isTextValue() ? 0 : 4);
                return BaseTagProcessResponseResult.DeleteFromDb;
            case ServerError:
                StatisticsReporter.report(1, 6);
                return BaseTagProcessResponseResult.KeepInDbOnServerFailure;
            case ResultError:
                StatisticsReporter.report(1, 1);
                return BaseTagProcessResponseResult.DeleteFromDb;
            default:
                return BaseTagProcessResponseResult.KeepInDb;
        }
    }

    /**
     * A null map means no reply arrived. The "code" entry is compared as text through toString, so
     * an Integer 200 also matches "200". For example, "227" logs the value and key and gives
     * ResultError, while "500" gives ServerError.
     */
    public final BaseTagFlushResult parseFlushResult(Map<?, ?> map) {

        if (map == null) {
            return BaseTagFlushResult.NoConnection;
        }

        String responseCode = map.get("code").toString();

        if ("200".equals(responseCode)) {
            return BaseTagFlushResult.Success;

        } else if ("226".equals(responseCode)) {
            Logger.error(TAG, "Server returned error: invalid TAG KEY has been used: " + this.getKey());
            return BaseTagFlushResult.ResultError;

        } else if ("227".equals(responseCode)) {
            Logger.error(TAG, "Server returned error: invalid TAG VALUE has been used: " + this.getValue() + " for key=" + this.getKey());
            return BaseTagFlushResult.ResultError;

        } else {
            return BaseTagFlushResult.ServerError;
        }
    }

    /**
     * When value is null the "value" entry is left out, so the map holds only "tag".
     */
    public Map<Object, Object> toMap() {
        Map<Object, Object> tagData = new HashMap<>();
        tagData.put("tag", this.key);
        if (this.value != null)
        {
            tagData.put("value", this.value);
        }
        return tagData;
    }

    public static enum BaseTagFlushResult {
        NoConnection, Success, ServerError, ResultError
    }

    public static enum BaseTagProcessResponseResult {
        Unknown, KeepInDb, KeepInDbOnServerFailure, DeleteFromDb
    }


}
