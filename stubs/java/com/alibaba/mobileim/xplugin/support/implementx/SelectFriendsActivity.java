// Stand-in for the support plug-in's friend picker: lists the friends of the account of the
// "user_context" extra as the SDK keeps them (and again after syncing them from the server), the
// ids of "pre_select_ids" ticked; "确定" returns the ticked user ids in the result extra
// "contactList".
package com.alibaba.mobileim.xplugin.support.implementx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.utility.UserContext;

import java.util.ArrayList;
import java.util.List;

public class SelectFriendsActivity extends Activity {

    /** IContactManager.getContacts: friends. */
    private static final int FRIENDS = 4096;

    private final List<String> mIds = new ArrayList<String>();
    private UserContext mUserContext;
    private ArrayAdapter<String> mAdapter;
    private ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserContext = getIntent().getParcelableExtra("user_context");
        mList = new ListView(this);
        mList.setId(android.R.id.list);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice);
        mList.setAdapter(mAdapter);
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("确定");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("contactList", picked()));
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done);
        setContentView(root);
        showFriends();
        mUserContext.getIMCore().getContactService().syncContacts(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFriends();
                    }
                });
            }

            @Override
            public void onError(int code, String info) {
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    private ArrayList<String> picked() {
        ArrayList<String> picked = new ArrayList<String>();
        for (int i = 0; i < mIds.size(); i++) {
            if (mList.isItemChecked(i)) {
                picked.add(mIds.get(i));
            }
        }
        return picked;
    }

    /** The friends again, the ticked ones (at first those of "pre_select_ids") kept ticked. */
    private void showFriends() {
        List<String> ticked = mIds.isEmpty() ? getIntent().getStringArrayListExtra("pre_select_ids") : picked();
        mIds.clear();
        mAdapter.clear();
        for (Contact contact : mUserContext.getIMCore().getWXContactManager().getContacts(FRIENDS)) {
            mIds.add(contact.getUserId());
            mAdapter.add(contact.getShowName());
        }
        mAdapter.notifyDataSetChanged();
        for (int i = 0; i < mIds.size(); i++) {
            mList.setItemChecked(i, ticked != null && ticked.contains(mIds.get(i)));
        }
    }
}
