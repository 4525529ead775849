/*
 * Binds a list of theme records, each a map from string keys to values, to rows that show a
 * preview image, a name and a status badge. getView inflates or reuses a row and caches its views
 * in a ViewHolder. It starts an asynchronous image load sized to the preview dimensions, then
 * picks the badge from two flags. setMyList only swaps the backing list reference.
 */
package com.tallalix.themeclub.theme.onlinetheme;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalix.themeclub.AsyncImageCache;
import com.tallalix.themeclub.R;
import com.tallalix.themeclub.theme.onlinetheme.util.OnlineThemesUtils;

import java.util.List;
import java.util.Map;

public class YouLikeAdapter extends BaseAdapter {

    private Context mContext;
    private List<Map<String, Object>> list;
    private int mImageWidth, mImageHeight;
    private AsyncImageCache mAsyncImageCache;

    public YouLikeAdapter(Context c, List<Map<String, Object>> list) {
        mContext = c;
        this.list = list;

        mAsyncImageCache = AsyncImageCache.from(mContext);
        // Preview size is read once in pixels and passed to every image request.
        mImageWidth = c.getResources().getDimensionPixelSize(R.dimen.themeclub_theme_preview_w);
        mImageHeight = c.getResources().getDimensionPixelSize(R.dimen.themeclub_theme_preview_h);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows expose no item object or id: every position gives null here and 0 below.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is stored as the view tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = OnlineThemesUtils.getContentViewByLayout(mContext,
                    R.layout.themeclub_theme_item);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.status = (ImageView) convertView.findViewById(R.id.status);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> map = list.get(position);

        String logoUrl = (String) map.get("logoUrl");
        mAsyncImageCache.displayImage(holder.icon, R.drawable.themeclub_theme_no_default2, mImageWidth, mImageHeight,
                new AsyncImageCache.NetworkImageGenerator(logoUrl, logoUrl));

        holder.status.setImageResource(R.drawable.themeclub_status_downloaded);
        // Values go through toString, so either Boolean or String values work; Boolean.valueOf is
        // true only for "true", ignoring case.
        String downloadStatus = map.get("isDownloaded").toString();
        boolean hasInstalled = Boolean.valueOf(map.get("hasInstalled").toString());
        // Installed wins over downloaded. For example, hasInstalled "false" with isDownloaded
        // "true" shows the downloaded badge. With both false the badge is hidden but keeps its
        // layout space.
        if (hasInstalled) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setImageResource(R.drawable.themeclub_status_installed);
        } else {
            if (Boolean.valueOf(downloadStatus)) {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setImageResource(R.drawable.themeclub_status_downloaded);
            } else {
                holder.status.setVisibility(View.INVISIBLE);
            }
        }
        holder.text.setText(map.get("name").toString());

        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        ImageView status;
        TextView text;
    }

    public void setMyList(List<Map<String, Object>> list) {
        this.list = list;
    }

}
