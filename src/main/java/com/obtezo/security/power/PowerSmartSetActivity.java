/*
 * Shows and edits the smart power-saving settings: three on/off switches, two level seek bars, a
 * start and end time, and an entry into a custom-mode editor. Every value is read from and written
 * back through PowerUtils, and the screen mirrors that stored state. onCreate loads the times,
 * then initViews reads the level strings and switch flags and wires the listeners. Level settings
 * are strings whose first space separates a leading integer from the rest, and each edit rewrites
 * only that integer. Time picks go through dialogs tagged by pickerTarget, and child results
 * arrive in onActivityResult.
 */
package com.obtezo.security.power;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.obtezo.security.lite.Drawable2;
import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;
import com.obtezo.security.lite.Strings;

/**
 * 智能省电设置
 *
 */
public class PowerSmartSetActivity extends Activity implements TimePickerDialog.OnTimeSetListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Each of the first three rows has a clickable layout, a summary text and an on/off icon;
     * refreshSummaries repaints the icons from the stored flags, and the toggle methods repaint
     * them on each tap.
     */
    private RelativeLayout layoutFirstSwitch;
    private TextView textSummaryOne;
    private ImageView iconFirstSwitch;

    private RelativeLayout layoutSecondSwitch;
    private TextView textSummaryTwo;
    private ImageView iconSecondSwitch;

    private RelativeLayout layoutThirdSwitch;
    private TextView textSummaryThree;
    private ImageView iconThirdSwitch;

    private RelativeLayout layoutFourthSwitch;

    // 构建新模式
    private Button buttonNewMode;

    // 开始时间
    private String startTimeText = "00:00";
    /**
     * Shows startTimeText; startHour and startMinute seed the start picker and are saved again by
     * onTimeSet.
     */
    private Button buttonStartTime;
    private int startHour;
    private int startMinute;

    // 结束时间
    private String endTimeText = "00:00";
    /**
     * Shows endTimeText; endHour and endMinute seed the end picker and are saved again by
     * onTimeSet.
     */
    private Button buttonEndTime;
    private int endHour;
    private int endMinute;

    /**
     * Progress is zero-based while the stored level is one-based: progress p means level p+1, so
     * level 3 shows as progress 2.
     */
    private SeekBar seekBarLevelOne;

    private SeekBar seekBarLevelTwo;

    /**
     * Current levels, parsed from the leading integer of settingOne and settingTwo, changed live
     * while dragging and persisted on release.
     */
    private int levelOne;
    private int levelTwo;

    /**
     * Snapshot of the stored first-level string; the text from its first space onward is kept
     * unchanged whenever the level is rewritten.
     */
    private String settingOne;

    private String settingTwo;

    /**
     * -1 means no picker is pending, so the shared onTimeSet callback can tell whether a pick
     * belongs to the start time, the end time or neither.
     */
    private int pickerTarget; // 0 开始 1 结束

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Layout.power_auto_set);

        // loadSettings runs first so initViews can put the formatted times on the buttons.
        loadSettings();

        initViews();
    }

    /**
     * Reads the stored start and end times and formats them, e.g. hour 7 and minute 5 become
     * "07:05"; pickerTarget starts at -1 so a stray time callback changes nothing.
     */
    private void loadSettings() {
        startHour = PowerUtils.getStartHour(this);
        startMinute = PowerUtils.getStartMinute(this);
        endHour = PowerUtils.getEndHour(this);
        endMinute = PowerUtils.getEndMinute(this);

        startTimeText = formatTime(startHour, startMinute);
        endTimeText = formatTime(endHour, endMinute);

        pickerTarget = -1;
    }

    /**
     * Applies a 0–255 brightness to this window and to the system setting. When auto adjustment is
     * reported unavailable, or the check fails, the system mode is first set from name: a "1"
     * right after "auto:" selects automatic, and a null name selects manual. The window override
     * is applied unless auto adjustment is available and the system is in automatic mode.
     */
    private void setBrightness(int systembrightness, String name) {
        boolean autoAdjustable = false;

        try {
            // If the reflective call throws, autoAdjustable stays false and the code takes the
            // branch that sets the mode from name.
            autoAdjustable = (Boolean) PowerUtils.invokeMethod( "getAutoBrightnessAdjustable", null, this);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                autoAdjustable = false;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        if (!autoAdjustable) {
            if (name != null) {
                // Takes the single character after the first "auto:"; e.g. "...auto:1..." switches
                // the system to automatic mode, and any other character leaves the mode as it was.
                int start = name.indexOf("auto:") + "auto:".length();
                String autoValue = name.substring(start, start + 1);
                if (autoValue.equals("1")) {
                    Settings.System.putInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                }
            } else {
                Settings.System.putInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        }
        if (systembrightness > 255) {
            systembrightness = 255 - 1;
        }

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window brightness is a 0.0–1.0 fraction, so e.g. 107 gives about 0.42.
        float brightness = (float) systembrightness / 255.0f;
        lp.screenBrightness = brightness;
        if (!autoAdjustable) {
            getWindow().setAttributes(lp);
        } else {
            // Falls back to manual when the mode setting is absent, so the override is then
            // applied.
            int mMode = Settings.System.getInt(this.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            if (mMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                getWindow().setAttributes(lp);
            }
        }

        // The system value is derived back from the fraction and truncated by the int cast;
        // notifyChange tells observers of the brightness URI about the write.
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        Settings.System.putInt(this.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                (int) (lp.screenBrightness * 255));
        this.getContentResolver().notifyChange(uri, null);
    }

    /**
     * True only when both the hour and the minute match; the callers use it to warn that start and
     * end coincide.
     */
    private boolean isSameTime(int startHour, int startMinute, int endHour, int endMinute) {
        if (startHour == endHour && startMinute == endMinute) {
            return true;
        }
        return false;
    }

    /**
     * Must run after setContentView and loadSettings, since it looks up views and shows the
     * formatted times.
     */
    private void initViews() {
        // 标题
        findViewById(Id.title_layout).setTag(this);
        findViewById(Id.title_back).setOnClickListener(this);

        // 省电模式开关
        layoutFirstSwitch = (RelativeLayout) findViewById(Id.first_switch_layout);
        layoutSecondSwitch = (RelativeLayout) findViewById(Id.second_switch_layout);
        layoutThirdSwitch = (RelativeLayout) findViewById(Id.third_switch_layout);
        layoutFourthSwitch = (RelativeLayout) findViewById(Id.fourth_switch_layout);

        // 省电模式摘要
        textSummaryOne = (TextView) findViewById(Id.first_summary);
        textSummaryTwo = (TextView) findViewById(Id.second_summary);
        textSummaryThree = (TextView) findViewById(Id.third_summary);

        // 省电模式开关图标
        iconFirstSwitch = (ImageView) findViewById(Id.first_switch_icon);
        iconSecondSwitch = (ImageView) findViewById(Id.second_switch_icon);
        iconThirdSwitch = (ImageView) findViewById(Id.third_switch_icon);

        // 构建新模式
        buttonNewMode = (Button) findViewById(Id.new_mode_button);

        // 开始时间
        buttonStartTime = (Button) findViewById(Id.start_time_button);

        // 结束时间
        buttonEndTime = (Button) findViewById(Id.end_time_button);

        seekBarLevelOne = (SeekBar) findViewById(Id.first_level_seekbar);

        seekBarLevelTwo = (SeekBar) findViewById(Id.second_level_seekbar);

        // Has to run before the listeners are attached and the progress is set: it loads
        // settingOne, settingTwo, levelOne and levelTwo, and setProgress can fire
        // onProgressChanged, which reads settingOne and settingTwo.
        refreshSummaries();

        // Start Time
        buttonStartTime.setText(startTimeText);

        // End Time
        buttonEndTime.setText(endTimeText);

        // 设置监听
        layoutFirstSwitch.setOnClickListener(this);
        layoutSecondSwitch.setOnClickListener(this);
        layoutThirdSwitch.setOnClickListener(this);
        layoutFourthSwitch.setOnClickListener(this);

        buttonNewMode.setOnClickListener(this);
        buttonStartTime.setOnClickListener(this);
        buttonEndTime.setOnClickListener(this);
        seekBarLevelOne.setOnSeekBarChangeListener(this);
        seekBarLevelTwo.setOnSeekBarChangeListener(this);

        // 设置进度
        seekBarLevelOne.setProgress(levelOne - 1);
        // Both bars take their level minus one; e.g. a stored level 5 sets progress 4.
        seekBarLevelTwo.setProgress(levelTwo - 1);
    }

    /**
     * Rebuilds the three summaries from the stored strings and repaints the switch icons. Each
     * string is split at its first space: for "5 abc" the level is "5" and the rest " abc" keeps
     * its leading space. A string without a space makes substring throw, and a non-numeric level
     * makes parseInt throw.
     */
    private void refreshSummaries() {
        int index = 0;

        settingOne = PowerUtils.getFirstSetting(this);
        index = settingOne.indexOf(" ");
        String level = settingOne.substring(0, index);
        String last = settingOne.substring(index);
        String summaryOne = "";
        summaryOne += getString(Strings.first_summary_prefix) + level;
        summaryOne += getString(Strings.first_summary_middle) + last;
        levelOne = Integer.parseInt(level);

        settingTwo = PowerUtils.getSecondSetting(this);
        index = settingTwo.indexOf(" ");
        level = settingTwo.substring(0, index);
        last = settingTwo.substring(index);
        String summaryTwo = "";
        summaryTwo += getString(Strings.second_summary_prefix) + level;
        summaryTwo += getString(Strings.second_summary_middle) + last;
        summaryTwo += getString(Strings.second_summary_suffix);
        levelTwo = Integer.parseInt(level);

        // The new-mode name is split the same way, e.g. "08:00-18:30 name" shows the time range,
        // the separator and " name".
        String tmpName = PowerUtils.getNewModeName(this);
        index = tmpName.indexOf(" ");
        level = tmpName.substring(0, index);
        last = tmpName.substring(index);
        String summaryThree = "";
        summaryThree += level + getString(Strings.new_mode_summary_separator) + last;

        textSummaryOne.setText(summaryOne);
        textSummaryTwo.setText(summaryTwo);
        textSummaryThree.setText(summaryThree);

        // All icons are set to off first, so only switches that read as on are repainted on.
        resetIcons();
        boolean firstSwitch = PowerUtils.isFirstSwitchOn(this);
        boolean secondSwitch = PowerUtils.isSecondSwitchOn(this);
        boolean thirdSwitch = PowerUtils.isThirdSwitchOn(this);
        if (firstSwitch) {
            iconFirstSwitch.setImageResource(Drawable2.switch_on);
        }
        if (secondSwitch) {
            iconSecondSwitch.setImageResource(Drawable2.switch_on);
        }
        if (thirdSwitch) {
            iconThirdSwitch.setImageResource(Drawable2.switch_on);
        }
    }

    private void resetIcons() {
        iconFirstSwitch.setImageResource(Drawable2.switch_off);
        iconSecondSwitch.setImageResource(Drawable2.switch_off);
        iconThirdSwitch.setImageResource(Drawable2.switch_off);
    }

    /**
     * Flips the stored flag and paints the icon from the old value: a switch that was off gets the
     * on icon. The second and third toggles follow the same steps.
     */
    private void toggleFirstSwitch() {
        boolean powerEnable = PowerUtils.isFirstSwitchOn(this);
        PowerUtils.setFirstSwitchOn(this, !powerEnable);
        if (!powerEnable) {
            iconFirstSwitch.setImageResource(Drawable2.switch_on);
        } else {
            iconFirstSwitch.setImageResource(Drawable2.switch_off);
        }
    }

    private void toggleSecondSwitch() {
        boolean powerEnable = PowerUtils.isSecondSwitchOn(this);
        PowerUtils.setSecondSwitchOn(this, !powerEnable);
        if (!powerEnable) {
            iconSecondSwitch.setImageResource(Drawable2.switch_on);
        } else {
            iconSecondSwitch.setImageResource(Drawable2.switch_off);
        }
    }

    private void toggleThirdSwitch() {
        boolean powerEnable = PowerUtils.isThirdSwitchOn(this);
        PowerUtils.setThirdSwitchOn(this, !powerEnable);
        if (!powerEnable) {
            iconThirdSwitch.setImageResource(Drawable2.switch_on);
        } else {
            iconThirdSwitch.setImageResource(Drawable2.switch_off);
        }
    }

    /**
     * Passes the custom mode name as "name" and uses request code 0, which onActivityResult
     * handles by reapplying the custom profile when it is the current mode.
     */
    private void openNewMode() {
        Intent intent = new Intent();
        intent.putExtra("name", getString(Strings.custom_mode_name));
        intent.setClass(this, PowerNewModeActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * showDialog builds dialog 0 through onCreateDialog; pickerTarget is set right after, before
     * the user can pick, since onTimeSet only runs on a later user action.
     */
    private void showStartPicker() {
        showDialog(0);
        pickerTarget = 0;
    }

    private void showEndPicker() {
        showDialog(1);
        pickerTarget = 1;
    }

    /**
     * Rebuilds only the third summary, after onTimeSet has stored a new mode name.
     */
    private void refreshTimeSummary() {
        String tmpName = PowerUtils.getNewModeName(this);
        int index = tmpName.indexOf(" ");
        String level = tmpName.substring(0, index);
        String last = tmpName.substring(index);
        String summaryThree = "";
        summaryThree += level + getString(Strings.new_mode_summary_separator) + last;
        textSummaryThree.setText(summaryThree);
    }

    /**
     * Copies the current system brightness into this window's override, but only in manual mode;
     * if the setting is missing the value stays 0. E.g. 128 gives a window fraction of about 0.50.
     */
    private void syncBrightness() {
        int systemBrightness = 0;
        try {
            systemBrightness = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (systemBrightness > 255) {
            systemBrightness = 255;
        }

        int mMode = Settings.System.getInt(this.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        if (mMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            float brightness = (float) systemBrightness / 255.0f;
            lp.screenBrightness = brightness;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * 格式化时间
     */
    public String formatTime(int hour, int minute) {
        // Zero-pads each part to two digits: (7, 5) gives "07:05" and (13, 45) gives "13:45".
        String time = "";
        if (hour < 10) {
            time += "0" + hour;
        } else {
            time += hour;
        }

        time += ":";

        if (minute < 10) {
            time += "0" + minute;
        } else {
            time += minute;
        }
        return time;
    }

    /**
     * 获取返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled child leaves every setting as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // Request 0 comes from the custom-mode editor: the stored profile is applied
                    // only when the custom mode is the current mode and a config for it exists.
                    String name = PowerUtils.getCurrentModeName(this);
                    if (name.equals(getString(Strings.custom_mode_name))) {
                        if (PowerUtils.hasCustomMode(this)) {
                            String tly = PowerUtils.getModeConfig(this, getString(Strings.custom_mode_name));
                            PowerProfile2 tmpProfile = PowerUtils.parseProfile(tly, this);
                            PowerUtils.applyProfile(tmpProfile, false, this);
                            // Scales the profile brightness into the 0–255 range with an offset:
                            // e.g. 40 gives 40*25/10+7 = 107. The config string tly is passed as
                            // name, so its "auto:" flag picks the brightness mode.
                            setBrightness(tmpProfile.brightness * 25 / 10 + 7, tly);
                        }
                    }
                    break;
                case 1:
                    // Request 1 returns a level in "percent"; when that extra is missing the
                    // current levelOne is kept. Only the integer before the first space is
                    // replaced, e.g. "3 rest" with level 7 becomes "7 rest".
                    int level = data.getIntExtra("percent",
                            levelOne);

                    levelOne = level;

                    String serv = PowerUtils.getFirstSetting(this);
                    int index = serv.indexOf(" ");
                    PowerUtils.setFirstSetting(this, Integer.toString(level) + serv.substring(index));//需要保存  设置的等级
                    String last = serv.substring(index);

                    String summaryOne = "";
                    summaryOne += getString(Strings.first_summary_prefix) + level;
                    summaryOne += getString(Strings.first_summary_middle) + last;

                    textSummaryOne.setText(summaryOne);
                    break;
                case 2:
                    // Request 2 goes through the same steps for the second setting, whose summary
                    // also gets the suffix string.
                    level = data.getIntExtra("percent",
                            levelOne);

                    levelTwo = level;

                    serv = PowerUtils.getSecondSetting(this);
                    index = serv.indexOf(" ");
                    PowerUtils.setSecondSetting(this, Integer.toString(level) + serv.substring(index));
                    last = serv.substring(index);

                    String summaryTwo = "";
                    summaryTwo += getString(Strings.second_summary_prefix) + level;
                    summaryTwo += getString(Strings.second_summary_middle) + last;
                    summaryTwo += getString(Strings.second_summary_suffix);

                    textSummaryTwo.setText(summaryTwo);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each switch branch accepts both the row's id and its icon's id, so either view's click
        // toggles the same stored flag.
        int id = v.getId();

        if (id == Id.title_layout) {
            // Title
            finish();
        } else if (id == Id.first_switch_layout || id == Id.first_switch_icon) {
            toggleFirstSwitch();
        } else if (id == Id.second_switch_layout || id == Id.second_switch_icon) {
            toggleSecondSwitch();
        } else if (id == Id.third_switch_layout || id == Id.third_switch_icon) {
            toggleThirdSwitch();
        } else if (id == Id.new_mode_button) {
            // 构建新模式
            openNewMode();
        } else if (id == Id.start_time_button) {
            // 开始时间
            showStartPicker();
        } else if (id == Id.end_time_button) {
            // 结束时间
            showEndPicker();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids 0 and 1 match showStartPicker and showEndPicker; both dialogs use 24-hour mode,
        // start from the loaded time and report to this activity's onTimeSet. Other ids return
        // null.
        switch (id) {
            case 0: {
                TimePickerDialog startDialog = new TimePickerDialog(this, this, startHour, startMinute, true);
                startDialog.setTitle(Strings.start_time_title);
                return startDialog;
            }
            case 1: {
                TimePickerDialog endDialog = new TimePickerDialog(this, this, endHour, endMinute, true);
                endDialog.setTitle(Strings.end_time_title);
                return endDialog;
            }
        }
        return null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // While dragging, only the summary text changes; storage is written in
        // onStopTrackingTouch. The text after the level is taken from settingOne or settingTwo,
        // which must already be loaded.
        if (seekBar == seekBarLevelOne) {
            levelOne = progress + 1;
            int index = settingOne.indexOf(" ");
            String summary = "";
            String last = settingOne.substring(index);
            summary += getString(Strings.first_summary_prefix) + levelOne;
            summary += getString(Strings.first_summary_middle) + last;
            textSummaryOne.setText(summary);
        } else if (seekBar == seekBarLevelTwo) {
            levelTwo = progress + 1;

            int index = settingTwo.indexOf(" ");
            String last = settingTwo.substring(index);

            String summaryTwo = "";
            summaryTwo += getString(Strings.second_summary_prefix) + levelTwo;
            summaryTwo += getString(Strings.second_summary_middle) + last;
            summaryTwo += getString(Strings.second_summary_suffix);

            textSummaryTwo.setText(summaryTwo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the window with the system brightness each time the screen comes back, e.g.
        // after a child activity changed it.
        syncBrightness();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Reloads both strings at drag start, so the text kept after the level matches current
        // storage.
        settingOne = PowerUtils.getFirstSetting(this);
        settingTwo = PowerUtils.getSecondSetting(this);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release the chosen level is saved, e.g. levelOne 4 with "2 rest" stored gives "4
        // rest".
        if (seekBar == seekBarLevelOne) {
            int index = settingOne.indexOf(" ");
            PowerUtils.setFirstSetting(this, Integer.toString(levelOne) + settingOne.substring(index));
            String last = settingOne.substring(index);

            String summaryOne = "";
            summaryOne += getString(Strings.first_summary_prefix) + levelOne;
            summaryOne += getString(Strings.first_summary_middle) + last;

            textSummaryOne.setText(summaryOne);
        } else if (seekBar == seekBarLevelTwo) {
            int index = settingTwo.indexOf(" ");
            PowerUtils.setSecondSetting(this, Integer.toString(levelTwo) + settingTwo.substring(index));
            String last = settingTwo.substring(index);

            String summaryTwo = "";
            summaryTwo += getString(Strings.second_summary_prefix) + levelTwo;
            summaryTwo += getString(Strings.second_summary_middle) + last;
            summaryTwo += getString(Strings.second_summary_suffix);

            textSummaryTwo.setText(summaryTwo);
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // pickerTarget selects which time this callback sets; -1 matches no case, so nothing
        // changes.
        switch (pickerTarget) {
            case 0: {
                startHour = hourOfDay;
                startMinute = minute;

                PowerUtils.setStartHour(this, startHour);
                PowerUtils.setStartMinute(this, startMinute);

                startTimeText = formatTime(startHour, startMinute);
                buttonStartTime.setText(startTimeText);

                // The mode name holds both times before its first space, e.g. "08:00-18:30 <custom
                // mode name>", which refreshTimeSummary and refreshSummaries split back apart.
                String tmpName = "";
                tmpName += startTimeText + "-" + endTimeText;
                tmpName += " " + getString(Strings.custom_mode_name);//获取名字
                PowerUtils.setNewModeName(this, tmpName);

                refreshTimeSummary();

                // Equal start and end times only trigger a warning; the time is still saved.
                if (isSameTime(hourOfDay, minute, endHour, endMinute)) {
                    Toast.makeText(this, getString(Strings.same_time_warning), Toast.LENGTH_LONG)
                            .show();
                }
            }
            break;
            case 1: {
                endHour = hourOfDay;
                endMinute = minute;

                PowerUtils.setEndHour(this, endHour);
                PowerUtils.setEndMinute(this, endMinute);

                endTimeText = formatTime(endHour, endMinute);
                buttonEndTime.setText(endTimeText);

                String tmpName = "";
                tmpName += startTimeText + "-" + endTimeText;
                tmpName += " " + getString(Strings.custom_mode_name);
                PowerUtils.setNewModeName(this, tmpName);

                refreshTimeSummary();

                if (isSameTime(startHour, startMinute, hourOfDay, minute)) {
                    Toast.makeText(this, getString(Strings.same_time_warning), Toast.LENGTH_LONG)
                            .show();
                }
            }
            break;
        }

        // Cleared so that a later callback without a new picker request is ignored.
        pickerTarget = -1;
    }
}
