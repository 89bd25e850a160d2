/*
 * Offer wall app settings, both parcelable and serializable, holding display strings, a score name
 * and a long score rate. OfferListCallback stores the parsed instance in AppState.offerConfig.
 */
package cn.norralin.ztsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OfferConfigEntity implements Parcelable,Serializable{

	/**
	 * Pinned so that serialized copies stay readable when the class is recompiled with compatible
	 * fields.
	 */
	private static final long serialVersionUID = 4234576826491724189L;
	String displayBalance;
	String displaySore;
	String scoreName;
	long scoreRate;
	
	public static final Creator<OfferConfigEntity> CREATOR = new OfferConfigEntityCreator();


	public int describeContents() {
		return 0;
	}
	
	public String getDisplay_balance() {
		return displayBalance;
	}


	public String getDisplay_sore() {
		return displaySore;
	}


	public String getScore_name() {
		return scoreName;
	}
	
	public long getScore_rate() {
		return scoreRate;
	}
	
	public void setDisplay_balance(String displayBalance) {
		this.displayBalance = displayBalance;
	}


	public void setDisplay_sore(String displaySore) {
		this.displaySore = displaySore;
	}


	public void setScore_name(String scoreName) {
		this.scoreName = scoreName;
	}


	public void setScore_rate(long scoreRate) {
		this.scoreRate = scoreRate;
	}


	/**
	 * Writes the three strings and then the rate; OfferConfigEntityCreator has to read them in
	 * that same order.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(displayBalance);
		dest.writeString(displaySore);
		dest.writeString(scoreName);
		dest.writeLong(scoreRate);
		
	}
}
