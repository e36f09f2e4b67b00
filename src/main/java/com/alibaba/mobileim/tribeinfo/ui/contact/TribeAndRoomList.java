/*
 * Splits a flat list of tribe items into six buckets, created and joined, for discussion rooms,
 * regular tribes and enterprise tribes. An item counts as created only when its role is non-empty
 * and equals the host role's description; any other role, including an empty one, puts it in
 * joined. The constructor and updateList run the same bucketing, and size and getItem expose each
 * mode as one flat sequence: rooms, then tribes, then enterprise tribes. Items whose type matches
 * none of the four checked types go into no bucket.
 */
package com.alibaba.mobileim.tribeinfo.ui.contact;

import android.text.TextUtils;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeRole;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;

import java.util.ArrayList;
import java.util.List;

public class TribeAndRoomList {

    /**
     * Kept by reference rather than copied, so changes made to the caller's list show up after the
     * next updateList; null becomes an empty list.
     */
    private List<IXTribeItem> mTribeList;
    //创建的群
    private List<IXTribeItem> mCreatedTribeList;
    //加入的群
    private List<IXTribeItem> mJoinedTribeList;
    //创建的企业群
    private List<IXTribeItem> mCreatedEnterpriseTribeList;
    //加入的企业群
    private List<IXTribeItem> mJoinedEnterpriseTribeList;
    //创建的讨论组
    private List<IXTribeItem> mCreatedRoomList;
    //加入的讨论组
    private List<IXTribeItem> mJoinedRoomList;

    public TribeAndRoomList(List<IXTribeItem> tribeList) {
        mTribeList = tribeList;
        if (mTribeList == null) {
            mTribeList = new ArrayList<IXTribeItem>();
        }
        mCreatedTribeList = new ArrayList<IXTribeItem>();
        mJoinedTribeList = new ArrayList<IXTribeItem>();
        mCreatedEnterpriseTribeList = new ArrayList<IXTribeItem>();
        mJoinedEnterpriseTribeList = new ArrayList<IXTribeItem>();
        mCreatedRoomList = new ArrayList<IXTribeItem>();
        mJoinedRoomList = new ArrayList<IXTribeItem>();

        // With an empty source list all six buckets stay empty.
        if (mTribeList.size() > 0) {
            for (IXTribeItem item : mTribeList) {
                // Types are compared by their type field rather than by enum identity.
                if (item.getTribeType().type == YWTribeType.CHATTING_TRIBE.type) {//获取我创建的群和加入的群列表
                    if (!TextUtils.isEmpty(item.getRole()) && item.getRole().equals(YWTribeRole.TRIBE_HOST.description)) {
                        mCreatedTribeList.add(item);
                    } else {
                        mJoinedTribeList.add(item);
                    }
                } else if (item.getTribeType().type == YWTribeType.CHATTING_GROUP.type) {//获取我加入和创建的讨论组列表
                    if (!TextUtils.isEmpty(item.getRole()) && item.getRole().equals(YWTribeRole.TRIBE_HOST.description)) {
                        mCreatedRoomList.add(item);
                    } else {
                        mJoinedRoomList.add(item);
                    }
                } else if (item.getTribeType().type == YWTribeType.CHATTING_ENTERPRISE.type) {//获取我加入和创建的企业群列表
                    if (!TextUtils.isEmpty(item.getRole()) && item.getRole().equals(YWTribeRole.TRIBE_HOST.description)) {
                        mCreatedEnterpriseTribeList.add(item);
                    } else {
                        mJoinedEnterpriseTribeList.add(item);
                    }
                } else if (item.getTribeType().type == YWTribeType.CHATTING_WORK.type) {//获取我加入和创建的企业群列表
                    if (!TextUtils.isEmpty(item.getRole()) && item.getRole().equals(YWTribeRole.TRIBE_HOST.description)) {
                        mCreatedEnterpriseTribeList.add(item);
                    } else {
                        mJoinedEnterpriseTribeList.add(item);
                    }
                }
            }

        }
    }

