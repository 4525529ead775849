/*
 * Shows one app as an icon and a label, and launches that app when tapped. The caller fills the
 * view through setIcon, setName and setComponentName, and onClick reads the component. A click
 * finds the enclosing QuickAccess, lets it play its close animation, and only then starts the
 * activity through the Launcher.
 */
package com.tallalix.quickaccess;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.freemelite.R;
import com.tallalix.home.Launcher;
import com.tallalix.home.LauncherModel;

public class AppIconView extends RelativeLayout implements View.OnClickListener{
	
	private Context mContext;
	
	private ImageView mAppIcom;
	
	private TextView mName;
	
	private View view;
	
	private ComponentName mComponentName;

	public AppIconView(Context context) {
		super(context);
		mContext = context;
		
		// Inflated with a null parent, then added as this view's only child, which holds the icon
		// and label looked up below.
		view = LayoutInflater.from(mContext).inflate(R.layout.app_icon_view, null);
		addView(view);
		mAppIcom = (ImageView) view.findViewById(R.id.app_cion);
		mName = (TextView) view.findViewById(R.id.name);
		setOnClickListener(this);
	}
	
	public void setIcon(Bitmap bitmap){
		mAppIcom.setImageBitmap(bitmap);
	}
	
	public void setName(String name){
		mName.setText(name);
	}
	
	public void setComponentName(ComponentName componentName){
		mComponentName = componentName;
	}

	@Override
	public void onClick(View v) {
		ViewParent parent = getParent();
		// Walks up the view tree until it reaches the QuickAccess ancestor that hosts this icon.
		while(!(parent instanceof QuickAccess)){
			parent = parent.getParent();
		}
		QuickAccess quickAccess = (QuickAccess) parent;
		quickAccess.showCloseAnim(new Runnable() {
			public void run() {
				Intent intent = new Intent(Intent.ACTION_MAIN); 
				intent.setComponent(mComponentName); 
				// The context is cast to Launcher, so this view must be built with the Launcher
				// activity as its context.
				Launcher launcher = (Launcher) mContext;
				boolean started = launcher.startActivitySafely(intent, "quichaccess");
				// The package-updated task is queued only when the launch succeeded.
				if(started){
					LauncherModel model = launcher.getModel();
					model.enqueuePackageUpdated(model.mPackageUpdateHandler.new PackageUpdatedTask(
							6, new String[] { mComponentName.getPackageName() } ));
				}
			}
        });
	}
}
