package com.tallalix.freemelite.lockscreen.mood.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.tallalix.freemelite.lockscreen.mood.settings.SettingsManager;
import com.tallalix.freemelite.lockscreen.mood.settings.SortItem;
import com.tallalix.freemelite.lockscreen.mood.settings.SubscribeSortList;
import com.tallalix.freemelite.lockscreen.mood.update.MagazinePicInfo;

/**
 * The lock screen's picture data: which picture shows, how many there are, and the subscribed
 * sorts' codes.
 */
public class DataSettings {
    /**
     * Every key read or written in this class lives in this one private preferences file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mood_lockscreen_data", Context.MODE_PRIVATE);
    }

    /** 0: updates download by themselves, 1: they wait for the user. */
    public static int getUpdateMode(Context context) {
        return prefs(context).getInt("update_mode", 0);
    }

    public static int getPictureCount(Context context) {
        return prefs(context).getInt("picture_count", 0);
    }

    public static void setPictureCount(Context context, int count) {
        prefs(context).edit().putInt("picture_count", count).apply();
    }

    /** The selected sorts' codes joined by commas, or "" when none is selected. */
    public static String getSubscribeCode(Context context) {
        SubscribeSortList list = new SubscribeSortList(context);
        list.loadSortList();
        StringBuilder sb = new StringBuilder();
        for (SortItem item : list.getSortItems()) {
            if (item.isSelected()) {
                // A comma goes before every code except the first. For example, codes a and b give
                // "a,b".
                sb.append(sb.length() > 0 ? "," : "").append(item.getCode());
            }
        }
        return sb.toString();
    }

    /**
     * The picture to show: the current one, or the one after it when isNextPic is set (after the
     * last comes the first again). Null when there are no pictures.
     */
    public static MagazinePicInfo loadPicInfo(Context context, boolean isNextPic) {
        // The cursor is null when the provider cannot answer, and that gives null as well.
        Cursor c = context.getContentResolver().query(DownloadRecords.PICTURES_URI, null, null, null, "_id ASC");
        if (c == null) {
            return null;
        }
        try {
            int count = c.getCount();
            // With no pictures, null is returned and the stored index is left as it was.
            if (count == 0) {
                return null;
            }
            // -1 means no picture has been shown yet. The increment then starts at 0 even when
            // isNextPic is false.
            int index = prefs(context).getInt("picture_index", -1);
            if (isNextPic || index < 0) {
                index++;
            }
            // Wraps around and also fits a stored index into a list that has shrunk. For example,
            // with count 3, index 2 plus next gives 3 % 3 = 0, and a stored 7 gives 1.
            index = index % count;
            prefs(context).edit().putInt("picture_index", index).apply();
            c.moveToPosition(index);
            MagazinePicInfo info = new MagazinePicInfo();
            info.setId(c.getInt(c.getColumnIndexOrThrow("_id")));
            info.setPath(c.getString(c.getColumnIndexOrThrow("mgznpath")));
            info.setTitle(c.getString(c.getColumnIndexOrThrow("mgzntitle")));
            String source = c.getString(c.getColumnIndexOrThrow("mgzncpname"));
            info.setSource(source != null ? source : "");
            String content = c.getString(c.getColumnIndexOrThrow("mgzncontent"));
            info.setContent(content != null ? content : "");
            info.setLikeState(c.getInt(c.getColumnIndexOrThrow("mgznislike")));
            // "Next" is offered only when there is another picture to move to.
            info.setNextAvailable(count > 1);
            // Side effect: SettingsManager keeps the path of the picture now shown.
            SettingsManager.getInstance(context).setSavedFilePath(info.getPath());
            return info;
        } finally {
            c.close();
        }
    }
}
