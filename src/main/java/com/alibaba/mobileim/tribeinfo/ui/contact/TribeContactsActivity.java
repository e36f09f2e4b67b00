/*
 * Hosts the tribe contacts screen: sets the content-overlay theme and layout, then places a new
 * TribeContactsFragment in the container view.
 */
package com.alibaba.mobileim.tribeinfo.ui.contact;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.TribeBaseActivity;
import com.alibaba.sdk.android.tribe.R;

public class TribeContactsActivity extends TribeBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout picks it up.
        setTheme(R.style.Aliwx_ContentOverlay);
        setContentView(R.layout.aliwx_tribe_contacts_activity);

        RelativeLayout rlContainer = (RelativeLayout) findViewById(R.id.container);
        TribeContactsFragment mTribeContactsFragment = new TribeContactsFragment();

        getSupportFragmentManager().beginTransaction().replace(R.id.container, mTribeContactsFragment).commit();
    }
}
