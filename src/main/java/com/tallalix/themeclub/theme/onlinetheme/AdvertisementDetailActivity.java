package com.tallalix.themeclub.theme.onlinetheme;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalix.themeclub.AsyncImageCache;
import com.tallalix.themeclub.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * A banner ad opened from the online themes: its picture and name.
 */
public class AdvertisementDetailActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.themeclub_layout_adver);
        ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) getIntent()
                .getSerializableExtra("adListInfos");
        int position = getIntent().getIntExtra("list_id", 0);
        // A missing list or a position past its end closes the screen; the return keeps onCreate
        // from reading the list.
        if (list == null || position >= list.size()) {
            finish();
            return;
        }
        Map<String, Object> ad = list.get(position);
        ((TextView) findViewById(R.id.title)).setText(String.valueOf(ad.get("name")));
        // The picture comes from the ad's adverUrl, used for both arguments of the generator.
        String url = (String) ad.get("adverUrl");
        AsyncImageCache.from(this).displayImage((ImageView) findViewById(R.id.imageView),
                R.drawable.themeclub_newest_banner_default, new AsyncImageCache.NetworkImageGenerator(url, url));
    }
}
