/*
 * A launcher settings screen covering the home grid layout, the app label text size, the circular
 * slide and shake theme toggles, and backup, restore and reset through LauncherDataBackupHelper.
 * Preference clicks open dialog fragments, and mIsDialogShowing blocks a second dialog until the
 * fragment's cancel or dismiss calls dismissDialog. Changes the launcher must reload go through
 * sendMessageToRestartLauncher: a new layout, a new label size, or a successful restore or reset.
 * That method shows a toast, brings Launcher back with a restart extra and finishes this screen.
 * Backup callbacks refresh the restore button and the backup summary.
 */
package com.tallalix.freemelite.settings;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalix.freemelite.R;
import com.tallalix.freemelite.common.CommonDialog;
import com.tallalix.home.Launcher;
import com.tallalix.home.LauncherApplication;
import com.tallalix.home.Utilities;
import com.tallalix.home.settings.Setting;
import com.tallalix.shared_prefs.LauncherSharedPrefs;

import java.util.Calendar;

public class LauncherSettingPreferenceActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener,LauncherDataBackupHelper.OnBackupAndRestoreListener {
	public static final String LAUNCHER_LABEL_SIZE_MODE_EXTRA = "launcher_label_size_mode";
	public static final String LAUNCHER_LABEL_SIZE_EXTRA = "launcher_label_size";
	
	public static final String LAUNCHER_LAYOUT_MODE_EXTRA="launcher_layout_mode";
	
	public static final int LABLE_SIZE_MODE_DEFAULT = 0;
	public static final int LABLE_SIZE_MODE_CUSTOM = 1;

	/**
	 * Each layout mode indexes one {x, y} pair; for example, mode 2 gives {5, 4}. getCellCountXY
	 * hands out the stored row itself, so writing into the returned array changes this table.
	 */
	private static int[][] LAUNCHER_LAYOUT_ARGS={{4,5},{4,4},{5,4},{5,5}};
	private SharedPreferences mSharedPrefs = null;
	
	/**
	 * The last saved layout mode. It stays -1 until onCreate reads it, and saveLauncherLayoutArgs
	 * compares against it so that choosing the same mode again causes no write and no restart.
	 */
	private int mLauncherLayoutMode = -1;
	private ListPreference mLauncherLayoutListPreference = null;
	
	private Preference mIconTextSizePref = null;
	private TallalixCheckboxPreference mCircular = null;
	private boolean mIsCircularOpen = true;
	
	/*
	 * 添加备份，还原，重置的按钮
	 */
	private Preference mBackupPref = null;
	private Preference mRestorePref = null;
	private Preference mResetPref = null;
	
	private Handler mHandler = new Handler();
	
	public static final int ICON_TEXT_SIZE_DIALOG = 0;
	
	/**
	 * Set when a dialog fragment is shown and cleared only through dismissDialog. While it is
	 * true, preference clicks open nothing.
	 */
	private boolean mIsDialogShowing = false;
	private boolean mIsShakeOpen = true;
	private TallalixCheckboxPreference mShakeTheme = null;
	
	private LauncherDataBackupHelper mDataBackupHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title feature must be requested before the content is set up, which is why
		// this comes ahead of super.onCreate and addPreferencesFromResource.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.launcher_setting_prefs);
		Utilities.addCustomActionBar(this);
		mSharedPrefs = LauncherSharedPrefs.getLauncherPrefs(this);
		ViewGroup actionBack = (ViewGroup) findViewById(R.id.btn_back);
		actionBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageView logo = (ImageView) actionBack.findViewById(R.id.logo);
		logo.setImageResource(R.drawable.ic_setting_back);
		
		TextView title = (TextView) actionBack.findViewById(R.id.title);
		title.setText(R.string.luancher_setting);
		
		findAllPreferences();
		
		// A missing value reads as mode 0, which is the {4, 5} grid.
		mLauncherLayoutMode = mSharedPrefs.getInt(LAUNCHER_LAYOUT_MODE_EXTRA, 0);
		
