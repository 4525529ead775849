/*
 * Supplies preview thumbnails with titles to an AdapterView, one reusable item layout per row, and
 * turns taps on a thumbnail into actions on the matching PreviewItem. getView binds each item and
 * attaches a new PreviewOnClickListener. On a tap, that listener moves the in-use mark through
 * refreshUsingSign, redraws through refresh, runs the item's handleOnClick and then informs the
 * registered IToggleBarCallback. Wallpaper taps that come within DELAY_TIME of the last applied
 * click are deferred through a Handler, so only the last tap of a burst is applied; mRealClickTime
 * and mLastClickTime are shared by every listener of the adapter. recycle releases the items and
 * drops the list, after which getCount returns 0.
 */
package com.tallalix.home;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.freemelite.R;

import java.util.ArrayList;
import java.util.List;

public class PreviewAdapter extends BaseAdapter{
	
	protected Launcher mLauncher ;
	protected ArrayList<PreviewItem> mPreviewList;
	protected LayoutInflater mInflater ;
	protected int ONCE_FRESH_COUNT = 6;
	protected boolean mIsNeedReload = false ;
	protected boolean DEBUG = false ;
	protected String TAG = "PreviewAdapter";
	/**
	 * Time of the most recent tap on any thumbnail. A deferred SET_WALLPAPER message carries the
	 * value this field had when it was queued, and it is applied only if the two still match, so
	 * any later tap voids it.
	 */
	private long mRealClickTime = 0;
	/**
	 * Time the last click was actually applied; a wallpaper tap within DELAY_TIME of it is
	 * deferred instead of applied at once.
	 */
	private long mLastClickTime = 0;
	
	/**
	 * Caches the three child views of an inflated row so a recycled row skips findViewById; it is
	 * stored as the row's tag.
	 */
	class ViewHolder{
		LinearLayout layout ;
		TextView title ;
		PreviewImage thumbnail ;
	}
	
	public PreviewAdapter(Launcher context){
		mPreviewList = new ArrayList<PreviewItem>();
		mInflater = LayoutInflater.from(context);
		mLauncher = context;
	}
	/**
	 * Keeps a reference to the caller's list rather than a copy, so add and recycle change that
	 * list too.
	 */
	public PreviewAdapter(ArrayList<PreviewItem> data,Launcher context){
		mPreviewList = data;
		mInflater = LayoutInflater.from(context);
		mLauncher = context;
	}
	
	/**
	 * A "more" entry is one with a non-empty mMoreAction; on click such entries skip the in-use
	 * mark update and the redraw.
	 */
	private boolean isMorePreview(PreviewItem item) {
		return item != null && item.mMoreAction != null && !"".equals(item.mMoreAction);
	}

	public void add(PreviewItem item) {
		this.mPreviewList.add(item) ;
	}
	
	/**
	 * Delegates to recycle, so the items' resources are released and the adapter is left with no
	 * list, making getCount return 0.
	 */
	public void clear() {
		recycle();
	}
	
