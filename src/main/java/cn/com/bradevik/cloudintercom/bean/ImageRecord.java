/*
 * Describes one saved image for a user and a device. path is relative to DoorConst.IMAGE_PATH,
 * time is in epoch milliseconds, and date is an int derived from time. Records sort by time,
 * oldest first, and the file helpers build the absolute path as IMAGE_PATH plus path. selected is
 * screen state only, and no constructor takes it.
 */
package cn.com.bradevik.cloudintercom.bean;

import android.net.Uri;
import android.support.annotation.NonNull;

import cn.com.bradevik.cloudintercom.base.DoorConst;
import cn.com.bradevik.cloudintercom.utils.DaoManager;
import cn.com.bradevik.cloudintercom.utils.TimeUtils;

import com.ddclient.dongsdk.DeviceInfo;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

/**
 * <p>类名: ImageRecord.java</p>
 * <p>说明: 图片录像记录</p>
 */
public class ImageRecord implements Comparable<ImageRecord>, Serializable {
    private Long id;

    private long userId;

    private int deviceId;

    private String path;

    /**
     * Derived from time by setTime; the constructor and setDate store it as given, so it can
     * disagree with time.
     */
    private int date;

    private long time;

    private boolean auto = false;

    /**
     * 被选中的状态
     */
    private boolean selected = false;

    static final long serialVersionUID = 1L;

    public ImageRecord() {
    }

    public ImageRecord(Long id, long userId, int deviceId, String path, boolean auto, int date, long time) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.path = path;
        this.auto = auto;
        this.date = date;
        this.time = time;
    }

    @Override
    public String toString() {
        return "ImageRecord{" +
                "id=" + id +
                ", userId=" + userId +
                ", deviceId=" + deviceId +
                ", path='" + path + '\'' +
                ", auto=" + auto +
                ", date=" + date +
                ", time=" + new Date(time).toString() +
                '}';
    }

    @Override
    public int compareTo(@NonNull ImageRecord imageRecord) {
        // Long.compare avoids the overflow that subtracting and casting to int could cause; a
        // record at time 1000 sorts before one at 2000.
        return Long.compare(this.time, imageRecord.time);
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

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDate() {
        return this.date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
        // Recomputes date from the new time, so setTime is the way to keep the two in step.
        this.date = TimeUtils.localDateFromMills(time);
    }

    public boolean getAuto() {
        return this.auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 获得完整路径
     *
     * @return
     */
    public String getFullPath() {
        // IMAGE_PATH already ends with a separator, so path should be a file name or sub-path with
        // no leading separator.
        return DoorConst.IMAGE_PATH + this.path;
    }

    public Uri getImageUri() {
        Uri uri = null;
        try {
            // Uri.fromFile does not check that the file exists, so a missing image still gets a
            // URI; null comes back only if building it throws.
            uri = Uri.fromFile(new File(getFullPath()));
        } catch (Exception e) {
        }
        return uri;
    }

    public void deleteFile() {
        if (path != null) {
            File file = new File(getFullPath());
            // Only a regular file is removed; a missing file or a directory at that path is left
            // alone, and a null path skips the check entirely.
            if(file.isFile()){
                file.delete();
            }
        }
    }

    /**
     * 根据设备id获取设备名称
     *
     * @return
     */
    public String getDeviceName() {

        // Looks the device up on every call; the name is not cached in the record. A device no
        // longer listed gives no name.
        DeviceInfo device = DaoManager.getInstance().getDeviceInfo(deviceId);
        return device == null ? null : device.deviceName;
    }
}
