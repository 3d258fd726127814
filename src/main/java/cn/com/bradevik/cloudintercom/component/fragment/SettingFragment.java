/*
 * Settings screen that shows the stored user name, current language, speaker switch and ring name,
 * and handles about, clear-cache, logout and ring picking. onResume reloads the shown values from
 * PreferenceUtils each time the screen returns, and the speaker switch writes FREE_SOUND back on
 * each change. Language and ring pickers are kept in mDialog so onPause can dismiss them. The
 * language restart, clear-cache and logout paths each start a new activity, call enterIn when the
 * host is a TabActivity, then finish the host.
 */
package cn.com.bradevik.cloudintercom.component.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.BaseFragment;
import cn.com.bradevik.cloudintercom.base.DoorConst;
import cn.com.bradevik.cloudintercom.component.activity.AboutActivity;
import cn.com.bradevik.cloudintercom.component.activity.PMTabActivity;
import cn.com.bradevik.cloudintercom.component.activity.SplashActivity;
import cn.com.bradevik.cloudintercom.component.activity.TabActivity;
import cn.com.bradevik.cloudintercom.component.ui.LanguagePickDialog;
import cn.com.bradevik.cloudintercom.component.ui.RingPickerDialog;
import cn.com.bradevik.cloudintercom.utils.DaoManager;
import cn.com.bradevik.cloudintercom.utils.DoorLog;
import cn.com.bradevik.cloudintercom.utils.LanguageUtils;
import cn.com.bradevik.cloudintercom.utils.PreferenceUtils;
import cn.com.bradevik.cloudintercom.widget.SwitchButton;

import com.ddclient.dongsdk.DongSDKProxy;

public class SettingFragment extends BaseFragment implements View.OnClickListener{

    private static final String TAG = SettingFragment.class.getSimpleName();
    @BindView(R.id.frag_setting_list_main_headroom_userroom_name)
    TextView tv_username;

    /**
     * Gets its click listener in initLocale on each resume rather than in onCreateView, so it does
     * not go through the onClick switch below.
     */
    @BindView(R.id.frag_setting_list_main_mutilLanroom)
    View btn_lang;

    @BindView(R.id.frag_setting_list_main_mutilLanroom_value)
    TextView tv_lang_value;

    @BindView(R.id.frag_setting_list_main_soundroom)
    View btn_sound;

    @BindView(R.id.frag_setting_list_main_ringroom)
    View btn_ring;

    @BindView(R.id.frag_setting_list_main_ringroom_value)
    TextView tv_ring;

    @BindView(R.id.frag_setting_list_main_cacheroom)
    View btn_cache;

    @BindView(R.id.frag_setting_list_main_aboutroom)
    View btn_about;

    @BindView(R.id.frag_setting_list_main_logoutroom)
    View btn_logout;

    /**
     * Its checked state is loaded from FREE_SOUND in onResume and written back by the listener set
     * in onCreateView.
     */
    @BindView(R.id.frag_setting_list_main_sound_room_toggle)
    SwitchButton switchSpeaker;

    /**
     * Holds the most recently shown language or ring picker; a newer picker replaces the
     * reference, and onPause dismisses whatever is held and resets it to null. The alert dialogs
     * are not stored here.
     */
    private Dialog mDialog = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View settingView = inflater.inflate(R.layout.frag_setting_list, container, false);
        ButterKnife.bind(this, settingView);

