/*
 * Lets the user pick a CPU level with a seek bar. onCreate reads the stored level from PowerUtils,
 * and initViews places the bar at that level minus 6, so progress 0 stands for level 6. Each
 * progress change recomputes the level and shows it between two string resources. The level is
 * saved through PowerUtils only when the user releases the bar.
 */
package com.obtezo.security.power;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;
import com.obtezo.security.lite.Strings;

public class PowerCpuNoteActivity extends Activity implements OnClickListener,
        OnSeekBarChangeListener {

    public static final float[] drainRates = { 1.0f, 0.271f, 0.248f, 0.201f,
            0.234f, 0.126f, 0.078f, 0.196f, 0.067f };

    public static final String[] itemLabels = new String[] { "", "", "",
            "", "", "", "", "", "", };

    public static final int[] itemIds = new int[] { Id.cpuItem0, Id.cpuItem1,
            Id.cpuItem2, Id.cpuItem3, Id.cpuItem4, Id.cpuItem5, Id.cpuItem6,
            Id.cpuItem7, Id.cpuItem8 };

    private TextView valueText;

    private SeekBar seekBar;

    /**
     * Level as stored by PowerUtils, offset by 6 from the seek bar progress.
     */
    private int frequencyLevel;

    private void loadFrequencyLevel() {
        frequencyLevel = PowerUtils.getCpuFrequencyLevel(this);
    }

    /**
     * Must run after loadFrequencyLevel, since the bar position is derived from frequencyLevel.
     */
    private void initViews() {
        findViewById(Id.titleBack).setTag(this);
        findViewById(Id.titleBack).setOnClickListener(this);
        findViewById(Id.titleAction).setOnClickListener(this);
        valueText = (TextView) findViewById(Id.cpuValueText);
        seekBar = (SeekBar) findViewById(Id.cpuSeekBar);
        seekBar.setOnSeekBarChangeListener(this);
        // subtract minimum:
        seekBar.setProgress(frequencyLevel - 6);
    }

    private void initEmpty() {
    }

    public void onClick(View view) {
        if (view.getId() == Id.titleBack) {
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Layout.powerCpuNote);
        loadFrequencyLevel();
        initViews();
        initEmpty();
    }

    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        seekBar.setProgress(progress);
        // Undoes the offset: progress 4 gives level 10.
        frequencyLevel = progress + 6;
        String tish = getString(Strings.cpuLevelPrefix) + frequencyLevel
                + getString(Strings.cpuLevelSuffix);
        valueText.setText(tish);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Saving on release means a whole drag writes the level once, with the last value shown.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        PowerUtils.saveCpuFrequencyLevel(this, frequencyLevel);
    }
}
