/*
 * Holds one call record: the local user and device it belongs to, the call type, its state and its
 * start time. It also carries a device name that is filled in only for display. Every field has a
 * plain getter and setter. The six-argument constructor sets everything except deviceName, which
 * stays null until setDeviceName is called.
 */
package cn.com.bradevik.cloudintercom.bean;

/**
 * <p>类名: TalkRecord.java</p>
 * <p>说明: 通话记录</p>
 */
public class TalkRecord {
    /**
     * Boxed Long, so unlike the other numeric fields it can be null; the no-argument constructor
     * leaves it null.
     */
    private Long id;

    /**
     * Primitive long, so a record built with the no-argument constructor has userId 0 rather than
     * null.
     */
    private long userId;

    private int deviceId;

    /**
     * 呼叫类型
     */
    private int type;

    /**
     * 通话状态: 1 来电(未接), 2 已接听, 3 已拒绝
     */
    private int state;

    private long startTime;

    /**
     * 设备名称，仅用于显示，不存入数据库
     */
    private String deviceName;

    public TalkRecord() {
    }

    public TalkRecord(Long id, long userId, int deviceId, int type, int state, long startTime) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.type = type;
        this.state = state;
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // id and deviceName print as "null" when they are unset.
        return "TalkRecord{" +
                "id=" + id +
                ", userId=" + userId +
                ", deviceId=" + deviceId +
                ", deviceName='" + deviceName + '\'' +
                ", type=" + type +
                ", state=" + state +
                ", startTime=" + startTime +
                '}';
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
