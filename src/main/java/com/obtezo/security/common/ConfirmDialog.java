/*
 * Shows a dialog-styled activity configured only by intent extras: icon, title, message and up to
 * two buttons. A missing icon falls back to a default drawable, while a missing title, message or
 * button id leaves that view as the layout defines it. The left button returns RESULT_OK and the
 * right button returns RESULT_CANCELED, each handing back the launching intent with its extras.
 * The activity finishes itself whenever it is paused.
 */
package com.obtezo.security.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.security.lite.Drawable2;
import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;

/**
 * 通用提示对话框。
 */
public class ConfirmDialog extends Activity implements View.OnClickListener{
    /**
     * 初始化Activity。
     * 
     * @param savedInstanceState
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int icon = intent.getIntExtra("icon", -1);
        // -1 marks an absent id for every int extra here, and only the icon has a fallback.
        if (-1 == icon) {
            icon = Drawable2.dialog_default_icon;
        }
        int titleId = intent.getIntExtra("title_id", -1);
        String alertString = intent.getStringExtra("alert_text_string");
        int alertId = intent.getIntExtra("alert_text", -1);
        int leftKeyId = intent.getIntExtra("left_key", -1);
        int rightKeyId = intent.getIntExtra("right_key", -1);
        intent.getIntExtra("request_key", -1);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Layout.confirm_dialog);

        ImageView view = (ImageView) findViewById(Id.dialog_icon);
        view.setImageResource(icon);
        // Ids count as present only when positive, so both 0 and the -1 default are skipped.
        if (0 < titleId) {
            TextView textView = (TextView) findViewById(Id.dialog_title);
            textView.setText(titleId);
        }
        // A message id takes precedence over a message string, so when both are sent the string is
        // ignored.
        if (null != alertString || 0 < alertId) {
            TextView textView = (TextView) findViewById(Id.dialog_text);
            if (0 < alertId) {
                textView.setText(alertId);
            } else {
                textView.setText(alertString);
            }
        }
        // Each button is made visible, clickable, focusable and wired only when its label id is
        // supplied.
        if (0 < leftKeyId) {
            Button leftKey = (Button) findViewById(Id.left_key);
            leftKey.setText(leftKeyId);
            leftKey.setVisibility(View.VISIBLE);
            leftKey.setClickable(true);
            leftKey.setFocusable(true);
            leftKey.setOnClickListener(this);
        }
        if (0 < rightKeyId) {
            Button rightKey = (Button) findViewById(Id.right_key);
            rightKey.setText(rightKeyId);
            rightKey.setVisibility(View.VISIBLE);
            rightKey.setClickable(true);
            rightKey.setFocusable(true);
            rightKey.setOnClickListener(this);
        }
    }

    /**
     * 重写Activity暂停事件，结束Activity生命周期。
     */
    protected void onPause() {
        super.onPause();
        // Finishing on pause closes the dialog as soon as it loses the foreground, so it never
        // resumes later.
        finish();
    }

    /**
     * 按钮点击事件：左键确认，右键取消。
     */
    @Override
    public void onClick(View v) {
        if (v.getId() ==  Id.left_key) {
            Intent intent = getIntent();
            // The action is cleared before the intent is returned, and its extras go back to the
            // caller.
            intent.setAction(null);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (v.getId() == Id.right_key) {
            Intent intent = getIntent();
            intent.setAction(null);
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }
    }
}
