/*
 * A dialog activity built on C_L_Dialog that fills its title, message, position and two buttons
 * from string resources. One button opens CT_Settings and then closes the dialog; the other button
 * only closes it. Every time the activity is destroyed, it records the tip flag through
 * CT_ConfigUtils.
 */
package com.tallalix.sc.clean.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tallalix.sc.common.db.cleantask.CT_ConfigUtils;
import com.tallalix.sc.common.view.C_L_Dialog;

public class CT_Dialog extends C_L_Dialog {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.ct_dialog_title));
        setMessage(getString(R.string.ct_tallalix_os_name) + getString(R.string.ct_dialog_msg));
        setPosition(getString(R.string.ct_dialog_postion));
        setButtonWhite(getString(R.string.ct_dialog_setting));
        setButtonGreen(getString(R.string.ct_dialog_ok));
        // Touching outside does not close the dialog, so it closes only through the buttons or the
        // back key.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Settings is started before finish(), so the new screen opens as the dialog closes.
        if (R.id.c_l_dialog_ok == id) {
            startActivity(new Intent(this, CT_Settings.class));
            finish();
        } else if (R.id.c_l_dialog_cancel == id) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set on every destroy, whichever button or key closed the dialog.
        CT_ConfigUtils.getInstance(this).setFistTipShow(true);
    }
}
