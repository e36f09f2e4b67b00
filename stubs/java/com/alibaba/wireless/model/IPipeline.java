// Stand-in for the host app's data pipeline: one source that answers a Request (DataEngine runs
// it). The bundle's search pipelines implement it through their own interface.
package com.alibaba.wireless.model;

public interface IPipeline {

    Response call(Request request);
}
