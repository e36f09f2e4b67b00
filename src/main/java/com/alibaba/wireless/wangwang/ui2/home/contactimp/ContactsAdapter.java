/*
 * Binds friends (UserModel) to the rows of an indexed contacts list. Each row shows the best name
 * it can find, the signature, and an avatar that is greyed unless the friend is online. The caller
 * hands over the list with setList and sends the change notice itself. Taps go, with the row's
 * position and user, to the ItemClick if one is set. getVisibleUserId maps adapter positions,
 * which count an optional header, back to data positions to collect full user ids.
 */
package com.alibaba.wireless.wangwang.ui2.home.contactimp;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.ui2.ItemClick;
import com.alibaba.wireless.wangwang.util.WXAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.BaseContactsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the friend list: avatar (grey while offline), name and signature. Taps go to the
 * ItemClick set.
 */
public class ContactsAdapter extends BaseContactsAdapter<UserModel> {

    /**
     * Null until setItemClick is called; while it is null, taps do nothing.
     */
    private ItemClick itemClick;

    public ContactsAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps the caller's list. No change notification is sent here.
     */
    public void setList(List<UserModel> list) {
        // mContactsData is the base class's data field, and getItem reads from it.
        mContactsData = list;
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * The full user ids of the rows between the two adapter positions, both included. Adapter
     * positions count the header row.
     */
    public List<String> getVisibleUserId(int first, int last) {
        List<String> ids = new ArrayList<String>();
        // A header row shifts every data item down by one. With a header, adapter positions 1 to 3
        // read items 0 to 2; without one, they read items 1 to 3.
        int offset = getCustomHeader() != null ? 1 : 0;
        for (int i = first; i <= last; i++) {
            UserModel user = getItem(i - offset);
            // Positions that yield no user are skipped, so the result can be shorter than the
            // range.
            if (user != null) {
                ids.add(user.getFullUserId());
            }
        }
        return ids;
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.wave_home_contacts_list_item, parent, false);
        return new ContactViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder viewHolder, final int position) {
        final UserModel user = getItem(position);
        ContactViewHolder holder = (ContactViewHolder) viewHolder;
        holder.setItem(user);
        // A new listener is made at each bind. It holds this row's position and user as they were
        // when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.onItemClick(position, v, user);
                }
            }
        });
    }

    private static class ContactViewHolder extends AliViewHolder {
        private ConverterImageView avatar;
        private TextView name;
        private TextView detail;
        /**
         * Each holder fetches the image service once, when it is created.
         */
        private ImageService mImageService = ServiceManager.get(ImageService.class);

        ContactViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            avatar = (ConverterImageView) itemView.findViewById(R.id.item_avatar);
            name = (TextView) itemView.findViewById(R.id.item_name);
            detail = (TextView) itemView.findViewById(R.id.item_detail);
        }

        void setItem(UserModel user) {
            // The name is chosen in this order: the remark name, then the nick name, then a name
            // that WXAliUtil.getName builds from the user id.
            String showName = user.getRemarkName();
            if (TextUtils.isEmpty(showName)) {
                showName = user.getNickName();
            }
            if (TextUtils.isEmpty(showName)) {
                showName = WXAliUtil.getName(user.getUserId());
            }
            name.setText(showName);
            detail.setText(user.getSelfDesc());
            // With no head path, the row shows the default small avatar instead of loading an
            // image.
            if (TextUtils.isEmpty(user.getHeadPath())) {
                avatar.setImageResource(R.drawable.wave_avatar_online_small);
            } else {
                mImageService.bindImage(avatar, user.getHeadPath());
            }
            // 0 is online; the others are shown grey.
            if (user.getOnLineStatus() == 0) {
                // Holders are reused for other users, so the online branch has to undo any grey
                // filter left by an earlier bind.
                avatar.toColorful();
            } else {
                ColorMatrix matrix = new ColorMatrix();
                // A saturation of 0 turns the avatar fully grey.
                matrix.setSaturation(0);
                avatar.setColorFilter(new ColorMatrixColorFilter(matrix));
            }
        }
    }
}