        // Logout, about, ring and cache share this fragment's onClick, which dispatches on view
        // id.
        btn_logout.setOnClickListener(this);
        btn_about.setOnClickListener(this);
        btn_ring.setOnClickListener(this);
        btn_cache.setOnClickListener(this);
        // Each change is stored at once, so there is no separate save step; initSpeaker reads the
        // value back on resume.
        switchSpeaker.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                DoorLog.d(TAG, "switchSpeaker.onCheckedChanged isChecked = " + isChecked);
                PreferenceUtils.putBoolean(getActivity(), DoorConst.FREE_SOUND, isChecked);
            }
        });

        return settingView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Values are refreshed here rather than once in onCreateView, so changes made while the
        // screen was away show on return.
        tv_username.setText(PreferenceUtils.getString(getActivity(), DoorConst.USER_NAME));
        initLocale();
        initSpeaker();
        initRing();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause keeps a picker from outliving the paused screen; the reference is
        // dropped even when the dialog was already closed.
        if (mDialog != null) {
            if (mDialog.isShowing()) {

                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

    private void initRing() {
        String ringName= PreferenceUtils.getString(getActivity(), DoorConst.RING_NAME);
        // A null RING_NAME means no ring has been stored yet, so the default ring label is shown
        // instead.
        if (ringName==null){
            tv_ring.setText(R.string.setting_def_ring);
        } else{
            tv_ring.setText(ringName);
        }
    }

    private void initLocale() {
        tv_lang_value.setText(LanguageUtils.getCurrentLanguageName(getActivity()));
        // A new listener replaces the old one on each resume, so only one stays attached.
        btn_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanDialog();
            }
        });
    }



    private void showLanDialog() {
        LanguagePickDialog dialog = new LanguagePickDialog(getActivity(), R.style.PMDialog);
        dialog.show();
        // A pick does not switch language at once; the chosen locale string goes to
        // showConfirmDialog, which asks before restarting.
        dialog.setLanguagePickListener(new LanguagePickDialog.LanguagePickListener() {
            @Override
            public void onLanguagePicked(String languageName, String locale) {
                showConfirmDialog(locale);
            }
        });
        mDialog = dialog;
    }

    private void showConfirmDialog(String locale) {
        AlertDialog confirmDialog = new AlertDialog.Builder(getActivity()).setMessage(R.string
                .dialog_restart_hint)
                .setNegativeButton(R.string.dialog_restart_hint_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog and leaves the current language shown.
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.dialog_restart_hint_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // The splash screen is started before the host finishes, so a new
                        // SplashActivity takes the host's place; enterIn runs in between only for
                        // a TabActivity host.
                        Intent toRestart = new Intent(getActivity(), SplashActivity.class);
                        getActivity().startActivity(toRestart);

                        // The instanceof check guards the cast; any other host skips enterIn.
                        if(getActivity() instanceof TabActivity){
                            TabActivity activity = (TabActivity) getActivity();
                            activity.enterIn();
                        }

                        getActivity().finish();
                    }
                })
                .create();
        confirmDialog.show();
    }

    private void initSpeaker() {
        // Read on each resume so the switch matches the stored FREE_SOUND value.
        boolean sound = PreferenceUtils.getBoolean(getActivity(), DoorConst.FREE_SOUND);
        switchSpeaker.setChecked(sound);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.frag_setting_list_main_aboutroom:
                // About opens on top of this screen: enterIn is called for a TabActivity host, but
                // unlike the restart paths the host is not finished.
                Intent toAbout=new Intent(getActivity(), AboutActivity.class);
                startActivity(toAbout);

                if(getActivity() instanceof TabActivity){
                    TabActivity activity = (TabActivity) getActivity();
                    activity.enterIn();
                }
                break;
            case R.id.frag_setting_list_main_cacheroom:
                // Clearing happens only after the positive button; the dialog is cancelable, so
                // backing out leaves the data untouched.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.setting_clearCache)
                        .setMessage(R.string.setting_clear_cache_hint)
                        .setCancelable(true)
                        .setPositiveButton(R.string.setting_clear_cache_delete, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                clearData();
                            }
                        }).setNegativeButton(R.string.setting_clear_cache_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                break;
            case R.id.frag_setting_list_main_logoutroom:
                // The stored password is set to "" before the SDK logout, while USER_NAME is
                // left in place.
                PreferenceUtils.putString(getActivity(), DoorConst.USER_PWD,"");

                // After the SDK logout the login screen is opened and the host finished, so the
                // settings host leaves the back stack.
                DongSDKProxy.loginOut();

                Intent toLogin= new Intent(getActivity(), PMTabActivity.class);
                getActivity().startActivity(toLogin);
                if(getActivity() instanceof TabActivity){
                    TabActivity activity = (TabActivity) getActivity();
                    activity.enterIn();
                }
                getActivity().finish();
                break;
            case R.id.frag_setting_list_main_ringroom:
                // The picked name updates tv_ring directly; on the next resume initRing overwrites
                // it with the RING_NAME preference or the default label.
                RingPickerDialog dialog=new RingPickerDialog(getActivity(),R.style.PMDialog);
                dialog.show();
                dialog.setRingPickListener(new RingPickerDialog.RingPickerListener() {
                    @Override
                    public void onNamePick(String name) {
                        tv_ring.setText(name);
                    }
                });
                mDialog=dialog;
                break;
            default:
                break;
        }

    }

    /**
     * Wipes local state and restarts: each key in DoorConst.sp_keys is removed, then the database
     * is cleared through DaoManager, then SplashActivity starts and the host finishes. Preference
     * keys not listed in sp_keys are kept.
     */
    private void clearData() {
        // 1、清空sharePreference
        for(String sp_key:DoorConst.sp_keys){
            PreferenceUtils.remove(getActivity(), sp_key);
        }

        //  2、清空数据库
        DaoManager.getInstance().clearData();

        // 3、重启

        Intent toSplash=new Intent(getActivity(), SplashActivity.class);
        // Started only after both wipes, so the new splash screen sees the cleared storage.
        getActivity().startActivity(toSplash);
        if(getActivity() instanceof TabActivity){
            TabActivity activity = (TabActivity) getActivity();
            activity.enterIn();
        }
        getActivity().finish();
    }
}
