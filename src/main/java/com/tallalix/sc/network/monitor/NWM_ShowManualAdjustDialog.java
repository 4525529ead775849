/*
 * Lets the user correct the mobile data counted this month for one SIM, or contact the carrier to
 * learn the figure. onCreate picks the SIM from ACTIVE_SIM_ID. setupView then prefills the edit
 * field with the stored month total in MB, read through NWM_DBTableDAO by the SIM's serial number.
 * AdjustTextWatcher keeps input to at most 1048576 and two decimals. Confirming converts MB to
 * bytes, refuses values below today's usage, writes the total, notifies the service and returns
 * RESULT_OK. Two tab-like panels let the user dial a number or have the service send an SMS
 * instead.
 */
package com.tallalix.sc.network.monitor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalix.sc.common.buried.C_GlobalActivity;
import com.tallalix.sc.common.buried.utils.BS_WriteToSdcard;
import com.tallalix.sc.common.utils.C_SC_Service_Communication;
import com.tallalix.sc.network.monitor.config.NWM_GlobalConfig;
import com.tallalix.sc.network.monitor.database.NWM_DBTableDAO;
import com.tallalix.sc.network.monitor.database.NWM_DBUtils;
import com.tallalix.sc.network.monitor.database.NWM_TrafficModel;
import com.tallalix.sc.network.monitor.utils.NWM_PhoneInfoUtils;
import com.tallalix.sc.network.monitor.utils.NWM_Utils;

import java.text.DecimalFormat;

public class NWM_ShowManualAdjustDialog extends C_GlobalActivity implements View.OnClickListener {
    private EditText mEditValue;
    /**
     * Stored month total in bytes, set as a side effect of readThisMonthUsed. It stays 0 when no
     * record is found. onClick falls back to it when the typed value cannot be parsed.
     */
    private long mValue;
    private Button mSmsButton;
    private Button mCallButton;
    private Button mLeftButton;
    private Button mSmsActionButton;
    private Button mCallActionButton;
    private EditText mSmsNumberEdit;
    private EditText mSmsContentEdit;
    private EditText mCallNumberEdit;
    private View mEditCallLayout;
    private View mEditSmsLayout;
    private String mDayUsed;
    private String mSimInfo;
    private int mActiveSim;
    private ImageButton mDialogClose;
    private TextView mSmsSendText;
    private boolean mEditDel;
    /**
     * Tells AdjustTextWatcher.afterTextChanged to remove the character just typed. onTextChanged
     * recomputes it on every change.
     */
    private long mMonthUsed;
    /**
     * Assigned in onCreate before setupView. onClick needs it non-null when it records the "0203"
     * event.
     */
    BS_WriteToSdcard mBS_WriteToSdcard = null;


    public static NWM_ShowManualAdjustDialog mInstance;
    public static final String SHOW_ACTION = "com.tallalix.sc.network.monitor.nwm_tallalix_show_manual_adjust_dialog";
    public static final String ACTIVE_SIM_ID = "active_sim_id";

