package com.alibaba.wireless.wangwang.service2.contact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.db.MobileDao;
import com.alibaba.wireless.wangwang.listener.DataChangedListener;
import com.alibaba.wireless.wangwang.model.MobileModel;
import com.alibaba.wireless.wangwang.ui2.newfriend.mtop.MobileContactData;
import com.alibaba.wireless.wangwang.ui2.newfriend.mtop.MobileContactRequest;
import com.alibaba.wireless.wangwang.ui2.newfriend.mtop.MobileContactResponse;
import com.alibaba.wireless.wangwang.util.ChineseToPinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The phone's contacts that have a 1688 or Taobao account. refresh reads the phone book, asks the
 * server which numbers have accounts (MobileContactRequest), keeps the matches in MobileDao and
 * hands them, sorted into index sections, to the registered listeners on the main thread. When
 * the server can't be asked, the matches kept from the last time are handed over.
 */
public class MobileContactService {

    private static MobileContactService sInstance;

    private final List<DataChangedListener> mListeners = new CopyOnWriteArrayList<DataChangedListener>();

    private volatile List<MobileModel> mResultContacts;

    public static synchronized MobileContactService getInstance() {
        if (sInstance == null) {
            sInstance = new MobileContactService();
        }
        return sInstance;
    }

    public void registerDataChangedListener(DataChangedListener listener) {
        mListeners.add(listener);
    }

    public void removerDataChangedListener(DataChangedListener listener) {
        mListeners.remove(listener);
    }

    /** The matches of the last refresh, sorted by section; null before the first one. */
    public List<MobileModel> getResultContacts() {
        return mResultContacts;
    }

    public void refresh() {
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> phoneBook = readPhoneBook();
                if (phoneBook.isEmpty()) {
                    publish(new ArrayList<MobileModel>());
                    return;
                }
                MobileContactRequest request = new MobileContactRequest(TextUtils.join(",", phoneBook.keySet()));
                ServiceManager.get(NetService.class).asynConnect(
                        new NetRequest(request, MobileContactResponse.class), new NetDataListener() {
                            @Override
                            public void onDataArrive(NetResult netResult) {
                                if (netResult == null || !netResult.isApiSuccess() || netResult.getData() == null) {
                                    publish(MobileDao.getInstance().queryAllUserList());
                                    return;
                                }
                                List<MobileContactData> matches = ((MobileContactResponse) netResult.getData()).getData();
                                List<MobileModel> result = toModels(matches, phoneBook);
                                MobileDao.getInstance().batchInsertUser(result);
                                publish(result);
                            }

                            @Override
                            public void onProgress(String desc, int size, int total) {
                            }
                        });
            }
        });
    }

    /**
     * Called once uid has been added as a friend: the listeners get the list again, so its rows
     * are drawn with the new friend state.
     */
    public void addFriend(String uid) {
        if (mResultContacts != null) {
            publish(mResultContacts);
        }
    }

    /** Number (digits only, without a leading +86/86 country code) to the name it has in the phone book. */
    private Map<String, String> readPhoneBook() {
        Map<String, String> phoneBook = new LinkedHashMap<String, String>();
        ContentResolver resolver = AppUtil.getApplication().getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor == null) {
            return phoneBook;
        }
        try {
            while (cursor.moveToNext()) {
                String number = normalize(cursor.getString(1));
                if (!TextUtils.isEmpty(number) && !phoneBook.containsKey(number)) {
                    String name = cursor.getString(0);
                    phoneBook.put(number, TextUtils.isEmpty(name) ? number : name);
                }
            }
        } finally {
            cursor.close();
        }
        return phoneBook;
    }

    private static String normalize(String number) {
        if (number == null) {
            return null;
        }
        String digits = number.replaceAll("[^0-9]", "");
        if (digits.length() == 13 && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        return digits;
    }

    /** One row per account: a number with both a 1688 and a Taobao account gives two. */
    private static List<MobileModel> toModels(List<MobileContactData> matches, Map<String, String> phoneBook) {
        List<MobileModel> result = new ArrayList<MobileModel>();
        if (matches == null) {
            return result;
        }
        for (MobileContactData data : matches) {
            String mobile = normalize(data.getMobile());
            String name = phoneBook.containsKey(mobile) ? phoneBook.get(mobile) : data.getMobile();
            if (data.has1688Account()) {
                result.add(model(name, data.getMobile(), data.getCbuLoginId(), data.commonUse1688()));
            }
            if (data.hasTaobaoAccount()) {
                result.add(model(name, data.getMobile(), data.getTaoBaoNick(), data.commonUseTB()));
            }
        }
        return result;
    }

    private static MobileModel model(String name, String mobile, String loginId, boolean commonUse) {
        MobileModel model = new MobileModel();
        model.setContactName(name);
        model.setMobileNumber(mobile);
        model.setLoginId(loginId);
        model.setCommonUse(commonUse ? 1 : 0);
        return model;
    }

    /**
     * Sorts the rows by the pinyin of their names ("#" first for names that don't start with a
     * letter), marks each section's first row, keeps the list and calls the listeners.
     */
    private void publish(List<MobileModel> contacts) {
        final List<MobileModel> sorted = new ArrayList<MobileModel>(contacts);
        for (MobileModel model : sorted) {
            String key = ChineseToPinyin.getPinyin(model.getContactName()).toUpperCase();
            if (key.length() > 0 && 'A' <= key.charAt(0) && key.charAt(0) <= 'Z') {
                model.setItemSortKey(key);
                model.setSectionIndex(key.substring(0, 1));
            } else {
                model.setItemSortKey("#" + key);
                model.setSectionIndex("#");
            }
        }
        Collections.sort(sorted);
        String section = null;
        for (MobileModel model : sorted) {
            model.setIsFirstItem(!model.getSectionIndex().equals(section));
            section = model.getSectionIndex();
        }
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mResultContacts = sorted;
                for (DataChangedListener listener : mListeners) {
                    listener.refresh(sorted);
                }
            }
        });
    }
}
