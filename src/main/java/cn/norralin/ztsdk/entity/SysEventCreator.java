/*
 * Unmarshals a SysEvent from a Parcel as two longs followed by a string, and creates SysEvent
 * arrays. The read order must match how SysEvent writes itself.
 */
package cn.norralin.ztsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class SysEventCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    SysEvent event = new SysEvent();
    ((SysEvent)event).timestamp = parcel.readLong();
    ((SysEvent)event).duration = parcel.readLong();
    ((SysEvent)event).eventName = parcel.readString();
    return event;
  }

  public final Object[] newArray(int size)
  {
    return new SysEvent[size];
  }
}
