/*
 * Screen that collects a tribe name and an optional notice and asks the account's tribe service to
 * create the tribe. The subclass hooks getTitleResId and getTribeType decide the title, the text
 * of the error toast and the type of the new tribe. A tap on the create button builds a
 * YWTribeCreationParam and disables the button until the service answers. Success closes the
 * screen with RESULT_OK, and an error re-enables the button.
 */
package com.alibaba.mobileim.tribeinfo.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.TribeBaseActivity;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.tribe.YWTribeCreationParam;
import com.alibaba.mobileim.tribeinfo.TribeErrorToast;
import com.alibaba.sdk.android.tribe.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates a tribe on the server for the account of "user_context": a name, a notice (sent as
 * "bulletin") and the members of "pre_selected_ids" (id to its place in the picker's list).
 * "CREATE_TRIBE_TYPE" names the tribe type, CHATTING_TRIBE when absent.
 */
public class CreateTribeActivity extends TribeBaseActivity {

    private EditText mNameView;
    private EditText mNoticeView;
    private Button mCreateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aliwx_create_tribe_activity);
        ((TextView) findViewById(R.id.aliwx_create_title)).setText(getTitleResId());
        mNameView = (EditText) findViewById(R.id.aliwx_tribe_name);
        mNoticeView = (EditText) findViewById(R.id.aliwx_tribe_notice);
        mCreateButton = (Button) findViewById(R.id.aliwx_create_button);
        mCreateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTribe();
            }
        });
    }

    protected int getTitleResId() {
        return R.string.aliwx_create_tribe;
    }

    protected YWTribeType getTribeType() {
        // An absent or missing extra falls back to CHATTING_TRIBE's type value; CreateRoomActivity
        // ignores the extra and always answers CHATTING_GROUP.
        return YWTribeType.getEnumType(getIntent().getIntExtra("CREATE_TRIBE_TYPE", YWTribeType.CHATTING_TRIBE.type));
    }

    /**
     * The picked members in the picker's order.
     */
    private List<String> getMembers() {
        // The extra maps each user id to its position in the picker; a missing extra gives an
        // empty member list rather than null.
        Map<String, Integer> picked = (HashMap<String, Integer>) getIntent().getSerializableExtra("pre_selected_ids");
        List<String> members = new ArrayList<String>();
        if (picked == null) {
            return members;
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(picked.entrySet());
        // Sorts by position ascending, so {"b"=2, "a"=0, "c"=1} gives ["a", "c", "b"]; a HashMap's
        // own iteration order would not keep the picker's order.
        Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> lhs, Map.Entry<String, Integer> rhs) {
                return lhs.getValue().compareTo(rhs.getValue());
            }
        });
        for (Map.Entry<String, Integer> entry : entries) {
            members.add(entry.getKey());
        }
        return members;
    }

    private void createTribe() {
        // Surrounding spaces are trimmed, so a name of only spaces counts as empty and stops here
        // with a toast before anything is sent.
        String name = mNameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.aliwx_tribe_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        YWTribeCreationParam param = new YWTribeCreationParam();
        param.setTribeName(name);
        param.setTribeType(getTribeType());
        param.setUsers(getMembers());
        String notice = mNoticeView.getText().toString().trim();
        // A blank notice adds no "bulletin" property at all rather than an empty one.
        if (!TextUtils.isEmpty(notice)) {
            param.getTribeProperties().put("bulletin", notice);
        }
        // Keeps a second tap from sending another create request while this one is pending; only
        // onError turns the button back on.
        mCreateButton.setEnabled(false);
        mUserContext.getIMCore().getTribeService().createTribe(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // The result and the UI changes are posted with runOnUiThread, because the
                // callback may not arrive on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CreateTribeActivity.this, R.string.aliwx_create_done, Toast.LENGTH_SHORT).show();
                        // RESULT_OK tells the starting screen that a tribe was made.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onError(int code, String info) {
                TribeErrorToast.show(CreateTribeActivity.this, getString(getTitleResId()), code);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCreateButton.setEnabled(true);
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
            }
        }, param);
    }
}
