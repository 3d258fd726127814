/*
 * Runs one intercom session with a door device: either an incoming call that rings until it is
 * answered, rejected or timed out, or a monitor view that starts video at once. onCreate reads the
 * call type from the intent, registers a DeviceTalkRepository built on this view, and
 * initTransaction starts either the ringing or the video. onResume reloads the shared device info
 * and its settings, then redraws the layout from the flags mInTalking, mIsAudioPlay and
 * mIsSpeakerOn. Accepting a call starts video and audio through DongSDKProxy and swaps the answer
 * panel for the talk panel. When the page finishes, destroyTalk stops the ringtone, restores the
 * audio mode, snapshots live video and releases the SDK streams once, and a static reference to
 * the last page lets createIntent close an open monitor.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.BaseActivity;
import cn.com.bradevik.cloudintercom.base.DoorConst;
import cn.com.bradevik.cloudintercom.bean.DeviceSetting;
import cn.com.bradevik.cloudintercom.bean.ImageRecord;
import cn.com.bradevik.cloudintercom.bean.TalkRecord;
import cn.com.bradevik.cloudintercom.component.ui.MobileDataDialog;
import cn.com.bradevik.cloudintercom.presenter.iview.IDeviceTalkView;
import cn.com.bradevik.cloudintercom.presenter.repository.DeviceTalkRepository;
import cn.com.bradevik.cloudintercom.utils.AddressUtils;
import cn.com.bradevik.cloudintercom.utils.DaoManager;
import cn.com.bradevik.cloudintercom.utils.DensityUtil;
import cn.com.bradevik.cloudintercom.utils.DoorLog;
import cn.com.bradevik.cloudintercom.utils.FloatUtils;
import cn.com.bradevik.cloudintercom.utils.PreferenceUtils;
import cn.com.bradevik.cloudintercom.utils.StringUtils;

import com.ddclient.configuration.DongConfiguration;
import com.ddclient.dongsdk.DeviceInfo;
import com.ddclient.dongsdk.DongSDKProxy;

import io.reactivex.functions.Consumer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A view for playing camera video streaming.
 */
public class DeviceTalkActivity extends BaseActivity implements IDeviceTalkView {
    private static final String TAG = DeviceTalkActivity.class.getSimpleName();

    /**
     * Intent extra holding the call type; it is read in onCreate, onNewIntent and onResume, and a
     * missing extra reads as 0.
     */
    public static final String EXTRA_CALL_TYPE = "call_type";

    /**
     * The only two accepted call types; 0 is neither, and it is the value seen when no type was
     * passed.
     */
    public static final int TYPE_CALL = 1, TYPE_MONITOR = 2;

    /**
     * Holds the page created most recently so that createIntent can reach it. It keeps an activity
     * in a static field, hence the lint suppression, so destroyTalk clears it.
     */
    @SuppressLint("StaticFieldLeak")
    private static DeviceTalkActivity sLastDeviceTalkActivity = null;
    /**
     * Message code posted to mHandler when ringing starts; when it is handled, the page is
     * finished.
     */
    private static final int WHAT_CALLING_TIMEOUT = 1;
    /**
     * Ringing timeout in milliseconds: 60000 ms lets an unanswered call ring for one minute before
     * the page closes itself.
     */
    private static final int CALLING_TIMEOUT = 60000;

    /**
     * Limits createIntent's callType argument to the two types for lint checks only; with source
     * retention, nothing of it remains at run time.
     */
    @IntDef({TYPE_CALL, TYPE_MONITOR})
    @Retention(RetentionPolicy.SOURCE)
    @interface CallType {
    }

    /**
     * Builds the launching intent. The previous page is closed while the intent is being built,
     * not when it is started, so calling this method without starting the activity still ends a
     * running monitor.
     */
    public static Intent createIntent(Context packageContext, @CallType int callType) {
        DoorLog.v(TAG, "createIntent, callType = " + callType);

        Intent intent = new Intent(packageContext, DeviceTalkActivity.class);
        intent.putExtra(EXTRA_CALL_TYPE, callType);

        // Only a monitor session is closed when a new page is requested; a ringing or answered
        // call is left running. The static reference is cleared in destroyTalk(), so it is null once
        // the last page has been torn down.
        if (sLastDeviceTalkActivity != null) {
            DoorLog.d(TAG, "sLastDeviceTalkActivity.finishPage()");
            if (sLastDeviceTalkActivity.mCallType == TYPE_MONITOR)
                sLastDeviceTalkActivity.finishPage();
        }

        return intent;
    }