	@Override
	public int getCount() {
		return null == mPreviewList ? 0:mPreviewList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mPreviewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stamps each item with its current position in mId before binding. The widget and theme image
	 * settings are applied only when a row is inflated, so a recycled row keeps the settings of
	 * the item it was first inflated for.
	 */
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		final PreviewItem pItem = mPreviewList.get(position) ;
		pItem.mId = position ;
		ViewHolder holder ;
		// A convertView without a ViewHolder tag is handled like a missing one, and a new row is
		// inflated.
		if(convertView == null || convertView.getTag() == null) {
			convertView = mInflater.inflate(R.layout.workspace_preview_item, null) ;
			holder = new ViewHolder() ;	
			holder.layout = (LinearLayout)convertView.findViewById(R.id.preview_item) ;
			holder.title = (TextView)convertView.findViewById(R.id.preview_title) ;
			holder.thumbnail = (PreviewImage)convertView.findViewById(R.id.preview_image) ;

			// Widget previews are scaled to fit whole inside padding taken from dimension
			// resources; theme previews are cropped from the top.
			if(pItem instanceof WidgetPreviewItem) {
				Resources r = mLauncher.getResources();
				int pTop = (int) r.getDimension(R.dimen.toggle_preview_image_padding_top);
				int pBottom = (int) r.getDimension(R.dimen.toggle_preview_image_padding_bottom);
				int pLeft = (int) r.getDimension(R.dimen.toggle_preview_image_padding_left);
				int pRight = (int) r.getDimension(R.dimen.toggle_preview_image_padding_right);
				holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.thumbnail.setPadding(pLeft, pTop, pRight, pBottom);
			} else if(pItem instanceof ThemePreviewItem) {
				holder.thumbnail.setTopCrop(true);
				holder.thumbnail.setThemePreviewNeedCut(false);
			}
			convertView.setTag(holder);			
		} else {
			holder = (ViewHolder)convertView.getTag() ;
		}
		
		holder.title.setText(pItem.mTitle);
		Drawable thumb = pItem.getThumbnail();
		if(this.mLauncher.getResources().getString(R.string.olab_coming_soon).equals(pItem.mTitle)) {
		}

		// Prefers the item's Drawable, then its bitmap if that is not yet recycled; if neither is
		// usable, an error is logged and the image view is left as it was.
		if (thumb != null) {
			holder.thumbnail.setImageDrawable(thumb);	
		} else if(pItem.mThumbnailBitmap != null && !pItem.mThumbnailBitmap.isRecycled()){
			holder.thumbnail.setImageBitmap(pItem.mThumbnailBitmap);	
		} else {
			Log.e(TAG, "getView mThumbnailBitmap.isRecycled()!! ");
		}
		holder.thumbnail.setInUsing(pItem.getInUsing());
		// A fresh listener on every bind ties the click to the item now shown at this position.
		PreviewOnClickListener  onClickListener = new PreviewOnClickListener(this,pItem);
		holder.thumbnail.setOnClickListener(onClickListener);
		convertView.setHapticFeedbackEnabled(false);
		return convertView ;
	}
	
