/*
 * Renders a grouped list of tribes and discussion rooms, either the ones the user created or the
 * ones they joined, with rows drawn from a TribeAndRoomList. That list keeps three buckets per
 * mode (rooms, then tribes, then enterprise tribes), and the adapter turns a flat position into a
 * row plus a section header and divider style worked out from the bucket sizes.
 * notifyDataSetChangedWithAsyncLoad re-buckets the list before the base class refreshes, so the
 * counts and items match. setType picks the mode.
 */
package com.alibaba.mobileim.tribeinfo.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.mobileim.YWExtraActivity;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.fundamental.widget.image.load.YWImageLoadHelper;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.tribeinfo.ui.adapter.WwAsyncBaseAdapter;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.sdk.android.tribe.R;
import com.taobao.qui.component.listitem.CoSingleLineItemView;

public class TribeAndRoomAdapter extends WwAsyncBaseAdapter {
    private static final String TAG = "TribeAndRoomAdapter";
    /**
     * Set once in the constructor from a single fixed app id on the user context; when true,
     * section headers are hidden in both modes.
     */
    private boolean mIsEnterprise = false;
    /**
     * Mode passed to every TribeAndRoomList call: 1 reads the created buckets, 2 the joined ones;
     * starts in created mode.
     */
    private int mType = 1;

    private TribeAndRoomList mTribeAndRoomList;
    private Context mContext;
    private YWIMKit mIMKit;
    private final UserContext mUserContext;

    public TribeAndRoomAdapter(Context context, TribeAndRoomList tribeAndRoomList, YWIMKit imkit, UserContext userContext) {
        mContext = context;
        mTribeAndRoomList = tribeAndRoomList;
        mIMKit = imkit;
        this.mUserContext = userContext;
        if (mUserContext.getAppid() == 164738) {
            mIsEnterprise = true;
        }

    }

    @Override
    public void notifyDataSetChangedWithAsyncLoad() {
        // Re-bucketing first matters because getCount and getView read bucket sizes; refreshing
        // without it would show stale counts and headers.
        this.mTribeAndRoomList.updateList();
        super.notifyDataSetChangedWithAsyncLoad();
    }

    @Override
    public void loadAsyncTask() {
    }

    @Override
    public int getCount() {
        // Sum of the three buckets for the current mode; zero for any mode other than 1 or 2.
        return this.mTribeAndRoomList.size(this.mType);
    }

    @Override
    public Object getItem(int position) {
        return this.mTribeAndRoomList.getItem(position, this.mType);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the buckets are rebuilt.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        CoSingleLineItemView tribeItem = null;
        // Only a fresh view gets the extra work icon; recycled views already carry it, which is
        // why it is looked up by id later rather than kept in a field.
        if (convertView == null) {
            tribeItem = new CoSingleLineItemView(mContext);
            tribeItem.setType(CoSingleLineItemView.ItemType.BIG);
            tribeItem.showDividerMargin(true);


            ImageView imageView = new ImageView(mContext);
            // getView later finds this icon inside mCustomLayout by this id.
            imageView.setId(R.id.aliwx_title_right_icon);

            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.aliwx_tribe_work_icon);
            imageView.setImageDrawable(drawable);

            // A 15dp square converted to pixels; the left margin of 8 below is given in raw
            // pixels.
            int width = DensityUtil.dip2px(mContext, 15.0F);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            params.setMargins(8, 0, 0, 0);
            imageView.setLayoutParams(params);


            tribeItem.addCustomView(imageView);
            // Hidden by default; shown only for work-type tribes when the kit's app id matches.
            imageView.setVisibility(View.GONE);
            view = tribeItem;
        } else {
            view = convertView;
            tribeItem = (CoSingleLineItemView) view;
        }