    /**
     * Bound by ButterKnife.bind in onCreate; ButterKnife needs these fields to be non-private.
     */
    @BindView(R.id.activity_device_talking_video_room)
    FrameLayout video_room;
    @BindView(R.id.activity_device_talking_video_room_title)
    TextView tv_video_title;
    @BindView(R.id.activity_device_talking_video_room_traffic)
    View area_traffic;
    @BindView(R.id.activity_device_talking_video_room_traffic_upload)
    TextView tv_traffic_up;
    @BindView(R.id.activity_device_talking_video_room_traffic_download)
    TextView tv_traffic_down;
    @BindView(R.id.activity_device_talking_video_room_snap_iv)
    ImageView iv_snap_pre;
    @BindView(R.id.activity_device_talking_calling_room)
    View room_calling;
    @BindView(R.id.activity_device_talking_video_room_icon)
    ImageView iv_icon;
    @BindView(R.id.activity_device_talking_calling_room_hangup)
    View btn_hangup;
    @BindView(R.id.activity_device_talking_calling_room_accept)
    View btn_pickup;
    @BindView(R.id.activity_device_talking_switch_room)
    View switch_room;
    @BindView(R.id.activity_device_talking_stoproom_locktwo)
    View btn_lock_two;
    @BindView(R.id.activity_device_talking_stoproom_locktwo_iv)
    ImageView iv_lock_two;
    @BindView(R.id.activity_device_talking_audio_iv)
    ImageView iv_audio;
    @BindView(R.id.activity_device_talking_speaker_iv)
    ImageView iv_speaker;

    @BindView(R.id.activity_device_talking_title_room_setting)
    View btn_setting;
    @BindView(R.id.activity_device_talking_title_room_back)
    View btn_back;
    @BindView(R.id.activity_device_talking_title_room_title)
    TextView tv_title;
    /**
     * Render target handed to the SDK in videoStart; initViews hides it until video starts, and
     * adjustVideoView sets its margins.
     */
    @BindView(R.id.activity_device_talking_video_room_video)
    SurfaceView mSurfaceView;

    /**
     * TYPE_CALL, TYPE_MONITOR, or 0 when the intent carried no type; it is read again from the
     * current intent in onNewIntent and onResume.
     */
    private int mCallType;
    /**
     * Device for this session, copied from the shared DongConfiguration.mDeviceInfo. That field
     * must be set before the page opens, because onResume reads its dwDeviceID without a null
     * check.
     */
    private DeviceInfo mDeviceInfo;
    /**
     * Per-device options loaded in onResume; updateViewArea and adjustVideoView both read it, so
     * they must run after it is loaded.
     */
    private DeviceSetting mDeviceSetting;
    /**
     * Created by the first updateTalkRecordState call, so later state changes overwrite the same
     * record through insertOrReplace.
     */
    private TalkRecord mTalkRecord;
    private DeviceTalkRepository deviceTalkRepository;

    /**
     * Main-thread handler that carries only the ringing timeout; destroyTalk sets it to null.
     */
    private Handler mHandler;
    /**
     * Only set for calls, by initTransaction; it stays null in monitor sessions.
     */
    private Ringtone mRing;
    private AudioManager audioManager;

    /**
     * Tinted icon variants made once in initViews. The red ones mark audio and speaker as active,
     * and the lock-two tint marks that button as disabled.
     */
    private Drawable drawable_lock_two, drawable_audio, drawable_speaker;

