// Stand-in for the host app's own pages that the bundle opens but doesn't hold: the IM settings
// page (android.alibaba.action.WXSettingActivity), the tribe detail page
// (android.alibaba.action.TribeDetailActivity), its home page (android.alibaba.action.home), the
// remark page (com.alibaba.wireless.action.remark_activity), its web page container
// (com.alibaba.wirless.action.windvane, the page's URL in the extra "URL") and the pages the host's
// Nav opens by URL (photo picker, map position, QR scanner, work bench, help).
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
            "com.alibaba.wireless.action.remark_activity",
            "com.alibaba.wirless.action.windvane",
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
        String url = intent.getData() != null ? intent.getData().toString() : intent.getStringExtra("URL");
        sb.append(url != null ? url : intent.getAction());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : new TreeSet<String>(extras.keySet())) {
                sb.append('\n').append(key).append('=').append(extras.get(key));
            }
        }
        return sb.toString();
    }
}
