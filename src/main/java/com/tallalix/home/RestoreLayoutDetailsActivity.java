/*
 * Shows restore-layout details from a preference XML, with a button laid out below them. Pressing
 * the button closes the screen and cancels the launcher's restore-layout notification.
 */
package com.tallalix.home;

import android.app.NotificationManager;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.Button;

import com.tallalix.freemelite.R;

public class RestoreLayoutDetailsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.restore_layout_details);
        // The layout holding the button is applied after the preferences are loaded from XML.
        setContentView(R.layout.restore_layout_btn);

        Button button = (Button) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every id finishes the activity.
                switch (v.getId()) {
                case 1:
                    finish();
                    break;
                case 2:
                    finish();
                    break;
                default:
                    finish();
                    break;
                }

                // Cancelling after finish() still works, because finish only schedules teardown
                // and the click handler runs to its end.
                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                nm.cancel(Launcher.RESTORE_LAYOUT_NOTIFICATION);
            }
        });
    }
}
