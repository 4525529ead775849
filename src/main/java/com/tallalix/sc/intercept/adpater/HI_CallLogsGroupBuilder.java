package com.tallalix.sc.intercept.adpater;

import android.database.Cursor;
import android.telephony.PhoneNumberUtils;

import com.tallalix.sc.common.db.harassment.HI_BlackNumberUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Splits a call log cursor into runs and reports each run as a group of start position and size.
 */
public class HI_CallLogsGroupBuilder {
    private final GroupCreator mGroupCreator;

    public interface GroupCreator {
        public void addGroup(int cursorPosition, int size, boolean expanded);
    }

    public HI_CallLogsGroupBuilder(GroupCreator groupCreator) {
        mGroupCreator = groupCreator;
    }

    private void addGroup(int cursorPosition, int size) {
        mGroupCreator.addGroup(cursorPosition, size, false /* expanded */);
    }

    /**
     * Computes and adds a list of groups by scanning the given cursor containing a list of
     * call log entries; consecutive entries with the same number on the same day form a group.
     *
     * @param cursor The cursor to scan to determine the grouping
     */
    public void addGroups(Cursor cursor) {
        final int count = cursor.getCount();
        // An empty cursor produces no groups.
        if (count == 0) {
            return;
        }
        int currentNumberCount = 1;
        cursor.moveToFirst();
        String currentNumber = cursor.getString(cursor.getColumnIndex(android.provider.CallLog.Calls.NUMBER));

        long date = cursor.getLong(cursor.getColumnIndex(android.provider.CallLog.Calls.DATE));
        Date date1 = new Date(date);
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        String currentDateStr = df.format(date1);

        while (cursor.moveToNext()) {

            String number = cursor.getString(cursor.getColumnIndex(android.provider.CallLog.Calls.NUMBER));
            // 对方的号码是否一样
            final boolean sameNumber = equalNumbers(currentNumber, number);

            long datetime = cursor.getLong(cursor.getColumnIndex(android.provider.CallLog.Calls.DATE));
            Date date3 = new Date(datetime);
            SimpleDateFormat df2 = new SimpleDateFormat("yyyy/MM/dd");
            String newLogDate = df2.format(date3);

            // Both the number and the formatted day must match the previous row to extend the run.
            if (sameNumber && currentDateStr.equals(newLogDate)) {
                currentNumberCount++;
            } else {
                // The run ended on the previous row. For example, at position 5 with a run of 3,
                // the group starts at 2 and has size 3.
                addGroup(cursor.getPosition() - currentNumberCount, currentNumberCount);
                currentNumberCount = 1;
            }
            // Comparison is always against the immediately preceding row, not the first row of the
            // run.
            currentDateStr = newLogDate;
            currentNumber = number;

        }
        // Flushes the last run. For example, with 7 rows and a final run of 2, the group starts at
        // 5.
        addGroup(count - currentNumberCount, currentNumberCount);
    }

    /**
     * Compare the two given call log numbers and determine if they represent
     * the same phone number.
     */
    public boolean equalNumbers(String number1, String number2) {
        // Both numbers go through getFilterNumber before PhoneNumberUtils.compare, which treats
        // formatting differences as equal.
        return PhoneNumberUtils.compare(HI_BlackNumberUtil.getFilterNumber(number1), HI_BlackNumberUtil.getFilterNumber(number2));
    }

}
