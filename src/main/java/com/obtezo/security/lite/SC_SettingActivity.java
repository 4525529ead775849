/*
 * Settings screen that opens the app's feature settings screens and shares the app. initViews
 * binds the rows and the title bar to this activity as listener and fills in the version text.
 * onClick routes each row id to its target activity and records a bury code for three of them. For
 * the share row it sends an explicit intent to the share-center package when that is installed, or
 * otherwise a plain-text chooser built from shareTexts; the title bar's left button closes the
 * screen.
 */
package com.obtezo.security.lite;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.sc.clean.task.CT_Settings;
import com.tallalix.sc.common.buried.C_GlobalActivity;
import com.tallalix.sc.common.buried.utils.BS_WriteToSdcard;
import com.tallalix.sc.common.logs.SC_Log;
import com.tallalix.sc.common.view.C_TitleBar;
import com.tallalix.sc.intercept.HI_BlackNumberMain;
import com.tallalix.sc.network.monitor.NWM_SettingActivity;
import com.tallalix.sc.soft.lock.SL_SetPassWord;

public class SC_SettingActivity extends C_GlobalActivity implements View.OnClickListener, C_TitleBar.CallBack{

	private LinearLayout cleanTaskLayout;
	private LinearLayout dataUsageLayout;
	private LinearLayout softLockLayout;
	private LinearLayout interceptLayout;
	private LinearLayout blackNumberLayout;
	private LinearLayout shareLayout;
	private TextView verisonText;
	C_TitleBar titleBar = null;
	/**{share title, summary, url, image url}**/
	private String[] shareTexts;
	BS_WriteToSdcard buryWriter = null;

	/**
	 * Holds this activity; read only for its package name when building the share-center intent.
	 */
	private Context activityContext = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.sc_layout_setting);
		activityContext = this;
		initViews();
		buryWriter = BS_WriteToSdcard.getInstance(this);
		// Loaded after initViews; onClick reads indexes up to 3, so the array resource must hold
		// four entries.
		shareTexts=getResources().getStringArray(AppResources.ExtraRes.share_security_center);
	}

	private void initViews(){
		cleanTaskLayout=(LinearLayout) findViewById(AppResources.IdRes.sc_ll_clean_task);
		dataUsageLayout=(LinearLayout) findViewById(AppResources.IdRes.sc_ll_data_usage);
		softLockLayout=(LinearLayout) findViewById(AppResources.IdRes.sc_ll_soft_lock);
		interceptLayout=(LinearLayout) findViewById(AppResources.IdRes.sc_ll_hi);
		blackNumberLayout = (LinearLayout) findViewById(AppResources.IdRes.sc_ll_hi);

		cleanTaskLayout.setOnClickListener(this);
		dataUsageLayout.setOnClickListener(this);
		softLockLayout.setOnClickListener(this);
		interceptLayout.setOnClickListener(this);
		
		titleBar = (C_TitleBar) findViewById(AppResources.IdRes.sc_tb_title);
		titleBar.setOnCallBack(this);
		
		//about security center
		verisonText = (TextView) findViewById(AppResources.IdRes.sc_tv_version);
		// getVersionText throws when the package is not found; the exception is logged and the
		// version text keeps its layout default.
		try {
			verisonText.setText(getString(AppResources.StringRes.sc_set_about_version, getVersionText()));
		} catch (Exception e) {
			SC_Log.logE(e.toString());
		}
		
		shareLayout = (LinearLayout) findViewById(AppResources.IdRes.share);
		shareLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		int viewId = v.getId();
		if(viewId == AppResources.IdRes.sc_ll_data_usage){
			intent.setClass(this, NWM_SettingActivity.class);
			startActivity(intent);
			// Each code is recorded after its activity starts; the clean task row records none.
			buryWriter.setBuryAcId6("0002");
		}else if(viewId  == AppResources.IdRes.sc_ll_soft_lock){
			intent.setClass(this, SL_SetPassWord.class);
			intent.putExtra("LOCK_FORM", "SecurityCentreSet");
			startActivity(intent);
			buryWriter.setBuryAcId6("0003");
		}else if( viewId == AppResources.IdRes.sc_ll_hi){
			intent.setClass(this, HI_BlackNumberMain.class);
			startActivity(intent);
			buryWriter.setBuryAcId6("0004");
		}else if (viewId == AppResources.IdRes.sc_ll_clean_task) {
			intent.setClass(this, CT_Settings.class);
			startActivity(intent);
		}else if(viewId != AppResources.IdRes.sc_ll_about && viewId == AppResources.IdRes.share){
			// Without the share center, builds a text/plain share from the localized share title,
			// the summary and URL in shareTexts[1] and [2], and a trailing from-line. It is shown
			// through a chooser titled with the same share title.
			if(!isShareCenterInstalled()){
				String shareTitle = getResources().getString(AppResources.StringRes.security_centre_set_share);
				String shareTextandUrl =shareTitle + "\n"+  shareTexts[1]+"\n"+ shareTexts[2]+" \n"
										+ getResources().getString(AppResources.StringRes.security_centre_share_from);

				Intent shareIntent=new Intent(Intent.ACTION_SEND);//"android.intent.action.SEND"
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareTextandUrl);
				shareIntent = Intent.createChooser(shareIntent, shareTitle);
				startActivity(shareIntent);
			} else {
				// With the share center installed, passes all four share fields plus this package
				// name and launches in a new task; a launch failure is caught and only printed.
				Intent shareIntent=new Intent("com.tallalix.sharecenter.SHAREAPP");
				shareIntent.setPackage("com.tallalix.sharedcenter");
				shareIntent.putExtra("title", shareTexts[0]);
				shareIntent.putExtra("summary", shareTexts[1]);
				shareIntent.putExtra("sharedUrl", shareTexts[2]);
				shareIntent.putExtra("imageUrl", shareTexts[3]);
				shareIntent.putExtra("package", activityContext.getPackageName());
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				try {
					startActivity(shareIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Joins the version name and code with an underscore, e.g. name 2.1 and code 21 give 2.1_21.
	 */
	private String getVersionText() throws PackageManager.NameNotFoundException{
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		return packInfo.versionName+"_"+packInfo.versionCode;

	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// titleBar is always assigned in initViews during onCreate, before destroy can run.
		titleBar.toDestroy();
	}
	
	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {}

	
	@Override
	public void onCenterClick() {}
	
	/**
	 * getPackageInfo throws NameNotFoundException for an absent package; the catch leaves the info
	 * null, so the result is false.
	 */
	private boolean isShareCenterInstalled(){
		PackageInfo ShareCenterPackageInfo = null;
		try {
			ShareCenterPackageInfo = getPackageManager().getPackageInfo("com.tallalix.sharedcenter", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(ShareCenterPackageInfo != null){
			return true;
		}else{
			return false;
		}
	}

}