		mDataBackupHelper = new LauncherDataBackupHelper(this);
		mDataBackupHelper.setOnBackupAndRestoreListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		updateLauncherLayoutSummary();
		// The cached toggle flags are reloaded here because onPreferenceChange flips them rather
		// than reading the new value, so they must match what the checkboxes show. Circular slide
		// comes from Setting, and shake theme comes from the "support_shake_theme" key, which
		// defaults to true.
		mIsCircularOpen = Setting.supportCircularSlide();
		mCircular.setChecked(mIsCircularOpen);
		mIsShakeOpen = mSharedPrefs.getBoolean("support_shake_theme", true);
		mShakeTheme.setChecked(mIsShakeOpen);
		
		updatePreferenceState();
	}
	
	private void findAllPreferences() {
		mLauncherLayoutListPreference=(ListPreference)findPreference("launcher_layout");
		mLauncherLayoutListPreference.setOnPreferenceChangeListener(this);
		
		mIconTextSizePref = findPreference("launcher_text_size");
		mIconTextSizePref.setOnPreferenceClickListener(this);
		
		mCircular = (TallalixCheckboxPreference) findPreference("circular_slide");
		mCircular.setOnPreferenceChangeListener(this);
		
		mBackupPref = findPreference("launcher_backup");
		mBackupPref.setOnPreferenceClickListener(this);
		
		mRestorePref = findPreference("launcher_restore");
		mRestorePref.setOnPreferenceClickListener(this);
		
		mResetPref = findPreference("launcher_reset");
		mResetPref.setOnPreferenceClickListener(this);
		
		mShakeTheme = (TallalixCheckboxPreference) findPreference("shake_theme");
		mShakeTheme.setOnPreferenceChangeListener(this);
	}
	
	public static int[] getCellCountXY(final int mode) {
		int[] xy = null;
		// Any mode outside 0 to 3, such as -1 or 4, yields null, so callers must check for it.
		if (mode >= 0 && mode < LAUNCHER_LAYOUT_ARGS.length) {
			xy = LAUNCHER_LAYOUT_ARGS[mode];
		}
		return xy;
	}
	
	private void saveLauncherLayoutArgs(int launcherLayoutMode) {
		if (mLauncherLayoutMode != launcherLayoutMode) {
			mLauncherLayoutMode = launcherLayoutMode;
			// commit writes synchronously, so the new mode is stored before the delayed restart
			// relaunches the launcher.
			SharedPreferences.Editor editor = mSharedPrefs.edit();
			editor.putInt(LAUNCHER_LAYOUT_MODE_EXTRA, launcherLayoutMode);
			editor.commit();
			sendMessageToRestartLauncher();
		}
	}
	
	private void updateLauncherLayoutSummary() {
		int mode = mSharedPrefs.getInt(LAUNCHER_LAYOUT_MODE_EXTRA, 0);
		// The stored mode is used directly as an index into the list entries. A value past the end
		// of the entries would throw here.
		mLauncherLayoutListPreference.setValueIndex(mode);
		mLauncherLayoutListPreference.setSummary(mLauncherLayoutListPreference.getEntries()[mode]);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference,
			Object newValue) {
		if (preference == mLauncherLayoutListPreference) {
			// The new value is the entry value string parsed as an int; a non-numeric value would
			// throw NumberFormatException. The summary refresh on the next line still reads the
			// old stored mode, because the save comes after it.
			final int applied_key=Integer.parseInt(newValue.toString());
			updateLauncherLayoutSummary();
			saveLauncherLayoutArgs(applied_key);
		} else if (preference == mCircular) {
			// The flag is flipped instead of using newValue, which relies on onResume having
			// synced it with the checkbox. The value is written to the "support_circular_slide"
			// key and also pushed to Setting.
			mIsCircularOpen = !mIsCircularOpen;
	
			SharedPreferences.Editor editor = mSharedPrefs.edit();
			editor.putBoolean("support_circular_slide", mIsCircularOpen);
			editor.commit();
			Setting.setSupportCircularSlide(mIsCircularOpen);
			
			mCircular.setChecked(mIsCircularOpen);
		}else if (preference == mShakeTheme) {
			mIsShakeOpen = !mIsShakeOpen;
			SharedPreferences.Editor editor = mSharedPrefs.edit();
			editor.putBoolean("support_shake_theme", mIsShakeOpen);
			editor.commit();
			Setting.setSupportShakeTheme(mIsShakeOpen);
			
			mShakeTheme.setChecked(mIsShakeOpen);
		}
		// Returning true for every preference lets each one accept its change.
		return true;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (!mIsDialogShowing) {
			// The flag is set before the branch, so it is cleared only when the opened fragment
			// later cancels or dismisses.
			mIsDialogShowing = true;
			if (preference == mIconTextSizePref) {
				AppNameTextSizeFragment.newInstance().show(getFragmentManager(), "AppNameTextSizeFragment");
			}else if (preference == mBackupPref) {
				BackupRestoreFragment.newInstance(BackupRestoreFragment.FLAG_BACKUP).show(getFragmentManager(), "BackupFragment");
			}else if (preference == mRestorePref) {
				BackupRestoreFragment.newInstance(BackupRestoreFragment.FLAG_RESTORE).show(getFragmentManager(), "RestoreFragment");
			}else if (preference == mResetPref) {
				BackupRestoreFragment.newInstance(BackupRestoreFragment.FLAG_RESET).show(getFragmentManager(), "ResetFragment");
			}
		}
		return true;
	}
	
	public void dismissDialog() {
		mIsDialogShowing = false;
	}
	
	public void sendMessageToRestartLauncher() {
		Toast.makeText(this, R.string.settings_tips, Toast.LENGTH_SHORT).show();
		// After a 50 ms delay on the main thread, the static loading-dialog flag is set and
		// Launcher is started with CLEAR_TOP | SINGLE_TOP. This removes activities above an
		// existing Launcher, and if Launcher is already on top it receives the intent instead of a
		// new instance being created. The "restart_request" extra is attached, then this screen
		// finishes.
		mHandler.postDelayed(new Runnable() {
					
			@Override
			public void run() {
				LauncherApplication.sShowLoadingDialog = true;
				Intent intent = new Intent(LauncherSettingPreferenceActivity.this, Launcher.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("restart_request", true);
				startActivity(intent);
				finish();
			}
		}, 50);
	}
	
	/*
	 * 更新preference界面状态，包括是否显示还原按钮，备份时间等
	 */
	public void updatePreferenceState(){
		// A positive time means a backup exists. In that case restore is enabled and the backup
		// summary shows the formatted date and time; otherwise restore is disabled and the
		// no-backup text is shown.
		long time = mDataBackupHelper.getLastestRestoreTime();
		if(time > 0){
			mRestorePref.setEnabled(true);
			mBackupPref.setSummary(getString(R.string.launcher_has_backup_summary, getTimeAndDateDisplay(this, time)));
		}else{
			mRestorePref.setEnabled(false);
			mBackupPref.setSummary(R.string.launcher_no_backup_summary);
		}
	}
	
	/**
	 * A dialog for choosing between the default label size and a custom pixel size picked on a
	 * SeekBar whose progress is offset by the minimum size. For example, with a minimum of 10 and
	 * a maximum of 18, the bar runs 0 to 8, and a progress of 3 means size 13. Nothing is saved
	 * until OK is pressed.
	 */
	public static class AppNameTextSizeFragment extends DialogFragment implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{
		private FrameLayout mLabelSizeDefault = null;
		private FrameLayout mLabelSizeCustom = null;
		private View mLabelSizeCustomDetails = null;
		private RadioButton mDefaultRadioButton;
		private RadioButton mCustomRadioButton;
		private SeekBar mCustomSizeSeekBar = null;
		private TextView mCustomMinSizeText = null;
		private TextView mCustomMaxSizeText = null;
		private TextView mCurrentCustomSizeText = null;
		private String mCustomDetails = null;
		/**
		 * mLabelSizeMode holds the stored mode, and mLabelSize holds the size currently shown.
		 * Both are filled in onCreateDialog and change as the user interacts.
		 */
		private int mLabelSizeMode = -1;
		private int mLabelSize = -1;
		private int mDefaultLabelSize = -1;
		private int minTextSize = 0;
		private int maxTextSize = 0;
		
		private SharedPreferences mSharedPrefs = null;
		
		private void dismissDialog() {
			if (getActivity() != null) {
				((LauncherSettingPreferenceActivity) getActivity()).dismissDialog();
			}
		}
		
		public static AppNameTextSizeFragment newInstance() {
			AppNameTextSizeFragment fragment = new AppNameTextSizeFragment();
		    // The style is set before the fragment is shown, so the dialog picks up the light Holo
		    // theme.
		    fragment.setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light);
			return fragment;
		}
		
		private void saveLabelSizeMode(int mode) {
			// Choosing default while default is already stored only shows a toast. Every other
			// case writes the mode, plus the size in custom mode, then commits and restarts the
			// launcher, even when the custom size is unchanged.
			if (mLabelSizeMode == LABLE_SIZE_MODE_DEFAULT && mLabelSizeMode == mode) {
				Toast.makeText(getActivity(), R.string.settings_iconview_text_size_applied, Toast.LENGTH_SHORT).show();
			}else {
			SharedPreferences.Editor editor = mSharedPrefs.edit();
			editor.putInt(LAUNCHER_LABEL_SIZE_MODE_EXTRA, mode);
			switch (mode) {
			case LABLE_SIZE_MODE_DEFAULT:
				
				break;
			case LABLE_SIZE_MODE_CUSTOM:
				// The size is rebuilt from the bar as progress plus minTextSize, the inverse of
				// the offset used when the bar is set up.
				editor.putInt(LAUNCHER_LABEL_SIZE_EXTRA, mCustomSizeSeekBar.getProgress() + minTextSize);
				break;

			default:
				break;
			}
			editor.commit();
			((LauncherSettingPreferenceActivity) getActivity()).sendMessageToRestartLauncher();
			}
		}
		
		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			dismissDialog();
		}
		
		@Override
		public void onClick(View v) {
			// Tapping a row only switches the radio buttons and the custom panel. The choice is
			// saved by the OK button.
			switch (v.getId()) {
			case R.id.icon_text_size_default:
				updateLabelSizeMode(LABLE_SIZE_MODE_DEFAULT);
				break;
			case R.id.icon_text_size_custom:
				updateLabelSizeMode(LABLE_SIZE_MODE_CUSTOM);
				break;

			default:
				break;
			}
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			mSharedPrefs = LauncherSharedPrefs.getLauncherPrefs(getActivity());
			// The cast truncates the float pixel value, while the min and max sizes below use
			// getDimensionPixelSize.
			mDefaultLabelSize = (int) getResources().getDimension(R.dimen.app_text_size);
			mLabelSize = mDefaultLabelSize;
			mCustomDetails = getString(R.string.settings_iconview_text_size_custom_size);
			mLabelSizeMode = mSharedPrefs.getInt(LAUNCHER_LABEL_SIZE_MODE_EXTRA, LABLE_SIZE_MODE_DEFAULT);
			if (mLabelSizeMode == LABLE_SIZE_MODE_CUSTOM) {
				// A stored custom size is read only in custom mode; otherwise the shown size
				// starts at the default dimension.
				mLabelSize = mSharedPrefs.getInt(LAUNCHER_LABEL_SIZE_EXTRA, mDefaultLabelSize);
			}
			
			View v = getActivity().getLayoutInflater().inflate(R.layout.launcher_app_name_text_size, null, false);
			
			mLabelSizeDefault = (FrameLayout) v.findViewById(R.id.icon_text_size_default);
			mDefaultRadioButton = (RadioButton) mLabelSizeDefault.findViewById(R.id.checkbox);
			mLabelSizeCustom = (FrameLayout) v.findViewById(R.id.icon_text_size_custom);
			mCustomRadioButton = (RadioButton) mLabelSizeCustom.findViewById(R.id.checkbox_custom);
			
			mLabelSizeCustomDetails = v.findViewById(R.id.icon_text_size_custom_detail);
			mCustomSizeSeekBar = (SeekBar) v.findViewById(R.id.seekbar);
			mCustomMinSizeText = (TextView) v.findViewById(R.id.icon_size_min);
			mCustomMaxSizeText = (TextView) v.findViewById(R.id.icon_size_max);
			mCurrentCustomSizeText = (TextView) v.findViewById(R.id.icon_text_size_custom_detail_lable);
			
			Resources res = getResources();
			minTextSize = res.getDimensionPixelSize(R.dimen.app_text_min_size);
			maxTextSize = res.getDimensionPixelSize(R.dimen.app_text_max_size);
			mCustomMinSizeText.setText(minTextSize+"");
			mCustomMaxSizeText.setText(maxTextSize+"");
			// The bar spans 0 to max minus min. A stored size outside that range is clamped by
			// SeekBar when the progress is set.
			mCustomSizeSeekBar.setMax(maxTextSize - minTextSize);
			mCustomSizeSeekBar.setProgress(mLabelSize - minTextSize);
			
			mLabelSizeDefault.setOnClickListener(this);
			mLabelSizeCustom.setOnClickListener(this);
			
			mCustomSizeSeekBar.setOnSeekBarChangeListener(this);
			// This is called after the listeners are attached, so in custom mode it also fills the
			// current-size label text directly.
			updateLabelSizeMode(mLabelSizeMode);
			
			CommonDialog.Builder builder =new CommonDialog.Builder(getActivity());
			final CommonDialog dialog = (CommonDialog) builder.create();
			builder.setTitle(R.string.settings_iconview_text_size_title);
			
			builder.setContentView(v);
			builder.setNegativeButton(R.string.Cancel,
					new Dialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			builder.setPositiveButton(R.string.OK, new Dialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The dialog is closed first, and the save then reads the radio button and the
					// SeekBar, which keep their state.
					dialog.cancel();
					if(mDefaultRadioButton.isChecked()){
						saveLabelSizeMode(LABLE_SIZE_MODE_DEFAULT);
					}else{
						saveLabelSizeMode(LABLE_SIZE_MODE_CUSTOM);
					}
				}
			});
		    return dialog;
		}
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			super.onDismiss(dialog);
			dismissDialog();
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Each bar move recomputes the size as minTextSize plus progress and shows it after
			// the custom-size text, separated by two spaces.
			mLabelSize = minTextSize + progress;
			mCurrentCustomSizeText.setText(mCustomDetails+"  "+mLabelSize);
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
		/**
		 * Only the two known modes change the views; any other value leaves them as they are.
		 */
		public void updateLabelSizeMode(final int mode) {
			switch (mode) {
			case LABLE_SIZE_MODE_DEFAULT:
				mDefaultRadioButton.setChecked(true);
				mCustomRadioButton.setChecked(false);
				mLabelSizeCustomDetails.setVisibility(View.GONE);
				
				break;
			case LABLE_SIZE_MODE_CUSTOM:
				mDefaultRadioButton.setChecked(false);
				mCustomRadioButton.setChecked(true);
				
				mLabelSizeCustomDetails.setVisibility(View.VISIBLE);
				mCustomSizeSeekBar.setProgress(mLabelSize - minTextSize);
				mCurrentCustomSizeText.setText(mCustomDetails+"  "+mLabelSize);
				break;
			}
		}
	}
	
	/**
	 * A confirmation dialog whose "type" argument selects backup, restore or reset. Any value
	 * other than FLAG_BACKUP or FLAG_RESTORE is treated as reset. Confirming calls the matching
	 * action on the hosting activity.
	 */
	public static class BackupRestoreFragment extends DialogFragment{
		protected static final int FLAG_BACKUP = 0;
		protected static final int FLAG_RESTORE = 1;
		protected static final int FLAG_RESET = 2;
		private void dismissDialog() {
			if (getActivity() != null) {
				((LauncherSettingPreferenceActivity) getActivity()).dismissDialog();
			}
		}
		
		public static BackupRestoreFragment newInstance(int flag) {
			BackupRestoreFragment fragment = new BackupRestoreFragment();
			Bundle args = new Bundle();
			args.putInt("type", flag);
			fragment.setArguments(args);
			return fragment;
		}
		
		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			dismissDialog();
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Being cancelable lets back or an outside tap close the dialog, which reaches
			// onCancel and clears the host's dialog flag.
			setCancelable(true);
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Bundle args = getArguments();
			final int type = args.getInt("type");
			CommonDialog.Builder builder =new CommonDialog.Builder(getActivity());
			CommonDialog dialog = (CommonDialog) builder.create();
			// Only one button is shown. It is registered through setNegativeButton but labelled OK
			// and runs the action.
			builder.showSingleButton();
			builder.setTitle(R.string.launcher_settings_dialog_tips);
			
			if (type == FLAG_BACKUP) {
				builder.setMessage(R.string.launcher_settings_dialog_backup_msg);
			} else if(type == FLAG_RESTORE){
				builder.setMessage(R.string.launcher_settings_dialog_restore_msg);
			}else{
				builder.setMessage(R.string.launcher_settings_dialog_reset_msg);
			}
			builder.setNegativeButton(android.R.string.ok, new Dialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The cast requires the host to be this settings activity.
					LauncherSettingPreferenceActivity activity = (LauncherSettingPreferenceActivity) getActivity();
					if (type == FLAG_BACKUP) {
						activity.actionBackup();
					} else if(type == FLAG_RESTORE){
						activity.actionRestore();
					}else{
						activity.actionReset();
					}
				}
			});
			return dialog;
		}
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			super.onDismiss(dialog);
			dismissDialog();
		}
	}

	@Override
	public void onBckup(boolean success) {
		// The summary and the restore button are refreshed whether or not the backup succeeded.
		updatePreferenceState();
	}

	@Override
	public void onRestore(final boolean success) {
		// Only a successful restore restarts the launcher so that it reloads the recovered data.
		if(success){
			sendMessageToRestartLauncher();
		}
	}
	
	public void actionBackup(){
		// Each action does nothing if the helper was never created; the helper reports back
		// through the onBckup, onRestore and onReset callbacks.
		if(mDataBackupHelper != null){
			mDataBackupHelper.dataBackup();
		}
	}
	
	public void actionRestore(){
		if(mDataBackupHelper != null){
			mDataBackupHelper.dataRecover();
		}
	}
	
	public void actionReset(){
		if(mDataBackupHelper != null){
			mDataBackupHelper.dataReset();
		}
	}
	
	public String getTimeAndDateDisplay(Context context, long time){
        // The date part uses the given context's format and the time part uses this activity's
        // format, which follows the 12 or 24 hour setting. The two are joined by one space.
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        StringBuilder builder = new StringBuilder();
        builder.append(dateFormat.format(cal.getTime())+" ");
        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(LauncherSettingPreferenceActivity.this);
        builder.append(timeFormat.format(cal.getTime()));
        return builder.toString();
	}

	@Override
	public void onReset(boolean success) {
		// As with restore, only a successful reset restarts the launcher.
		if(success){
			sendMessageToRestartLauncher();
		}
	}
}
