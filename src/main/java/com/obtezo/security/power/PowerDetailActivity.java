/*
 * Lists installed packages with their labels and icons in a ListView. onCreate sets the layout and
 * then calls loadApps. loadApps reads every package from PackageManager, builds one AppInfoItem
 * per package, sorts the items with AppNameComparator and hands them to AppListAdapter. Only the
 * back button on the title bar has an effect.
 */
package com.obtezo.security.power;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.obtezo.security.lite.Drawable2;
import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PowerDetailActivity extends Activity implements OnClickListener {

    private ListView appList;

    Comparator<AppInfoItem> appComparator;

    /**
     * The comparator is built at construction, holding a reference to this activity.
     */
    public PowerDetailActivity() {
        appComparator = new AppNameComparator(this);
    }

    /**
     * Must run after setContentView, because it looks up the title-bar and list views.
     */
    public void loadApps() {
        int index;
        findViewById(Id.titleBack).setOnClickListener(this);
        findViewById(Id.titleAction).setOnClickListener(this);
        appList = (ListView) findViewById(Id.appList);
        appList.setVisibility(View.VISIBLE);
        Drawable divider = (this).getResources().getDrawable(
                Drawable2.listDivider);
        appList.setDivider(divider);
        ArrayList<AppInfoItem> appInfoList = new ArrayList<AppInfoItem>();
        PackageManager packageManager = getPackageManager();
        // Flags 0 request no extra package details beyond the basics.
        List<PackageInfo> installedPackages = packageManager
                .getInstalledPackages(0);

        for (index = 0; index < installedPackages.size(); index++) {
            PackageInfo pkinfo = installedPackages.get(index);
            // usage is 0, so the check passes and an item is added for each package.
            long usage = 0L;
            if (usage >= 0) {
                AppInfoItem item = new AppInfoItem(this);
                // Both label and icon come from the package's applicationInfo.
                item.label = pkinfo.applicationInfo
                        .loadLabel(packageManager).toString();
                item.icon = pkinfo.applicationInfo
                        .loadIcon(packageManager);
                item.usage = 0L;
                appInfoList.add(item);
            }
        }
        // Sorted before the adapter is created, so the list appears in comparator order.
        Collections.sort(appInfoList, appComparator);
        AppListAdapter appListAdapter = new AppListAdapter(this, this,
                appInfoList);
        appList.setAdapter(appListAdapter);
    }

    /**
     * titleAction also routes clicks here, but only titleBack matches a branch.
     */
    public void onClick(View view) {
        if (view.getId() == Id.titleBack) {
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.powerDetail);
        loadApps();
    }
}
