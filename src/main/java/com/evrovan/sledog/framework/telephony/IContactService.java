package com.evrovan.sledog.framework.telephony;

import android.database.Cursor;
import android.graphics.Bitmap;

import com.evrovan.sledog.framework.telephony.region.ContactInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * Lookups by number compare against the normalized form produced by IPhoneNumberParser.
 */
public interface IContactService {
    void addContact(String num);

    ArrayList<ContactInfo> getAllContacts();

    /**
     * 获取联系人姓名到号码的映射表
     * 
     * @return
     */
    Map<String, String> getAllContactsName2Number();

    /**
     * 获取手机号码到联系人姓名的映射表
     * 
     * @return
     */
    Map<String, String> getAllContactsNumber2Name();
    
    /**
     * 获取联系人头像
     * @param name
     * @return
     */
    Bitmap getContactAvatarByName(String name);

    /**
     * 联系人数量
     * 
     * @return
     */
    int getContactCount();

    /**
     * 获取电话号码对应的联系人姓名
     * 
     * @param num
     * @return
     */
    String getName(PhoneNumber num);
    
    /**
     * Returns null on query failure; the caller must close the cursor.
     */
    Cursor getRecentContactCursor();

    /**
     * 号码是否存在通讯录中
     * 
     * @param num
     * @return
     */
    boolean isInContact(PhoneNumber num);
    
    /**
     * 字符串形式的电话号码是否存在通讯录中
     * 
     * @param num
     * @return
     */
    boolean isInContact(String num);
}
