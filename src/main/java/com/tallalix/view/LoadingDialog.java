/*
 * Shows a non-cancelable dialog with a spinning image and an optional label. The content is
 * inflated in the constructor so showLabel works before show. onCreate starts the rotation and
 * installs that same view, and show then lightens the background dim.
 */
package com.tallalix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingDialog extends Dialog{

	private TextView label = null;
	
	View contentView = null;
	public LoadingDialog(Context context) {
		super(context, ViewStyles.loadingDialog);
		contentView = LayoutInflater.from(getContext()).inflate(ViewLayouts.loadingDialog, null);
		
		label = (TextView)contentView.findViewById(ViewIds.loadingText); 
	}
	
	public void showLabel(){
		// Only a GONE label is revealed; an INVISIBLE one stays hidden.
		if(label != null && label.getVisibility() == View.GONE ){
			label.setVisibility(View.VISIBLE);
		}		
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public boolean isShowing() {
		return super.isShowing();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false);
		Animation rotation = AnimationUtils.loadAnimation(getContext(), ViewAnims.loadingRotation);
		
		ImageView waitingImageView = (ImageView)contentView.findViewById(ViewIds.loadingImage);
		
		waitingImageView.startAnimation(rotation);
		setContentView(contentView);
	}

	@Override
	public void show() {
		super.show();
		// The dim is set after super.show, replacing the style's dim with a nearly clear 0.03.
		WindowManager.LayoutParams wlParams = getWindow().getAttributes();
		wlParams.dimAmount = 0.03f;
		getWindow().setAttributes(wlParams);
	}

	
}
