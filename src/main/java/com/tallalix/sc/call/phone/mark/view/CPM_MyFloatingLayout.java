/*
 * Inflates the floating card layout into this view and exposes setters for its icon, type label
 * and number label.
 */
package com.tallalix.sc.call.phone.mark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.sc.call.phone.mark.R;

public class CPM_MyFloatingLayout extends RelativeLayout{

	private ImageView float_img_type;
	private TextView float_tv_type;
	private TextView float_tv_num;
	
	/**
	 * The only constructor takes attributes; the child views are looked up right after inflation,
	 * so the setters work as soon as the view exists.
	 */
	public CPM_MyFloatingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.cpm_layout_floating, this);
		float_img_type=(ImageView)findViewById(R.id.cpm_float_img_type);
		float_tv_type=(TextView)findViewById(R.id.cpm_float_tv_type);
		float_tv_num=(TextView)findViewById(R.id.cpm_float_tv_num);
	}
	
	public void setImageResource(int redId){
		float_img_type.setImageResource(redId);
	}
	
	public void setTextNum(String text){
		float_tv_num.setText(text);
	}
	
	public void setTextType(String text){
		float_tv_type.setText(text);
	}

}
