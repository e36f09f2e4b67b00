package com.alibaba.mobileim.gingko.presenter.tribe;

/**
 * The tribe error texts under their older name; see com.alibaba.mobileim.tribe.TribeErrInfo.
 */
public class TribeErrInfo extends com.alibaba.mobileim.tribe.TribeErrInfo {
}