    /**
     * Decides which panel updateViewArea shows. It is true from the start for a monitor and
     * becomes true for a call only after accept.
     */
    private boolean mInTalking = false;
    /**
     * Set only by onVideoSucc; manual snapshots and the automatic snapshot at teardown both
     * require it.
     */
    private boolean mIsVideoPlay = false;
    /**
     * Set once audio has been started, either by the audio button or by accepting a call.
     */
    private boolean mIsAudioPlay = false;
    /**
     * Speakerphone choice. It starts from the FREE_SOUND preference and the speaker button flips
     * it.
     */
    private boolean mIsSpeakerOn = false;
    private boolean mIsDestroyed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // restore
        Intent intent = getIntent();
        // A missing extra yields 0.
        mCallType = intent.getIntExtra(EXTRA_CALL_TYPE, 0);
        DoorLog.v(TAG, "onCreate " + this + ", type=" + mCallType);

        // finish() only asks for the page to close, so the setup below still runs for this
        // instance.
        if (mCallType == 0) {
            finish();
        }

        // turn the screen on, dismiss the keyguard and keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_device_talking);

        // Binding must come after setContentView, because the annotated views are looked up in the
        // inflated layout; initViews and updateViewArea rely on them.
        ButterKnife.bind(this);

        // A monitor opens straight in the talk panel, while a call opens on the answer/reject
        // panel.
        mInTalking = (TYPE_MONITOR == mCallType);
        mIsSpeakerOn = PreferenceUtils.getBoolean(this, DoorConst.FREE_SOUND);
        mIsVideoPlay = false;

