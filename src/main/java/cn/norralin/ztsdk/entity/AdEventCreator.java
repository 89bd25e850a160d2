/*
 * Rebuilds an AdEvent by reading id, timestamp, event type and extra in that order, so the writer
 * must use the same order.
 */
package cn.norralin.ztsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AdEventCreator implements Parcelable.Creator<AdEvent> {

	@Override
	public final AdEvent createFromParcel(Parcel source) {
		AdEvent e = new AdEvent();
		e.adId = source.readLong();
		e.timestamp = source.readLong();
		e.eventType = source.readString();
		e.extra = source.readString();
		return e;
	}

	@Override
	public final AdEvent[] newArray(int size) {
		return new AdEvent[size];
	}
	
}
