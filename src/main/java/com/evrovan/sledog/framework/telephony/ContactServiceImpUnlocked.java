/*
 * Answers contact queries from in-memory tables without any locking. DefaultContactService owns
 * this object, fills its two fields in onInitialize, sets them to null in onClearInitedState, and
 * calls these methods only while holding its own lock after an init check. Photo, cursor and
 * add-contact requests go to the owner's static helpers with the owner's context. Number lookups
 * key on the normalized form that the owner stored while loading.
 */
package com.evrovan.sledog.framework.telephony;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.telephony.region.ContactInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

class ContactServiceImpUnlocked implements IContactService {
    ContactServiceImpUnlocked(DefaultContactService svc) {
        service = svc;
    }
    
    @Override
    public void addContact(String number) {
        DefaultContactService.addContact(service.mContext, number);
    }

    @Override
    public ArrayList<ContactInfo> getAllContacts() {
        // Returns the live list itself; null before loading or after the owner clears its state.
        return mContactInfoList;
    }

    @Override
    public Map<String, String> getAllContactsName2Number() {
        // Builds the name-to-number map from the number-keyed table through the owner's static
        // helper.
        return DefaultContactService.getAllContactsName2Number(mNumber2contactInfo);
    }

    @Override
    public Map<String, String> getAllContactsNumber2Name() {
        // Number-to-name copy of the table; a contact with several numbers appears once per
        // number, and empty names are kept as values.
        HashMap<String, String> m = new HashMap<String, String>();
        if (null != mNumber2contactInfo) {
            Set<Entry<String, ContactInfo>> s = mNumber2contactInfo.entrySet();
            for (Entry<String, ContactInfo> e : s) {
                m.put(e.getKey(), e.getValue().getName());
            }
        }
        return m;
    }

    @Override
    public Bitmap getContactAvatarByName(String name) {
        if (!TextUtils.isEmpty(name)) {
            // Matches on the exact display name; a null cursor means the query failed, and this
            // method then returns null.
            Cursor phoneCur = DefaultContactService.getNamedContactPhoto(service.mContext, name);
            if (phoneCur != null) {
                try {
                    // Only the first matching row is used; column 0 is the contact id and column 1
                    // the photo id, in the order set by getNamedContactPhoto.
                    if (phoneCur.moveToFirst()) {
                        Long contactid = phoneCur.getLong(0);
                        Long photoid = phoneCur.getLong(1);

                        // A photo id of 0 means the contact has no photo, and null is returned.
                        if (photoid > 0) {
                            Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactid);
                            InputStream input = Contacts.openContactPhotoInputStream(
                                    service.mContext.getContentResolver(), uri);
                            return BitmapFactory.decodeStream(input);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs before the decoded bitmap is returned, so the cursor is closed on every
                    // path.
                    phoneCur.close();
                }
            }
        }
        return null;
    }

    @Override
    public int getContactCount() {
        // Requires the table to be loaded; the owner checks init before calling.
        return mNumber2contactInfo.size();
    }

    @Override
    public String getName(PhoneNumber phoneNumber) {
        if (null == phoneNumber) {
            return null;
        }
        String number = phoneNumber.getNomalizedNumber();
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        // Keys are normalized numbers, because the owner normalizes each contact number with the
        // same parser when loading.
        ContactInfo i = mNumber2contactInfo.get(number);
        if (i == null) {
            return null;
        }
        String name = i.getName();
        // Second try with the local form when the normalized hit has no name and the two forms
        // differ, e.g. a fixed number with region code "010" and local "12345678" first tries
        // "01012345678", then "12345678".
        if (TextUtils.isEmpty(name) && !number.equals(phoneNumber.getLocalNumber())) {
            // 尝试使用非normalized number查询
            i = mNumber2contactInfo.get(phoneNumber.getLocalNumber());
            if (i == null) {
                return null;
            }
            name = i.getName();
        }

        return name;
    }

    @SuppressWarnings("deprecation")
    @Override
    public Cursor getRecentContactCursor() {
        return DefaultContactService.getContactCursor(service.mContext);
    }

    @Override
    public boolean isInContact(PhoneNumber phoneNumber) {
        // A number counts as a contact only when a non-empty name is found for it.
        return !TextUtils.isEmpty(getName(phoneNumber));
    }

    @Override
    public boolean isInContact(String number) {
        IPhoneNumberParser parser = SledogSystem.getCurrent().getService(IPhoneNumberParser.class);
        PhoneNumber pn = parser.parse(number);
        // A null parse result counts as not in contacts.
        return null != pn && isInContact(pn);
    }
    
    
    /**
     * Owner that supplies the context and fills the two tables below.
     */
    final DefaultContactService service;

    /**
     * Both fields stay null until the owner's onInitialize runs.
     */
    HashMap<String, ContactInfo> mNumber2contactInfo;
    ArrayList<ContactInfo> mContactInfoList;
}
