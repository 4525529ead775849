package com.tallalix.themeclub.wallpaper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalix.themeclub.AsyncImageCache;
import com.tallalix.themeclub.CustomToast;
import com.tallalix.themeclub.MainActivity;
import com.tallalix.themeclub.R;
import com.tallalix.themeclub.wallpaper.util.WallpaperUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

/**
 * An online wallpaper: its preview and name; "apply" downloads the picture (kept with the local
 * wallpapers) and sets it as the home screen wallpaper, or the lock screen's for the lock screen
 * flag.
 */
public class OnlineWallpaperDetailActivity extends Activity {
    private Map<String, Object> mWallpaper;
    private int mFlag;
    private Button mApplyButton;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.themeclub_wallpaper_online_datail);
        ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) getIntent()
                .getSerializableExtra("com.tydtech.wallpaperchooser.online.MyListData");
        int position = getIntent().getIntExtra("com.tydtech.wallpaperchooser.online.position", 0);
        // Without the flag, the picture becomes the home screen wallpaper.
        mFlag = getIntent().getIntExtra("com.tydtech.wallpaperchooser.extra_resource_flag", ResourceHelper.FLAG_WALLPAPER);
        // A missing list or a position outside it closes the screen before mWallpaper is read.
        if (list == null || position < 0 || position >= list.size()) {
            finish();
            return;
        }
        mWallpaper = list.get(position);
        ((TextView) findViewById(R.id.online_name)).setText(String.valueOf(mWallpaper.get("name")));
        String logoUrl = (String) mWallpaper.get("logoUrl");
        AsyncImageCache.from(this).displayImage((ImageView) findViewById(R.id.wallpaperView),
                R.drawable.themeclub_wallpaper_no_default2, new AsyncImageCache.NetworkImageGenerator(logoUrl, logoUrl));
        mApplyButton = (Button) findViewById(R.id.online_applyButton);
        mApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until onPostExecute, so a second tap cannot start a
                // second download meanwhile.
                mApplyButton.setEnabled(false);
                new ApplyWallpaper().executeOnExecutor(MainActivity.fixedThreadPool);
            }
        });
    }

    /** Downloads the wallpaper into the local wallpapers and applies it; false when that fails. */
    class ApplyWallpaper extends AsyncTask<Object, Object, Boolean> {
        @Override
        protected Boolean doInBackground(Object... params) {
            try {
                // A null downloadUrl makes new URL throw, which the catch turns into false.
                HttpURLConnection con = (HttpURLConnection) new URL((String) mWallpaper.get("downloadUrl")).openConnection();
                // The connect timeout is 10 s, and so is the limit for each read.
                con.setConnectTimeout(10000);
                con.setReadTimeout(10000);
                // The whole picture is kept in memory so the same bytes can be both decoded and
                // saved.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = con.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    // The connection is closed even when reading fails.
                    con.disconnect();
                }
                byte[] data = out.toByteArray();
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    // Bytes that are not a picture give false, and nothing is saved.
                    return false;
                }
                File dir = WallpaperUtils.getWallpaperDir();
                dir.mkdirs();
                // The file is saved as ID.jpg whatever the picture's format. Applying the same
                // wallpaper again overwrites it instead of adding a copy. LocalWallpaperFragment
                // lists this directory.
                try (FileOutputStream file = new FileOutputStream(new File(dir, mWallpaper.get("id") + ".jpg"))) {
                    file.write(data);
                }
                // The flag picks the lock screen or the home screen. The result is the setter's
                // own success.
                return mFlag == ResourceHelper.FLAG_LOCKSCREEN
                        ? WallpaperUtils.setLockScreenWallpaper(OnlineWallpaperDetailActivity.this, bitmap)
                        : WallpaperUtils.setWallpaper(OnlineWallpaperDetailActivity.this, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean applied) {
            // This runs on the UI thread after the task, so the button comes back on success or
            // failure alike.
            mApplyButton.setEnabled(true);
            CustomToast.showToast(OnlineWallpaperDetailActivity.this,
                    applied ? R.string.themeclub_apply_success : R.string.themeclub_download_fail, 2000);
        }
    }
}
