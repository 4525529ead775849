/*
 * Shows a fixed grid of six hot-video cells that cycle through however many videos are held, and
 * starts playback of a chosen video after writing a click record. getDataPosition maps each cell
 * to a list index by modulo. getView and itemClick both go through it, so they agree on which
 * video a cell shows. The cover size comes from dimension resources read once in the constructor.
 * setHotWordsList replaces the list, or sets it to null so getCount drops to zero.
 */
package com.tallalix.widget.newspage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalix.statisticdata.StatisticDBHelper;
import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.download.AsyncImageCache;
import com.tallalix.widget.newspage.download.model.HotVideo;
import com.tallalix.widget.newspage.statisticdate.LocalUtil;
import com.tallalix.widget.newspage.statisticdate.Statistic;
import com.tallalix.widget.newspage.utils.Utils;

import java.util.ArrayList;

/**
 * Adapter for hot videos that reports 6 cells when it has data and wraps positions around the data list.
 */
public class HotVideosAdapter extends BaseAdapter {
	private static final int MAX_ITEM_COUNT = 6;
	private Context mContext = null;
	/**
	 * Pixel width passed to the image cache for every cover, together with height.
	 */
	private int width;
	private int height;
	private ArrayList<HotVideo> mHotVideosList = new ArrayList<HotVideo>();
	AsyncImageCache mAsyncImageCache;
	private StatisticDBHelper mStatisticDBHelper;

	/**
	 * The list is taken as given; a null or empty list reports no cells and makes itemClick fail in
	 * getDataPosition.
	 */
	public HotVideosAdapter(Context context, ArrayList<HotVideo> mHotVideosList) {
		mContext = context;
		this.mHotVideosList = mHotVideosList;
		mAsyncImageCache = AsyncImageCache.from(mContext);
		width = mContext.getResources().getDimensionPixelOffset(
				R.dimen.newspage_hot_videos_img_width);
		height = mContext.getResources().getDimensionPixelOffset(
				R.dimen.newspage_hot_videos_img_height);
		mStatisticDBHelper=StatisticDBHelper.getInstance(context);
	}

	@Override
	public int getCount() {
		if (mHotVideosList == null || mHotVideosList.isEmpty()) {
			return 0;
		}
		return MAX_ITEM_COUNT;
	}

	public int getDataPosition(int position) {
		// With 4 videos, cells 4 and 5 map to indices 0 and 1, so a short list repeats to fill all
		// six cells.
		return position % mHotVideosList.size();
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
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.newspage_hot_video_item, parent, false);

			vh = new ViewHolder();
			vh.hotVideoIcon = (ImageView) convertView.findViewById(R.id.icon);
			vh.hotVideoTitle = (TextView) convertView.findViewById(R.id.title);
			vh.hotVideosummary = (TextView) convertView
					.findViewById(R.id.summary);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		HotVideo data = mHotVideosList.get(getDataPosition(position));

		// Cover and title are bound only when this view is the next child to be added to parent;
		// otherwise the recycled view is returned as it was.
		if (parent.getChildCount() == position) {
			final String url = data.getIconUrl();
			ImageView view = vh.hotVideoIcon;

			mAsyncImageCache.displayImage(view,
					R.drawable.newspage_default_video_icon, width, height,
					new AsyncImageCache.NetworkImageGenerator(url, url), 0);

			vh.hotVideoTitle.setText(data.getTitle());
		}

		return convertView;
	}
	/**
	 * index is the cell position. The video is looked up through getDataPosition, but the logged
	 * position is the raw cell index. The record carries column 06, operation 0601, the video
	 * title and v, or "0" when v is null. runnable is then handed to the play activity launcher.
	 */
	public void itemClick(int index,final String v,Runnable runnable) {
		HotVideo data = mHotVideosList.get(getDataPosition(index));
		// add statistics
	
		Statistic statisInfo=new Statistic();
		statisInfo.setAc_id("3");
		statisInfo.setOp_id("0601");
		statisInfo.setCol_id("06");
		statisInfo.setPos_id(String.valueOf(index));
		if(v==null){
			statisInfo.setVer("0");
		}else{
			statisInfo.setVer(v);
		}
		statisInfo.setCt(data.getTitle());
		statisInfo.setS_dt(System.currentTimeMillis());
		String statisticInfo=LocalUtil.getStatisticDateString(statisInfo);
		mStatisticDBHelper.insertToDb(mContext,"newspage_statistic_info", statisticInfo,null,"001004", false);
		
		Utils.startPlayActivity(mContext, data,runnable);
	}

	public void recycle() {
		if (mHotVideosList != null && mHotVideosList.size() > 0) {
			mHotVideosList.clear();
		}
	}

	/**
	 * @param hotWords
	 *            the hot videos to set
	 */
	public void setHotWordsList(ArrayList<HotVideo> hotWords) {
		if (hotWords != null && hotWords.size() > 0) {
			// Clears the old list before swapping in the new one; the new list is kept by
			// reference.
			recycle();
			mHotVideosList = hotWords;
			notifyDataSetChanged();
		} else {
			// Setting null rather than an empty list makes getCount report zero cells.
			mHotVideosList = null;
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		ImageView hotVideoIcon;
		TextView hotVideoTitle;
		TextView hotVideosummary;
	}
}
