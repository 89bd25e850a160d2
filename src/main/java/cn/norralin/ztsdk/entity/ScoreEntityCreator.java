/*
 * Restores a ScoreEntity from a Parcel by reading an int, two strings and a long, and allocates
 * ScoreEntity arrays when a list of them is unmarshalled.
 */
package cn.norralin.ztsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ScoreEntityCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    // The read order must match the order in which ScoreEntity writes these fields. Otherwise the
    // values land in the wrong fields or the reads fail.
    ScoreEntity entity = new ScoreEntity();
    ((ScoreEntity)entity).score = parcel.readInt();
    ((ScoreEntity)entity).scoreName = parcel.readString();
    ((ScoreEntity)entity).userName = parcel.readString();
    ((ScoreEntity)entity).lastUpdate = parcel.readLong();
    return entity;
  }

  public final Object[] newArray(int size)
  {
    return new ScoreEntity[size];
  }
}
