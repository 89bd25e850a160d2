package cn.norralin.ztsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigEntity implements Parcelable{

	int updateInterval = 10*60*60*1000; //10hours
	int maxRetryCount = 10;
	int pageSize = 50;
	String serverUrl;
	String configVersion;
	boolean adEnabled;
	boolean offerEnabled;
	String userId;
	boolean floatEnabled;
	boolean debugMode;
	boolean logEnabled;
	boolean closeOnFinish;
	
	public final void setUpdateInterval(int i) {
		this.updateInterval = i;
	}

	public final void setServerUrl(String str) {
		this.serverUrl = str;
	}

	public final void setAdEnabled(boolean z) {
		this.adEnabled = z;
	}
	
	public final boolean isConfirmOnWifi() {
		return this.adEnabled;
	}

	public final void setMaxRetryCount(int i) {
		this.maxRetryCount = i;
	}

	public final void setConfigVersion(String str) {
		this.configVersion = str;
	}

	public final void setOfferEnabled(boolean z) {
		this.offerEnabled = z;
	}
	
	public final boolean isConfirmOnMobile() {
		return this.offerEnabled;
	}

	public final int getMaxRetryCount() {
		return this.maxRetryCount;
	}

	public final void setPageSize(int i) {
		this.pageSize = i;
	}

	public final void setUserId(String str) {
		this.userId = str;
	}

	public final void setFloatEnabled(boolean z) {
		this.floatEnabled = z;
	}

	public final int getPageSize() {
		return this.pageSize;
	}

	public final void setDebugMode(boolean z) {
		this.debugMode = z;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final void setLogEnabled(boolean z) {
		this.logEnabled = z;
	}

	public final boolean getFloatEnabled() {
		return this.floatEnabled;
	}

	public final void setCloseOnFinish(boolean z) {
		this.closeOnFinish = z;
	}

	public final boolean isDetailPageEnabled() {
		return this.debugMode;
	}

	public final boolean isShowDetail() {
		return this.logEnabled;
	}

	public final boolean isGridDetailPageEnabled() {
		return this.closeOnFinish;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.adEnabled ? 1 : 0);
		dest.writeInt(this.offerEnabled ? 1 : 0);
		dest.writeInt(this.updateInterval);
		dest.writeInt(this.maxRetryCount);
		dest.writeInt(this.pageSize);
		dest.writeString(this.serverUrl);
		dest.writeString(this.configVersion);
		dest.writeString(this.userId);
		dest.writeInt(this.floatEnabled ? 1 : 0);
		dest.writeInt(this.debugMode ? 1 : 0);
		dest.writeInt(this.logEnabled ? 1 : 0);
		dest.writeInt(this.closeOnFinish ? 1 : 0);
	}

	public static final Creator<ConfigEntity> CREATOR = new ConfigEntityCreator();
}
