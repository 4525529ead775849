/*
 * Lets the user pick a screen brightness percentage on a seek bar and previews it on this window.
 * The incoming "percent" extra is lowered by 6 to become the bar's progress, and the label adds
 * the 6 back. OK returns the progress value under "percent" in the launching intent with
 * RESULT_OK; cancel finishes without a result.
 */
package com.obtezo.security.power;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;
import com.obtezo.security.lite.Strings;

public class ShowLcdLightDialog extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
   private TextView textLevel;
    private SeekBar seekBarLevel;
    private Button buttonOk;
    private Button buttonCancel;

    /**
     * Seek bar progress; the shown percentage is level + 6, e.g. a "percent" of 40 gives level 34.
     */
    private int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        level = getIntent().getIntExtra("percent", 0);
        level -= 6;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Layout.lcd_light);

        initViews();
    }

    private void initViews() {
        textLevel = (TextView) findViewById(Id.lcd_light_text);
        seekBarLevel = (SeekBar) findViewById(Id.lcd_light_seekbar);
        buttonOk = (Button) findViewById(Id.lcd_light_ok);
        buttonCancel = (Button) findViewById(Id.lcd_light_cancel);

        textLevel.setText(getString(Strings.lcd_light_label)+Integer.toString((level+6))+"%");
        seekBarLevel.setProgress(level);

        // OnSeekBarChangeListener
        seekBarLevel.setOnSeekBarChangeListener(this);
        buttonOk.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
    }

    /**
     * Sets only this window's override, as a 0.0–1.0 fraction of 255; the system setting is left
     * alone.
     */
    private void applyBrightness(int global) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        float brightness = (float)global/255.0f;
        lp.screenBrightness = brightness;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        Intent intent = getIntent();

        int id = v.getId();
        if (id == Id.lcd_light_ok) {
            // Reuses the launching intent with its action cleared as the result.
            intent.setAction(null);
            intent.putExtra("percent", level);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == Id.lcd_light_cancel) {
            finish();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        level = progress;
        textLevel.setText(getString(Strings.lcd_light_label)+Integer.toString(level+6)+"%");
        // The preview maps progress to 0–255 by (level+8)*25/10: progress 34 gives 42*25/10 = 105,
        // about 0.41 of full brightness.
        applyBrightness((level+1+7) * 25/10);//预览
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
