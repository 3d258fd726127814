// Stand-in for the intercom vendor's SDK (com.ddclient.dongsdk.DongSDKProxy): a plain in-memory
// cloud, LAN and station stream. Accounts and stations come from /stations.json on the class path;
// each request changes that state at once and answers through the callbacks registered for its
// module, posted on the main thread.
package com.ddclient.dongsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ddclient.configuration.DongConfiguration;
import com.ddclient.dongsdk.AbstractDongCallbackProxy.DongAccountCallbackImp;
import com.ddclient.dongsdk.AbstractDongCallbackProxy.DongDeviceCallbackImp;
import com.ddclient.dongsdk.AbstractDongCallbackProxy.DongDeviceSettingCallbackImp;
import com.ddclient.dongsdk.AbstractDongCallbackProxy.DongRegisterCallbackImp;
import com.ddclient.jnisdk.InfoUser;
import com.ddclient.push.DongPushMsgManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DongSDKProxy {
    private static final String TAG = "DongSDKStandIn";
    private static final String SMS_TAG = "DongSMS";

    // Sign-in errors, as the app reads them.
    private static final int ERR_NO_SUCH_USER = 20002;
    private static final int ERR_WRONG_PASSWORD = 20003;
    private static final int ERR_NOT_SIGNED_IN = 20007;
    private static final int ERR_DEVICE_CONNECT_FAIL = 10003;
    private static final int PLAY_ERROR_PERMISSION = 1;

    // Stream channels, as bits: requestStop(5) stops audio and microphone, requestStop(7) all.
    private static final int CH_AUDIO = 1;
    private static final int CH_VIDEO = 2;
    private static final int CH_MIC = 4;
    private static final int JPEG_QUALITY = 60;
    private static final int AUDIO_FRAME_BYTES = 320;          // 20 ms of 8 kHz 16-bit mono
    private static final int AUDIO_BYTES_PER_SECOND = 16000;

    private static final class Account {
        int id;
        String name;
        String phone;
        String password;
    }

    private static final class Station {
        int id;
        int type;
        String serial;
        String name;
        String termCode;
        boolean online;
        boolean lan;
        final List<Account> users = new ArrayList<Account>();   // the first one owns it
    }

    private static final class Stream {
        Station station;
        SurfaceView view;
        Handler handler;
        Bitmap frame;
        int frameNo;
        int channels;
        boolean sound;
        boolean mic;
    }

    private abstract static class Call<T> {
        abstract int on(T cb);
    }

    private static final List<DongAccountCallbackImp> sAccountCbs = new ArrayList<DongAccountCallbackImp>();
    private static final List<DongAccountCallbackImp> sLanCbs = new ArrayList<DongAccountCallbackImp>();
    private static final List<DongDeviceCallbackImp> sDeviceCbs = new ArrayList<DongDeviceCallbackImp>();
    private static final List<DongDeviceSettingCallbackImp> sSettingCbs = new ArrayList<DongDeviceSettingCallbackImp>();
    private static final List<DongRegisterCallbackImp> sRegisterCbs = new ArrayList<DongRegisterCallbackImp>();
    private static boolean sAccountInit, sLanInit, sDeviceInit, sSettingInit, sRegisterInit;

    private static final List<Account> sAccounts = new ArrayList<Account>();
    private static final List<Station> sStations = new ArrayList<Station>();
    private static final ArrayList<DeviceInfo> sCache = new ArrayList<DeviceInfo>();
    private static final ArrayList<DeviceInfo> sLanCache = new ArrayList<DeviceInfo>();
    private static int sNextUserId;
    private static Account sUser;
    private static Context sPushContext;
    private static boolean sPushOn;
    private static Stream sStream;
    /** Bumped by reset(): answers posted before it are dropped. */
    private static int sGeneration;

    // ============================================================ set-up (DongSDK, DongStandIn)

    static synchronized int reset(Context context) {
        sGeneration++;
        stopStream();
        sAccountCbs.clear();
        sLanCbs.clear();
        sDeviceCbs.clear();
        sSettingCbs.clear();
        sRegisterCbs.clear();
        sAccountInit = sLanInit = sDeviceInit = sSettingInit = sRegisterInit = false;
        sAccounts.clear();
        sStations.clear();
        sCache.clear();
        sLanCache.clear();
        sNextUserId = 10001;
        sUser = null;
        sPushOn = false;
        sPushContext = null;
        DongConfiguration.mDeviceInfo = null;
        DongConfiguration.mUserInfo = null;
        DongConfiguration.mPhoneNumber = null;
        try {
            load();
            return 0;
        } catch (Exception e) {
            Log.e(TAG, "cannot read /stations.json", e);
            return -1;
        }
    }

    private static void load() throws Exception {
        InputStream in = DongSDKProxy.class.getResourceAsStream("/stations.json");
        if (in == null) {
            throw new IOException("/stations.json is not on the class path");
        }
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                text.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        JSONObject root = new JSONObject(text.toString("UTF-8"));
        JSONArray accounts = root.optJSONArray("accounts");
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            JSONObject o = accounts.getJSONObject(i);
            Account a = new Account();
            a.id = sNextUserId++;
            a.name = o.getString("name");
            a.phone = o.optString("phone", a.name);
            a.password = o.getString("password");
            sAccounts.add(a);
        }
        JSONArray stations = root.optJSONArray("stations");
        for (int i = 0; stations != null && i < stations.length(); i++) {
            JSONObject o = stations.getJSONObject(i);
            Station s = new Station();
            s.id = o.getInt("id");
            s.serial = o.getString("serial");
            s.name = o.getString("name");
            s.type = o.optInt("type", 1);
            s.online = o.optBoolean("online", true);
            s.lan = o.optBoolean("lan", false);
            s.termCode = o.optString("terminal", "");
            Account owner = findAccount(o.optString("owner", ""));
            if (owner != null) {
                s.users.add(owner);
            }
            sStations.add(s);
        }
    }

    static synchronized int reInit() {
        stopStream();
        signOut();
        return 0;
    }

    static synchronized int initPush(Context context) {
        sPushContext = context == null ? null : context.getApplicationContext();
        return sPushContext == null ? 1 : 0;
    }

    static synchronized boolean ring(String serial) {
        Station s = findStation(serial);
        if (s == null || !s.online || sUser == null || !s.users.contains(sUser)) {
            Log.i(TAG, "ring " + serial + ": no call reaches this client");
            return false;
        }
        refreshCache();
        DeviceInfo info = cached(s.id);
        info.msg = "C0:" + s.termCode;
        final ArrayList<DeviceInfo> list = new ArrayList<DeviceInfo>();
        list.add(info);
        final String pushText = info.deviceName + info.dwDeviceID + info.msg;
        final Context pushContext = sPushOn ? sPushContext : null;
        final int generation = sGeneration;
        Log.i(TAG, s.name + " rings: " + info.msg);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (DongSDKProxy.class) {
                    if (generation != sGeneration) {
                        return;
                    }
                }
                List<DongAccountCallbackImp> cbs = snapshot(generation, sAccountCbs);
                boolean handled = false;
                for (DongAccountCallbackImp cb : cbs) {
                    handled |= cb.onCall(list) == 0;
                }
                if (!handled && pushContext != null) {
                    DongPushMsgManager.pushMessageChange(pushContext, pushText);
                }
            }
        });
        return true;
    }

    static synchronized boolean loginElsewhere(String userName) {
        Account a = findAccount(userName);
        if (a == null || a != sUser) {
            return false;
        }
        signOut();
        final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        post(new Call<DongAccountCallbackImp>() {
            int on(DongAccountCallbackImp cb) {
                return cb.onLoginOtherPlace(time);
            }
        }, sAccountCbs, sLanCbs);
        return true;
    }

    // ============================================================ modules

    public static synchronized int initDongAccount(DongAccountCallbackImp cb) {
        sAccountInit = true;
        return add(sAccountCbs, cb);
    }

    public static synchronized boolean initCompleteDongAccount() {
        return sAccountInit;
    }

    public static synchronized int registerAccountCallback(DongAccountCallbackImp cb) {
        return add(sAccountCbs, cb);
    }

    public static synchronized int unRegisterAccountCallback(DongAccountCallbackImp cb) {
        return sAccountCbs.remove(cb) ? 0 : 1;
    }

    public static synchronized int initDongAccountLan(DongAccountCallbackImp cb) {
        sLanInit = true;
        return add(sLanCbs, cb);
    }

    public static synchronized boolean initCompleteDongAccountLan() {
        return sLanInit;
    }

    public static synchronized int registerAccountLanCallback(DongAccountCallbackImp cb) {
        return add(sLanCbs, cb);
    }

    public static synchronized int unRegisterAccountLanCallback(DongAccountCallbackImp cb) {
        return sLanCbs.remove(cb) ? 0 : 1;
    }

    public static synchronized int initDongDevice(DongDeviceCallbackImp cb) {
        sDeviceInit = true;
        return add(sDeviceCbs, cb);
    }

    public static synchronized boolean initCompleteDongDevice() {
        return sDeviceInit;
    }

    public static synchronized int registerDongDeviceCallback(DongDeviceCallbackImp cb) {
        return add(sDeviceCbs, cb);
    }

    public static synchronized int unRegisterDongDeviceCallback(DongDeviceCallbackImp cb) {
        return sDeviceCbs.remove(cb) ? 0 : 1;
    }

    public static synchronized int initDongDeviceSetting(DongDeviceSettingCallbackImp cb) {
        sSettingInit = true;
        return add(sSettingCbs, cb);
    }

    public static synchronized boolean initCompleteDongDeviceSetting() {
        return sSettingInit;
    }

    public static synchronized int registerDongDeviceSettingCallback(DongDeviceSettingCallbackImp cb) {
        return add(sSettingCbs, cb);
    }

    public static synchronized int unRegisterDongDeviceSettingCallback(DongDeviceSettingCallbackImp cb) {
        return sSettingCbs.remove(cb) ? 0 : 1;
    }

    public static synchronized int intDongRegister(DongRegisterCallbackImp cb) {
        sRegisterInit = true;
        return add(sRegisterCbs, cb);
    }

    public static synchronized boolean initCompleteDongRegister() {
        return sRegisterInit;
    }

    public static synchronized int registerDongRegisterCallback(DongRegisterCallbackImp cb) {
        return add(sRegisterCbs, cb);
    }

    public static synchronized int unRegisterDongRegisterCallback(DongRegisterCallbackImp cb) {
        return sRegisterCbs.remove(cb) ? 0 : 1;
    }

    // ============================================================ sign-up and password reset

    /** onQueryUser: 0 when no account has this phone, 1 when one has. */
    public static synchronized int requestQueryUser(String phone) {
        final int reason = findAccount(phone) == null ? 0 : 1;
        post(new Call<DongRegisterCallbackImp>() {
            int on(DongRegisterCallbackImp cb) {
                return cb.onQueryUser(reason);
            }
        }, sRegisterCbs);
        return 0;
    }

    /** The stand-in's SMS gateway: logs the text for the phone (tag DongSMS), then onSmsAuth. */
    public static synchronized int requestSmsAuth(String code, String phone) {
        final int reason = isEmpty(code) || isEmpty(phone) ? 1 : 0;
        if (reason == 0) {
            Log.i(SMS_TAG, "SMS to " + phone + ": your verification code is " + code);
        }
        post(new Call<DongRegisterCallbackImp>() {
            int on(DongRegisterCallbackImp cb) {
                return cb.onSmsAuth(reason);
            }
        }, sRegisterCbs);
        return 0;
    }

    /** Makes the account named after the phone, or sets its password. */
    public static synchronized int requestSetSecret(String pwd, String phone) {
        final int reason = isEmpty(pwd) || isEmpty(phone) ? 1 : 0;
        if (reason == 0) {
            Account a = findAccount(phone);
            if (a == null) {
                a = new Account();
                a.id = sNextUserId++;
                a.name = phone;
                a.phone = phone;
                sAccounts.add(a);
            }
            a.password = pwd;
        }
        post(new Call<DongRegisterCallbackImp>() {
            int on(DongRegisterCallbackImp cb) {
                return cb.onSetSecret(reason);
            }
        }, sRegisterCbs);
        return 0;
    }

    // ============================================================ account

    public static synchronized int login(String user, String pwd) {
        final Account a = findAccount(user);
        if (a == null || !a.password.equals(pwd)) {
            final int err = a == null ? ERR_NO_SUCH_USER : ERR_WRONG_PASSWORD;
            post(new Call<DongAccountCallbackImp>() {
                int on(DongAccountCallbackImp cb) {
                    return cb.onUserError(err);
                }
            }, sAccountCbs);
            return 0;
        }
        if (sUser != a) {
            signOut();
            sUser = a;
        }
        final InfoUser info = infoUser(a);
        post(new Call<DongAccountCallbackImp>() {
            int on(DongAccountCallbackImp cb) {
                return cb.onAuthenticate(info);
            }
        }, sAccountCbs);
        return 0;
    }

    public static synchronized int loginOut() {
        signOut();
        return 0;
    }

    public static synchronized int requestSetPushInfo(int type) {
        sPushOn = sUser != null;
        return sPushOn ? 0 : 1;
    }

    /** Fills the cache with the account's stations, then onNewListInfo. */
    public static synchronized int requestGetDeviceListFromPlatform() {
        refreshCache();
        postNewList(sAccountCbs);
        return sUser == null ? 1 : 0;
    }

    public static synchronized ArrayList<DeviceInfo> requestGetDeviceListFromCache() {
        return new ArrayList<DeviceInfo>(sCache);
    }

    /** onAddDevice: 0 added, 1 no such station, 2 already this account's, 3 another account's. */
    public static synchronized int requestAddDevice(String name, String serial) {
        if (sUser == null) {
            return 1;
        }
        Station s = findStation(serial);
        int reason;
        String owner = "";
        if (s == null) {
            reason = 1;
        } else if (s.users.contains(sUser)) {
            reason = 2;
        } else if (!s.users.isEmpty()) {
            reason = 3;
            owner = s.users.get(0).name;
        } else {
            reason = 0;
            s.users.add(sUser);
            if (!isEmpty(name)) {
                s.name = name.trim();
            }
            refreshCache();
        }
        final int r = reason;
        final String username = owner;
        post(new Call<DongAccountCallbackImp>() {
            int on(DongAccountCallbackImp cb) {
                return cb.onAddDevice(r, username);
            }
        }, sAccountCbs, sLanCbs);
        if (reason == 0) {
            postNewList(sAccountCbs);
        }
        return 0;
    }

    public static synchronized int requestSetDeviceName(int deviceID, String name) {
        Station s = findStation(deviceID);
        final int reason = s == null || !isMine(s) || isEmpty(name) ? 1 : 0;
        if (reason == 0) {
            s.name = name;
            refreshCache();
        }
        post(new Call<DongAccountCallbackImp>() {
            int on(DongAccountCallbackImp cb) {
                return cb.onSetDeviceName(reason);
            }
        }, sAccountCbs);
        return 0;
    }

    /** Unbinds the account from the station: the account itself or the station's owner may. */
    public static synchronized int requestDeleteDevice(int userID, int deviceID) {
        Station s = findStation(deviceID);
        Account a = findAccount(userID);
        int reason;
        if (s == null || a == null || !s.users.contains(a)) {
            reason = 1;
        } else if (sUser == null || (a != sUser && s.users.get(0) != sUser)) {
            reason = 2;
        } else {
            s.users.remove(a);
            refreshCache();
            reason = 0;
        }
        final int r = reason;
        post(new Call<DongAccountCallbackImp>() {
            int on(DongAccountCallbackImp cb) {
                return cb.onDelDevice(r);
            }
        }, sAccountCbs);
        return 0;
    }

    public static synchronized int requestGetDeviceAuthorizeAccounts(int deviceID) {
        Station s = findStation(deviceID);
        final List<InfoUser> users = new ArrayList<InfoUser>();
        if (s != null && isMine(s)) {
            for (Account a : s.users) {
                users.add(infoUser(a));
            }
        }
        post(new Call<DongAccountCallbackImp>() {
            int on(DongAccountCallbackImp cb) {
                return cb.onGetDeviceUserInfo(new ArrayList<InfoUser>(users));
            }
        }, sAccountCbs);
        return 0;
    }

    /** onAddDeviceUser: 0 and its id when bound; 1 no such account, 2 already bound, 3 no right. */
    public static synchronized int requestAuthorize(String name, int deviceID) {
        Station s = findStation(deviceID);
        Account a = findAccount(name);
        int reason;
        int id = 0;
        if (s == null || !isMine(s)) {
            reason = 3;
        } else if (a == null) {
            reason = 1;
        } else if (s.users.contains(a)) {
            reason = 2;
            id = a.id;
        } else {
            s.users.add(a);
            refreshCache();
            reason = 0;
            id = a.id;
        }
        final int r = reason;
        final int userID = id;
        post(new Call<DongAccountCallbackImp>() {
            int on(DongAccountCallbackImp cb) {
                return cb.onAddDeviceUser(r, userID);
            }
        }, sAccountCbs);
        return 0;
    }

    // ============================================================ LAN

    /** Finds the online stations on the LAN, then onNewListInfo on the LAN callbacks. */
    public static synchronized int requestLanStartScan() {
        sLanCache.clear();
        for (Station s : sStations) {
            if (s.lan && s.online) {
                DeviceInfo info = new DeviceInfo();
                fill(info, s);
                sLanCache.add(info);
            }
        }
        postNewList(sLanCbs);
        return 0;
    }

    public static synchronized int requestLanStopScan() {
        return 0;
    }

    public static synchronized ArrayList<DeviceInfo> requestLanGetDeviceListFromCache() {
        return new ArrayList<DeviceInfo>(sLanCache);
    }

    public static synchronized int requestLanLoginOut() {
        sLanInit = false;
        sLanCbs.clear();
        sLanCache.clear();
        return 0;
    }

    // ============================================================ stream

    public static synchronized int requestStartPlayDevice(Context context, SurfaceView view, DeviceInfo info) {
        stopStream();
        final Station s = info == null ? null : findStation(info.dwDeviceID);
        if (s == null || !s.online || sUser == null) {
            final int err = s == null || !s.online ? ERR_DEVICE_CONNECT_FAIL : ERR_NOT_SIGNED_IN;
            post(new Call<DongDeviceCallbackImp>() {
                int on(DongDeviceCallbackImp cb) {
                    return cb.onViewError(err);
                }
            }, sDeviceCbs);
            return 0;
        }
        if (!isMine(s)) {
            final String user = sUser.name;
            post(new Call<DongDeviceCallbackImp>() {
                int on(DongDeviceCallbackImp cb) {
                    return cb.onPlayError(PLAY_ERROR_PERMISSION, user);
                }
            }, sDeviceCbs);
            return 0;
        }
        final Stream st = new Stream();
        st.station = s;
        st.view = view;
        st.channels = CH_VIDEO;
        st.handler = new Handler(Looper.getMainLooper());
        sStream = st;
        drawFrame(st);
        post(new Call<DongDeviceCallbackImp>() {
            int on(DongDeviceCallbackImp cb) {
                return cb.onConnect(s.lan ? 1 : 0);
            }
        }, sDeviceCbs);
        post(new Call<DongDeviceCallbackImp>() {
            int on(DongDeviceCallbackImp cb) {
                return cb.onAuthenticate(s.type);
            }
        }, sDeviceCbs);
        postVideoSucc();
        st.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int up = 0;
                int down = 0;
                List<DongDeviceCallbackImp> cbs;
                synchronized (DongSDKProxy.class) {
                    if (sStream != st) {
                        return;
                    }
                    if ((st.channels & CH_VIDEO) != 0) {
                        down += drawFrame(st);
                    }
                    if ((st.channels & CH_AUDIO) != 0 && st.sound) {
                        down += AUDIO_BYTES_PER_SECOND;
                    }
                    if ((st.channels & CH_MIC) != 0 && st.mic) {
                        up += AUDIO_BYTES_PER_SECOND;
                    }
                    cbs = new ArrayList<DongDeviceCallbackImp>(sDeviceCbs);
                    st.handler.postDelayed(this, 1000);
                }
                for (DongDeviceCallbackImp cb : cbs) {
                    cb.onTrafficStatistics(up / 1024f, down / 1024f);     // KB/s
                }
            }
        }, 1000);
        return 0;
    }

    /** Starts the channels in the mask (1 audio, 2 video, 4 microphone). */
    public static synchronized int requestRealtimePlayWithChannelId(int channels, int channelId) {
        if (sStream == null) {
            return -1;
        }
        boolean videoWasOff = (sStream.channels & CH_VIDEO) == 0;
        sStream.channels |= channels;
        if (videoWasOff && (channels & CH_VIDEO) != 0) {
            postVideoSucc();
        }
        return 0;
    }

    /** Stops the channels in the mask. */
    public static synchronized int requestStop(int channels) {
        if (sStream == null) {
            return -1;
        }
        sStream.channels &= ~channels;
        return 0;
    }

    public static synchronized int requestOpenPhoneSound() {
        return setAudio(true, sStream != null && sStream.mic);
    }

    public static synchronized int requestClosePhoneSound() {
        return setAudio(false, sStream != null && sStream.mic);
    }

    public static synchronized int requestOpenPhoneMic() {
        return setAudio(sStream != null && sStream.sound, true);
    }

    public static synchronized int requestClosePhoneMic() {
        return setAudio(sStream != null && sStream.sound, false);
    }

    public static synchronized int requestReleaseAudio() {
        if (sStream != null) {
            sStream.channels &= ~(CH_AUDIO | CH_MIC);
        }
        return setAudio(false, false);
    }

    public static synchronized int requestStopDeice() {
        return stopStream() ? 0 : -1;
    }

    /** requestDOControl(1) opens lock one, 101 lock two; onOpenDoor 0 when it opened. */
    public static synchronized int requestDOControl(int control) {
        int lock = control == 1 ? 1 : control == 101 ? 2 : 0;
        final int result = sStream == null ? 1 : lock == 0 ? 2 : 0;
        if (result == 0) {
            Log.i(TAG, sStream.station.name + ": lock " + lock + " opened");
        }
        post(new Call<DongDeviceSettingCallbackImp>() {
            int on(DongDeviceSettingCallbackImp cb) {
                return cb.onOpenDoor(result);
            }
        }, sSettingCbs);
        return 0;
    }

    /**
     * Writes the stream's current frame to (external storage)/dir/image/ and returns the file name
     * relative to that folder, or null when this station is not playing.
     */
    public static synchronized String requestTakePicture(String dir, DeviceInfo info) {
        Stream st = sStream;
        if (st == null || st.frame == null || info == null || st.station.id != info.dwDeviceID) {
            return null;
        }
        File folder = new File(Environment.getExternalStorageDirectory(), dir + File.separator + "image");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        String name = st.station.serial + "_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        try {
            OutputStream out = new FileOutputStream(new File(folder, name));
            try {
                st.frame.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            } finally {
                out.close();
            }
            return name;
        } catch (IOException e) {
            Log.w(TAG, "snapshot failed", e);
            return null;
        }
    }

    public static synchronized int requestGetAudioQuality() {
        return sStream == null ? -1 : AUDIO_FRAME_BYTES;
    }

    public static synchronized int requestGetBCHS() {
        return sStream == null ? -1 : sStream.channels;
    }

    public static synchronized int requestGetQuality() {
        return sStream == null ? -1 : JPEG_QUALITY;
    }

    // ============================================================ helpers

    private static int setAudio(boolean sound, boolean mic) {
        if (sStream == null) {
            return -1;
        }
        sStream.sound = sound;
        sStream.mic = mic;
        return 0;
    }

    private static boolean stopStream() {
        Stream st = sStream;
        sStream = null;
        if (st != null) {
            st.handler.removeCallbacksAndMessages(null);
            st.view = null;
        }
        return st != null;
    }

    /** Draws the stream's next frame, shows it on the app's surface if it has one, returns its JPEG size. */
    private static int drawFrame(Stream st) {
        if (st.frame == null) {
            st.frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(st.frame);
        canvas.drawColor(Color.rgb(32, 40, 56));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(72, 160, 96));
        int x = (st.frameNo * 16) % 320;
        canvas.drawRect(x, 200, x + 40, 240, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(20);
        canvas.drawText(st.station.name, 12, 32, paint);
        canvas.drawText(st.station.serial + "  #" + st.frameNo, 12, 60, paint);
        canvas.drawText(new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()), 12, 88, paint);
        st.frameNo++;
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        st.frame.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, jpeg);
        if (st.view != null) {
            try {
                SurfaceHolder holder = st.view.getHolder();
                Surface surface = holder == null ? null : holder.getSurface();
                Canvas screen = surface != null && surface.isValid() ? holder.lockCanvas() : null;
                if (screen != null) {
                    screen.drawBitmap(st.frame, null, new Rect(0, 0, screen.getWidth(), screen.getHeight()), null);
                    holder.unlockCanvasAndPost(screen);
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "cannot draw on the surface: " + e);
            }
        }
        return jpeg.size();
    }

    private static void postVideoSucc() {
        post(new Call<DongDeviceCallbackImp>() {
            int on(DongDeviceCallbackImp cb) {
                return cb.onVideoSucc();
            }
        }, sDeviceCbs);
    }

    private static void postNewList(List<DongAccountCallbackImp> cbs) {
        post(new Call<DongAccountCallbackImp>() {
            int on(DongAccountCallbackImp cb) {
                return cb.onNewListInfo();
            }
        }, cbs);
    }

    /** Answers on the main thread, to the callbacks registered in these lists when it runs. */
    @SafeVarargs
    private static <T> void post(final Call<T> call, final List<T>... lists) {
        final int generation = sGeneration;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (T cb : snapshot(generation, lists)) {
                    call.on(cb);
                }
            }
        });
    }

    @SafeVarargs
    private static synchronized <T> List<T> snapshot(int generation, List<T>... lists) {
        List<T> all = new ArrayList<T>();
        for (int i = 0; generation == sGeneration && i < lists.length; i++) {
            for (T cb : lists[i]) {
                if (!all.contains(cb)) {
                    all.add(cb);
                }
            }
        }
        return all;
    }

    private static <T> int add(List<T> cbs, T cb) {
        if (cb == null) {
            return 1;
        }
        if (!cbs.contains(cb)) {
            cbs.add(cb);
        }
        return 0;
    }

    private static void signOut() {
        sUser = null;
        sPushOn = false;
        sCache.clear();
    }

    /** Makes the cache list the signed-in account's stations, keeping the instances it had. */
    private static void refreshCache() {
        List<DeviceInfo> fresh = new ArrayList<DeviceInfo>();
        for (Station s : sStations) {
            if (isMine(s)) {
                DeviceInfo info = cached(s.id);
                if (info == null) {
                    info = new DeviceInfo();
                }
                fill(info, s);
                fresh.add(info);
            }
        }
        sCache.clear();
        sCache.addAll(fresh);
    }

    private static DeviceInfo cached(int id) {
        for (DeviceInfo info : sCache) {
            if (info.dwDeviceID == id) {
                return info;
            }
        }
        return null;
    }

    private static void fill(DeviceInfo info, Station s) {
        info.dwDeviceID = s.id;
        info.deviceSerialNO = s.serial;
        info.deviceName = s.name;
        info.isOnline = s.online;
        info.deviceType = s.type;
    }

    private static boolean isMine(Station s) {
        return sUser != null && s.users.contains(sUser);
    }

    private static InfoUser infoUser(Account a) {
        InfoUser info = new InfoUser();
        info.userID = a.id;
        info.userName = a.name;
        return info;
    }

    private static Account findAccount(String nameOrPhone) {
        for (Account a : sAccounts) {
            if (!isEmpty(nameOrPhone) && (nameOrPhone.equals(a.name) || nameOrPhone.equals(a.phone))) {
                return a;
            }
        }
        return null;
    }

    private static Account findAccount(int id) {
        for (Account a : sAccounts) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    private static Station findStation(String serial) {
        for (Station s : sStations) {
            if (serial != null && s.serial.equalsIgnoreCase(serial.trim())) {
                return s;
            }
        }
        return null;
    }

    private static Station findStation(int id) {
        for (Station s : sStations) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
