/*
 * Binds UserModel rows for the stranger list: an avatar, a display name, a status button and a
 * divider. Row taps, long presses and button taps go to listeners held by ItemClickAdapter,
 * together with the bound position. A type of 0 draws an active add button, and any other type
 * draws a greyed label that cannot be clicked. Each item view is tagged with its layout id when it
 * is created, and the holder checks that tag in its constructor.
 */
package com.alibaba.wireless.wangwang.ui2.stranger;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.wangwang.util.WXAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

public class StrangerStyleAdapter extends ItemClickAdapter<UserModel> {
	/**
	 * Fetched once per adapter from ServiceManager and used to load remote avatars.
	 */
	private ImageService mImageService = ServiceManager
			.get(ImageService.class);

	public StrangerStyleAdapter(Context context) {
		super(context);

	}

	@Override
	public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		View itemview = View
				.inflate(mContext, R.layout.wave_stranger_list_item, null);
		// StrangerStyleHolder's constructor checks this Integer tag; without it the holder throws.
		itemview.setTag(Integer.valueOf(R.layout.wave_stranger_list_item));
		return new StrangerStyleHolder(itemview,
				R.layout.wave_stranger_list_item);

	}

	@Override
	public void onBindItemViewHolder(AliViewHolder viewHolder, final int position) {
		final StrangerStyleHolder holder = (StrangerStyleHolder) viewHolder;
		UserModel data = mContactsData.get(position);

		// A null or empty head path falls back to the bundled small online avatar, which also
		// replaces any image left from a recycled row.
		if (!TextUtils.isEmpty(data.getHeadPath())) {
			mImageService.bindImage(holder.mLogo, data.getHeadPath());
		} else {
			holder.mLogo.setImageResource(R.drawable.wave_avatar_online_small);
		}
		if (!TextUtils.isEmpty(data.getNickName())) {
			holder.mMiddleText.setText(data.getNickName());
		} else {
			// Without a nick name, the label comes from WXAliUtil.getName applied to the user id.
			holder.mMiddleText.setText(WXAliUtil.getName(data.getUserId()));
		}

		if (data.getType() == 0) {
			holder.mStatusBtn
					.setBackgroundResource(R.drawable.wave_yellow_button_selector);
			holder.mStatusBtn.setTextColor(mContext.getResources().getColor(
					R.color.white));
			holder.mStatusBtn.setText(mContext
					.getString(R.string.Add_Contact_Button_Text));
			holder.mStatusBtn.setClickable(true);
		} else {
			holder.mStatusBtn.setBackgroundDrawable(null);
			holder.mStatusBtn.setTextColor(mContext.getResources().getColor(
					R.color.color_bbb));
			holder.mStatusBtn.setText(mContext
					.getString(R.string.Has_Add_Contact_Title_Text));
			holder.mStatusBtn.setClickable(false);
		}

		// The last row hides its divider and every other row shows it, so a recycled holder never
		// keeps a stale visibility.
		if (isLastItem(position)) {
			holder.mLine.setVisibility(View.GONE);
		} else {
			holder.mLine.setVisibility(View.VISIBLE);
		}

		holder.mItemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (null != mOnItemClickListener) {
					mOnItemClickListener.onItemClick(holder.mItemView,
							position);
				}
			}
		});

		holder.mItemView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View paramView) {
				// Returns true only when a long-click listener exists, so the long press is
				// consumed only then. Otherwise it is left to the view's default handling.
				boolean isBeenUsed = false;
				if (null != mOnItemLongClickListener) {
					isBeenUsed = true;
					mOnItemLongClickListener.onItemLongClick(holder.mItemView,
							position);
				}
				return isBeenUsed;
			}
		});

		holder.mStatusBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With no button listener set, the tap does nothing.
				if (null != OnItemButtonClickListener) {
					OnItemButtonClickListener.onItemButtonClick(
							holder.mItemView, position);
				}
			}
		});
		// setOnClickListener made the button clickable again; an added row's button stays off
		holder.mStatusBtn.setClickable(data.getType() == 0);

	}

	private static class StrangerStyleHolder extends AliViewHolder {

		public ConverterImageView mLogo;
		public TextView mMiddleText;
		public Button mStatusBtn;
		public View mLine;

		public View mItemView;

		public StrangerStyleHolder(View view, int layoutId) {
			super(view);
			// getTag must hold an Integer equal to layoutId. A null tag or a different id throws,
			// and a tag that is not an Integer fails the cast.
			if (view.getTag() == null
					|| (Integer) view.getTag() != layoutId) {
				throw new RuntimeException("view is not the id view");
			}
		}

		@Override
		public void initViews(View itemView) {
			mItemView = itemView;
			mLogo = (ConverterImageView) itemView.findViewById(R.id.logo);
			// The logo applies the convertor from BitmapConvertorCenter.getConvertCricle to every
			// image bound to it.
			mLogo.setConvertor(BitmapConvertorCenter.getConvertCricle());
			mMiddleText = (TextView) itemView.findViewById(R.id.middle_text);
			mStatusBtn = (Button) itemView.findViewById(R.id.button);
			mLine = itemView.findViewById(R.id.line);
		}

	}
}
