// Stand-in for the host's model of one line of the fixed (ongoing) notification.
package com.alibaba.wireless.msg.push;

import android.content.Intent;

public class FixedModel {
    public String name;
    public String content;
    public Intent intent;
}
