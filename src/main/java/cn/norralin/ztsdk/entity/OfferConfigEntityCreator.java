/*
 * Rebuilds an OfferConfigEntity from a Parcel by reading a string, a string, a string and then a
 * long, and supplies typed arrays when a list of these entities is unmarshalled.
 */
package cn.norralin.ztsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class OfferConfigEntityCreator implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    // A Parcel carries no field names, so these reads must follow the exact order
    // OfferConfigEntity uses when writing. Any change to one side shifts every later value.
    OfferConfigEntity entity = new OfferConfigEntity();
    ((OfferConfigEntity)entity).displayBalance = parcel.readString();
    ((OfferConfigEntity)entity).displaySore = parcel.readString();
    ((OfferConfigEntity)entity).scoreName = parcel.readString();
    ((OfferConfigEntity)entity).scoreRate = parcel.readLong();
    return entity;
  }

  public final Object[] newArray(int size)
  {
    return new OfferConfigEntity[size];
  }
}
