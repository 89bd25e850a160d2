/*
 * Parcelable record of a named event with a timestamp and a duration, written as timestamp,
 * duration, then name. The matching SysEventCreator must read them in that order.
 */
package cn.norralin.ztsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

//系统事件
public class SysEvent implements Parcelable {
    
    long timestamp;
    long duration;
    String eventName;
    
    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setEventName(String str) {
        this.eventName = str;
    }

    public final void setTimestamp(long j) {
        this.timestamp = j;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final void setDuration(long j) {
        this.duration = j;
    }

    public final String getEventName() {
        return this.eventName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * No length or version marker is written, so adding a field means changing the writer and the
     * creator together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        
        dest.writeLong(this.timestamp);
        dest.writeLong(this.duration);
        dest.writeString(this.eventName);
    }

    public static final Creator<SysEvent> CREATOR = new SysEventCreator();
}
