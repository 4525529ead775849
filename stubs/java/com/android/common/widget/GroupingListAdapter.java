package com.android.common.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AOSP's com.android.common.widget.GroupingListAdapter (not served by any registry):
 * a list adapter over a cursor whose consecutive rows the subclass joins into groups (addGroups
 * calls addGroup for each). A group shows as one header row, followed by its rows when expanded;
 * rows in no group show on their own (a group may hold a single row).
 */
public abstract class GroupingListAdapter extends BaseAdapter {
    private static final int ITEM_STANDALONE = 0;
    private static final int ITEM_GROUP = 1;
    private static final int ITEM_CHILD = 2;

    private final Context mContext;
    private Cursor mCursor;
    /** One entry per list row: {kind, cursor position, group size, expanded}. */
    private final List<int[]> mRows = new ArrayList<int[]>();
    private final List<int[]> mGroups = new ArrayList<int[]>();

    public GroupingListAdapter(Context context) {
        mContext = context;
    }

    protected abstract void addGroups(Cursor cursor);

    protected abstract View newStandAloneView(Context context, ViewGroup parent);

    protected abstract void bindStandAloneView(View view, Context context, Cursor cursor);

    protected abstract View newGroupView(Context context, ViewGroup parent);

    protected abstract void bindGroupView(View view, Context context, Cursor cursor, int groupSize, boolean expanded);

    protected abstract View newChildView(Context context, ViewGroup parent);

    protected abstract void bindChildView(View view, Context context, Cursor cursor);

    public Cursor getCursor() {
        return mCursor;
    }

    public void changeCursor(Cursor cursor) {
        if (cursor == mCursor) {
            return;
        }
        if (mCursor != null) {
            mCursor.close();
        }
        mCursor = cursor;
        mGroups.clear();
        if (cursor != null) {
            addGroups(cursor);
        }
        buildRows();
        notifyDataSetChanged();
    }

    public void addGroup(int cursorPosition, int size, boolean expanded) {
        mGroups.add(new int[]{cursorPosition, size, expanded ? 1 : 0});
    }

    private void buildRows() {
        mRows.clear();
        if (mCursor == null) {
            return;
        }
        int count = mCursor.getCount();
        int g = 0;
        for (int pos = 0; pos < count; ) {
            int[] group = g < mGroups.size() ? mGroups.get(g) : null;
            if (group != null && group[0] == pos && group[1] > 0) {
                mRows.add(new int[]{ITEM_GROUP, pos, group[1], group[2]});
                if (group[2] == 1) {
                    for (int i = 1; i < group[1]; i++) {
                        mRows.add(new int[]{ITEM_CHILD, pos + i, 1, 0});
                    }
                }
                pos += group[1];
                g++;
            } else {
                if (group != null && group[0] == pos) {
                    g++;
                }
                mRows.add(new int[]{ITEM_STANDALONE, pos, 1, 0});
                pos++;
            }
        }
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return mRows.get(position)[0];
    }

    @Override
    public Object getItem(int position) {
        if (mCursor == null || !mCursor.moveToPosition(mRows.get(position)[1])) {
            return null;
        }
        return mCursor;
    }

    @Override
    public long getItemId(int position) {
        return mRows.get(position)[1];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] row = mRows.get(position);
        mCursor.moveToPosition(row[1]);
        View view = convertView;
        switch (row[0]) {
            case ITEM_GROUP:
                if (view == null) {
                    view = newGroupView(mContext, parent);
                }
                bindGroupView(view, mContext, mCursor, row[2], row[3] == 1);
                break;
            case ITEM_CHILD:
                if (view == null) {
                    view = newChildView(mContext, parent);
                }
                bindChildView(view, mContext, mCursor);
                break;
            default:
                if (view == null) {
                    view = newStandAloneView(mContext, parent);
                }
                bindStandAloneView(view, mContext, mCursor);
                break;
        }
        return view;
    }
}
