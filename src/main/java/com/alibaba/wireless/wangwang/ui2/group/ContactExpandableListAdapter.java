/*
 * Adapter for an expandable list of contact groups. Each group row shows its name and an
 * online/total count, and each child row shows a contact's nickname, self description and avatar.
 * Data arrives only through setList, which swaps the list without notifying, so callers refresh
 * with notifyDataSetChanged. Positions double as ids, and ids are declared unstable. Tapping a
 * child avatar opens that contact's detail screen through WWNavUtil. For the WXExpandableListView
 * dummy header, the adapter hides the view it is given.
 */
package com.alibaba.wireless.wangwang.ui2.group;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.GroupModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.ConverterImageView;

import java.util.HashSet;
import java.util.List;

public class ContactExpandableListAdapter extends BaseExpandableListAdapter
        implements WXExpandableListView.WXExpandableListViewAdapter {

    private static final String TAG = "ContactExpandableListAdapter";

    /**
     * Fetched once per adapter and used to bind avatar URLs into child icons at 52dp square.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);

    private List<GroupModel>    mGroup;
    private Activity            mContext;

    /**
     * Being a set, selecting the same position twice stores it only once.
     */
    private HashSet<Integer>    mSelected = new HashSet<Integer>();

    private LayoutInflater      mInflater;

    /**
     * Keeps the caller's list by reference, so later edits to it appear on the next redraw. The
     * list must be non-null when debug logging is on, because the loop walks it.
     */
    public void setList(List<GroupModel> group) {
        mGroup = group;

        if (Global.isDebug()) {
            for (GroupModel g : mGroup) {
                Log.v("======", g.getGroupOnlineCount() + "");
            }
        }
    }

    public void selectPosition(int p) {
        mSelected.add(p);
    }

    public void unSelectPosition(int p) {
        mSelected.remove(p);
    }

    public ContactExpandableListAdapter(Activity context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns null when the group has no users. Otherwise childPosition must lie within that
     * group's user list, or get throws.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return CollectionUtil.isEmpty(mGroup.get(groupPosition).getUserModelList()) ? null : mGroup
                .get(groupPosition)
                .getUserModelList()
                .get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * A null group list, or a null or empty user list, counts as zero children. When mGroup is
     * set, groupPosition must be in range.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int result = 0;

        if (mGroup != null) {
            List<UserModel> userList = mGroup.get(groupPosition).getUserModelList();
            if (userList != null && !userList.isEmpty()) {
                result = userList.size();
            }
        }

        return result;
    }

    private static class ChildViewHolder {
        RelativeLayout mChildLayoutInfo;
        ConverterImageView  mImgMainIcon;
        TextView mNickNameText;
        TextView mSelfDescText;
    }

    /**
     * Recycles rows through a ChildViewHolder kept as the view's tag, so the findViewById lookups
     * run only when a row is first inflated.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder childHolder = null;
        if (convertView == null) {
            childHolder = new ChildViewHolder();

            convertView = mInflater.inflate(R.layout.list_sub_item, null);

            childHolder = new ChildViewHolder();
            childHolder.mImgMainIcon = convertView.findViewById(R.id.image_main_icon);
            childHolder.mNickNameText = convertView.findViewById(R.id.text_li_1);
            childHolder.mSelfDescText = convertView.findViewById(R.id.text_li_2);
            childHolder.mChildLayoutInfo = convertView.findViewById(R.id.RelativeLayout01);
            convertView.setTag(childHolder);

        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }

        final UserModel childModel = mGroup.get(groupPosition).getUserModelList().get(childPosition);

        if (childModel.getNickName() != null) {
            childHolder.mNickNameText.setText(childModel.getNickName());
        } else {
            // Falls back to the user id from its ninth character on. For example, "abcdefgh1234"
            // shows "1234". An id shorter than 8 characters throws, and one of exactly 8 shows an
            // empty name.
            if (childModel.getUserId() != null) {
                childHolder.mNickNameText.setText(childModel.getUserId().substring(8));
            }
        }

        // Visibility is set both ways because a recycled row may have hidden or shown this line
        // for another contact.
        if (TextUtils.isEmpty(childModel.getSelfDesc())) {
            childHolder.mSelfDescText.setVisibility(View.GONE);
        } else {
            childHolder.mSelfDescText.setVisibility(View.VISIBLE);
            childHolder.mSelfDescText.setText(childModel.getSelfDesc());
        }

        // The default avatar is shown first, so a recycled row drops the previous contact's
        // picture before bindImage loads this contact's URL.
        childHolder.mImgMainIcon.setTag(R.id.tag_default, R.drawable.wave_avatar_online_small);
        String url = childModel.getHeadPath();
        childHolder.mImgMainIcon.toColorful();
        childHolder.mImgMainIcon.setImageResource((Integer) childHolder.mImgMainIcon.getTag(R.id.tag_default));
        if (!TextUtils.isEmpty(url)) {
            imageService.bindImage(childHolder.mImgMainIcon, url, DisplayUtil.dipToPixel(52),
                    DisplayUtil.dipToPixel(52));
        }

        if (Global.isDebug()) {
            Log.i("TAG",
                    "childModel.getNickName()=" + childModel.getNickName() + ",childModel.getOnLineStatus()="
                            + childModel.getOnLineStatus() + ",childModel.getHeadPath()=" + childModel.getHeadPath());
        }

        // A new listener is created on each bind and captures this row's childModel, so the click
        // opens the contact shown now, not one from an earlier bind.
        childHolder.mImgMainIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WWNavUtil.goFriendDetail(mContext, childModel.getFullUserId());
            }
        });

        return convertView;
    }

    /**
     * Returns null for positions at or past the end instead of throwing. mGroup must not be null
     * here.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return mGroup.size() > 0 && mGroup.size() > groupPosition ? mGroup.get(groupPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Unlike getGroupId, returns the model's own group id. It returns 0 when the list holds a null
     * entry at that position.
     */
    public long getGroupIdByPosition(int groupPosition) {
        GroupModel groupModel = mGroup.get(groupPosition);
        return groupModel != null ? groupModel.getGroupId() : 0;
    }

    @Override
    public int getGroupCount() {
        // Returns 0 while mGroup is null.
        return mGroup != null ? mGroup.size() : 0;
    }

    private static class GroupViewHolder {
        TextView  txtGroupName;
        ImageView groupIndicator;
        TextView  txtGroupOnlineCount;
    }

    /**
     * Uses the same holder recycling as the child rows. The count reads online/total, e.g. 3
     * online of 10 users gives "3/10". A null or empty user list gives a total of 0.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder = null;

        if (convertView == null) {
            groupHolder = new GroupViewHolder();
            convertView = mInflater.inflate(R.layout.list_group_item, null, false);

            groupHolder.txtGroupName = (TextView) convertView.findViewById(R.id.group_name);
            groupHolder.txtGroupOnlineCount = (TextView) convertView.findViewById(R.id.online_count);
            groupHolder.groupIndicator = (ImageView) convertView.findViewById(R.id.group_Indicator);

            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }

        groupHolder.txtGroupName.setText(mGroup.get(groupPosition).getGroupName());

        int friendCount = 0;
        if (!CollectionUtil.isEmpty(mGroup.get(groupPosition).getUserModelList())) {
            friendCount = mGroup.get(groupPosition).getUserModelList().size();
        }
        groupHolder.txtGroupOnlineCount
                .setText(mGroup.get(groupPosition).getGroupOnlineCount() + "/" + friendCount);

        groupHolder.groupIndicator.setVisibility(View.VISIBLE);
        // The arrow points up while the group is expanded and down while it is collapsed.
        if (isExpanded) {
            groupHolder.groupIndicator.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wave_arrow_up));
        } else {
            groupHolder.groupIndicator.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wave_arrow_down));
        }
        return convertView;
    }

    /**
     * False because ids are plain positions, which shift whenever the list is replaced.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Always hides the header view it is given, so no pinned group header is shown. The positions
     * are only logged in debug builds.
     */
    @Override
    public void configureDumyGroupView(View header, int groupPosition, int firstVisibleItem, int alpha) {
        if (Global.isDebug()) {
            Log.i("Dumy", "configureDumyGroupView groupPosition " + groupPosition + " childPosition "
                    + firstVisibleItem);
        }
        header.setVisibility(View.INVISIBLE);
    }

}
