package com.alibaba.mobileim.tribeinfo.ui;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.sdk.android.tribe.R;

/**
 * Creates a room (a CHATTING_GROUP tribe) of the picked members; see CreateTribeActivity.
 */
public class CreateRoomActivity extends CreateTribeActivity {

    @Override
    protected int getTitleResId() {
        return R.string.aliwx_create_room;
    }

    @Override
    protected YWTribeType getTribeType() {
        return YWTribeType.CHATTING_GROUP;
    }
}