    /**
     * Hides the hint while the field is focused and puts it back on blur. The hint is kept in the
     * view's tag between the two events, so every attached EditText needs a non-null hint.
     */
    public static View.OnFocusChangeListener onFocusAutoClearHintListener = new View.OnFocusChangeListener() {

        public void onFocusChange(View v, boolean hasFocus) {
            EditText textView = (EditText) v;
            if (hasFocus) {
                String tip = textView.getHint().toString();
                textView.setTag(tip);
                textView.setHint("");
            } else {
                textView.setHint(textView.getTag().toString());
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        return;
    }

    /**
     * Returns today's usage for the active SIM as an MB string. It returns "0" when the SIM index
     * is unknown or no record exists. The string is built with DecimalFormat in the default
     * locale, so it may use a comma, and the caller replaces commas with points before parsing.
     */
    private String readThisDayUsed() {
        long value = 0L;
        if (mActiveSim == NWM_GlobalConfig.SIM1_INDEX) {
            String imsi = NWM_Utils.getSim1SerialNumber(this);
            NWM_TrafficModel model = NWM_DBTableDAO.getDao(this).getTrafficTypeAndIdntify(imsi, "mobile");
            if (model != null)
                value = model.getDayUsed();
        } else if (mActiveSim == NWM_GlobalConfig.SIM2_INDEX) {
            String imsi = NWM_Utils.getSim2SerialNumber(this);
            NWM_TrafficModel model = NWM_DBTableDAO.getDao(this).getTrafficTypeAndIdntify(imsi, "mobile");
            if (model != null)
                value = model.getDayUsed();
        }

        String usedMb;
        // Whole multiples above 1 MiB print as an integer: 3145728 gives "3". Exactly 1048576 is
        // not above the limit, so it takes the next branch and ends up as "1".
        if (value > 1048576L && value % 1048576L == 0L) {
            usedMb = "" + value / 1048576L;
        } else if (value >= 1024) {
            //则以MB为单位
            double doubleperValue = value;
            DecimalFormat fnum = new DecimalFormat("0.00");
            if (value == 0L) {
                usedMb = "0";
            } else if (value <= 10240L) {
                usedMb = "0.01";
            } else {
                usedMb = fnum.format(doubleperValue / (1024L * 1024L));
                int index = usedMb.indexOf(".");
                // Trims a "00" found after the point. For example, 2100000 bytes is 2.0027,
                // formatted as "2.00", which becomes "2". A value of 1572864 formats as "1.50" and
                // is kept. With a comma separator no point is found and nothing is trimmed.
                if (index != -1 && usedMb.indexOf("00", index) != -1) {
                    usedMb = usedMb.substring(0, index);
                }
            }
        } else if (value > 500) {
            usedMb = "0.01";
        } else {
            usedMb = "0";
        }
        return usedMb;
    }

    private long readThisMonthUsed() {
        if (mActiveSim == NWM_GlobalConfig.SIM1_INDEX) {
            String imsi = NWM_Utils.getSim1SerialNumber(this);
            NWM_TrafficModel model = NWM_DBTableDAO.getDao(this).getTrafficTypeAndIdntify(imsi, "mobile");
            if (model != null) mValue = model.getUsed();
        } else if (mActiveSim == NWM_GlobalConfig.SIM2_INDEX) {
            String imsi = NWM_Utils.getSim2SerialNumber(this);
            NWM_TrafficModel model = NWM_DBTableDAO.getDao(this).getTrafficTypeAndIdntify(imsi, "mobile");
            if (model != null) mValue = model.getUsed();
        }
        return mValue;
    }

    private void setupView() {
        mEditCallLayout = findViewById(R.id.nwm_adjust_edit_call_layout);
        mEditSmsLayout = findViewById(R.id.nwm_adjust_edit_sms_layout);
        mEditValue = (EditText) findViewById(R.id.nwm_manual_adjust_edit);
        mSmsButton = (Button) findViewById(R.id.nwm_manual_adjust_sms_query_button);
        mCallButton = (Button) findViewById(R.id.nwm_manual_adjust_call_query_button);
        mLeftButton = (Button) findViewById(R.id.nwm_manual_adjust_pre_button);
        mSmsActionButton = (Button) findViewById(R.id.nwm_manual_adjust_sms_button);
        mCallActionButton = (Button) findViewById(R.id.nwm_manual_adjust_call_button);
        mDialogClose = (ImageButton) findViewById(R.id.nwm_setting_dialog_close_close);
        mSmsSendText = (TextView) findViewById(R.id.nwm_manual_adjust_sending_sms);
        mSmsSendText.setVisibility(View.INVISIBLE);

        mSmsNumberEdit = (EditText) findViewById(R.id.nwm_manual_adjust_edit_smsnumber);
        mSmsContentEdit = (EditText) findViewById(R.id.nwm_manual_adjust_edit_smscontent);
        mCallNumberEdit = (EditText) findViewById(R.id.nwm_manual_adjust_edit_callnumber);
        mSmsNumberEdit.addTextChangedListener(new ContentTextWatcher());
        mSmsContentEdit.addTextChangedListener(new ContentTextWatcher());
        mCallNumberEdit.addTextChangedListener(new ContentTextWatcher());


        mSmsNumberEdit.setOnFocusChangeListener(onFocusAutoClearHintListener);
        mSmsContentEdit.setOnFocusChangeListener(onFocusAutoClearHintListener);
        mCallNumberEdit.setOnFocusChangeListener(onFocusAutoClearHintListener);


        // A zero or missing total leaves the field empty. Otherwise exact MiB multiples print as
        // integers (5242880 gives "5") and other values keep two decimals (1572864 gives "1.50").
        // Commas are then turned into points.
        mMonthUsed = readThisMonthUsed();
        if (mMonthUsed > 0) {
            //转换为Mb
            String usedMb = "" + mMonthUsed / (1024f * 1024f);
            String useMb;
            if ((mMonthUsed % (1024 * 1024)) == 0L)
                //单位为Mb
                useMb = "" + mMonthUsed / (1024 * 1024);
            else {
                DecimalFormat df = new DecimalFormat("0.00");
                useMb = df.format(mMonthUsed / (1024f * 1024f));
            }
            useMb = useMb.replaceAll(",", ".");
            mEditValue.setText("" + useMb);
            mEditValue.setSelection(mEditValue.length());
        }

        // The watcher is attached only after the prefill, so the stored value is not trimmed by
        // the input limits.
        mEditValue.addTextChangedListener(new AdjustTextWatcher());
        mSmsButton.setOnClickListener(this);
        mCallButton.setOnClickListener(this);
        mLeftButton.setOnClickListener(this);
        mSmsActionButton.setOnClickListener(this);
        mCallActionButton.setOnClickListener(this);
        mDialogClose.setOnClickListener(this);


        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.nwm_manual_adjust_layout);
        ImageView imageView = (ImageView) findViewById(R.id.nwm_manual_adjust_layout_imageview);
        imageView.setVisibility(View.GONE);

        linearLayout.setVisibility(View.GONE);
    }

    private void startCallAction() {
        String callNumberString = mCallNumberEdit.getText().toString();
        Intent intent = new Intent();
        if (NWM_PhoneInfoUtils.judeSoftWarePlatfrom() == NWM_GlobalConfig.PHONE_TYPE_MTK) {
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel://" + Uri.encode(callNumberString)));
            intent.putExtra("simId", mActiveSim);
        } else {
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + Uri.encode(callNumberString)));
        }
        startActivity(intent);
    }

    private void startSmsAction() {
        String smsNumberString = mSmsNumberEdit.getText().toString();
        String smsContentString = mSmsContentEdit.getText().toString();
        long curTime = System.currentTimeMillis();
        // The record is the SIM index, the number and the current time in milliseconds, joined by
        // spaces, for example "1 12345 <millis>". It is saved through NWM_Utils and also sent to
        // the service with code 6101, together with the number, the content and the SIM id.
        String info = mActiveSim + " " + smsNumberString + " " + curTime;
        NWM_Utils.setAutoAdjustActiveData(this, info);

        Intent intent = C_SC_Service_Communication.getServiceIntent(6101);
        intent.putExtra("sms", info);
        intent.putExtra("content", smsContentString);
        intent.putExtra("number", smsNumberString);
        intent.putExtra("id", mActiveSim);
        C_SC_Service_Communication.startServiceForIntent(this, intent);

        finish();
    }

    public void showToast(String toast_content, int time) {
        Toast.makeText(getBaseContext(), toast_content, time).show();
    }

    public class ContentTextWatcher implements TextWatcher {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }
    }

    public class AdjustTextWatcher implements TextWatcher {

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        /**
         * Checks the text after the change, with commas read as points. Without a point, values
         * above 1048576 are rejected. With a point at index 6 or beyond, an edit before the point
         * re-checks that value, while an edit after it only checks the decimals. A point at index
         * 5 or lower allows at most five integer digits, so only the decimals need checking.
         */
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            mEditDel = false;
            String newString = s.toString();
            newString = newString.replaceAll(",", ".");
            if (newString != null && newString.length() > 0) {
                int indexPoint = newString.toString().indexOf(".");
                if (indexPoint == -1) {
                    double value = Double.parseDouble(newString.toString());
                    if (value > (1024d * 1024d)) {
                        mEditDel = true;
                    }
                } else {
                    if (indexPoint >= 6) {
                        if (start < indexPoint) {
                            double value = Double.parseDouble(newString.toString());
                            if (value > (1024d * 1024d)) {
                                mEditDel = true;
                            }
                        } else {
                            // length minus the point's index above 3 means more than two decimals.
                            // For example, "12.345" gives 6 - 2 = 4, so the edit is rejected.
                            if ((newString.length() - indexPoint) > 3) {
                                mEditDel = true;
                            }
                        }
                    } else {
                        if ((newString.length() - indexPoint) > 3) {
                            mEditDel = true;
                        }
                    }

                }
            }
        }

        public void afterTextChanged(Editable s) {
            // Deletes the character before the cursor, which is the one just typed. This deletion
            // fires the watcher again, and that pass clears mEditDel for the shortened text.
            if (mEditDel) {
                int curPosition = mEditValue.getSelectionStart();
                s.delete(curPosition - 1, curPosition);
            }
        }
    }

    public void onClick(View v) {
        final int id = v.getId();
        Intent intent = getIntent();
        if (id == R.id.nwm_manual_adjust_sms_query_button) {
            showEditSmsNumberLayout();
        } else if (id == R.id.nwm_manual_adjust_call_query_button) {
            showEditPhoneNumberLayout();
        } else if (id == R.id.nwm_manual_adjust_pre_button) {
            // The normalised text is written back, which passes through AdjustTextWatcher. Empty
            // input or a lone "." closes nothing and returns silently.
            String trafficString = mEditValue.getText().toString();
            trafficString = trafficString.replaceAll(",", ".");
            mEditValue.setText(trafficString);
            if (trafficString.length() == 0 || trafficString.equals(".")) return;
            long value = 0l;
            try {
                mDayUsed = readThisDayUsed();
                mDayUsed = mDayUsed.replaceAll(",", ".");
                // Converts MB to bytes: "1.5" gives 1572864. If today's usage is "2" (2097152
                // bytes), entering 1.5 shows the reset toast and writes nothing.
                value = (long) (Double.parseDouble(trafficString) * (1024d * 1024d));
                if (value < (Double.parseDouble(mDayUsed) * (1024d * 1024d))) {
                    Toast.makeText(this, getString(R.string.nwm_please_reset_monthused_text), Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (Exception e) {
                // Unparsable input keeps the stored total, so confirming does not change the saved
                // value.
                value = mValue;
            }

            // The write happens only when the chosen SIM is inserted. Success returns the
            // launching intent with its action cleared and "ischange" set to true.
            if (mActiveSim == NWM_GlobalConfig.SIM1_INDEX) {
                if (NWM_Utils.getSim1Insert(this)) {
                    writeThisMonthUsed(value);
                    mBS_WriteToSdcard.setBuryAcId6("0203");
                    intent.putExtra("ischange", true);
                    intent.setAction(null);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.nwm_sim1_invalid_text), Toast.LENGTH_LONG).show();
                }
            } else if (mActiveSim == NWM_GlobalConfig.SIM2_INDEX) {
                if (NWM_Utils.getSim2Insert(this)) {
                    writeThisMonthUsed(value);
                    mBS_WriteToSdcard.setBuryAcId6("0203");
                    intent.putExtra("ischange", true);
                    intent.setAction(null);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.nwm_sim2_invalid_text), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.nwm_sim_state_donot_know_text), Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.nwm_setting_dialog_close_close) {
            intent.setAction(null);
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        } else if (id == R.id.nwm_manual_adjust_call_button) {
            if (mCallNumberEdit.getText().toString().length() == 0) {
                Toast.makeText(this, getString(R.string.nwm_please_confirm_content_text), Toast.LENGTH_SHORT).show();
            } else {
                startCallAction();
            }
        } else if (id == R.id.nwm_manual_adjust_sms_button) {
            if (mSmsNumberEdit.getText().toString().length() == 0 || mSmsContentEdit.getText().toString().length() == 0) {
                Toast.makeText(this, getString(R.string.nwm_please_confirm_content_text), Toast.LENGTH_SHORT).show();
            } else {
                mSmsSendText.setVisibility(View.VISIBLE);
                startSmsAction();
            }
        }
    }


    /**
     * Saves the new month total under the SIM's serial number with the current date. It then asks
     * the service (code 6100) to refresh that SIM. An unknown SIM index returns before either
     * step.
     */
    private void writeThisMonthUsed(long value) {
        if (mActiveSim == NWM_GlobalConfig.SIM1_INDEX) {
            String imsi = NWM_Utils.getSim1SerialNumber(this);
            NWM_DBTableDAO.getDao(this).adjustTraffic(imsi, value, "mobile", NWM_DBUtils.getCurrentDate());
        } else if (mActiveSim == NWM_GlobalConfig.SIM2_INDEX) {
            String imsi = NWM_Utils.getSim2SerialNumber(this);
            NWM_DBTableDAO.getDao(this).adjustTraffic(imsi, value, "mobile", NWM_DBUtils.getCurrentDate());
        } else {
            return;
        }

        Intent intent = C_SC_Service_Communication.getServiceIntent(6100);
        intent.putExtra("simid", mActiveSim);
        C_SC_Service_Communication.startServiceForIntent(NWM_ShowManualAdjustDialog.this, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NWM_ShowManualAdjustDialog.mInstance = this;
        // Falls back to SIM1 when the launcher gives no SIM.
        mActiveSim = getIntent().getIntExtra(ACTIVE_SIM_ID, NWM_GlobalConfig.SIM1_INDEX);

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.nwm_manualadjustdialog);
        mBS_WriteToSdcard = BS_WriteToSdcard.getInstance(this);
        setupView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NWM_ShowManualAdjustDialog.mInstance = null;
    }

    /**
     * Works as a tab switch: it shows only the call panel and gives the call button the pressed
     * look and colour. showEditSmsNumberLayout does the reverse and also hides the sending label.
     */
    public void showEditPhoneNumberLayout() {
        mEditSmsLayout.setVisibility(View.GONE);
        mEditCallLayout.setVisibility(View.VISIBLE);
        mSmsButton.setBackgroundResource(R.drawable.nwm_setting_dialog_button_normal);
        mCallButton.setBackgroundResource(R.drawable.nwm_setting_dialog_button_press);
        mSmsButton.setTextColor(getResources().getColor(R.color.nwm_blue_grey_text_color));
        mCallButton.setTextColor(getResources().getColor(R.color.nwm_light_blue_text_color));
    }

    public void showEditSmsNumberLayout() {
        mEditSmsLayout.setVisibility(View.VISIBLE);
        mEditCallLayout.setVisibility(View.GONE);
        mCallButton.setBackgroundResource(R.drawable.nwm_setting_dialog_button_normal);
        mSmsButton.setBackgroundResource(R.drawable.nwm_setting_dialog_button_press);
        mCallButton.setTextColor(getResources().getColor(R.color.nwm_blue_grey_text_color));
        mSmsButton.setTextColor(getResources().getColor(R.color.nwm_light_blue_text_color));
        mSmsSendText.setVisibility(View.INVISIBLE);
    }
}
