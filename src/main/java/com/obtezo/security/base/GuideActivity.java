/*
 * Shows a one-time guide made of full-screen image pages followed by a last page with a start
 * control. onCreate builds the pager in initPager, and a click on the start control calls
 * finishGuide. finishGuide stores show_version = 1 in the guide_p preferences and finishes;
 * LauncherActivity reads that value to decide whether to open this screen again. The back key is
 * swallowed, so it cannot close the guide.
 */
package com.obtezo.security.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tallalix.freemelite.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements View.OnClickListener{
	
	ViewPager pager=null;
	/**
	 * One image page is built per entry and the start page is appended after them, so this single
	 * entry yields two pages.
	 */
	private int [] guideImages={R.drawable.guide_image};
	private List<View> pageViews = new ArrayList<View>();
	private LinearLayout startButton=null;
	boolean guideShown=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		initPager();
	}
	
	void initPager(){
		pager=(ViewPager)findViewById(R.id.guide_pager);
		// Cleared first so that calling initPager again rebuilds the pages instead of appending
		// duplicates.
		pageViews.clear();
		int lenght = guideImages.length;
		for (int i = 0; i < lenght; i++) {
			pageViews.add(createGuideImage(guideImages[i]));
		}
		View lastView=View.inflate(this, R.layout.guide_last_page, null);
		startButton=(LinearLayout)lastView.findViewById(R.id.guide_start);
		startButton.setOnClickListener(this);
		
		pageViews.add(lastView);
		
		
		GuidePagerAdapter gpa=new GuidePagerAdapter(this,pageViews);
		pager.setAdapter(gpa);
		pager.clearAnimation();
		pager.setOnPageChangeListener(new GuidePageChangeListener(this));
		
	}
	
	private ImageView createGuideImage(int resId){
		ImageView iv=new ImageView(this);
		iv.setImageResource(resId);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		// FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		return iv;
	}
	
	 @Override
	protected void onResume() {
		super.onResume();
	}




	final void finishGuide(){
		SharedPreferences sp=getSharedPreferences("guide_p", MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		// Any stored value of 1 or more makes LauncherActivity.shouldShowGuide return false;
		// commit writes it before finish runs.
		editor.putInt("show_version", 1);
		editor.commit();
		finish();
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.guide_start){
			this.finishGuide();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed while the guide is shown
		if(keyCode==KeyEvent.KEYCODE_BACK){

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
