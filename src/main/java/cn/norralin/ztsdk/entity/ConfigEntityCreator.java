/*
 * Rebuilds a ConfigEntity by reading the same field sequence that ConfigEntity.writeToParcel
 * writes, turning each int flag back into a boolean.
 */
package cn.norralin.ztsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ConfigEntityCreator implements Parcelable.Creator<ConfigEntity> {

	@Override
	public final ConfigEntity createFromParcel(Parcel source) {
		ConfigEntity configEntity = new ConfigEntity();
		// Any value other than 1, including 0, yields false.
		configEntity.confirmOnWifi = source.readInt() == 1;
		configEntity.confirmOnMobile = source.readInt() == 1;
		// Overwrites the ten-hour default and both limits with whatever was written.
		configEntity.updateInterval = source.readInt();
		configEntity.reportRecordsLimit = source.readInt();
		configEntity.reportEventLimit = source.readInt();
		configEntity.bannerUrl = source.readString();
		configEntity.interstitialUrl = source.readString();
		configEntity.offerUrl = source.readString();
		configEntity.floatEnabled = source.readInt() == 1;
		configEntity.detailPageEnabled = source.readInt() == 1;
		configEntity.showDetail = source.readInt() == 1;
		configEntity.gridDetailPageEnabled = source.readInt() == 1;
		return configEntity;
	}

	@Override
	public final ConfigEntity[] newArray(int size) {
		return new ConfigEntity[size];
	}
}
