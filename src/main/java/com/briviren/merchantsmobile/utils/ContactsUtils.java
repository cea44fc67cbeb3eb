/*
 * Reads the contact chosen from the address book by its URI and returns its display name and first
 * phone number as a two-element array, or null when the URI is null or no contact row is found.
 */
package com.briviren.merchantsmobile.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * 通讯录工具类
 */
public class ContactsUtils {

    /**
     * 读取通讯录中选择的联系人
     *
     * @return {姓名, 电话}，读取失败返回null
     */
    public static String[] getPhoneContacts(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // All columns are requested; only the name and _ID are read.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor returns null; the finally block still closes it.
            if (!cursor.moveToFirst()) {
                return null;
            }
            String[] contact = new String[2];
            contact[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            // The contact _ID is the key for looking up the phone rows.
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            if (phone != null) {
                // Only the first phone row is used when a contact has several numbers.
                if (phone.moveToFirst()) {
                    contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (contact[1] != null) {
                        // Spaces and hyphens are removed, so "138-1234 5678" becomes
                        // "13812345678".
                        contact[1] = contact[1].replace(" ", "").replace("-", "");
                    }
                }
                phone.close();
            }
            // contact[1] stays null when the contact has no phone number.
            return contact;
        } finally {
            cursor.close();
        }
    }
}
