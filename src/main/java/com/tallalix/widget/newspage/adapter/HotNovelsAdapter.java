/*
 * Shows a fixed six-slot list of novels with a cover image and title, and repeats novels when the
 * list holds fewer than six. A click opens the novel's website in a browser. getView and itemClick
 * both map a slot to a novel through getDataPosition, so each sees the same novel for a slot.
 * Covers load through the shared AsyncImageCache at the hot-video dimension sizes read once in the
 * constructor, and rows reuse the hot video item layout and its ids.
 */
package com.tallalix.widget.newspage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.download.AsyncImageCache;
import com.tallalix.widget.newspage.download.model.Novel;
import com.tallalix.widget.newspage.utils.Utils;

import java.util.ArrayList;

public class HotNovelsAdapter extends BaseAdapter {
    private Context mContext = null;
    private static final int MAX_ITEM_COUNT = 6;
    private ArrayList<Novel> mHotNovelsList = new ArrayList<Novel>();
    AsyncImageCache mAsyncImageCache;
    private int width, height;

    public HotNovelsAdapter(Context context, ArrayList<Novel> list) {
        mContext = context;
        // Stored by reference, not copied, so recycle later clears the caller's list too; a null
        // list gives zero slots.
        mHotNovelsList = list;
        mAsyncImageCache = AsyncImageCache.from(mContext);
        width = mContext.getResources().getDimensionPixelOffset(
                R.dimen.newspage_hot_videos_img_width);
        height = mContext.getResources().getDimensionPixelOffset(R.dimen.newspage_hot_videos_img_height);
    }

    @Override
    public int getCount() {
        // Six slots when there is data; with four novels, slots 4 and 5 repeat novels 0 and 1.
        if (mHotNovelsList == null || mHotNovelsList.isEmpty()) {
            return 0;
        }
        return MAX_ITEM_COUNT;
    }

    public int getDataPosition(int mPosition) {
        // An empty list divides by zero and a null list throws, so itemClick needs a non-empty
        // list.
        return mPosition % (mHotNovelsList.size());
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.newspage_hot_video_item, parent, false);
            holder = new ViewHolder();
            holder.hotVideoIcon = (ImageView) convertView
                    .findViewById(R.id.icon);
            holder.hotVideoTitle = (TextView) convertView
                    .findViewById(R.id.title);
            holder.hotNovelsummary = (TextView) convertView
                    .findViewById(R.id.summary);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Same wrapping as itemClick, so slot 5 with four novels binds novel 1.
        Novel novel = mHotNovelsList.get(getDataPosition(position));
        String imgUrl = novel.getImageUrl();

        // The cover loads asynchronously with the video placeholder shown until it arrives, using
        // the fixed width and height read in the constructor.
        mAsyncImageCache.displayImage(holder.hotVideoIcon, R.drawable.newspage_default_video_icon,
                width, height,
                new AsyncImageCache.NetworkImageGenerator(imgUrl, imgUrl),
                0);
        holder.hotVideoTitle.setText(novel.getTitle());
        return convertView;
    }

    class ViewHolder {
        ImageView hotVideoIcon;
        TextView hotVideoTitle;
        TextView hotNovelsummary;
    }

    public void itemClick(int position) {
        Novel novel = mHotNovelsList.get(getDataPosition(position));
        // A null entry is skipped, and a novel without a website URL does nothing on click.
        if (novel != null) {
            String str_url = novel.getWebsiteUrl();
            if (!TextUtils.isEmpty(str_url)) {
                Utils.startBrowser(mContext, str_url, false);
            }
        }
    }

    public void recycle() {
        if (mHotNovelsList != null && mHotNovelsList.size() > 0) {
            mHotNovelsList.clear();
        }
    }

    public void setHotWordsList(ArrayList<Novel> list) {
        if (list != null && list.size() > 0) {
            // The old list is cleared before the new one is stored, so the caller's previous list
            // ends up empty.
            recycle();
            this.mHotNovelsList = list;
            notifyDataSetChanged();
        } else {
            // Null data makes itemClick throw until a non-empty list is set.
            mHotNovelsList = null;
            notifyDataSetChanged();
        }
    }
}
