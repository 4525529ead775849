/*
 * Shows a full-screen prompt with a transparent background and two buttons about the mobile data
 * connection, then applies the user's choice. There are three variants, chosen by the TYPE_INDEX
 * extra. onCreate reads the variant and the SIM index from the launching intent, then builds the
 * view, which picks the title, body and button texts for that variant. Each button, and the back
 * key, does one of two things: it turns mobile data off and posts the auto-close notification, or
 * it turns data back on for the SIM, opens NWM_SettingActivity and posts a notification. Which
 * button does which depends on the variant.
 */
package com.tallalix.sc.network.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tallalix.sc.common.buried.C_GlobalActivity;
import com.tallalix.sc.network.monitor.core.NWM_MonitorNotication;
import com.tallalix.sc.network.monitor.utils.NWM_PhoneInfoUtils;

public class NWM_ShowCloseDialog extends C_GlobalActivity implements View.OnClickListener {
    /**
     * Holds the live dialog. onCreate sets it once the layout is in place and onDestroy resets it
     * to null, so getInstance returns null whenever no dialog exists.
     */
    public static NWM_ShowCloseDialog mInstance = null;

    private TextView mTitleView;
    private TextView mContentView;
    private Button mLeftButton;
    private Button mRightButton;
    /**
     * Variant read from the TYPE_INDEX extra, 0 when the extra is absent. 0 matches none of the
     * three constants, so no texts are set and both buttons only close the dialog.
     */
    private int mTypeIndex;
    /**
     * SIM index passed to openMobileNetwork and to the limit and over-plan notifications. It is 0
     * when the extra is missing.
     */
    private int mSimIndex;

    public static Handler mUpdateHandler;

    public static final int CLOSE_SWITCHON_INDEX = 1;
    public static final int CLOSE_SWITCHOFF_INDEX = 2;
    public static final int OVER_MONTHSUIT_INDEX = 3;
    public static final String TYPE_INDEX = "type_index";
    public static final String SIM_INDEX = "sim_index";
    public static final String SIM_INFO = "sim_info";
    public static final String SHOW_ACTION = "com.tallalix.sc.network.monitor.nwm_tallalix_show_close_dialog";

    public static NWM_ShowCloseDialog getInstance() {
        return mInstance;
    }

    private void setupView() {
        mTitleView = (TextView) findViewById(R.id.nwm_close_dialog_title);
        mContentView = (TextView) findViewById(R.id.nwm_close_dialog_content);
        mLeftButton = (Button) findViewById(R.id.nwm_close_dialog_left_button);
        mRightButton = (Button) findViewById(R.id.nwm_close_dialog_right_button);
        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        updateView();
    }

