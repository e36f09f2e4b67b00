/*
 * A debug screen whose public methods take a View, the signature a layout click handler uses. They
 * print data from the IM SDK into a text view, or act on the conversation id typed into the edit
 * box. Results are joined with no separator, so adjacent values run together. Conversations come
 * from TSYKit's conversation service, while contacts and tribes come from its IM core, which is
 * checked for null.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.ITribe;
import com.alibaba.mobileim.gingko.presenter.tribe.ITribeManager;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationFactory;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.List;

public class WWEggShellActivity extends WWBaseActivity {

    private TextView textView;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egg_shell_layout);
        textView = (TextView) findViewById(R.id.text_view);
        editText = (EditText) findViewById(R.id.edit_text);
    }

    public void getConversationList(View view) {
        IYWConversationService ywConversationService = TSYKit.getInstance().getYWConversationService();
        List<YWConversation> ywConversationList = ywConversationService.getConversationList();
        String allConversation = "";
        // Appends each conversation id in the order the service lists them.
        for (YWConversation conversation : ywConversationList) {
            String conversationId = conversation.getConversationId();
            allConversation += conversationId;
        }
        textView.setText(allConversation);
    }

    public void getContactList(View view) {
        // If the IM core or contact manager is null, nothing is shown and the text view keeps its
        // old value.
        if(TSYKit.getInstance().getIMCore() != null) {
            IContactManager contactManager = TSYKit.getInstance().getIMCore().getWXContactManager();
            if(contactManager != null) {
                List<Contact> contactList = contactManager.getContacts(4096);
                String allContact = "";
                for (Contact contact : contactList) {
                    String userId = contact.getUserId();
                    allContact += userId;
                }
                textView.setText(allContact);
            }
        }
    }

    public void getTribeList(View view) {
        // Same guard as for contacts; the joined tribe names replace the text only when the tribe
        // manager exists.
        if(TSYKit.getInstance().getIMCore() != null) {
            ITribeManager tribeManager = TSYKit.getInstance().getIMCore().getWXTribeManager();
            if(tribeManager != null) {
                List<ITribe> tribeList = tribeManager.getTribes();
                String allTribeNames = "";
                for (ITribe tribe : tribeList) {
                    String tribeName = tribe.getTribeName();
                    allTribeNames += tribeName;
                }
                textView.setText(allTribeNames);
            }
        }
    }

    /**
     * Shows the joined contents of the loaded messages for the typed id, or clears the text when
     * the load returns nothing.
     */
    public void getMessageListByConversationId(View view) {
        String conversationId = editText.getText().toString();
        List<YWMessage> ywMessageList = getMessageListByConversationId(conversationId);
        if(!CollectionUtil.isEmpty(ywMessageList)) {
            String allContents = "";
            for (YWMessage ywMessage : ywMessageList) {
                String content = ywMessage.getContent();
                allContents += content;
            }
            textView.setText(allContents);
        } else {
            textView.setText("");
        }

    }

    /**
     * Runs the same load as getMessageListByConversationId, but an empty result leaves the
     * previous text in place.
     */
    public void getNextPageMessageListByConversationId(View view) {
        String conversationId = editText.getText().toString();
        List<YWMessage> ywMessageList = getMessageListByConversationId(conversationId);
        if(!CollectionUtil.isEmpty(ywMessageList)) {
            String allContents = "";
            for (YWMessage ywMessage : ywMessageList) {
                String content = ywMessage.getContent();
                allContents += content;
            }
            textView.setText(allContents);
        }

    }

    /**
     * Uses the list that loadMessage returns with a count of 20; the callback methods do nothing.
     * Returns null when the service has no conversation for the id.
     */
    private List<YWMessage> getMessageListByConversationId(String conversationId) {
        IYWConversationService ywConversationService = TSYKit.getInstance().getYWConversationService();
        YWConversation conversation = ywConversationService.getConversationByConversationId(conversationId);
        List<YWMessage> ywMessageList = null;
        if(conversation != null) {
            ywMessageList = conversation.getMessageLoader().loadMessage(20, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {

                }

                @Override
                public void onError(int code, String info) {

                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }
        return ywMessageList;
    }

    /**
     * Builds a conversation object from the typed id through ConversationFactory and asks the
     * service to pin it; cancelConversationTop does the reverse with removeTopConversation.
     */
    public void setConversationTop(View view) {
        String conversationId = editText.getText().toString();
        IYWConversationService ywConversationService = TSYKit.getInstance().getYWConversationService();
        YWConversation ywConversation = ConversationFactory.createConversation(conversationId);
        ywConversationService.setTopConversation(ywConversation);
    }

    public void cancelConversationTop(View view) {
        String conversationId = editText.getText().toString();
        IYWConversationService ywConversationService = TSYKit.getInstance().getYWConversationService();
        YWConversation ywConversation = ConversationFactory.createConversation(conversationId);
        ywConversationService.removeTopConversation(ywConversation);
    }

    /**
     * Deletes all messages through the loader of a conversation built from the typed id; nothing
     * happens if the factory returns null.
     */
    public void clearMessageListByConversationId(View view) {
        String conversationId = editText.getText().toString();
        YWConversation ywConversation = ConversationFactory.createConversation(conversationId);
        if(ywConversation != null) {
            ywConversation.getMessageLoader().deleteAllMessage();
        }
    }

}
