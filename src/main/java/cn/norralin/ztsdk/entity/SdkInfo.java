package cn.norralin.ztsdk.entity;

import java.io.Serializable;

/**
 * SDK信息结构
 */
public final class SdkInfo implements Serializable{
	
	private static final long serialVersionUID = 4630631230201921470L;
	private long timestamp; // 创建时间;
	private String deviceId; // 设备码;
	private String userName; // USER信息;
	private String appKey; // APP信息;
	private String channel; // 渠道号;
	private String osVersion; // 操作系统版本;
	private String model; // 手机机型;
	
	public final void setUserName(String str) {
        this.userName= str;
    }

    public final void setTimestamp(long str) {
        this.timestamp = str;
    }

    public final void setDeviceId(String str) {
        this.deviceId = str;
    }

    public final void setAppKey(String str) {
        this.appKey = str;
    }

    public final void setChannel(String str) {
        this.channel = str;
    }

    public final void setOsVersion(String str) {
        this.osVersion = str;
    }

    public final void setModel(String str) {
        this.model = str;
    }
	
}
