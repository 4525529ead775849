/*
 * Binds call-log cursor rows to list item views, showing each number through a contact-name
 * lookup, a "(n)" count for grouped rows, a call-type icon and a formatted date. Every override
 * that receives a view and a cursor routes into bindCallLogItem, passing either 1 or the group
 * size. Only b(Context, ViewGroup) inflates a view; the other two view factories return null. A
 * cursor delivered to a(Cursor) is handed to a CallLogsCursorHelper, which was built with this
 * adapter as its callback.
 */
package com.tallalix.harassmentintercept.adpater;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.widget.GroupingListAdapter;
import com.tallalix.harassmentintercept.CallLogLayouts;
import com.tallalix.harassmentintercept.CallLogStrings;
import com.tallalix.harassmentintercept.CallLogViewIds;
import com.tallalix.harassmentintercept.CallTypeDrawables;
import com.tallalix.harassmentintercept.utils.ContactNameResolver;
import com.tallalix.harassmentintercept.utils.HI_CallDateFormatter;
import com.tallalix.view.db.harassment.AppLogger;

/**
 * Adapter class to fill in data for the Call Log.
 */
public class HI_CallLogsGroupAdapter extends GroupingListAdapter implements CallLogsCallback {
    /**
     * Built once in the constructor with this adapter as the callback, and then given every cursor
     * that arrives through a(Cursor).
     */
    private final CallLogsCursorHelper helper;
    /**
     * Used only for the contact-name lookup; the date formatter takes the bound view's own context
     * instead.
     */
    private Context context;

    public HI_CallLogsGroupAdapter(Context context) {
        super(context);
        this.context = context;
        helper = new CallLogsCursorHelper(this);
    }

    @Override
    public void a(int position, int childCount, boolean notify) {
        super.a(position, childCount, notify);
    }

    @Override
    protected View a(Context context, ViewGroup parent) {
        return null;
    }

    @Override
    protected void a(View view, Context context, Cursor cursor) {
        // Bound as a single entry, so the group-size badge is hidden.
        bindCallLogItem(view, cursor, 1);
    }

    @Override
    protected void a(View view, Context context, Cursor cursor, int groupSize,
                                 boolean expanded) {

        // The real group size is passed so that a group of 3 shows "(3)". The expanded flag is not
        // used.
        bindCallLogItem(view, cursor, groupSize);
    }

    @Override
    protected View b(Context context, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the list itself
        // attaches the returned row.
        return LayoutInflater.from(context).inflate(CallLogLayouts.callLogItem, parent, false);
    }

    @Override
    protected View c(Context context, ViewGroup parent) {
        return null;
    }

    @Override
    protected void b(View view, Context context, Cursor cursor) {
        bindCallLogItem(view, cursor, 1);
    }

    @Override
    protected void a(Cursor cursor) {
        helper.setCursor(cursor);
    }
    /**
     * Reads the NUMBER, TYPE and DATE columns of the cursor's current row into the row's views. A
     * null cursor leaves the view exactly as it was.
     */
    private void bindCallLogItem(View view, Cursor cursor, int groupSize) {

        if (cursor != null) {
            TextView custom_number = (TextView) view.findViewById(CallLogViewIds.customNumber);
            String phoneNumber= cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
            AppLogger.verbose("phonenumber = "+phoneNumber+"\t ColumnIndex = "+cursor.getColumnIndex(CallLog.Calls.NUMBER));
            // A null or empty number shows the emptyNumber placeholder instead of running a
            // lookup.
            if (phoneNumber == null || phoneNumber.equals("") ) {
                custom_number.setText(CallLogStrings.emptyNumber);
            } else {
                custom_number.setText(ContactNameResolver.resolve(context, phoneNumber));
            }

            TextView number = (TextView) view.findViewById(CallLogViewIds.number);
            number.setText(phoneNumber);
            // INVISIBLE keeps the raw number in the row and keeps its layout space, unlike GONE.
            number.setVisibility(View.INVISIBLE);

            ImageView iconView = (ImageView) view.findViewById(CallLogViewIds.callTypeIcon);
            TextView tv_groupSize = (TextView) view.findViewById(CallLogViewIds.groupSize);
            // For a groupSize of 0 or less neither branch runs, so the badge and the icon keep
            // whatever visibility the recycled view already had.
            if (groupSize > 1) {
                tv_groupSize.setText("(" + groupSize + ")");
                tv_groupSize.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
            } else if (groupSize == 1) {
                tv_groupSize.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
            }
            // The TYPE column is read again for each comparison. Any call type other than
            // incoming, outgoing or missed sets no background here.
            if (cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE)) == CallLog.Calls.INCOMING_TYPE) {
                iconView.setBackgroundResource(CallTypeDrawables.incoming);
            } else if (cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE)) == CallLog.Calls.OUTGOING_TYPE) {
                iconView.setBackgroundResource(CallTypeDrawables.outgoing);
            } else if (cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE)) == CallLog.Calls.MISSED_TYPE) {
                iconView.setBackgroundResource(CallTypeDrawables.missed);
            }

            TextView datetimeView = (TextView) view.findViewById(CallLogViewIds.callDate);
            // DATE is read as a string and parsed as epoch milliseconds, so a non-numeric value
            // throws NumberFormatException.
            datetimeView.setText(HI_CallDateFormatter.formatDate(Long.parseLong(cursor
                    .getString(cursor.getColumnIndex(CallLog.Calls.DATE))), view.getContext()));
        }
    }
}
