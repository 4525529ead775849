/*
 * Runs a dialog-style screen where the user corrects one SIM's monthly data usage, either by
 * typing an amount or by texting a query number, and can also open the dialer. onCreate reads the
 * active SIM from the launching intent. loadSimSettings then works out which SIMs are enabled and
 * loads the stored usage and city, and initViews fills the amount field, so these three must run
 * in that order. Amounts are longs where 1000000 is one displayed unit. Saving or sending writes
 * the active SIM's preference strings through NetworkUtils, posts a message to
 * KedouSecurityService.notifyHandler when it is set, and finishes the activity.
 */
package com.obtezo.security.network;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obtezo.security.base.KedouSecurityService;
import com.obtezo.security.lite.Colors;
import com.obtezo.security.lite.Drawable2;
import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;
import com.obtezo.security.lite.Strings;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

/**
 * Handles every button click itself through onClick, telling the buttons apart by view id.
 */
public class ShowManualAdjustDialog extends Activity implements View.OnClickListener
{
  /**
   * Index of the SIM being adjusted; only 0 and 1 select a SIM, and any other value makes the
   * per-SIM load and save branches do nothing.
   */
  private int activeSim;
  /**
   * Set by loadSimSettings; confirming an amount for a SIM whose flag is false only shows a toast.
   */
  private boolean simOneEnabled = false;
  private boolean simTwoEnabled = false;
  /**
   * Text after the first ':' of the SIM's settings entry; submitAdjust searches it for operator
   * names.
   */
  private String simOneInfo = null;
  private String simTwoInfo = null;
  EditText amountEdit;
  /**
   * Stored monthly usage of the active SIM, where 1000000 is one unit in the amount field;
   * initViews shows it only when it is above 0.
   */
  private long monthUsed;
  /**
   * Equal to monthUsed once loaded; onClick falls back to it when the typed amount or the day
   * usage cannot be parsed.
   */
  private long lastMonthUsed;
  /**
   * Preference string of the active SIM as last read by loadMonthUsed or formatDayUsed; loadCity
   * reads the city from it and onActivityResult writes the city back into it.
   */
  private String prefString;
  private String[] simSettings;
  /**
   * Day usage as formatted by formatDayUsed, kept so onClick can parse it back for the lower-bound
   * check.
   */
  private String dayUsed;
  private View simOnePanel;
  private View simTwoPanel;
  /**
   * dialNumber compares NetworkUtils.getSimMode() against MODE_SINGLE here, while sendSms compares
   * against NetworkUtils's own mode constants.
   */
  public static int SIM_UNKNOWN = -1;
  public static int MODE_SINGLE = 0;
  public static int MODE_SYSTEM = 1;
  public static int MODE_MSIM = 2;
  public static int MODE_GEMINI = 3;
  private TextView warningText;
  private EditText firstFieldEdit;
  private EditText secondFieldEdit;
  private EditText dialNumberEdit;
  private Button dialButton;
  CharSequence amountText;
  boolean amountEdited;
  private Button simOneTab;
  private Button simTwoTab;
  private Button confirmButton;
  private Button submitButton;
  private ImageButton closeButton;
  /**
   * Index into NetworkCityActivity.cityCodes; loadCity turns negatives into 0, and only values
   * above 0 replace the SMS text.
   */
  private int cityIndex;
  private int[] operatorNameIds = { Strings.operator_mobile, Strings.operator_unicom, Strings.operator_telecom };
  private String[] dialNumbers = { "10086", "10010", "10001" };
  /**
   * A single static listener shared by the three text fields of every instance of this activity.
   */
  public static android.view.View.OnFocusChangeListener focusListener = new FocusHighlightListener();
  private View simThreePanel;

