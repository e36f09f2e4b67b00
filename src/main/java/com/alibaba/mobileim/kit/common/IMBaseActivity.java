package com.alibaba.mobileim.kit.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alibaba.mobileim.utility.UserContext;

/**
 * The base of the kit's screens: the account a screen works for comes in its intent as
 * "user_context" and is in mUserContext from onCreate on.
 */
public class IMBaseActivity extends FragmentActivity {

    protected UserContext mUserContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserContext = getIntent().getParcelableExtra("user_context");
    }
}
