/*
 * Shows call-log entries collapsed into groups, one row per group with an entry count. When the
 * base GroupingListAdapter asks for groups, the cursor goes to HI_CallLogsGroupBuilder, which
 * calls back into this adapter's addGroup for each run it finds. addGroup forwards to the base
 * class, which records the group. Group rows bind with their group size and stand-alone or child
 * rows with a size of one, all through the same bindView.
 */
package com.tallalix.sc.intercept.adpater;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.widget.GroupingListAdapter;
import com.tallalix.sc.common.db.harassment.HI_BlackNumberUtil;
import com.tallalix.sc.intercept.R;
import com.tallalix.sc.intercept.utils.HI_Utils_Local;

public class HI_CallLogsGroupAdapter extends GroupingListAdapter implements HI_CallLogsGroupBuilder.GroupCreator {

    private final HI_CallLogsGroupBuilder mCallLogGroupBuilder;
    private Context mContext;


    public HI_CallLogsGroupAdapter(Context context) {
        super(context);
        mContext = context;
        // Passing this as the GroupCreator closes the loop, so the builder's addGroup calls land
        // in addGroup below.
        mCallLogGroupBuilder = new HI_CallLogsGroupBuilder(this);
    }

    @Override
    protected void addGroups(Cursor cursor) {
        mCallLogGroupBuilder.addGroups(cursor);
    }

    /*
     * 重写父类
     */
    @Override
    public void addGroup(int cursorPosition, int size, boolean expanded) {
        super.addGroup(cursorPosition, size, expanded);
    }

    @Override
    protected View newStandAloneView(Context context, ViewGroup parent) {
        return null;
    }

    @Override
    protected void bindStandAloneView(View view, Context context, Cursor cursor) {
        bindView(view, cursor, 1);
    }

    @Override
    protected View newGroupView(Context context, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.hi_calllogs_list_item, parent, false);
    }

    @Override
    protected void bindGroupView(View view, Context context, Cursor cursor, int groupSize, boolean expanded) {
        bindView(view, cursor, groupSize);
    }

    @Override
    protected View newChildView(Context context, ViewGroup parent) {
        return null;
    }

    @Override
    protected void bindChildView(View view, Context context, Cursor cursor) {
        bindView(view, cursor, 1);
    }

    /**
     * count is the number of call-log entries the row represents and controls the "(n)" label.
     */
    private void bindView(View view, Cursor cursor, int count) {
        if (cursor != null) {
            TextView nameTextView = (TextView) view.findViewById(R.id.hi_calllog_name);

            int nameColumnIndex = cursor.getColumnIndex(android.provider.CallLog.Calls.NUMBER);

            final String number = cursor.getString(nameColumnIndex);

            // Empty or null numbers show a fixed unknown-number string instead of a name lookup.
            if (TextUtils.isEmpty(number)) {
                nameTextView.setText(R.string.hi_calllog_unknow_phonenumber);
            } else {
                nameTextView.setText(HI_BlackNumberUtil.getNameAndNumFromPhone(mContext, number));
            }

            TextView number2 = (TextView) view.findViewById(R.id.hi_calllog_number);
            number2.setText(number);
            // INVISIBLE hides the number but keeps its space in the layout, unlike GONE.
            number2.setVisibility(View.INVISIBLE);

            ImageView img = (ImageView) view.findViewById(R.id.hi_calllog1_type);
            TextView countview = (TextView) view.findViewById(R.id.hi_calllog_count);

            // For example, a group of 3 shows "(3)" and a single entry hides the label; a count
            // below 1 leaves both views as the recycled view had them.
            if (count > 1) {
                countview.setText("(" + count + ")");
                countview.setVisibility(View.VISIBLE);
                img.setVisibility(View.VISIBLE);
            } else if (count == 1) {
                countview.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);

            }


            // Call types other than incoming, outgoing and missed leave the icon background
            // unchanged, which on a recycled view is the previous row's icon.
            if (cursor.getInt(cursor.getColumnIndex(android.provider.CallLog.Calls.TYPE)) == android.provider.CallLog.Calls.INCOMING_TYPE) {
                img.setBackgroundResource(R.drawable.hi_calllog_in);
            } else if (cursor.getInt(cursor.getColumnIndex(android.provider.CallLog.Calls.TYPE)) == android.provider.CallLog.Calls.OUTGOING_TYPE) {
                img.setBackgroundResource(R.drawable.hi_calllog_out);
            } else if (cursor.getInt(cursor.getColumnIndex(android.provider.CallLog.Calls.TYPE)) == android.provider.CallLog.Calls.MISSED_TYPE) {
                img.setBackgroundResource(R.drawable.hi_calllog_miss);
            }


            TextView date = (TextView) view.findViewById(R.id.hi_calllog_duration);
            String datestr = cursor.getString(cursor.getColumnIndex(android.provider.CallLog.Calls.DATE));
            // The DATE column is parsed as milliseconds; a non-numeric string makes parseLong
            // throw.
            String timestr = HI_Utils_Local.toFormatDateTime(Long.parseLong(datestr), view.getContext());
            date.setText(timestr);
        }
    }


}
