package com.alibaba.wireless.wangwang.model;

import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.BaseContactsModel;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.IIndexSectionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A user of the contact list. Its id, names, type and group come from the SDK's contact set through
 * setProxy; a user known only by id (search result, placeholder) holds its id and nick itself. The
 * company details are filled from the profile API.
 */
public class UserModel extends BaseContactsModel implements IBaseData, IIndexSectionData {

    private static final long serialVersionUID = 6083466624406153915L;

    private Contact proxy;

    // 无联系人时的用户id和昵称
    private String userId;
    private String nickName;
    private long groupId;

    private String headPath;
    // 拼音，排序用
    private String firstChar;
    // 上次拉取资料的时间
    private long lastUpdateProfile;

    private String selfDesc;
    private String company;
    private String jobAddress;
    private String telephone;
    private String shopUrl;
    private int buyerLevel;
    private int buyerRank;

    public Contact getProxy() {
        return proxy;
    }

    public void setProxy(Contact proxy) {
        this.proxy = proxy;
    }

    /**
     * The long user id (prefix + user id).
     */
    public String getFullUserId() {
        return proxy != null ? proxy.getLid() : userId;
    }

    /**
     * The short user id of the contact; without one, the id set by setUserId.
     */
    public String getUserId() {
        return proxy != null ? proxy.getUserId() : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppKey() {
        return proxy != null ? proxy.getAppKey() : AccountInfoTools.getAppkeyFromUserId(userId);
    }

    public String getNickName() {
        return proxy != null ? proxy.getUserName() : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Null for a user without a contact.
     */
    public String getRemarkName() {
        return proxy != null ? proxy.getRemarkName() : null;
    }

    /**
     * 1 for a friend; a user without a contact is a stranger (0).
     */
    public int getType() {
        return proxy != null ? proxy.getType() : 0;
    }

    /**
     * 0 online; a user without a contact is offline (1).
     */
    public int getOnLineStatus() {
        return proxy != null ? proxy.getOnlineStatus() : 1;
    }

    public long getGroupId() {
        return proxy != null ? proxy.getGroupId() : groupId;
    }

    /**
     * Moves the contact itself into the group, so every holder of it sees the new group.
     */
    public void setGroupId(long groupId) {
        if (proxy != null) {
            proxy.setGroupId(groupId);
        } else {
            this.groupId = groupId;
        }
    }

    /**
     * The head path set, else the contact's avatar.
     */
    public String getHeadPath() {
        if (headPath == null && proxy != null) {
            return proxy.getAvatarPath();
        }
        return headPath;
    }

    /**
     * The head path comes with a fetched profile, so setting it stamps the profile's time.
     */
    public void setHeadPath(String headPath) {
        this.headPath = headPath;
        lastUpdateProfile = System.currentTimeMillis();
    }

    /**
     * When the profile was last fetched (milliseconds), 0 before.
     */
    public long getLastUpdateProfile() {
        return lastUpdateProfile;
    }

    /**
     * The pinyin set for sorting, else the upper-case first letter of the contact's pinyin.
     */
    public String getFirstChar() {
        if (firstChar == null && proxy != null) {
            return proxy.getFirstChar();
        }
        return firstChar;
    }

    public void setFirstChar(String firstChar) {
        this.firstChar = firstChar;
    }

    public String getSelfDesc() {
        return selfDesc;
    }

    public void setSelfDesc(String selfDesc) {
        this.selfDesc = selfDesc;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJobAddress() {
        return jobAddress;
    }

    public void setJobAddress(String jobAddress) {
        this.jobAddress = jobAddress;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    /**
     * 1 for a TP member, else 0.
     */
    public int getBuyerLevel() {
        return buyerLevel;
    }

    public void setBuyerLevel(int buyerLevel) {
        this.buyerLevel = buyerLevel;
    }

    /**
     * 1 for a super seller, else 0.
     */
    public int getBuyerRank() {
        return buyerRank;
    }

    public void setBuyerRank(int buyerRank) {
        this.buyerRank = buyerRank;
    }

    @Override
    public int getDataType() {
        return User_Type;
    }

    @Override
    public String getID() {
        return getFullUserId();
    }

    @Override
    public String getName() {
        return getNickName();
    }

    /**
     * The logged-in user: its contact as the SDK knows it, with the head picture the host stored
     * for the account.
     */
    public static UserModel getMineUserModel() {
        UserModel model = new UserModel();
        model.setUserId(WXAliContext.getPrefixUserId());
        model.setProxy(TSYKit.getInstance().getContactManager().getContact(WXAliContext.getPrefixUserId()));
        model.headPath = WXAliContext.getHeadPath();
        return model;
    }

    public static List<UserModel> transferIWxContactToUserModelList(List<IWxContact> contacts) {
        List<UserModel> list = new ArrayList<>();
        for (IWxContact contact : contacts) {
            UserModel model = new UserModel();
            model.setProxy((Contact) contact);
            list.add(model);
        }
        return list;
    }
}
