package com.alibaba.wireless.wangwang.model;

import java.io.Serializable;

/**
 * Base of the bundle's models, so they can travel in intents and bundles.
 */
public class WXBaseModel implements Serializable {

    private static final long serialVersionUID = 2478349640357105482L;
}
