package com.alibaba.wireless.wangwang.ui2.home;

import android.os.Bundle;

import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.home.fragment.ContactsFrag;

/**
 * The contact list as a screen of its own (the home title bar's contacts button): hosts
 * ContactsFrag.
 */
public class WWContactActivity extends WWBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_ww_home_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ww_home_container, new ContactsFrag()).commit();
        }
    }
}
