/*
 * Rebuilds an AdEntity from a parcel by reading each field in the order AdEntity.writeToParcel
 * wrote it, then splitting the joined screenshot string back into a list.
 */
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
        adEntity.downloadUrl = source.readString();
        adEntity.endTime = source.readLong();
        adEntity.feeType = source.readString();
        adEntity.appIconUrl = source.readString();
        adEntity.imageUrl = source.readString();
        adEntity.title = source.readString();
        adEntity.packageName = source.readString();
        adEntity.startTime = source.readLong();
        adEntity.iconUrl = source.readString();
        adEntity.appHits = source.readString();
        adEntity.appVersion = source.readString();
        adEntity.actionName = source.readString();
        adEntity.tag = source.readString();
        adEntity.packageSize = source.readString();
        adEntity.appStar = source.readString();
        // A null or empty string keeps the default empty list from the field initializer.
        String screenshotString = source.readString();
        if (!(screenshotString == null || "".equals(screenshotString))) {
            // For "a.png,,b.png" the split gives a.png, an empty piece and b.png; the isEmpty
            // check drops the empty piece.
            String[] strs = screenshotString.split(",");
            adEntity.screenshots = new ArrayList();
            for (String screenshot : strs) {
                if (!TextUtils.isEmpty(screenshot)) {
                	adEntity.screenshots.add(screenshot);
                }
            }
        }
        adEntity.extra = source.readString();
        adEntity.awardScore = source.readString();
        adEntity.enableSignin = source.readString();
        return adEntity;
	}

	@Override
	public final AdEntity[] newArray(int size) {
		return new AdEntity[size];
	}
	
}
