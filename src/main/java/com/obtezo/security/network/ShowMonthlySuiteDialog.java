/*
 * Lets the user set the monthly data allowance for one SIM, stored under suite_month: in that
 * SIM's preference string as the typed value times 1000000. onCreate reads the SIM from the
 * launching intent and loads its prefs before initViews shows the current value. Confirm re-reads
 * the prefs, sets the new value, saves it and returns RESULT_OK, while cancel returns
 * RESULT_CANCELED.
 */
package com.obtezo.security.network;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;
import com.obtezo.security.lite.Strings;

/**
 * The TextWatcher methods do nothing, so typing has no effect until confirm is pressed.
 */
public class ShowMonthlySuiteDialog extends Activity
  implements TextWatcher, View.OnClickListener
{
  private EditText suiteEdit;
  private Button confirmButton;
  private Button cancelButton;
  private int activeSim;
  /**
   * Whole preference string of the active SIM, null until loadSuite runs for SIM 0 or 1.
   */
  private String suiteInfo;
  
  public void afterTextChanged(Editable s)
  {
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  private void initViews() {
    this.suiteEdit = ((EditText)findViewById(Id.suite_edit));
    this.confirmButton = ((Button)findViewById(Id.suite_confirm_button));
    this.cancelButton = ((Button)findViewById(Id.suite_cancel_button));
    long suite_month = NetworkUtils.getLongValue(this.suiteInfo, "suite_month:");
    // Shows whole units only, truncating: 30000000 shows '30' and 1500000 shows '1'.
    if (suite_month > 0L) {
      String octetString = Long.toString(suite_month / 1000000L);
      CharSequence text = octetString;
      this.suiteEdit.setText(text);
    }

    this.suiteEdit.addTextChangedListener(this);
    this.confirmButton.setOnClickListener(this);
    this.cancelButton.setOnClickListener(this);
  }

  private void saveSuite(String suiteInfo)
  {
    if (this.activeSim == 0) {
      NetworkUtils.saveSimOnePrefs(this, suiteInfo);
    } else if (this.activeSim == 1) {
      NetworkUtils.saveSimTwoPrefs(this, suiteInfo);
    }
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }

  public void onClick(View v)
  {
    Intent intent = getIntent();
    int id = v.getId();
    if (id == Id.suite_confirm_button)
    {
      String textString = this.suiteEdit.getText().toString();
      // An empty field skips saving but still closes with RESULT_OK.
      if (textString.length() != 0)
      {
        // A non-numeric entry is treated as 0 and refused. Values under
        // 0.000001 round to 0 and are refused.
        long month_value;
        try {
          month_value = (long)(Double.parseDouble(textString) * 1000000.0D);
        } catch (NumberFormatException e) {
          month_value = 0L;
        }
        if (month_value == 0L)
        {
          Toast.makeText(this, getString(Strings.suite_zero), 1).show();
          return;
        }

        // Re-reads the prefs just before writing so the change starts from the latest stored
        // string; e.g. '30' is stored as 30000000.
        loadSuite();
        this.suiteInfo = NetworkUtils.setLongValue(this.suiteInfo, "suite_month:", month_value);
        saveSuite(this.suiteInfo);
      }
      intent.setAction(null);
      setResult(-1, intent);
      finish();
    }
    else if (id == Id.suite_cancel_button)
    {
      intent.setAction(null);
      setResult(0, intent);
      finish();
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.activeSim = getIntent().getIntExtra("active_sim_id", 0);
    requestWindowFeature(1);
    getWindow().setFlags(1024, 1024);
    getWindow().setBackgroundDrawableResource(17170445);

    setContentView(Layout.monthly_suite_dialog);
    loadSuite();
    initViews();
  }

  private void loadSuite()
  {
    if (this.activeSim == 0)
      this.suiteInfo = NetworkUtils.getSimOnePrefs(this);
    else if (this.activeSim == 1)
      this.suiteInfo = NetworkUtils.getSimTwoPrefs(this);
  }
}
