package cn.com.bradevik.cloudintercom.component.ui;

import android.content.Intent;

import cn.com.bradevik.cloudintercom.AppHost;
import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.component.activity.TabActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MobileDataDialogTest extends AppHost {

    /** Job 18: back does not close it; "Wi-Fi" and "keep using data" each tell the listener and close it. */
    @Test
    public void buttonsTellListenerAndClose() {
        TabActivity screen = launch(TabActivity.class, new Intent(app, TabActivity.class));
        List<String> calls = new ArrayList<>();
        MobileDataDialog.MobileAlarmListener listener = new MobileDataDialog.MobileAlarmListener() {
            @Override
            public void turnOnWifi() {
                calls.add("wifi");
            }

            @Override
            public void keepUseData() {
                calls.add("data");
            }
        };
        int[] buttons = {R.id.mobile_alarm_dialog_main_btnroom_wifiroom, R.id.mobile_alarm_dialog_main_btnroom_richroom};
        for (int button : buttons) {
            MobileDataDialog dialog = new MobileDataDialog(screen, R.style.PMDialog);
            dialog.show();
            dialog.setMobileListener(listener);
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of("wifi", "data"), calls);
    }
}
