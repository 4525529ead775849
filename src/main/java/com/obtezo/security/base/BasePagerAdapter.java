/*
 * Feeds a ViewPager from a caller-supplied list of views. The page count is the list size, and
 * instantiateItem adds the view at a position to the pager and returns that same view as its key.
 * isViewFromObject then matches keys by identity, and destroyItem removes the view again.
 */
package com.obtezo.security.base;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class BasePagerAdapter extends PagerAdapter{
	List<View> views=null;
	
	public BasePagerAdapter( List<View> views){
		super();
		this.views=views;		
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(views.get(position));

	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}

	@Override
	public Object instantiateItem(View container, int position) {

		((ViewPager)container).addView(views.get(position),0);
		return views.get(position);
	}
	

}
