// Stand-in for the host's config-push listener: told when a config group's data changes.
package com.alibaba.wireless.spacex;

import com.alibaba.fastjson.JSON;

public interface SpacexBizGroupListener {

    void onDataChange(JSON data);
}
