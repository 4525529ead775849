/*
 * Loads the device's phone contacts into memory and answers name, number, count and photo queries
 * from them. The constructor registers a content observer on the contacts URI; after a change,
 * debounced to 2000 ms, the service marks itself uninitialized. Each query locks this object and
 * asks checkInit; when it passes, the query goes to the unlocked helper, whose tables onInitialize
 * fills by reading every phone row sorted by contact id. onClearInitedState drops those tables.
 * Recent numbers come from the call log, and adding a contact opens the system insert screen.
 */
package com.evrovan.sledog.framework.telephony;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.service.ServiceBase;
import com.evrovan.sledog.framework.telephony.region.ContactInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class DefaultContactService extends ServiceBase implements IContactService {

    /**
     * The observer is registered at once, so any contacts change after construction marks the
     * cache stale.
     */
    public DefaultContactService(Context context, IPhoneNumberParser parser) {
        mContext = context;
        mPhoneNumberParser = parser;
        registerContactChangeObserver(context);
    }

    @Override
    public void addContact(String num) {
        addContact(mContext, num);
    }

    /**
     * 添加一个联系人
     * 
     * @param context 上下文
     * @param phoneNumber 被添加到联系人的电话号码
     */
    static void addContact(Context context, String phoneNumber) {
        // Opens the system insert-contact screen with the number prefilled; nothing is written
        // here.
        Intent intenServie = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(Uri.parse("content://com.android.contacts"),
                "contacts"));
        intenServie.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);

        context.startActivity(intenServie);
    }

    /**
     * Entries with empty names are skipped; if two numbers share a name, the one iterated last
     * wins, and HashMap order is unspecified.
     */
    static HashMap<String, String> getAllContactsName2Number(Map<String, ContactInfo> number2Contact) {
        HashMap<String, String> m = new HashMap<String, String>();
        if (null != number2Contact) {
            Set<Entry<String, ContactInfo>> s = number2Contact.entrySet();
            for (Entry<String, ContactInfo> e : s) {
                String name = e.getValue().getName();
                if (!TextUtils.isEmpty(name)) {
                    m.put(name, e.getKey());
                }
            }
        }

        return m;
    }
    
    static Cursor getContactCursor(Context context){
        Cursor phoneNumberCur = null;
        try {
            // Column order matters: getContactsFromSys reads number, name and id at indexes 0, 1
            // and 2, and the ascending contact-id sort keeps each contact's rows adjacent.
            final String PHONES_PROJECTION[] = new String[] { Phone.NUMBER, Phone.DISPLAY_NAME, Phone.CONTACT_ID };
            final ContentResolver resolver = context.getContentResolver();
            phoneNumberCur = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, Phone.CONTACT_ID + " asc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the query throws; callers check for null.
        return phoneNumberCur;
    }

    /**
     * 获取通讯录联系人信息
     * 
     * @param number2Contact
     * @param contacts
     */
    private void getContactsFromSys(HashMap<String, ContactInfo> number2Contact, ArrayList<ContactInfo> contacts) {
        // Nothing is added when the cursor is null, so the tables stay empty.
        Cursor phoneNumberCur = getContactCursor(mContext);
        if (phoneNumberCur != null) {
            try {
                ContactInfo ci = null;
                while (phoneNumberCur.moveToNext()) {
                    // 得到手机号码
                    String phoneNumberTemp = phoneNumberCur.getString(0);
                    // 得到联系人名称
                    String contactName = phoneNumberCur.getString(1);
                    // 得到联系人ID
                    int contactId = phoneNumberCur.getInt(2);

                    if (!TextUtils.isEmpty(phoneNumberTemp)) {
                        // Empty numbers are not parsed; the parser's result is used directly, so
                        // it must return non-null for these numbers.
                        phoneNumberTemp = mPhoneNumberParser.parse(phoneNumberTemp).getNomalizedNumber();
                    }

                    // 同一联系人的多个号码归入同一个ContactInfo
                    ContactInfo tmp = null;
                    // Grouping works only because rows arrive sorted by contact id: rows
                    // (5,"A",n1), (5,"A",n2), (7,"B",n3) make one ContactInfo for 5 holding n1 and
                    // n2 and one for 7.
                    if (ci != null && ci.getContactId() == contactId) {
                        tmp = ci;
                    } else {
                        tmp = new ContactInfo(contactId, contactName, phoneNumberTemp);
                    }
                    // A new ContactInfo goes into the list once; a reused one only gains the extra
                    // number.
                    if (ci != tmp) {
                        contacts.add(tmp);
                    } else {
                        tmp.addNumber(phoneNumberTemp);
                    }
                    if (!TextUtils.isEmpty(phoneNumberTemp)) {
                        // A number shared by two contacts maps to the one read last.
                        number2Contact.put(phoneNumberTemp, tmp);
                    }
                    ci = tmp;
                }
            } finally {
                if (phoneNumberCur != null && !phoneNumberCur.isClosed()) {
                    phoneNumberCur.close();
                }
            }
        }
    }

    /**
     * Returns contact id and photo id columns for rows whose display name equals the given name;
     * null on failure.
     */
    static Cursor getNamedContactPhoto(Context context, String name) {
        Cursor phoneCur = null;
        try {
            final String PHOTO_PROJECTION[] = new String[] { Phone.CONTACT_ID, Phone.PHOTO_ID };
            ContentResolver resolver = context.getContentResolver();
            String selection = String.format("%s=?", Phone.DISPLAY_NAME);
            phoneCur = resolver.query(Phone.CONTENT_URI, PHOTO_PROJECTION, selection, new String[] { name }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneCur;
    }

    /**
     * 注册联系人变化监听器
     * 
     * @param context
     */
    private void registerContactChangeObserver(Context context) {
        // The 2000 ms interval merges bursts of contact change notifications into one reset.
        context.getContentResolver().registerContentObserver(Contacts.CONTENT_URI, true, new ContactChangeObserver(2000) {
            @Override
            public void onContactChanged() {
                // 通讯录内发生变化
                setUnInited();
            }
        });
    }

    @Override
    public ArrayList<ContactInfo> getAllContacts() {
        // Locking on this keeps the tables from being replaced by onInitialize or
        // onClearInitedState during a read.
        synchronized (this) {
            ArrayList<ContactInfo> v = null;
            if (checkInit()) {
                // Returns the helper's live list, not a copy, so it can be used after the lock is
                // released.
                v = mImpUnlocked.getAllContacts();
            }
            return v;
        }
    }

    @Override
    public Map<String, String> getAllContactsName2Number() {
        synchronized (this) {
            // An empty map is returned when init does not pass.
            Map<String, String> v = new HashMap<String, String>();
            if (checkInit()) {
                v = mImpUnlocked.getAllContactsName2Number();
            }
            return v;
        }
    }

    @Override
    public Map<String, String> getAllContactsNumber2Name() {
        Map<String, String> v;
        synchronized (this) {
            v = new HashMap<String, String>();
            if (checkInit()) {
                v = mImpUnlocked.getAllContactsNumber2Name();
            } else {
                return v;
            }
        }
        // Only the populated map is wrapped as unmodifiable; the empty fallback above is returned
        // mutable.
        return Collections.unmodifiableMap(v);
    }
    
    @Override
    public Bitmap getContactAvatarByName(String name) {
        synchronized (this) {
            Bitmap v = null;
            if (checkInit()) {
                v = mImpUnlocked.getContactAvatarByName(name);
            }
            return v;
        }
    }

    @Override
    public int getContactCount() {
        synchronized (this) {
            int v = 0;
            if (checkInit()) {
                v = mImpUnlocked.getContactCount();
            }
            return v;
        }
    }

    @Override
    public String getName(PhoneNumber phoneNumber) {
        synchronized (this) {
            String v = null;
            if (checkInit()) {
                v = mImpUnlocked.getName(phoneNumber);
            }
            return v;
        }
    }

    /**
     * Reads numbers from the call log, newest first; unlike the helper's version, this does not
     * query contacts.
     */
    @Override
    public Cursor getRecentContactCursor() {
        Cursor recentCur = null;
        try {
            final String PROJECTION[] = new String[] { CallLog.Calls.NUMBER };
            String order = CallLog.Calls.DATE + " DESC";
            ContentResolver res = mContext.getContentResolver();
            recentCur = res.query(CallLog.Calls.CONTENT_URI, PROJECTION, null, null, order);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recentCur;
    }
    
    @Override
    public boolean isInContact(PhoneNumber phoneNumber) {
        // Goes through the locked getName, so the init check applies.
        return !TextUtils.isEmpty(getName(phoneNumber));
    }

    @Override
    public boolean isInContact(String number) {
        IPhoneNumberParser parser = SledogSystem.getCurrent().getService(IPhoneNumberParser.class);
        // A null parse result reaches getName, which returns null for it, giving false.
        return isInContact(parser.parse(number));
    }

    @Override
    public void onClearInitedState() {
        // Drops both tables, so until init runs again the helper has nothing loaded.
        mImpUnlocked.mNumber2contactInfo = null;
        mImpUnlocked.mContactInfoList = null;
    }

    @Override
    public void onInitialize() {
        // New containers are created before loading, so a reload never mixes in old entries.
        mImpUnlocked.mNumber2contactInfo = new HashMap<String, ContactInfo>();
        mImpUnlocked.mContactInfoList = new ArrayList<ContactInfo>();
        getContactsFromSys(mImpUnlocked.mNumber2contactInfo, mImpUnlocked.mContactInfoList);
    }

    /**
     * Field initializers run before the constructor body, so the helper exists before the observer
     * is registered.
     */
    private ContactServiceImpUnlocked mImpUnlocked = new ContactServiceImpUnlocked(this);
    Context mContext;

    private IPhoneNumberParser mPhoneNumberParser;
}
