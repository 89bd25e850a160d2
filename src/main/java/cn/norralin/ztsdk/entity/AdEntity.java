/*
 * Parcelable ad record passed between components. The fields are package-private so
 * AdEntityCreator can fill them directly, and writeToParcel writes them in one fixed order that
 * the creator reads back in the same order. The screenshot list is the only structured field: it
 * travels as one joined string and is split again on the way back.
 */
package cn.norralin.ztsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

public class AdEntity implements Parcelable {
    
    String title;
    String description;
    String iconUrl;
    String downloadUrl;
    String tag;
    String packageSize;
    String clickUrl;
    String appStar;
    String appVersion;
    String appIconUrl;
    String packageName;
    String actionName;
    String imageUrl;
    String extra;
    long startTime;
    long adId;
    String feeType;
    String awardScore;
    String appHits;
    String enableSignin;

    /**
     * Starts empty and is never set to null by this code, so getScreenshots can be iterated
     * without a null check.
     */
    ArrayList<String> screenshots = new ArrayList();
    long endTime;
    
    /**
     * AppDetailCallback treats an id of 0 as no ad found.
     */
    public final long getAdId() {
        return this.adId;
    }

    public final void setAdId(long j) {
        this.adId = j;
    }

    /**
     * Copies the elements into the existing list, so later changes to the caller's list do not
     * reach the entity. The argument must be non-null, because addAll would throw after the list
     * has already been cleared.
     */
    public final void setScreenshots(ArrayList<String> arrayList) {
        this.screenshots.clear();
        this.screenshots.addAll(arrayList);
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final void setStartTime(long j) {
        this.startTime = j;
    }

    public final void setIconUrl(String str) {
        this.iconUrl = str;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final void setEndTime(long j) {
        this.endTime = j;
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setDownloadUrl(String str) {
        this.downloadUrl = str;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final void setClickUrl(String str) {
        this.clickUrl = str;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setAppIconUrl(String str) {
        this.appIconUrl = str;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final void setPackageName(String str) {
        this.packageName = str;
    }

    public final String getClickUrl() {
        return this.clickUrl;
    }

    public final void setFeeType(String str) {
        this.feeType = str;
    }

    public final String getAppIconUrl() {
        return this.appIconUrl;
    }

    public final void setActionName(String str) {
        this.actionName = str;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setTag(String str) {
        this.tag = str;
    }

    public final String getActionName() {
        return this.actionName;
    }

    public final void setPackageSize(String str) {
        this.packageSize = str;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setAppStar(String str) {
        this.appStar = str;
    }

    public final String getPackageSize() {
        return this.packageSize;
    }

    public final void setExtra(String str) {
        this.extra = str;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller change this entity.
     */
    public final ArrayList<String> getScreenshots() {
        return this.screenshots;
    }

    public final void setAwardScore(String str) {
        this.awardScore = str;
    }

    public final String getAwardScore() {
        return this.awardScore;
    }

    public final void setAppVersion(String str) {
        this.appVersion = str;
    }

    public final String getAppHits() {
        return this.appHits;
    }

    public final void setEnableSignin(String str) {
        this.enableSignin = str;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setAppHits(String str) {
        this.appHits = str;
    }

    public final void setImageUrl(String str) {
        this.imageUrl = str;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match AdEntityCreator.createFromParcel exactly. Inserting,
     * removing or reordering a write without the matching read shifts every later field and mixes
     * longs with strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.adId);
        dest.writeString(this.clickUrl);
        dest.writeString(this.description);
        dest.writeString(this.downloadUrl);
        dest.writeLong(this.endTime);
        dest.writeString(this.feeType);
        dest.writeString(this.appIconUrl);
        dest.writeString(this.imageUrl);
        dest.writeString(this.title);
        dest.writeString(this.packageName);
        dest.writeLong(this.startTime);
        dest.writeString(this.iconUrl);
        dest.writeString(this.appHits);
        dest.writeString(this.appVersion);
        dest.writeString(this.actionName);
        dest.writeString(this.tag);
        dest.writeString(this.packageSize);
        dest.writeString(this.appStar);
        // screenshots are written as one comma-separated string
        StringBuffer buffer = new StringBuffer();
        Iterator it = this.screenshots.iterator();
        while (it.hasNext()) {
            buffer.append((String)it.next()).append(",");
        }
        dest.writeString(buffer.toString());
        dest.writeString(this.extra);
        dest.writeString(this.awardScore);
        dest.writeString(this.enableSignin);
    }

    /**
     * Used by the Parcel framework to rebuild entities, including lists read with
     * getParcelableArrayListExtra.
     */
    public static final Creator<AdEntity> CREATOR = new AdEntityCreator();
}
