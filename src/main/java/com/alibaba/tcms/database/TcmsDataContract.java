/*
 * Defines the XPushMsgData table: its column names, its content URI and the two DAO objects the
 * provider registers for it. Both DAOs point at the same table. The plain DAO serves the
 * whole-table URI with a directory MIME type. The ID subclass serves single-row URIs with an item
 * MIME type, which makes the provider add a rowid filter.
 */
package com.alibaba.tcms.database;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class TcmsDataContract {
    /**
     * Inherits table creation from XPushMsgDataDao, so when both DAOs are registered the create
     * and drop statements run once for each. The "if not exists" and "if exists" clauses make the
     * repeat harmless.
     */
    static final class XPushMsgDataIDDao extends XPushMsgDataDao{

        @Override
        public boolean isIDDao() {
            return true;
        }

        @Override
        public String getType() {
            return "vnd.android.cursor.item/XPushMsgData";
        }
    }
    static class XPushMsgDataDao implements BaseDao {
        /**
         * latestTime is declared not null with no default, so every insert must supply it. The
         * counters default to 0 and the remaining text columns to null.
         */
        private static final String CREATE_DB_SQL = "create table if not exists "+ XPushMsgData.TABLE_NAME+"("
                +XPushMsgData._ID+" integer primary key autoincrement,"
                +XPushMsgData.RECORD_ID+" long default 0,"

                +XPushMsgData.APP_KEY+" text,"
                +XPushMsgData.XPUSH_VERSION+" text,"

                +XPushMsgData.POWER_ON_OFF+" text,"
                +XPushMsgData.NETWORK_ON_OFF+" text,"
                +XPushMsgData.TCMS_ALIVE_ON_OFF+" text,"
                +XPushMsgData.TCMS_CONNECT_ON_OFF+" text,"
                +XPushMsgData.LATEST_TIME+" long not null,"
                +XPushMsgData.MSG_TOTAL_COUNT+" integer default 0,"
                +XPushMsgData.MSG_TO_APP_COUNT+" integer default 0,"
                +XPushMsgData.MSG_INTIME_COUNT+" integer default 0,"
                +XPushMsgData.MSG_INTIME_COUNT_NETOFF+" integer default 0,"
                +XPushMsgData.MSG_TOTAL_COUNT_INC_POWERONOFF+" integer default 0,"
                +XPushMsgData.MSG_TO_APP_COUNT_INC_POWERONOFF+" integer default 0,"
                +XPushMsgData.MSG_TO_NATIVE_COUNT_NETOFF+" integer default 0,"
                +XPushMsgData.MSG_TO_APP_COUNT_NETOFF+" integer default 0,"
                +XPushMsgData.MSG_IDS+" text,"
                +XPushMsgData.MONITOR_HAS_SEND+" integer default 0)";

        private static final String DROP_TABLE_SQL = "drop table if exists " + XPushMsgData.TABLE_NAME;

        /**
         * Runs after the create statement in createTable, since the index refers to the table.
         */
        private final String[] INDEX_MESSAGE=new String[]{"create index if not exists index_appKey on "
                + XPushMsgData.TABLE_NAME + "(" + XPushMsgData.APP_KEY + ")"                             };

        @Override
        public void createTable(SQLiteDatabase db) {
            db.execSQL(CREATE_DB_SQL);

            for(String sql:INDEX_MESSAGE){
                db.execSQL(sql);
            }
        }

        @Override
        public void dropTable(SQLiteDatabase db) {
            // Dropping removes all stored rows; the provider's upgrade path uses this to rebuild
            // the schema from scratch.
            db.execSQL(DROP_TABLE_SQL);
        }

        @Override
        public String getCreateDbSQL() {
            return CREATE_DB_SQL;
        }

        @Override
        public String getTableName() {
            return XPushMsgData.TABLE_NAME;
        }

        @Override
        public Uri getContentUri() {
            return XPushMsgData.CONTENT_URI;
        }

        @Override
        public boolean isIDDao() {
            return false;
        }

        @Override
        public String getType() {
            return "vnd.android.cursor.dir/XPushMsgData";
        }
    }
    /**
     * XPushMsgData表列出
     */
    public interface XPushMsgData extends BaseColumns {
        String TABLE_NAME = "XPushMsgData";
        /**
         * Evaluated once, when this interface is first initialized, from whatever
         * TcmsProvider.AUTHORITY_URI holds at that moment. initAuthority must therefore have run
         * before any code reads CONTENT_URI.
         */
        Uri CONTENT_URI = Uri.withAppendedPath(TcmsProvider.AUTHORITY_URI, TABLE_NAME);

        String RECORD_ID = "recordId";
        String APP_KEY = "appKey";
        String XPUSH_VERSION = "xpushVersion";

        /**
         * The on/off columns are stored as text in the create statement.
         */
        String POWER_ON_OFF = "powerOnOffDuration";
        String NETWORK_ON_OFF = "networkOnOffDuration";
        String TCMS_ALIVE_ON_OFF = "tcmsAliveOnOff";
        String TCMS_CONNECT_ON_OFF= "tcmsConnectOnOff";
        String LATEST_TIME = "latestTime";
        String MSG_TOTAL_COUNT = "msgTotalCount";
        String MSG_TO_APP_COUNT = "msgToAppCount";
        String MSG_INTIME_COUNT = "msgInTimeCount";
        String MSG_INTIME_COUNT_NETOFF = "msgInTimeCountNetOff";
        String MSG_TOTAL_COUNT_INC_POWERONOFF = "msgTotalCountIncPowerOnOff";
        String MSG_TO_APP_COUNT_INC_POWERONOFF = "msgToAppCountIncPowerOnOff";
        String MSG_TO_NATIVE_COUNT_NETOFF = "msgToNativeCountNetOff";
        String MSG_TO_APP_COUNT_NETOFF = "msgToAppCountNetOff";

        String MSG_IDS = "msgIds";
        String MONITOR_HAS_SEND = "monitorHasSend";
    }
}
