/*
 * Binds call-log rows from a cursor into a list with a checkbox per row, and keeps two selection
 * records in step. One is the set of checked cursor positions, which restores checkbox state when
 * views are recycled. The other is a list of the checked phone numbers, read back through
 * getPhoneNumberList. Each bind reads the name, number, type and date columns of the cursor's
 * current row, and the checkbox listener reopens that same row later by moving the cursor back to
 * the bound position.
 */
package com.tallalix.sc.intercept.adpater;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalix.sc.intercept.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HI_CallLogsAdapter extends CursorAdapter {

    private Context context;
    /**
     * Numbers of checked rows in the order they were checked; a number checked at two positions
     * appears twice.
     */
    private List<String> calllognumbers = new ArrayList<String>();
    /**
     * Cursor positions of checked rows; this set, not the view, decides checkbox state, because
     * views are reused across positions.
     */
    private Set<Integer> checkedPositions = new HashSet<Integer>();


    public HI_CallLogsAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        this.context = context;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.hi_calllogs_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, final Cursor cursor) {
        if (cursor != null) {
            int count = cursor.getCount();
            TextView name = (TextView) view.findViewById(R.id.hi_calllog_name);
            name.setText(cursor.getString(cursor.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME)));

            TextView number = (TextView) view.findViewById(R.id.hi_calllog_number);
            number.setText(cursor.getString(cursor.getColumnIndex(android.provider.CallLog.Calls.NUMBER)));

            // Only one of name and number is shown: the number when the cached name is null,
            // otherwise the name.
            if (cursor.getString(cursor.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME)) == null) {
                name.setVisibility(View.GONE);
                number.setVisibility(View.VISIBLE);
            } else {
                name.setText(cursor.getString(cursor.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME)));
                name.setVisibility(View.VISIBLE);
                number.setVisibility(View.GONE);
            }

            ImageView img = (ImageView) view.findViewById(R.id.hi_calllog1_type);
            if (cursor.getInt(cursor.getColumnIndex(android.provider.CallLog.Calls.TYPE)) == android.provider.CallLog.Calls.INCOMING_TYPE) {
            } else if (cursor.getInt(cursor.getColumnIndex(android.provider.CallLog.Calls.TYPE)) == android.provider.CallLog.Calls.OUTGOING_TYPE) {
            } else if (cursor.getInt(cursor.getColumnIndex(android.provider.CallLog.Calls.TYPE)) == android.provider.CallLog.Calls.MISSED_TYPE) {
            }

            TextView date = (TextView) view.findViewById(R.id.hi_calllog_duration);
            // DATE is read as text and parsed as milliseconds; a non-numeric value makes
            // Long.parseLong throw.
            Date date1 = new Date(Long.parseLong(cursor.getString(cursor.getColumnIndex(android.provider.CallLog.Calls.DATE))));
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            date.setText(df.format(date1));

            // Captured here because the cursor moves on as other rows bind, and the listener
            // relies on this value.
            final int position = cursor.getPosition();

            CheckBox cbx = (CheckBox) view.findViewById(R.id.hi_select_checkbox);
            // Detaching the listener first stops setChecked on a recycled view from firing the
            // previous row's listener and changing that row's selection.
            cbx.setOnCheckedChangeListener(null);
            boolean checked = checkedPositions.contains(position);
            cbx.setChecked(checked);
            cbx.setButtonDrawable(checked ? R.drawable.hi_checkbox_selected : R.drawable.hi_checkbox_unselect);
            cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The shared cursor may now sit on another row, so it is moved back before the
                    // number is read.
                    cursor.moveToPosition(position);
                    final String phoneNumber = cursor.getString(cursor.getColumnIndex(android.provider.CallLog.Calls.NUMBER));

                    if (isChecked) {
                        calllognumbers.add(phoneNumber);
                        checkedPositions.add(position);
                        buttonView.setButtonDrawable(R.drawable.hi_checkbox_selected);
                    } else {
                        buttonView.setButtonDrawable(R.drawable.hi_checkbox_unselect);
                        checkedPositions.remove(position);
                        // remove(Object) drops only the first matching entry. For example, with
                        // the same number checked at positions 0 and 3 the list holds it twice,
                        // and unchecking position 3 leaves one copy.
                        if (calllognumbers.contains(phoneNumber)) {
                            calllognumbers.remove(phoneNumber);
                        }
                    }
                }
            });
        }
    }


    /**
     * Returns the live list, so later checks and unchecks show up in it.
     */
    public List getPhoneNumberList() {
        return calllognumbers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return super.getView(position, convertView, parent);
    }
}