    /**
     * Variants 1 and 3 share their button texts but show a different title and body. Variant 2 has
     * its own wording and its button roles are swapped.
     */
    private void updateView() {
        if (mTypeIndex == CLOSE_SWITCHON_INDEX) {
            mTitleView.setText(R.string.nwm_close_network_title_text);
            mContentView.setText(R.string.nwm_close_network_content_text);
            mLeftButton.setText(R.string.nwm_close_reconect_text);
            mRightButton.setText(R.string.nwm_close_disconect_text);
        } else if (mTypeIndex == CLOSE_SWITCHOFF_INDEX) {
            mTitleView.setText(R.string.nwm_over_limit_title_text);
            mContentView.setText(R.string.nwm_over_limit_content_text);
            mLeftButton.setText(R.string.nwm_close_network_text);
            mRightButton.setText(R.string.nwm_reconet_network_text);
        } else if (mTypeIndex == OVER_MONTHSUIT_INDEX) {
            mTitleView.setText(R.string.nwm_over_suit_title_text);
            mContentView.setText(R.string.nwm_over_suit_content_text);
            mLeftButton.setText(R.string.nwm_close_reconect_text);
            mRightButton.setText(R.string.nwm_close_disconect_text);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the inherited back handling and stands in for a choice. Variants 1 and 3
        // leave data as it is and post the auto-close notification. Variant 2 reopens data, just
        // as its right button does.
        if (mTypeIndex == CLOSE_SWITCHON_INDEX) {
            NWM_MonitorNotication.sendAutoCloseNotification(this, getIntent());
        } else if (mTypeIndex == CLOSE_SWITCHOFF_INDEX) {
            NWM_PhoneInfoUtils.openMobileNetwork(this.getBaseContext(), mSimIndex);
            Intent nwm_setting = new Intent();
            nwm_setting.setClass(this.getBaseContext(), NWM_SettingActivity.class);
            nwm_setting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.getBaseContext().startActivity(nwm_setting);
            NWM_MonitorNotication.sendLimitNotification(this, mSimIndex);
        } else if (mTypeIndex == OVER_MONTHSUIT_INDEX) {
            NWM_MonitorNotication.sendAutoCloseNotification(this, getIntent());
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // For variants 1 and 3 the left button reopens data. Starting from the base context needs
        // FLAG_ACTIVITY_NEW_TASK, and SINGLE_TOP reuses a settings screen already on top. Variant
        // 2 turns data off here instead.
        if (id == R.id.nwm_close_dialog_left_button) {
            if (mTypeIndex == CLOSE_SWITCHON_INDEX) {
                NWM_PhoneInfoUtils.openMobileNetwork(this.getBaseContext(), mSimIndex);
                Intent nwm_setting = new Intent();
                nwm_setting.setClass(this.getBaseContext(), NWM_SettingActivity.class);
                nwm_setting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.getBaseContext().startActivity(nwm_setting);
                NWM_MonitorNotication.sendLimitNotification(this, mSimIndex);
            } else if (mTypeIndex == CLOSE_SWITCHOFF_INDEX) {
                NWM_PhoneInfoUtils.closeMobileNetwork(this);
                NWM_MonitorNotication.sendAutoCloseNotification(this, getIntent());
            } else if (mTypeIndex == OVER_MONTHSUIT_INDEX) {
                NWM_PhoneInfoUtils.openMobileNetwork(this.getBaseContext(), mSimIndex);
                Intent nwm_setting = new Intent();
                nwm_setting.setClass(this.getBaseContext(), NWM_SettingActivity.class);
                nwm_setting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.getBaseContext().startActivity(nwm_setting);
                NWM_MonitorNotication.sendOverSuitNotification(this, mSimIndex);
            }
            finish();

        } else if (id == R.id.nwm_close_dialog_right_button) {
            // The right button mirrors the left: variants 1 and 3 turn data off, and variant 2
            // reopens it.
            if (mTypeIndex == CLOSE_SWITCHON_INDEX) {
                NWM_PhoneInfoUtils.closeMobileNetwork(this);
                NWM_MonitorNotication.sendAutoCloseNotification(this, getIntent());
            } else if (mTypeIndex == CLOSE_SWITCHOFF_INDEX) {
                NWM_PhoneInfoUtils.openMobileNetwork(this.getBaseContext(), mSimIndex);
                Intent nwm_setting = new Intent();
                nwm_setting.setClass(this.getBaseContext(), NWM_SettingActivity.class);
                nwm_setting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.getBaseContext().startActivity(nwm_setting);
                NWM_MonitorNotication.sendLimitNotification(this, mSimIndex);
            } else if (mTypeIndex == OVER_MONTHSUIT_INDEX) {
                NWM_PhoneInfoUtils.closeMobileNetwork(this);
                NWM_MonitorNotication.sendAutoCloseNotification(this, getIntent());
            }
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent startIntent = getIntent();
        // The extras must be read before setupView, because updateView chooses its texts from
        // mTypeIndex.
        mTypeIndex = startIntent.getIntExtra(TYPE_INDEX, 0);
        mSimIndex = startIntent.getIntExtra(SIM_INDEX, 0);

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(R.layout.nwm_closedialog);
        mInstance = this;
        setupView();
    }

    @Override
    protected void onDestroy() {
        mInstance = null;
        super.onDestroy();
    }
}
