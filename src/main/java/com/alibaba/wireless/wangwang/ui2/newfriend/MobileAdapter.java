/*
 * Shows phone contacts matched to accounts as an indexed list, each row with an add button unless
 * the contact is already a friend. The owning screen hands rows in through setList or appendData.
 * Binding reads each MobileModel to choose the section header, name suffix, avatar and button
 * state, and wires the button to addFriend. While an add request runs, addFriend keeps the login
 * id in the synchronized mRunningTask set, so a second tap on that row shows a toast instead of
 * sending again. Either callback removes the id, and success also records the friend in
 * MobileContactService.
 */
package com.alibaba.wireless.wangwang.ui2.newfriend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.MobileModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.callback.WXHandlerCallBack;
import com.alibaba.wireless.wangwang.service2.contact.MobileContactService;
import com.alibaba.wireless.wangwang.service2.helper.AddFriendHelper;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.BaseContactsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MobileAdapter extends BaseContactsAdapter<MobileModel>{

    /**
     * Supplied by the owning activity; addFriend sends each add-contact request through it.
     */
    private AddFriendHelper mHelper;

    /**
     * 异步添加联系人列表
     */
    private Set<String> mRunningTask = Collections.synchronizedSet(new HashSet<String>());

    public MobileAdapter(Context context , AddFriendHelper helper){
        super(context);
        this.mHelper = helper;
    }

    /**
     * Swaps in the caller's list by reference and does not notify, so the caller must call
     * notifyDataSetChanged, as MobileContactActivity does after each result.
     */
    public void setList(List<MobileModel> data){
        mContactsData = data;
    }

    public void appendData(List<MobileModel> data) {
        // With no list set yet, an empty one is created so the base appendData always has a target
        // to add to.
        if (mContactsData == null) {
            mContactsData = new ArrayList<MobileModel>();
        }
        super.appendData(this.mContactsData , data);
    }

    @Override
    public AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wave_mobile_list_item, parent, false);
        return new MobileViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(AliRecyclerAdapter.AliViewHolder viewHolder, int position) {
        final MobileModel mobileModel = getItem(position);
        MobileViewHolder vh = (MobileViewHolder)viewHolder;
        // A null item, or a row where initViews found no section view, is left unbound.
        if (mobileModel == null || vh.sectionTv == null) {
            return;
        }
        // Only the first contact of a section shows its letter; the else branch hides the header
        // because a recycled holder keeps the visibility of the row it showed before.
        if (mobileModel.getIsFirstItem()) {
            vh.sectionTv.setVisibility(View.VISIBLE);
            vh.sectionTv.setText(mobileModel.getSectionIndex());
        } else {
            vh.sectionTv.setVisibility(View.GONE);
        }

        // Only a common-use value of 1 appends the recent-use marker: a contact named X with value
        // 1 shows "X（最近使用）", any other value shows "X".
        vh.name.setText(String.format("%s%s",
                mobileModel.getContactName() , (mobileModel.getCommonUse() == 1 ? "（最近使用）" : "")));
        vh.mobile.setText(mobileModel.getMobileNumber());
        String userId = mobileModel.getLoginId();
        // The avatar icon depends only on whether AccountUtils treats the login id as a CN-site
        // id.
        if (AccountUtils.isCnAliChnUserId(userId)) {
            vh.headImg.setImageResource(R.drawable.wave_icon_1688);
        } else {
            vh.headImg.setImageResource(R.drawable.wave_icon_taobao);
        }

        // Type 0 means the contact can be added, 1 means already a friend; it is worked out again
        // on every bind, so a row reflects a new friendship only once it is rebound.
        int type = 0;
        if (WWServiceManager.getContactService().
                isFriend(mobileModel.getLoginId())) {
            type = 1;
        }

        if(type == 0){//可添加联系人
            vh.mStatusBtn.setBackgroundResource(R.drawable.wave_yellow_button_selector);
            vh.mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.white));
            vh.mStatusBtn.setText(mContext.getString(R.string.Add_Contact_Button_Text));
            vh.mStatusBtn.setClickable(true);
        }else{//已添加联系人
            vh.mStatusBtn.setBackgroundDrawable(null);
            vh.mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.color_bbb));
            vh.mStatusBtn.setText(mContext.getString(R.string.Has_Add_Contact_Title_Text));
            vh.mStatusBtn.setClickable(false);
        }

        // The listener is attached for both types. Android's setOnClickListener makes the view
        // clickable again, so the clickable state is set once more after it.
        vh.mStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("Phone_AddNewFriend");
                addFriend(mobileModel.getLoginId());
            }
        });
        vh.mStatusBtn.setClickable(type == 0);
    }

    /**
     * Ignores repeat taps while a request for the same login id is still in flight; the id stays
     * in the set until a callback arrives.
     */
    private void addFriend(final String uid) {
        if(mRunningTask.contains(uid)) {
            ToastUtil.showToast(R.string.is_adding);
            return;
        }
        mRunningTask.add(uid);
        mHelper.addContact(uid , WXType.WXAddContactType.normal , new WXHandlerCallBack<String>() {
            @Override
            public void success(String id) {
                // The id is removed in both callbacks, so after a failure the same contact can be
                // tried again.
                MobileContactService.getInstance().addFriend(uid);
                mRunningTask.remove(uid);
            }

            @Override
            public void fail(String id, String errorCode, String errorMsg) {
                mRunningTask.remove(uid);
            }
        });
    }

    /**
     * Holds the row views that initViews looks up in the inflated wave_mobile_list_item layout.
     */
    protected static class MobileViewHolder extends AliRecyclerAdapter.AliViewHolder {

        ImageView headImg;
        TextView name;
        TextView mobile;
        TextView mStatusBtn;
        TextView sectionTv;

        public MobileViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View convertView) {
            sectionTv = (TextView) convertView
                    .findViewById(R.id.item_section_tv);
            headImg = (ImageView)convertView.findViewById(R.id.item_avatar);
            mobile = (TextView)convertView.findViewById(R.id.item_mobile);
            name = (TextView)convertView.findViewById(R.id.item_name);
            mStatusBtn = (TextView)convertView.findViewById(R.id.item_button);
        }
    }
}
