// Stand-in for the security SDK's static store: data the app ships with.
package com.alibaba.wireless.security.open.staticdatastore;

public interface IStaticDataStoreComponent {

    String getExtraData(String key, String defaultValue);
}
