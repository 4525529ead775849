/*
 * Backs the running-apps list with a list of AppProcessInfo entries that the owner supplies
 * through setItems and may sort, trim or replace. getView turns each entry into a row: its colors
 * follow the entry's score, its detail line comes from buildDetailText, and its views are tagged
 * with the row position for the click and touch listeners the owner passes in. The sort order is
 * kept in preferences. While suppressNotify is set, notifyDataSetChanged does nothing and
 * setButtonColor paints text white, so the list can change without the ListView redrawing in
 * between.
 */
package com.obtezo.security.taskmanager;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.security.lite.Drawable2;
import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;
import com.obtezo.security.lite.Strings;

import java.util.Collections;
import java.util.List;

public class RunningAppsPackageInfoAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;

    /**
     * This stays null until setItems is called. getCount treats null as empty, but the other
     * methods that read items require it to be set.
     */
    private List<AppProcessInfo> items;

    private View.OnClickListener buttonClickListener;

    private View.OnTouchListener buttonTouchListener;

    /**
     * While true, notifyDataSetChanged is swallowed and setButtonColor uses white instead of the
     * score colors.
     */
    private boolean suppressNotify = false;

    public RunningAppsPackageInfoAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List<AppProcessInfo> getItems() {
        // This returns the list itself, so changes made through it show up in the adapter
        // directly.
        return items;
    }

    public void removeItem(int location) {
        // The index-based removal changes the shared list, but the ListView sees the change only
        // after notifyDataSetChanged.
        items.remove(location);
    }

    private String buildDetailText(AppProcessInfo info) {
        StringBuilder builder = new StringBuilder();
        String numService = info.getServiceText();
        String memory = info.getMemoryText();
        final long memValue = info.getMemory();

        // The memory part needs both a non-empty text and a non-zero value. Without it, the line
        // starts with the service part and has no separator.
        if (!"".equals(memory) && (memValue != 0L)) {
            builder.append(context.getText(Strings.memoryLabel)).append(": ").append(memory);
        }

        if (!"".equals(numService)) {
            if (builder.length() != 0) {
                builder.append(", ");
            }

            builder.append(context.getText(Strings.serviceLabel)).append(": ")
                    .append(numService);
        }

        // Memory text "12 MB" and service text "2" give "<memory label>: 12 MB, <service label>:
        // 2". With neither part, the result is "".
        return builder.toString();
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setButtonTouchListener(View.OnTouchListener listener) {
        this.buttonTouchListener = listener;
    }

    public void setButtonColor(final Button button, int mConfigIndex) {
        if (suppressNotify) {
            button.setTextColor(Color.WHITE);
            return;
        }
        // An index past the end is logged and leaves the button color unchanged instead of
        // throwing.
        if (mConfigIndex >= items.size()) {
            Log.w("RunningAppsPackageInfoAdapter", "Invalid index:"
                    + mConfigIndex + ", list size is:" + items.size());
            return;
        }
        final AppProcessInfo info = items.get(mConfigIndex);
        float score = info.getScore();
        // Scores above 10 get primary_text_light_nodisable. Every score of 10 or less gets
        // primary_text_light, so 7.5 and 3 end up with the same color.
        if (score > 10) {
            button.setTextColor(context.getResources().getColor(
                    android.R.color.primary_text_light_nodisable));
        } else if (score > 5) {
            button.setTextColor(context.getResources().getColor(
                    android.R.color.primary_text_light));
        } else {
            button.setTextColor(context.getResources().getColor(
                    android.R.color.primary_text_light));
        }
    }

    public void setItems(List<AppProcessInfo> items) {
        this.items = items;
    }

    public void setSuppressNotify(boolean suppressNotify) {
        this.suppressNotify = suppressNotify;
    }

    public int getSortOrder() {
        return PrefsUtil.getInt(context, "runningAppList_sort_order", 0);
    }

    public void setSortOrder(int sortOrder) {
        // Valid orders are 0 to 3. Any other value throws before the preference is written.
        if (sortOrder < 0 || sortOrder > 3) {
            throw new IllegalArgumentException();
        }

        PrefsUtil.putInt(context, "runningAppList_sort_order", sortOrder);
    }

    public boolean isSuppressNotify() {
        return suppressNotify;
    }

    public void sortItems() {
        // Orders 0, 1 and 2 each run one comparator first; order 3, or any other stored value,
        // runs none. FinalSortComparator always runs last. Because Collections.sort is stable,
        // entries it ranks equal keep the order produced by the first pass.
        int order = getSortOrder();

        try {
            if (order == 0) {
                Collections.sort(items, new DefaultSortComparator());
            }

            if (order == 1) {
                Collections.sort(items, new SecondarySortComparator());
            }

            if (order == 2) {
                Collections.sort(items, new TertiarySortComparator());
            }

            Collections.sort(items, new FinalSortComparator());
        }

        catch (Exception e) {
            Log.v("RunningAppsPackageInfoAdapter", "sort() exception", e);
        }
    }

    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    public Object getItem(int position) {
        Object ret = null;
        try {
            // An out-of-range position prints the stack trace and yields null instead of throwing.
            ret = items.get(position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return null;
        }
        return ret;
    }

    public long getItemId(int position) {
        // The row id is simply the position, so ids shift whenever the list is resorted or an item
        // is removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A position beyond the current list gets no view.
        if (position >= items.size()) {
            return null;
        }

        ViewHolder holder;
        View view = convertView;

        // New rows are inflated without a parent and get a fresh ViewHolder. Recycled rows reuse
        // the holder stored in their tag.
        if (convertView == null) {
            view = inflater.inflate(Layout.runningAppsItem, null);

            holder = new ViewHolder(this);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The views are looked up again on every call, so the holder's fields always point into
        // the view being bound.
        holder.itemLayout = (LinearLayout) view.findViewById(Id.itemLayout);
        holder.nameView = (TextView) view.findViewById(Id.appName);
        holder.iconView = (ImageView) view.findViewById(Id.appIcon);
        holder.detailView = (TextView) view.findViewById(Id.appDetail);
        // The detail text's original colors are captured once per holder, before any score color
        // is applied. Middle-band rows can then restore them after being recycled from a red or
        // fixed-color row.
        if (holder.detailTextColors == null) {
            holder.detailTextColors = holder.detailView.getTextColors();
        }
        holder.actionButton = (Button) view.findViewById(Id.actionButton);
        holder.altDrawable = this.context.getResources().getDrawable(
                Drawable2.listItemAlt);
        holder.normalDrawable = this.context
                .getResources().getDrawable(Drawable2.listItemNormal);

        view.setTag(holder);

        {
            AppProcessInfo item = items.get(position);

            if (item != null) {
                if (!item.isKillable()) {
                    holder.actionButton.setEnabled(false);
                } else {
                    holder.actionButton.setEnabled(true);
                }

                // Scores above 10 get red detail text and the high button background. Scores above
                // 5 up to 10 restore the original detail colors. Scores of 5 or less get the fixed
                // ARGB color 0xFFFFA700. Every band sets the button background and text color, so
                // a recycled row never keeps the previous row's look.
                if (item.getScore() > 10) {
                    holder.detailView.setTextColor(Color.RED);
                    holder.actionButton.setBackgroundResource(Drawable2.buttonBackgroundHigh);
                    holder.actionButton.setTextColor(this.context.getResources().getColor(
                            android.R.color.primary_text_light_nodisable));
                } else if (item.getScore() > 5) {
                    holder.detailView.setTextColor(holder.detailTextColors);
                    holder.actionButton.setBackgroundResource(Drawable2.buttonBackground);
                    holder.actionButton.setTextColor(this.context.getResources().getColor(
                            android.R.color.primary_text_light));
                } else {
                    holder.detailView.setTextColor(0xFFFFA700);
                    holder.actionButton.setBackgroundResource(Drawable2.buttonBackground);
                    holder.actionButton.setTextColor(this.context.getResources().getColor(
                            android.R.color.primary_text_light));
                }

                // Tagging each view with its position lets the shared listeners find the row's
                // entry through getItem.
                holder.iconView.setTag(position);
                holder.iconView.setImageDrawable(item.getIcon());

                holder.nameView.setTag(position);

                // When there is no label, the package name is shown instead and the name view is
                // left unselected.
                if (item.getLabel() != null) {
                    holder.nameView.setText(item.getLabel());

                    holder.nameView.setSelected(true);
                } else {
                    holder.nameView.setText(item.getPackageName());

                    holder.nameView.setSelected(false);
                }

                holder.detailView.setTag(position);
                holder.detailView.setText(buildDetailText(item));

                holder.actionButton.setTag(position);
                // A focusable button inside a row keeps the ListView from delivering item clicks.
                // The button is therefore made non-focusable but still clickable.
                holder.actionButton.setFocusable(false);
                holder.actionButton.setClickable(true);
                holder.actionButton.setOnTouchListener(buttonTouchListener);
                holder.actionButton.setOnClickListener(buttonClickListener);

                // Rows that carry application info get a black name and a non-clickable layout.
                // Rows without it get a gray name and a clickable layout.
                if (item.getAppInfo() != null) {
                    holder.nameView.setTextColor(this.context.getResources().getColor(
                            android.R.color.black));
                    holder.itemLayout.setClickable(false);
                } else {
                    Log.w("RunningAppsPackageInfoAdapter",
                            "setTextColor GRAY, name = "
                                    + holder.nameView.getText().toString());
                    holder.nameView.setTextColor(Color.GRAY);
                    holder.itemLayout.setClickable(true);
                }
            }

        }

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Changes made while notifications are suppressed reach the ListView at the first
        // notifyDataSetChanged after suppression ends.
        if (!isSuppressNotify()) {
            super.notifyDataSetChanged();
        }
    }

}
