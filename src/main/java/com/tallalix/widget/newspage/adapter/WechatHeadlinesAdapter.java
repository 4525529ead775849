/*
 * Feeds a list view with three rows of headlines taken from a rotating window over a longer list.
 * getView maps each row to a data index through getDataPosition, which adds the window offset
 * itemIndex and wraps with the list size. refresh moves that offset on by MAX_ITEM and redraws.
 * setWechatHeadlinesList swaps in new data. On null or empty input it switches to a default-word
 * mode, in which refresh does nothing and getItemInfo returns null. The first row shows an image
 * with its title, and the other rows show text only.
 */
package com.tallalix.widget.newspage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.download.AsyncImageCache;
import com.tallalix.widget.newspage.download.model.WechatHeadlines;

import java.util.ArrayList;

public class WechatHeadlinesAdapter extends BaseAdapter {
    /**
     * Step that refresh adds to the window offset; it matches the three rows reported by getCount.
     */
    public static final int MAX_ITEM = 3;
    private ArrayList<WechatHeadlines> mWechatList = new ArrayList<WechatHeadlines>();
    private Context mContext;
    /**
     * Offset of the first shown row in mWechatList; getDataPosition wraps it, so it may exceed the
     * list size.
     */
    private int itemIndex = 0;
    private AsyncImageCache mAsyncImageCache = null;
    /**
     * Set when the last list given to setWechatHeadlinesList was null or empty; it blocks refresh
     * and makes getItemInfo return null.
     */
    private boolean mUseDefaultWord = false;

    public WechatHeadlinesAdapter(Context context,ArrayList<WechatHeadlines> wechatList) {
        mAsyncImageCache = AsyncImageCache.from(context);
        mContext = context;
        mWechatList = wechatList;
        mUseDefaultWord = false;
        itemIndex = 0;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row position itself; callers that want the headline use getItemInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        int dataPosition = 0;
        // The holder is built once per inflated row and kept in the tag, so reused rows skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.newspage_wechat_headlines_item, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.wechat_icon_title);
            viewHolder.imageWechatIcon = (ImageView) convertView.findViewById(R.id.title_icon_image);
            viewHolder.titleOne = (TextView) convertView.findViewById(R.id.wechat_icon_title_1);
            viewHolder.iconRelative = (LinearLayout)convertView.findViewById(R.id.wechat_title_relayout);
            viewHolder.relative = (RelativeLayout) convertView.findViewById(R.id.wechat_title_relayout_1);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        dataPosition = getDataPosition(position);
        WechatHeadlines wechatHeadlines = mWechatList.get(dataPosition);
        // Both branches set the visibility of both containers, so a recycled row of either style
        // is redrawn correctly.
        if(position == 0){
            viewHolder.iconRelative.setVisibility(View.VISIBLE);
            viewHolder.relative.setVisibility(View.GONE);
            viewHolder.title.setText(wechatHeadlines.getTitle());
            String url = wechatHeadlines.getImageUrl();
            // The placeholder drawable shows until the image at url has loaded; url is passed as
            // both generator arguments.
            mAsyncImageCache.displayImage(viewHolder.imageWechatIcon, R.drawable.newspage_default_wechat_image,new AsyncImageCache.NetworkImageGenerator(url, url),0);
        }else{
            viewHolder.iconRelative.setVisibility(View.GONE);
            viewHolder.relative.setVisibility(View.VISIBLE);
            viewHolder.titleOne.setText(wechatHeadlines.getTitle());
        }
        return convertView;
    }
    
    class ViewHolder {
        TextView title;
        ImageView imageWechatIcon;
        TextView titleOne;
        LinearLayout iconRelative;
        RelativeLayout relative;
        TextView readNumTitle;
        TextView publicnumber;
        TextView readNum;
    }
    
    /**
     * Wraps the offset row into the list: with 7 items and itemIndex 6, rows 0, 1 and 2 map to 6,
     * 0 and 1.
     */
    public int getDataPosition(int position) {
        int datalength = mWechatList.size();
        return (itemIndex + position)%datalength;
    }
    
    public void recycle(){
        if(mWechatList != null && mWechatList.size() > 0){
            mWechatList.clear();
        } 
    }
    
    public void refresh(){
        if(!mUseDefaultWord){
            // Resets before adding, so the offset stays bounded. With 7 items it goes 3, 6, 9; at
            // 9 the rows show 2, 3 and 4; at the next call 9 is at least 7, so it resets and
            // becomes 3.
            if(itemIndex >= mWechatList.size()){
                itemIndex = 0;
            }
            itemIndex += MAX_ITEM;
            notifyDataSetChanged();
        }

    }
    
    public void setWechatHeadlinesList(ArrayList<WechatHeadlines> wechatList,boolean refresh){
        if(wechatList != null && wechatList.size() > 0){
            mUseDefaultWord = false;
            // Clears the previously held list in place before taking the new reference.
            recycle();
            mWechatList = wechatList;
            notifyDataSetChanged();
        }else{
            // The old list is kept and only the flag changes; the view redraws only when refresh
            // is true.
            mUseDefaultWord = true;
            if(refresh){
                notifyDataSetChanged();
            }
        }
    }
    
    public WechatHeadlines getItemInfo(int position){
        return mUseDefaultWord? null : mWechatList.get(getDataPosition(position));
    }
}
