// Stand-in for the host app's DataEngine subscriber: told, on the main thread, when a run starts,
// of each pipeline's response, and when every pipeline has answered.
package com.alibaba.wireless.model.observable;

import com.alibaba.wireless.model.Response;

public interface IDataSubscriber {

    void onPrepare();

    void onAsyncResult(Response... responses);

    void onSyncResult(Response... responses);

    void onCompleted();
}
