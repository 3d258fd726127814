/*
 * Tests how screens track connectivity. It sets the active network on Robolectric's
 * ConnectivityManager shadow and then broadcasts CONNECTIVITY_ACTION. changeNetwork and info are
 * public static so other test classes can reuse them. A screen only reacts to changeNetwork if its
 * receiver is registered before the call. The tests cover sign-in guarded by the network, the
 * mapping from network info to NetTypeEvent constants, and how the receiver is registered across
 * the activity lifecycle.
 */
package cn.com.bradevik.cloudintercom.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import cn.com.bradevik.cloudintercom.AppHost;
import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.component.activity.PMTabActivity;
import cn.com.bradevik.cloudintercom.component.activity.SplashActivity;
import cn.com.bradevik.cloudintercom.component.activity.TabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class NetworkStateTest extends AppHost {

    /**
     * Only changes what getActiveNetworkInfo returns; no receiver is told. Passing null means
     * there is no active network.
     */
    private static void network(NetworkInfo active) {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(active);
    }

    /** The phone turns to this network and says so to the app. */
    public static void changeNetwork(NetworkInfo active) {
        network(active);
        // The shadow is updated before the broadcast, so a receiver that reads the active network
        // inside onReceive sees the new value.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /**
     * The detailed state and the state both follow connected; the subtype is 0 and the network is
     * marked available. For example, info(TYPE_WIFI, false) gives a Wi-Fi network in DISCONNECTED
     * state.
     */
    public static NetworkInfo info(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** The sign-in screen follows the network: refused while it is gone, signs in once Wi-Fi is back. */
    @Test
    public void signInScreenFollowsNetwork() throws Exception {
        SplashActivity splash = launch(SplashActivity.class, new Intent(app, SplashActivity.class));
        // 3.5 seconds of looper time let the splash screen's delayed work run, so follow can read
        // the screen it started.
        idleFor(3500);
        Activity login = follow(splash);
        assertEquals(PMTabActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.pm_frag_login_etroom_usernameroom_et)).setText(USER);
        ((EditText) login.findViewById(R.id.pm_frag_login_etroom_pwdroom_et)).setText(PWD);

        // With no active network, the login click must raise the no-network toast instead of
        // signing in.
        changeNetwork(null);
        login.findViewById(R.id.pm_frag_login_btn_login).performClick();
        assertEquals(app.getString(R.string.login_error_no_network), ShadowToast.getTextOfLatestToast());

        changeNetwork(info(ConnectivityManager.TYPE_WIFI, true));
        login.findViewById(R.id.pm_frag_login_btn_login).performClick();
        Intent next = null;
        // Sign-in is awaited in real time as well as looper time: up to 500 passes of a 10 ms
        // sleep, about 5 seconds. Each pass drains the looper, then checks whether the login
        // screen has started another activity.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            idle();
            next = shadowOf(login).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        // The only toast in the whole test is the no-network one, so a successful sign-in shows
        // none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** Each broadcast sets the screen's type: only a connected Wi-Fi or mobile network counts, anything else is none. */
    @Test
    public void netTypeBranches() {
        PMTabActivity screen = launch(PMTabActivity.class, new Intent(app, PMTabActivity.class));
        // Each row pairs the network info to broadcast with the type expected afterwards. The rows
        // run in order on one screen, so they also check transitions: mobile to disconnected Wi-Fi
        // gives NONE, NONE back to Wi-Fi restores WIFI, and a connected Ethernet network still
        // counts as NONE.
        Object[][] cases = {
                {info(ConnectivityManager.TYPE_WIFI, true), NetTypeEvent.NET_TYPE_WIFI},
                {null, NetTypeEvent.NET_TYPE_NONE},
                {info(ConnectivityManager.TYPE_MOBILE, true), NetTypeEvent.NET_TYPE_MOBILE},
                {info(ConnectivityManager.TYPE_WIFI, false), NetTypeEvent.NET_TYPE_NONE},
                {info(ConnectivityManager.TYPE_WIFI, true), NetTypeEvent.NET_TYPE_WIFI},
                {info(ConnectivityManager.TYPE_ETHERNET, true), NetTypeEvent.NET_TYPE_NONE},
        };
        for (int i = 0; i < cases.length; i++) {
            Object[] c = cases[i];
            changeNetwork((NetworkInfo) c[0]);
            // The row index in the message identifies which case failed.
            assertEquals("case " + i, c[1], screen.getNetType());
            // In every row, isNothingConnected must be true exactly when the type is
            // NET_TYPE_NONE.
            assertEquals(c[1].equals(NetTypeEvent.NET_TYPE_NONE), screen.isNothingConnected());
        }
    }

    /** A screen reads the network when it opens, keeps one receiver through pause/resume and drops it when destroyed. */
    @Test
    public void receiverFollowsScreenLifecycle() {
        network(info(ConnectivityManager.TYPE_WIFI, true));
        Intent action = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Counts receivers already registered for the action by the application or earlier
        // screens. The later checks compare against this baseline, not against absolute numbers.
        int others = shadowOf(app).getReceiversForIntent(action).size();
        ActivityController<PMTabActivity> controller =
                Robolectric.buildActivity(PMTabActivity.class, new Intent(app, PMTabActivity.class)).setup();
        idle();
        // No broadcast is sent here; the Wi-Fi type must come from reading the network set before
        // the screen was built.
        assertEquals(NetTypeEvent.NET_TYPE_WIFI, controller.get().getNetType());
        controller.pause().resume();
        // After a pause and resume, exactly one more receiver exists than the baseline, so
        // resuming does not add a second registration.
        assertEquals(others + 1, shadowOf(app).getReceiversForIntent(action).size());

        controller.pause().stop().destroy();
        // Back to the baseline after destroy, so the screen's receiver is unregistered.
        assertEquals(others, shadowOf(app).getReceiversForIntent(action).size());
    }
}
