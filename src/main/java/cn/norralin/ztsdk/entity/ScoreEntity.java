/*
 * Parcelable score record, parsed from the score response and shown by the offer wall. It is
 * written as score, score name, user name and last-update time, in that order.
 */
package cn.norralin.ztsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

//积分实体类
public class ScoreEntity implements Parcelable{
	int score;//积分数量
	String scoreName;//积分名称
	String userName;//用户名字
	long lastUpdate;//上次更新日期
	
	public static final Creator<ScoreEntity> CREATOR = new ScoreEntityCreator();
	public int describeContents() {
		return 0;
	}
	
	public long getLastUpdate() {
		return lastUpdate;
	}

	public int getScore() {
		return score;
	}


	public String getScoreName() {
		return scoreName;
	}


	public String getUseName() {
		return userName;
	}


	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}


	public void setScore(int score) {
		this.score = score;
	}


	public void setScoreName(String scoreName) {
		this.scoreName = scoreName;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


	/**
	 * A creator reading this parcel must read an int, a string, a string and a long, in this
	 * order.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(score);
		dest.writeString(scoreName);
		dest.writeString(userName);
		dest.writeLong(lastUpdate);
	}
}
