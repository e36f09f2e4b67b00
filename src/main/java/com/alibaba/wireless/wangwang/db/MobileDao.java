/*
 * Stores phone contacts in a phoneContacts table reached through the app's content provider,
 * mapping each MobileModel to contact id, number, name and type columns. getInstance builds the
 * shared instance and creates the table if absent; callers using the public constructor directly
 * skip that check. batchInsertUser acts as an upsert: each model is looked up by login id, or by
 * number when the id is null, found rows are updated by login id, and the rest go through one
 * bulkInsert. Methods return null or 0 instead of throwing when the resolver is null or the
 * provider call fails.
 */
package com.alibaba.wireless.wangwang.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.db.DBUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.model.MobileModel;

import java.util.ArrayList;
import java.util.List;

public class MobileDao {

    private static final String TAG = "MobileDao";
    /**
     * Every query, insert, update and delete in this class targets this URI under the shared
     * provider authority.
     */
    public static final Uri CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER
            + "/phoneContacts");
    private static MobileDao mInstance;
    private ContentResolver resolver;
    /**
     * The ? is bound from whereArgs, so ids and numbers are never spliced into the SQL text.
     */
    private static final String selectionSqlUserId = "contactId=?";
    private static final String selectionSqlNumber = "phoneContactsNumber=?";

    public MobileDao(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public static synchronized MobileDao getInstance() {
        if (mInstance == null) {
            ContentResolver resolver = AppUtil.getApplication()
                    .getContentResolver();
            mInstance = new MobileDao(resolver);
            // Runs only when the singleton is first built; number and name are declared not null,
            // so inserting a model missing either breaks the table constraint.
            DBUtil.checkTableCreated(resolver, "phoneContacts",
                    "create table if not exists phoneContacts (_id integer primary key autoincrement,contactId text ,phoneContactsNumber text not null ,phoneContactsName text not null ,phoneContactsType integer );");
        }
        return mInstance;
    }

    // 插入多个用户
    public synchronized int batchInsertUser(List<MobileModel> userList) {
        // Returns only the count of newly inserted rows; updated rows are not counted, and a null
        // or empty list gives 0.
        if (userList != null && userList.size() != 0) {
            List<MobileModel> insertMobile = new ArrayList<MobileModel>();
            for (MobileModel MobileModel : userList) {
                MobileModel mobile = null;
                // Login id wins: a model with both id and number is matched by id only, so another
                // row holding the same number is not found here.
                if (MobileModel.getLoginId() != null) {
                    mobile = queryMobileByUserId(MobileModel.getLoginId());
                } else {
                    mobile = queryMobileByMobile(MobileModel.getMobileNumber());
                }
                // A model found by number but with a null login id goes to updateMobile, which
                // returns -1 without writing, so that row stays as it was.
                if (mobile == null) {
                    insertMobile.add(MobileModel);
                } else {
                    //更新
                    updateMobile(MobileModel);
                }
            }
            return batchInsert(insertMobile);
        } else {
            return 0;
        }
    }

    public synchronized int batchInsert(List<MobileModel> conversationModels) {
        if (conversationModels == null || conversationModels.size() == 0) {
            return 0;
        } else if (resolver == null) {
            Log.v(TAG, "BaseDao.batchInsert, resolver is invalid");
            return 0;
        } else {
            int reslutCount = 0;
            // One ContentValues per model, in list order, so the whole batch goes to the provider
            // in a single bulkInsert call.
            ContentValues[] values = new ContentValues[conversationModels.size()];
            for (int i = 0; i < conversationModels.size(); i++) {
                values[i] = createContentValues(conversationModels.get(i));
            }
            try {
                // An exception is logged and the method reports 0 inserted rows.
                reslutCount = resolver.bulkInsert(CONTENT_URI, values);
            } catch (Exception e) {
                Log.v(TAG, "BaseDao.batchInsert", e);
            }
            return reslutCount;
        }
    }


    /**
     * Returns null only when there is no resolver; an empty list means no rows or a failed query.
     */
    public List<MobileModel> queryAllUserList() {
        if (resolver == null) {
            return null;
        }
        List<MobileModel> result = new ArrayList<MobileModel>();
        Cursor cursor = null;
        try {
            // A null projection fetches every column, which createModel needs because it looks its
            // four columns up by name.
            cursor = resolver.query(CONTENT_URI, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    MobileModel mobileModel = createModel(cursor);
                    if (mobileModel != null) {
                        result.add(mobileModel);
                        cursor.moveToNext();
                        continue;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "queryList", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    //根据userId查询
    public MobileModel queryMobileByUserId(final String userId) {
        MobileModel mobile = null;
        // A null key returns null without querying; the same holds in queryMobileByMobile.
        if (userId != null) {
            final String whereArgs[] = new String[]{userId};
            mobile = query(null, MobileDao.selectionSqlUserId, whereArgs,
                    null);
        }
        return mobile;
    }

    //根据手机号码查询
    public MobileModel queryMobileByMobile(final String mobileNumber) {
        MobileModel mobile = null;
        if (mobileNumber != null) {
            final String whereArgs[] = new String[]{mobileNumber};
            mobile = query(null, MobileDao.selectionSqlNumber, whereArgs,
                    null);
        }
        return mobile;
    }

    /**
     * Returns the model for the first row only; extra matches are ignored. Null means no match, no
     * resolver or a thrown exception. A projection passed in must include all four columns
     * createModel reads.
     */
    public MobileModel query(String[] querys, String selection,
                             String[] whereArgs, String orderby) {
        MobileModel model = null;
        if (resolver == null) {
            return model;
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(CONTENT_URI, querys, selection, whereArgs,
                    orderby);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    model = createModel(cursor);
                    if (model != null) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "queryList", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return model;
    }

    /**
     * 通过用户ID来更新
     */
    public synchronized int updateMobile(MobileModel user) {
        // -1 marks a rejected argument, either a null model or a null login id, distinct from the
        // 0 that update returns when no row matched or the call failed.
        int updateReuslt = -1;
        if (user == null) {
            return updateReuslt;
        }
        if (user.getLoginId() == null) {
            return updateReuslt;
        }
        // Only set fields go into the update, so a partial model leaves the other stored columns
        // untouched.
        ContentValues values = updateDataModel(user);
        final String whereArgs[] = new String[]{user.getLoginId()};
        updateReuslt = update(values, MobileDao.selectionSqlUserId,
                whereArgs);
        return updateReuslt;
    }

    public synchronized int update(ContentValues contentValues, String where,
                                   String[] args) {
        // Main-thread detection is by thread name and only logs; the update still runs on that
        // thread.
        if (Thread.currentThread().getName().contains("main")) {
            Log.v(TAG, "update contentValues in main thread");
        }
        if (resolver == null) {
            Log.e(TAG, "BaseDao.update.ContentValues, resolver is invalid");
            return 0;
        }
        if (contentValues == null) {
            return 0;
        }
        int result = 0;
        try {
            result = resolver.update(CONTENT_URI, contentValues, where, args);
        } catch (Exception e) {
            Log.e(TAG, "BaseDao.update.ContentValues", e);
        }
        return result;
    }

    public synchronized int deleteByMobile(String mobileNumber) {
        int delResult = 0;
        // A null number deletes nothing and returns 0 instead of binding null into the selection.
        if (mobileNumber != null) {
            final String whereArgs[] = new String[]{mobileNumber};
            delResult = this.delete(MobileDao.selectionSqlNumber, whereArgs);
        }
        return delResult;
    }

    public synchronized int delete(String where, String[] args) {
        int result = 0;
        if (resolver != null) {
            try {
                result = resolver.delete(CONTENT_URI, where, args);
            } catch (Exception e) {
                Log.v(TAG, "BaseDao.delete", e);
            }
        }
        return result;
    }

    /**
     * Reads columns by name, so any cursor over this table that carries all four columns works; a
     * new model is built each time and is never null.
     */
    protected MobileModel createModel(Cursor cursor) {
        MobileModel mobile = new MobileModel();
        mobile.setLoginId(cursor.getString(cursor.getColumnIndex("contactId")));
        mobile.setMobileNumber(cursor.getString(cursor.getColumnIndex("phoneContactsNumber")));
        mobile.setContactName(cursor.getString(cursor.getColumnIndex("phoneContactsName")));
        mobile.setCommonUse(cursor.getInt(cursor.getColumnIndex("phoneContactsType")));
        return mobile;
    }

    /**
     * Copies every field, nulls included, which suits inserts; updateDataModel is the variant that
     * skips unset fields.
     */
    protected ContentValues createContentValues(MobileModel mobile) {
        ContentValues values = new ContentValues();
        values.put("contactId", mobile.getLoginId());
        values.put("phoneContactsNumber", mobile.getMobileNumber());
        values.put("phoneContactsName", mobile.getContactName());
        values.put("phoneContactsType", mobile.getCommonUse());
        return values;
    }

    /**
     * 通过用户Id更新数据
     */
    protected ContentValues updateDataModel(MobileModel mobile) {
        ContentValues values = new ContentValues();
        if (mobile.getLoginId() != null) {
            values.put("contactId", mobile.getLoginId());
        }
        if (mobile.getMobileNumber() != null) {
            values.put("phoneContactsNumber", mobile.getMobileNumber());
        }
        if (mobile.getContactName() != null) {
            values.put("phoneContactsName", mobile.getContactName());
        }
        // A negative type counts as unset: a model with type -1 keeps the stored
        // phoneContactsType, while 0 overwrites it.
        if (mobile.getCommonUse() >= 0) {
            values.put("phoneContactsType", mobile.getCommonUse());
        }
        return values;
    }
}
