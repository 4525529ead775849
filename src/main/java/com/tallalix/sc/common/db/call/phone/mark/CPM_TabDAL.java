/*
 * Reads and writes marked phone numbers through the app's ContentResolver, across four provider
 * tables: person marks, identify records, unmark counts and a public table. Person rows carry a
 * status (0 and 1 are listed, 2 means removed) plus newMarked and firstMark flags. markPerson,
 * updatePerson, removeMarkPerson and clearAllPerson change those fields, and getPerson groups rows
 * by them into add, update and delete lists. getDataInfo serializes those lists, with the identify
 * rows, to JSON, and resetPerson then purges removed rows and clears the flags. Most methods catch
 * exceptions, log them and return a default such as 0, an empty list, null or an empty string.
 */
package com.tallalix.sc.common.db.call.phone.mark;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All reads and writes go through the resolver taken once in the constructor, so every method sees
 * whatever the registered providers behind each CONTENT_URI return.
 */
public class CPM_TabDAL {
    /**
     * Filled by getDal on its first call. Because it is public and non-final, any caller can also
     * replace or clear it.
     */
    public static CPM_TabDAL dal = null;
    private Context mContext;
    private ContentResolver cr;

    /**
     * Public, so callers can build extra instances that bypass the cached one in getDal.
     */
    public CPM_TabDAL(Context context) {
        super();
        mContext = context;
        // Fetched once and reused by every query, insert, update and delete in this class.
        cr = mContext.getContentResolver();
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance. Every later call
     * returns that instance and ignores its context argument, so the first caller's context stays
     * in use.
     */
    public static synchronized CPM_TabDAL getDal(Context context) {
        if (null != dal) {
            return dal;
        }
        dal = new CPM_TabDAL(context);
        return dal;
    }

    /**
     * Maps every row, including the date and time columns, into models. The cursor is closed here
     * in finally, so callers must not use it afterwards. On a null cursor, moveToFirst throws and
     * the catch returns an empty list. On a failure mid-loop, the rows read so far are returned.
     */
    private List<CPM_PersonTableModel> getListFromCursorList(
            Cursor cursor) {
        List<CPM_PersonTableModel> list = new ArrayList<CPM_PersonTableModel>();
        CPM_PersonTableModel model;
        try {
            // The return value is ignored. On an empty cursor, isAfterLast is already true, so the
            // loop body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CPM_DB_Utils.getInstance().i("getListFromCursor:==" + cursor);
                model = new CPM_PersonTableModel();
                model.setId(cursor.getInt(cursor
                        .getColumnIndex("id")));
                model.setPhonenum(cursor.getString(cursor
                        .getColumnIndex("phonenum")));
                model.setTypeId(cursor.getInt(cursor
                        .getColumnIndex("typeId")));
                model.setNewMarked(cursor.getInt(cursor
                        .getColumnIndex("newMarked")));
                model.setFirstMark(cursor.getInt(cursor
                        .getColumnIndex("firstMark")));
                model.setMarkTime(cursor.getLong(cursor
                        .getColumnIndex("markTime")));
                model.setStatus(cursor.getInt(cursor
                        .getColumnIndex("status")));
                model.setDate(cursor.getString(cursor
                        .getColumnIndex("date")));
                CPM_DB_Utils.getInstance().i("date:==---modle==" +  model);
                model.setTime(cursor.getString(cursor
                        .getColumnIndex("time")));
                list.add(model);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            CPM_DB_Utils.getInstance().e("getListFromCursorList->ErrorInfo:" + e.toString());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Same mapping without the date and time columns. It is used wherever the projection omits
     * them. getColumnIndex returns -1 for an absent column, so reading date from such a cursor
     * would fail, and the catch would leave the list empty or partial.
     */
    private List<CPM_PersonTableModel> getListFromCursorPerson(
            Cursor cursor) {
        List<CPM_PersonTableModel> list = new ArrayList<CPM_PersonTableModel>();
        CPM_PersonTableModel model;
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CPM_DB_Utils.getInstance().i("getListFromCursor:==" + cursor);
                model = new CPM_PersonTableModel();
                model.setId(cursor.getInt(cursor
                        .getColumnIndex("id")));
                model.setPhonenum(cursor.getString(cursor
                        .getColumnIndex("phonenum")));
                model.setTypeId(cursor.getInt(cursor
                        .getColumnIndex("typeId")));
                model.setNewMarked(cursor.getInt(cursor
                        .getColumnIndex("newMarked")));
                model.setFirstMark(cursor.getInt(cursor
                        .getColumnIndex("firstMark")));
                model.setMarkTime(cursor.getLong(cursor
                        .getColumnIndex("markTime")));
                model.setStatus(cursor.getInt(cursor
                        .getColumnIndex("status")));
                CPM_DB_Utils.getInstance().i("date:==---modle==" +  model);
                list.add(model);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            CPM_DB_Utils.getInstance().e("getListFromCursorPerson->ErrorInfo:" + e.toString());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Soft-removes every person row at once by setting status 2 with no selection, and returns the
     * provider's changed-row count. The rows stay until resetPerson deletes them. Those with
     * newMarked 0 show up in getPerson's deleteList meanwhile.
     */
    public long clearAllPerson() {
        long list = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("status", 2);
            list = cr.update(CPM_PersonTableModel.CONTENT_URI, values, null,
                    null);
        } catch (Exception e) {
            CPM_DB_Utils.getInstance().e("-clearAllPerson:" + e.toString());
        }
        return list;
    }

    /**
     * Counts live rows with two queries and adds the results, so status 2 rows are excluded. For
     * example, 3 rows at status 0, 2 at status 1 and 4 at status 2 give 5.
     */
    public long getAllCountPerson() {
        Cursor allcur = null;
        Cursor publiccur = null;
        int noPersonCount = 0;
        int allPublicCount = 0;
        try {
            allcur = cr.query(CPM_PersonTableModel.CONTENT_URI,
                    new String[] { "phonenum" },
                    "status=?",
                    new String[] { "0" }, null);
            publiccur = cr.query(CPM_PersonTableModel.CONTENT_URI,
                    new String[] { "phonenum" },
                    "status=?",
                    new String[] { "1" }, null);
            if (null != allcur) {
                noPersonCount = allcur.getCount();
            }
            if (null != publiccur) {
                allPublicCount = publiccur.getCount();
            }
            // Returning from the try still runs finally, so both cursors are closed before the
            // value leaves.
            return noPersonCount + allPublicCount;
        } catch (Exception e) {
            CPM_DB_Utils.getInstance().e("getAllCountPerson->ErrorInfo:" + e.toString());
        } finally {
            if (allcur != null && !allcur.isClosed()) {
                allcur.close();
            }
            if (publiccur != null && !publiccur.isClosed()) {
                publiccur.close();
            }
        }
        // Reached only after an exception. It returns whichever counts were set before the
        // failure, for example the status 0 count alone if the second query failed.
        return noPersonCount + allPublicCount;
    }

    /**
     * Returns null if building or serializing fails. getIdentify and getPerson catch their own
     * errors, so their failures yield empty or partial lists in the JSON rather than null.
     */
    public String getDataInfo() {
        String jsonStr = null;
        try {
            CPM_JsonStr json = new CPM_JsonStr();
            Gson gson;
            List<CPM_IdentifyTableModel> identifyTableModelList = getIdentify();
            json.setIdentifyList(identifyTableModelList);
            json.setPerson(getPerson());
            gson = new Gson();
            jsonStr = gson.toJson(json);
        } catch (Exception e) {
            CPM_DB_Utils.getInstance().e("getDataInfo-exception:" + e.toString());
        }
        CPM_DB_Utils.getInstance().i("getDataInfo==" + jsonStr);
        return jsonStr;
    }

    /**
     * Counts rows with firstMark 1 regardless of status. Removed rows (status 2) are therefore
     * still counted until resetPerson deletes them.
     */
    public int getFirstMarkPerson() {
        int size = 0;
        Cursor cursor = null;
        try {
            cursor = cr.query(CPM_PersonTableModel.CONTENT_URI,
                    new String[] { "phonenum",
                            "firstMark" },
                    "firstMark=?",
                    new String[] { "1" }, null);
            if (cursor != null) {
                size = cursor.getCount();
            } else {
                size = 0;
            }
        } catch (Exception e) {
            CPM_DB_Utils.getInstance().e("getFirstMarkPerson->ErrorInfo:" + e.toString());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return size;
    }

    /**
     * No sort order is passed, so the list follows whatever order the provider returns. A null
     * cursor, an empty table or an error all give an empty list.
     */
    public List<CPM_IdentifyTableModel> getIdentify() {
        List<CPM_IdentifyTableModel> identifyTableModelList = new ArrayList<CPM_IdentifyTableModel>();
        Cursor cursor = null;
        try {
            cursor = cr.query(CPM_IdentifyTableModel.CONTENT_URI, new String[]{
                    "id", "phonenum",
                    "mtime"}, null, null, null);
            if (cursor != null) {
                // moveToFirst is false on an empty cursor, which skips the loop entirely.
                if (cursor.moveToFirst()) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        CPM_IdentifyTableModel model = new CPM_IdentifyTableModel();
                        model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        model.setPhonenum(cursor.getString(cursor.getColumnIndex("phonenum")));
                        model.setMtime(cursor.getLong(cursor.getColumnIndex("mtime")));
                        identifyTableModelList.add(model);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            CPM_DB_Utils.getInstance().e("getIdentify->err:" + e.toString());
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return identifyTableModelList;
    }

    /**
     * Status 0 rows come first, then status 1 rows, each group newest first by markTime. A status
     * 1 row therefore always follows every status 0 row, even when newer. For example, a status 0
     * row at markTime 100 and a status 1 row at 200 come out as 100, then 200.
     */
    public List<CPM_PersonTableModel> getListPerson() {
        List<CPM_PersonTableModel> list = new ArrayList<CPM_PersonTableModel>();
        List<CPM_PersonTableModel> personKnow = new ArrayList<CPM_PersonTableModel>();
        List<CPM_PersonTableModel> noPerson = new ArrayList<CPM_PersonTableModel>();
        Cursor noPersonCursor = null;
        Cursor personKnownCursor = null;
        try {
            noPersonCursor = cr.query(CPM_PersonTableModel.CONTENT_URI,
                    new String[] { "phonenum",
                            "typeId",
                            "status",
                            "firstMark",
                            "newMarked",
                            "id",
                            "markTime",
                            "date",
                            "time" },
                    "status=?", new String[]{"0"},
                    "markTime DESC");
            // The helper closes the cursor itself. The finally block only closes cursors still
            // open, so nothing is closed twice.
            noPerson = getListFromCursorList(noPersonCursor);
            personKnownCursor = cr
                    .query(CPM_PersonTableModel.CONTENT_URI, new String[] {
                                    "phonenum",
                                    "typeId",
                                    "status",
                                    "firstMark",
                                    "newMarked",
                                    "id",
                                    "markTime",
                                    "date",
                                    "time" },
                            "status=? ",
                            new String[]{"1"},
                            "markTime DESC");
            personKnow = getListFromCursorList(personKnownCursor);
            // Appended in this order to keep the two-group ordering described above.
            list.addAll(noPerson);
            list.addAll(personKnow);
        } catch (Exception e) {
            CPM_DB_Utils.getInstance().i("getListPerson->ErrorInfo:" + e.toString());
        } finally {
            if (noPersonCursor != null && !noPersonCursor.isClosed()) {
                noPersonCursor.close();
            }
            if (personKnownCursor != null && !personKnownCursor.isClosed()) {
                personKnownCursor.close();
            }
        }
        return list;
    }

    /**
     * Builds the same two-group order as getListPerson(), but without the date and time columns.
     * The rows are read with the helper that skips those columns.
     */
    public List<CPM_PersonTableModel> getListPerson(int count, int offset) {
        List<CPM_PersonTableModel> list = new ArrayList<CPM_PersonTableModel>();
        List<CPM_PersonTableModel> personKnow = new ArrayList<CPM_PersonTableModel>();
        List<CPM_PersonTableModel> noPerson = new ArrayList<CPM_PersonTableModel>();
        Cursor noPersonCursor = null;
        Cursor personKnownCursor = null;
        try {
            noPersonCursor = cr.query(CPM_PersonTableModel.CONTENT_URI,
                    new String[] { "phonenum",
                            "typeId",
                            "status",
                            "firstMark",
                            "newMarked",
                            "id",
                            "markTime" },
                    "status=?", new String[] { "0" },
                    "markTime DESC");
            noPerson = getListFromCursorPerson(noPersonCursor);
            personKnownCursor = cr
                    .query(CPM_PersonTableModel.CONTENT_URI, new String[] {
                                    "phonenum",
                                    "typeId",
                                    "status",
                                    "firstMark",
                                    "newMarked",
                                    "id",
                                    "markTime" },
                            "status=? ",
                            new String[] { "1" },
                            "markTime DESC");
            personKnow = getListFromCursorPerson(personKnownCursor);
            list.addAll(noPerson);
            list.addAll(personKnow);
        } catch (Exception e) {
            CPM_DB_Utils.getInstance().e("getListPerson->ErrorInfo:" + e.toString());
        } finally {
            if (noPersonCursor != null && !noPersonCursor.isClosed()) {
                noPersonCursor.close();
            }
            if (personKnownCursor != null && !personKnownCursor.isClosed()) {
                personKnownCursor.close();
            }
        }
        return list;
    }

    public CPM_Person getPerson() {
        // Four separate queries feed the result. Each helper call closes its cursor, and finally
        // covers any cursor left open by an exception between queries.
        Cursor cursor3 = null, cursor2 = null, cursor4 = null, cursor5 = null;
        CPM_Person person = new CPM_Person();
        try {
            // deleteList: rows with status 2 and newMarked 0, that is, rows removed without a new
            // mark since the last resetPerson.
            cursor5 = cr.query(CPM_PersonTableModel.CONTENT_URI,
                    new String[] { "phonenum",
                            "typeId",
                            "status",
                            "firstMark",
                            "newMarked",
                            "id",
                            "markTime" },
                    "status=? and newMarked=?",
                    new String[] { "2", "0" }, null);
            CPM_DB_Utils.getInstance().i("--getPerson()---person.deleteList---cursor3-" + cursor5);
            person.deleteList = getListFromCursorPerson(cursor5);
            // updateList: rows with status 1 and newMarked 0, the state updatePerson leaves
            // behind.
            cursor4 = cr.query(CPM_PersonTableModel.CONTENT_URI, new String[] {
                            "phonenum",
                            "typeId",
                            "status",
                            "firstMark",
                            "newMarked",
                            "id",
                            "markTime" },
                    "status=? and newMarked=?",
                    new String[] { "1", "0" }, null);
            person.updateList = getListFromCursorPerson(cursor4);
            CPM_DB_Utils.getInstance().i("--getPerson()---person.updateList----" + person.updateList);
            // addList first takes rows with firstMark 1 and newMarked 1, whatever their status.
            cursor3 = cr.query(CPM_PersonTableModel.CONTENT_URI,
                    new String[]{"phonenum",
                            "typeId",
                            "status",
                            "firstMark",
                            "newMarked",
                            "id",
                            "markTime"},
                    "firstMark=? and newMarked=?",
                    new String[]{"1", "1"},
                    null);
            person.addList = getListFromCursorPerson(cursor3);
            CPM_DB_Utils.getInstance().i("--getPerson()---person.addList----" + person.addList);
            // Then rows with newMarked 1 and firstMark 0. Together these cover every newMarked 1
            // row: those that went through the first-mark branch of markPerson come first, and the
            // others follow.
            cursor2 = cr.query(CPM_PersonTableModel.CONTENT_URI,
                    new String[]{"phonenum",
                            "typeId",
                            "status",
                            "firstMark",
                            "newMarked",
                            "id",
                            "markTime"},
                    "newMarked=? and firstMark=?",
                    new String[]{"1", "0"},
                    null);
            person.addList.addAll(getListFromCursorPerson(cursor2));
            CPM_DB_Utils.getInstance().i("--getPerson()---person.addList----" + person);
        } catch (Exception ex) {
            CPM_DB_Utils.getInstance().e("--getPerson--" + ex.toString());
        } finally {
            if (cursor3 != null && !cursor3.isClosed()) {
                cursor3.close();
            }
            if (cursor2 != null && !cursor2.isClosed()) {
                cursor2.close();
            }
            if (cursor4 != null && !cursor4.isClosed()) {
                cursor4.close();
            }
            if (cursor5 != null && !cursor5.isClosed()) {
                cursor5.close();
            }
        }
        CPM_DB_Utils.getInstance().i("getPerson()---person=" + person);
        return person;
    }

    /**
     * Returns true only when the stored unmark count is exactly 3. recordUnMark never raises the
     * count past 3, so three recordUnMark calls for a number make this true, while two leave it
     * false. A null number throws inside the try and returns false.
     */
    public boolean isUnMarkTwiceNum(String incomingNum) {
        Cursor cursor = null;
        try {
            String number = incomingNum;
            // The stripped number must match the form recordUnMark stores, because that method
            // strips the same prefix before inserting.
            if (number.startsWith("+86")) {
                number = number.substring(3, number.length());
            }
            cursor = cr.query(CPM_UnMarkTableModel.CONTENT_URI,
                    new String[] {"id",
                            "phoneNum",
                            "count"},
                    "phoneNum=?", new String[]{number},
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor
                        .getInt(cursor.getColumnIndex("count"));
                if (count == 3) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception error) {
            CPM_DB_Utils.getInstance().e("isUnMarkTwiceNum->error:" + error.toString());
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Always inserts a new row with newMarked 1 and returns 1 only if the insert gave back a URI.
     * A null number throws before the try, so the exception reaches the caller.
     */
    @SuppressLint("NewApi")
    public long markPerson(String incomingNum, int markedType) {
        long list = 0;
        Cursor mCursor = null;
        Uri uri = null;
        CPM_DB_Utils.getInstance().i("-markPerson--incomingNum-" + incomingNum);
        if (incomingNum.startsWith("+86")) {
            incomingNum = incomingNum.substring(3, incomingNum.length());
        }
        // Read once, so markTime, date and time in the row all describe the same instant.
        long time = CPM_DB_Utils.getInstance().getSystemTime();
        try {
            ContentValues values = new ContentValues();
            values.put("phonenum", incomingNum);
            values.put("typeId", markedType);
            values.put("markTime", time);
            values.put("date",CPM_DB_Utils.getInstance().getDate(time));
            values.put("time",CPM_DB_Utils.getInstance().getTime(time));
            values.put("newMarked", 1);
            // queryPublicTable returns "" both when the number is absent and on error, so an error
            // also takes the branch below.
            String queryStr = queryPublicTable(incomingNum);
            // A number found in the public table is inserted without firstMark, so it lands in
            // getPerson's second addList query.
            if (!queryStr.isEmpty()) {
                CPM_DB_Utils.getInstance().i("markPerson--data.length():" + queryStr.length());
                uri = cr.insert(CPM_PersonTableModel.CONTENT_URI, values);
            } else {
                mCursor = cr.query(CPM_PersonTableModel.CONTENT_URI,
                        new String[]{"phonenum","status"},
                        "phonenum=? and status=2",
                        new String[] { incomingNum },
                        null);
                CPM_DB_Utils.getInstance().i("markPerson--cursor =" + mCursor);
                // The delete only runs when a removed (status 2) row exists. Its selection matches
                // on the number alone, so every other row for that number is deleted too before
                // the fresh insert.
                if (mCursor != null && mCursor.getCount() > 0) {
                    cr.delete(CPM_PersonTableModel.CONTENT_URI, "phonenum=?", new String[] { incomingNum });
                }
                // firstMark 1 puts this row in getPerson's first addList query and in
                // getFirstMarkPerson's count.
                values.put("firstMark", 1);
                uri = cr.insert(CPM_PersonTableModel.CONTENT_URI, values);
            }
        } catch (Exception e) {
            CPM_DB_Utils.getInstance().e("markPerson->ErrorInfo" +e.toString());
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        if (uri != null) {
            list = 1;
        }
        return list;
    }

    /**
     * Returns typeId, firstMark and newMarked from the first non-removed row for the number. It
     * returns null when there is no such row or on an error. With no sort order, "first" is
     * whatever row the provider returns first. A null number throws before the try.
     */
    public HashMap<String, Integer> queryPerson(String incomingNum) {
        HashMap<String, Integer> map = null;
        Cursor cursor = null;
        CPM_DB_Utils.getInstance().i("queryPerson--incomingNum-" + incomingNum);
        String number = incomingNum;
        if (number.startsWith("+86")) {
            number = number.substring(3, number.length());
        }
        try {
            cursor = cr.query(CPM_PersonTableModel.CONTENT_URI,
                    new String[] { "phonenum",
                            "typeId",
                            "status",
                            "firstMark",
                            "newMarked",
                            "id",
                            "markTime" },
                    "phonenum=? and status!=2",
                    new String[] { number }, null);
            // A null map, not an empty one, signals no match, so callers must null-check before
            // reading keys.
            if (cursor != null && cursor.getCount() > 0) {
                map = new HashMap<String, Integer>();
                cursor.moveToFirst();
                map.put("typeId", cursor
                        .getInt(cursor
                                .getColumnIndex("typeId")));
                map.put("firstMark", cursor
                        .getInt(cursor
                                .getColumnIndex("firstMark")));
                map.put("newMarked", cursor
                        .getInt(cursor
                                .getColumnIndex("newMarked")));
            } else {
                map = null;
            }
        } catch (Exception error) {
            CPM_DB_Utils.getInstance().e("queryPerson->err:"+error.toString());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * Returns "phoneNum/markedCategory/count" from the first matching row. For example, a row for
     * number N with category 5 and count 2 gives "N/5/2". It returns "" when there is no match or
     * on error. No prefix is stripped here, so callers pass the already stripped number, as
     * markPerson does.
     */
    public String queryPublicTable(String number) {
        Cursor cursor = null;
        String queryStr = "";
        try {
            cursor = cr.query(CPM_PublicTableModel.CONTENT_URI, new String[] {
                            "id",
                            "phoneNum",
                            "count",
                            "markedCategory" },
                    "phoneNum=?",
                    new String[] { number }, null);
            if (null != cursor && cursor.moveToFirst()) {
                cursor.moveToFirst();
                queryStr += cursor
                        .getString(cursor
                                .getColumnIndex("phoneNum"))
                        + "/"
                        + cursor.getInt(cursor
                        .getColumnIndex("markedCategory"))
                        + "/"
                        + cursor.getInt(cursor
                        .getColumnIndex("count"));
            }
        } catch (Exception e) {
            CPM_DB_Utils.getInstance().e("queryPublicTable->ErrorInfo:" + e.toString());
            return "";
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return queryStr;
    }

    /**
     * Inserts the number with the current time and returns 1 if the provider gave back a URI. No
     * prefix is stripped and no existing row is looked up, so repeated calls each attempt a new
     * insert. resetIdentify is the only method here that removes these rows.
     */
    public long recordIdentify(String number) {
        long ret = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("phonenum", number);
            values.put("mtime", CPM_DB_Utils.getInstance().getSystemTime());
            Uri uri = cr.insert(CPM_IdentifyTableModel.CONTENT_URI, values);
            if (uri != null) {
                ret = 1;
            }
        } catch (Exception e) {
            CPM_DB_Utils.getInstance().e("--recordIdentify-"+e.toString());
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Tracks how many times a number was unmarked, capped at 3. The first call inserts count 1,
     * and the next two update it to 2 and then 3. Further calls return early without writing.
     */
    public void recordUnMark(String number) {
        if (number.startsWith("+86")) {
            number = number.substring(3, number.length());
        }
        CPM_DB_Utils.getInstance().i("recordUnMark-number="+number);
        Cursor cursor = null;
        int times = 0;
        try {
            ContentValues values = new ContentValues();
            cursor = cr.query(CPM_UnMarkTableModel.CONTENT_URI,
                    new String[]{"id",
                            "phoneNum",
                            "count"},
                    "phoneNum=?",
                    new String[]{number},
                    null);
            // The count is read from the first matching row, but the update below targets every
            // row with this number.
            if (cursor != null && cursor.moveToFirst()) {
                times = cursor.getInt(cursor
                        .getColumnIndex("count"));
                CPM_DB_Utils.getInstance().i("recordUnMark---number-times=" + times);
                if (times < 3) {
                    times += 1;
                    values.put("count", times);
                } else {
                    // Returning inside the try still runs finally, so the cursor is closed.
                    return;
                }
                cr.update(CPM_UnMarkTableModel.CONTENT_URI, values,
                        "phoneNum=?",
                        new String[]{number});
            } else {
                values.put("phoneNum", number);
                values.put("count", 1);
                cr.insert(CPM_UnMarkTableModel.CONTENT_URI, values);
            }
        } catch (Exception e) {
            CPM_DB_Utils.getInstance().e("Exception-"+e.toString());
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * A leading "+86" is stripped first, as markPerson does. Rows are
     * flagged with status 2 rather than deleted, so getPerson can still report them. Returns 1 if
     * at least one row changed, else 0.
     */
    public long removeMarkPerson(String incomingNum) {
        long list = 0;
        if (incomingNum.startsWith("+86")) {
            incomingNum = incomingNum.substring(3, incomingNum.length());
        }
        try {
            ContentValues values = new ContentValues();
            values.put("status", 2);
            // Every row for the number is flagged. For example, two matching rows give 2, which
            // the return maps to 1.
            list = cr.update(CPM_PersonTableModel.CONTENT_URI,
                    values, "phonenum=?",
                    new String[]{incomingNum});
        } catch (Exception e) {
            CPM_DB_Utils.getInstance().e("removeMarkPerson->ErrorInfo"+e.toString());
        }
        return list > 0 ? 1 : 0;
    }

    /**
     * Deletes every identify row, with no selection, and returns how many went. It returns 0 on
     * error.
     */
    public long resetIdentify() {
        long deleteCount = 0;
        try {
            deleteCount = cr.delete(CPM_IdentifyTableModel.CONTENT_URI, null, null);
        } catch (Exception e) {
            CPM_DB_Utils.getInstance().e("resetIdentify->err:"+e.toString());
        }
        return deleteCount;
    }

    /**
     * The delete must run before the update. If the update ran first, a row with status 2 and
     * newMarked 1 would match "newMarked=1", get status 0 and come back as a live row instead of
     * being purged.
     */
    public void resetPerson() {
        try {
            cr.delete(CPM_PersonTableModel.CONTENT_URI, "status=?", new String[] { "2" });
            ContentValues values = new ContentValues();
            values.put("status", 0);
            values.put("newMarked", 0);
            CPM_DB_Utils.getInstance().i("--resetPerson--values==" + values);
            // Rows with status 1 or newMarked 1 go back to status 0 with both flags cleared. This
            // empties getPerson's add and update lists until new marks arrive.
            cr.update(CPM_PersonTableModel.CONTENT_URI, values, "status=? or newMarked=?", new String[]{"1", "1"});
            // Logs getDataInfo after the reset, which runs every getPerson and getIdentify query
            // again just to produce this log line.
            CPM_DB_Utils.getInstance().i("resetPerson--values==" + getDataInfo());
        } catch (Exception e) {
            CPM_DB_Utils.getInstance().e("resetPerson---exception:" + e.toString());
        }
    }

    /**
     * Also strips a leading "+86" before matching. Sets status 1, which
     * puts the row in getPerson's updateList while newMarked is 0. Returns the provider's
     * changed-row count, not a 0/1 flag.
     */
    public long updatePerson(String incomingNum, int markedType) {
        long list = 0;
        if (incomingNum.startsWith("+86")) {
            incomingNum = incomingNum.substring(3, incomingNum.length());
        }
        try {
            ContentValues values = new ContentValues();
            values.put("typeId", markedType);
            // Applied to every row with this number, including status 2 rows, so it also turns a
            // removed row back into a listed one.
            values.put("status", 1);

            CPM_DB_Utils.getInstance().i("--cursor--updatePerson--values" + values);
            list = cr.update(CPM_PersonTableModel.CONTENT_URI,
                            values,
                            "phonenum=?",
                            new String[]{incomingNum});
        } catch (Exception e) {
            CPM_DB_Utils.getInstance().e("updatePerson->ErrorInfo:" + e.toString());
        }
        return list;
    }
}
