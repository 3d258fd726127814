/*
 * A dialog that lists the device's ringtones on a wheel, plays each one through the speaker as it
 * is scrolled to, and stores the chosen name and Uri in preferences when Done is pressed. onCreate
 * sizes the dialog, shows a loading indicator and starts a worker thread that queries
 * RingtoneManager. The worker posts the finished lists back through mHandler, which runs them on
 * the thread that built the dialog, and loadRingFinished then shows the wheel and preselects the
 * saved name. onStop drops pending posts, nulls mHandler so a late load is discarded, stops any
 * preview and puts the audio mode back to normal.
 */
package cn.com.bradevik.cloudintercom.component.ui;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.DoorConst;
import cn.com.bradevik.cloudintercom.component.ui.loading.AVLoadingIndicatorView;
import cn.com.bradevik.cloudintercom.utils.DensityUtil;
import cn.com.bradevik.cloudintercom.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class RingPickerDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.ring_pick_dialog_main_wheel)
    WheelView wheelView;
    @BindView(R.id.ring_pick_dialog_main_wheelroom)
    View wheelViewRoom;
    @BindView(R.id.ring_pick_dialog_main_loading)
    AVLoadingIndicatorView loadView;
    @BindView(R.id.ring_pick_dialog_main_btndone)
    TextView btn_done;
    @BindView(R.id.ring_pick_dialog_main)
    LinearLayout main;

    private AudioManager mAudioManager;
    /**
     * Index into both mRingNameList and mRingUriList; it is reset once loading finishes.
     */
    private int cur_index = 1;
    /**
     * Handler() binds to the looper of the constructing thread, which is where the worker's
     * results land.
     */
    private Handler mHandler = new Handler();
    private Ringtone mRingtone;
    private List<String> mRingNameList;
    private List<Uri> mRingUriList;

    private RingPickerListener listener;
    private Context context;

    public RingPickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ring_picker_dialog);
        ButterKnife.bind(this);

        btn_done.setOnClickListener(this);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) main.getLayoutParams();
        int screenW = DensityUtil.getScreenSize(context)[0];
        // Integer arithmetic. If the first value from getScreenSize is 1080, the width is 1080 * 2
        // / 3 = 720.
        params.width = screenW * 2 / 3;
        params.topMargin = 10;
        params.rightMargin = 10;
        params.leftMargin = 10;
        main.setLayoutParams(params);

        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                // The wheel index is shifted down by one to get the list index, so a wheel index
                // of 3 plays and saves list entry 2.
                cur_index = selectedIndex - 1;
                playRingtone(cur_index);
            }
        });

        // The wheel stays hidden until loadRingFinished fills it, so nothing can be picked before
        // the lists exist.
        wheelViewRoom.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        // The ringtone query and the title lookups run off the UI thread; the lists reach the
        // dialog only through the handler post.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRingList();
            }
        }).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Removing callbacks drops a result that is already queued, and nulling the handler makes
        // initRingList skip its post.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        // stopRingtone uses mAudioManager, so it must run before the field is set to null below.
        stopRingtone();
        mAudioManager.setSpeakerphoneOn(false);
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        mAudioManager = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ring_pick_dialog_main_btndone:
                // Done is ignored until the lists are loaded. Otherwise the dialog is dismissed
                // even if saving or the listener throws.
                if(mRingNameList != null) {
                    try {
                        String ringName = mRingNameList.get(cur_index);
                        // The whole Uri is stored, so the call screen can parse it back.
                        String ringUri = mRingUriList.get(cur_index).toString();

                        PreferenceUtils.putString(getContext(), DoorConst.RING_NAME, ringName);
                        PreferenceUtils.putString(getContext(), DoorConst.RING_URI, ringUri);

                        listener.onNamePick(ringName);
                    } finally {
                        dismiss();
                    }
                }
                break;
        }
    }

    private void initRingList() {
        // The name and Uri lists are filled in step, so one index addresses both. They are handed
        // to the dialog only once complete.
        final List<String> ringNameList = new ArrayList<>();
        final List<Uri> ringUriList = new ArrayList<>();
        RingtoneManager manager = new RingtoneManager(getContext());
        // TYPE_RINGTONE limits the cursor to ringtones, leaving out notification and alarm sounds.
        manager.setType(RingtoneManager.TYPE_RINGTONE);
        Cursor ringCursor = manager.getCursor();
        // With an empty cursor both lists stay empty, but they are still posted, and
        // loadRingFinished then falls back to index 0.
        if(ringCursor.moveToFirst()) {
            do {
                // The cursor position is the index that RingtoneManager uses for both the Ringtone
                // and its Uri, which keeps names and Uris aligned.
                Ringtone ringtone = manager.getRingtone(ringCursor.getPosition());
                String ringName = ringtone.getTitle(getContext());
                Uri ringUri = manager.getRingtoneUri(ringCursor.getPosition());

                ringNameList.add(ringName);
                ringUriList.add(ringUri);
            } while(ringCursor.moveToNext());
        }
        ringCursor.close();
        // The dialog may have been stopped while the list was loading
        Handler handler = mHandler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                mRingNameList = ringNameList;
                mRingUriList = ringUriList;
                loadRingFinished();
            }
        });
    }

    /**
     * Runs on the handler's thread after the lists are assigned, so the views can be touched here.
     */
    private void loadRingFinished() {
        wheelViewRoom.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.GONE);
        wheelView.setItems(mRingNameList);
        String ringName = PreferenceUtils.getString(context, DoorConst.RING_NAME);
        try {
            // indexOf returns -1 when no name has been saved or the saved name is no longer
            // listed, and the check below turns that into 0, the first ringtone.
            cur_index = mRingNameList.indexOf(ringName);
        }catch (RuntimeException ex) {
            cur_index = -1;
        }
        if(cur_index < 0) {
            cur_index = 0;
        }
        wheelView.setSelection(cur_index);
    }

    /**
     * The speakerphone and mode are reset even when nothing was playing, so each call leaves audio
     * in the normal state.
     */
    private void stopRingtone() {
        if (mRingtone != null) {
            if (mRingtone.isPlaying()) {
                mRingtone.stop();
            }
            mRingtone = null;
        }
        mAudioManager.setSpeakerphoneOn(false);
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * Stopping first means at most one preview plays at a time; a null Uri, or a Uri that yields
     * no Ringtone, plays nothing.
     */
    private void playRingtone(int index) {
        stopRingtone();
        Uri uri = mRingUriList.get(index);
        if (uri != null) {
            mRingtone = RingtoneManager.getRingtone(getContext(), uri);
            if (mRingtone != null) {
                // Ringtone mode with the speakerphone on sends the preview to the loudspeaker
                // until stopRingtone switches both back.
                mAudioManager.setMode(AudioManager.MODE_RINGTONE);
                mAudioManager.setSpeakerphoneOn(true);
                mRingtone.play();
            }
        }
    }

    /**
     * The listener must be set before Done is pressed with loaded lists, because onClick calls it
     * without a null check.
     */
    public void setRingPickListener(RingPickerListener listener) {
        this.listener = listener;
    }

    public interface RingPickerListener {
        void onNamePick(String ringName);
    }
}
