/*
 * Loads the launcher's visible apps with each title split into pinyin units and filters them by a
 * string of T9 keypad digits. startLoadApp empties the lists and builds the app list on an
 * AsyncTask, then merges it into mBaseInfo on the main thread. parseT9InputSearchContacts tests
 * each app with matchPinyinUnits, which tries every unit as a start and relies on the backtracking
 * findPinyinUnits. It then refills mSearchInfo and notifies the Callback. An input that finds
 * nothing is stored and searched again when the load completes, so typing that starts before the
 * apps are ready still gets results.
 */
package com.tallalix.search;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.tallalix.home.ApplicationInfo;
import com.tallalix.home.Launcher;
import com.tallalix.home.LauncherModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchFavoritesDataManager {
    public static final Uri CONTENT_URI = Uri.parse("content://com.tallalix.freemelite.home.settings/singledesktopitems?notify=true");
    public static HashMap<Long, Intent> sLoadedFavoritesIntent = new HashMap<Long, Intent>();
    private static final String TAG = "search";
    /**
     * Every searchable app; only the load task's onPostExecute adds to it.
     */
    private List<SearchAppItemInfo> mBaseInfo;
    private Callback mCallback;
    /**
     * The first input with no matches since this buffer was last emptied; onPostExecute replays it
     * and then empties it.
     */
    private StringBuffer mFirstNoSearchResultInput = null;
    private AsyncTask<Object, Object, List<SearchAppItemInfo>> mLoadTask = null;
    /**
     * Current matches. Once created, it is cleared and refilled in place by each search rather
     * than replaced.
     */
    private List<SearchAppItemInfo> mSearchInfo;
    private Context mContext;

    public SearchFavoritesDataManager(Context context) {
        mContext = context;
    }

    // Recursively matches the remaining T9 input against the pinyin units from the given
    // unit on, appending the matched characters of the title to matchString.
    private static boolean findPinyinUnits(List<PinyinUnit> units, int pinyinUnitIndex,
                                           int startIndex, String numberString, StringBuffer sbInputT9,
                                           StringBuffer matchString) {
        // Input is taken from sbInputT9 as it matches and put back when a deeper attempt fails,
        // and matchString gains and loses title characters in step. So on a false return both
        // buffers are as they were on entry.
        if (units == null || numberString == null || sbInputT9 == null || matchString == null) {
            return false;
        }

        String tmpInput = sbInputT9.toString();
        // No input left means all of it was covered, even if units remain. This test comes before
        // the bounds test, so input that ends exactly on the last unit succeeds.
        if (tmpInput.length() <= 0) {
            return true;
        }

        if (pinyinUnitIndex >= units.size()) {
            return false;
        }

        PinyinUnit pinyinUnit = units.get(pinyinUnitIndex);
        // startIndex walks this unit's list of T9 spellings; running past the end means none of
        // them fit.
        if (startIndex >= pinyinUnit.getT9PinyinUnitIndex().size()) {
            return false;
        }

        T9PinyinUnit t9pu = pinyinUnit.getT9PinyinUnitIndex().get(startIndex);
        // A pinyin unit first tries to match only its initial digit and go on with the next unit.
        // For units spelled wei (934) and xin (946), input 99 takes 9 from each unit and then
        // finds the input empty. matchString ends up holding the title's first two characters.
        if (pinyinUnit.isPinyin()) {
            if (tmpInput.startsWith(String.valueOf(t9pu.getNumber().charAt(0)))) {
                sbInputT9.delete(0, 1);
                matchString.append(numberString.charAt(pinyinUnit.getStartPosition()));
                if (true == findPinyinUnits(units, pinyinUnitIndex + 1, 0,
                        numberString, sbInputT9, matchString)) {
                    return true;
                } else {
                    sbInputT9.insert(0,
                            t9pu.getNumber().charAt(0));
                    matchString.deleteCharAt(matchString.length() - 1);
                }
            }

            // The input may end inside this spelling, as 93 does in 934, which completes the match
            // with this unit's character.
            if (t9pu.getNumber().startsWith(tmpInput)) {
                matchString.append(numberString.charAt(pinyinUnit.getStartPosition()));
                sbInputT9.delete(0, sbInputT9.length());
                return true;
            } else {
                // Or the input may hold the whole spelling and run on into the next unit, as
                // 934946 does.
                if (tmpInput.startsWith(t9pu.getNumber())) {
                    sbInputT9.delete(0, t9pu.getNumber().length());
                    matchString.append(numberString.charAt(pinyinUnit.getStartPosition()));
                    if (true == findPinyinUnits(units, pinyinUnitIndex + 1, 0,
                            numberString, sbInputT9, matchString)) {
                        return true;
                    } else {
                        sbInputT9.insert(0, t9pu.getNumber());
                        matchString.deleteCharAt(matchString.length() - 1);
                    }
                } else {
                    // Neither case fits, so the next spelling of this unit is tried with the same
                    // input.
                    if (findPinyinUnits(units, pinyinUnitIndex, startIndex + 1,
                            numberString, sbInputT9, matchString)) {
                        return true;
                    }
                }
            }
        } else {
            // In other units each digit of the spelling stands for one title character from
            // getStartPosition(), so a match appends as many title characters as it used digits.
            if (t9pu.getNumber().startsWith(tmpInput)) {
                matchString.append(numberString.substring(0 + pinyinUnit.getStartPosition(), 0
                        + pinyinUnit.getStartPosition() + tmpInput.length()));
                sbInputT9.delete(0, sbInputT9.length());
                return true;
            } else {
                if (tmpInput.startsWith(t9pu.getNumber())) {
                    sbInputT9.delete(0, t9pu.getNumber().length());
                    matchString
                            .append(numberString.substring(0 + pinyinUnit.getStartPosition(), 0
                                    + pinyinUnit.getStartPosition()
                                    + t9pu.getNumber().length()));
                    if (true == findPinyinUnits(units, pinyinUnitIndex + 1, 0,
                            numberString, sbInputT9, matchString)) {
                        return true;
                    } else {
                        sbInputT9.insert(0, t9pu.getNumber());
                        matchString.delete(
                                matchString.length() - t9pu.getNumber().length(),
                                matchString.length());
                    }
                } else {
                    // A match may begin inside this unit only while nothing has matched yet. Once
                    // a match is under way, the next unit must be entered from its start.
                    if (matchString.length() <= 0) {
                        // With digits 226372 and input 637, the input is found at index 2, and the
                        // three title characters from there are appended.
                        if (t9pu.getNumber().contains(tmpInput)) {
                            int intndex = t9pu.getNumber().indexOf(tmpInput);
                            matchString
                                    .append(numberString.substring(intndex
                                                    + pinyinUnit.getStartPosition(), intndex
                                            + pinyinUnit.getStartPosition() + tmpInput.length()));
                            sbInputT9.delete(0, sbInputT9.length());
                            return true;
                        }
                        // Each tail of the spelling is tried as the start of the input, with the
                        // rest left to the following units. With 226372 and input 7229, the tail
                        // 72 is consumed and 29 must match from the next unit.
                        for (int i = 0; i < t9pu.getNumber().length(); i++) {
                            String suffix = t9pu.getNumber().substring(i);
                            if (tmpInput.startsWith(suffix)) {
                                sbInputT9.delete(0, suffix.length());
                                matchString.append(numberString.substring(i
                                        + pinyinUnit.getStartPosition(), pinyinUnit
                                        .getStartPosition() + i + suffix.length()));
                                if (true == findPinyinUnits(units, pinyinUnitIndex + 1, 0,
                                        numberString, sbInputT9, matchString)) {
                                    return true;
                                } else {
                                    sbInputT9.insert(0, t9pu.getNumber()
                                            .substring(i));
                                    matchString
                                            .delete(matchString.length() - suffix.length(),
                                                    matchString.length());
                                }
                            }
                        }
                        if (true == findPinyinUnits(units, pinyinUnitIndex, startIndex + 1,
                                numberString, sbInputT9, matchString)) {
                            return true;
                        }
                    } else {
                        if (true == findPinyinUnits(units, pinyinUnitIndex, startIndex + 1,
                                numberString, sbInputT9, matchString)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Empties the existing lists in place, so a reload starts from nothing but keeps the same list
     * objects.
     */
    private void initAppItemInfo() {
        if (mBaseInfo == null) {
            mBaseInfo = new ArrayList<SearchAppItemInfo>();
        } else {
            mBaseInfo.clear();
        }

        if (mSearchInfo == null) {
            mSearchInfo = new ArrayList<SearchAppItemInfo>();
        } else {
            mSearchInfo.clear();
        }

        if (mFirstNoSearchResultInput == null) {
            mFirstNoSearchResultInput = new StringBuffer();
        } else {
            mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
        }
    }

    /**
     * Tries to start the match at each unit in turn, each time from a fresh copy of the input, so
     * a query can begin at any word or character of the title. The first start that succeeds wins
     * and leaves matchString holding the matched title characters. A title with no units never
     * matches.
     */
    public static boolean matchPinyinUnits(List<PinyinUnit> units, String numberString,
                                           String sbInputT9, StringBuffer matchString) {
        if (units == null || sbInputT9 == null || matchString == null) {
            return false;
        }

        matchString.delete(0, matchString.length());
        int size = units.size();
        StringBuffer sbInputT9Copy = new StringBuffer();

        for (int i = 0; i < size; i++) {
            matchString.delete(0, matchString.length());
            sbInputT9Copy.delete(0, sbInputT9Copy.length());
            sbInputT9Copy.append(sbInputT9);
            if (true == findPinyinUnits(units, i, 0, numberString,
                    sbInputT9Copy, matchString)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs on the load task's background thread and needs mContext to be the Launcher. Apps whose
     * component is in the hidden list, or whose title is empty, are skipped. Each kept app gets a
     * drawable icon and its title as pinyin units for matching.
     */
    public List<SearchAppItemInfo> buildLocadedApps(Context context) {
        ArrayList<ApplicationInfo> hiddenApps = LauncherModel
                .loadHideAppsFromHashMap();
        ArrayList<ComponentName> hiddenComponents = new ArrayList<ComponentName>();
        for (ApplicationInfo info : hiddenApps) {
            hiddenComponents.add(info.getIntent().getComponent());
        }

        List<SearchAppItemInfo> result;
        result = new ArrayList<SearchAppItemInfo>();
        ArrayList<ApplicationInfo> current = ((Launcher) mContext)
                .getModel().getAllAppsList().data;

        for (int i = 0; i < current.size(); i++) {
            ApplicationInfo info = current.get(i);

            if (hiddenComponents.contains(info.getIntent().getComponent())) {
                Log.i(TAG, "This info = " + info + " is hide app");
                continue;
            }

            if (TextUtils.isEmpty(info.title)) {
                Log.i(TAG, "Empty title info = " + info);
                continue;
            }

            SearchAppItemInfo appInfo = new SearchAppItemInfo(info.id,
                    info.intent, info.title.toString());
            appInfo.setmIcon(new BitmapDrawable(info.getIcon()));
            PinyinUtil.chineseStringToPinyinUnit(info.title.toString(), appInfo.getmNamePinyinUnits());
            result.add(appInfo);
        }

        return result;
    }

    /**
     * Drops both lists; a later startLoadApp creates them again.
     */
    public void cleanup() {
        if (mBaseInfo != null) {
            mBaseInfo.clear();
            mBaseInfo = null;
        }

        if (mSearchInfo != null) {
            mSearchInfo.clear();
            mSearchInfo = null;
        }
    }

    public List<SearchAppItemInfo> getmBaseInfo() {
        return mBaseInfo;
    }

    public List<SearchAppItemInfo> getmSearchInfo() {
        return mSearchInfo;
    }

    /**
     * A null query clears the matches. Any other string keeps, in load order, every loaded app
     * that matchPinyinUnits accepts. That path needs startLoadApp to have run first. Both paths
     * end with the callback, so setCallback must come first.
     */
    public void parseT9InputSearchContacts(String sb) {

        if (sb == null) {

            if (mSearchInfo != null) {
                mSearchInfo.clear();
            } else {
                mSearchInfo = new ArrayList<SearchAppItemInfo>();
            }

            mCallback.updateSearchResult();
        } else {

            if (mSearchInfo != null) {
                mSearchInfo.clear();
            } else {
                mSearchInfo = new ArrayList<SearchAppItemInfo>();
            }

            int sizeBase = mBaseInfo.size();

            for (int i = 0; i < sizeBase; i++) {
                List<PinyinUnit> units = mBaseInfo.get(i)
                        .getmNamePinyinUnits();
                StringBuffer matchString = new StringBuffer();

                if (true == matchPinyinUnits(units, mBaseInfo.get(i).getTitle(),
                        sb, matchString)) {
                    matchString.delete(0, matchString.length());
                    mSearchInfo.add(mBaseInfo.get(i));
                }

            }

            // With no matches, this input is stored unless one is already held, so onPostExecute
            // can search it again once apps arrive.
            if (mSearchInfo.size() <= 0 && mFirstNoSearchResultInput.length() <= 0) {
                mFirstNoSearchResultInput.append(sb);
            }

            mCallback.updateSearchResult();
            Log.e(TAG, "mFirstNoSearchResultInput=" + mFirstNoSearchResultInput + "," + mBaseInfo.size());
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * The lists are emptied synchronously before the task starts, so callers get empty, non-null
     * lists at once.
     */
    public void startLoadApp() {
        initAppItemInfo();
        mLoadTask = new AsyncTask<Object, Object, List<SearchAppItemInfo>>() {

            @Override
            protected List<SearchAppItemInfo> doInBackground(Object... params) {
                return buildLocadedApps(mContext);
            }

            @Override
            protected void onPostExecute(List<SearchAppItemInfo> result) {
                // onPostExecute runs on the main thread; an app already present, judged by
                // contains, is not added a second time.
                if (result != null && result.size() >= 1) {
                    for (SearchAppItemInfo info : result) {
                        if (!mBaseInfo.contains(info)) {
                            mBaseInfo.add(info);
                        }
                    }
                }

                mLoadTask = null;
                // Replays the stored no-result input against the newly loaded apps, then empties
                // it.
                String first = mFirstNoSearchResultInput.toString();
                if (first.length() > 0) {
                    parseT9InputSearchContacts(first);
                    mFirstNoSearchResultInput.delete(0, first.length());
                }
            }
        }.execute();

    }

    /**
     * After a cancel, AsyncTask does not call onPostExecute, so a stopped load never writes into
     * mBaseInfo. Passing true also interrupts the background thread.
     */
    public void stopLoadApp() {
        if (mLoadTask != null && !mLoadTask.isCancelled()) {
            mLoadTask.cancel(true);
            mLoadTask = null;
        }
    }

    /**
     * Notified after every search, null or not, so mSearchInfo can be shown again.
     */
    interface Callback {
        public void updateSearchResult();
    }

}