    /**
     * Sends the query SMS for the given SIM, records it and closes the dialog. cityCode is the
     * message body. When the chosen number contains 10086 and a city was picked, the body becomes
     * that city's code, e.g. cityIndex 3 sends NetworkCityActivity.cityCodes[3].
     */
    private void submitAdjust(int simId, String dialNumber, String cityCode)
    {
        // The query number of the operator named in the SIM info replaces the typed number
        String phoneNumber = dialNumber;
        String cityCodeToSend = cityCode;
        // Only SIM 0 and 1 get the operator lookup and the toast; any other value sends to the
        // typed number without a toast.
        if (this.activeSim == 0) {
            for (int i = 0; i < this.operatorNameIds.length; i++) {
                // simOneInfo is only set when SIM one is enabled, so a null info matches no
                // operator and the typed number is kept. operatorNameIds
                // and dialNumbers are parallel arrays and must stay the same length and order.
                if (this.simOneInfo != null && this.simOneInfo.contains(getString(this.operatorNameIds[i]))) {
                    phoneNumber = this.dialNumbers[i];
                    break;
                }
            }
            Toast.makeText(this, getString(Strings.sms_query_sent), Toast.LENGTH_LONG).show();
        } else if (this.activeSim == 1) {
            for (int i = 0; i < this.operatorNameIds.length; i++) {
                if (this.simTwoInfo != null && this.simTwoInfo.contains(getString(this.operatorNameIds[i]))) {
                    phoneNumber = this.dialNumbers[i];
                    break;
                }
            }
            Toast.makeText(this, getString(Strings.sms_query_sent), Toast.LENGTH_LONG).show();
        }

        if ((phoneNumber.contains("10086")) && (this.cityIndex > 0)) {
            cityCodeToSend = NetworkCityActivity.cityCodes[this.cityIndex];
        }
        sendSms(phoneNumber, cityCodeToSend, simId);
        long currentTime = System.currentTimeMillis();
        // The record has the form '<simId> <number> <millis>', e.g. '1 10010 ' followed by the
        // current time; the same string is saved and passed to the service handler.
        String simInfo = simId + " " + phoneNumber + " " + currentTime;
        NetworkUtils.saveSimRecord(this, simInfo);
        // Posting is skipped while the static handler is null.
        if (KedouSecurityService.notifyHandler != null) {
            Message msg = new Message();
            msg.what = 15;
            msg.obj = simInfo;
            KedouSecurityService.notifyHandler.sendMessage(msg);
        }
        // The dialog closes right after the send call; no sent or delivery intents are passed, so
        // no outcome is reported here.
        finish();
    }

    /**
     * Writes the corrected amount for the active SIM under two keys: mobile_month_used: in its
     * main preference string and adjust_month: in its adjust string. It then posts message 17 to
     * the service handler. Each string is read fresh, changed with setLongValue and saved whole;
     * e.g. a typed 2.5 arrives as 2500000.
     */
    private void saveMonthUsed(long amount)
    {
        String prefs;
        if (this.activeSim == 0)
        {
            prefs = NetworkUtils.getSimOnePrefs(this);
            prefs = NetworkUtils.setLongValue(prefs, "mobile_month_used:", amount);
            NetworkUtils.saveSimOnePrefs(this, prefs);

            prefs = NetworkUtils.getSimOneAdjust(this);
            prefs = NetworkUtils.setLongValue(prefs, "adjust_month:", amount);
            NetworkUtils.saveSimSettings(this, prefs);
        } else if (this.activeSim == 1) {
            prefs = NetworkUtils.getSimTwoPrefs(this);
            prefs = NetworkUtils.setLongValue(prefs, "mobile_month_used:", amount);
            NetworkUtils.saveSimTwoPrefs(this, prefs);

            prefs = NetworkUtils.getSimTwoAdjust(this);
            prefs = NetworkUtils.setLongValue(prefs, "adjust_month:", amount);
            NetworkUtils.saveSimTwoSettings(this, prefs);
        }
        if (KedouSecurityService.notifyHandler != null) {
            Message msg = new Message();
            msg.what = 17;
            KedouSecurityService.notifyHandler.sendMessage(msg);
        }
    }

