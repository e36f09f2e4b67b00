/*
 * Single-method callback interface that hands a UserModel to an addFriend handler.
 */
package com.alibaba.wireless.wangwang.ui2.detail.listener;

import com.alibaba.wireless.wangwang.model.UserModel;

public interface OnAddFriendListener {
    public void addFriend(final UserModel model);
}
