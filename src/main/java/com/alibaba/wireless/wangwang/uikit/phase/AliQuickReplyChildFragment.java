/*
 * Shows one group of quick-reply phrases, passed in as a parcelable list under
 * "aliQuickReplyPhases", and shows a placeholder view instead when that list is empty. Tapping a
 * row posts an AliReplyEvent with the phrase and false on the default EventBus. Tapping the row's
 * send control first moves the phrase to the front of the ";"-separated recent-phrase string in
 * WXDataPreferences. It then logs the click through UTLog and posts the event with true.
 * onDataChange only logs the group name stored under "aliQuickReplyGroupName" and does not reload
 * the list.
 */
package com.alibaba.wireless.wangwang.uikit.phase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.uikit.event.AliReplyEvent;
import com.alibaba.wireless.wangwang.uikit.listener.OnFragmentDataChangeListener;
import com.alibaba.wireless.widget.view.recyclerview.BaseV7RecyclerViewAdapter;
import com.alibaba.wireless.widget.view.recyclerview.OnItemClickListener;
import com.alibaba.wireless.widget.view.recyclerview.SparseArrayViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AliQuickReplyChildFragment extends Fragment implements OnFragmentDataChangeListener {

    private RecyclerView recyclerView;
    private BaseV7RecyclerViewAdapter adapter;
    /**
     * A placeholder view shown in place of the list when there are no phrases.
     */
    private View defaultView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ali_quick_reply_child_layout,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        defaultView = view.findViewById(R.id.ali_quick_reply_child_default_tv);
        recyclerView = (RecyclerView) view.findViewById(R.id.ali_quick_reply_child_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Without arguments no adapter is attached, and both views keep the visibility set in the
        // layout.
        if(getArguments() != null) {
            List<AliReplyModel> replyPhaseList = getArguments().getParcelableArrayList("aliQuickReplyPhases");
            // Exactly one of the placeholder and the list is visible, depending on whether the
            // phrase list has entries.
            if(!CollectionUtil.isEmpty(replyPhaseList)){
                defaultView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }else{
                defaultView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            adapter = new QuickReplyAdapter(replyPhaseList);
            adapter.setOnItemClickListener(new OnItemClickListener<AliReplyModel>() {
                @Override
                public void onClick(View v, AliReplyModel data, int positon) {
                    // false marks a plain row tap. The send control posts the same text with true.
                    EventBus.getDefault().post(new AliReplyEvent(data.content, false));
                }
            });
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataChange() {
        // Only records an analytics click for the group. The shown phrases are not refreshed here.
        if(getArguments() != null){
            String groupName = getArguments().getString("aliQuickReplyGroupName");
            UTLog.pageButtonClick("page_talk_quick_reply_group",groupName);
        }
    }

    /**
     * Binds each AliReplyModel's content into its row and wires the row's send control to update
     * the recent list and post a send event.
     */
    protected class QuickReplyAdapter extends BaseV7RecyclerViewAdapter<AliReplyModel,SparseArrayViewHolder> {

        public QuickReplyAdapter(List<AliReplyModel> list) {
            super(list);
        }

        @Override
        protected void bindDataToItemView(SparseArrayViewHolder holder, final AliReplyModel data, int position) {
            // Null entries are skipped, so their rows get no text and no send listener.
            if(data != null){
                holder.setText(R.id.ali_quick_reply_child_recycler_view_item_content,data.content);
                holder.setOnClickListener(R.id.ali_quick_reply_child_recycler_view_item_send, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Move the sent phrase to the front of the ";"-separated recent list
                        String quickPhase = WXDataPreferences.getInstance(AliQuickReplyChildFragment.this.getContext()).getRecentQuickPhase();
                        // When the stored string is empty, the stored value becomes just this
                        // phrase.
                        if(TextUtils.isEmpty(quickPhase)){
                            quickPhase = data.content+quickPhase;
                        }else{
                            // split drops trailing empty pieces, so a stored value ending in ";"
                            // gives no empty last entry.
                            String[] quickPhases = quickPhase.split(";");
                            int initPos=-1;
                            // initPos keeps the last match, so if the phrase is stored more than
                            // once only that occurrence is removed.
                            for(int i=0; i<quickPhases.length; i++){
                                 if(quickPhases[i].equals(data.content)){
                                     initPos=i;
                                 }
                            }
                            int quick_size = quickPhases.length;
                            // Removes the match by shifting later entries left one place, then
                            // shrinks quick_size and nulls the freed last slot. Example: with
                            // "a;b;c" stored, sending "b" gives initPos 1. The middle branch
                            // copies c over b, giving [a,c,c], and nulling the last slot leaves
                            // [a,c].
                            if(-1 != initPos){
                                if(initPos == 0 ){
                                    System.arraycopy(quickPhases,1,quickPhases,0,quick_size-1);
                                }else if(quickPhases.length - 1 == initPos){
                                    // Removing the last entry needs no shift. The copy onto itself
                                    // leaves the array unchanged, and nulling the last slot below
                                    // drops the entry.
                                    System.arraycopy(quickPhases,0,quickPhases,0,quick_size-1);
                                }
                                else{
                                    System.arraycopy(quickPhases,initPos + 1,quickPhases,initPos,quickPhases.length - initPos - 1);
                                }
                                quickPhases[--quick_size] = null;
                            }
                            // Rejoins the remaining quick_size entries with ";" and skips any null
                            // slot.
                            quickPhase = "";
                            for(int i=0; i<quick_size; i++){
                                if(i==0){
                                    if(quickPhases[0] != null)
                                        quickPhase += quickPhases[0];
                                }else{
                                    if(quickPhases[i] != null)
                                        quickPhase += ";"+quickPhases[i];
                                }

                            }
                            // Puts the sent phrase first, so the example [a,c] becomes "b;a;c". If
                            // nothing remains, for instance when sending "a" while only "a" is
                            // stored, the result is just "a". No length cap is applied, so each
                            // new phrase adds an entry.
                            if(TextUtils.isEmpty(quickPhase)){
                                quickPhase = data.content + quickPhase;
                            }else {
                                quickPhase = data.content + ";" + quickPhase;
                            }
                        }

                        // Saves the reordered string, logs the send button, then posts the event
                        // with true to mark a send rather than a row tap.
                        WXDataPreferences.getInstance(AliQuickReplyChildFragment.this.getContext()).setRecentQuickPhase(quickPhase);
                        UTLog.pageButtonClick("page_talk_quick_reply_send_button");
                        EventBus.getDefault().post(new AliReplyEvent(data.content,true));
                    }
                });
            }
        }

        @Override
        public SparseArrayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ali_chat_quick_reply_child_item_layout,parent,false);
            return new SparseArrayViewHolder(v);
        }

        /**
         * Replaces mList without any notify call, so the caller must notify the adapter afterwards
         * for the rows to update.
         */
        public void setList(List<AliReplyModel> list){
            this.mList = list;
        }
    }


}
