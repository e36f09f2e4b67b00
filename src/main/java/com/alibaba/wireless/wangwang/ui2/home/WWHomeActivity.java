/*
 * Hosts the message home page for the main account as a screen of its own. On a fresh start it
 * builds WWHomeFragment with the main account's user id and puts it in the container.
 */
package com.alibaba.wireless.wangwang.ui2.home;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.WWHomeFragment;

/**
 * The message home page as a screen of its own: hosts WWHomeFragment for the main account, with a
 * back button.
 */
public class WWHomeActivity extends WWBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_ww_home_activity);
        // Runs only on a fresh start. After a recreate the fragment manager restores the fragment
        // it already has, so adding another would stack a second one.
        if (savedInstanceState == null) {
            WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
            // With no main account, the fragment gets a null login id.
            String loginId = account != null ? account.getUserId() : null;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ww_home_container, WWHomeFragment.newInstance(true, true, loginId));
            transaction.commit();
        }
    }
}
