package cn.norralin.ztsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

final class AdEntityCreator implements Parcelable.Creator<AdEntity> {

	@Override
	public final AdEntity createFromParcel(Parcel source) {
		
		AdEntity adEntity = new AdEntity();
        adEntity.adId = source.readLong();
        adEntity.clickUrl = source.readString();
        adEntity.description = source.readString();
        adEntity.imageUrl = source.readString();
        adEntity.createTime = source.readLong();
        adEntity.tag = source.readString();
        adEntity.appName = source.readString();
        adEntity.downloadUrl = source.readString();
        adEntity.title = source.readString();
        adEntity.packageName = source.readString();
        adEntity.expireTime = source.readLong();
        adEntity.iconUrl = source.readString();
        adEntity.category = source.readString();
        adEntity.deeplink = source.readString();
        adEntity.appVersion = source.readString();
        adEntity.reportUrl = source.readString();
        adEntity.impressionUrl = source.readString();
        adEntity.actionUrl = source.readString();
        String tagString = source.readString();
        if (!(tagString == null || "".equals(tagString))) {
            String[] strs = tagString.split(",");
            adEntity.tags = new ArrayList();
            for (String tag : strs) {
                if (!TextUtils.isEmpty(tag)) {
                	adEntity.tags.add(tag);
                }
            }
        }
        adEntity.rewardText = source.readString();
        adEntity.subtitle = source.readString();
        adEntity.extraData = source.readString();
        return adEntity;
	}

	@Override
	public final AdEntity[] newArray(int size) {
		return new AdEntity[size];
	}
	
}
