/*
 * Registration screen that checks a phone number and a password typed twice, then hands them to
 * DongSDKProxy. The IRegisterView callbacks report each SDK step back to the user as a toast.
 * RegisterRepository is built in onCreateView with this fragment as its view, and its register and
 * unregister calls are paired in onResume and onPause. A fresh six-digit code is drawn on each
 * resume and sent through requestSmsAuth when onQueryUser reports result 0.
 */
package cn.com.bradevik.cloudintercom.component.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.BaseFragment;
import cn.com.bradevik.cloudintercom.component.ui.loading.AVLoadingIndicatorView;
import cn.com.bradevik.cloudintercom.presenter.iview.IRegisterView;
import cn.com.bradevik.cloudintercom.presenter.repository.RegisterRepository;
import cn.com.bradevik.cloudintercom.utils.DoorLog;

import com.ddclient.configuration.DongConfiguration;
import com.ddclient.dongsdk.DongSDKProxy;

import java.security.SecureRandom;

public class PMRegisterFragment extends BaseFragment implements View.OnClickListener,IRegisterView{
    private static final String TAG = "PMRegisterFragment";
    @BindView(R.id.pm_frag_register_etroom_usernameroom_et)
    EditText et_name;

    @BindView(R.id.pm_frag_register_etroom_usernameroom)
    TextInputLayout layout_name;

    @BindView(R.id.pm_frag_register_etroom_oldpwdroom_et)
    EditText et_pwd;

    @BindView(R.id.pm_frag_register_etroom_oldpwdroom)
    TextInputLayout layout_pwd;

    @BindView(R.id.pm_frag_register_etroom_newpwdroom_et)
    EditText et_confirmPwd;

    @BindView(R.id.pm_frag_register_etroom_newpwdroom)
    TextInputLayout layout_confirmPwd;

    @BindView(R.id.pm_frag_register_btndone)
    Button btn_done;
    @BindView(R.id.pm_frag_register_avloading)
    AVLoadingIndicatorView loading;


    /**
     * Built in onCreateView, which the lifecycle runs before onResume, so the register call there
     * always finds it set.
     */
    private RegisterRepository registerRepository;
    /**
     * Six-digit code in 100000..999999, redrawn on every onResume and read by onQueryUser; it is 0
     * until the first resume.
     */
    private int mRandomCode;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View registerView=inflater.inflate(R.layout.pm_frag_register,container,false);
        ButterKnife.bind(this,registerView);

        btn_done.setOnClickListener(this);

        registerRepository=new RegisterRepository(this);
        // The repository's init is called only on a false answer, so a fragment created after
        // setup goes straight to register in onResume.
        boolean initedDongRegister= DongSDKProxy.initCompleteDongRegister();
        if(!initedDongRegister){
            registerRepository.init();
        }

        return registerView;
    }

    @Override
    public void onResume() {

        super.onResume();
        // Paired with unregister in onPause, so each resume adds one registration and each pause
        // removes it.
        registerRepository.register();
        SecureRandom rd = new SecureRandom();
        // nextInt(900000) yields 0..899999 and adding 100000 shifts that to 100000..999999, so 0
        // becomes 100000 and 899999 becomes 999999, and the code always has six digits.
        mRandomCode = rd.nextInt(900000) + 100000;
    }

    @Override
    public void onPause() {

        super.onPause();
        registerRepository.unregister();

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pm_frag_register_btndone:

                // Text is read as typed, with no trimming, so a field holding only spaces passes
                // the empty checks below.
                String phone=et_name.getText().toString();
                String pwd=et_pwd.getText().toString();
                String confirmPwd=et_confirmPwd.getText().toString();

                // Checks run in order and only the first failure shows a toast: empty phone, empty
                // password, empty confirmation (same message as the password), then a mismatch;
                // the values are sent only when all four pass.
                if(TextUtils.equals("",phone)){
                    Toast.makeText(getActivity(), R.string.pwd_reset_empty_phone,Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("",pwd)){
                    Toast.makeText(getActivity(), R.string.pwd_reset_empty_pwd,Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("",confirmPwd)){
                    Toast.makeText(getActivity(), R.string.pwd_reset_empty_pwd,Toast.LENGTH_SHORT).show();
                } else if(!TextUtils.equals(confirmPwd,pwd)){
                    Toast.makeText(getActivity(), R.string.pwd_reset_different_pwd,Toast.LENGTH_SHORT).show();
                } else {
                    //注册动联SDK
                    DongSDKProxy.requestSetSecret(confirmPwd,phone);
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onQueryUser(int result) {
        if (result==0){
            // Result 0 leads to the SMS request, with mRandomCode as a decimal string and the
            // number held in DongConfiguration.mPhoneNumber; any other result shows the
            // already-registered message.
            DongSDKProxy.requestSmsAuth(""+mRandomCode, DongConfiguration.mPhoneNumber);
        }else {
            Toast.makeText(getActivity(), R.string.register_registered_username,Toast.LENGTH_SHORT).show();
        }
        DoorLog.i(TAG,"onQueryUser........nReason:"+result);
    }

    @Override
    public void onSmsAuth(int result) {
        DoorLog.i(TAG,"onSmsAuth...1111.....nReason:"+result);
        // Only 0 counts as the code being sent; every other value shows the send-error toast.
        if ((result == 0)){
            Toast.makeText(getActivity(), R.string.register_vcode_send_ok,Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), R.string.register_vcode_send_error,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRegisterError(int error) {

        // Errors are logged only; nothing is shown to the user.
        DoorLog.i(TAG,"onRegisterError........nReason:"+error);

    }

    @Override
    public void onSetSecret(int result) {
        // 0 means the password was set; any other result shows the generic failure toast.
        if(result==0){
            Toast.makeText(getActivity(), R.string.register_success,Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), R.string.register_error,Toast.LENGTH_SHORT).show();
        }
    }
}