    /**
     * Must run after the source list changes; the adapter calls it before each async refresh.
     */
    public void updateList() {
        //清空数据接口，进行分组更新数据
        this.mCreatedTribeList.clear();
        this.mJoinedTribeList.clear();
        this.mCreatedEnterpriseTribeList.clear();
        this.mJoinedEnterpriseTribeList.clear();
        this.mJoinedRoomList.clear();
        this.mCreatedRoomList.clear();

        if (mTribeList.size() > 0) {
            for (IXTribeItem item : mTribeList) {
                if (item.getTribeType().type == YWTribeType.CHATTING_TRIBE.type) {//获取我创建的群和加入的群列表
                    if (!TextUtils.isEmpty(item.getRole()) && item.getRole().equals(YWTribeRole.TRIBE_HOST.description)) {
                        mCreatedTribeList.add(item);
                    } else {
                        mJoinedTribeList.add(item);
                    }
                } else if (item.getTribeType().type == YWTribeType.CHATTING_GROUP.type) {//获取我加入和创建的讨论组列表
                    if (!TextUtils.isEmpty(item.getRole()) && item.getRole().equals(YWTribeRole.TRIBE_HOST.description)) {
                        mCreatedRoomList.add(item);
                    } else {
                        mJoinedRoomList.add(item);
                    }
                } else if (item.getTribeType().type == YWTribeType.CHATTING_ENTERPRISE.type) {//获取我加入和创建的企业群列表
                    if (!TextUtils.isEmpty(item.getRole()) && item.getRole().equals(YWTribeRole.TRIBE_HOST.description)) {
                        mCreatedEnterpriseTribeList.add(item);
                    } else {
                        mJoinedEnterpriseTribeList.add(item);
                    }
                } else if (item.getTribeType().type == YWTribeType.CHATTING_WORK.type) {//获取我加入和创建的企业群列表
                    if (!TextUtils.isEmpty(item.getRole()) && item.getRole().equals(YWTribeRole.TRIBE_HOST.description)) {
                        mCreatedEnterpriseTribeList.add(item);
                    } else {
                        mJoinedEnterpriseTribeList.add(item);
                    }
                }
            }

        }

    }

    public int size(int type) {
        if (type == 1) {
            // The bucket lists are set in the constructor and never reassigned, so these checks
            // pass; only a type other than 1 or 2 reaches the return of 0.
            if (mCreatedRoomList != null && mCreatedTribeList != null && mCreatedEnterpriseTribeList != null) {
                return this.mCreatedRoomList.size() + this.mCreatedTribeList.size() + this.mCreatedEnterpriseTribeList.size();
            }
        } else if (type == 2) {
            if (mJoinedRoomList != null && mJoinedTribeList != null && mJoinedEnterpriseTribeList != null) {
                return this.mJoinedRoomList.size() + this.mJoinedTribeList.size() + this.mJoinedEnterpriseTribeList.size();
            }
        }

        return 0;
    }

    public Object getItem(int position, int mType) {
        Object item = null;
        // Maps a flat position onto the buckets in order: with 2 rooms, 3 tribes and 1 enterprise
        // tribe, positions 0 and 1 are rooms, 2 to 4 are tribes at index position minus 2, and 5
        // is the enterprise tribe at index 5 - 3 - 2 = 0.
        if (mType == 1) {//创建聊天室和群列表展示
            if (position >= 0 && position < mCreatedRoomList.size()) {
                item = mCreatedRoomList.get(position);
            } else if (position >= mCreatedRoomList.size() && position < this.mCreatedRoomList.size() + this.mCreatedTribeList.size()) {
                item = mCreatedTribeList.get(position - this.mCreatedRoomList.size());
            } else if (position >= this.mCreatedRoomList.size() + this.mCreatedTribeList.size() && position < this.mCreatedRoomList.size() + this.mCreatedTribeList.size() + this.mCreatedEnterpriseTribeList.size()) {
                item = mCreatedEnterpriseTribeList.get(position - this.mCreatedTribeList.size() - this.mCreatedRoomList.size());
            }
        } else if (mType == 2) {//加入的聊天室和群列表展示
            if (position >= 0 && position < mJoinedRoomList.size()) {
                item = mJoinedRoomList.get(position);
            } else if (position >= mJoinedRoomList.size() && position < this.mJoinedRoomList.size() + this.mJoinedTribeList.size()) {
                item = mJoinedTribeList.get(position - this.mJoinedRoomList.size());
            } else if (position >= this.mJoinedRoomList.size() + this.mJoinedTribeList.size() && position < this.mJoinedRoomList.size() + this.mJoinedTribeList.size() + this.mJoinedEnterpriseTribeList.size()) {
                item = mJoinedEnterpriseTribeList.get(position - this.mJoinedTribeList.size() - this.mJoinedRoomList.size());
            }
        }
        // Null for a negative position, a position at or past the total, or an unknown type.
        return item;
    }

    /**
     * The getters return the live internal lists, so edits made through them change what size and
     * getItem report until the next updateList.
     */
    public List<IXTribeItem> getTribeList() {
        return mTribeList;
    }

    public List<IXTribeItem> getCreatedTribeList() {
        return mCreatedTribeList;
    }

    public List<IXTribeItem> getJoinedTribeList() {
        return mJoinedTribeList;
    }

    public List<IXTribeItem> getCreatedRoomList() {
        return mCreatedRoomList;
    }

    public List<IXTribeItem> getJoinedRoomList() {
        return mJoinedRoomList;
    }

    public List<IXTribeItem> getCreatedEnterpriseTribeList() {
        return mCreatedEnterpriseTribeList;
    }

    public List<IXTribeItem> getJoinedEnterpriseTribeList() {
        return mJoinedEnterpriseTribeList;
    }
}
