/*
 * Keeps one row per system-message channel in the ali_mobile_sysmsg_channel_msg table, reached
 * through the app's content provider at CONTENT_URI. A lazily built singleton makes sure the table
 * exists on first use. Writers look up the row by channelId and then insert or update it, so
 * channelId acts as the key even though the schema does not declare it unique. Rows become
 * AgooConversationModel objects by column position and are written back by column name, so
 * mapRowToMessage and getMessageValues must change together.
 */
package com.alibaba.wireless.wangwang.sysmsg.db;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.db.DBUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.model.AgooConversationModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AgooConversationDAO {

    private static AgooConversationDAO mInstance;
    public static final Uri CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER+"/ali_mobile_sysmsg_channel_msg");

	private ContentResolver resolver;
	
	public AgooConversationDAO(ContentResolver resolver) {
        this.resolver = resolver;
	}

	/**
	 * Synchronized so only one instance is built and the create-table statement runs once per
	 * process; the column order in that statement is what mapRowToMessage reads by index.
	 */
	public static synchronized AgooConversationDAO instance() {
        if (mInstance == null) {
        	ContentResolver resolver = AppUtil.getApplication().getContentResolver();
            mInstance = new AgooConversationDAO(resolver);
            DBUtil.checkTableCreated(resolver, "ali_mobile_sysmsg_channel_msg", "create table if not exists ali_mobile_sysmsg_channel_msg (_id integer primary key autoincrement, channelId text, messageId long not null, title text not null, content text not null, detailUrl text, notifyIconUrl text, unreadCount int, displayMode text, timeModified long, channelName text, top long);");
        }
        return mInstance;
    }
	
    /**
     * 批量保存
     * @param messages 待保存消息
     */
    public void save(final List<AgooConversationModel> messages) {
        // When no client can be acquired for the provider authority, nothing is saved. Otherwise a
        // transaction is opened on the provider's writable database around the per-item writes.
        ContentProviderClient client = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
        if (client != null) {
            DBProvider provider = (DBProvider) client.getLocalContentProvider();
            SQLiteDatabase db = provider.getmDbHelper().getWritableDatabase();
            try {
                db.beginTransaction();
                // A null list skips the writes but still marks the transaction successful.
                if (messages != null) {
                    AliThreadPool.runNow(new Runnable() {
						@Override
						public void run() {
							  // Each element goes through the single-model save, so every message
							  // in the list bumps its channel's unread count by one.
							  Iterator<AgooConversationModel> iterator = messages.iterator();
		                       while(iterator.hasNext()){
		                       		save(iterator.next());
		                       }
						}
					});
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // Any exception is logged and swallowed, so callers get no sign of failure; the
                // finally block still ends the transaction and releases the client.
                Log.e("ChannelMessageDAO.save(list)", "sql error", e);
            } finally {
                if(db != null) {
                    db.endTransaction();
                }
                client.release();
            }
        }
	}
	
	/**
	 * Synchronized so that two concurrent calls for the same channel cannot both read the old row
	 * before either writes. A new channel starts with 1 unread. An existing row keeps its stored
	 * top value and its unread count goes up by one, so a stored count of 3 is written back as 4.
	 * The row is overwritten even when messageId is unchanged.
	 */
	public synchronized void save(final AgooConversationModel agooConversationModel){
		AgooConversationModel conversationModel = findMessageByChannelId(agooConversationModel.getConversationId());
	
		if(conversationModel == null){
			//insert
			agooConversationModel.setUnReadCount(1);
			resolver.insert(CONTENT_URI, getMessageValues(agooConversationModel));
			
		}else{
			//update 情况：msgid相同的也要更新
			final String[] args = new String[] {agooConversationModel.getConversationId()};
			agooConversationModel.setUnReadCount(conversationModel.getUnReadCount()+1);
			agooConversationModel.setTop(conversationModel.getTop());
			resolver.update(CONTENT_URI, getMessageValues(agooConversationModel), "channelId = ?", args);
		}
	}

    /**
     * Unlike save, this does not count the message as unread. A new row starts at 0 and an
     * existing row keeps its stored count. Top is taken from the argument, not from the stored
     * row. The insert goes through runInBackground and the update through runNow.
     */
    public void saveWithTop(final AgooConversationModel agooConversationModel){
		AgooConversationModel conversationModel = findMessageByChannelId(agooConversationModel.getConversationId());
	
		if(conversationModel == null){
			//insert
			agooConversationModel.setUnReadCount(0);
			AliThreadPool.runInBackground(new Runnable() {
				
				@Override
				public void run() {
					resolver.insert(CONTENT_URI, getMessageValues(agooConversationModel));
				}
			});
			
		}else{
			//update 情况：msgid相同的也要更新
			final String[] args = new String[] {agooConversationModel.getConversationId()};
			agooConversationModel.setUnReadCount(conversationModel.getUnReadCount());
			AliThreadPool.runNow(new Runnable() {
				
				@Override
				public void run() {
					resolver.update(CONTENT_URI, getMessageValues(agooConversationModel), "channelId = ?", args);
				}
			});
		}
	}
	
	public void clearUnreadCount(final String channelId) {
		// Null, empty or whitespace-only ids are ignored, so no update runs with a blank key.
		if(channelId == null || "".equals(channelId.trim())){
			return;
		}
		
		final ContentValues values = new ContentValues();
		values.put("unreadCount", 0);
		final String[] args = new String[] {channelId};
		
		AliThreadPool.runNow(new Runnable() {
			
			@Override
			public void run() {
				resolver.update(CONTENT_URI, values, "channelId = ?", args);
			}
		});
		
	}
	
	/**
	 * Returns the first matching row or null, because queryList yields null rather than an empty
	 * list when nothing matches.
	 */
	public AgooConversationModel findMessageByChannelId(String channelId) {
		String[] args = new String[]{channelId};
		List<AgooConversationModel> msgList = queryList(null,"channelId = ?", args, null);
		if (msgList != null && msgList.size() > 0) {
			return msgList.get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * Returns null, not an empty list, when the table has no rows.
	 */
	public List<AgooConversationModel> findAllChannelMessage() {
		List<AgooConversationModel> msgList = queryList(null,null, null, null);
		return msgList;
	}
	
	 /**
	  * The cursor is closed on both branches; a null result means either a null cursor or zero
	  * rows.
	  */
	 private List<AgooConversationModel> queryList(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
	        Cursor cursor = resolver.query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        List<AgooConversationModel> list = null;
        if (cursor != null && cursor.moveToFirst()) {
            list = loadMessagesFromCursor(cursor);
            cursor.close();
	        } else if (cursor != null) {
            cursor.close();
        }
        return list;
    }
	
	   /**
	    * Reads from the cursor's current position to the end, so the caller must already have
	    * moved it to the first row, as queryList does.
	    */
	   private  List<AgooConversationModel> loadMessagesFromCursor(Cursor cursor) {
        List<AgooConversationModel> msgList = new ArrayList<AgooConversationModel>();
        while (!cursor.isAfterLast()) {
            AgooConversationModel msg = mapRowToMessage(cursor);
            if(msg != null) {
                msgList.add(msg);
            }
            cursor.moveToNext();
        }
        return msgList;
    }
	   
	   
	   /**
	    * Columns are read by position, which assumes a null projection and the create-table order:
	    * 1 channelId, 2 messageId, 3 title, 4 content, 5 detailUrl, 6 notifyIconUrl, 7
	    * unreadCount, 8 displayMode, 9 timeModified, 10 channelName, 11 top. The title column
	    * fills content and the content column fills title, mirroring getMessageValues, so a saved
	    * model reads back with the same fields.
	    */
	   private AgooConversationModel mapRowToMessage(Cursor cursor) {
		   AgooConversationModel agooMessageModel = new AgooConversationModel();
		   agooMessageModel.setConversationId(cursor.getString(1));
		   agooMessageModel.setMessageId(cursor.getLong(2));
		   agooMessageModel.setConversationName(cursor.getString(10));
		   agooMessageModel.setContent(cursor.getString(3));
		   agooMessageModel.setTitle(cursor.getString(4));
		   agooMessageModel.setHeadPath(cursor.getString(6));
		   agooMessageModel.setDetailUrl(cursor.getString(5));
		   agooMessageModel.setUnReadCount(cursor.getInt(7));
		   agooMessageModel.setTimestamp(cursor.getLong(9));
		   agooMessageModel.setDisplayMode(cursor.getString(8));
		   agooMessageModel.setTop(cursor.getLong(11));
	   	    // Every loaded conversation is tagged Custom, whatever the stored data holds.
	   	    agooMessageModel.setConversationType(YWConversationType.Custom);
		   return agooMessageModel;
	   }
	   
	   /**
	    * Writes getContent under title and getTitle under content; mapRowToMessage swaps them
	    * back, so changing only one side would mix up title and content.
	    */
	   private ContentValues getMessageValues(AgooConversationModel agooMessageModel) {
		   ContentValues values = new ContentValues();
		   values.put("channelId", agooMessageModel.getConversationId());
		   values.put("messageId", agooMessageModel.getMessageId());
		   values.put("channelName", agooMessageModel.getConversationName());
		   values.put("title", agooMessageModel.getContent());
		   values.put("content", agooMessageModel.getTitle());
		   values.put("notifyIconUrl", agooMessageModel.getHeadPath());
		   values.put("detailUrl", agooMessageModel.getDetailUrl());
		   values.put("unreadCount", agooMessageModel.getUnReadCount());
		   values.put("timeModified", agooMessageModel.getTimestamp());
		   values.put("displayMode", agooMessageModel.getDisplayMode());
		   values.put("top", agooMessageModel.getTop());
		   return values;
	   }
    
    public void deleteMessageByChannelId(final String channelId) {
    	final String[] args = new String[]{channelId};
    	AliThreadPool.runNow(new Runnable() {
			
			@Override
			public void run() {
				resolver.delete(CONTENT_URI, "channelId = ?", args);
			}
		});
    }

    /**
     * Deletes every row on the calling thread, while the single-channel delete goes through
     * runNow.
     */
    public void clearAllMessages(){
     resolver.delete(CONTENT_URI, null, null);
    }

}
