package com.alibaba.mobileim.lib.model.contact;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.mobileim.gingko.presenter.contact.IGroup;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract.Groups;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact group of the account, as a row of ContactsConstract.Groups; its contacts are the
 * friends the contact manager puts in it.
 */
public class Group implements IGroup {

    private long mId;
    private String mName;
    private long mParentId;
    private final List<IWxContact> mContacts = new ArrayList<IWxContact>();

    public Group() {
    }

    /**
     * The group of the cursor's current row.
     */
    public Group(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndex(Groups.GROUP_ID));
        mName = cursor.getString(cursor.getColumnIndex(Groups.GROUP_NAME));
        mParentId = cursor.getLong(cursor.getColumnIndex(Groups.PARENT_ID));
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(Groups.GROUP_ID, mId);
        values.put(Groups.GROUP_NAME, mName);
        values.put(Groups.PARENT_ID, mParentId);
        return values;
    }

    @Override
    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    @Override
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public long getParentId() {
        return mParentId;
    }

    public void setParentId(long parentId) {
        mParentId = parentId;
    }

    /**
     * The live list of the group's friends.
     */
    @Override
    public List<IWxContact> getContacts() {
        return mContacts;
    }
}
