/*
 * Records rejected harassing calls and gathers contact data for the interception screens.
 * addHarassmentRecord stores the number in the shared singleton, drops it when the last accepted
 * record came under 3000 ms earlier, and otherwise posts MSG_ADD_HARASS to mHandler. The handler
 * then reads that stored number, may post a notification, saves the number with the current time
 * through HI_BlackNumberDao and broadcasts a reject-call action. getList reads the saved records
 * back with contact names filled in. Phone and SIM contacts are loaded into HI_ContactModel lists
 * with a sort letter and ordered by PinYinComparator, while static helpers turn mark-provider row
 * counts into a score and level.
 */
package com.tallalix.sc.intercept.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.tallalix.sc.common.db.harassment.HI_BlackNumberDao;
import com.tallalix.sc.common.db.harassment.HI_BlackNumberDataFile;
import com.tallalix.sc.common.db.harassment.HI_BlackNumberUtil;
import com.tallalix.sc.common.db.harassment.HI_HarassmentNumber;
import com.tallalix.sc.common.logs.HI_Log;
import com.tallalix.sc.intercept.adpater.HI_ContactModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HI_HarassmentUtil implements Serializable {
    private static final long serialVersionUID = 8367764949137117788L;
    /**
     * The what code that sendMsg posts; mHandler acts on no other code.
     */
    public static final int MSG_ADD_HARASS = 101;

    // 联系人显示名称
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    // 电话号码
    private static final int PHONES_NUMBER_INDEX = 1;
    /**
     * Created on the first getList call from that call's context and reused afterwards; the
     * handler builds its own dao each time.
     */
    private HI_BlackNumberDao dao = null;
    /**
     * Set by the first addHarassmentRecord call and never replaced, so the handler must not run
     * before a record has been added.
     */
    private Context mCtx;
    private String TAG = "HI_HarassmentUtil";
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * first creates the singleton; the message carries no data and the number is read from
     * incoming_number when it is handled.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (MSG_ADD_HARASS == msg.what) {
                boolean notificationSwitch = HI_BlackNumberDataFile.getNotificationSwitch(mCtx);
                if (notificationSwitch) {// 检查是否允许通知栏 
                    HI_Utils_Notification.sendNotification(mCtx);
                }
                // A null or empty number can still raise the notification above, but nothing is
                // saved or broadcast for it.
                if (!TextUtils.isEmpty(incoming_number)) {
                    HI_BlackNumberDao dao = new HI_BlackNumberDao(mCtx);
                    dao.addharassment(incoming_number, System.currentTimeMillis());
                    Intent intent = new Intent("com.obtezo.security.REJECT_CALL_ACTION");
                    mCtx.sendBroadcast(intent);

                    HI_Utils.Loge(TAG + "  handleMessage->  incoming_number = " + incoming_number);
                }

            }

        }

    };
    /**
     * Overwritten by every addHarassmentRecord call, including calls the repeat filter drops, and
     * read later by mHandler.
     */
    private String incoming_number;
    // 上次记录来电的时间，用于过滤短时间内的重复来电
    private long lastClickTime = -1;
    /**
     * Supplies the string whose first character becomes each contact's sort letter.
     */
    private HI_CharacterParser hi_CharacterParser = HI_CharacterParser.getInstance();
    /**
     * Column 0 is the display name and column 1 the number, matching the PHONES_*_INDEX constants;
     * the same projection serves both the phone and SIM queries.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            "display_name", "data1"};

    private HI_HarassmentUtil() {
    }

    /**
     * Sums the person_table rows with status 0 and with status 1, so rows with any other status
     * are not counted. A null cursor counts as 0, and because both queries run before any summing,
     * an exception from either query returns 0.
     */
    public static int getAllCountPerson(Context context) {
        Uri uri = Uri.parse("content://" + "com.obtezo.security.phone.db.CallPhoneMarkProvider" + "/" + "person_table");
        ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
        int firstCount = 0;
        int secCount = 0;
        int allCount = 0;
        Cursor cursor = null;
        Cursor cur = null;
        try {
            cursor = contentResolver.query(uri, new String[]{"phonenum",}, "status" + "=?", new String[]{0 + ""}, null);
            cur = contentResolver.query(uri, new String[]{"phonenum",}, "status" + "=?", new String[]{1 + ""}, null);
            if (cursor != null) {
                firstCount = cursor.getCount();
            }

            allCount = allCount + firstCount;

            if (cur != null) {
                secCount = cur.getCount();
                allCount = allCount + secCount;
            }
        } catch (Exception e) {
            HI_Utils.Loge("----HI_HarassmentUtil-----getAllCountPerson---exception==" + e.toString());
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return allCount;
    }

    public static String getContactNameByPhoneNumber(Context context, String phoneNumber) {
        return HI_BlackNumberUtil.getNameAndNumFromPhone(context, phoneNumber);
    }

    /**
     * Queries the contacts phone filter for the number and returns the display name of the first
     * match, or null when there is no match or no cursor.
     */
    public static String getContactNameByPhoneNumber2(Context context, String phoneNumber) {
        String CheckName = null;
        Uri uri = Uri.parse("content://com.android.contacts/"
                + "data/phones/filter/" + phoneNumber);
        ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(uri, new String[]{"display_name"}, null,
				null, null); 

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
            CheckName = cursor.getString(cursor
                    .getColumnIndex("display_name"));
        }
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            HI_Utils.Loge(" error " + e.toString());
        }
        return CheckName;
    }

    /**
     * Counts person_table rows whose firstMark is 1; any failure is logged and gives 0.
     */
    public static int getFirstMarkPerson(Context context) {
        Uri uri = Uri.parse("content://" + "com.obtezo.security.phone.db.CallPhoneMarkProvider" + "/" + "person_table");
        ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, new String[]{"phonenum", "firstMark"}, "firstMark" + " =?", new String[]{1 + ""}, null);
            return cursor.getCount();
        } catch (Exception e) {
            HI_Utils.Loge("-HI_HarassmentUtil--getFirstMarkPerson--" + e.toString());
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * The holder class creates one instance lazily on first use, so the record state and handler
     * are shared by every caller in the process.
     */
    public static HI_HarassmentUtil getInstance() {
        return HI_HarassmentUtilHolder.INSTANCE;
    }

    /**
     * Returns the int saved under "num" in "phonenum_shared", or 0 when that key is absent.
     */
    public static int getIntSharedPreference(Context context) {
        SharedPreferences sp = context.getSharedPreferences("phonenum_shared", Context.MODE_PRIVATE);
        int back = 0;
        if (sp.contains("num")) {
            back = sp.getInt("num", 0);
        }
        return back;// 返回值
    }

    /**
     * Maps a score to a level from 0 to 4 by lower bounds 20, 100, 200 and 400; for example, 250
     * gives 3, 19 gives 0 and any negative score gives 0.
     */
    public static int getLevel(int score) {
        int level;
        if (score >= 400) {
            level = 4;
        } else if (score >= 200) {
            level = 3;
        } else if (score >= 100) {
            level = 2;
        } else if (score >= 20) {
            level = 1;
        } else {
            level = 0;
        }
        return level;
    }

    /**
     * A null context gives 0. Example: 3 firstMark rows and 10 counted rows give 3*4 + 7*2 = 26,
     * which getLevel maps to 1.
     */
    public static int getScore(Context context) {
        int score = 0;
        if (context != null) {
            int firstMark = 0;
            firstMark = HI_HarassmentUtil.getFirstMarkPerson(context);//标记为拦截的个数，重度可信个数
            int allCount = 0;

            allCount = HI_HarassmentUtil.getAllCountPerson(context);

            score = firstMark * 4 + (allCount - firstMark) * 2;//标记为拦截分值高，非标记可信内容分值低，重度可信个数要  乘以4
        }
        return score;
    }

    /**
     * Repeat calls inside the window still replace incoming_number but post no message, so a
     * dropped call's number is never saved.
     */
    public void addHarassmentRecord(Context ctx, String number) {
        if (mCtx == null) {
            mCtx = ctx;
        }
        HI_Utils.Loge(TAG + "  addHarassmentRecord->  number = " + number + "\t time = " + System.currentTimeMillis());
        incoming_number = number;

        if (!isFastMultipleCall()) {
            sendMsg();
        }
    }

    /**
     * Each record's display name is replaced by the contact name when getNameFromPhone finds one
     * and is left as stored otherwise. The returned list is whatever the dao gives, which may be
     * null.
     */
    public List<HI_HarassmentNumber> getList(Context context) {
        if (dao == null) {
            dao = new HI_BlackNumberDao(context);
        }

        List<HI_HarassmentNumber> list = new ArrayList<>();

        list = dao.getAllHarassment();
        HI_Utils.Logi("----HI_HarassmentUtil-----HI_HarassmentAsynctask----doInBackground---list==" + list);
        if (list != null && list.size() > 0) {
            HI_Utils.Logi("----HI_HarassmentUtil-----HI_HarassmentAsynctask----doInBackground---list.size()==" + list.size());

            for (int i = 0; i < list.size(); i++) {
                String number = list.get(i).getNumber();
                list.get(i).setNumber(number);
                String name = HI_BlackNumberUtil.getNameFromPhone(context, number);
                if (name != null) {
                    list.get(i).setDisplay_name(name);
                }

            }

            HI_Utils.Logi("----HI_HarassmentUtil-----HI_HarassmentAsynctask----doInBackground--while---list==" + list);
        }

        return list;
    }

	/* 得到手机联系人信息*/

    public void getPhoneContacts(Context context, List<HI_ContactModel> phones) {
        // Appends one model per phone row of the contacts provider to phones without clearing it
        // first. Rows with neither a name nor a number are still added with empty fields, and an
        // exception stops the loop but keeps the rows already added.
        ContentResolver resolver = context.getContentResolver();

        // 获取手机联系人
        Cursor phoneCursor = null;
        try {
            phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION,
                    null, null, null);
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    HI_ContactModel model = new HI_ContactModel();

                    //得到联系人名称
                    String DisplayName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                    if (!TextUtils.isEmpty(DisplayName)) {
                        String pinyin = hi_CharacterParser.getSelling(DisplayName);
                        if (!TextUtils.isEmpty(pinyin)) {
                            // For example, a getSelling result of "zhang" gives "Z", while one
                            // starting with a digit or other non-letter gives "#".
                            String sortString = pinyin.substring(0, 1).toUpperCase();
                            String sortLetter;
                            if (sortString.matches("[A-Z]")) {
                                sortLetter = sortString.toUpperCase();
                            } else {
                                sortLetter = "#";
                            }
                            model.setDisplay_name(DisplayName);
                            model.setSortLetters(sortLetter);
                        }
                    }
                    String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);

                    if (!TextUtils.isEmpty(phoneNumber)) {
                        // A name that yielded no usable string leaves the sort letter unset, so a
                        // row that has a number falls back to "#".
                        if (TextUtils.isEmpty(model.getSortLetters())) {
                            model.setSortLetters("#");
                        }
                        model.setPhoneNum(phoneNumber);
                    }

                    phones.add(model);
                    HI_Log.logI(TAG + "\t model = " + model);
                }
                HI_Log.logI(TAG + "\t mContactList = " + phones);
            }
        } catch (Exception e) {
            HI_Log.logE("HI_HarassmentUtil->getPhoneContacts err:" + e.toString());
        } finally {
            if (phoneCursor != null && !phoneCursor.isClosed()) {
                phoneCursor.close();
            }
        }
    }

    public void getSimContacts(Context context, List<HI_ContactModel> SIMs) {
        Uri uri = Uri.parse("content://icc/adn");

        ContentResolver resolver = context.getContentResolver();
        Cursor phoneCursor = null;
        // 获取SIM卡联系人
        try {
            phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    HI_ContactModel model = new HI_ContactModel();

                    String DisplayName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                    if (!TextUtils.isEmpty(DisplayName)) {
                        String pinyin = hi_CharacterParser.getSelling(DisplayName);
                        if (!TextUtils.isEmpty(pinyin)) {
                            String sortString = pinyin.substring(0, 1).toUpperCase();
                            String sortLetter;
                            if (sortString.matches("[A-Z]")) {
                                sortLetter = sortString.toUpperCase();
                            } else {
                                sortLetter = "#";
                            }
                            model.setDisplay_name(DisplayName);
                            model.setSortLetters(sortLetter);
                        }
                    }
                    String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);

                    if (!TextUtils.isEmpty(phoneNumber)) {
                        if (TextUtils.isEmpty(model.getSortLetters())) {
                            model.setSortLetters("#");
                        }
                        model.setPhoneNum(phoneNumber);
                    }

                    SIMs.add(model);
                    HI_Log.logI(TAG + "\t model = " + model);
                }
                HI_Log.logI(TAG + "\t mContactList = " + SIMs);
            }
        } catch (Exception e) {
            HI_Log.logE(TAG + "\t getSimContacts->err:" + e.toString());
        } finally {
            if (phoneCursor != null && !phoneCursor.isClosed()) {
                phoneCursor.close();
            }
        }


    }

    /**
     * 判断距上次记录是否在3秒以内，用于过滤短时间内的重复来电
     */
    public boolean isFastMultipleCall() {
        // Only an accepted call updates lastClickTime, so the window runs from the last accepted
        // record: calls at 0, 2000 and 3500 ms are accepted, dropped and accepted. A clock set
        // backwards gives a non-positive interval and is accepted.
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        if (timeInterval > 0 && timeInterval <= 3000) {
            HI_Utils.Logd("isFastMultipleClick() result = true 3000ms");
            return true;
        }
        lastClickTime = currentTime;
        HI_Utils.Logd("isFastMultipleClick() result = false 3000ms");
        return false;
    }

    public void sendMsg() {
        // Message.obtain takes a message from the shared pool; delivery happens later on
        // mHandler's looper, not inside this call.
        Message msg_Send = Message.obtain();
        msg_Send.what = MSG_ADD_HARASS;
        mHandler.sendMessage(msg_Send);
    }

    /**
     * Sorts the list in place by sort letter.
     */
    public void sortLetters(Context context, List<HI_ContactModel> phone) {
        Collections.sort(phone, new PinYinComparator());

    }

    private static class HI_HarassmentUtilHolder {
        private static HI_HarassmentUtil INSTANCE = new HI_HarassmentUtil();
    }

    /**
     * "@" sorts first and "#" last; other letters use String order, so "A" comes before "Z", which
     * comes before "#". Collections.sort is stable, so entries with equal letters keep their input
     * order.
     */
    class PinYinComparator implements Comparator<HI_ContactModel> {

        @Override
        public int compare(HI_ContactModel o1, HI_ContactModel o2) {
            // Entries with the same sort letter compare as equal.
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            }
            if (o1.getSortLetters().equals("@")
                    || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#")
                    || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }

    }

}
