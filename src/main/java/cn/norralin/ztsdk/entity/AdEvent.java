/*
 * Parcelable record of one ad event, so that it can travel in Intent extras to the service that
 * stores and uploads it.
 */
package cn.norralin.ztsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One reported ad event: the ad, when it happened (seconds), what happened ("imp", "clk", ...)
 * and an extra text, usually the ad's package name.
 */
public class AdEvent implements Parcelable {

    /**
     * Stays 0 unless it is set, as in reportInstall when no ad has the package.
     */
    long adId;
    long timestamp;
    String eventType;
    String extra;

    public final long getId() {
        return this.adId;
    }

    public final void setId(long j) {
        this.adId = j;
    }

    public final long getTime() {
        return this.timestamp;
    }

    public final void setTime(long j) {
        this.timestamp = j;
    }

    public final String getAction() {
        return this.eventType;
    }

    public final void setAction(String str) {
        this.eventType = str;
    }

    public final String getExtra() {
        return this.extra;
    }

    public final void setExtra(String str) {
        this.extra = str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the order AdEventCreator reads the fields back: two longs, then
        // two strings.
        dest.writeLong(this.adId);
        dest.writeLong(this.timestamp);
        dest.writeString(this.eventType);
        dest.writeString(this.extra);
    }

    /**
     * Parcelable requires this public static CREATOR to rebuild events from a Parcel.
     */
    public static final Creator<AdEvent> CREATOR = new AdEventCreator();
}
