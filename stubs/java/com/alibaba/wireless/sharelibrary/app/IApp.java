// Stand-in for the host app's description of itself (bundle params, notification look, screens).
package com.alibaba.wireless.sharelibrary.app;

import android.content.Intent;

import java.util.HashMap;

public interface IApp {

    HashMap<String, Object> getWWParams();

    Intent getWangwangIntent();

    Intent getHomeIntent();

    int getNotifySmallIcon();

    int getNotifyBigIcon();

    String getNotifySmallIconBackgroundColor();
}
