/*
 * Supplies up to eight website shortcut cells, each a logo and a name, and opens the chosen site
 * in a browser after writing a click record. The site list comes from the caller or, when that is
 * null or empty, is built from three parallel resource arrays, and mUseDefaultLogo records which
 * source is in use. getView binds cells from mHotsites and itemClick reads the same list by index.
 * setHotSitesList swaps the list and tells the attached view to redraw.
 */
package com.tallalix.widget.newspage.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalix.statisticdata.StatisticDBHelper;
import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.download.AsyncImageCache;
import com.tallalix.widget.newspage.download.model.WebSite;
import com.tallalix.widget.newspage.statisticdate.LocalUtil;
import com.tallalix.widget.newspage.statisticdate.Statistic;
import com.tallalix.widget.newspage.utils.Utils;

import java.util.ArrayList;

public class HotSitesAdapter extends BaseAdapter {

	public static final String KEY_LOGO = "logo";
	public static final String KEY_URL = "websiteUrl";
	private Context mContext = null;
	/**
	 * True while mHotsites holds the resource-built defaults; setUseDefaultLogo can also set it
	 * directly without changing the list.
	 */
	private boolean mUseDefaultLogo = false;
	/**
	 * Holds the caller's list object itself, not a copy, so recycle clears the caller's list too.
	 */
	private ArrayList<WebSite> mHotsites = new ArrayList<WebSite>();
	private static final int MAX_ITEM_COUNT = 8;
	AsyncImageCache mAsyncImageCache = null;
	private StatisticDBHelper mstatisticDBHelper;

	public HotSitesAdapter(Context context, ArrayList<WebSite> hotsites) {
		mContext = context;
		mAsyncImageCache = AsyncImageCache.from(mContext);
		mstatisticDBHelper=StatisticDBHelper.getInstance(context);
			// A null or empty list falls back to defaults, so mHotsites is not null once the
			// constructor returns.
			if (hotsites != null && hotsites.size() > 0) {
				mUseDefaultLogo = false;
				mHotsites = hotsites;
			} else {
				mUseDefaultLogo = true;
				mHotsites = getDefaultSizesLogo(mContext);
			}
	}

	@Override
	public int getCount() {
		// Caps the cells at eight: with 12 sites only positions 0 to 7 are shown, and with 5 sites
		// getCount is 5.
		return Math.min(MAX_ITEM_COUNT, mHotsites.size());
	}

	/**
	 * Builds one WebSite per entry of the logo array and reads the url and name arrays at the same
	 * index, so each needs at least as many entries as the logo array.
	 */
	public ArrayList<WebSite> getDefaultSizesLogo(Context c) {
		TypedArray array = null;
		array = c.getResources().obtainTypedArray(R.array.newspage_deafault_sites_logo);
		ArrayList<WebSite> listData= new ArrayList<WebSite>();
		String[] urls = c.getResources().getStringArray(
				R.array.newspage_deafault_sites_url);
		String[] names = c.getResources().getStringArray(
				R.array.deafault_sites_name);
		int length = array.length();
		for (int i = 0; i < length; i++) {
			WebSite item =new WebSite();
			// An entry that is not a resource gives -1, which getView treats as having no local
			// icon.
			item.setIconId(array.getResourceId(i, -1));
			item.setWebsiteUrl(urls[i]);
			item.setName(names[i]);
			listData.add(item);
		}
		// A TypedArray must be recycled after use and must not be read afterwards.
		array.recycle();
		return listData;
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
					R.layout.newspage_site_logo_item, parent, false);

			vh = new ViewHolder();
			vh.logoImage = (ImageView) convertView
					.findViewById(R.id.site_logo_img);
			vh.logoName = (TextView) convertView
					.findViewById(R.id.site_logo_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Icon ids above zero are local drawables; other sites load their logo from getIconUrl.
		final WebSite site = mHotsites.get(position);
		if (site.getIconId() > 0) {
			vh.logoImage.setImageResource(site.getIconId());
			vh.logoName.setText(site.getName());
		} else if (parent.getChildCount() == position) {
			final String url = site.getIconUrl();
			ImageView view = vh.logoImage;
			mAsyncImageCache
					.displayImage(view, R.drawable.newspage_default_website_logo,
							new AsyncImageCache.NetworkImageGenerator(url,
									url), 0);
			vh.logoName.setText(site.getName());
		}

		return convertView;
	}

	public boolean hasData() {
		return (mHotsites != null && mHotsites.size() > 0) ? true : false;
	}

	public boolean isUseDefaultLogo() {
		return mUseDefaultLogo;
	}

	/**
	 * Writes a click record to the statistic store and then opens the URL in a browser. The record
	 * holds column 02, operation 0201, the index, the site URL, v or "0" when v is null, and the
	 * current time. index must lie within mHotsites.
	 */
	public void itemClick(int index, final String v) {
		String url = mHotsites.get(index).getWebsiteUrl();
		Statistic statisInfo=new Statistic();
		
		statisInfo.setAc_id("3");
		statisInfo.setOp_id("0201");
		statisInfo.setCol_id("02");
		statisInfo.setPos_id(String.valueOf(index));
		statisInfo.setCt(url);
		if(v==null){
			statisInfo.setVer("0");
		}else{
			statisInfo.setVer(v);
		}
		statisInfo.setS_dt(System.currentTimeMillis());
		String statisticInfo=LocalUtil.getStatisticDateString(statisInfo);
		mstatisticDBHelper.insertToDb(mContext,"newspage_statistic_info", statisticInfo,null,"001004", false);
		Utils.startBrowser(mContext, url, false);
	}

	public void recycle() {
		if (mHotsites != null && mHotsites.size() > 0) {
			mHotsites.clear();
		}
	}

	/**
	 * @param hotsites
	 *            the hot sites to set
	 */
	public void setHotSitesList(ArrayList<WebSite> hotsites) {
		if (hotsites != null && hotsites.size() > 0) {
			mUseDefaultLogo = false;
			// recycle runs before the reassignment, so it clears the list being replaced, not the
			// new one.
			recycle();
			mHotsites = hotsites;
			notifyDataSetChanged();
		} else {
			mUseDefaultLogo = true;
			recycle();
			mHotsites = getDefaultSizesLogo(mContext);
			notifyDataSetChanged();
		}
	}

	public void setUseDefaultLogo(boolean isWhiteBackground) {
		mUseDefaultLogo = isWhiteBackground;
	}

	class ViewHolder {
		ImageView logoImage;
		TextView logoName;
	}
}
