package com.alibaba.wireless.wangwang.service2;

import static com.alibaba.wireless.wangwang.BundleHost.PREFIX;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alibaba.mobileim.channel.imserver.ImServer;
import com.alibaba.wireless.wangwang.BundleHost;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.ContactsSectionIndexer;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The contact service's friend list, synced from the IM server for the account the host logged
 * in, carries each friend's pinyin initial, so the contact list sorts a Chinese name among the
 * Latin ones and groups it under its initial.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactServiceTest {

    private final ImServer mServer = ImServer.getInstance();
    private final String mSuffix = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    private final String mAlice = "alice" + mSuffix;

    @Before
    public void setUp() {
        BundleHost.start();
        mServer.clear();
        mServer.addAccount(PREFIX + mAlice, "2088001", "Alice", "alice-sid", "alice-sid");
        addFriend("zoe", "Zoe");
        addFriend("wang", "王小明");
        addFriend("bob", "bob");
    }

    @Test
    public void friendListIsGroupedAndSortedByPinyin() {
        // the login syncs the contacts
        BundleHost.logIn(mAlice, "alice-sid");
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WWServiceManager.getContactService().getAllFriendList().size() == 3;
            }
        });

        List<UserModel> friends = sortAsTheContactListDoes(WWServiceManager.getContactService().getAllFriendList());
        assertEquals("bob", friends.get(0).getNickName());
        assertEquals("王小明", friends.get(1).getNickName());
        assertEquals("Zoe", friends.get(2).getNickName());
        assertArrayEquals(new Object[] {"B", "W", "Z"}, new ContactsSectionIndexer(friends).getSections());
    }

    private void addFriend(String name, String nick) {
        mServer.addAccount(PREFIX + name + mSuffix, "2088" + name, nick, "pw", "tk");
        mServer.addContact(PREFIX + mAlice, PREFIX + name + mSuffix, 0);
    }

    /** ContactsFrag's rule: the sort key is the upper-case initial, "#" before a non-letter. */
    private static List<UserModel> sortAsTheContactListDoes(List<UserModel> friends) {
        for (UserModel friend : friends) {
            String key = friend.getFirstChar().toUpperCase();
            friend.setItemSortKey(key.charAt(0) >= 'A' && key.charAt(0) <= 'Z' ? key : "#" + key);
        }
        Collections.sort(friends);
        return friends;
    }
}
