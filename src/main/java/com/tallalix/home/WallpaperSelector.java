/*
 * Builds a list of the activities that handle a given intent and launches the one tapped. The
 * ResolveListAdapter constructor queries the package manager and keeps only entries that match the
 * first one's priority and default flag. It then drops packages listed in packageShield, moves
 * activities named in packageStrings to the front, and groups neighbouring entries by label into
 * mList. mList is shared by getView and onItemClick, which starts the chosen activity through an
 * explicit component.
 */
package com.tallalix.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalix.freemelite.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class WallpaperSelector implements AdapterView.OnItemClickListener {

    private static final boolean DEBUG = false;
    private static final String TAG = "WallpaperSelector";

    private Launcher mLauncher;
    private PackageManager mPm;
    private ResolveListAdapter mAdapter;
    private Resources res;
    private String[] packageStrings = null;
    private String[] packageShield = null;

    class ViewHolder {
        ImageView icon;
        TextView title;
    }

    /**
     * <p>This is the adapter for the items to be displayed, which are the instance of
     * the {@link DisplayResolveInfo}.</p>
     */
    final class ResolveListAdapter extends BaseAdapter {
        private final Intent mIntent;
        private final LayoutInflater mInflater;

        public ResolveListAdapter(WallpaperSelector selector, Context context,
                Intent intent) {
            mIntent = new Intent(intent);
            mIntent.setComponent(null);
            mInflater = (LayoutInflater)mLauncher.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            res = context.getResources();

            packageStrings = res.getStringArray(R.array.packageStrings);
            packageShield = res.getStringArray(R.array.packageShield);

            final List<ResolveInfo> list = mPm.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);

            // Remove duplicate activities..
            // Only consider default first.

            if (list != null) {
                int N = list.size();

                if (N > 0) {
                    ResolveInfo r0 = list.get(0);

                    for (int i = 1; i < N; i++) {
                        ResolveInfo ri = list.get(i);

                        // The first entry that differs from the first result in priority or
                        // default flag is removed, along with every entry after it, and N shrinks
                        // to match.
                        if (r0.priority != ri.priority ||
                                r0.isDefault != ri.isDefault) {
                            while (i < N) {
                                list.remove(i);
                                N--;
                            }
                        }
                    }

                    // Remove shielded packages.
                    for (int i = N - 1; i >= 0; --i) {
                        String pkname = list.get(i).activityInfo.packageName;

                        for (int j = 0; j < packageShield.length; ++j) {
                            if ((pkname != null) && pkname.equals(packageShield[j])) {
                                list.remove(i);
                                --N;
                                break;
                            }
                        }
                    }

                    List<ResolveInfo> tmpList = new ArrayList<ResolveInfo>();
                    int M = list.size();

                    if (M > 0) {
                        // Move the preferred activities to the front, in the configured order
                        for (int i = 0; i < packageStrings.length; ++i) {
                            for (int j = 0; j < M; ++j) {
                                if (list.get(j).activityInfo.name.equals(packageStrings[i])) {
                                    tmpList.add(list.get(j));
                                    list.remove(j);
                                    --M;
                                    break;
                                }
                            }
                        }

                        tmpList.addAll(list);

                        // mList stays null when no activity survives the filters, and getCount
                        // then reports 0.
                        mList = new ArrayList<DisplayResolveInfo>();
                        ResolveInfo ro = tmpList.get(0);
                        CharSequence r0Label =
                                ro.loadLabel(mPm);
                        int groupStart = 0;

                        // Runs of neighbouring entries with the same label form one group, and a
                        // null label falls back to the package name. Example: labels [Gallery,
                        // Photos, Photos] produce group 0..0 inside the loop and group 1..2 in the
                        // final processGroup call.
                        for (int i = 1; i < N; i++) {
                            if (r0Label == null) {
                                r0Label = ro.activityInfo.packageName;
                            }

                            ResolveInfo ri = tmpList.get(i);
                            CharSequence riLabel = ri.loadLabel(mPm);

                            if (riLabel == null) {
                                riLabel = ri.activityInfo.packageName;
                            }

                            // Process the equal names for the different entries
                            if (!riLabel.equals(r0Label)) {
                                processGroup(tmpList, groupStart, (i - 1), ro,
                                        r0Label);
                                groupStart = i;
                                ro = ri;
                                r0Label = riLabel;
                            }
                        }

                        // Process last entries
                        processGroup(tmpList, groupStart, N - 1, ro, r0Label);
                    }
                }
            }
        }

        /**
         * ro is the group's start index and rEnd its inclusive end. ro1 and r0Label are the
         * group's first entry and its shared label.
         */
        private void processGroup(List<ResolveInfo> rList, int ro, int rEnd,
                ResolveInfo ro1, CharSequence r0Label) {

            // Only one entry
            if (ro == rEnd) {
                // A lone entry needs no extra text to tell it apart.
                mList.add(new DisplayResolveInfo(ro1, r0Label, null/*not related to r0Label*/,
                        null));
                return;
            }

            // More than one entry
            CharSequence r0TermName =
                    ro1.activityInfo.applicationInfo.loadLabel(mPm);

            // A group gets application labels as extra text only when every member's application
            // label is non-null and distinct. A single null or repeat makes the whole group use
            // package names.
            boolean allDifferent = r0TermName != null;
            if (allDifferent) {
                HashSet<CharSequence>  labelDupCheck =
                        new HashSet<CharSequence>();
                labelDupCheck.add(r0TermName);

                for (int j = ro + 1; j <= rEnd; j++) {
                    ResolveInfo rj = rList.get(j);
                    CharSequence rTermLabel =
                            rj.activityInfo.applicationInfo.loadLabel(mPm);

                    if (rTermLabel == null) {
                        allDifferent = false;
                        break;
                    } else if (labelDupCheck.contains(rTermLabel)) {
                        allDifferent = false;
                        break;
                    } else {
                        labelDupCheck.add(rTermLabel);
                    }
                }

                labelDupCheck.clear();
            }

            // Only for the different application labels, add them as the extended info
            if (allDifferent) {
                for (int j = ro; j <= rEnd; j++) {
                    ResolveInfo rj = rList.get(j);
                    CharSequence rTermLabel =
                            rj.activityInfo.applicationInfo.loadLabel(mPm);
                    // Example: two activities both labeled Share, from apps named Mail and Chat,
                    // show Mail and Chat as extra text. If both apps were named Mail, their
                    // package names would be used instead.
                    mList.add(new DisplayResolveInfo(rj, r0Label, rTermLabel, null));
                }
            } else {
                for (int j = ro; j <= rEnd; j++) {
                    ResolveInfo rj = rList.get(j);
                    mList.add(new DisplayResolveInfo(rj, r0Label, rj.activityInfo.packageName, null));
                }
            }
        }

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the DisplayResolveInfo, so callers index mList
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view without a ViewHolder tag is treated as new and inflated again.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.wallpaper_selector_item, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.title = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DisplayResolveInfo info = mList.get(position);

            // The icon is loaded from the package manager on every bind, with no caching.
            holder.icon.setImageDrawable(info.ri.loadIcon(mPm));
            holder.title.setText(info.displayLabel);

            return convertView;
        }
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    private List<DisplayResolveInfo> mList;

    protected WallpaperSelector(Launcher launcher, IconCache iconCache, Intent inIntent) {
        mLauncher = launcher;
        mPm = launcher.getApplicationContext().getPackageManager();

        Intent intent = inIntent;

        // The caller's own Intent is modified: clearing its component lets the query return every
        // matching activity rather than one explicit target.
        intent.setComponent(null);
        mAdapter = new ResolveListAdapter(this, mLauncher, intent);
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Dismisses the launcher dialog first, then builds the launch intent from the tapped mList
        // entry.
        mLauncher.dismissDialog();

        DisplayResolveInfo choose = mList.get(position);

        // ACTION_SET_WALLPAPER is the fallback when the entry carries no origIntent.
        Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);

        if (choose.origIntent != null) {
            intent = choose.origIntent;
        }

        // Copying keeps the flags and component set below off the stored origIntent.
        intent = new Intent(intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
                | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

        ActivityInfo ai = choose.ri.activityInfo;

        // The explicit component targets exactly the chosen activity. The package_name extra
        // carries its class name, ai.name, not its package.
        intent.setComponent(new ComponentName(ai.applicationInfo.packageName,
                ai.name));
        intent.putExtra("package_name", ai.name);

        mLauncher.startActivitySafely(intent, null);
    }
}
