/*
 * Backs the channel message list: each row shows an optional banner image, title, content, time
 * and a date label, and the adapter also serves the pinned date header through SectionIndexer.
 * Data enters through setList and echoList from BaseListAdapter, each followed by
 * updateMessageDateSections. Every notifyDataSetChanged also calls the
 * OnItemSelectedChangedListener so the owner can refresh its delete button. Section lookups
 * delegate to mDateIndexer and fall back to -1 or a single empty name while it is null.
 * fillDateSections walks the rows and groups them by getMessageDateTag into parallel name and
 * count arrays sized by mDateSectionCounts.
 */
package com.alibaba.wireless.wangwang.ui2.pushmsg;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.sysmsg.util.MessageDateIndexer;
import com.alibaba.wireless.wangwang.util.WXAliUtil;
import com.alibaba.wireless.widget.pulltorefresh.PinnedHeaderListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SystemMessageListAdapter extends BaseListAdapter<SystemMessage> implements PinnedHeaderListView.PinnedHeaderAdapter, SectionIndexer {
    /**
     * Key in a message's extra map holding its image URL; a row shows a picture only when this key
     * is present and its value is non-empty.
     */
    public static final String      KEY_MESSAGE_IMAGEURL = "key_message_imageurl";

    private MessageDateIndexer mDateIndexer;
    private String[]                mDateSectionNames;

    private boolean                 mHideHeaderSection;              // 隐藏头部分组，当下拉刷新时使用
    private int[]                   mDateSectionNameCountsArray;     // 下标为分组的数目的位移,为个数
    private int                     mDateSectionCounts    = 0;        // 分组的分组总数
    private OnItemSelectedChangedListener itemSelectedChangedListener; // 条目选择监听器

    public SystemMessageListAdapter(Context context, OnItemSelectedChangedListener itemSelectedChangedListener) {
        super(context);
        this.itemSelectedChangedListener = itemSelectedChangedListener;
    }

    public interface OnItemSelectedChangedListener {
        void onItemSelectedStateChanged();
    }

    /**
     * While true, getPinnedHeaderState returns 0; the activity sets it before a refresh and clears
     * it when the load finishes.
     */
    public void setHideHeadSection(boolean hideHeaderSection){
        this.mHideHeaderSection = hideHeaderSection;
    }

    public int getSelectedItemsCount() {
        return getSelectedItems().size();
    }

    public List<SystemMessage> getSelectedItems() {
        List<SystemMessage> selectedList = new ArrayList<SystemMessage>();
        if (group != null) {
            for (SystemMessage dto : getList()) {
            }
        }
        return selectedList;
    }

    /**
     * Null or empty lists are ignored. removeAll drops every element equal to one in the list from
     * the backing group, then the sections are rebuilt and notifyDataSetChanged also tells the
     * listener about the new selection count.
     */
    public void deleteSelectedItems(List<SystemMessage> list) {
        if (group != null && list != null && list.size() > 0) {
            group.removeAll(list);
            updateMessageDateSections();
            this.notifyDataSetChanged();
        }
    }
    
    @Override
    public void setList(List<SystemMessage> datas){
        super.setList(datas);
        updateMessageDateSections();
    }
    
    @Override
    public void echoList(List<SystemMessage> datas){
        super.echoList(datas);
        updateMessageDateSections();
    }
    
    /**
     * Overridden so any data change, not just a checkbox toggle, lets the owner recompute its
     * selection-dependent UI.
     */
    @Override
    public void notifyDataSetChanged(){
        super.notifyDataSetChanged();
        if(null != itemSelectedChangedListener){
            itemSelectedChangedListener.onItemSelectedStateChanged();
        }
    }

    /**
     * True for the first row, or when the gap to the previous row's getTimeModified exceeds five
     * minutes (5 * 60 * 1000 ms). For example, 1000 and 302000 differ by 301000, so the date label shows.
     */
    private boolean isIn5Minutes(int position) {
        if (position == 0) {
            return true;
        } else {
            if (Math.abs(getItem(position).getTimeModified() - getItem(position - 1).getTimeModified()) > 5 * 60 * 1000) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row views are looked up once per inflated view and cached in a Holder stored as the view
        // tag, so recycled rows skip findViewById.
        Holder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.v5_message_list_list_item, null);
            holder = new Holder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_msg_list_list_item);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.layout_content_msg_list_list_item);
            holder.msgPic = (AlibabaImageView) convertView.findViewById(R.id.iv_pic_msg_list_list_item);
            holder.selectedCb = (CheckBox) convertView.findViewById(R.id.cb_msg_list_list_item);
            holder.msgDate = (TextView) convertView.findViewById(R.id.tv_date_msg_list_list_item);
            holder.msgTitle = (TextView) convertView.findViewById(R.id.tv_title_msg_list_list_item);
            holder.msgTime = (TextView) convertView.findViewById(R.id.tv_time_msg_list_list_item);
            holder.msgContent = (TextView) convertView.findViewById(R.id.tv_content_msg_list_list_item);
            holder.mLine = convertView.findViewById(R.id.devide_line);
            holder.mFooter = convertView.findViewById(R.id.detail_footer);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        
        SystemMessage msg = getItem(position);
        
        //图片
        handleShowMessagePic(holder.msgPic, msg);
        
        // The checkbox is hidden and a new listener bound to this row's message and holder
        // replaces the one a recycled view still carries.
        holder.selectedCb.setVisibility(View.GONE);
        holder.selectedCb.setOnCheckedChangeListener(null);
        holder.selectedCb.setOnCheckedChangeListener(new MessageOnCheckChangedListener(msg, holder));
        
        String dateStr = WXAliUtil.formatDate(msg.getTimeModified());
        holder.msgDate.setText(dateStr);
        holder.msgDate.setOnClickListener(null);
        getSectionForPosition(position);
        // The date label shows only on the first row or after a gap of more than five minutes, so
        // rows close in time share one label.
        if (isIn5Minutes(position)) {
            holder.msgDate.setVisibility(View.VISIBLE);
        } else {
            holder.msgDate.setVisibility(View.GONE);
        }

        // A row is the bottom of its group when it is the last row or the next row's date tag
        // differs from this row's formatted date; bottom rows get a 25dp bottom margin, others 0.
        // Example: rows tagged X, X, Y give margins 0, 25, 25.
        boolean isBottom = true;
        if (position != getCount() - 1) {
            SystemMessage next = getItem(position + 1);
            String nextStr = next.getMessageDateTag();
            if (dateStr.equals(nextStr)) {
                isBottom = false;
            } else {
                isBottom = true;
            }
        }

        // A top of -1 leaves the top margin unchanged, since handleShowViewMagin skips negative
        // values.
        handleShowViewMagin(holder.itemLayout, -1, isBottom ? 25 : 0);
        holder.msgTitle.setText(msg.getTitle());
        holder.msgContent.setText(msg.getContent());
        
        // Time of day as HH:mm in the default locale, for example 14:05, built from the same
        // timestamp as the date label.
        holder.msgTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(msg.getTimeModified())));
        String detailUrl =  msg.getDetailUrl();
        // The divider and footer appear only for messages with a detail URL, the same rows
        // onItemClick navigates from.
        if (TextUtils.isEmpty(detailUrl)) {
            holder.mLine.setVisibility(View.GONE);
            holder.mFooter.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
            holder.mFooter.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }
    
    /**
     * A negative dp value leaves that margin unchanged. The view's layout params must be
     * LinearLayout.LayoutParams or the cast throws ClassCastException.
     */
    private void handleShowViewMagin(View v,int marginTopDp,int marginBottomDp) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
        if (marginTopDp >= 0) {
            params.topMargin = DisplayUtil.dipToPixel(marginTopDp);
        }
        if (marginBottomDp >= 0) {
            params.bottomMargin = DisplayUtil.dipToPixel(marginBottomDp);
        }
        v.setLayoutParams(params);
    }

    private void handleShowMessagePic(AlibabaImageView iv, SystemMessage message) {
        if (isMessageContainImage(message) && !TextUtils.isEmpty(getMessageImageUrl(message))) {
            iv.setVisibility(View.VISIBLE);
            int screenWidth = DisplayUtil.getScreenWidth();
            // The image takes 600/720 of the screen width, rounded, with height half the width.
            // Example: a 1080 px screen gives 1080 * 600 / 720 = 900 px wide and 450 px high.
            int width = (int) (screenWidth * 600 / 720f + 0.5f);
            int height = width / 2;
            LinearLayout.LayoutParams llparams = (LinearLayout.LayoutParams) iv.getLayoutParams();
            llparams.width = width;
            llparams.height = height;
            iv.setLayoutParams(llparams);
            Log.d("message pic size", width + ", " + height);
            String imageUrl = getMessageImageUrl(message);

            // The image is bound at the size just computed, so it is requested to match the view.
            imageService.bindImage(iv, imageUrl, width, height);
        } else {
            iv.setVisibility(View.GONE);
        }
    }
    
    private boolean isMessageContainImage(SystemMessage message) {
        Map<String, String> extra = message.getExtra();
        // Only the key is checked here; getMessageImageUrl may still return null or empty when the
        // mapped value is missing.
        boolean isImageContained = extra != null && extra.containsKey(KEY_MESSAGE_IMAGEURL);
        return isImageContained;
    }

    private String getMessageImageUrl(SystemMessage message) {
        String imageUrl = null;
        if (isMessageContainImage(message)) {
            imageUrl = message.getExtra().get(KEY_MESSAGE_IMAGEURL);
        }
        return imageUrl;
    }

    // 0: header hidden, 1: header visible, 2: header pushed up by the next section
    @Override
    public int getPinnedHeaderState(int position) {
        // Rows with no indexer, a hidden header or a negative position stay at 0. Otherwise the
        // row just before the next section's first position is in state 2. Example: the next
        // section starts at position 5, so row 4 is 2 and rows 0 to 3 are 1.
        int state = 0;
        if (mDateIndexer != null && !mHideHeaderSection && position >= 0) {
            int realPosition = position;
            int section = getSectionForPosition(realPosition);
            int nextSectionPosition = getPositionForSection(section+1);

            if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
                state = 2;
            } else {
                state = 1;
            }
        }
        return state;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int realPosition = position;
        // A section of -1, as returned while mDateIndexer is null, leaves the header text as it
        // was.
        int section = getSectionForPosition(realPosition);
        if(section >= 0){
            String title = (String) mDateIndexer.getSections()[section];
            TextView tv = (TextView) header.findViewById(R.id.tv_date_msg_list_list_item);
            tv.setText(title);
        }
    }

    @Override
    public Object[] getSections() {
        // A single empty name is returned without an indexer so callers never get a null or empty
        // sections array.
        return mDateIndexer == null ? new String[]{""} : mDateIndexer.getSections();
    }

    @Override
    public int getPositionForSection(int section) {
        return mDateIndexer == null ? -1 : mDateIndexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return mDateIndexer == null ? -1 : mDateIndexer.getSectionForPosition(position);
    }
    
    private boolean isSameDateSectionName(String a, String b){
        // Null-safe equality: two nulls count as the same name, one null never matches a string.
        return a == null ? b == null : a.equals(b);
    }
    
    private synchronized void updateMessageDateSections() {
    }
    
  /**
   * Walks the rows in order, starting a new section when a tag has not been seen and counting into
   * the latest section otherwise. Example: tags A, A, B give names [A, B] and counts [2, 1]. Rows
   * sharing a tag must be adjacent, and mDateSectionCounts must be at least the number of distinct
   * tags or the array writes go out of bounds.
   */
  private void fillDateSections(){
      mDateSectionNames = new String[mDateSectionCounts];
      mDateSectionNameCountsArray = new int[mDateSectionCounts];
      List<String> totalMessageDateSections = new ArrayList<String>();
      int start = 0;
      for(int i = 0; i < getCount(); i++){
          SystemMessage dto = getItem(i);
          String ymdString = dto.getMessageDateTag();
          if(totalMessageDateSections.isEmpty()){
              start++;
              totalMessageDateSections.add(ymdString);
              mDateSectionNames[totalMessageDateSections.size() - 1] = ymdString;
              mDateSectionNameCountsArray[totalMessageDateSections.size() - 1] = start;
              continue;
          }
          if(totalMessageDateSections.contains(ymdString)){
              start++;
              mDateSectionNameCountsArray[totalMessageDateSections.size() - 1] = start;
              continue;
          }
          start = 1;
          totalMessageDateSections.add(ymdString);
          mDateSectionNames[totalMessageDateSections.size() - 1] = ymdString;
          mDateSectionNameCountsArray[totalMessageDateSections.size() - 1] = start;
      }
      
  }
    
    /**
     * Caches one row's child views; getView stores it as the view tag.
     */
    private class Holder {
        LinearLayout itemLayout;
        LinearLayout contentLayout;
        AlibabaImageView msgPic;
        CheckBox selectedCb;
        TextView msgDate;
        TextView msgTitle;
        TextView msgTime;
        TextView msgContent;
        View mLine;
        View mFooter;
    }

    /**
     * Bound per row in getView; toggling the checkbox marks the row's content layout selected and
     * tells the owner so it can update the delete button.
     */
    private class MessageOnCheckChangedListener implements CompoundButton.OnCheckedChangeListener{
        
        private SystemMessage message;
        private Holder holder;
        
        
        public MessageOnCheckChangedListener(SystemMessage message, Holder holder){
            this.message = message;
            this.holder = holder;
        }
        
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            holder.contentLayout.setSelected(isChecked);
            if (itemSelectedChangedListener != null) {
                itemSelectedChangedListener.onItemSelectedStateChanged();
            }
        }
    }
    
}
