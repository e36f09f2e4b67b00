/*
 * Holds the table name and column names of the phone contacts table, which MobileTableDefinition
 * uses to build its create statement.
 */
package com.alibaba.wireless.wangwang.db;

public class WXContactsConstract {

    protected interface PhoneContactsColumns {
        /**
         * Interface fields are implicitly public static final, so these act as shared constants.
         */
        final String _ID = "_id";
        final String CONTACTS_ID = "contactId";
        final String PHONE_CONTACTS_NUMBER = "phoneContactsNumber";
        final String PHONE_CONTACTS_NAME = "phoneContactsName";
        final String PHONE_CONTACTS_TYPE = "phoneContactsType";
    }

    /**
     * Inherits the column names from PhoneContactsColumns, so callers reach every name through
     * PhoneContacts; the private constructor prevents instances.
     */
    public static final class PhoneContacts implements PhoneContactsColumns {
        private PhoneContacts() {
        }

        public static final String TABLE_NAME = "phoneContacts";
    }
}
