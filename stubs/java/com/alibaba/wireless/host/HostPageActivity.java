// Stand-in for the host app's own pages that the bundle opens but doesn't hold: the IM settings
// page (android.alibaba.action.WXSettingActivity), the tribe detail page
// (android.alibaba.action.TribeDetailActivity), its home page (android.alibaba.action.home), the
// friend-group and remark pages (com.alibaba.wireless.action.group_activity, .remark_activity) and
// the pages the host's Nav opens by URL (photo picker, map position, QR scanner, work bench, help).
// It shows which page was asked for (the action, or the URL) and the extras it was given, and
// nothing else.
package com.alibaba.wireless.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.TreeSet;

public class HostPageActivity extends Activity {

    /** The actions that no screen of the bundle answers and this page answers for the host. */
    public static final String[] ACTIONS = {
            "android.alibaba.action.WXSettingActivity",
            "android.alibaba.action.TribeDetailActivity",
            "android.alibaba.action.home",
            "com.alibaba.wireless.action.group_activity",
            "com.alibaba.wireless.action.remark_activity",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(describe(getIntent()));
        setContentView(text);
    }

    /** "page: <action or URL>" and one "key=value" line an extra, in key order. */
    public static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder("page: ");
        sb.append(intent.getData() != null ? intent.getData().toString() : intent.getAction());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : new TreeSet<String>(extras.keySet())) {
                sb.append('\n').append(key).append('=').append(extras.get(key));
            }
        }
        return sb.toString();
    }
}
