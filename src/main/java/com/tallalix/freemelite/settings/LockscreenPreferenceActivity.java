/*
 * A settings screen with a single checkbox that turns the lockscreen on or off. On each resume it
 * reads the checkbox state from the lockscreen prefs key "lockscreen_open", which defaults to
 * true. A change flips the cached flag, passes it to Setting, sends the
 * "update_tallalix_keyguard_lock_settings" broadcast and writes it back through
 * LockscreenSharedPrefs.
 */
package com.tallalix.freemelite.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalix.freemelite.R;
import com.tallalix.home.Utilities;
import com.tallalix.home.settings.Setting;

public class LockscreenPreferenceActivity extends PreferenceActivity implements
Preference.OnPreferenceChangeListener {

	private static final String TAG = "LockscreenPreferenceActivity";
	
	private SharedPreferences prefs = null;
	
	private TallalixCheckboxPreference mOpenPrefs = null;
	private boolean mIsOpen = true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.lockscreen_prefs_settings);
		Utilities.addCustomActionBar(this);

		ViewGroup actionBack = (ViewGroup) findViewById(R.id.btn_back);
		actionBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageView logo = (ImageView) actionBack.findViewById(R.id.logo);
		logo.setImageResource(R.drawable.ic_setting_back);
		
		TextView title = (TextView) actionBack.findViewById(R.id.title);
		title.setText(R.string.lockscreen_settings);
		
		// These prefs are opened in multi-process mode, so values written by another process are
		// picked up when they are read.
		prefs = LockscreenSharedPrefs.getLockscreenPrefs(this);
		
		findAllPreference();
	}
	
	private void findAllPreference() {
		mOpenPrefs = (TallalixCheckboxPreference) findPreference("lockscreen_open");
		mOpenPrefs.setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference,
			Object newValue) {
		if (mOpenPrefs == preference) {
			// The flag is flipped instead of reading newValue, so it must already match the
			// checkbox. onResume guarantees this by reloading it each time.
			mIsOpen = !mIsOpen;
			
			Setting.setUsingLockscreen(mIsOpen);
			sendBroadcast(new Intent("update_tallalix_keyguard_lock_settings"));
			LockscreenSharedPrefs.setOpenLockscreenPrefs(this, mIsOpen);
			mOpenPrefs.setChecked(mIsOpen);
		}
		
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The key matches the one setOpenLockscreenPrefs writes, and a missing value counts as on.
		mIsOpen = prefs.getBoolean(LockscreenSharedPrefs.LOCKSCREEN_OPEN_PREFS_KEY, true);
		mOpenPrefs.setChecked(mIsOpen);
	}
	
}
