/*
 * Holds one receiver stylesheet URL, which is null by default and changed only through the setter,
 * and moves it across process boundaries as a Parcelable.
 */
package com.bitmovin.player.config;

import android.os.Parcel;
import android.os.Parcelable;

import h.e.e.y.c;

/**
 * The {@link CastConfiguration} holds the stylesheet URL, that is used by a Google Cast receiver.
 */
@Deprecated
public class CastConfiguration extends Configuration {

    @c("receiverStylesheetUrl")
    private String receiverStylesheetUrl;

    public CastConfiguration() {
        receiverStylesheetUrl = null;
    }

    //Parcelable part used to transfer data over
    private CastConfiguration(Parcel in) {
        super(in);
        // The URL is read only after the superclass constructor has read from the parcel, so the
        // write side must put it in the same order.
        receiverStylesheetUrl = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances from a parcel; newArray returns an array of
     * the given size filled with nulls.
     */
    public static final Parcelable.Creator<CastConfiguration> CREATOR = new Parcelable.Creator<CastConfiguration>() {
        public CastConfiguration createFromParcel(Parcel in) {
            return new CastConfiguration(in);
        }

        public CastConfiguration[] newArray(int size) {
            return new CastConfiguration[size];
        }
    };

    public String getReceiverStylesheetUrl() {
        return receiverStylesheetUrl;
    }

    public void setReceiverStylesheetUrl(String receiverStylesheetUrl) {
        this.receiverStylesheetUrl = receiverStylesheetUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(receiverStylesheetUrl);
    }
}
