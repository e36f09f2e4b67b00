/*
 * Builds and shows the long-press menu for one chat message. The constructor checks the message's
 * sub type once and stores a LongClickTypeConfig that holds two parallel lists: the labels to
 * display and the handlers to run. showDlg passes the labels to WXAliUtil.showPopUpDialog and
 * sends each tapped position to the handler at the same index. Copy writes the message content to
 * the clipboard, share opens the forwarding flow, and delete hands the wrapped model to the
 * IModelExecutor.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.util.ArrayList;

public class TalkingMessageLongClick {

    /**
     * Only the constructor assigns this, through createConfig. It stays null when the model or its
     * message is missing, or when the sub type has no menu.
     */
    private LongClickTypeConfig config;

    /**
     * Receives delete requests. When it is null, choosing delete does nothing.
     */
    private IModelExecutor mPresenter;

    private TalkingMessageModel mTalkingMessageModel;

    public TalkingMessageLongClick(IModelExecutor presenter, TalkingMessageModel mTalkingMessageModel){
        this.mPresenter = presenter;
        this.mTalkingMessageModel = mTalkingMessageModel;
        // createConfig reads mTalkingMessageModel, so the two assignments above have to come
        // first.
        createConfig();
    }

    // Picks the menu entries by message sub type
    private void createConfig(){
        // A missing model or message leaves config null, which makes showDlg do nothing. A sub
        // type that none of the branches below matches has the same effect.
        if(mTalkingMessageModel == null || mTalkingMessageModel.getMessageModel() == null)
            return;;
        if(mTalkingMessageModel.getMessageModel().getSubType() == WXConstant.SUB_MSG_TYPE.IM_TEXT){
            config = getTextConfig();
        }else if(mTalkingMessageModel.getMessageModel().getSubType() == WXConstant.SUB_MSG_TYPE.IM_GEO){
            config = getGeoConfig();
        }else if(mTalkingMessageModel.getMessageModel().getSubType() == WXConstant.SUB_MSG_TYPE.IM_IMAGE || mTalkingMessageModel.getMessageModel().getSubType() == WXConstant.SUB_MSG_TYPE.IM_WW_IMAGE){
            // Plain images and WW images share one menu: forward, then delete.
            config = getPngConfig();
        }else if(mTalkingMessageModel.getMessageModel().getSubType() == WXConstant.SUB_MSG_TYPE.IM_AUDIO){
            config = getAudioConfig();
        }else if(mTalkingMessageModel.getMessageModel().getSubType() == WXConstant.SUB_MSG_TYPE.IM_GIF){
            config = getGifConfig();
        }else if(mTalkingMessageModel.getMessageModel().getSubType() == WXConstant.SUB_MSG_TYPE.IM_TEMPLATE || mTalkingMessageModel.getMessageModel().getSubType() == WXConstant.SUB_MSG_TYPE.TRIBE_TEMPLATE_MSG){
            // Single and tribe template messages both get a menu with delete only.
            config = getH5Config();
        }
    }
    
    /**
     * The popup's tap position indexes mClickList directly, so mNamelist and mClickList must have
     * the same length and the same order.
     */
    public void showDlg(Activity context){
        if(config != null){
            WXAliUtil.showPopUpDialog(context, config.mNamelist, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Example: a text message has copy, share and delete, so a tap at position 1
                    // calls the share listener's onItemClick with the same parent, view, position
                    // and id.
                    config.mClickList.get(position).mClick.onItemClick(parent, view, position, id);
                }
            });
        }
    }

    /**
     * Each config getter builds new lists on every call. The handler added at index i must match
     * the label added at index i, because showDlg maps a tap position straight into mClickList.
     * Text messages are the only type that gets a copy entry.
     */
    public LongClickTypeConfig getTextConfig(){
        LongClickTypeConfig clickTypeConfig = new LongClickTypeConfig();
        ArrayList<LongClickListener> clickListeners = new ArrayList<LongClickListener>();
        clickListeners.add(getCopy());
        clickListeners.add(getShare());
        clickListeners.add(getDelete());
        ArrayList<String> names = new ArrayList<String>();
        names.add(getCopyStr());
        names.add(getShareStr());
        names.add(getDeleteStr());
        clickTypeConfig.mClickList = clickListeners;
        clickTypeConfig.mNamelist = names;
        return clickTypeConfig;
    }

    public LongClickTypeConfig getPngConfig(){
        LongClickTypeConfig clickTypeConfig = new LongClickTypeConfig();
        ArrayList<LongClickListener> clickListeners = new ArrayList<LongClickListener>();
        clickListeners.add(getShare());
        clickListeners.add(getDelete());
        ArrayList<String> names = new ArrayList<String>();
        names.add(getShareStr());
        names.add(getDeleteStr());
        clickTypeConfig.mClickList = clickListeners;
        clickTypeConfig.mNamelist = names;
        return clickTypeConfig;
    }

    public LongClickTypeConfig getGifConfig(){
        LongClickTypeConfig clickTypeConfig = new LongClickTypeConfig();
        ArrayList<LongClickListener> clickListeners = new ArrayList<LongClickListener>();
        clickListeners.add(getShare());
        clickListeners.add(getDelete());
        ArrayList<String> names = new ArrayList<String>();
        names.add(getShareStr());
        names.add(getDeleteStr());
        clickTypeConfig.mClickList = clickListeners;
        clickTypeConfig.mNamelist = names;
        return clickTypeConfig;
    }

    /**
     * Audio messages get a single delete entry.
     */
    public LongClickTypeConfig getAudioConfig(){
        LongClickTypeConfig clickTypeConfig = new LongClickTypeConfig();
        ArrayList<LongClickListener> clickListeners = new ArrayList<LongClickListener>();
        clickListeners.add(getDelete());
        ArrayList<String> names = new ArrayList<String>();
        names.add(getDeleteStr());
        clickTypeConfig.mClickList = clickListeners;
        clickTypeConfig.mNamelist = names;
        return clickTypeConfig;
    }

    public LongClickTypeConfig getGeoConfig(){
        LongClickTypeConfig clickTypeConfig = new LongClickTypeConfig();
        ArrayList<LongClickListener> clickListeners = new ArrayList<LongClickListener>();
        clickListeners.add(getShare());
        clickListeners.add(getDelete());
        ArrayList<String> names = new ArrayList<String>();
        names.add(getShareStr());
        names.add(getDeleteStr());
        clickTypeConfig.mClickList = clickListeners;
        clickTypeConfig.mNamelist = names;
        return clickTypeConfig;
    }

    public LongClickTypeConfig getH5Config(){
        LongClickTypeConfig clickTypeConfig = new LongClickTypeConfig();
        ArrayList<LongClickListener> clickListeners = new ArrayList<LongClickListener>();
        clickListeners.add(getDelete());
        ArrayList<String> names = new ArrayList<String>();
        names.add(getDeleteStr());
        clickTypeConfig.mClickList = clickListeners;
        clickTypeConfig.mNamelist = names;
        return clickTypeConfig;
    }

    /**
     * These are menu labels, and each one is added in step with its matching handler.
     */
    private String getCopyStr(){
        return "复制";
    }

    private String getShareStr(){
        return "转发";
    }

    private String getDeleteStr(){
        return "删除";
    }

    private LongClickListener getCopy(){
        LongClickListener clickListener =  new LongClickListener(mTalkingMessageModel);
        clickListener.mClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clipboard service comes from the application instance, not from the popup's
                // context. The message content is read when the entry is tapped, not when the menu
                // is built.
                ClipboardManager cmb = (ClipboardManager) AliBaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(mTalkingMessageModel.getMessageModel().getContent());
                ToastUtil.showToast("复制成功");
            }
        };
        return clickListener;
    }

    private LongClickListener getDelete(){
        LongClickListener clickListener = new LongClickListener(mTalkingMessageModel);
        clickListener.mClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole model is passed on, so the presenter decides how to remove it.
                if(mPresenter != null){
                    mPresenter.deleteModel(mTalkingMessageModel);
                }
            }
        };
        return clickListener;
    }

    private LongClickListener getShare(){
        LongClickListener clickListener = new LongClickListener(mTalkingMessageModel);
        clickListener.mClick =new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Wraps the raw Message in ExecuteOriginalData and starts forwarding with the
                // Context of the popup's list view.
                ExecuteOriginalData data = new ExecuteOriginalData();
                data.model = mTalkingMessageModel.getMessageModel();
                WWNavUtil.goShareByWW(parent.getContext(), data);
            }
        };
        return clickListener;
    }

    /**
     * The config getters fill both lists in parallel, so index i in one list matches index i in
     * the other.
     */
    public static class LongClickTypeConfig{
        public ArrayList<LongClickListener> mClickList;
        public ArrayList<String> mNamelist;
    }

    /**
     * Pairs one menu action with the message it was built for. getCopy, getShare or getDelete
     * assigns mClick after construction.
     */
    public static class LongClickListener{
        public AdapterView.OnItemClickListener mClick;
        public TalkingMessageModel mData;
        public LongClickListener(TalkingMessageModel model){
            mData = model;
        }
    }
}
