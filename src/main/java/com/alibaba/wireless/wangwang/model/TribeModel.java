/*
 * Describes one group by copying selected fields from three source types (YWTribe, Tribe and
 * WxTribe) through the static transfer overloads. Each overload fills a different subset of
 * fields. Only the YWTribe path keeps the source object, and only the Tribe and WxTribe paths copy
 * the description and the bulletin and info last-modified stamps. The overridden getName,
 * getHeadPath and getID methods expose the group name, icon and id through the interfaces the
 * class implements.
 */
package com.alibaba.wireless.wangwang.model;

import com.alibaba.mobileim.channel.itf.tribe.Tribe;
import com.alibaba.mobileim.gingko.model.tribe.WxTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.BaseContactsModel;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.IIndexSectionData;

import java.util.ArrayList;
import java.util.List;

public class TribeModel extends BaseContactsModel implements IBaseData, IIndexSectionData {

  private static final long serialVersionUID = 5065339527050278925L;

  /**
   * 群ID
   */
  private long tribeId;

  /**
   * 群名称
   */
  private String tribeName;

  /**
   * 群公告
   */
  private String tribeBulletin;

  /**
   * 群描述
   */
  private String tribeDesc;

  /**
   * 群头像
   */

  private String tribeIcon;

  /**
   * 群类型
   */
  private int tribeType = 0;

  /**
   * 群主
   */
  private String tribeMaster;

  /**
   * The last-modified stamps are plain ints copied from Tribe or WxTribe, and the YWTribe path
   * leaves all three at 0.
   */
  private int tribeBulletinLastModified;

  /**
   * No transfer method fills this stamp; it changes only through its setter.
   */
  private int tribeMemberLastModified;

  private int tribeInfoLastModified;

  /**
   * 群消息接收类型
   */
  private int tribeRecType;

  /**
   * No transfer method sets this count; it stays 0 until setUnReadCount is called.
   */
  private int unReadCount;

  /**
   * Only transfer(YWTribe) or setYWtribe fill this reference, so models built from Tribe or
   * WxTribe hold null here.
   */
  private YWTribe ywtribe;
  /**
   * These are the values of tribeRecType: 0 means messages are not received and 1 means they are.
   * isBlockTribeRecType tests against the first value.
   */
  public static final int TRIBE_REC_TYPE_UNRECEIVE = 0;
  public static final int TRIBE_REC_TYPE_RECEIVE = 1;

  public long getTribeId() {
    return tribeId;
  }

  public void setTribeId(long tribeId) {
    this.tribeId = tribeId;
  }

  public String getTribeName() {
    return tribeName;
  }

  public void setTribeName(String tribeName) {
    this.tribeName = tribeName;
  }

  public String getTribeBulletin() {
    return tribeBulletin;
  }

  public void setTribeBulletin(String tribeBulletin) {
    this.tribeBulletin = tribeBulletin;
  }

  public String getTribeDesc() {
    return tribeDesc;
  }

  public void setTribeDesc(String tribeDesc) {
    this.tribeDesc = tribeDesc;
  }

  public String getTribeIcon() {
    return tribeIcon;
  }

  public void setTribeIcon(String tribeIcon) {
    this.tribeIcon = tribeIcon;
  }

  public int getTribeType() {
    return tribeType;
  }

  public void setTribeType(int tribeType) {
    this.tribeType = tribeType;
  }

  public String getTribeMaster() {
    return tribeMaster;
  }

  public void setTribeMaster(String tribeMaster) {
    this.tribeMaster = tribeMaster;
  }

  public int getUnReadCount() {
    return unReadCount;

  }

  public void setUnReadCount(int unReadCount) {
    this.unReadCount = unReadCount;
  }

  public int getTribeBulletinLastModified() {
    return tribeBulletinLastModified;
  }

  public void setTribeBulletinLastModified(int tribeBulletinLastModified) {
    this.tribeBulletinLastModified = tribeBulletinLastModified;
  }

  public int getTribeMemberLastModified() {
    return tribeMemberLastModified;
  }

  public void setTribeMemberLastModified(int tribeMemberLastModified) {
    this.tribeMemberLastModified = tribeMemberLastModified;
  }

