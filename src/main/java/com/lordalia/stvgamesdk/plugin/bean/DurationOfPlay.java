/*
 * Serializable holder for one play session: the account, channel and app id, plus start, end and
 * duration. The setters store values as given, so duration is never derived from the two times. A
 * caller with start 100 and end 160 must set 60 itself. toString lists every field for logging.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * One session's play time; the times and the duration are in seconds.
 */
public class DurationOfPlay implements Serializable {

    private String xyAccount;
    private String channel;
    private String appId;
    /**
     * Primitive longs, so unset times and durations read as 0, not null.
     */
    private long startTime;
    private long endTime;
    private long duration;

    public String getXyAccount() {
        return xyAccount;
    }

    public void setXyAccount(String xyAccount) {
        this.xyAccount = xyAccount;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * String fields that were never set print as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "DurationOfPlay{" +
                "xyAccount='" + xyAccount + '\'' +
                ", channel='" + channel + '\'' +
                ", appId='" + appId + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", duration=" + duration +
                '}';
    }
}
