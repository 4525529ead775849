/*
 * Shows a confirmation dialog with a description from the launching intent, a remember-choice
 * check box and a countdown timer. The dialog type sets the layout and the timeout: type 3 hides
 * the check row and the countdown and runs 60 seconds, and every other type runs 30 seconds.
 * Confirm and cancel either report the answer to the security service's message handler or, for a
 * type 3 confirm, call PowerUtils.handleConfirm; the timer is cancelled before the activity
 * finishes.
 */
package com.obtezo.security.power;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.security.base.KedouSecurityService;
import com.obtezo.security.lite.Drawable2;
import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;
import com.obtezo.security.lite.Strings;

public class ShowConfigDialog extends Activity implements View.OnClickListener {
    private TextView textTitle;
    private TextView textDescription;
    private ImageView imageCheck;
    private Button buttonConfirm;
    private Button buttonCancel;
    TextView textCountdown;

    private String descriptionText;
    private boolean isChecked;

    private ConfirmCountdownTimer timer;
    /**
     * Read from the "type" extra and 1 when absent; 3 selects the variant without the check row
     * and with the longer timeout.
     */
    int dialogType;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        descriptionText = intent.getStringExtra("discrible_text");
        dialogType = intent.getIntExtra("type", 1);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Layout.show_config_dialog);
        // The stored check state is read before initViews, so the icon starts in the matching
        // state.
        isChecked = PowerUtils.isConfigChecked(this);
        initViews();
        PowerUtils.setLastShowTime(System.currentTimeMillis());
        context = this;
        if(3==dialogType){
            RelativeLayout layout = (RelativeLayout)findViewById(Id.config_check_layout);
            TextView textview = (TextView)findViewById(Id.config_countdown);
            layout.setVisibility(View.GONE);
            textview.setVisibility(View.GONE);
            // Type 3 hides the check row and the countdown text, so no remember-choice can be set
            // there, and counts 60 000 ms in 1 000 ms ticks.
            timer = new ConfirmCountdownTimer(this, 60*1000, 1000);
            timer.start();
        }else{
            timer = new ConfirmCountdownTimer(this, 30*1000, 1000);
            timer.start();
        }

    }

    private void initViews() {
        textTitle = (TextView) findViewById(Id.config_title);
        textDescription = (TextView) findViewById(Id.config_description);
        textCountdown = (TextView) findViewById(Id.config_countdown);
        imageCheck = (ImageView) findViewById(Id.config_check);
        buttonConfirm = (Button) findViewById(Id.config_confirm);
        buttonCancel = (Button) findViewById(Id.config_cancel);

        textTitle.setText(getString(Strings.config_dialog_title));
        textDescription.setText(descriptionText);
        // Starts at "30" for every type, though type 3 hides it.
        textCountdown.setText("30");
        updateCheckIcon(isChecked);

        imageCheck.setOnClickListener(this);
        buttonConfirm.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
    }

    /**
     * Builds message what=7 with arg1 1 for confirm or -1 for cancel, and arg2 the dialog type.
     * The answer is stored only while the box is unchecked, and the message is dropped when the
     * service handler is null.
     */
    final void sendResult(boolean confirmed)
    {
        Message message = new Message();
        message.what = 7;
        if(confirmed)
            message.arg1 = 1;
        else
            message.arg1 = -1;
        message.arg2 = dialogType;
        if(!isChecked)
            PowerUtils.setConfigResult(this, confirmed);
        if(KedouSecurityService.messageHandler != null){
            KedouSecurityService.messageHandler.sendMessage(message);
        }
    }

    /**
     * Each toggle is persisted at once, so the choice is kept even if the dialog then times out.
     */
    private void toggleChecked() {
        isChecked = !isChecked;
        PowerUtils.setConfigChecked(this, isChecked);
        updateCheckIcon(isChecked);
    }

    private void updateCheckIcon(boolean checked) {
        if (checked) {
            imageCheck.setBackgroundResource(Drawable2.check_on);
        } else
            imageCheck.setBackgroundResource(Drawable2.check_off);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back and Home stop the countdown; the event is still passed on, so Back closes the
        // activity as usual.
        if(event.getKeyCode() == KeyEvent.KEYCODE_HOME ||
                event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            timer.cancel();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // A type 3 confirm calls handleConfirm instead of sending a message, and a type 3 cancel
        // sends nothing.
        if (id == Id.config_confirm) {
            if(3 == dialogType){
                PowerUtils.handleConfirm(context);
            }else{
                sendResult(true);
            }
            if(timer != null){
                timer.cancel();
            }
            finish();
        } else if (id == Id.config_cancel) {
            if(3 != dialogType){
                sendResult(false);
            }
            if(timer != null)
                timer.cancel();
            finish();
        } else if (id == Id.config_check) {
            toggleChecked();
        }
    }
}