  public int getTribeInfoLastModified() {
    return tribeInfoLastModified;
  }

  public void setTribeInfoLastModified(int tribeInfoLastModified) {
    this.tribeInfoLastModified = tribeInfoLastModified;
  }

  public int getTribeRecType() {
    return tribeRecType;
  }

  /**
   * True only for 0; 1 or any other value from a source counts as not blocked.
   */
  public boolean isBlockTribeRecType() {
    return (tribeRecType == TRIBE_REC_TYPE_UNRECEIVE);
  }

  public void setTribeRecType(int tribeRecType) {
    this.tribeRecType = tribeRecType;
  }

  /**
   * Returns null for null input. This path copies only id, notice, icon, master, name and receive
   * type, so description, type and all last-modified stamps keep their defaults.
   */
  public static TribeModel transfer(YWTribe ywTribe) {
    if (ywTribe == null) {
      return null;
    }
    TribeModel model = new TribeModel();
    model.ywtribe = ywTribe;
    model.tribeId = ywTribe.getTribeId();
    model.tribeBulletin = ywTribe.getTribeNotice();
    model.tribeIcon = ywTribe.getTribeIcon();
    model.tribeMaster = ywTribe.getMasterId();
    model.tribeName = ywTribe.getTribeName();
    model.tribeRecType = ywTribe.getMsgRecType();
    return model;
  }

  public YWTribe getYWtribe() {
    return ywtribe;
  }

  public void setYWtribe(YWTribe ywtribe) {
    this.ywtribe = ywtribe;
  }

  /**
   * Returns null rather than an empty list when the input is empty. Each element goes through
   * transfer(YWTribe) in order, so a null element becomes a null entry and the result is the same
   * size as the input.
   */
  public static List<TribeModel> transfer(List<YWTribe> ywTribes) {
    if (CollectionUtil.isEmpty(ywTribes)) {
      return null;
    }
    List<TribeModel> modelList = new ArrayList<>();
    for (int i = 0; i < ywTribes.size(); i++) {
      TribeModel model = transfer(ywTribes.get(i));
      modelList.add(model);
    }
    return modelList;
  }

  /**
   * 将Tribe转换成前端TribeModel
   */
  public static TribeModel transfer(Tribe tribe) {
    // The source's sign becomes the description and its receive flag becomes tribeRecType. The
    // member stamp and the YWTribe reference are not set.
    if (tribe == null) {
      return null;
    }
    TribeModel model = new TribeModel();
    model.tribeId = tribe.getTid();
    model.tribeBulletin = tribe.getBulletin();
    model.tribeBulletinLastModified = tribe.getBulletinLastModified();
    model.tribeIcon = tribe.getIcon();
    model.tribeInfoLastModified = tribe.getInfolastModified();
    model.tribeMaster = tribe.getMasterId();
    model.tribeDesc = tribe.getSign();
    model.tribeName = tribe.getName();

    model.tribeRecType = tribe.getRecvFlag();
    return model;
  }

  /**
   * Fills the same fields as the Tribe conversion, reading the WxTribe getters of the same
   * meaning.
   */
  public static TribeModel transfer(WxTribe wxTribe) {
    if (wxTribe == null) {
      return null;
    }
    TribeModel model = new TribeModel();
    model.tribeId = wxTribe.getTribeId();
    model.tribeBulletin = wxTribe.getTribeBulletin();
    model.tribeBulletinLastModified = wxTribe.getBulletinLastModified();
    model.tribeIcon = wxTribe.getTribeIcon();
    model.tribeInfoLastModified = wxTribe.getInfoLastModified();
    model.tribeMaster = wxTribe.getMasterId();
    model.tribeDesc = wxTribe.getTribeDesc();
    model.tribeName = wxTribe.getTribeName();
    model.tribeRecType = wxTribe.getMsgRecType();
    return model;
  }

  @Override
  public String getName() {
    return tribeName;
  }

  @Override
  public int getDataType() {
    return Trible_Type;
  }

  @Override
  public String getHeadPath() {
    return tribeIcon;
  }

  @Override
  public String getID() {
    // Turns the numeric id into its decimal text, so a group id of 12345 yields "12345".
    return String.valueOf(tribeId);
  }
}