	/**
	 * Each instance owns its own Handler, but the timestamps belong to the adapter. The timestamp
	 * comparison in handleMessage, not removeMessages, is what discards a deferred click still
	 * queued on another listener's Handler.
	 */
	class PreviewOnClickListener implements View.OnClickListener {
		private PreviewItem mPreviewItem;
		private static final int REFRESH_SIGN = 101;
		/**
		 * In milliseconds; it is both the debounce window and the delay before a deferred click
		 * fires.
		 */
		private static final int DELAY_TIME = 520;
		private static final int SET_WALLPAPER = 100;
		
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg == null) {
					return;
				}
				switch(msg.what) {
				case REFRESH_SIGN:
					refresh();
					break;
				// Example: wallpaper taps at 0, 200 and 400 ms. The first is applied at once and
				// sets mLastClickTime to 0. The second is within 520 ms, so it is queued carrying
				// 200. The third removes that message and queues one carrying 400, which fires
				// near 920 ms and is applied because mRealClickTime is still 400.
				case SET_WALLPAPER:
					// Only the latest delayed click is applied
					if(Long.valueOf(String.valueOf(msg.obj)).longValue() == mRealClickTime){
						mLastClickTime = System.currentTimeMillis();
						mPreviewItem.handleOnClick();
						notifyToggleBar(mPreviewItem);
						// The in-use mark was already moved when the tap happened, so only a
						// redraw is queued here.
						if(!isMorePreview(mPreviewItem) && mPreviewItem.mIsNeedShowLabel) {
							mHandler.sendEmptyMessage(REFRESH_SIGN);
						}
					} 
					break;
				}
			}
		};
		
		/**
		 * The adapter argument is not stored; the listener reaches the adapter through the
		 * enclosing instance.
		 */
		public PreviewOnClickListener(PreviewAdapter adapter, PreviewItem item){
			mPreviewItem = item;
		}
		
		@Override
		public void onClick(View v) {
            // Set before any early return, so every tap, even one that only shows a message, voids
            // a pending deferred wallpaper click.
            mRealClickTime = System.currentTimeMillis();
            // An item that is already in use and cannot be set again only shows its message;
            // nothing else runs.
            if(mPreviewItem.getInUsing() && !mPreviewItem.mCanRepeatedlySet){
                mPreviewItem.showMsgWhenAdded();
            } else{
	        	if(mPreviewItem == null || mPreviewList == null){
	    			return ;
	    		}
	        	if(!isMorePreview(mPreviewItem) && mPreviewItem.mIsNeedShowLabel){
	        		// Makes this item the only one marked in use, and posts the redraw to the
	        		// view's queue so the list updates after the current event.
	        		refreshUsingSign(mPreviewItem) ;
	        		v.post(new Runnable() {
	    				public void run() {
	    					refresh() ;
	    				}
	    			});		

	        	}
	        	
	        	// Rapid wallpaper clicks are debounced; only the last one is applied
	        	if(mPreviewItem instanceof WallpaperPreviewItem && System.currentTimeMillis() - mLastClickTime < DELAY_TIME){
	        		mHandler.removeMessages(SET_WALLPAPER);
		    		Message m  = mHandler.obtainMessage(SET_WALLPAPER, mRealClickTime);
		    		mHandler.sendMessageDelayed(m, DELAY_TIME );
	        	} else {
	        		// Non-wallpaper items, and wallpaper taps outside the window, are applied at
	        		// once; the toggle-bar notice is posted to run later on the Handler's queue.
	        		mLastClickTime = System.currentTimeMillis();
		        	mPreviewItem.handleOnClick();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							notifyToggleBar(mPreviewItem);
						}
					});
	        	} 
	        }
		}	
	}
	
	/**
	 * With no registered callback, a click is still applied but nobody is informed.
	 */
	public void notifyToggleBar(PreviewItem previewItem) {
		if (PreviewAdapter.this.mCallback != null) {
			PreviewAdapter.this.mCallback.notifyToggleBar(previewItem);
		}
	}
	
	public List<PreviewItem> loadPreview() {
		return null ;
	}
	
	/**
	 * True only when the toggle bar is visible, not animating, and showing the given column.
	 */
	public boolean isCurrentTogState(Launcher.Tog_title whichPreviewColumn) {
		if (!mLauncher.isToggleBarAnimation() && mLauncher.isToggleVisible()) {
			if (mLauncher .mToggle_State == whichPreviewColumn) {
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Skips null entries, recycles the rest, then empties the list and drops the reference.
	 */
	public void recycle() {
		if(mPreviewList == null || mPreviewList.size() == 0) {
			return ;
		}
		for(int i = 0 ;i < mPreviewList.size(); i++) {
			PreviewItem pItem = mPreviewList.get(i) ;
			if(pItem == null) {
				continue ;
			}
			pItem.recycle() ;
		}
		
		mPreviewList.clear() ;
		mPreviewList = null ;
	}

	public void refresh() {
		notifyDataSetChanged() ;
	}
	/**
	 * Clears mInUsing on every listed item, then sets it on the given one, which need not be in
	 * the list; passing null just clears all of them.
	 */
	public void refreshUsingSign(PreviewItem preview){
		if(mPreviewList != null){
			for(int i = 0;i<mPreviewList.size();i++){
				PreviewItem pItem = mPreviewList.get(i); 
				pItem.mInUsing = false;
			}
		}	
		if(preview != null){
			preview.mInUsing = true;
		}
	}
	
	public void setLauncer(Launcher context) {
		mLauncher = context ;
	}
	
	/**
	 * Notifies the toggle bar when a preview item has been selected.
	 */
	public interface IToggleBarCallback{
		/**
		 * Called when the user selects a preview entry.
		 */
		public void notifyToggleBar(PreviewItem previewItem);
	}

	/**
	 * Holds at most one listener; registering another replaces it.
	 */
	private IToggleBarCallback mCallback = null ;
	
	public void registerToggleBarCallback(IToggleBarCallback callback){
		mCallback = callback ;
	}
	
	public void unregisterToggleBarCallback(){
		mCallback = null ;
	}
}
