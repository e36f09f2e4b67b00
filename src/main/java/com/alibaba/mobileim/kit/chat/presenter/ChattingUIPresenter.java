/*
 * Loads the chat background image and the menu button icons through the shared
 * HighDefinitionImageLoader and reports each result to the view. Each load builds a
 * LoadImageCallback that holds the view only weakly and tags itself with a load type, so one
 * callback class can route success and failure to the right view method. Fetching the self-help
 * menu and the custom chat background is handed to TaskReceiverMgr with a site id and a done
 * callback. initSelfHelpMenu then reads the shop's menu from the manager and passes it to the
 * view.
 */
package com.alibaba.mobileim.kit.chat.presenter;

import android.graphics.Bitmap;

import com.alibaba.mobileim.fundamental.graphic.GifFrame;
import com.alibaba.mobileim.gingko.presenter.selfhelpmenu.ISelfHelpMenuManager;
import com.alibaba.mobileim.kit.chat.ChattingDetailContract;
import com.alibaba.mobileim.kit.chat.view.ILoadBigImageView;
import com.alibaba.mobileim.kit.imageviewer.HighDefinitionImageLoader;
import com.alibaba.mobileim.lib.model.selfhelpmenu.SelfHelpMenu;
import com.alibaba.mobileim.utility.TaskReceiverMgr;
import com.alibaba.mobileim.utility.UserContext;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChattingUIPresenter implements ChattingDetailContract.Presenter{

    private HighDefinitionImageLoader imageLoader;
    private ChattingDetailContract.BaseView baseView;
    //加载聊天背景图
    private static final int LOAD_CHAT_BG_TYPE = 0;
    //加载菜单按钮图标
    private static final int LOAD_MENU_ICON_TYPE = 1;

    /**
     * Each load replaces these fields with a fresh callback, so they hold only the most recent
     * background and icon callbacks.
     */
    private LoadImageCallback loadChatBgCallback;
    private LoadImageCallback loadMenuIconCallback;
    private UserContext mUserContext;
    /**
     * The user context supplies the long user id that is passed with every image request.
     */
    public ChattingUIPresenter(ChattingDetailContract.BaseView baseView, UserContext userContext) {
        this.baseView = baseView;
        imageLoader = HighDefinitionImageLoader.getInstance();
        mUserContext = userContext;
    }

    @Override
    public void loadChattingBgImage(String resource) {
        loadChatBgCallback = new LoadImageCallback(baseView,LOAD_CHAT_BG_TYPE);
        // The resource string's hashCode is the request id, so a null resource throws here before
        // anything is bound.
        HighDefinitionImageLoader.ImageRequest request = imageLoader.bind(loadChatBgCallback,resource.hashCode(),resource,0,mUserContext.getLongUserId());
        // A null request means the loader did not take the job, so failure is reported at once
        // rather than through the callback.
        if (request == null && baseView != null){
            baseView.onLoadChattingBgImageFailed(resource);
        }
    }

    @Override
    public void loadMenuItemIcon(final String resource, final int index) {
        loadMenuIconCallback = new LoadImageCallback(baseView,LOAD_MENU_ICON_TYPE);
        // Set before binding so a callback fired during or after bind() already reports the right
        // slot.
        loadMenuIconCallback.setIndex(index);
        HighDefinitionImageLoader.ImageRequest request = imageLoader.bind(loadMenuIconCallback,resource.hashCode(),resource,0,mUserContext.getLongUserId());
        if (request == null && baseView != null){
            baseView.onLoadMenuItemIconFailed(resource, index);
        }
    }

    @Override
    public void loadSelfHelpMenu(String siteId, Runnable doneCallback) {
        // The task code picks which job TaskReceiverMgr starts for this site; doneCallback runs
        // when it finishes.
        TaskReceiverMgr.getInstance().beginTask(7, siteId, doneCallback);
    }

    @Override
    public void loadCustomChatBg(String siteId, Runnable doneCallback) {
        TaskReceiverMgr.getInstance().beginTask(8, siteId, doneCallback);
    }

    @Override
    public void initSelfHelpMenu(ISelfHelpMenuManager mgr, String siteId) {
        // With no manager nothing happens, and the view is never told.
        if (mgr != null){
            SelfHelpMenu selfHelpMenu = mgr.getMenuForShop(siteId);
            if (baseView != null){
                baseView.onInitSelfHelpMenuFinished(selfHelpMenu);
            }
        }
    }


    /**
     * Bridges loader events to the view; the weak reference lets the view be collected while a
     * load is still pending.
     */
    class LoadImageCallback implements ILoadBigImageView{
        /**
         * The index only matters for menu icons and stays 0 for background loads.
         */
        WeakReference<ChattingDetailContract.BaseView> baseViewWeakReference;int loadType;int index;

        public LoadImageCallback(ChattingDetailContract.BaseView baseView,int loadType){
            this.baseViewWeakReference = new WeakReference<ChattingDetailContract.BaseView>(baseView);
            this.loadType = loadType;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        @Override
        public void onLoadImage(Bitmap bitmap, String source, int loadedFrom,boolean isHightQuality,int position) {
            switch (loadType){
                case LOAD_CHAT_BG_TYPE:
                    if (baseViewWeakReference.get() != null){
                        // A null bitmap counts as a failed load even though the loader reported it
                        // through the success path.
                        if (bitmap == null){
                            baseViewWeakReference.get().onLoadChattingBgImageFailed(source);
                        }else {
                            baseViewWeakReference.get().onLoadChattingBgImageSuccess(bitmap,source);
                        }
                    }
                    break;
                case LOAD_MENU_ICON_TYPE:
                    if (baseViewWeakReference.get() != null){
                        if (bitmap == null){
                            baseViewWeakReference.get().onLoadMenuItemIconFailed(source, index);
                        }else {
                            baseViewWeakReference.get().onLoadMenuItemIconSuccess(bitmap,index);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onLoadGif(List<GifFrame> gif, byte[] gifOriginalData, String source, int position) {

        }

        @Override
        public void notifyError(String source, int position) {
            // Loader errors are routed by the same load type, so each view sees exactly one
            // failure method per kind of image.
            switch (loadType){
                case LOAD_CHAT_BG_TYPE:
                    if (baseViewWeakReference.get() != null){
                        baseViewWeakReference.get().onLoadChattingBgImageFailed(source);
                    }
                    break;
                case LOAD_MENU_ICON_TYPE:
                    if (baseViewWeakReference.get() != null){
                        baseViewWeakReference.get().onLoadMenuItemIconFailed(source, index);
                    }
                    break;
            }
        }

        @Override
        public void notfiyProgress(int progress, String source) {

        }
    }
}
