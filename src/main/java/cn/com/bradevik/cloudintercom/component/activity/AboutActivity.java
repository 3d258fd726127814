/*
 * Shows the about screen: the app name from resources and the installed package's versionName,
 * read through PackageManager. A back button finishes the activity and then calls the base class's
 * enterOut.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.BaseActivity;

/**
 * <p>类名: AboutActivity</p>
 * <p>说明: 关于界面，显示应用名称和版本号</p>
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView tvName = (TextView) findViewById(R.id.about_name);
        TextView tvVersion = (TextView) findViewById(R.id.about_version);
        Button btnBack = (Button) findViewById(R.id.about_back);

        tvName.setText(R.string.app_name);
        // The version stays empty if the package cannot be read.
        try {
            // Flags 0 request only the basic PackageInfo, which is enough to read versionName.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // A package without a versionName leaves the text view as the layout set it.
            if (packageInfo.versionName != null) {
                tvVersion.setText(packageInfo.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall back silently
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // enterOut, which is defined in BaseActivity, runs right after finish has been
                // requested.
                finish();
                enterOut();
            }
        });
    }
}
