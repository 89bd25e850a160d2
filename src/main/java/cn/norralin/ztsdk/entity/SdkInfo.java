/*
 * Serializable record filled field by field through setters. It has no getters, so within this
 * class the stored values can only be reached by serializing the object. serialVersionUID is
 * pinned so saved copies stay compatible across recompiles.
 */
package cn.norralin.ztsdk.entity;

import java.io.Serializable;

/**
 * 崩溃信息结构
 */
public final class SdkInfo implements Serializable{
	
	private static final long serialVersionUID = 4630631230201921470L;
	private long timestamp; // 创建时间;
	private String osRelease; // 系统版本;
	private String message; // 异常信息;
	private String manufacturer; // 厂商;
	private String model; // 手机机型;
	private String radio; // 基带版本;
	private String logPath; // 日志路径;
	
	public final void setMessage(String str) {
        this.message= str;
    }

    public final void setTimestamp(long time) {
        this.timestamp = time;
    }

    public final void setOsRelease(String str) {
        this.osRelease = str;
    }

    public final void setManufacturer(String str) {
        this.manufacturer = str;
    }

    public final void setModel(String str) {
        this.model = str;
    }

    public final void setRadio(String str) {
        this.radio = str;
    }

    public final void setLogPath(String str) {
        this.logPath = str;
    }
	
}
