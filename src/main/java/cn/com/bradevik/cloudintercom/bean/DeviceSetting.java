/*
 * Keeps one device's options packed into an int bitmask, with bit 0 for fish eye and bit 1 for
 * double lock. Each setter changes only its own bit, while setFlags and the two-argument
 * constructor replace the whole mask.
 */
package cn.com.bradevik.cloudintercom.bean;

/**
 * <p>类名: DeviceSetting.java</p>
 * <p>说明: 设备配置</p>
 */
public class DeviceSetting {
    private int deviceId;
    /**
     * Zero means every option is off.
     */
    private int flags = 0;

    private static final int FLAGS_FISH_EYE = 1;
    private static final int FLAGS_DOUBLE_LOCK = 1 << 1;

    public DeviceSetting() {
    }

    public DeviceSetting(int deviceId, int flags) {
        this.deviceId = deviceId;
        this.flags = flags;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    private boolean isFlagsEnable(int mask) {
        // True only when every bit in mask is set; a mask of 3 needs both settings on.
        return (flags & mask) == mask;
    }

    private void setFlagsEnable(int mask, boolean enable) {
        if (enable) {
            flags |= mask;
        } else {
            // Clears only the bits in mask; for example, flags 3 with setFishEye(false) gives 3 &
            // ~1 = 2, so double lock stays on.
            flags &= ~mask;
        }
    }

    public boolean isFishEye() {
        return isFlagsEnable(FLAGS_FISH_EYE);
    }

    public void setFishEye(boolean fishEye) {
        setFlagsEnable(FLAGS_FISH_EYE, fishEye);
    }

    public boolean isDoubleLock() {
        return isFlagsEnable(FLAGS_DOUBLE_LOCK);
    }

    public void setDoubleLock(boolean doubleLock) {
        setFlagsEnable(FLAGS_DOUBLE_LOCK, doubleLock);
    }
}
