/*
 * Parcelable SDK configuration holding an update interval, report limits, several URLs and feature
 * switches. writeToParcel stores each boolean as the int 1 or 0 and writes the fields in a fixed
 * order that ConfigEntityCreator reads back identically. The defaults only hold for an instance
 * built with new, since the creator overwrites every field.
 */
package cn.norralin.ztsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigEntity implements Parcelable{

	/**
	 * 10*60*60*1000 = 36,000,000 ms. The field is an int, so it cannot hold more than
	 * Integer.MAX_VALUE, about 24.8 days in milliseconds.
	 */
	int updateInterval = 10*60*60*1000; //10hours
	int reportRecordsLimit = 10;
	int reportEventLimit = 50;
	String bannerUrl;
	String interstitialUrl;
	/**
	 * These two flags are only stored and returned here; no confirmation logic lives in this
	 * class.
	 */
	boolean confirmOnWifi;
	boolean confirmOnMobile;
	String offerUrl;
	boolean floatEnabled;
	boolean detailPageEnabled;
	boolean showDetail;
	boolean gridDetailPageEnabled;
	
	public final void setUpdateInterval(int i) {
		this.updateInterval = i;
	}

	public final void setBannerUrl(String str) {
		this.bannerUrl = str;
	}

	public final void setConfirmOnWifi(boolean z) {
		this.confirmOnWifi = z;
	}
	
	public final boolean isConfirmOnWifi() {
		return this.confirmOnWifi;
	}

	public final void setReportRecordsLimit(int i) {
		this.reportRecordsLimit = i;
	}

	public final void setInterstitialUrl(String str) {
		this.interstitialUrl = str;
	}

	public final void setConfirmOnMobile(boolean z) {
		this.confirmOnMobile = z;
	}
	
	public final boolean isConfirmOnMobile() {
		return this.confirmOnMobile;
	}

	public final int getReportRecordsLimit() {
		return this.reportRecordsLimit;
	}

	public final void setReportEventLimit(int i) {
		this.reportEventLimit = i;
	}

	public final void setOfferUrl(String str) {
		this.offerUrl = str;
	}

	public final void setFloatEnabled(boolean z) {
		this.floatEnabled = z;
	}

	public final int getReportEventLimit() {
		return this.reportEventLimit;
	}

	public final void setDetailPageEnabled(boolean z) {
		this.detailPageEnabled = z;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final void setShowDetail(boolean z) {
		this.showDetail = z;
	}

	public final boolean getFloatEnabled() {
		return this.floatEnabled;
	}

	public final void setGridDetailPageEnabled(boolean z) {
		this.gridDetailPageEnabled = z;
	}

	public final boolean isDetailPageEnabled() {
		return this.detailPageEnabled;
	}

	public final boolean isShowDetail() {
		return this.showDetail;
	}

	public final boolean isGridDetailPageEnabled() {
		return this.gridDetailPageEnabled;
	}

	/**
	 * Each boolean becomes 1 or 0, and the creator treats only 1 as true. Keep this order in step
	 * with ConfigEntityCreator.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.confirmOnWifi ? 1 : 0);
		dest.writeInt(this.confirmOnMobile ? 1 : 0);
		dest.writeInt(this.updateInterval);
		dest.writeInt(this.reportRecordsLimit);
		dest.writeInt(this.reportEventLimit);
		dest.writeString(this.bannerUrl);
		dest.writeString(this.interstitialUrl);
		dest.writeString(this.offerUrl);
		dest.writeInt(this.floatEnabled ? 1 : 0);
		dest.writeInt(this.detailPageEnabled ? 1 : 0);
		dest.writeInt(this.showDetail ? 1 : 0);
		dest.writeInt(this.gridDetailPageEnabled ? 1 : 0);
	}

	public static final Creator<ConfigEntity> CREATOR = new ConfigEntityCreator();
}
