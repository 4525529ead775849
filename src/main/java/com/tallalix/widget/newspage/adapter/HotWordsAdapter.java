/*
 * Fills a six-cell, two-column grid of hot search words and pages through a longer word list six
 * at a time. itemIndex is the offset of the current page, and getDataPosition adds it to the cell
 * position modulo the list size, so getView and getItemInfo read the same word for a cell. refresh
 * advances the offset. After an ad list is supplied through refreshAdData, cell mAdWordIndex shows
 * the ad's title instead of a word until setAdsWordList clears it. Without caller data the words
 * come from a string resource array and mUseDefaultWord is set.
 */
package com.tallalix.widget.newspage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.download.model.HotWord;
import com.tallalix.widget.newspage.view.NewsTextView;

import java.util.ArrayList;
import java.util.Map;

public class HotWordsAdapter extends BaseAdapter {
	private Context mContext = null;
	private boolean mUseDefaultWord = false;
	private ArrayList<HotWord> mHotWords = new ArrayList<HotWord>();
	/**
	 * getCount always reports this many cells, even when fewer words are held; getDataPosition
	 * then repeats words.
	 */
	public static final int  MAX_ITEM = 6;
	/**
	 * Offset of the first word of the current page.
	 */
	private int itemIndex = 0;
	private int mAdWordIndex = 0;
	private static final boolean DEBUG_REFRESH_ITEM = false;
	private ArrayList<Map<String, Object>> mAdWordList;
	
	public HotWordsAdapter(Context context, ArrayList<HotWord> hotWords) {
		mContext = context;
		if (hotWords != null && hotWords.size() > 0) {
			mHotWords = hotWords;
			mUseDefaultWord = false;
			itemIndex = 0;
		} else {
			mUseDefaultWord = true;
			recycle();
			mHotWords = getDefaultWordList(mContext);
		}
	}

	@Override
	public int getCount() {
		return MAX_ITEM;
	}

	public int getDataPosition(int position){
		// With 10 words, itemIndex 6 and position 5, the index is 11 % 10 = 1, so a page wraps to
		// the start of the list.
		return (itemIndex+position)%mHotWords.size();
	}
	
	
	public ArrayList<HotWord>  getDefaultWordList(Context c){
		if(c == null){
			return  null;
		}else{
			ArrayList<HotWord> listData= new ArrayList<HotWord>();
			String[] hotwords=mContext.getResources().getStringArray(R.array.newspage_default_hot_words);
			for (String string : hotwords) {
				HotWord item =new HotWord();
				item.setTitle(string);
				// Default words are never marked new.
				item.setNew(0);
				listData.add(item);
			}
			return listData;
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public HotWord getItemInfo(int position) {
		// Returns null while defaults are in use, so callers can tell a default word from a loaded
		// one.
		return mUseDefaultWord ? null : mHotWords
				.get(getDataPosition(position));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.newspage_hot_words_item, parent, false);

			vh = new ViewHolder();
			vh.hotWordText = (NewsTextView) convertView.findViewById(R.id.hot_words_text);
			vh.rightDivider = convertView.findViewById(R.id.right_divider);
			vh.bottomDivider = convertView.findViewById(R.id.bottom_divider);
			vh.topDivider = convertView.findViewById(R.id.top_divider);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
      // Only the first map's "title" value is shown, so the ad list must be non-empty and that key
      // must be set.
      if(mAdWordIndex == position && mAdWordList!=null){//showAdWord,set style
    	    TextView textView = vh.hotWordText;
			textView.setText(mAdWordList.get(0).get("title").toString());
			vh.hotWordText.setNewFlag(false);
	  }else{
			HotWord hotword = mHotWords.get(getDataPosition(position));
			TextView textView = vh.hotWordText;
			textView.setText(hotword.getTitle());
			vh.hotWordText.setNewFlag(hotword.isNew() == 1 ? true : false);
      }  

		// Cells alternate columns by parity. Odd positions are the right column and hide the right
		// divider, and every cell hides the bottom divider.
		int column = position % 2;
		vh.bottomDivider.setVisibility(View.INVISIBLE);
		if (column == 1) {
			vh.rightDivider.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public boolean hasData() {
		return (mHotWords != null && mHotWords.size() > 0) ? true : false;
	}

	public boolean isUseDefaultLogo() {
		return mUseDefaultWord;
	}

	public boolean needShowRefreshImg() {
		// A refresh control is only needed when there are more words than cells.
		return (mHotWords != null && mHotWords.size() > MAX_ITEM) ? true : false;
	}
	public void recycle() {
		if (mHotWords != null && mHotWords.size() > 0) {
			mHotWords.clear();
		}
	}
	/**
	 * Returns true when the offset had run past the list and was reset. With 14 words the offset
	 * goes 0, 6, 12, 18; the next call sees 18 >= 14, resets it to 0, returns true and moves it to
	 * 6. Nothing happens while defaults are in use.
	 */
	public boolean refresh() {
		boolean restart = false;
		if (!mUseDefaultWord) {
			if (itemIndex >= mHotWords.size()) {
				itemIndex = 0;
				restart = true;
			}
			itemIndex += MAX_ITEM;

			notifyDataSetChanged();
		}
		return restart;
	}

	public void refreshAdData(ArrayList<Map<String, Object>> listWords) {
		mAdWordList = listWords;
		
	}

	public void setAdsWordList(){
		mAdWordList =null;	
	}
	/**
	 * @param hotWords
	 *            the hot words to set
	 */
	public void setHotWordsList(ArrayList<HotWord> hotWords) {
		if (hotWords != null && hotWords.size() > 0) {
			mUseDefaultWord = false;
			recycle();
			mHotWords = hotWords;
			notifyDataSetChanged();
		} else {
			// itemIndex is kept, so the default words start at the current offset modulo their
			// count.
			mUseDefaultWord = true;
			mHotWords = getDefaultWordList(mContext);
			notifyDataSetChanged();
		}
	}

	public void setUseDefaultLogo(boolean whiteBackground) {
		mUseDefaultWord = whiteBackground;
	}

	class ViewHolder {
		NewsTextView hotWordText;
		View rightDivider;
		View bottomDivider;
		View topDivider;
	}
}