        mDeviceInfo = DongConfiguration.mDeviceInfo;
        deviceTalkRepository = new DeviceTalkRepository(this);
        // This register call is paired with unregister inside the one-time block of destroyTalk.
        deviceTalkRepository.register();

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Bound to the main looper, so the timeout's finishPage runs on the UI thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_CALLING_TIMEOUT:
                        finishPage();
                        break;
                }
            }
        };

        // initViews hides the surface and must run before initTransaction, whose monitor case
        // makes it visible again. In the reverse order, a monitor's video surface would stay
        // hidden.
        initViews();

        initTransaction();

        DoorLog.d(TAG, "sLastDeviceTalkActivity = this");
        // Recorded last, so createIntent can reach this page only once setup is done.
        sLastDeviceTalkActivity = this;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes onResume, which reads getIntent(), see the new call type rather than the
        // one the page was created with.
        setIntent(intent);

        mCallType = getIntent().getIntExtra(EXTRA_CALL_TYPE, 0);
        DoorLog.v(TAG, "onNewIntent " + this + ", type=" + mCallType);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mCallType = getIntent().getIntExtra(EXTRA_CALL_TYPE, 0);
        mDeviceInfo = DongConfiguration.mDeviceInfo;
        DoorLog.v(TAG, "onResume " + this + ", type=" + mCallType
                + ", mDeviceInfo:" + mDeviceInfo);

        // Settings are reloaded on every resume, so settings changed while another page was in
        // front are picked up on return.
        mDeviceSetting = DaoManager.getInstance().getDeviceSetting(mDeviceInfo.dwDeviceID);

        // Only a ringing call may show above the lock screen; a monitor page does not.
        setShowWhenLocked(mCallType == TYPE_CALL);

        // These read mDeviceInfo and mDeviceSetting, so they must stay after the two loads above.
        updateTitle();
        updateViewArea();
        adjustVideoView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DoorLog.v(TAG, "onPause " + this + ", mDeviceInfo:" + mDeviceInfo);

        // Tearing down here when the page is finishing releases the SDK streams and audio mode
        // right away, without waiting for onDestroy; the guard inside destroyTalk keeps the second
        // call from repeating the SDK teardown.
        if (isFinishing()) {
            destroyTalk();
        }
    }

    /**
     * Only a switch onto mobile data is handled, by offering the Wi-Fi settings; every other
     * network type is ignored.
     */
    @Override
    public void onNetChangeEvent(int netType) {
        super.onNetChangeEvent(netType);

        switch (netType) {
            case NET_TYPE_MOBILE:
                MobileDataDialog mobileDataDialog = new MobileDataDialog(this, R.style.PMDialog);
                mobileDataDialog.setMobileListener(new MobileDataDialog.MobileAlarmListener() {
                    @Override
                    public void turnOnWifi() {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }

                    @Override
                    public void keepUseData() {
                        // the video goes on
                    }
                });
                mobileDataDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        DoorLog.v(TAG, "onDestroy " + this);
        super.onDestroy();

        destroyTalk();
    }

    /**
     * Releases this page's playback and audio state. It can run twice per page, from onPause and
     * from onDestroy.
     */
    private void destroyTalk(){
        if (mRing != null) {
            if (mRing.isPlaying()) {
                DoorLog.d(TAG, "mRing.stop()");
                mRing.stop();
            }
            mRing = null;
        }

        // Restores the normal audio routing that ringing or audioStart changed; nulling the
        // manager makes any later run skip this step.
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            audioManager = null;
        }

        // Guards the SDK teardown so it runs once, because destroyTalk() is reached from both onPause
        // (when finishing) and onDestroy. The ringtone and audio-mode resets above are
        // null-guarded and are harmless to repeat.
        if (!mIsDestroyed) {
            // The automatic snapshot is taken only while video is playing, and before the stop
            // requests below end the stream.
            if (mIsVideoPlay) {
                doSnapShot(true);
            }

            // An exception stops the remaining SDK calls in this block but is only logged, so
            // unregister, the handler cleanup and the flag below still run.
            try {
                DongSDKProxy.requestStop(7);
                DongSDKProxy.requestClosePhoneMic();
                DongSDKProxy.requestClosePhoneSound();
                DongSDKProxy.requestReleaseAudio();
                DongSDKProxy.requestStopDeice();
            } catch (Exception ex) {
                DoorLog.d(TAG, ex.toString());
            }

            deviceTalkRepository.unregister();

            // Dropping pending messages keeps a queued ringing timeout from calling finishPage on
            // a torn-down page.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;

            DoorLog.d(TAG, "sLastDeviceTalkActivity = null");
            sLastDeviceTalkActivity = null;

            mIsDestroyed = true;
        }
    }

    /**
     * Sizes the video area to the full screen width with a 3:2 width-to-height ratio; a
     * 1080-pixel-wide screen gives 1080 by 720.
     */
    private void initViews() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) video_room.getLayoutParams();
        params.width = DensityUtil.getScreenSize(this)[0];
        params.height = DensityUtil.getScreenSize(this)[0] * 2 / 3;
        video_room.setLayoutParams(params);

        drawable_lock_two = generateTintedDrawable(R.mipmap.device_talking_lock_two, R.color.title_room_color);
        drawable_audio = generateTintedDrawable(R.mipmap.device_talking_audio, R.color.red);
        drawable_speaker = generateTintedDrawable(R.mipmap.device_talking_freesound, R.color.red);

        mSurfaceView.setVisibility(View.INVISIBLE);
    }

    /**
     * Redraws the panels and toggle icons from the flags without changing session state; it can
     * run any time after mDeviceSetting is loaded.
     */
    private void updateViewArea() {
        room_calling.setVisibility(mInTalking ? View.GONE : View.VISIBLE);
        switch_room.setVisibility(mInTalking ? View.VISIBLE : View.GONE);

        // only monitor can access
        btn_back.setVisibility((mInTalking && (mCallType != TYPE_CALL)) ? View.VISIBLE : View.GONE);
        btn_setting.setVisibility((mInTalking && (mCallType != TYPE_CALL)) ? View.VISIBLE : View.GONE);

        if (mIsSpeakerOn)
            iv_speaker.setImageDrawable(drawable_speaker);
        else
            iv_speaker.setImageResource(R.mipmap.device_talking_freesound);

        if (mIsAudioPlay)
            iv_audio.setImageDrawable(drawable_audio);
        else
            iv_audio.setImageResource(R.mipmap.device_talking_audio);

        // The second lock button works only for devices set up with a double lock; otherwise it is
        // disabled and shows the tinted icon.
        if (mDeviceSetting.isDoubleLock()) {
            iv_lock_two.setImageResource(R.mipmap.device_talking_lock_two);
            btn_lock_two.setEnabled(true);
        } else {
            iv_lock_two.setImageDrawable(drawable_lock_two);
            btn_lock_two.setEnabled(false);
        }
    }

    /**
     * Writes call history for TYPE_CALL only, so monitor sessions leave no record. State 1 is
     * written when ringing starts, 2 on accept and 3 on reject, each time into the same record.
     */
    private void updateTalkRecordState(int state) {
        if (mCallType == TYPE_CALL) {
            if (mTalkRecord == null) {
                mTalkRecord = new TalkRecord();
                mTalkRecord.setDeviceId(mDeviceInfo.dwDeviceID);
                mTalkRecord.setType(mCallType);
            }

            mTalkRecord.setState(state);
            DaoManager.getInstance().insertOrReplaceTalkRecord(mTalkRecord);
        }
    }

    /**
     * The page title always shows the device name. For a call, the video caption shows a display
     * name built from a room code parsed from the device message, and falls back to the device
     * name when no code is found.
     */
    private void updateTitle() {
        String title = mDeviceInfo.deviceName;
        tv_title.setText(title);

        if (mCallType == TYPE_CALL) {
            String roomNum = StringUtils.getTermCodeByMsg(mDeviceInfo.msg);
            if (roomNum != null) {
                title = AddressUtils.getDisplayName(this, roomNum, R.array.m001_val_arr04);
            }
            tv_video_title.setText(title);
            tv_video_title.setVisibility(View.VISIBLE);
        } else {
            tv_video_title.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Prefers the ringtone saved in preferences and falls back to the system default ringtone when
     * none is saved or the saved one can't be loaded.
     */
    private Ringtone getRing() {
        // find ring Uri
        Ringtone ringtone = null;
        String ringPath = PreferenceUtils.getString(this, DoorConst.RING_URI);
        if (ringPath != null) {
            Uri ringUri = Uri.parse(ringPath);
            ringtone = RingtoneManager.getRingtone(this, ringUri);
        }

        if (ringtone == null) {
            Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            ringtone = RingtoneManager.getRingtone(this, ringUri);
        }

        DoorLog.d(TAG, "Ring=" + ringtone.getTitle(this));

        return ringtone;
    }

    /**
     * Starts the session for the current type. A call rings, arms the timeout and asks for
     * microphone permission, while a monitor starts video right away. A type of 0 matches neither
     * case and starts nothing.
     */
    private void initTransaction() {
        switch (mCallType) {
            case TYPE_CALL:
                updateTalkRecordState(1);

                mRing = getRing();
                // Just before playing, audio is switched to ringtone mode on the speaker; the
                // accept handler and destroyTalk switch it back.
                if (!mRing.isPlaying()) {
                    DoorLog.d(TAG, "mRing.play()");
                    audioManager.setMode(AudioManager.MODE_RINGTONE);
                    audioManager.setSpeakerphoneOn(true);
                    mRing.play();
                }

                // hang up automatically when the call is not answered in time
                mHandler.sendEmptyMessageDelayed(WHAT_CALLING_TIMEOUT, CALLING_TIMEOUT);

                // A refused permission only shows a message and does not end the call.
                Consumer<Boolean> booleanConsumer = new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (!aBoolean) {
                            showToast(R.string.error_permission_record_audio);
                        }
                    }
                };
                checkPermissionsConsumer(booleanConsumer, Manifest.permission.RECORD_AUDIO);
                break;
            case TYPE_MONITOR:
                videoStart();
                break;
        }
    }

    /**
     * For fish-eye devices, the surface extends past its container by a fifth of the screen width
     * on each side, which crops the edges. On a 1080-pixel screen each margin is -216, so the
     * surface is 1512 pixels wide.
     */
    private void adjustVideoView() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();
        if (mDeviceSetting.isFishEye()) {
            int width = DensityUtil.getScreenSize(this)[0];
            int offset = width / 5;
            params.bottomMargin = -offset;
            params.topMargin = -offset;
            params.leftMargin = -offset;
            params.rightMargin = -offset;
        } else {
            params.bottomMargin = 0;
            params.topMargin = 0;
            params.leftMargin = 0;
            params.rightMargin = 0;
        }
        mSurfaceView.setLayoutParams(params);
    }

    /**
     * Hands the surface and the device to the SDK and requests real-time play on channel 2.
     * Whether video is really playing is known only when onVideoSucc sets mIsVideoPlay.
     */
    private void videoStart() {
        DoorLog.v(TAG, "startVideo");
        DongSDKProxy.requestStartPlayDevice(this, this.mSurfaceView, mDeviceInfo);
        DongSDKProxy.requestRealtimePlayWithChannelId(2, 0);

        mSurfaceView.setVisibility(View.VISIBLE);
        area_traffic.setVisibility(View.VISIBLE);
    }

    /**
     * Phone sound is opened for every type, but the microphone and its channel only for a call, so
     * a monitor session opens no microphone.
     */
    private void audioStart() {
        DoorLog.v(TAG, "audioStart mCallType=" + mCallType);
        DongSDKProxy.requestOpenPhoneSound();
        DongSDKProxy.requestRealtimePlayWithChannelId(1, 0);
        if (TYPE_CALL == mCallType) {
            DongSDKProxy.requestOpenPhoneMic();
            DongSDKProxy.requestRealtimePlayWithChannelId(4, 0);
        }

        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // The speakerphone follows the saved FREE_SOUND preference read in onCreate, or the
        // latest toggle.
        audioManager.setSpeakerphoneOn(mIsSpeakerOn);
    }

    /**
     * Reverses the SDK requests made by audioStart and turns off the speakerphone; it leaves the
     * audio mode as it is.
     */
    private void audioStop() {
        DoorLog.v(TAG, "audioStop");
        DongSDKProxy.requestStop(5);
        DongSDKProxy.requestClosePhoneMic();
        DongSDKProxy.requestClosePhoneSound();

        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Asks the SDK to save a picture into RECORD_DIR and stores a record of it; a thrown exception
     * or a null path saves nothing.
     */
    private void doSnapShot(boolean autoSnap) {
        String path = null;
        try {
            path = DongSDKProxy.requestTakePicture(DoorConst.RECORD_DIR, mDeviceInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (path != null) {
            final ImageRecord imageRecord = new ImageRecord();
            imageRecord.setPath(path);
            imageRecord.setDeviceId(mDeviceInfo.dwDeviceID);
            imageRecord.setTime(System.currentTimeMillis());
            // Snapshots taken by destroyTalk() are stored with auto set; manual ones come from the
            // snap button.
            imageRecord.setAuto(autoSnap);

            DaoManager.getInstance().insertImageRecord(imageRecord);

            // show a shrinking preview of the manual snapshot
            if (!autoSnap) {
                iv_snap_pre.setVisibility(View.VISIBLE);
                // Shrinks the preview from full size to zero toward its top-right corner (pivot at
                // 100% x, 0% y) over one second; setFillAfter keeps it at zero size until the
                // listener hides the view.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
                scaleAnimation.setDuration(1000);
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                iv_snap_pre.startAnimation(scaleAnimation);

                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        iv_snap_pre.setImageURI(imageRecord.getImageUri());
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Toast.makeText(DeviceTalkActivity.this,
                                R.string.play_hint_pic_saved_at,
                                Toast.LENGTH_SHORT).show();
                        iv_snap_pre.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * The shared exit path for buttons, errors and the timeout. It stops the ring at once; the SDK
     * and audio release follow later through onPause and destroyTalk.
     */
    private void finishPage() {
        DoorLog.v(TAG, "finishPage");

        if (mRing != null && mRing.isPlaying()) {
            mRing.stop();
        }

        finish();
        enterOut();
    }

    // ================================================================================
    // OnClick
    // ================================================================================
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // finishPage is still called after super, so the ringtone is stopped when back is pressed.
        finishPage();
    }

    @OnClick(R.id.activity_device_talking_title_room_back)
    public void onClickBackButton() {
        finishPage();
    }

    @OnClick(R.id.activity_device_talking_video_room_snap_btn)
    public void onClickSnapButton() {
        DoorLog.v(TAG, "onClickSnapButton");
        // A snapshot needs video that onVideoSucc has reported as playing, and storage permission
        // is checked before each manual snapshot.
        if (!mIsVideoPlay) {
            showToast(R.string.play_hint_open_video_before_snap);
        } else {
            checkPermissionsConsumer(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            if (aBoolean) {
                                doSnapShot(false);
                            } else
                                showToast(R.string.error_permission_write_external_storage);
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE
            );
        }
    }

    @OnClick(R.id.activity_device_talking_audio)
    public void onClickAudioButton() {
        // Once audio is on, further taps do nothing.
        if (mIsAudioPlay) return;

        DoorLog.v(TAG, "onClickAudioButton");

        mIsAudioPlay = !mIsAudioPlay;
        if (mIsAudioPlay){
            audioStart();
            iv_audio.setImageDrawable(drawable_audio);
        }
        else{
            audioStop();
            iv_audio.setImageResource(R.mipmap.device_talking_audio);
        }
    }

    @OnClick(R.id.activity_device_talking_speaker)
    public void onClickSpeakerButton() {
        // The change applies at once and is kept in mIsSpeakerOn for the next audioStart; it is
        // not written back to the preference.
        mIsSpeakerOn = !mIsSpeakerOn;
        audioManager.setSpeakerphoneOn(mIsSpeakerOn);
        if(mIsSpeakerOn)
            iv_speaker.setImageDrawable(drawable_speaker);
        else
            iv_speaker.setImageResource(R.mipmap.device_talking_freesound);
        showToast(mIsSpeakerOn ? R.string.play_hint_speaker_on : R.string.play_hint_speaker_off);
    }

    @OnClick(R.id.activity_device_talking_stoproom_lock)
    public void onClickLockOne() {
        // The two lock buttons differ only in the value they pass to requestDOControl.
        DongSDKProxy.requestDOControl(1);
    }

    @OnClick(R.id.activity_device_talking_stoproom_locktwo)
    public void onClickLockTwo() {
        DongSDKProxy.requestDOControl(101);
    }

    /**
     * Ends an ongoing talk from the talk panel. Unlike reject on the calling panel, it writes no
     * talk record state.
     */
    @OnClick(R.id.activity_device_talking_stoproom_hangup)
    public void onClickHangUpButton() {
        DoorLog.v(TAG, "onClickHangUpButton");

        finishPage();
    }

    @OnClick(R.id.activity_device_talking_calling_room_hangup)
    public void onClickCallingHangupButton() {
        DoorLog.v(TAG, "onClickCallingHangupButton");

        // The timeout is cancelled before the record is written, so a late timeout cannot close
        // the page a second time.
        mHandler.removeCallbacksAndMessages(null);
        updateTalkRecordState(3);

        finishPage();
    }

    @OnClick(R.id.activity_device_talking_calling_room_accept)
    public void onClickCallingAcceptButton() {
        DoorLog.d(TAG, "onClickCallingRcvButton");

        // Cancelling the timeout keeps an answered call from closing after one minute.
        mHandler.removeCallbacksAndMessages(null);
        updateTalkRecordState(2);

        if (mRing != null && mRing.isPlaying()) {
            mRing.stop();
        }
        // Ringtone routing is reset here, and then audioStart sets communication mode and the
        // saved speaker choice.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);

        videoStart();

        audioStart();
        // Set here because audioStart does not touch the flag; updateViewArea then draws the audio
        // icon as active.
        mIsAudioPlay = true;

        // Switching to the talk panel also reveals the back and settings buttons only when the
        // page is not a call.
        mInTalking = true;
        updateViewArea();
    }

    @OnClick(R.id.activity_device_talking_title_room_setting)
    public void onClickDeviceSettingButton() {
        // open setting
        DongConfiguration.mDeviceInfo = mDeviceInfo;
        Intent toConfig = new Intent(this, DeviceConfigActivity.class);
        startActivity(toConfig);
        enterIn();
    }

    // ================================================================================
    @Override
    public void onConnect(int type) {
        DoorLog.d(TAG, "onConnect nType:" + type);
    }

    /**
     * Only logs the audio, channel and quality values reported after authentication.
     */
    @Override
    public void onAuth(int type) {
        int audioSize = DongSDKProxy.requestGetAudioQuality();

        int bCHS = DongSDKProxy.requestGetBCHS();

        int quality = DongSDKProxy.requestGetQuality();
        DoorLog.d(TAG, "onAuthenticate nType:" + type
                + ",audioSize:" + audioSize
                + ",bCHS:" + bCHS
                + ",quality:" + quality);
    }

    @Override
    public void onVideoSucc() {
        DoorLog.d(TAG, "onVideoSucc");
        // The only place video is marked as playing; this flag gates manual snapshots and the
        // automatic one in destroyTalk.
        mIsVideoPlay = true;
    }

    /**
     * Any view error closes the page; username and password errors also show a message first.
     */
    @Override
    public void onViewError(int nErrNo) {
        DoorLog.v(TAG, "onViewError...nErrNo:" + nErrNo);

        switch (nErrNo) {
            case ERROR_INVAID_USERNAME://帐号不存在
            case ERROR_INVAID_USERNAME_2:
                showToast(R.string.login_error_username_not_exist);
                break;
            case ERROR_INVAID_PASSWORD://密码不正确
            case ERROR_INVAID_PASSWORD_2:
                showToast(R.string.login_error_wrong_pwd);
                break;
        }

        finishPage();
    }

    //流量上传下载速度
    @Override
    public void onTrafficStatistics(float upStream, float downStream) {
        // Both speeds are formatted by FloatUtils and inserted into the same format string.
        tv_traffic_up.setText(getResources()
                .getString(R.string.play_traffic_speed_fmt, FloatUtils.formatToString(upStream)));
        tv_traffic_down.setText(getResources()
                .getString(R.string.play_traffic_speed_fmt, FloatUtils.formatToString(downStream)));
    }

    @Override
    public void onPlayError(int nReason, String msg) {
        // PERMISSION and HANGUP_BY_OTHER close the page. DEVICE_BUSY and DEVICE_IN_TALKING only
        // show a message and keep the page open.
        switch (nReason) {
            case PLAY_ERROR_PERMISSION: {
                DoorLog.d(TAG, "onPlayError PLAY_ERROR_PERMISSION " + msg);
                showToast(R.string.play_error_no_right);
                finishPage();
            }
            break;
            case PLAY_ERROR_HANGUP_BY_OTHER: {
                DoorLog.d(TAG, "onPlayError PLAY_ERROR_HANGUP_BY_OTHER " + msg);
                showToast(R.string.play_error_hangup_by_other);
                finishPage();
            }
            break;
            case PLAY_ERROR_DEVICE_BUSY: {
                DoorLog.d(TAG, "onPlayError PLAY_ERROR_DEVICE_BUSY " + msg);
                showToast(R.string.play_error_device_in_charged);
            }
            break;
            // 设备正在对讲中，无法开始新对讲
            case PLAY_ERROR_DEVICE_IN_TALKING: {
                DoorLog.d(TAG, "onPlayError PLAY_ERROR_DEVICE_IN_TALKING " + msg);
                showToast(R.string.play_error_audio_in_charged);
            }
            break;
            // Audio-only playback is only logged and leaves the page open.
            case PLAY_ERROR_ONLY_AUDIO: {
                DoorLog.d(TAG, "onPlayError PLAY_ERROR_ONLY_AUDIO");
            }
            break;
            default: {
                DoorLog.d(TAG, "onPlayError " + "nReason:" + nReason + ",username:" + msg);
            }
            break;
        }
    }

    @Override
    public void onLoginOtherPlace(String time) {
        // Shows the other-login notice through the base class, and the page stays open.
        showToastLoginOtherPlace(time);
    }

    @Override
    public void onOpenDoor(int result) {
        // The door-open and tunnel-unlock results are only logged and change no state.
        DoorLog.d(TAG, "onOpenDoor result = " + result);
    }

    @Override
    public void onTunnelUnlock(int result) {
        DoorLog.d(TAG, "onTunnelUnlock result = " + result);
    }
}
