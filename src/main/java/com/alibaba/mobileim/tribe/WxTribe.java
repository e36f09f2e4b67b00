package com.alibaba.mobileim.tribe;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.mobileim.channel.itf.tribe.Tribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;

import java.util.HashMap;
import java.util.Map;

/**
 * A tribe of the logged-in user as the SDK keeps it in TribeCache and in TribesConstract.Tribes.
 * The tribe list and the tribe info each fill part of it.
 */
public class WxTribe extends com.alibaba.mobileim.gingko.model.tribe.WxTribe implements IXTribeItem {

	/**
	 * Values of the cache type: the user is in the tribe, or has left it (kept to show old
	 * messages).
	 */
	public static final int CACHE_TYPE_MEMBER = 1;
	public static final int CACHE_TYPE_QUIT = 0;

	private String role;
	private int tribeType;
	private int cacheType = CACHE_TYPE_MEMBER;
	private boolean enableAtAll;
	private Map<String, String> tribeProperties = new HashMap<String, String>();

	/**
	 * Takes what the tribe list gives of t.
	 */
	public void setListItem(Tribe t) {
		tribeId = t.getTid();
		tribeName = t.getName();
		tribeIcon = t.getIcon();
		tribeDesc = t.getSign();
		msgRecType = t.getRecvFlag();
		tribeType = t.getTribeType();
		role = t.getRole();
		tribeProperties.putAll(t.getTribeProperties());
	}

	/**
	 * Takes what the tribe info gives of t (the bulletin comes as a property).
	 */
	public void setInfo(Tribe t) {
		Map<String, String> properties = t.getTribeProperties();
		tribeId = t.getTid();
		tribeName = t.getName();
		tribeIcon = t.getIcon();
		tribeBulletin = properties.get("bulletin");
		infoLastModified = t.getInfolastModified();
		tribeType = t.getTribeType();
		masterId = t.getMasterId();
		tribeProperties.putAll(properties);
	}

	/**
	 * Reads the current row of a TribesConstract.Tribes cursor.
	 *
	 * @param accountId the long id of the account whose database the row is in
	 */
	public void setTribe(String accountId, Cursor cursor) {
		tribeId = cursor.getLong(cursor.getColumnIndex("tribe_id"));
		tribeName = cursor.getString(cursor.getColumnIndex("tribe_name"));
		tribeIcon = cursor.getString(cursor.getColumnIndex("tribe_icon"));
		tribeBulletin = cursor.getString(cursor.getColumnIndex("tribe_bulletin"));
		tribeDesc = cursor.getString(cursor.getColumnIndex("tribe_desc"));
		masterId = cursor.getString(cursor.getColumnIndex("master_id"));
		role = cursor.getString(cursor.getColumnIndex("tribe_role"));
		tribeType = cursor.getInt(cursor.getColumnIndex("tribe_type"));
		msgRecType = cursor.getInt(cursor.getColumnIndex("msg_rec_type"));
		cacheType = cursor.getInt(cursor.getColumnIndex("cache_type"));
		enableAtAll = cursor.getInt(cursor.getColumnIndex("at_all")) == Tribe.ENABLE_AT_ALL;
		infoLastModified = cursor.getInt(cursor.getColumnIndex("info_last_modified"));
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("tribe_id", tribeId);
		values.put("tribe_name", tribeName);
		values.put("tribe_icon", tribeIcon);
		values.put("tribe_bulletin", tribeBulletin);
		values.put("tribe_desc", tribeDesc);
		values.put("master_id", masterId);
		values.put("tribe_role", role);
		values.put("tribe_type", tribeType);
		values.put("msg_rec_type", msgRecType);
		values.put("cache_type", cacheType);
		values.put("at_all", enableAtAll ? Tribe.ENABLE_AT_ALL : Tribe.DISABLE_AT_ALL);
		values.put("info_last_modified", infoLastModified);
		return values;
	}

	public int getCacheType() {
		return cacheType;
	}

	public void setCacheType(int cacheType) {
		this.cacheType = cacheType;
	}

	@Override
	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	@Override
	public String getShowName() {
		return tribeName;
	}

	@Override
	public YWTribeType getTribeType() {
		return YWTribeType.getEnumType(tribeType);
	}

	@Override
	public void setTribeIcon(String tribeIcon) {
		this.tribeIcon = tribeIcon;
	}

	/**
	 * Keeps nothing: nothing reads the server's icon url back, a tribe keeps only its icon.
	 */
	@Override
	public void setFormalIconUrl(String formalIconUrl) {
	}

	public void setTribeName(String tribeName) {
		this.tribeName = tribeName;
	}

	public void setTribeBulletin(String tribeBulletin) {
		this.tribeBulletin = tribeBulletin;
	}

	public void setMsgRecType(int msgRecType) {
		this.msgRecType = msgRecType;
	}

	public boolean isEnableAtAll() {
		return enableAtAll;
	}

	public void setEnableAtAll(boolean enableAtAll) {
		this.enableAtAll = enableAtAll;
	}

	/**
	 * The live map of the tribe's extra properties.
	 */
	public Map<String, String> getTribeProperties() {
		return tribeProperties;
	}

	/**
	 * A plain tribe has no amp id; AmpTribe keeps one.
	 */
	public String getAmpTribeId() {
		return null;
	}

	/**
	 * Ignored by a plain tribe; AmpTribe keeps the id.
	 */
	public void setAmpTribeId(String ampTribeId) {
	}

	public String getAmpBizSubType() {
		return null;
	}
}