        // Checks the position against the current bucket total; past it, the row is returned
        // without its content being set.
        if (this.mTribeAndRoomList != null && position < this.mTribeAndRoomList.size(this.mType)) {
            final Object item = this.mTribeAndRoomList.getItem(position, this.mType);

            // Section headers: with 2 created rooms, 3 tribes and 1 enterprise tribe, position 0
            // gets the discussion-group title, position 2 the tribes title and position 5 the
            // enterprise title, and every other row hides the header. An empty bucket gets no
            // header, because its size check fails even when the position equals its start.
            if (this.mType == 1) {//获取我创建的群和聊天室列表
                if (mIsEnterprise) {
                    tribeItem.mGroupTitleView.setVisibility(View.GONE);
                } else {
                    if (position == 0 && this.mTribeAndRoomList.getCreatedRoomList().size() > 0) {
                        tribeItem.setGroupTitle(this.mContext.getResources().getString(R.string.aliwx_discussion_group));
                    } else if (position == this.mTribeAndRoomList.getCreatedRoomList().size() && this.mTribeAndRoomList.getCreatedTribeList().size() > 0) {
                        tribeItem.setGroupTitle(this.mContext.getResources().getString(R.string.aliwx_tribes));
                    } else if (position == this.mTribeAndRoomList.getCreatedRoomList().size() + this.mTribeAndRoomList.getCreatedTribeList().size() && this.mTribeAndRoomList.getCreatedEnterpriseTribeList().size() > 0) {
                        tribeItem.setGroupTitle(this.mContext.getResources().getString(R.string.aliwx_enterprise_tribes));
                    } else {
                        tribeItem.mGroupTitleView.setVisibility(View.GONE);
                    }
                }
                // The last row of each non-empty bucket drops the divider margin; with the same 2,
                // 3, 1 sizes that is positions 1, 4 and 5. It is set on every bind because a
                // recycled view keeps the previous row's setting.
                if (this.mTribeAndRoomList.getCreatedRoomList().size() > 0 &&
                        position == this.mTribeAndRoomList.getCreatedRoomList().size() - 1) {
                    tribeItem.showDividerMargin(false);
                } else if (this.mTribeAndRoomList.getCreatedTribeList().size() > 0 &&
                        position == this.mTribeAndRoomList.getCreatedRoomList().size() + this.mTribeAndRoomList.getCreatedTribeList().size() - 1) {
                    tribeItem.showDividerMargin(false);
                } else if (this.mTribeAndRoomList.getCreatedEnterpriseTribeList().size() > 0 &&
                        position == this.mTribeAndRoomList.getCreatedRoomList().size() + this.mTribeAndRoomList.getCreatedTribeList().size() + this.mTribeAndRoomList.getCreatedEnterpriseTribeList().size() - 1) {
                    tribeItem.showDividerMargin(false);
                } else {
                    tribeItem.showDividerMargin(true);
                }
            } else {//获取我加入的群和聊天室列表
                if (mIsEnterprise) {
                    tribeItem.mGroupTitleView.setVisibility(View.GONE);
                } else {
                    if (position == 0 && this.mTribeAndRoomList.getJoinedRoomList().size() > 0) {
                        tribeItem.setGroupTitle(this.mContext.getResources().getString(R.string.aliwx_discussion_group));
                    } else if (position == this.mTribeAndRoomList.getJoinedRoomList().size() && this.mTribeAndRoomList.getJoinedTribeList().size() > 0) {
                        tribeItem.setGroupTitle(this.mContext.getResources().getString(R.string.aliwx_tribes));
                    } else if (position == this.mTribeAndRoomList.getJoinedRoomList().size() + this.mTribeAndRoomList.getJoinedTribeList().size() && this.mTribeAndRoomList.getJoinedEnterpriseTribeList().size() > 0) {
                        tribeItem.setGroupTitle(this.mContext.getResources().getString(R.string.aliwx_enterprise_tribes));
                    } else {
                        tribeItem.mGroupTitleView.setVisibility(View.GONE);
                    }
                }
                if (this.mTribeAndRoomList.getJoinedRoomList().size() > 0 &&
                        position == this.mTribeAndRoomList.getJoinedRoomList().size() - 1) {
                    tribeItem.showDividerMargin(false);
                } else if (this.mTribeAndRoomList.getJoinedTribeList().size() > 0 &&
                        position == this.mTribeAndRoomList.getJoinedRoomList().size() + this.mTribeAndRoomList.getJoinedTribeList().size() - 1) {
                    tribeItem.showDividerMargin(false);
                } else if (this.mTribeAndRoomList.getJoinedEnterpriseTribeList().size() > 0 &&
                        position == this.mTribeAndRoomList.getJoinedRoomList().size() + this.mTribeAndRoomList.getJoinedTribeList().size() + this.mTribeAndRoomList.getJoinedEnterpriseTribeList().size() - 1) {
                    tribeItem.showDividerMargin(false);
                } else {
                    tribeItem.showDividerMargin(true);
                }
            }
            if (item != null) {
                if (item instanceof IXTribeItem) {
                    //设置群Discuss头像
                    final IXTribeItem tribe = (IXTribeItem) item;
                    // A new loader on each bind points the head image at this tribe's icon URL,
                    // with a default image resource set.
                    YWImageLoadHelper imgLoadHelper = new YWImageLoadHelper(this.mContext, tribeItem.getHeadImageView());
                    imgLoadHelper.setDefaultImageResource(R.drawable.aliwx_tribe_head_default);
                    imgLoadHelper.setImageUrl(tribe.getTribeIcon());
                    // The listener is replaced on each bind, so a recycled row opens the settings
                    // of the tribe it now shows.
                    tribeItem.getHeadImageView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent tribeIntent = YWExtraActivity.getTribeSettingActivity(mIMKit.getUserContext(), tribe.getTribeId());
                            mContext.startActivity(tribeIntent);
                        }
                    });
                    //设置群Discuss名称
                    String showName = tribe.getShowName();
                    if (!TextUtils.isEmpty(showName)) {
                        tribeItem.setTitleText(showName);
                    } else {
                        // With an empty show name, the tribe id is used as the title.
                        tribeItem.setTitleText(String.valueOf(tribe.getTribeId()));
                    }
                    // Reads the app id from the kit's user context, not the one given to the
                    // constructor; the icon is set visible or hidden on every bind so recycled
                    // rows do not keep a stale state.
                    if (mIMKit.getUserContext().getAppid() == 164738) {//条目右边添加工作群助手图标
                        if (tribe != null && tribe.getTribeType() == YWTribeType.CHATTING_WORK) {
                            View iconView = tribeItem.mCustomLayout.findViewById(R.id.aliwx_title_right_icon);
                            if (iconView != null) {
                                iconView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            View iconView = tribeItem.mCustomLayout.findViewById(R.id.aliwx_title_right_icon);
                            if (iconView != null) {
                                iconView.setVisibility(View.GONE);
                            }
                        }
                    }
                    
                    //设置是否屏蔽图标
                    if (tribe.getMsgRecType() == 0) {
                        tribeItem.setRightImageIcon(this.mContext.getResources().getDrawable(R.drawable.aliwx_mute));
                    } else if (tribe.getMsgRecType() == 1) {
                        tribeItem.setRightImageIcon(this.mContext.getResources().getDrawable(R.drawable.aliwx_soundoff));
                    } else {
                        tribeItem.setRightImageIcon(null);
                    }

                }
            }
        }

        return view;
    }

    /**
     * 设置类型是加入的还是创建的列表
     * @param mType 1 创建的列表 2 加入的列表
     */
    public void setType(int mType) {
        this.mType = mType;
    }

    /**
     * Replaces only the backing list reference; getCount and getView read the new list on their
     * next call.
     */
    public void setTribeAndRoomList(TribeAndRoomList tribeAndRoomList) {
        this.mTribeAndRoomList = tribeAndRoomList;
    }


}
