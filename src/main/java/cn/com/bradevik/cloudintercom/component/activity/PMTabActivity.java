/*
 * Shows a tab bar with two positions that swap a login fragment and a register fragment in one
 * content container. onCreate binds the views, installs the tab listener, and then shows position
 * 0. Selecting a tab calls setTab with the tab's position, which replaces whatever fragment is
 * currently in the container.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.BaseActivity;
import cn.com.bradevik.cloudintercom.component.fragment.PMLoginFragment;
import cn.com.bradevik.cloudintercom.component.fragment.PMRegisterFragment;

public class PMTabActivity extends BaseActivity {

    @BindView(R.id.pm_activity_login_tab)
    TabLayout tabLayout;

    /**
     * Both fragments are created on first use and then reused. Switching back and forth puts the
     * same instance into the container again.
     */
    private PMLoginFragment loginFragment; //登录
    private PMRegisterFragment registerFragment; //注册


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pm_activity_login);
        // Binding has to happen before initTab(), because initTab() uses tabLayout.
        ButterKnife.bind(this);
        initTab();
        // The login fragment is placed explicitly here, so the container is not empty before any
        // tab is selected.
        setTab(0);
    }

    private void setTab(int pos){
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Only positions 0 and 1 add a fragment. Any other position commits an empty transaction
        // and leaves the current fragment in place.
        switch (pos) {
            case 0:
                if (null == loginFragment) {
                    loginFragment = new PMLoginFragment();
                }
                transaction.replace(R.id.pm_activity_login_content, loginFragment);
                break;
            case 1:
                if (null == registerFragment) {
                    registerFragment = new PMRegisterFragment();
                }
                transaction.replace(R.id.pm_activity_login_content, registerFragment);
                break;
        }
        transaction.commit();
    }

    private void initTab() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTab(tab.getPosition());
            }

            // Unselect and reselect do nothing, so tapping the tab that is already current does
            // not replace its fragment.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
