package cn.norralin.ztsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ConfigEntityCreator implements Parcelable.Creator<ConfigEntity> {

	@Override
	public final ConfigEntity createFromParcel(Parcel source) {
		ConfigEntity configEntity = new ConfigEntity();
		configEntity.adEnabled = source.readInt() == 1;
		configEntity.offerEnabled = source.readInt() == 1;
		configEntity.updateInterval = source.readInt();
		configEntity.maxRetryCount = source.readInt();
		configEntity.pageSize = source.readInt();
		configEntity.serverUrl = source.readString();
		configEntity.configVersion = source.readString();
		configEntity.userId = source.readString();
		configEntity.floatEnabled = source.readInt() == 1;
		configEntity.debugMode = source.readInt() == 1;
		configEntity.logEnabled = source.readInt() == 1;
		configEntity.closeOnFinish = source.readInt() == 1;
		return configEntity;
	}

	@Override
	public final ConfigEntity[] newArray(int size) {
		return new ConfigEntity[size];
	}
}
