/*
 * Contract for the talk screen: DeviceTalkRepository forwards device connection, authentication,
 * video, traffic, play-error, door and tunnel-unlock events here, and the constants give names to
 * numeric reasons and error numbers.
 */
package cn.com.bradevik.cloudintercom.presenter.iview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IDeviceTalkView {

    /**
     * Play reasons use 1 to 5, apart from the five-digit ERROR_ codes below, so values from the
     * two groups never clash.
     */
    int PLAY_ERROR_PERMISSION = 1;//没有权限
    int PLAY_ERROR_HANGUP_BY_OTHER = 2;//被别人挂断
    int PLAY_ERROR_DEVICE_BUSY = 3;//设备忙
    int PLAY_ERROR_DEVICE_IN_TALKING = 4;//设备通话中
    int PLAY_ERROR_ONLY_AUDIO = 5;//纯音频通信

    int ERROR_CLOUD_CONNECT_FAIL = 10002;//连接cloud失败
    int ERROR_DEVICE_CONNECT_FAIL = 10003;//连接设备失败
    int ERROR_DEVICE_DISCONNECT = 30002;//设备断开连接
    int ERROR_CLOUD_DISCONNECT = 21001;//服务器断开连接
    // 动态断开错误信息
    int ERROR_CLOUD_LOGIN_FAIL = 20007;//用户登录失败
    int ERROR_CLOUD_BUSY = 20005;//服务器忙
    int ERROR_CLOUD_DATABASE = 20006;//服务器数据库异常
    // 用户名密码错误错误信息,用户名密码错误信息
    int ERROR_INVAID_USERNAME = 20002; //P2P用户名错误
    int ERROR_INVAID_PASSWORD = 20003;//密码错误
    // -----------修改前密码错误出错信息----------
    int ERROR_INVAID_USERNAME_2 = 40002;
    int ERROR_INVAID_PASSWORD_2 = 40003;


    void onLoginOtherPlace(String time);

    void onAuth(int nType);

    void onViewError(int nErrNo);

    void onVideoSucc();

    void onPlayError(int nReason, String username);

    void onTrafficStatistics(float nUp, float nDown);

    void onConnect(int nType);

    void onOpenDoor(int result);

    void onTunnelUnlock(int result);

    /**
     * Source-only marker with no members; it leaves no trace in class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayErrorReason {
    }

}