    /**
     * Picks a send path by SIM mode: the system SmsManager with a SIM argument, the multi-SIM
     * manager, or for other modes a vendor manager on API 18 and above and an older static per-SIM
     * manager below that. No path passes PendingIntents, so sending is fire-and-forget.
     */
    private void sendSms(String phoneNumber, String cityCode, int simId) {
        if (NetworkUtils.getSimMode() == NetworkUtils.MODE_SYSTEM) {
            sendSmsViaSystem(phoneNumber, cityCode, simId);
        } else if (NetworkUtils.getSimMode() == NetworkUtils.MODE_MSIM) {
            sendSmsViaMSim(phoneNumber, cityCode, simId);
        } else {
            int apiLevel = android.os.Build.VERSION.SDK_INT;
            if (apiLevel >= 18)
                sendSmsViaMediatek(phoneNumber, cityCode, simId);
            else
                sendSmsViaGemini(phoneNumber, cityCode, simId);
        }
    }

    /**
     * Calls a getDefault(int) overload of SmsManager by reflection with simId; where the platform
     * lacks it, the lookup throws and the exception is only printed, so no SMS goes out.
     */
    private void sendSmsViaSystem(String phoneNumber, String message, int simId)
    {
      Class smsClass = null;
      try {
        smsClass = Class.forName("android.telephony.SmsManager");
        Method getDefault = smsClass.getMethod("getDefault", new Class[] { Integer.TYPE });
        // Method.invoke ignores its first argument for a static method, so passing the Class
        // object works.
        Object manager = getDefault.invoke(smsClass, new Object[] { Integer.valueOf(simId) });
        SmsManager smsManager = (SmsManager)manager;
        smsManager.sendTextMessage(phoneNumber, null, message, null, null);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * Parses the comma-separated SIM settings. Two entries enable both SIMs, and one entry enables
     * the SIM that parseSimIndex returns 0 or 1 for. Each entry keeps only the text after its
     * first ':', and an entry without ':' stays whole because indexOf gives -1. E.g. 'a:X,b:Y'
     * gives simOneInfo X and simTwoInfo Y.
     */
    private void loadSimSettings() {
        String simSettingsString = NetworkUtils.getSimSettings(this);
        // split runs only after the null check, so a null settings string leaves both SIMs disabled.
        if (simSettingsString != null) {
            this.simSettings = simSettingsString.split(",");
            if (this.simSettings.length == 2) {
                this.simOneEnabled = true;
                this.simTwoEnabled = true;
            }
            else if (this.simSettings.length == 1) {
                // Any index other than 0 or 1 leaves both SIMs disabled.
                int modelId = NetworkUtils.parseSimIndex(this.simSettings[0]);
                if (modelId == 0)
                    this.simOneEnabled = true;
                else if (modelId == 1) {
                    this.simTwoEnabled = true;
                }
            }
            for (int i = 0; i < this.simSettings.length; i++) {
                int pos = this.simSettings[i].indexOf(":");
                this.simSettings[i] = this.simSettings[i].substring(pos + 1);
            }

            if (this.simOneEnabled)
                this.simOneInfo = this.simSettings[0];
            if (this.simTwoEnabled) {
                if (this.simSettings.length == 1) {
                    this.simTwoInfo = this.simSettings[0];
                }
                else if (this.simSettings.length == 2) {
                    this.simTwoInfo = this.simSettings[1];
                }
            }
        }
        // Runs even with no settings string, so the usage and city still load for the active SIM;
        // loadCity reads the prefString that loadMonthUsed sets.
        this.monthUsed = loadMonthUsed();
        loadCity();
    }

    /**
     * Loads a multi-SIM manager class by name, gets its instance through a no-argument getDefault,
     * and calls a six-argument sendTextMessage whose last argument is the SIM id. A failure at any
     * reflective step is printed and nothing is sent.
     */
    private void sendSmsViaMSim(String phoneNumber, String message, int simId)
    {
      // These types must match the target signature exactly, or getMethod throws
      // NoSuchMethodException.
      Class[] args = new Class[6];
      args[0] = String.class;
      args[1] = String.class;
      args[2] = String.class;
      args[3] = PendingIntent.class;
      args[4] = PendingIntent.class;
      args[5] = Integer.TYPE;
      try
    {
          Class smsMSimClass = Class.forName("android.telephony.MSimSmsManager");
          Method getDefault = smsMSimClass.getMethod("getDefault", new Class[0]);
          Object manager = getDefault.invoke(smsMSimClass, new Object[0]);

          Method sendTextMessage = smsMSimClass.getMethod("sendTextMessage", args);
          sendTextMessage.invoke(manager, 
            new Object[] { phoneNumber, null, message, null, null, Integer.valueOf(simId) });
        }
        catch (Exception e) {
          e.printStackTrace();
        } 
    }

    /**
     * Looks up the views, attaches the watchers and listeners, and fills the amount field from
     * monthUsed, which must already be loaded.
     */
    private void initViews() {
        this.amountEdit = (EditText)findViewById(Id.manual_amount_edit);
        this.simOneTab = (Button)findViewById(Id.sim_one_tab);
        this.simTwoTab = (Button)findViewById(Id.sim_two_tab);
        this.confirmButton = (Button)findViewById(Id.adjust_confirm_button);
        this.submitButton = (Button)findViewById(Id.sms_submit_button);
        this.dialButton = (Button)findViewById(Id.dial_button);
        this.closeButton = (ImageButton)findViewById(Id.close_button);
        this.warningText = ((TextView)findViewById(Id.warning_text));
        // 4 is View.INVISIBLE, so the warning keeps its space in the layout; onClick makes it
        // visible when an SMS is submitted.
        this.warningText.setVisibility(4);
        this.firstFieldEdit = ((EditText)findViewById(Id.first_field_edit));
        this.secondFieldEdit = ((EditText)findViewById(Id.second_field_edit));
        this.dialNumberEdit = ((EditText)findViewById(Id.dial_number_edit));
        this.firstFieldEdit.addTextChangedListener(new FieldTextWatcher(this));
        this.secondFieldEdit.addTextChangedListener(new FieldTextWatcher(this));
        this.dialNumberEdit.addTextChangedListener(new FieldTextWatcher(this));
        this.firstFieldEdit.setOnFocusChangeListener(focusListener);
        this.secondFieldEdit.setOnFocusChangeListener(focusListener);
        this.dialNumberEdit.setOnFocusChangeListener(focusListener);

        // Whole units print without decimals and other values with two: 3000000 gives '3', 1500000
        // gives '1.50', 1234567 gives '1.23'.
        if (this.monthUsed > 0L)
        {
          String amountString = Float.toString((float)this.monthUsed / 1000000.0F);
          if (this.monthUsed % 1000000L == 0L)
            amountString = Long.toString(this.monthUsed / 1000000L);
          else {
            amountString = new DecimalFormat("0.00").format((float)this.monthUsed / 1000000.0F);
          }
          CharSequence text = amountString;
          // The field is filled before the amount watcher is attached below, so this setText does
          // not reach that watcher.
          this.amountText = text;
          this.amountEdit.setText(text);
        }
        this.amountEdit.addTextChangedListener(new AmountTextWatcher(this));
        this.simOneTab.setOnClickListener(this);
        this.simTwoTab.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.dialButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
    }

    /**
     * Same reflective call pattern as sendSmsViaMSim, against a vendor SmsManagerEx class that
     * sendSms picks on API 18 and above.
     */
    private void sendSmsViaMediatek(String phoneNumber, String message, int simId)
    {
      Class[] args = new Class[6];
      args[0] = String.class;
      args[1] = String.class;
      args[2] = String.class;
      args[3] = PendingIntent.class;
      args[4] = PendingIntent.class;
      args[5] = Integer.TYPE;
      try
    {
        Class smsMSimClass = Class.forName("com.mediatek.telephony.SmsManagerEx");

        Method getDefault = smsMSimClass.getMethod("getDefault", new Class[0]);
        Object manager = getDefault.invoke(smsMSimClass, new Object[0]);

        Method sendTextMessage = smsMSimClass.getMethod("sendTextMessage", args);
        sendTextMessage.invoke(manager, 
            new Object[] { phoneNumber, null, message, null, null, Integer.valueOf(simId) });
        }
        catch (Exception e) {
          e.printStackTrace();
        } 
    }

    /**
     * Reads mobile_month_used: from the active SIM's prefs and stores that string in prefString
     * for loadCity. Returns 0 when activeSim is neither 0 nor 1, and keeps the result as
     * lastMonthUsed.
     */
    private long loadMonthUsed() {
        long used = 0L;
        if (this.activeSim == 0) {
            this.prefString = NetworkUtils.getSimOnePrefs(this);
            NetworkUtils.getSimOneAdjust(this);
            used = NetworkUtils.getLongValue(this.prefString, "mobile_month_used:");
        }
        else if (this.activeSim == 1) {
            this.prefString = NetworkUtils.getSimTwoPrefs(this);
            NetworkUtils.getSimTwoAdjust(this);
            used = NetworkUtils.getLongValue(this.prefString, "mobile_month_used:");
        }
        this.lastMonthUsed = used;
        return this.lastMonthUsed;
    }

    /**
     * Calls a static send method directly on the class, so invoke receives the Class and no
     * instance is created; here the SIM id comes fourth, before the two PendingIntents, unlike the
     * other paths.
     */
    private void sendSmsViaGemini(String phoneNumber, String message, int simId)
    {
      Class[] args = new Class[6];
      args[0] = String.class;
      args[1] = String.class;
      args[2] = String.class;
      args[3] = Integer.TYPE;
      args[4] = PendingIntent.class;
      args[5] = PendingIntent.class;
      try {
        Class smsGeminiClass = Class.forName("android.telephony.gemini.GeminiSmsManager");

        Method sendTextMessageGemini = smsGeminiClass.getMethod("sendTextMessageGemini", args);
        sendTextMessageGemini.invoke(smsGeminiClass, 
          new Object[] { phoneNumber, null, message, Integer.valueOf(simId), null, null });
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * Formats the active SIM's mobile_day_used: as a decimal string that onClick scales back up by
     * 1000000. Whole multiples of 1000000000 print as that quotient, 2000000000 giving '2'. Values
     * from 501 to 10000 that are not such multiples show '0.01', and 500 or less show '0'. Larger
     * values get two decimals, and a '.00' fraction is cut, so 1500000 gives '1.50' and 2000000
     * gives '2'.
     */
    private String formatDayUsed()
    {
      if (this.activeSim == 0) {
        this.prefString = NetworkUtils.getSimOnePrefs(this);
        long day_used = NetworkUtils.getLongValue(this.prefString, "mobile_day_used:");
        String dayUsedString = "0";
        if ((day_used / 1000000000L > 0L) && (day_used % 1000000000L == 0L))
        {
          dayUsedString = Long.toString(day_used / 1000000000L);
        }
        else if (day_used >= 1000L)
        {
          DecimalFormat decimalformat = new DecimalFormat("0.00");
          
          if (day_used == 0L)
          {
            dayUsedString = "0";
          }
          else if (day_used <= 10000L)
          {
            dayUsedString = "0.01";
          }
          else
          {
            dayUsedString = decimalformat.format((double)day_used / 1000000.0D);
            int pos = dayUsedString.indexOf(".");
            // The pattern "0.00" always prints two decimals, so finding '00' at or after the point
            // means the fraction is exactly .00.
            if ((pos != -1) && (dayUsedString.indexOf("00", pos) != -1))
            {
              dayUsedString = dayUsedString.substring(0, pos);
            }
          }
        }
        else if (day_used > 500L) {
          dayUsedString = "0.01";
        }
        return dayUsedString;
      }
      // Same rules for SIM two, read from its own prefs.
      if (this.activeSim == 1) {
        this.prefString = NetworkUtils.getSimTwoPrefs(this);
        long day_used = NetworkUtils.getLongValue(this.prefString, "mobile_day_used:");
        String dayUsedString = "0";
        if ((day_used / 1000000000L > 0L) && (day_used % 1000000000L == 0L))
        {
          dayUsedString = Long.toString(day_used / 1000000000L);
        }
        else if (day_used >= 1000L) {
          DecimalFormat decimalformat = new DecimalFormat("0.00");

          if (day_used == 0L)
          {
            dayUsedString = "0";
          }
          else if (day_used <= 10000L)
          {
            dayUsedString = "0.01";
          }
          else
          {
            dayUsedString = decimalformat.format((double)day_used / 1000000.0D);
            int pos = dayUsedString.indexOf(".");
            if ((pos != -1) && (dayUsedString.indexOf("00", pos) != -1))
            {
              dayUsedString = dayUsedString.substring(0, pos);
            }
          }
        }
        else if (day_used > 500L) {
          dayUsedString = "0.01";
        }
        return dayUsedString;
      }

      // Any other activeSim reports zero day usage.
      return "0";
    }

    /**
     * Reads city: from prefString, which loadMonthUsed must have set. A non-empty value must be an
     * integer for parseInt, and negatives become 0.
     */
    private void loadCity()
    {
      String cityString = NetworkUtils.getValue(this.prefString, "city:");
      if ((cityString != null) && (cityString.length() > 0))
        this.cityIndex = Integer.parseInt(cityString);
      if (this.cityIndex < 0)
        this.cityIndex = 0;
    }

    /**
     * The first field is the message text and the second is the number, matching submitAdjust's
     * order of number before text after the SIM id.
     */
    private void submitFromForm()
    {
      String fieldOne = this.firstFieldEdit.getText().toString();
      String fieldTwo = this.secondFieldEdit.getText().toString();
      submitAdjust(this.activeSim, fieldTwo, fieldOne);
    }

    private void dialNumber()
    {
      String dialNum = this.dialNumberEdit.getText().toString();
      Intent intent = new Intent();
      if (NetworkUtils.getSimMode() == MODE_SINGLE) {
        intent.setAction("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel://" + Uri.encode(dialNum)));
        intent.putExtra("simId", this.activeSim);
      } else {
        intent.setAction("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + Uri.encode(dialNum)));
      }
      
      startActivity(intent);
    }

  /**
   * Shows the SIM one panel (VISIBLE is 0), hides the other (GONE is 8) and swaps the tab
   * backgrounds and text colours; unlike showSimTwoPanel it leaves the warning text as it is.
   */
  public void showSimOnePanel()
  {
    this.simTwoPanel.setVisibility(8);
    this.simOnePanel.setVisibility(0);
    this.simOneTab.setBackgroundResource(Drawable2.tab_selected);
    this.simTwoTab.setBackgroundResource(Drawable2.tab_normal);
    this.simOneTab.setTextColor(getResources().getColor(Colors.tab_text_selected));
    this.simTwoTab.setTextColor(getResources().getColor(Colors.tab_text_normal));
  }

  /**
   * Mirror of showSimOnePanel for SIM two, which also hides the warning text again.
   */
  public void showSimTwoPanel()
  {
    this.simTwoPanel.setVisibility(0);
    this.simOnePanel.setVisibility(8);
    this.simTwoTab.setBackgroundResource(Drawable2.tab_selected);
    this.simOneTab.setBackgroundResource(Drawable2.tab_normal);
    this.simTwoTab.setTextColor(getResources().getColor(Colors.tab_text_selected));
    this.simOneTab.setTextColor(getResources().getColor(Colors.tab_text_normal));
    this.warningText.setVisibility(4);
  }

  /**
   * Acts only on RESULT_OK (-1) for request code 1. It takes the SIM and city index from the
   * result, defaulting to the current values, writes city: into prefString and saves it for SIM 0
   * or 1.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    super.onActivityResult(requestCode, resultCode, intent);

    if ((resultCode != -1) || (requestCode != 1))
    {
      return;
    }

    this.activeSim = intent.getIntExtra("active_sim", this.activeSim);
    this.cityIndex = intent.getIntExtra("city_index", this.cityIndex);
    this.prefString = NetworkUtils.setIntValue(this.prefString, "city:", this.cityIndex);
    if (this.activeSim == 0) {
      NetworkUtils.saveSimOnePrefs(this, this.prefString);
    } else if (this.activeSim == 1) {
      NetworkUtils.saveSimTwoPrefs(this, this.prefString);
    }
  }

  /**
   * Dispatches by view id. The confirm path ignores an empty or '.' amount, scales the rest by
   * 1000000 and refuses amounts below the day usage; e.g. '2.5' becomes 2500000 and is refused
   * when the day usage is '3'. On success it saves and returns RESULT_OK, while close returns
   * RESULT_CANCELED (0).
   */
  public void onClick(View v)
  {
    // The launching intent is reused as the result data, with its action cleared before setResult.
    Intent intent = getIntent();
    int id = v.getId();
    if (id == Id.sim_one_tab)
    {
      showSimOnePanel();
    }
    else
    {
      if (id == Id.sim_two_tab)
      {
        showSimTwoPanel();

      }
      else if (id == Id.adjust_confirm_button)
      {
        String amountString = this.amountEdit.getText().toString();
        if ((amountString.length() != 0) && (!(amountString.equals("."))))
        {
          long amount;
          try
          {
            this.dayUsed = formatDayUsed();
            amount = (long)(Double.parseDouble(amountString) * 1000000.0D);

            // Scaling the day usage string by the same 1000000 puts both values on one scale.
            if (amount < Double.parseDouble(this.dayUsed) * 1000000.0D) {
              Toast.makeText(this, getString(Strings.adjust_less_than_day_used), 1).show();
              return;
            }
          }
          catch (Exception e) {
            // Reached for a non-numeric amount or day usage; the stored monthly value is then
            // saved again as it was.
            amount = this.lastMonthUsed;
          }
          if (this.activeSim == 0) {
            if (this.simOneEnabled) {
              saveMonthUsed(amount);
              intent.setAction(null);
              setResult(-1, intent);
              finish();
            }
            else {
              Toast.makeText(this, getString(Strings.sim_one_unavailable), 1).show();
            }
          } else if (this.activeSim == 1) {
            if (this.simTwoEnabled) {
              saveMonthUsed(amount);
              intent.setAction(null);
              setResult(-1, intent);
              finish();
            }
            else {
              Toast.makeText(this, getString(Strings.sim_two_unavailable), 1).show();
            }

          }
          else {
            Toast.makeText(this, getString(Strings.no_sim_available), 1).show();
          }

        }

      }
      else if (id == Id.close_button) {
        intent.setAction(null);
        setResult(0, intent);
        finish();
      }
      else if (id == Id.dial_button) {
        String dialNum = this.dialNumberEdit.getText().toString();
        if (dialNum.length() == 0)
          Toast.makeText(this, getString(Strings.input_empty), 0).show();
        else
          dialNumber();
      }
      else {
        String cityCode;
        // Both form fields must be non-empty; the warning is shown, then the SMS is sent and the
        // dialog closes.
        if (id == Id.sms_submit_button) {
          cityCode = this.firstFieldEdit.getText().toString();
          String realNumber = this.secondFieldEdit.getText().toString();
          if ((cityCode.length() == 0) || (realNumber.length() == 0)) {
            Toast.makeText(this, getString(Strings.input_empty), 0).show();
          }
          else {
            this.warningText.setVisibility(0);
            submitFromForm();
          }
        }
      }
    }
  }

  /**
   * Window setup must come before setContentView: requestWindowFeature(1) drops the title bar and
   * flag 1024 makes the window fullscreen. Settings load before initViews so the amount field can
   * be filled.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Defaults to SIM 0 when the caller passes no active_sim_id.
    this.activeSim = getIntent().getIntExtra("active_sim_id", 0);
    requestWindowFeature(1);
    getWindow().setFlags(1024, 1024);
    getWindow().setBackgroundDrawableResource(17170445);

    setContentView(Layout.manual_adjust_dialog);
    this.simOnePanel = findViewById(Id.sim_one_panel);
    this.simTwoPanel = findViewById(Id.sim_two_panel);
    this.simThreePanel = findViewById(Id.sim_three_panel);

    loadSimSettings();

    initViews();
  }
}
