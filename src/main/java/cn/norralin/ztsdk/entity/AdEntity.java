package cn.norralin.ztsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

public class AdEntity implements Parcelable {
    
    String title;
    String description;
    String iconUrl;
    String imageUrl;
    String reportUrl;
    String impressionUrl;
    String clickUrl;
    String actionUrl;
    String deeplink;
    String appName;
    String packageName;
    String appVersion;
    String downloadUrl;
    String rewardText;
    long expireTime;
    long adId;
    String tag;
    String subtitle;
    String category;
    String extraData;

    ArrayList<String> tags = new ArrayList();
    long createTime;
    
    public final long getAdId() {
        return this.adId;
    }

    public final void setAdId(long j) {
        this.adId = j;
    }

    public final void setTags(ArrayList<String> arrayList) {
        this.tags.clear();
        this.tags.addAll(arrayList);
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final long getExpireTime() {
        return this.expireTime;
    }

    public final void setExpireTime(long j) {
        this.expireTime = j;
    }

    public final void setIconUrl(String str) {
        this.iconUrl = str;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final void setCreateTime(long j) {
        this.createTime = j;
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setImageUrl(String str) {
        this.imageUrl = str;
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

    public final void setAppName(String str) {
        this.appName = str;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setPackageName(String str) {
        this.packageName = str;
    }

    public final String getClickUrl() {
        return this.clickUrl;
    }

    public final void setTag(String str) {
        this.tag = str;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final void setAppVersion(String str) {
        this.appVersion = str;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setReportUrl(String str) {
        this.reportUrl = str;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final void setImpressionUrl(String str) {
        this.impressionUrl = str;
    }

    public final String getReportUrl() {
        return this.reportUrl;
    }

    public final void setActionUrl(String str) {
        this.actionUrl = str;
    }

    public final String getImpressionUrl() {
        return this.impressionUrl;
    }

    public final void setRewardText(String str) {
        this.rewardText = str;
    }

    public final ArrayList<String> getTags() {
        return this.tags;
    }

    public final void setSubtitle(String str) {
        this.subtitle = str;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setDeeplink(String str) {
        this.deeplink = str;
    }

    public final String getCategory() {
        return this.category;
    }

    public final void setExtraData(String str) {
        this.extraData = str;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final void setCategory(String str) {
        this.category = str;
    }

    public final void setDownloadUrl(String str) {
        this.downloadUrl = str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.adId);
        dest.writeString(this.clickUrl);
        dest.writeString(this.description);
        dest.writeString(this.imageUrl);
        dest.writeLong(this.createTime);
        dest.writeString(this.tag);
        dest.writeString(this.appName);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.title);
        dest.writeString(this.packageName);
        dest.writeLong(this.expireTime);
        dest.writeString(this.iconUrl);
        dest.writeString(this.category);
        dest.writeString(this.deeplink);
        dest.writeString(this.appVersion);
        dest.writeString(this.reportUrl);
        dest.writeString(this.impressionUrl);
        dest.writeString(this.actionUrl);
        // tags are written as one comma-separated string
        StringBuffer buffer = new StringBuffer();
        Iterator it = this.tags.iterator();
        while (it.hasNext()) {
            buffer.append((String)it.next()).append(",");
        }
        dest.writeString(buffer.toString());
        dest.writeString(this.rewardText);
        dest.writeString(this.subtitle);
        dest.writeString(this.extraData);
    }

    public static final Creator<AdEntity> CREATOR = new AdEntityCreator();
}
