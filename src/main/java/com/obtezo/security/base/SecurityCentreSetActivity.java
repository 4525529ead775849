/*
 * Settings screen. onCreate wires a back button and three setting rows to onClick. Depending on
 * the clicked id, onClick finishes, opens the network settings screen, opens the password screen
 * with a LOCK_FORM extra, or fires a harassment-settings intent action. It also fills a text view
 * with the app's version name and code, formatted through a string resource.
 */
package com.obtezo.security.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.freemelite.R;
import com.obtezo.security.locksoft.SetPassWord;
import com.obtezo.security.network.NetworkSettingActivity;

public class SecurityCentreSetActivity extends Activity implements View.OnClickListener{

	private LinearLayout networkSettingLayout;
	private LinearLayout passwordLayout;
	private LinearLayout harassLayout;
	private TextView versionText;
	
	private void initViews(){
		ImageView back=(ImageView) findViewById(R.id.back_button);
		back.setOnClickListener(this);
		
		networkSettingLayout=(LinearLayout) findViewById(R.id.network_setting);
		passwordLayout=(LinearLayout) findViewById(R.id.password_setting);
		harassLayout=(LinearLayout) findViewById(R.id.harass_setting);
		
		networkSettingLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		harassLayout.setOnClickListener(this);
		
		versionText=(TextView) findViewById(R.id.version_text);
		
		// Any failure reading or formatting the version is printed and leaves the text view
		// unchanged.
		try {
			String versionName=this.getString(R.string.version_format,this.getVersionText());
			versionText.setText(versionName);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Joins versionName, an underscore and versionCode; String.valueOf turns a null versionName
	 * into "null". Example: name 2.1 with code 7 gives 2.1_7.
	 */
	private String getVersionText() throws PackageManager.NameNotFoundException{
		PackageManager pm=this.getPackageManager();
		PackageInfo pi=pm.getPackageInfo(this.getPackageName(), 0);
		return new StringBuilder(String.valueOf(pi.versionName)).append("_").append(pi.versionCode).toString();
	}

	@Override
	public void onClick(View v) {
		// One Intent is created up front; only the branch that starts an activity configures it.
		Intent intent=new Intent();
		if(v.getId()==R.id.back_button){
			finish();
		} else if(v.getId()==R.id.network_setting){
			intent.setClass(this, NetworkSettingActivity.class);
			startActivity(intent);
		} else if(v.getId()==R.id.password_setting){
			intent.setClass(this, SetPassWord.class);
			// The password screen receives the extra value SecurityCentreSet under the key
			// LOCK_FORM.
			intent.putExtra("LOCK_FORM", "SecurityCentreSet");
			startActivity(intent);
		} else if(v.getId()==R.id.harass_setting) {
			intent.setAction("android.intent.action.Harassment_Intercept_Settings");
			startActivity(intent);
		} else if(v.getId()==R.id.version_text){
			
		}
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_centre_set);
		initViews();
	}
}
