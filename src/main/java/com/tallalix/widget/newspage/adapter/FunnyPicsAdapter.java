/*
 * Shows a fixed grid of four picture slots and repeats the list's URLs when it holds fewer than
 * four. A click opens the picture's URL in a browser. getView and itemClick both turn a slot into
 * a list index through getDataPosition, so the picture clicked is always the picture shown. Images
 * load through the shared AsyncImageCache at a size read once in the constructor, and each click
 * is written as a statistics row through StatisticDBHelper. The list is held by reference, so
 * recycle and setFunnyPicList can empty the caller's own list.
 */
package com.tallalix.widget.newspage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tallalix.statisticdata.StatisticDBHelper;
import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.download.AsyncImageCache;
import com.tallalix.widget.newspage.statisticdate.LocalUtil;
import com.tallalix.widget.newspage.statisticdate.Statistic;
import com.tallalix.widget.newspage.utils.Utils;

import java.util.ArrayList;

public class FunnyPicsAdapter extends BaseAdapter {
    private Context mContext = null;
    private StatisticDBHelper mStatisticDBHelper;
    private static final int MAX_ITEM_COUNT = 4;
    private ArrayList<String> mFunnyPics = new ArrayList<String>();
    private AsyncImageCache mAsyncImageCache;
    /**
     * Target pixel size passed to every image load; read from dimension resources and fixed for
     * the adapter's lifetime.
     */
    private int width, height;

    public FunnyPicsAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        // The caller's list is stored, not copied, so a later recycle clears the caller's list as
        // well.
        mFunnyPics = list;
        mAsyncImageCache = AsyncImageCache.from(mContext);

        width = mContext.getResources().getDimensionPixelOffset(
                R.dimen.newspage_funny_pics_img_width);
        height = mContext.getResources().getDimensionPixelOffset(
                R.dimen.newspage_funny_pics_img_height);

        mStatisticDBHelper = StatisticDBHelper.getInstance(context);
    }

    @Override
    public int getCount() {
        // Four slots when there is data; with two URLs, slots 0 to 3 show URLs 0, 1, 0, 1.
        if (mFunnyPics == null || mFunnyPics.isEmpty()) {
            return 0;
        }
        return MAX_ITEM_COUNT;
    }

    public int getDataPosition(int mPosition) {
        // Wraps a slot index onto the list, e.g. slot 3 with three URLs gives 0. An empty list
        // divides by zero and a null list throws, so itemClick needs at least one URL.
        return mPosition % (mFunnyPics.size());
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
                    R.layout.newspage_funny_pic_item, parent, false);
            holder = new ViewHolder();
            holder.funPicImage = (ImageView) convertView
                    .findViewById(R.id.funny_pic_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled view is reset to the placeholder first, so the previous slot's picture does
        // not stay visible while the new URL loads.
        holder.funPicImage.setImageResource(R.drawable.newspage_default_funny_pic);

        String imgUrl = mFunnyPics.get(getDataPosition(position));

        mAsyncImageCache.displayImage(
                holder.funPicImage,
                R.drawable.newspage_default_funny_pic,
                width,
                height,
                new AsyncImageCache.NetworkImageGenerator(imgUrl, imgUrl),
                0);

        return convertView;
    }

    class ViewHolder {
        ImageView funPicImage;
    }

    public void itemClick(int position, String version) {
        // Same slot-to-URL mapping as getView, so the opened URL matches the displayed picture.
        String picUrl = mFunnyPics.get(getDataPosition(position));
        if (!TextUtils.isEmpty(picUrl)) {
            Utils.startBrowser(mContext, picUrl, true);
            Statistic s = new Statistic();
            s.setAc_id("3");
            s.setOp_id("0401");
            s.setCol_id("04");

            // The slot position is logged, not the wrapped index: slot 3 with two URLs logs "3"
            // although it shows URL 1.
            s.setPos_id(String.valueOf(position));
            // A null version is logged as "0".
            if (version == null) {
                s.setVer("0");
            } else {
                s.setVer(version);
            }
            s.setCt(String.valueOf(picUrl));
            s.setS_dt(System.currentTimeMillis());
            String value = LocalUtil.getStatisticDateString(s);
            mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info", value, null, "001004", false);
        }
    }

    public void recycle() {
        if (mFunnyPics != null && mFunnyPics.size() > 0) {
            mFunnyPics.clear();
        }
    }

    public void setFunnyPicList(ArrayList<String> list) {
        if (list != null && list.size() > 0) {
            // Passing the current list again skips the clear, because recycle would otherwise
            // empty the very data being installed.
            if (mFunnyPics != list) recycle();
            this.mFunnyPics = list;
            notifyDataSetChanged();
        } else {
            // An empty or null list leaves the data null, so any later itemClick throws until a
            // non-empty list is set.
            mFunnyPics = null;
            notifyDataSetChanged();
        }
    }
}
