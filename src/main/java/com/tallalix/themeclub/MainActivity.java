package com.tallalix.themeclub;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.themeclub.theme.LocalThemesFragment;
import com.tallalix.themeclub.theme.onlinetheme.OnlineThemesFragment;
import com.tallalix.themeclub.theme.onlinetheme.util.MessageCode;
import com.tallalix.themeclub.wallpaper.LocalWallpaperFragment;
import com.tallalix.themeclub.wallpaper.OnlineWallpaperFragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The theme club: local themes, online themes, local wallpapers and online wallpapers, one tab
 * each in the bottom bar. A page that loads from the server loads when its tab is first shown.
 */
public class MainActivity extends Activity {
    /** The threads that the club's pages load their data on. */
    public static ExecutorService fixedThreadPool = Executors.newFixedThreadPool(5);

    private static final int[] TAB_TITLES = {R.string.themeclub_theme, R.string.themeclub_theme_title,
            R.string.themeclub_wallpaper, R.string.themeclub_wallpaper_title};

    private static final String TAB_TAG = "themeclub_tab_";

    private final Fragment[] mFragments = new Fragment[TAB_TITLES.length];
    private LinearLayout mTabBar;
    private int mCurrentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.themeclub_activity_main);
        mTabBar = (LinearLayout) findViewById(R.id.tab_bottom_bar);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(TAB_TITLES[i]);
            tab.setGravity(android.view.Gravity.CENTER);
            tab.setBackgroundResource(R.drawable.themeclub_tab_button);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
            mTabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        showTab(0);
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new LocalThemesFragment();
            case 1:
                OnlineThemesFragment online = new OnlineThemesFragment();
                online.isOnlineThemes = true;
                online.msgCode = MessageCode.ONLINE_THEME_LIST;
                online.subType = "01";
                return online;
            case 2:
                return new LocalWallpaperFragment();
            default:
                return new OnlineWallpaperFragment();
        }
    }

    /** Shows the tab's page (made when first shown) and hides the others. */
    public void showTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (mCurrentTab < 0) {
            // Pages restored after a recreation lack the settings that createFragment gives them
            // (the online page's msgCode and type), so they are removed and made again.
            for (int i = 0; i < TAB_TITLES.length; i++) {
                Fragment restored = getFragmentManager().findFragmentByTag(TAB_TAG + i);
                if (restored != null) {
                    transaction.remove(restored);
                }
            }
        }
        boolean created = mFragments[index] == null;
        if (created) {
            mFragments[index] = createFragment(index);
            transaction.add(R.id.fragment_container, mFragments[index], TAB_TAG + index);
        } else {
            transaction.show(mFragments[index]);
        }
        if (mCurrentTab >= 0) {
            transaction.hide(mFragments[mCurrentTab]);
            mTabBar.getChildAt(mCurrentTab).setSelected(false);
        }
        transaction.commit();
        getFragmentManager().executePendingTransactions();
        mTabBar.getChildAt(index).setSelected(true);
        mCurrentTab = index;
        if (created && mFragments[index] instanceof LoadOuterData) {
            ((LoadOuterData) mFragments[index]).loadOuterData();
        }
    }
}
