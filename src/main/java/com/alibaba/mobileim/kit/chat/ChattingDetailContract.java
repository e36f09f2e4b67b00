package com.alibaba.mobileim.kit.chat;

import android.graphics.Bitmap;

import com.alibaba.mobileim.gingko.presenter.selfhelpmenu.ISelfHelpMenuManager;
import com.alibaba.mobileim.lib.model.selfhelpmenu.SelfHelpMenu;

/**
 * What the chat screen and its presenter ask of each other: the chat background, the self-help
 * menu and its icons.
 */
public interface ChattingDetailContract {

    interface Presenter {

        void loadChattingBgImage(String resource);

        void loadMenuItemIcon(String resource, int index);

        /**
         * Fetches the shop's self-help menu; doneCallback runs when it is there.
         */
        void loadSelfHelpMenu(String siteId, Runnable doneCallback);

        void loadCustomChatBg(String siteId, Runnable doneCallback);

        void initSelfHelpMenu(ISelfHelpMenuManager mgr, String siteId);
    }

    interface BaseView {

        void onLoadChattingBgImageSuccess(Bitmap bitmap, String resource);

        void onLoadChattingBgImageFailed(String resource);

        void onLoadMenuItemIconSuccess(Bitmap bitmap, int index);

        void onLoadMenuItemIconFailed(String resource, int index);

        void onInitSelfHelpMenuFinished(SelfHelpMenu selfHelpMenu);
    }
}
